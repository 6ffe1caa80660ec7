/*
 * Runs a login by phone number and verification code in a full-screen dialog. The constructor
 * inflates and shows the layout and reads the device's MAC id; init then wires the listeners. An
 * 11-character number enables the send-code button, which starts a countdown from 60 through
 * TimerTaskUtils and requests a code over HTTP. Confirming with a 6-character code sends the login
 * request. On success the user and VIP data go into SharedData, collections are fetched and the
 * registered OnConfirmClickListener is told. The click handler, the countdown and the response
 * handlers share the isTimer flag and the time counter, which decide whether another code may be
 * requested.
 */
package com.veldadex.kznktv.selfview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.veldadex.kznktv.statistics.ErrorUtils;
import com.veldadex.kznktv.statistics.ReportBigDataUtils;
import com.veldadex.kznktv.utils.GetDeviceIdUtils;
import com.veldadex.kznktv.utils.HttpUtils;
import com.veldadex.kznktv.utils.SystemUtils;
import com.veldadex.kznktv.utils.TimerTaskUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 切换帐号登录
 */
public class SwitchAccountDialog extends Dialog implements View.OnClickListener, View.OnFocusChangeListener {

    private View view;
    /**
     * The owning activity, used for resources, as the toast context and to post countdown updates
     * to the UI thread.
     */
    private Activity mContext;

    private LinearLayout layoutYes;
    private LinearLayout layoutNo;
    private TextView txtSendCodeUr, txtSendCodeCn;

    private boolean isRefresh;

    /**
     * An int flag unrelated to the dismiss() method: it is set to 5 when login reports a wrong
     * code, so the next code request hides input_verification_img again.
     */
    private int dismiss = 0;
    private int lo = 3;
    /**
     * Marker beside the code field, made visible after a wrong-code response.
     */
    private ImageView input_verification_img;


    /**
     * True while a code countdown runs. The timer callback writes its seconds only while this
     * holds, and changeGetVerifyBtn uses it to choose between countdown mode and the resend
     * labels.
     */
    private boolean isTimer = false;
    private LinearLayout layoutPhone;
    private LinearLayout layoutCode;
    private LinearLayout layoutSendCode;
    private EditText inputPhone;
    private EditText inputVerificationCode;
    private ImageView phoneRight;
    private AppFinishDialog dialog;
    private OnConfirmClickListener onConfirmClickListener;
    /**
     * Assigned only when the confirm button is clicked, then handed to the listener after a
     * successful login; the send-code branch uses a local variable of the same name instead.
     */
    String phone;
    String code;



    private String macId;
    private String deviceId;

    private String type;

    public SwitchAccountDialog(Activity context) {
        super(context);
        mContext = context;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_login, null, false);
        // The content is laid out at full screen size over a translucent window background, so the
        // dialog covers the whole screen.
        int WDITH = SystemUtils.getScreenWidth(mContext);
        int HEIGHT = SystemUtils.getScreenHeight(mContext);
        getWindow().setBackgroundDrawableResource(R.color.transparent_70);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(WDITH, HEIGHT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view, layoutParams);
        setCanceledOnTouchOutside(true);//设置点击dialog外是否可以关闭
        setCancelable(true);

        show();

        //设备ID
        macId = GetDeviceIdUtils.getMacLevel9("eth[0-9]+");
        // The helper is given a regular expression matching interface names such as eth0. deviceId
        // is the same value lower-cased, and both are sent in the login request.
        deviceId = macId.toLowerCase();

        // init runs after setContentView, so the dialog's own findViewById calls inside it can
        // already reach the layout.
        init();
    }

    /**
     * The two TextWatchers use phoneRight and the send-code labels, which are looked up only at
     * the end of this method. This works because the watchers fire only on later edits.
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
        layoutSendCode = (LinearLayout) findViewById(R.id.layout_send_code);
        layoutSendCode.setOnFocusChangeListener(this);
        layoutSendCode.setOnClickListener(this);
        layoutYes.setOnFocusChangeListener(this);



        inputPhone = (EditText) findViewById(R.id.input_phone);
        inputPhone.requestFocus();//光标获取焦点
        inputPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //限制手机号输入框



                if (!inputPhone.getText().toString().equals("") && inputPhone.getText().toString().length() == 11) {
                    // Exactly 11 characters counts as a complete number: typing the 11th digit
                    // shows the tick and moves D-pad focus to the send-code button, styled as
                    // focused.
                    phoneRight.setVisibility(View.VISIBLE);//显示手机号正确标志
                    layoutSendCode.requestFocus();//获取焦点
                    layoutSendCode.setBackgroundResource(R.mipmap.btn_sel);
                    txtSendCodeUr.setTextColor(Color.parseColor("#ffffff"));
                    txtSendCodeCn.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    // Any other length, for example deleting back to 10 digits, hides the tick and
                    // restores the unfocused style; focus stays where it is.
                    phoneRight.setVisibility(View.INVISIBLE);//隐藏手机号正确标志

                    layoutSendCode.setBackgroundResource(R.mipmap.btn_nor);
                    txtSendCodeUr.setTextColor(Color.parseColor("#8B8B8B"));
                    txtSendCodeCn.setTextColor(Color.parseColor("#8B8B8B"));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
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
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With exactly six characters the confirm button becomes focusable and is the down
                // target from the code field. Otherwise down leads to cancel, and confirm cannot
                // take D-pad focus.
                if (!inputVerificationCode.getText().toString().equals("") && inputVerificationCode.getText().toString().length() == 6) {
                    layoutYes.setFocusable(true);
                    inputVerificationCode.setNextFocusDownId(R.id.layout_yes);
                } else {
                    layoutYes.setFocusable(false);
                    inputVerificationCode.setNextFocusDownId(R.id.layout_no);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //获取验证码
        txtSendCodeUr = (TextView) findViewById(R.id.txt_send_code_ur);
        txtSendCodeCn = (TextView) findViewById(R.id.txt_send_code_cn);
        //手机正确标志
        phoneRight = (ImageView) findViewById(R.id.phone_right);

        input_verification_img = (ImageView) findViewById(R.id.input_verification_img);


    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    /**
     * Cancel closes the dialog, confirm reads both inputs and tries to log in, and send-code
     * starts the countdown and the code request.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_no:
                dismiss();//点击按钮取消掉屏幕

                break;
            case R.id.layout_yes:
                // These assign the fields, not locals, so goToNotificationRefresh later passes the
                // values entered at this click.
                phone = inputPhone.getText().toString();
                code = inputVerificationCode.getText().toString();
                doLoginAndIntoKoznak(phone, code);
                Log.i("TAG","填好并按了确认");

                break;
            case R.id.layout_send_code://点击获取验证码

                isTimer = true;
                String phone = inputPhone.getText().toString();
                // Anything but exactly 11 characters gets a bilingual toast and no request.
                if (phone.equals("") || phone.length() != 11) {
                    showToast();
                } else {
                    // A previous wrong-code response set dismiss to 5; asking for a new code hides
                    // the marker.
                    if (dismiss==5){
                        input_verification_img.setVisibility(View.GONE);
                    }
                    // time is 60 only when no countdown is running, so clicks during a countdown
                    // do nothing. On the first click the timer starts from 60, time drops to 59,
                    // the code is requested and the button enters countdown mode. Later clicks see
                    // 59 and are ignored until changeGetVerifyBtn resets time.
                    if (time == 60) {
                        TimerTaskUtils.startTimerTask(time, new TimerTaskUtils.TimerTaskCallBack() {
                            @Override
                            public void onCallBack(final int i) {
                                // The view updates are wrapped in runOnUiThread, so they run on
                                // the UI thread whatever thread TimerTaskUtils calls back on.
                                mContext.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Reaching zero ends countdown mode and restores the
                                        // resend labels.
                                        if (i <= 0) {
                                            isTimer = false;
                                            changeGetVerifyBtn();


                                        } else {
                                            // Once a response handler has cleared isTimer, late
                                            // ticks no longer overwrite the label.
                                            if (isTimer) {
                                                txtSendCodeCn.setText(String.format(mContext.getString(R.string.get_second), i));

                                            }
                                        }
                                    }
                                });
                            }
                        });
                        time--;
                        doGetCode(phone);//调接口
                        // With isTimer still true this only hides the Ur label, leaving the
                        // Chinese label for the seconds.
                        changeGetVerifyBtn();//状态改变
                    }
                }
                break;
        }
    }

    /*
    * 手机为空提示
    * */
    public void showToast() {
        // Shown when send-code is pressed without an 11-character number; both messages come from
        // string resources.
        String urText = String.format(mContext.getResources().getString(R.string.ur_login_11));
        String cnText = String.format(mContext.getResources().getString(R.string.cn_login_11));
        // 自定义Toast
        SelfToast.getInstance(mContext).showToast(urText, cnText);
    }

    /**
     * 获取验证码
     *
     * @param phone
     */
    public void doGetCode(String phone) {
        // The parameter only decides whether a request is made; the number placed in the query is
        // read again from inputPhone.
        if (!phone.equals("") && phone.length() == 11) {
            // The base URL comes from the N217_a entry held by SharedData, and nns_func names the
            // send-code operation.
            String url = SharedData.getInstance(mContext).getN1().getN217_a().getUrl() + "nns_func=scaaa_get_verify_code_by_mobile&nns_user_telephone=" + inputPhone.getText().toString();
            HttpUtils.getInstance().getHttpData2(url, false, new HttpUtils.HttpCallBack() {
                @Override
                public void onSucceed(String s, int statusCode) {

                    try {
                        JSONObject jObj = new JSONObject(s);
                        JSONObject jObjResult = jObj.optJSONObject("result");

                        //获取的sub_state是什么
                        String sub_state = jObjResult.optString("sub_state");
                        // sub_state is the server's status string. 300009 and 302002 each show
                        // their own message and move focus to the code field, leaving the
                        // countdown running. Any other value stops the countdown and shows the
                        // failure text with the status appended, for example the failure message
                        // followed by 301000.
                        switch (sub_state) {
                            case "300009":
                                SelfToast.getInstance(mContext).showToast(R.string.ur_send_code_success, R.string.cn_send_code_success);
                                inputVerificationCode.setFocusable(true);//验证码
                                inputVerificationCode.requestFocus();
                                break;
                            case "302002":
                                SelfToast.getInstance(mContext).showToast(getContext().getResources().getString(R.string.ur_verify_code_valid), getContext().getResources().getString(R.string.cn_verify_code_valid));
                                inputVerificationCode.setFocusable(true);//验证码
                                inputVerificationCode.requestFocus();
                                break;
                            default:
                                isTimer = false;
                                changeGetVerifyBtn();
                                SelfToast.getInstance(mContext).showToast(getContext().getResources().getString(R.string.ur_get_verify_code_failed), getContext().getResources().getString(R.string.cn_get_verify_code_failed) + sub_state);
                                inputPhone.requestFocus();
                                break;
                        }

                    } catch (Exception e) {
                        // A parse error is only logged, leaving the countdown and focus as they
                        // were.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(Exception c, int statusCode) {
                    // A failed request ends countdown mode, which puts time back to 60 so another
                    // code can be requested.
                    isTimer = false;
                    changeGetVerifyBtn();
                    SelfToast.getInstance(mContext).showToast(R.string.ur_get_verify_code_failed, R.string.cn_get_verify_code_failed);
                    inputPhone.requestFocus();//请求失败，手机号输入框获取焦点

                }

            });
        }
    }

    /**
     * 登录
     */

    public void doLoginAndIntoKoznak(String phone, String code) {

        // Without an 11-character number and a 6-character code, the method returns without a
        // request or a message.
        if (!phone.equals("") && phone.length() == 11) {
            if (!code.equals("") && code.length() == 6) {
                // The login URL starts from the N215_a entry. The phone field is sent as the user
                // id and the code as nns_code, with an empty password, the lower-cased device id
                // and the unchanged MAC id.
                String url = SharedData.getInstance(mContext).getN1().getN215_a().getUrl() + "nns_func=scaaa_user_login&nns_user_id=" + inputPhone.getText().toString() + "&nns_login_type=aaa&nns_code=" + inputVerificationCode.getText().toString() + "&nns_user_password=&nns_device_id=" + deviceId + "&nns_mac_id=" + macId;
                HttpUtils.getInstance().getHttpData2(url, false, new HttpUtils.HttpCallBack() {
                    @Override
                    public void onSucceed(String s, int statusCode) {
                        JSONObject json1 = null;

                        try {
                            json1 = new JSONObject(s);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        JSONObject result = json1.optJSONObject("result");

                        String sub_state = result.optString("sub_state");
                        Log.i("TAG", "登录成功后===" + sub_state);
                        // 300000 and 300001 both count as success. 309009 is a wrong code, 309001
                        // a phone error, and any other status a general failure with the status
                        // appended to the Chinese text.
                        switch (sub_state) {
                            case "300000":
                            case "300001":
                                // The dialog closes first; the rest of this branch still runs.
                                dismiss();//掉接口成功消失
                                JSONObject user = json1.optJSONObject("user");
                                JSONObject auth = json1.optJSONObject("auth");
                                //user的返回
                                UserInfo userInfo = SharedData.getInstance(getContext()).getUserInfo();

                                if (userInfo == null) {
                                    userInfo = new UserInfo();
                                }

                                // Missing keys fall back to empty strings, or to "0" for the user
                                // level.
                                userInfo.setWebToken(auth.optString("web_token", ""));

                                userInfo.setUserId(user.optString("id", ""));
                                userInfo.setUserHead(user.optString("headimgurl", ""));


                                userInfo.setUserLevel(user.optString("user_level", "0"));

                                userInfo.setUserLevelEndTime(user.optString("user_level_end_time", ""));
                                userInfo.setTelephone(user.optString("telephone", ""));

                                // 保存登录信息
                                SharedData.getInstance(getContext()).setUserInfo(userInfo);
                                // Besides the saved UserInfo, the user id and web token are also
                                // set through static SharedData setters.
                                SharedData.setUserId(userInfo.getUserId());
                                SharedData.setWebToken(userInfo.getWebToken());

                                // When present, the first entry of user_vip_list overrides the
                                // level and end time read from user, and the UserInfo is saved
                                // again. optJSONArray returns null when the list is absent, and
                                // the resulting exception is caught here. The values from user
                                // then remain, and the big-data and VipInfo updates are skipped.
                                try {
                                    //有集合才拿
                                    JSONArray userVip = user.optJSONArray("user_vip_list");
                                    JSONObject objVip = userVip.optJSONObject(0);

                                    userInfo.setUserLevel(objVip.optString("vip_level", "0"));
                                    userInfo.setUserLevelEndTime(objVip.optString("end_time", ""));
                                    SharedData.getInstance(getContext()).setUserInfo(userInfo);
                                    ReportBigDataUtils.setUserInfo(userInfo);

                                    VipInfo vipInfo = new VipInfo();

                                    // As above, these keys are read from the first VIP entry.
                                    vipInfo.setUserLevel(objVip.optString("vip_level", "0"));
                                    vipInfo.setUserLevelEndTime(objVip.optString("end_time", ""));
                                    SharedData.setVipInfo(vipInfo);

                                } catch (Exception e) {

                                }
                                //上报异常信息
                                ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.CRASH, SharedData.getInstance(null).getCrashInfo());
                                //清空日志
                                SharedData.getInstance(null).delCrashInfo();

                                // These steps run only after the new user info is stored:
                                // collection ids are fetched, then goToNotificationRefresh shows
                                // the success toast and calls the listener.
                                getCollection();//获取收藏


                                //刷新通知
                                goToNotificationRefresh();

                                break;
                            case "309009":

                                //验证码错误
                                input_verification_img.setVisibility(View.VISIBLE);
                                // Marks the wrong-code state, so the next send-code click hides
                                // the marker image.
                                dismiss = 5;
                                Log.i("TAG","获取dismis"+dismiss);
                                SelfToast.getInstance(mContext).showToast(R.string.ur_verify_code_wrong, R.string.cn_verify_code_wrong);
                                // Clearing the code and ending the countdown lets a fresh code be
                                // requested at once.
                                inputVerificationCode.setText(""); // 验证码
                                inputVerificationCode.requestFocus();
                                isTimer = false;
                                changeGetVerifyBtn();

                                break;
                            case "309001":

                                SelfToast.getInstance(mContext).showToast(getContext().getResources().getString(R.string.ur_phone_error), getContext().getResources().getString(R.string.cn_phone_error) + sub_state);
                                // A rejected number clears the phone field and ends the countdown,
                                // so the user must enter it again.
                                inputPhone.setText("");
                                inputPhone.requestFocus();//手机号错误，获取焦点
                                isTimer = false;
                                changeGetVerifyBtn();

                                break;
                            default:
                                // Any other status clears only the code field, keeps the number
                                // and returns focus to it.
                                SelfToast.getInstance(mContext).showToast(getContext().getResources().getString(R.string.ur_login_failed), getContext().getResources().getString(R.string.cn_login_failed) + sub_state);
                                inputVerificationCode.setText("");//验证码
                                inputPhone.requestFocus();
                                isTimer = false;
                                changeGetVerifyBtn();

                                break;
                        }

                    }

                    @Override
                    public void onFailed(Exception c, int statusCode) {
                        // A failed login request keeps the number, clears the code and ends the
                        // countdown.
                        inputPhone.requestFocus();
                        inputVerificationCode.setText("");
                        isTimer = false;
                        changeGetVerifyBtn();

                        SelfToast.getInstance(mContext).showToast(R.string.ur_login_failed, R.string.cn_login_failed);

                    }

                });
            }
        }


    }

    /**
     * 60 means no countdown is running. onClick starts a countdown only at 60 and drops it to 59,
     * and changeGetVerifyBtn sets it back to 60 when countdown mode ends.
     */
    private int time = 60;

    /**
     * 改变获取验证码按钮样式
     */
    public void changeGetVerifyBtn() {
        if (isTimer) {
            txtSendCodeUr.setVisibility(View.GONE);
        } else {
            time = 60;
            TimerTaskUtils.endTimerTask();
            txtSendCodeUr.setVisibility(View.VISIBLE);
            txtSendCodeCn.setText(R.string.cn_re_send_code);
            txtSendCodeUr.setText(R.string.ur_re_send_code);
        }
    }

    /**
     * 焦点变化时切换背景
     */


    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Swaps backgrounds as D-pad focus moves. Cancel and confirm share the same selected and
        // normal images, and the send-code styling matches what the phone TextWatcher applies.
        switch (view.getId()) {
            case R.id.layout_no:
                if (hasFocus) {
                    layoutNo.setBackgroundResource(R.mipmap.yes_sel_btn);
                } else {
                    layoutNo.setBackgroundResource(R.mipmap.back_nor_btn);

                }
                break;
            case R.id.layout_yes:
                if (hasFocus) {
                    layoutYes.setBackgroundResource(R.mipmap.yes_sel_btn);
                } else {
                    layoutYes.setBackgroundResource(R.mipmap.back_nor_btn);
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

            case R.id.input_phone:
                //获取焦点改变背景色
                if (hasFocus) {
                    layoutPhone.setBackgroundResource(R.drawable.round_login_input_bg_focus);
                } else {
                    layoutPhone.setBackgroundResource(R.drawable.round_login_input_bg_unfocus);
                }
                break;
            case R.id.input_verification_code:
                //获取焦点改变背景色
                if (hasFocus) {
                    layoutCode.setBackgroundResource(R.drawable.round_login_input_bg_focus);
                } else {
                    layoutCode.setBackgroundResource(R.drawable.round_login_input_bg_unfocus);
                }
                break;

        }
    }

    /**
     * 获取收藏
     */

    private void getCollection() {

        // The presenter reports through this callback. Each returned item stores its video id
        // against its collection id in SharedData, and delCollection does nothing here.
        CollectionPresenter collectionPre = new CollectionPresenter(new CollectionInterface() {


            @Override
            public void getCollection(Collection c) {

                for (Collection.LBean.IlBean lBean : c.getL().getIl()) {
                    SharedData.getInstance(null).setCollectionId(lBean.getArg_list().getVideo_id(), lBean.getId());
                }
            }

            @Override
            public void delCollection(ResultCode r) {

            }
        });

        collectionPre.getCollection();
    }


    /**
     * 通知刷新
     */
    private void goToNotificationRefresh() {
        //刷新通知
        Log.i("TAG","通知刷新");
        // Shows the login toast, then passes the phone and code captured at the confirm click to
        // the listener if one is set.
        SelfToast.getInstance(mContext).showToast(R.string.cn_dig_login, R.string.ur_dig_login);
        if (onConfirmClickListener != null) {
            onConfirmClickListener.LoginRefresh(phone,code);
        }

    }

    /**
     * Setting a listener is optional; without one, a successful login only closes the dialog and
     * shows the toast.
     */
    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }




}
