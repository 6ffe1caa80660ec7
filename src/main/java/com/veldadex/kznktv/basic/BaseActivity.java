/*
 * Base screen that wraps every subclass layout in one shared frame. The frame holds a nav bar, a
 * network-error panel, a loading spinner, a background image and a configurable promotional icon.
 * setContentView inflates the frame, puts the subclass layout inside ll_content and sends every
 * nav button to one shared click listener. The show/hide methods switch these panels against the
 * content. On stop, the activity checks whether the whole app has left the foreground; if so it
 * stops the heartbeat and sets isFromBack, and the next onResume starts the heartbeat again. Each
 * started activity is registered with AppManager and removed on destroy.
 */
package com.veldadex.kznktv.basic;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.config.HttpConfig;
import com.veldadex.kznktv.interfaces.OnConfirmClickListener;
import com.veldadex.kznktv.selfview.DynamicPayDialog;
import com.veldadex.kznktv.selfview.LoginDialog;
import com.veldadex.kznktv.statistics.HeartUtils;
import com.veldadex.kznktv.ui.personal.OrderActivityNew;
import com.veldadex.kznktv.ui.personal.hisllect.HisllectActivity;
import com.veldadex.kznktv.ui.search.SearchActivity;
import com.veldadex.kznktv.ui.videoplay.VideoInfoActivity;
import com.veldadex.kznktv.utils.AnimationsUtils;
import com.veldadex.kznktv.utils.AppManager;
import com.veldadex.kznktv.utils.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description ：容器Activity
 */

public class BaseActivity extends Activity {
    /**
     * Holds the subclass layout. The network-error methods swap it with netErrorView.
     */
    private LinearLayout content;
    /**
     * These views are set only in setContentView. The show/hide methods dereference them, so they
     * must not be called before it.
     */
    public View container, netErrorView, loadingView;
    public View ivSearch;
    private SimpleDraweeView imgBg;
    public SimpleDraweeView draweeView;
    private ImageView imgLoading;
    public ImageView iv_history, iv_collect, iv_wifi;
    /**
     * Created by showSystemTime and cancelled in onStop.
     */
    private Timer timer;
    /**
     * Null until showNetErrorView supplies it, so a reload click before then does nothing.
     */
    private NetErrorViewListener netErrorViewListener;//网络错误模块点击刷新监听
    public interface NetErrorViewListener {
        void clickRefresh();
    }

    public String name = "default";
    /**
     * Set in onStop when the app is no longer in the foreground. The next onResume reads and
     * clears it, so the heartbeat restarts once per return.
     */
    private Boolean isFromBack = false;
    /**
     * Kept so that showLoginDialog does not make a second dialog while one is still showing.
     */
    private LoginDialog dialog1;
    @Override
    public void setContentView(int layoutResID) {
        container = View.inflate(this, R.layout.activity_base, null);
        netErrorView = container.findViewById(R.id.empty_layout);
        loadingView = container.findViewById(R.id.rl_loading);
        imgLoading = container.findViewById(R.id.img_loading);
        content = container.findViewById(R.id.ll_content);
        // The layout is inflated with no parent, so the layout params on its XML root are dropped
        // and addView gives it default params. setContentFullScreen exists to fix this.
        View rootView = View.inflate(this, layoutResID, null);
        content.addView(rootView);
        // The frame, not the subclass layout, becomes the window content, so findViewById finds
        // views from both.
        super.setContentView(container);

        container.findViewById(R.id.iv_search).setOnClickListener(onClickListener);
        iv_history = container.findViewById(R.id.iv_history);
        iv_history.setOnClickListener(onClickListener);
        iv_collect = container.findViewById(R.id.iv_collect);
        iv_collect.setOnClickListener(onClickListener);
        iv_wifi = container.findViewById(R.id.iv_wifi);
        iv_wifi.setOnClickListener(onClickListener);
        container.findViewById(R.id.setting).setOnClickListener(onClickListener);
        container.findViewById(R.id.reload).setOnClickListener(onClickListener);
        imgBg = container.findViewById(R.id.img_bg);
        // The background URL from config is loaded only when it is not empty; otherwise the
        // layout's own background stays.
        if (!HttpConfig.BACKGROUND_URL.equals("")){
            ImageUtils.loadImage(HttpConfig.BACKGROUND_URL,imgBg);
        }
        ivSearch = container.findViewById(R.id.iv_search);
        // The search icon is made visible only when isExamine is set; otherwise it keeps the
        // visibility given in the layout.
        if(HttpConfig.isExamine) {
            ivSearch.setVisibility(View.VISIBLE);
        }
        ivSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                Log.e("keyCode", keyCode + "");
                return false;
            }
        });
        draweeView = container.findViewById(R.id.image_dynamic_icon);
        if(!HttpConfig.isExamine) {
            draweeView.setVisibility(View.GONE);
        }
        // This scale-on-focus listener stays only when HOME_DYNAMIC is not applied. When it is
        // applied, the listener set below replaces this one.
        draweeView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    AnimationsUtils.startAnimation(view, 1.1f);
                } else {
                    AnimationsUtils.startAnimation(view, 1.0f);
                }
            }
        });
        // HOME_DYNAMIC is JSON with type, imageUrl, activity, value and imageFocusUrl. If it is
        // empty, if isExamine is off, or if parsing fails, the icon is hidden and made
        // unfocusable.
        if(!HttpConfig.HOME_DYNAMIC.equals("")&& (HttpConfig.isExamine)){
            try{
                JSONObject jsonObject=new JSONObject(HttpConfig.HOME_DYNAMIC);
                final String type=jsonObject.optString("type","");
                final String imgUrl=jsonObject.optString("imageUrl","");
                final String activity=jsonObject.optString("activity","");
                final String value=jsonObject.optString("value","");
                ImageUtils.loadImage(imgUrl,draweeView);
                final String  imageFocusUrl=jsonObject.optString("imageFocusUrl","");
                // optString with a default never returns null here, so in practice only an empty
                // imageUrl hides the icon.
                if(imgUrl==null||imgUrl.equals("")){
                    draweeView.setFocusable(false);
                    draweeView.setVisibility(View.GONE);
                }
                // This replaces the scale listener above: on focus the icon swaps to
                // imageFocusUrl, and on blur it goes back to imageUrl.
                draweeView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (hasFocus) {
                            ImageUtils.loadImage(imageFocusUrl,draweeView);
                        }else {
                            ImageUtils.loadImage(imgUrl,draweeView);

                        }
                    }
                });
                draweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no stored user id, the login dialog is shown instead of going to
                        // any page.
                        if (SharedData.getUserId().isEmpty()){
                            showLoginDialog();
                        }else{
                            // Only three combinations do anything. Type "0" with OrderActivity
                            // opens the order page with show=false. Type "0" with
                            // VideoInfoActivity and a non-empty value opens that video. Type "8"
                            // with Pay and a non-empty value builds a DynamicPayDialog. Every
                            // other combination is ignored.
                            if(type.equals("0")&&activity.equals("OrderActivity")){
                                Intent intent=new Intent(BaseActivity.this,OrderActivityNew.class);
                                intent.putExtra("show",false);
                                startActivity(intent);
                            }
                            else if (type.equals("0")&&activity.equals("VideoInfoActivity")&&!value.equals("")){
                                Intent intent = new Intent(BaseActivity.this, VideoInfoActivity.class);//页面跳转
                                intent.putExtra("videoId", value);
                                startActivity(intent);
                                // This screen is closed after the video page starts, so Back from
                                // the video does not return here.
                                finish();
                            }
                            else if (type.equals("8")&&activity.equals("Pay")&&!value.equals("")){
                                new DynamicPayDialog(BaseActivity.this,value);
                            }
                        }
                    }
                });
            }catch (JSONException je){
                draweeView.setVisibility(View.GONE);
                draweeView.setFocusable(false);
            }
        }else{
            draweeView.setVisibility(View.GONE);
            draweeView.setFocusable(false);
        }
    }
    /**
     * A new LoginDialog is built only when none exists or the last one is no longer showing. Its
     * callbacks do nothing except log the refresh values.
     */
    private void showLoginDialog(){

        if (dialog1 == null || !dialog1.isShowing()) {
            dialog1 = new LoginDialog(this);
            dialog1.setOnConfirmClickListener(new OnConfirmClickListener() {

                @Override
                public void onClick(int position) {
                }

                @Override
                public void onClickdetype(String str) {

                }

                @Override
                public void VideoClickBack() {

                }

                @Override
                public void LoginRefresh(String refresh1, String refresh2) {
                    Log.i("TAG","开始刷新==="+refresh1+refresh2);
                }

            });
        }
    }
    /**
     * Makes the subclass root fill the frame again after its XML params were dropped. It does
     * nothing before setContentView has added a child.
     */
    protected void setContentFullScreen() {
        if (content.getChildCount() > 0) {
            content.getChildAt(0).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setNavBarVisible(boolean isVisible) {
        // The null check lets this be called before setContentView without crashing.
        if (null != container) {
            View navView = container.findViewById(R.id.rl_nav);
            if (isVisible) navView.setVisibility(View.VISIBLE);
            else navView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示网络错误
     */
    public void showNetErrorView(NetErrorViewListener netErrorViewListener) {
        this.netErrorViewListener = netErrorViewListener;
        netErrorView.setVisibility(View.VISIBLE);
        content.setVisibility(View.GONE);
    }

    /**
     * 隐藏网络错误
     */
    public void hiddenNetErrorView() {
        netErrorView.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
    }


    /**
     * The rotate animation is loaded again on each call; hiddenLoadingView clears it from the
     * spinner.
     */
    public void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        final RotateAnimation loadDrawable = (RotateAnimation) AnimationUtils.loadAnimation(this,
                R.anim.roate);
        imgLoading.startAnimation(loadDrawable);
    }//隐藏加载页面

    public void hiddenLoadingView() {
        loadingView.setVisibility(View.GONE);
        imgLoading.clearAnimation();
    }

    /**
     * Updates tv_time at once and then every 1000 ms. Formatting runs on the Timer thread and
     * setText is posted to the UI thread. tv_time is found through the window content, so
     * setContentView must come first.
     */
    public void showSystemTime() {
        final TextView tvTime = findViewById(R.id.tv_time);
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd   HH:mm");
                final String date = sDateFormat.format(new Date());
                BaseActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvTime.setText(date);
                    }
                });

            }
        }, 0, 1000);
    }

    // 点击事件监听
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // All nav buttons share this listener, and the action is chosen by view id.
            switch (v.getId()) {
                case R.id.iv_search:
                    intent.setClass(BaseActivity.this, SearchActivity.class);
                    startActivity(intent);
                    break;
                // History and favourites both open HisllectActivity: false selects history and
                // true selects favourites. Both need a logged-in user.
                case R.id.iv_history:
                    if (SharedData.getUserId().isEmpty()){
                        showLoginDialog();
                    }else {
                        HisllectActivity.INSTANCE.startActivity(BaseActivity.this, false);
                    }
                    break;
                case R.id.iv_collect:
                    if (SharedData.getUserId().isEmpty()){
                        showLoginDialog();
                    }else {
                        HisllectActivity.INSTANCE.startActivity(BaseActivity.this, true);
                    }
                    break;
                // Wi-Fi and settings both open system settings. On the Mstar_MANU factory build,
                // the vendor settings package is launched instead. getLaunchIntentForPackage
                // returns null when that package is absent, and the catch keeps the failed start
                // from ending the click with a crash.
                case R.id.iv_wifi:
                case R.id.setting:
                    try {
                        if(HttpConfig.STATISTICS_FACTORY.equals("Mstar_MANU")){
                            intent=getPackageManager().getLaunchIntentForPackage("com.android.mstar.stb.settings");

                        }else{
                            intent.setAction(Settings.ACTION_SETTINGS);
                        }
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                    break;
                case R.id.reload:
                    if (netErrorViewListener != null) {
                        netErrorViewListener.clickRefresh();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Every started activity is registered here, and onDestroy removes it.
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFromBack) {
            isFromBack = false;
            // The heartbeat restarts with argument 30 only when returning from background, not on
            // every resume.
            HeartUtils.startHeart(30);
            Log.i("activity", "fromBackground");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A stop from moving to another screen of this app keeps the heartbeat running. Only
        // leaving the app stops it. The clock timer is cancelled on every stop.
        if (!isAppOnForeground()) {
            isFromBack = true;
            HeartUtils.stopHeart();
            Log.i("activity", "isBackground");
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }

    /**
     * check whether the app is visible to the user.
     */
    private boolean isAppOnForeground() {
        // The app counts as in the foreground only if a running process with this package name has
        // IMPORTANCE_FOREGROUND. A null process list counts as background.
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;

    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that AUDIO_SERVICE comes from the application context instead
        // of this activity. All other services are looked up the normal way.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }
}
