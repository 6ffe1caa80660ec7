/*
 * Shows a full-screen splash animation while the app records device identifiers, starts a
 * heartbeat and waits for a network connection before requesting N1 data. The presenters report
 * back through the interface callbacks on this activity. N1 success stores the data and starts the
 * N3a2 and N41 requests. The N41 outcome, or getShowInputNum, ends in doRefreshOrLogin, which
 * opens the main, login or first-player screen and finishes this one. N1 failure shows an error
 * panel with reload, system-settings and network-test buttons.
 */
package com.veldadex.kznktv.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.config.HttpConfig;
import com.veldadex.kznktv.interfaces.CollectionInterface;
import com.veldadex.kznktv.interfaces.IN1Interface;
import com.veldadex.kznktv.interfaces.IN3a2Interface;
import com.veldadex.kznktv.model.Collection;
import com.veldadex.kznktv.model.N1Info;
import com.veldadex.kznktv.model.N3a2Info;
import com.veldadex.kznktv.model.ResultCode;
import com.veldadex.kznktv.model.UserInfo;
import com.veldadex.kznktv.presenter.CollectionPresenter;
import com.veldadex.kznktv.presenter.N1Presenter;
import com.veldadex.kznktv.presenter.N3a2Presenter;
import com.veldadex.kznktv.presenter.N41Presenter;
import com.veldadex.kznktv.selfview.AppFinishDialog;
import com.veldadex.kznktv.selfview.DoubleTextView;
import com.veldadex.kznktv.statistics.HeartUtils;
import com.veldadex.kznktv.statistics.ReportBigDataUtils;
import com.veldadex.kznktv.ui.personal.NetTestActivity;
import com.veldadex.kznktv.utils.GetDeviceIdUtils;
import com.veldadex.kznktv.utils.RefreshTokenUtils;
import com.veldadex.kznktv.utils.SystemUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;

public class LauncherActivity extends Activity implements IN1Interface, IN3a2Interface, View.OnClickListener, View.OnFocusChangeListener, N41Presenter.IN41Interface {

    private Boolean isNeedUpdate = false;
    private N1Presenter n1Presenter;
    private SimpleDraweeView mLauncherIcon;
    private Bitmap bitmap;
    private Bitmap bitmap1;
    private String macId, deviceId;
    private N41Presenter n41Presenter;
    /**
     * Holds the most recently created exit dialog, so a repeated back press can see whether one is
     * already showing.
     */
    private AppFinishDialog dialog;

    /**
     * Back presses go to the exit dialog instead of finishing the activity directly.
     */
    @Override
    public void onBackPressed() {
        showFinishiDialog();
    }


    /**
     * Returns early while the previous dialog is still showing; otherwise it replaces the field
     * with a new AppFinishDialog bound to this activity.
     */
    private void showFinishiDialog() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new AppFinishDialog(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);

        mLauncherIcon = findViewById(R.id.launcher_icon);
        // The view is sized to the full screen width and height before the drawable is set.
        mLauncherIcon.getLayoutParams().width = SystemUtils.getScreenWidth(this);
        mLauncherIcon.getLayoutParams().height = SystemUtils.getScreenHeight(this);
        mLauncherIcon.setImageResource(R.drawable.launcher_item);
        // The cast requires launcher_item to resolve to an AnimationDrawable, and a frame
        // animation does not run until start() is called.
        AnimationDrawable drawable = (AnimationDrawable)mLauncherIcon.getDrawable();
        drawable.start();

        // Takes the MAC of an interface whose name matches eth followed by digits. A lowercased
        // copy becomes the stored device id, and the analytics device id is stored with a "UM_"
        // prefix.
        macId = GetDeviceIdUtils.getMacLevel9("eth[0-9]+");
        deviceId = macId.toLowerCase();
        SharedData.getInstance(getApplicationContext()).setDeviceId(deviceId);
        String umDeviceId = "UM_" + DeviceConfig.getDeviceId(this);
        SharedData.getInstance(getApplicationContext()).setUmDeviceId(umDeviceId);
        HeartUtils.startHeart(30);
        n1Presenter = new N1Presenter(this);
        n41Presenter = new N41Presenter(this);
        // The first network check runs 2000 ms later; netHandler then drives the retries.
        netHandler.sendEmptyMessageDelayed(0, 2000);
        // The three error-panel buttons share this activity as their click and focus listener.
        findViewById(R.id.launcher_data_exception_reload).setOnClickListener(this);
        findViewById(R.id.launcher_data_exception_reload).setOnFocusChangeListener(this);
        findViewById(R.id.launcher_data_exception_setting).setOnClickListener(this);
        findViewById(R.id.launcher_data_exception_setting).setOnFocusChangeListener(this);
        findViewById(R.id.launcher_data_exception_nettest).setOnClickListener(this);
        findViewById(R.id.launcher_data_exception_nettest).setOnFocusChangeListener(this);
    }


    /**
     * Counts the checks that found no network; this code only ever increments it.
     */
    private int netErrorCount = 0;
    /**
     * Overriding dispatchMessage means every message, whatever its what value, triggers exactly
     * one connectivity check.
     */
    protected Handler netHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (SystemUtils.hasNet(LauncherActivity.this)) {
                n1Presenter.getN1();
            } else {
                netErrorCount = netErrorCount + 1;
                // With a 2000 ms delay, 15 failed checks take about 30 seconds. On the 15th, the
                // error panel is shown instead of scheduling another check, so polling stops.
                if (netErrorCount == 15) { //15次30秒
                    getN1Failed(null, 0);
                } else {
                    netHandler.sendEmptyMessageDelayed(0, 2000);
                }
            }
        }
    };

    @Override
    public void getN1Successful(N1Info info) {
        SharedData.getInstance(null).setN1(info);
        // N3a2 and N41 start together once N1 is stored. Only N41's callbacks move navigation
        // forward; the N3a2 result is simply stored.
        N3a2Presenter n3a2Presenter = new N3a2Presenter(this);
        n3a2Presenter.getN3a2();
        n41Presenter.getN41();
    }

    @Override
    public void getN1Failed(Exception e, int errorCode) {
        // Reads the MAC again, without lowercasing it, so the device id can be shown on the error
        // panel.
        String macId = GetDeviceIdUtils.getMacLevel9("eth[0-9]+");
        ((TextView) findViewById(R.id.launcher_devices_id)).setText(macId);
        DoubleTextView tv_hint_info = findViewById(R.id.tv_hint_info);
        tv_hint_info.setVisibility(View.VISIBLE);
        tv_hint_info.setCNText(R.string.no_net_c);
        tv_hint_info.setURText(R.string.no_net_u);
        findViewById(R.id.launcher_empty_layout).setVisibility(View.VISIBLE);
        // Focus goes to reload so a remote's D-pad starts on that button.
        findViewById(R.id.launcher_data_exception_reload).requestFocus();
    }

    @Override
    public void getN3a2Successful(N3a2Info info) {
        SharedData.getInstance(null).setN3a2(info);
    }

    @Override
    public void getN3aFailed(Exception e, int errorCode) {

    }

    /**
     * Success and failure of N41 both lead to doRefreshOrLogin, so an N41 failure does not stop
     * startup.
     */
    @Override
    public void getN41Successful() {
        doRefreshOrLogin();
    }

    @Override
    public void getShowInputNum() {

        // A non-empty stored value becomes BUSS_ID. isExamine is then taken from whichever of the
        // examine and verification objects has a matching businessid, defaulting to false when the
        // key is absent.
        if (!SharedData.getIsExamine().equals("")) {
            HttpConfig.BUSS_ID = SharedData.getIsExamine();
            if (HttpConfig.BUSS_ID.equals(HttpConfig.examine.optString("businessid", ""))) {
                HttpConfig.isExamine = HttpConfig.examine.optBoolean("isexamine", false);
            }
            // This check runs after the examine check, so if both business ids match,
            // verification's flag is the one kept.
            if (HttpConfig.BUSS_ID.equals(HttpConfig.verification.optString("businessid", ""))) {
                HttpConfig.isExamine = HttpConfig.verification.optBoolean("isexamine", false);
            }
            doRefreshOrLogin();
        } else {
            // With no stored value, ExamineActivity opens and the launcher finishes.
            startActivity(new Intent(this, ExamineActivity.class));
            finish();
        }
    }

    @Override
    public void getN41Failed(Exception e, int errorCode) {
        doRefreshOrLogin();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // When focused, all three buttons use none_refresh_btn. When focus leaves, reload and
        // setting switch to none_set_btn, while nettest keeps none_refresh_btn.
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.launcher_data_exception_nettest:
                    v.setBackgroundResource(R.drawable.none_refresh_btn);
                    break;
                case R.id.launcher_data_exception_reload:
                    v.setBackgroundResource(R.drawable.none_refresh_btn);
                    break;
                case R.id.launcher_data_exception_setting:
                    v.setBackgroundResource(R.drawable.none_refresh_btn);
                    break;
            }
        } else {
            switch (v.getId()) {
                case R.id.launcher_data_exception_nettest:
                    v.setBackgroundResource(R.drawable.none_refresh_btn);
                    break;
                case R.id.launcher_data_exception_reload:
                    v.setBackgroundResource(R.drawable.none_set_btn);
                    break;
                case R.id.launcher_data_exception_setting:
                    v.setBackgroundResource(R.drawable.none_set_btn);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.launcher_data_exception_nettest:
                startActivity(new Intent().setClass(this, NetTestActivity.class));
                break;
            case R.id.launcher_data_exception_reload:
                // Hides the panel and issues a fresh N1 request on a new presenter. Results come
                // back to this activity's callbacks, so another failure shows the panel again.
                findViewById(R.id.launcher_empty_layout).setVisibility(View.GONE);
                N1Presenter n1Presenter = new N1Presenter(this);
                n1Presenter.getN1();
                break;
            case R.id.launcher_data_exception_setting:
                try {
                    Intent intent = new Intent();
                    // When the factory is "Mstar_MANU", the vendor settings package's launch
                    // intent is used; otherwise the generic settings action is used. Any exception
                    // from startActivity, such as no matching activity, is swallowed and the user
                    // stays on this screen.
                    if (HttpConfig.STATISTICS_FACTORY.equals("Mstar_MANU")){
                        intent = getPackageManager().getLaunchIntentForPackage("com.android.mstar.stb.settings");
                    } else {
                        intent.setAction("android.settings.SETTINGS");
                    }
                    startActivity(intent);
                } catch (Exception e) {

                }
                break;
        }
    }

    /**
     * 刷新登录态或登录
     */
    private void doRefreshOrLogin() {
        // A refresh is attempted only when a user is stored with both a non-empty user id and a
        // non-empty web token; anything else goes straight to login.
        UserInfo userInfo = SharedData.getInstance(this).getUserInfo();
        if (userInfo != null && userInfo.getUserId() != null && !userInfo.getUserId().equals("")
                && userInfo.getWebToken() != null && !userInfo.getWebToken().equals("")) {
            doRefreshToken();
        } else {
            goToLoginActivity();
        }
    }


    /**
     * 刷新登录态
     */
    private void doRefreshToken() {
        RefreshTokenUtils.getInstance().doRefreshToken(this, new RefreshTokenUtils.RefreshTokenListener() {
            @Override
            public void refreshResult(boolean isSuccess) {
                if (isSuccess) {
                    goToMainActivity();
                } else {
                    // On a failed refresh, the stored user and the static id and token are cleared
                    // before login, so no stale credentials remain.
                    SharedData.getInstance(getApplicationContext()).setUserInfo(new UserInfo());
                    SharedData.setUserId("");
                    SharedData.setWebToken("");
                    goToLoginActivity();
                }
            }
        });
    }

    /**
     * 跳转登录页
     */
    private void goToLoginActivity() {
        // The first-launch flag is cleared before FirstPlayerActivity starts, so that screen
        // appears only while the flag is still set. Both branches finish the launcher so back does
        // not return to it.
        if (SharedData.getIsFirstLaunch1()) {
            SharedData.setIsFirstLaunch1(false);
            startActivity(new Intent(this, FirstPlayerActivity.class));
            finish();
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    /**
     * 跳转主页
     */
    private void goToMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void getCollection() {
        CollectionPresenter presenter = new CollectionPresenter(new CollectionInterface() {
            @Override
            public void getCollection(Collection collection) {
                // Each returned entry is stored as a mapping from its video id to its collection
                // entry id.
                for (Collection.LBean.IlBean il : collection.getL().getIl()) {
                    SharedData.getInstance(null).setCollectionId(il.getArg_list().getVideo_id(), il.getId());
                }
            }

            @Override
            public void delCollection(ResultCode result) {
            }
        });
        presenter.getCollection();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The page id is recorded on every start, including a return from NetTestActivity.
        SharedData.getInstance(null).setPageId("LauncherActivity");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics resume and pause are paired with page start and end reports, and both reports
        // send empty parameter maps.
        MobclickAgent.onResume(this);
        ReportBigDataUtils.onPageStart("LauncherActivity", new HashMap<>());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        ReportBigDataUtils.onPageEnd("LauncherActivity", new HashMap<>());
    }

}
