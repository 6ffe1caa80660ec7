/*
 * Runs a phone-number and SMS-code sign-in screen driven by focus and clicks on a remote-style UI.
 * On creation it clears the stored user session. The user types an 11-digit phone number and
 * requests a code, which starts a 60-second countdown through TimerTaskUtils and calls the
 * verify-code endpoint. The user then enters a 6-digit code and logs in; success writes user,
 * token and VIP data into SharedData, uploads stored crash info, loads collection ids and leaves
 * for MainActivity, while the skip button goes straight there. The isTimer and time fields are
 * shared by the click handler, the timer callback and both network callbacks to keep the send-code
 * button consistent.
 */
package com.veldadex.kznktv.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldadex.kznktv.R;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.config.HttpConfig;
import com.veldadex.kznktv.interfaces.CollectionInterface;
import com.veldadex.kznktv.model.Collection;
import com.veldadex.kznktv.model.ResultCode;
import com.veldadex.kznktv.model.UserInfo;
import com.veldadex.kznktv.model.VipInfo;
import com.veldadex.kznktv.presenter.CollectionPresenter;
import com.veldadex.kznktv.selfview.AppFinishDialog;
import com.veldadex.kznktv.selfview.LoginDialog;
import com.veldadex.kznktv.selfview.SelfToast;
import com.veldadex.kznktv.statistics.BigDataClickModel;
import com.veldadex.kznktv.statistics.ErrorUtils;
import com.veldadex.kznktv.statistics.ReportBigDataUtils;
import com.veldadex.kznktv.ui.search.SearchActivity;
import com.veldadex.kznktv.utils.GetDeviceIdUtils;
import com.veldadex.kznktv.utils.HttpUtils;
import com.veldadex.kznktv.utils.TimerTaskUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends Activity implements View.OnFocusChangeListener, View.OnClickListener {
    private LinearLayout layoutPhone;//手机号码输入框区域
    private LinearLayout layoutCode;//验证码输入框区域
    private EditText inputPhone;//手机号码输入框
    private EditText inputVerificationCode;//验证码输入框
    private LinearLayout layoutSendCode;//发送验证码文本框区域
    private LinearLayout layoutInto;//进入科子按钮
    private LinearLayout layoutInto2;//跳过登录按钮
    private TextView txtSendCodeUr;
    private TextView txt_into2_cn;
    private TextView txt_into2_ur;
    private TextView txt_into_cn;
    private TextView txt_into_ur;
    private TextView txtSendCodeCn;//发送验证码文本框
    private ImageView phoneRight;
    private Context context;
    /**
     * Set to true on every send-code click. It is cleared when the countdown reaches zero or when
     * a code request or login fails; changeGetVerifyBtn reads it to choose the disabled or resend
     * look.
     */
    private boolean isTimer = false; //判断是否已经开启了定时器了
    /**
     * Seconds for a new countdown. onClick starts a timer only while this holds 60, and
     * changeGetVerifyBtn puts it back to 60. The timer callback's own time parameter shadows this
     * field.
     */
    private int time = 60;
    /**
     * Read from the launching intent's "isRefresh" extra. It makes goToMainActivity return with
     * onBackPressed instead of starting a fresh MainActivity.
     */
    private boolean isRefresh;
    /**
     * The lowercase form of macId. Both values are sent as query parameters in the login URL.
     */
    private String deviceId;
    private String macId;
    /**
     * Assigned only by showFinishiDialog, which checks it to avoid building a second dialog while
     * one is showing.
     */
    private AppFinishDialog dialog;
    private LoginDialog dialog1;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key is consumed by returning true, so the remote cannot leave the sign-in
        // screen this way. All other keys get the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 提示手机号码需为11位
     */
    public void showToast() {
        // With no format arguments, String.format only passes the resource text through; both
        // language versions go to SelfToast together.
        String ur = String.format(context.getResources().getString(R.string.ur_login_11));
        String cn = String.format(context.getResources().getString(R.string.cn_login_11));
        SelfToast.getInstance(context).showToast(ur, cn);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the HTTP callbacks and toasts below can reach the activity context.
        context = LoginActivity.this;
        //退出登录
        UserInfo userInfo = new UserInfo();
        SharedData.getInstance(context).setUserInfo(userInfo);
        SharedData.setUserId("");
        SharedData.setWebToken("");

        setContentView(R.layout.activity_login);

        // When opened for re-login, a toast explains why the user must sign in again.
        isRefresh = getIntent().getBooleanExtra("isRefresh", false);
        if (isRefresh){
            SelfToast.getInstance(this).showToast(R.string.ur_re_login, R.string.cn_re_login);
        }
        // The device MAC is looked up by interface names matching ethN; deviceId derives from it,
        // so the lookup must return a non-null string before toLowerCase runs.
        macId = GetDeviceIdUtils.getMacLevel9("eth[0-9]+");
        deviceId = macId.toLowerCase();
        //初始化控件
        init();

    }

    /**
     * Returns early while a finish dialog is already visible; otherwise it builds a new
     * AppFinishDialog and keeps it in dialog.
     */
    private void showFinishiDialog() {
        if (dialog != null && dialog.isShowing()){
            return;
        }
        dialog = new AppFinishDialog(this);
    }

    private void init() {
        // The header's search, history and collect icons are hidden here; only the wifi icon stays
        // active and opens settings through onClickListener.
        findViewById(R.id.iv_search).setVisibility(View.GONE);
        findViewById(R.id.iv_history).setVisibility(View.GONE);
        findViewById(R.id.iv_collect).setVisibility(View.GONE);
        findViewById(R.id.iv_wifi).setOnClickListener(onClickListener);


        layoutPhone = (LinearLayout) findViewById(R.id.layout_phone);
        layoutCode = (LinearLayout) findViewById(R.id.layout_code);
        layoutSendCode = (LinearLayout) findViewById(R.id.layout_send_code);
        layoutSendCode.setOnFocusChangeListener(this);
        layoutSendCode.setOnClickListener(this);
        layoutInto = (LinearLayout) findViewById(R.id.layout_into);
        layoutInto.setOnClickListener(this);
        layoutInto.setOnFocusChangeListener(this);
        layoutInto2 = (LinearLayout) findViewById(R.id.layout_into2);
        layoutInto2.setOnClickListener(this);
        layoutInto2.setOnFocusChangeListener(this);
        inputPhone = (EditText) findViewById(R.id.input_phone);
        // Initial focus goes to the phone field so the remote can start typing at once.
        inputPhone.requestFocus();
        inputPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The whole field is read rather than s. Any length other than exactly 11 hides
                // the tick and greys the send button. At 11 the tick shows and focus jumps to the
                // send button, so typing the 11th digit moves the user on. The white look is
                // restored only when the Chinese label equals the literal 重新发送. The views used
                // here are looked up further down in init, which works because the watcher only
                // runs on later edits.
                String phone = inputPhone.getText().toString();
                if (phone.equals("") || phone.length() != 11) {
                    phoneRight.setVisibility(View.INVISIBLE);
                    layoutSendCode.setBackgroundResource(R.drawable.send_cord_sel_nor);
                    txtSendCodeUr.setTextColor(Color.parseColor("#8B8B8B"));
                    txtSendCodeCn.setTextColor(Color.parseColor("#8B8B8B"));
                } else {
                    phoneRight.setVisibility(View.VISIBLE);
                    layoutSendCode.requestFocus();
                    if (txtSendCodeCn.getText().toString().equals("重新发送")){
                        layoutSendCode.setBackgroundResource(R.mipmap.btn_sel);
                        txtSendCodeUr.setTextColor(Color.parseColor("#ffffff"));
                        txtSendCodeCn.setTextColor(Color.parseColor("#ffffff"));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        inputPhone.setOnFocusChangeListener(this);
        inputVerificationCode = (EditText) findViewById(R.id.input_verification_code);
        inputVerificationCode.setOnFocusChangeListener(this);
        // Pressing down from the code field moves focus to the login button.
        inputVerificationCode.setNextFocusDownId(R.id.layout_into);
        inputVerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The login button can take focus only at exactly 6 characters. For example, with
                // 5 digits the D-pad cannot land on it; the sixth digit makes it reachable.
                String code = inputVerificationCode.getText().toString();
                if (code.equals("") || code.length() != 6) {
                    layoutInto.setFocusable(false);
                } else {
                    layoutInto.setFocusable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //获取码
        txtSendCodeUr = (TextView) findViewById(R.id.txt_send_code_ur);
        //跳过
        txt_into2_cn = (TextView) findViewById(R.id.txt_into2_cn);
        txt_into2_ur = (TextView) findViewById(R.id.txt_into2_ur);
        //进入科子
        txt_into_cn = (TextView) findViewById(R.id.txt_into_cn);
        txt_into_ur = (TextView) findViewById(R.id.txt_into_ur);

        txtSendCodeCn = (TextView) findViewById(R.id.txt_send_code_cn);
        phoneRight = (ImageView) findViewById(R.id.phone_right);

    }

    /**
     * 焦点改变时修改背景
     *
     * @param v
     * @param hasFocus 是否有焦点
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each focusable control swaps between a focused background with white text and an
        // unfocused background with grey (#8B8B8B) text. The case is chosen by view id, so a view
        // with any other id keeps its look.
        switch (v.getId()) {
            case R.id.input_phone:
                if (hasFocus) {
                    layoutPhone.setBackgroundResource(R.drawable.round_login_input_bg_focus);
                } else {
                    layoutPhone.setBackgroundResource(R.drawable.round_login_input_bg_unfocus);
                }
                break;
            case R.id.input_verification_code:
                if (hasFocus) {
                    layoutCode.setBackgroundResource(R.drawable.round_login_input_bg_focus);
                } else {
                    layoutCode.setBackgroundResource(R.drawable.round_login_input_bg_unfocus);
                }
                break;
            case R.id.layout_send_code:
                if (hasFocus) {
                    layoutSendCode.setBackgroundResource(R.mipmap.send_cord_sel_btn);
                    txtSendCodeUr.setTextColor(Color.parseColor("#ffffff"));
                    txtSendCodeCn.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    layoutSendCode.setBackgroundResource(R.mipmap.send_cord_sel_nor);
                    txtSendCodeUr.setTextColor(Color.parseColor("#8B8B8B"));
                    txtSendCodeCn.setTextColor(Color.parseColor("#8B8B8B"));
                }
                break;
            case R.id.layout_into:
                if (hasFocus) {
                    layoutInto.setBackgroundResource(R.mipmap.enter_sel_btn);
                    txt_into_cn.setTextColor(Color.parseColor("#ffffff"));
                    txt_into_ur.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    layoutInto.setBackgroundResource(R.mipmap.enter_nor_btn);
                    txt_into_cn.setTextColor(Color.parseColor("#8B8B8B"));
                    txt_into_ur.setTextColor(Color.parseColor("#8B8B8B"));
                }
                break;
            case R.id.layout_into2:
                if (hasFocus) {
                    layoutInto2.setBackgroundResource(R.mipmap.jeep_sel_btn);
                    txt_into2_cn.setTextColor(Color.parseColor("#ffffff"));
                    txt_into2_ur.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    layoutInto2.setBackgroundResource(R.mipmap.jeep_nor_btn);
                    txt_into2_ur.setTextColor(Color.parseColor("#8B8B8B"));
                    txt_into2_cn.setTextColor(Color.parseColor("#8B8B8B"));
                }

            default:
                break;
        }
    }

    /**
     * 根据倒计时状态修改发送验证码按钮
     */
    public void changeGetVerifyBtn() {
        // While the countdown runs, the English label is hidden and the send button loses
        // focusability so the remote cannot press it again. Otherwise the countdown is reset to
        // 60, the timer task is stopped, both labels switch to the white resend text, and the
        // button becomes focusable again.
        if (isTimer) {//倒计时进行中
            txtSendCodeUr.setVisibility(View.GONE);
            layoutSendCode.setFocusable(false);
        } else { //倒计时结束或发送失败
            time = 60;
            TimerTaskUtils.endTimerTask();
            txtSendCodeUr.setVisibility(View.VISIBLE);
            txtSendCodeCn.setText(R.string.cn_re_send_code);
            txtSendCodeUr.setTextColor(Color.parseColor("#ffffff"));
            txtSendCodeCn.setTextColor(Color.parseColor("#ffffff"));
            txtSendCodeUr.setText(R.string.ur_re_send_code);
            layoutSendCode.setFocusable(true);
        }
    }


    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_send_code: //获取验证码
                // The flag is raised before the number is checked, so it is already true when
                // changeGetVerifyBtn runs below.
                isTimer = true;
                String phone = inputPhone.getText().toString();

                if (phone.equals("") || phone.length() != 11) {//验证手机号码是否为11位
                    showToast();
                } else {
                    if (time == 60) {//倒计时没有开启
                        // The countdown starts before the request is sent. The callback posts to
                        // the UI thread because it changes views. At zero it clears isTimer and
                        // restores the button. Otherwise it writes the remaining seconds into the
                        // label, but only while isTimer is still true, so a failed request that
                        // cleared the flag stops the label from counting on.
                        TimerTaskUtils.startTimerTask(time, new TimerTaskUtils.TimerTaskCallBack() {
                            @Override
                            public void onCallBack(final int time) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (time <= 0) {//倒计时完成
                                            isTimer = false;
                                            changeGetVerifyBtn();
                                        } else {
                                            if (isTimer) {
                                                txtSendCodeCn.setText(String.format(getString(R.string.get_second), time));
                                            }
                                        }
                                    }
                                });
                            }
                        });
                        // The request goes out, then changeGetVerifyBtn runs with isTimer true and
                        // disables the button. If the request fails, its callbacks clear isTimer,
                        // end the timer task and restore the button.
                        doGetCode(inputPhone.getText().toString());
                        changeGetVerifyBtn();
                    }
                }
                break;

            case R.id.layout_into://登陆
                String phone2 = inputPhone.getText().toString();
                String verify = inputVerificationCode.getText().toString();
                //上传事件

                BigDataClickModel model = new BigDataClickModel();
                model.setPageId("LoginActivity");
                model.setEventId("sign");
                model.setEventType("eventSign");
                model.setTargetId(phone2);
                model.setTargetName("");
                model.setTargetType("koznak");
                model.setClientTime((int) System.currentTimeMillis());
                ReportBigDataUtils.onClickEvent(model);

                doLoginAndIntoKoznak(phone2, verify);

                break;
            case R.id.layout_into2://跳过登录
                // A skip event has no target id or name; MainActivity then opens without any login
                // call.
                BigDataClickModel model2 = new BigDataClickModel();
                model2.setPageId("LoginActivity");
                model2.setEventId("sign");
                model2.setEventType("eventSign");
                model2.setTargetType("skip");
                model2.setClientTime((int) System.currentTimeMillis());
                ReportBigDataUtils.onClickEvent(model2);

                goToMainActivity2();
                break;
        }

    }

    /**
     * 获取验证码
     *
     * @param phone
     */
    public void doGetCode(String phone) {
        // Returns silently unless the number has exactly 11 characters. The URL is the stored
        // endpoint prefix plus query parameters, and it reads the phone from the input field again
        // rather than from the parameter.
        if (phone.equals("") || phone.length() != 11) {
            return;
        }
        String url = SharedData.getInstance(this).getN1().getN217_a().getUrl() + "nns_func=scaaa_get_verify_code_by_mobile&" + "nns_user_telephone=" + inputPhone.getText().toString();
        HttpUtils.getInstance().getHttpData(url, false, new HttpUtils.HttpCallBack() {
            @Override
            public void onSucceed(String data, int expries) {
                try {
                    // The outcome is taken from result.sub_state. Two codes keep the countdown
                    // running and move focus to the code field. Any other code resets the
                    // countdown, appends the raw code to the Chinese failure text and returns
                    // focus to the phone field. A parse error is only printed, so the countdown
                    // keeps running.
                    String sub = new JSONObject(data).optJSONObject("result").optString("sub_state");
                    switch (sub) {
                        case "300009"://发送成功
                            SelfToast.getInstance(LoginActivity.this).showToast(R.string.ur_send_code_success, R.string.cn_send_code_success);
                            inputVerificationCode.setFocusable(true);
                            inputVerificationCode.requestFocus();
                            break;
                        case "302002"://验证码仍有效
                            SelfToast.getInstance(LoginActivity.this).showToast(
                                    LoginActivity.this.getResources().getString(R.string.ur_verify_code_valid),
                                    LoginActivity.this.getResources().getString(R.string.cn_verify_code_valid));
                            inputVerificationCode.setFocusable(true);
                            inputVerificationCode.requestFocus();
                            break;
                        default:
                            isTimer = false;
                            changeGetVerifyBtn();
                            SelfToast.getInstance(LoginActivity.this).showToast(
                                    LoginActivity.this.getResources().getString(R.string.ur_get_verify_code_failed),
                                    LoginActivity.this.getResources().getString(R.string.cn_get_verify_code_failed) + sub);
                            inputPhone.requestFocus();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(Exception e, int expries) {
                // A network failure ends the countdown at once and lets the user request a code
                // again.
                isTimer = false;
                changeGetVerifyBtn();
                SelfToast.getInstance(LoginActivity.this).showToast(R.string.ur_get_verify_code_failed, R.string.cn_get_verify_code_failed);
                inputPhone.requestFocus();

            }
        });
    }

    /**
     * 登录
     */
    public void doLoginAndIntoKoznak(String phone, String verify) {
        // Both checks must pass (11-character phone, 6-character code) or nothing is sent. The URL
        // carries an empty password parameter along with the device and MAC ids.
        if (phone.equals("") || phone.length() != 11)
            return;
        if (verify.equals("") || verify.length() != 6)
            return;
        String url = SharedData.getInstance(context).getN1().getN215_a().getUrl() + "nns_func=scaaa_user_login&" + "nns_user_id=" + inputPhone.getText().toString() + "&nns_login_type=aaa" + "&nns_code=" + inputVerificationCode.getText().toString() + "&nns_user_password=" + "&nns_device_id=" + deviceId + "&nns_mac_id=" + macId;
        HttpUtils.getInstance().getHttpData(url, false, new HttpUtils.HttpCallBack() {
            @Override
            public void onSucceed(String data, int expries) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Every branch is selected by the string in result.sub_state.
                String sub = jsonObject.optJSONObject("result").optString("sub_state");
                Log.i("TAG", "登录成功后===" + sub);
                switch (sub) {
                    // Both codes take the success path, which copies token, id, avatar, level,
                    // level end time and phone number from the "user" and "auth" objects.
                    case "300000":
                    case "300001":
                        JSONObject user = jsonObject.optJSONObject("user");
                        JSONObject auth = jsonObject.optJSONObject("auth");
                        // onCreate stored an empty UserInfo, so this normally reuses that object;
                        // a new one is made only if none is stored.
                        UserInfo userInfo = SharedData.getInstance(context).getUserInfo();
                        if (userInfo == null)
                            userInfo = new UserInfo();
                        userInfo.setWebToken(auth.optString("web_token", ""));
                        userInfo.setUserId(user.optString("id", ""));
                        userInfo.setUserHead(user.optString("headimgurl", ""));
                        userInfo.setUserLevel((user.optString("user_level", "0")));
                        userInfo.setUserLevelEndTime(user.optString("user_level_end_time", ""));
                        userInfo.setTelephone(user.optString("telephone",""));
                        SharedData.getInstance(context).setUserInfo(userInfo);
                        SharedData.setUserId(userInfo.getUserId());
                        SharedData.setWebToken(userInfo.getWebToken());
                        userInfo.getUserLevel();
                        userInfo.getUserLevelEndTime();
                        // VipInfo is stored only when user_level is not "0"; a missing level also
                        // defaults to "0" and is skipped.
                        if (!user.optString("user_level", "0").equals("0")) {
                            VipInfo vipInfo = new VipInfo();
                            vipInfo.setUserLevel(user.optString("user_level", "0"));
                            vipInfo.setUserLevelEndTime(user.optString("user_level_end_time", ""));
                            SharedData.setVipInfo(vipInfo);
                        }
                        try {
                            // The first entry of user_vip_list then overrides the level and end
                            // time on both UserInfo and VipInfo. If the list is missing or empty,
                            // the resulting null access throws, is caught and ignored, and the
                            // values from the "user" object stay.
                            JSONObject vip = user.optJSONArray("user_vip_list").optJSONObject(0);
                            userInfo.setUserLevel(vip.optString("vip_level", "0"));
                            userInfo.setUserLevelEndTime(vip.optString("end_time", ""));
                            SharedData.getInstance(LoginActivity.this).setUserInfo(userInfo);

                            ReportBigDataUtils.setUserInfo(userInfo);

                            VipInfo vipInfo = new VipInfo();
                            // These keys are read from the first VIP entry.
                            vipInfo.setUserLevel(vip.optString("vip_level", "0"));
                            vipInfo.setUserLevelEndTime(vip.optString("end_time", ""));
                            SharedData.setVipInfo(vipInfo);

                        } catch (Exception e) {

                        }


                        // The user is reported again here, which also covers the case where the
                        // try block stopped before its own report.
                        ReportBigDataUtils.setUserInfo(userInfo);


                        //上传crash
                        ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.CRASH, SharedData.getInstance(null).getCrashInfo());
                        SharedData.getInstance(null).delCrashInfo();
                        // The collection fetch runs asynchronously; navigation below does not wait
                        // for it.
                        getCollection();
                        goToMainActivity();
                        break;
                    case "309001":
                        // The Chinese part is the phone error text joined to sub.
                        SelfToast.getInstance(LoginActivity.this.context).showToast(getString(R.string.ur_phone_error), getString(R.string.cn_phone_error) + sub);
                        // The phone field is cleared and the countdown is reset, so a new code
                        // must be requested for the corrected number.
                        inputPhone.setText("");
                        inputPhone.requestFocus();
                        isTimer = false;
                        changeGetVerifyBtn();
                        break;
                    case "309009"://验证码错误
                        // Only the code field is cleared. The countdown is still reset, so the
                        // send button becomes usable again at once.
                        SelfToast.getInstance(LoginActivity.this.context).showToast(R.string.ur_verify_code_wrong, R.string.cn_verify_code_wrong);
                        inputVerificationCode.setText("");
                        inputVerificationCode.requestFocus();
                        isTimer = false;
                        changeGetVerifyBtn();
                        break;
                    default:
                        // Unknown codes clear the code, move focus to the phone field and show the
                        // raw sub_state appended to the Chinese failure text.
                        SelfToast.getInstance(LoginActivity.this.context).showToast(getString(R.string.ur_login_failed), getString(R.string.cn_login_failed) + sub);
                        inputVerificationCode.setText("");
                        inputPhone.requestFocus();
                        isTimer = false;
                        changeGetVerifyBtn();
                        break;
                }

            }

            @Override
            public void onFailed(Exception e, int expries) {
                // A transport failure resets the same state as the unknown-code branch, but with a
                // plain failure toast.
                inputPhone.requestFocus();
                inputVerificationCode.setText("");
                isTimer = false;
                changeGetVerifyBtn();
                SelfToast.getInstance(context).showToast(R.string.ur_login_failed, R.string.cn_login_failed);
            }
        });
    }


    private void getCollection() {
        new CollectionPresenter(new CollectionInterface() {
            @Override
            public void getCollection(Collection collectionList) {
                // Each favourite item maps its video id to its collection id in SharedData. An
                // empty list stores nothing.
                List<Collection.LBean.IlBean> list = collectionList.getL().getIl();
                for (Collection.LBean.IlBean bean : list){
                    SharedData.getInstance(null).setCollectionId(bean.getArg_list().getVideo_id(),bean.getId());
                }

            }

            @Override
            public void delCollection(ResultCode resultCode) {

            }
        }).getCollection();
    }

    private void goToMainActivity() {
        Log.i("TAG","进入首页"+isRefresh);
        // onBackPressed is called directly, so the Back-key block in onKeyDown does not stop this
        // return to the caller.
        if(isRefresh){
            onBackPressed();
        }else{
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }

    }

    /**
     * The skip path always opens MainActivity, even when the screen was opened for re-login.
     */
    private void goToMainActivity2() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public static void start(Context context){
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Records this screen as the current page id each time the activity becomes visible.
        SharedData.getInstance(null).setPageId("LoginActivity");
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // The search icon opens SearchActivity. The wifi and setting ids open settings: on the
            // "Mstar_MANU" factory build that vendor's settings package is launched, otherwise the
            // system settings action is used. getLaunchIntentForPackage returns null when the
            // package is absent, and the resulting exception is swallowed, so the click does
            // nothing.
            switch(v.getId()){
                case R.id.iv_search:
                    intent.setClass(LoginActivity.this, SearchActivity.class);
                    startActivity(intent);
                    break;

                case R.id.iv_wifi:
                case R.id.setting:

                    try {
                        if (HttpConfig.STATISTICS_FACTORY.equals("Mstar_MANU")) {
                            intent = LoginActivity.this.getPackageManager().getLaunchIntentForPackage("com.android.mstar.stb.settings");
                        } else {
                            intent.setAction("android.settings.SETTINGS");
                        }
                        startActivity(intent);
                    }catch(Exception e){
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared countdown so its callback no longer updates views of a destroyed
        // screen.
        TimerTaskUtils.endTimerTask();

    }

    //页面统计
    @Override
    public void onResume() {
        super.onResume();
        // Page-timing calls are paired with onPause so both the analytics agent and
        // ReportBigDataUtils see when this page starts and ends.
        MobclickAgent.onResume(this);
        ReportBigDataUtils.onPageStart("LoginAcitivity",new HashMap<>());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        ReportBigDataUtils.onPageEnd("LoginAcitivity",new HashMap<>());
    }

}
