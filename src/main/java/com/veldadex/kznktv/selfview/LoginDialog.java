/*
 * Runs a full-screen phone-number and SMS-code login dialog that shows itself as soon as it is
 * built, reads the device's Ethernet MAC, and then wires text, focus and click listeners in init.
 * Typing 11 characters moves focus to the send-code button, whose click starts a countdown through
 * TimerTaskUtils and calls doGetCode; a 6-character code makes the confirm button reachable, and
 * confirm calls doLoginAndIntoKoznak. On a successful login the user and VIP data go into
 * SharedData, stored crash info is uploaded, collection ids are loaded and the listener's
 * LoginRefresh is called. The isTimer and time fields are shared by the countdown tick,
 * changeGetVerifyBtn and both network callbacks: every failure clears isTimer and calls
 * changeGetVerifyBtn, which stops the timer and restores the resend label.
 */
package com.veldadex.kznktv.selfview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldadex.kznktv.R;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.interfaces.CollectionInterface;
import com.veldadex.kznktv.interfaces.OnConfirmClickListener;
import com.veldadex.kznktv.model.Collection;
import com.veldadex.kznktv.model.ResultCode;
import com.veldadex.kznktv.model.UserInfo;
import com.veldadex.kznktv.model.VipInfo;
import com.veldadex.kznktv.presenter.CollectionPresenter;
import com.veldadex.kznktv.statistics.BigDataClickModel;
import com.veldadex.kznktv.statistics.ErrorUtils;
import com.veldadex.kznktv.statistics.ReportBigDataUtils;
import com.veldadex.kznktv.utils.GetDeviceIdUtils;
import com.veldadex.kznktv.utils.HttpUtils;
import com.veldadex.kznktv.utils.SystemUtils;
import com.veldadex.kznktv.utils.TimerTaskUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginDialog extends Dialog implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Captured from the input fields when confirm is clicked, and passed on to LoginRefresh after
     * a successful login.
     */
    String phone;
    String code;
    private AppFinishDialog dialog;
    /**
     * Starts at 0 and is set to 5 after the login reply that shows input_verification_img; the
     * next send-code click checks for 5 to hide that image again.
     */
    private int dismiss=0;
    private View view;
    private Activity mContext;
    private ImageView phoneRight;
    private LinearLayout layoutPhone, layoutCode, layoutSendCode, layoutYes, layoutNo;
    /**
     * macId and deviceId are filled in the constructors and both go into the login query string.
     */
    private String deviceId, macId, type;
    private LinearLayout layoutPar;
    private EditText inputPhone, inputVerificationCode;
    private ImageView input_verification_img;
    private TextView txtSendCodeUr, txtSendCodeCn;
    /**
     * Also read inside the countdown tick: when a failure clears it, later ticks stop rewriting
     * the button label.
     */
    private boolean isTimer = false;//是否正在倒计时
    /**
     * Countdown length handed to TimerTaskUtils; the send-code click compares it with 60 before
     * starting, and changeGetVerifyBtn puts it back to 60.
     */
    private int time = 60;
    private boolean isRefresh;
    /**
     * Set only by the two-argument constructor; when true, the "no" button and the back key call
     * VideoClickBack before dismissing.
     */
    private boolean isPlayer=false;//是否在播放器界面
    private int lo = 3;
    /**
     * May be null until setOnConfirmClickListener is called, so every use checks it first.
     */
    private OnConfirmClickListener onConfirmClickListener;

    /**
     * requestWindowFeature has to come before setContentView, as Android requires, and the content
     * view has to be set before init, because init looks up its views with findViewById. The
     * dialog is already visible when the constructor returns.
     */
    public LoginDialog(Activity context) {
        super(context);
        this.mContext = context;
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_login, null, false);
        int screenWidth = SystemUtils.getScreenWidth(mContext);
        int screenHeight = SystemUtils.getScreenHeight(mContext);
        getWindow().setBackgroundDrawableResource(R.color.color_cc08082d);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(screenWidth, screenHeight);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view, params);
        setCanceledOnTouchOutside(true);
        setCancelable(true);//使用返回键退出弹窗等
        show();
        // Takes the MAC of the interface that matches eth[0-9]+; deviceId is the same value in
        // lower case.
        macId = GetDeviceIdUtils.getMacLevel9("eth[0-9]+");
        deviceId = macId.toLowerCase();//将字母变小写

        init();

    }

    /**
     * Same steps as the one-argument constructor, except that it records whether the caller is the
     * player screen.
     */
    public LoginDialog(Activity context,boolean isPlaying) {
        super(context);
        this.mContext = context;
        this.isPlayer=isPlaying;
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_login, null, false);
        int screenWidth = SystemUtils.getScreenWidth(mContext);
        int screenHeight = SystemUtils.getScreenHeight(mContext);
        getWindow().setBackgroundDrawableResource(R.color.color_cc08082d);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(screenWidth, screenHeight);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view, params);
        setCanceledOnTouchOutside(true);
        setCancelable(true);//使用返回键退出弹窗等
        show();
        macId = GetDeviceIdUtils.getMacLevel9("eth[0-9]+");
        deviceId = macId.toLowerCase();//将字母变小写

        init();

    }

    /**
     * The two TextWatchers use txtSendCodeUr, txtSendCodeCn and phoneRight, which are assigned
     * only at the end of this method; that works because the watchers fire only on later edits,
     * not when they are registered.
     */
    private void init() {
        layoutNo = (LinearLayout) view.findViewById(R.id.layout_no);
        layoutNo.setOnFocusChangeListener(this);
        layoutYes = (LinearLayout) view.findViewById(R.id.layout_yes);
        layoutYes.setOnFocusChangeListener(this);
        layoutNo.setOnClickListener(this);
        layoutYes.setOnClickListener(this);
        layoutPhone = (LinearLayout) findViewById(R.id.layout_phone);
        layoutCode = (LinearLayout) findViewById(R.id.layout_code);
        // D-pad down from the code row goes straight to the confirm button.
        layoutCode.setNextFocusDownId(R.id.layout_yes);
        layoutSendCode = (LinearLayout) findViewById(R.id.layout_send_code);
        layoutSendCode.setOnFocusChangeListener(this);
        layoutSendCode.setOnClickListener(this);
        inputPhone = (EditText) findViewById(R.id.input_phone);
        inputPhone.requestFocus();//输入界面默认获取焦点
        inputPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the length is checked here: any 11-character entry shows the phoneRight
                // mark and moves focus to the send button, which turns white if its label already
                // reads "重新发送" from an earlier send.
                String phone = inputPhone.getText().toString();
                if (!phone.equals("") && phone.length() == 11) {
                    phoneRight.setVisibility(View.VISIBLE);//按键提示框出现
                    layoutSendCode.requestFocus();
                    if (txtSendCodeCn.getText().toString().equals("重新发送")) {
                        layoutSendCode.setBackgroundResource(R.mipmap.btn_sel);
                        txtSendCodeUr.setTextColor(Color.parseColor("#ffffff"));
                        txtSendCodeCn.setTextColor(Color.parseColor("#ffffff"));
                    }

                } else {
                    phoneRight.setVisibility(View.INVISIBLE);//按键提示框消失
                    // Any other length greys the send button and hides the mark, whatever the
                    // button showed before.
                    layoutSendCode.setBackgroundResource(R.drawable.round_login_send_bg_unfocus);
                    txtSendCodeUr.setTextColor(Color.parseColor("#8B8B8B"));
                    txtSendCodeCn.setTextColor(Color.parseColor("#8B8B8B"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        inputPhone.setOnFocusChangeListener(this);
        inputVerificationCode = (EditText) findViewById(R.id.input_verification_code);
        inputVerificationCode.setOnFocusChangeListener(this);
        inputVerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String code = inputVerificationCode.getText().toString();
                // Example: six characters make layoutYes focusable and route D-pad down to it;
                // deleting one character makes it unfocusable again and routes down to layoutNo,
                // so focus cannot reach confirm until the code is complete.
                if (!code.equals("") && code.length() == 6) {
                    layoutYes.setFocusable(true);
                    inputVerificationCode.setNextFocusDownId(R.id.layout_yes);

                } else {
                    layoutYes.setFocusable(false);
                    inputVerificationCode.setNextFocusDownId(R.id.layout_no);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        txtSendCodeUr = (TextView) findViewById(R.id.txt_send_code_ur);
        txtSendCodeCn = (TextView) findViewById(R.id.txt_send_code_cn);
        phoneRight = (ImageView) findViewById(R.id.phone_right);
        input_verification_img = (ImageView) findViewById(R.id.input_verification_img);


    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    /**
     * Every branch fills the same click-report model with page id, target type and client time,
     * then sets its own event id and type before reporting.
     */
    @Override
    public void onClick(View view) {
        BigDataClickModel bigDataClickEvent=new BigDataClickModel();
        bigDataClickEvent.setPageId(mContext.getClass().getSimpleName());
        bigDataClickEvent.setTargetId("");
        bigDataClickEvent.setTargetName("");
        bigDataClickEvent.setTargetType("sign");
        bigDataClickEvent.setClientTime((int) System.currentTimeMillis());

        switch (view.getId()) {
            case R.id.layout_yes:
                phone = inputPhone.getText().toString();
                code = inputVerificationCode.getText().toString();
                // Login runs before the click is reported; doLoginAndIntoKoznak sends nothing
                // unless the phone has 11 characters and the code has 6, so an incomplete form is
                // still reported as a sign event.
                doLoginAndIntoKoznak(phone, code);
                Log.i("TAG","填好并按了确认");
                bigDataClickEvent.setEventId("sign");
                bigDataClickEvent.setEventType("eventSign");
                bigDataClickEvent.setTargetId(phone);
                ReportBigDataUtils.onClickEvent(bigDataClickEvent);
                break;
            case R.id.layout_no:
                bigDataClickEvent.setEventId("return");
                bigDataClickEvent.setEventType("eventReturn");
                ReportBigDataUtils.onClickEvent(bigDataClickEvent);

                // In player mode the listener hears about the return before the dialog closes.
                if(isPlayer){
                    if (onConfirmClickListener!=null) {
                        onConfirmClickListener.VideoClickBack();
                    }
                }
                this.dismiss();
                break;
            case R.id.layout_send_code:
                //发送验证码
                isTimer = true;
                String phone = inputPhone.getText().toString();
                // An empty or wrong-length number only shows the tip toast and leaves without
                // starting the timer or sending a request.
                if (phone.equals("") || phone.length() != 11) {
                    showToast();
                    return;
                }

                // A fresh code request hides the image that the earlier login reply showed.
                if(dismiss==5){
                    input_verification_img.setVisibility(View.GONE);
                }

                if (time == 60) {
                    // Each tick is passed to runOnUiThread because it changes views; the tick's
                    // own time argument shadows the field.
                    TimerTaskUtils.startTimerTask(time, new TimerTaskUtils.TimerTaskCallBack() {
                        @Override
                        public void onCallBack(final int time) {
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A value at or below zero ends the countdown: the button
                                    // label goes back to resend and the button can take focus
                                    // again.
                                    if (time <= 0) {
                                        //倒计时结束，恢复按钮
                                        isTimer = false;
                                        changeGetVerifyBtn();
                                        layoutSendCode.setFocusable(true);

                                    } else {


                                        // While the countdown is active the send button cannot
                                        // take focus, and its label shows the remaining value
                                        // through the get_second format.
                                        if (isTimer) {
                                            //显示倒计时
                                            layoutSendCode.setFocusable(false);
                                            txtSendCodeCn.setText(String.format(mContext.getString(R.string.get_second), time));
                                        }
                                    }
                                }
                            });
                        }


                    });
                    // The request goes out after the timer has started; with isTimer true,
                    // changeGetVerifyBtn hides the Ur label and keeps the button unfocusable.
                    doGetCode(phone);
                    changeGetVerifyBtn();
                }
                break;
        }

    }

    /**
     * Back is handled on key down: the dialog dismisses, calling VideoClickBack first in player
     * mode, and the event is still passed to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
                //返回键
                if(isPlayer){
                    if (onConfirmClickListener!=null) {
                        onConfirmClickListener.VideoClickBack();
                    }
                    this.dismiss();
                }else{
                    this.dismiss();
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Shows the bilingual tip that the phone number must have 11 digits, using SelfToast with two
     * strings.
     */
    public void showToast() {
        String tip_ur = String.format(mContext.getResources().getString(R.string.ur_login_11));
        String tip_cn = String.format(mContext.getResources().getString(R.string.cn_login_11));
        SelfToast.getInstance(mContext).showToast(tip_ur, tip_cn);
    }

    /**
     * Checks the length again, then appends the query to the base URL that SharedData holds,
     * taking the number from the phone field as it is at that moment. The reply's result.sub_state
     * decides what happens next.
     */
    public void doGetCode(final String phone) {

        if (!phone.equals("") && phone.length() == 11) {
            String url = SharedData.getInstance(mContext).getN1().getN217_a().getUrl();
            url += "nns_func=scaaa_get_verify_code_by_mobile&nns_user_telephone=" + inputPhone.getText().toString();
            HttpUtils.getInstance().getHttpData(url, false, new HttpUtils.HttpCallBack() {
                @Override
                public void onSucceed(String data, int resultCode) {
                    /**
                     * 300009	短信验证码发送成功
                     */
                    try {
                        JSONObject json = new JSONObject(data);
                        JSONObject result = json.optJSONObject("result");
                        String subState = result.optString("sub_state");
                        switch (subState) {
                            case "300009":
                                SelfToast.getInstance(mContext).showToast(
                                        R.string.ur_send_code_success, R.string.cn_send_code_success);
                                inputVerificationCode.setFocusable(true);
                                inputVerificationCode.requestFocus();
                                break;
                            // This state also moves focus to the code field, but with a different
                            // bilingual message.
                            case "302002":
                                SelfToast.getInstance(mContext).showToast(
                                        getContext().getResources().getString(R.string.ur_verify_code_valid),
                                        getContext().getResources().getString(R.string.cn_verify_code_valid));
                                inputVerificationCode.setFocusable(true);
                                inputVerificationCode.requestFocus();
                                break;
                            // Any other state stops the countdown, resets the button and shows the
                            // failure message with the raw state added, so a support user can see
                            // which code came back.
                            default:
                                isTimer = false;
                                changeGetVerifyBtn();
                                SelfToast.getInstance(mContext).showToast(
                                        getContext().getResources().getString(R.string.ur_get_verify_code_failed),
                                        getContext().getResources().getString(R.string.cn_get_verify_code_failed) + subState);
                                inputPhone.requestFocus();
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(Exception e, int responseCode) {
                    isTimer = false;
                    changeGetVerifyBtn();
                    SelfToast.getInstance(mContext).showToast(
                            R.string.ur_get_verify_code_failed, R.string.cn_get_verify_code_failed);
                    inputPhone.requestFocus();
                }
            });
        }

    }

    /**
     * Sends nothing and shows nothing unless the lengths are 11 and 6. The query sends the phone
     * field as the user id, the code, an empty password, and the device and MAC ids;
     * result.sub_state picks the branch below.
     */
    public void doLoginAndIntoKoznak(String phone, String code) {
        if (!phone.equals("") && phone.length() == 11 && !code.equals("") && code.length() == 6) {

            String Url = SharedData.getInstance(mContext).getN1().getN215_a().getUrl();
            Url += "nns_func=scaaa_user_login&nns_user_id="
                    + inputPhone.getText().toString() + "&nns_login_type=aaa"
                    + "&nns_code=" + inputVerificationCode.getText().toString()
                    + "&nns_user_password=" + "&nns_device_id="
                    + deviceId + "&nns_mac_id=" + macId;
            Log.i("TAG", "登录url===" + Url);

            HttpUtils.getInstance().getHttpData(Url, false, new HttpUtils.HttpCallBack() {
                @Override
                public void onSucceed(String data, int resultCode) {

                    Log.i("TAG", "登录成功后返回");
                    JSONObject json = null;
                    try {
                        json = new JSONObject(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JSONObject result = json.optJSONObject("result");
                    String subState = result.optString("sub_state");
                    Log.i("TAG", "登录成功后===" + subState);
                    switch (subState) {
                        // Both states take the same success path. The dialog is dismissed first,
                        // then the stored UserInfo is reused if there is one, or created, and
                        // overwritten from the "user" and "auth" objects.
                        case "300000":
                        case "300001":
                            dismiss();
                            JSONObject user = json.optJSONObject("user");
                            JSONObject auth = json.optJSONObject("auth");
                            UserInfo userInfo = SharedData.getInstance(getContext()).getUserInfo();
                            if (userInfo == null) {
                                userInfo = new UserInfo();
                            }
                            //web_token
                            userInfo.setWebToken(auth.optString("web_token", ""));
                            //id
                            userInfo.setUserId(user.optString("id", ""));
                            //用户头像
                            userInfo.setUserHead(user.optString("headimgurl", ""));
                            //user_level
                            userInfo.setUserLevel(user.optString("user_level", "0"));
                            //user_level_end_time
                            userInfo.setUserLevelEndTime(user.optString("user_level_end_time", ""));
                           //手机号
                           userInfo.setTelephone(user.optString("telephone", ""));
                            // Saves the full object in SharedData and copies the id and web token
                            // into its static fields as well.
                            SharedData.getInstance(getContext()).setUserInfo(userInfo);
                            SharedData.setUserId(userInfo.getUserId());
                            SharedData.setWebToken(userInfo.getWebToken());
                            /**
                             登陆成功后传回崩溃信息
                             */
                            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.CRASH,SharedData.getInstance(null).getCrashInfo());
                            SharedData.getInstance(null).delCrashInfo();

                            userInfo.getUserLevel();
                            userInfo.getUserLevelEndTime();
                            // Any level other than "0" builds a VipInfo from the top-level user
                            // fields.
                            if(!user.optString("user_level", "0").equals("0")){
                                //不是普通用户
                                VipInfo vipInfo = new VipInfo();
                                vipInfo.setUserLevel(user.optString("user_level", "0"));
                                vipInfo.setUserLevelEndTime(user.optString("user_level_end_time", ""));
                                SharedData.setVipInfo(vipInfo);
                            }
                            // The first entry of user_vip_list overrides the level and end time in
                            // both UserInfo and VipInfo. If the list or its first element is
                            // missing, the null reference throws inside this try, the exception is
                            // swallowed, and the top-level values set above stay.
                            try{
                                JSONArray usetVipList = user.optJSONArray("user_vip_list");
                                JSONObject user_vip_list =usetVipList.optJSONObject(0);
                                userInfo.setUserLevel(user_vip_list.optString("vip_level", "0"));
                                userInfo.setUserLevelEndTime(user_vip_list.optString("end_time", ""));
                                SharedData.getInstance(mContext).setUserInfo(userInfo);
                                //上传登录信息
                                ReportBigDataUtils.setUserInfo(userInfo);

                                VipInfo vipInfo = new VipInfo();
                                vipInfo.setUserLevel(user_vip_list.optString("vip_level", "0"));
                                vipInfo.setUserLevelEndTime(user_vip_list.optString("end_time", ""));
                                SharedData.setVipInfo(vipInfo);
                            }catch(Exception e){
                            }
                            // Reports the user again here so it happens even when the vip-list
                            // block exits early.
                            ReportBigDataUtils.setUserInfo(userInfo);
                            // Loads the collection ids, then shows the login toast and calls
                            // LoginRefresh.
                            getCollection();//登陆成功后及时获取收藏历史
                            goToNotificationRefresh();//登录成功后通知刷新
                            break;
                        // This reply shows the error image, sets dismiss to 5, clears the code and
                        // stops the countdown so a new code can be requested at once.
                        case "309009":
                            input_verification_img.setVisibility(View.VISIBLE);
                            dismiss=5;
                            Log.i("TAG","获取dismis"+dismiss);
                            SelfToast.getInstance(mContext).showToast(
                                    R.string.ur_verify_code_wrong, R.string.cn_verify_code_wrong);
                            inputVerificationCode.setText("");
                            inputVerificationCode.requestFocus();
                            isTimer = false;
                            changeGetVerifyBtn();
                            break;
                        // This state clears the phone field instead of the code and appends the
                        // raw state to the message.
                        case "309001":
                            SelfToast.getInstance(mContext).showToast(
                                    getContext().getResources().getString(R.string.ur_phone_error),
                                    getContext().getResources().getString(R.string.cn_phone_error) + subState);
                            inputPhone.setText("");
                            inputPhone.requestFocus();
                            isTimer = false;
                            changeGetVerifyBtn();
                            break;
                        // Any other state clears the code, moves focus back to the phone field and
                        // appends the raw state to the message.
                        default:
                            SelfToast.getInstance(mContext).showToast(
                                    getContext().getResources().getString(R.string.ur_login_failed),
                                    getContext().getResources().getString(R.string.cn_login_failed) + subState);
                            inputVerificationCode.setText("");
                            inputPhone.requestFocus();
                            isTimer = false;
                            changeGetVerifyBtn();
                            break;
                    }
                }
                @Override
                public void onFailed(Exception e, int responseCode) {
                    inputPhone.requestFocus();
                    inputVerificationCode.setText("");
                    isTimer = false;
                    changeGetVerifyBtn();
                    SelfToast.getInstance(mContext).showToast(R.string.ur_login_failed, R.string.cn_login_failed);
                }
            });
        }
    }

    /**
     * Has two modes depending on isTimer. While counting down it only hides the Ur label and
     * blocks focus. Otherwise it puts time back to 60, ends the shared timer task and shows the
     * resend labels, which is the label that the phone watcher checks for.
     */
    public void changeGetVerifyBtn() {
        if (isTimer) {
            //显示倒计时
            txtSendCodeUr.setVisibility(View.GONE);
            layoutSendCode.setFocusable(false);
        } else {
            time = 60;
            TimerTaskUtils.endTimerTask();
            layoutSendCode.setFocusable(true);
            txtSendCodeUr.setVisibility(View.VISIBLE);
            txtSendCodeCn.setText(R.string.cn_re_send_code);
            txtSendCodeUr.setText(R.string.ur_re_send_code);
        }
    }

    /**
     * Swaps each control's background and text colour as focus moves, because on a D-pad screen
     * that is the only cue for which control is selected; confirm and return use the same two
     * drawables.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        switch (view.getId()) {
            case R.id.input_phone:

                if (hasFocus) {
                    layoutPhone.setBackgroundResource(R.drawable.login_dialog_input_focus);
                } else {
                    layoutPhone.setBackgroundResource(R.drawable.login_dialog_input_unfocus);
                }
                break;
            case R.id.input_verification_code:

                if (hasFocus) {
                    Log.i("Msg","输入验证码获取焦点");
                    layoutCode.setBackgroundResource(R.drawable.login_dialog_input_focus);
                } else {
                    layoutCode.setBackgroundResource(R.drawable.login_dialog_input_unfocus);
                }
                break;
            case R.id.layout_send_code:
                if (hasFocus) {
                    layoutSendCode.setBackgroundResource(R.mipmap.btn_sel);
                    txtSendCodeUr.setTextColor(Color.parseColor("#ffffff"));
                    txtSendCodeCn.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    layoutSendCode.setBackgroundResource(R.mipmap.btn_nor);
                    txtSendCodeUr.setTextColor(Color.parseColor("#8B8B8B"));
                    txtSendCodeCn.setTextColor(Color.parseColor("#8B8B8B"));
                }
                break;

            case R.id.layout_yes:
                if (hasFocus) {

                    layoutYes.setBackgroundResource(R.mipmap.yes_sel_btn);

                } else {

                    layoutYes.setBackgroundResource(R.mipmap.back_nor_btn);
                }

                break;
            case R.id.layout_no:
                if (hasFocus) {
                    layoutNo.setBackgroundResource(R.mipmap.yes_sel_btn);

                } else {
                    layoutNo.setBackgroundResource(R.mipmap.back_nor_btn);
                }
                break;
        }
    }

    /**
     * 获取收藏和历史
     */
    private void getCollection() {
        CollectionPresenter collectionPresenter = new CollectionPresenter(new CollectionInterface() {
            @Override
            public void delCollection(ResultCode resultCode) {

            }

            @Override
            public void getCollection(Collection collection) {

                java.util.Collection<Collection.LBean.IlBean> ils = collection.getL().getIl();
                for (Collection.LBean.IlBean il : ils) {
                    //存储收藏id
                    SharedData.getInstance(null).setCollectionId(il.getArg_list().getVideo_id(),
                            il.getId());
                }
            }
        });
        collectionPresenter.getCollection();
    }

    /**
     * 登录成功后通知刷新
     */
    private void goToNotificationRefresh() {
        Log.i("TAG","通知刷新");
        SelfToast.getInstance(mContext).showToast(
                R.string.cn_dig_login, R.string.ur_dig_login);
        if(onConfirmClickListener!=null){
            onConfirmClickListener.LoginRefresh(phone,code);
        }
    }

    /**
     * The constructors already show the dialog, so this is called while it is visible; clicks made
     * before the call skip the listener callbacks.
     */
    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener){
        this.onConfirmClickListener = onConfirmClickListener;
    }
}
