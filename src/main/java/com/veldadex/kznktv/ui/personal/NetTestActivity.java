/*
 * Runs two network diagnostics chosen from a start menu: a download speed test and a staged
 * connectivity check, each shown in its own panel. For the speed test, a file download tagged
 * 200000 runs while NetSpeedTimer posts a reading each second to netSpeedHandler, which displays
 * it and stores positive values in speedArray. finishSpeedTest shows the integer average when the
 * download succeeds or fails, or when mhandler's 20-second timeout cancels it. The connectivity
 * check requests a public site for row one, then connectHandler chains delayed messages from case
 * 2 to case 5, each marking a later row. isFirstpage lets the back key return to the menu before
 * it closes the activity.
 */
package com.veldadex.kznktv.ui.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.basic.BaseActivity;
import com.veldadex.kznktv.config.HttpConfig;
import com.veldadex.kznktv.selfview.DoubleTextView;
import com.veldadex.kznktv.statistics.BigDataClickModel;
import com.veldadex.kznktv.statistics.ReportBigDataUtils;
import com.veldadex.kznktv.utils.ImageUtils;
import com.veldadex.kznktv.utils.NetSpeed;
import com.veldadex.kznktv.utils.NetSpeedTimer;
import com.veldadex.okhttputils.OkHttpUtils;
import com.veldadex.okhttputils.callback.FileCallBack;
import com.veldadex.okhttputils.callback.StringCallback;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class NetTestActivity extends BaseActivity implements View.OnClickListener {

    /**
     * True while the menu panel is showing. Both start methods clear it, and onBackPressed reads
     * it to choose between closing the activity and going back to the menu.
     */
    private Boolean isFirstpage = true;

    /**
     * Menu, connectivity and speed panels; onClick and onBackPressed always leave exactly one of
     * the three visible.
     */
    private View netView;
    private View connectView;
    private View speedView;

    private View toSpeedView;
    private View toConnectView;

    private DoubleTextView tvTitle;
    private TextView tvSpeed;
    private DoubleTextView tvSpeedResult;

    private NetSpeedTimer netSpeedTimer;

    private SimpleDraweeView speedGif;

    /**
     * Positive per-second speed readings in kb/s, averaged by averageSpeed and cleared at the
     * start of each speed test.
     */
    private List<Integer> speedArray;

    /**
     * Static, so every instance of this class shares them; initView replaces both with handlers
     * bound to the newest instance's views.
     */
    private static Handler connectHandler;
    private static Handler netSpeedHandler;

    private TextView tvConnectInfo1;
    private TextView tvConnectInfo2;
    private TextView tvConnectInfo3;
    private TextView tvConnectInfo4;
    private TextView tvConnectInfo5;
    private TextView tvConnectInfo6;
    private TextView tvConnectInfo7;

    private ImageView imgInfo1;
    private ImageView imgInfo2;
    private ImageView imgInfo3;
    private ImageView imgInfo4;
    private ImageView imgInfo5;
    private ImageView imgInfo6;
    private ImageView imgInfo7;

    /**
     * Handles only what 0, the 20-second timeout posted by startSpeedTest: it cancels the
     * unfinished download and shows a result built from whatever readings were collected so far.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                // This tag must match the one set on the download request in startSpeedTest, or
                // the cancel has no effect.
                OkHttpUtils.getInstance().cancelTag(200000);
                finishSpeedTest();
            }
        }
    };

    private BigDataClickModel bigDataClickModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_test);
        // One model is reused for every click report; onClick overwrites its event fields before
        // each report.
        bigDataClickModel = new BigDataClickModel();
        bigDataClickModel.setPageId("SetActivity");
        showSystemTime();
        initView();
    }

    private void initView() {
        netView = findViewById(R.id.layout_net);
        connectView = findViewById(R.id.layout_net_connect);
        speedView = findViewById(R.id.layout_net_speed);

        toSpeedView = findViewById(R.id.tv_to_speed);
        toConnectView = findViewById(R.id.tv_to_connect);

        tvTitle = findViewById(R.id.tv_net_title);

        toSpeedView.setOnClickListener(this);
        toConnectView.setOnClickListener(this);

        toSpeedView.requestFocus();

        speedArray = new ArrayList<>(0);

        // Overrides dispatchMessage, so every message lands here whatever its what value. The text
        // is shown as received, then the " kb/s" suffix is stripped before parsing: "512 kb/s"
        // stores 512, "0 kb/s" is shown but not stored, and text in any other form fails to parse
        // and is dropped silently.
        netSpeedHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                String str = msg.obj.toString();
                tvSpeed.setText(str);

                try {
                    Log.i("speed", str);

                    int speed = Integer.parseInt(str.replace(" kb/s", ""));
                    Log.i("speed", speed + "");
                    if (speed > 0) {

                        speedArray.add(speed);
                    }
                } catch (Exception e) {
                }
            }
        };
        // The timer is only configured here: it reports at once (delay 0) and then every 1000 ms
        // with what 0. startSpeedTest starts it, and the callbacks and onBackPressed stop it.
        netSpeedTimer = new NetSpeedTimer(this, new NetSpeed(), netSpeedHandler)
                .setDelayTime(0).setHanderWhat(0).setPeriodTime(1000);

        // Each case sets one row's icon, turns its text white and usually schedules the next case.
        // startConnectTest enters at case 2, so the run is 2, 3, 4, 5.
        connectHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {

                switch (msg.what) {
                    case 0:
                        // Case 0 marks row two as right and schedules case 1 after 2.5 s.
                        imgInfo2.setImageResource(R.drawable.right);
                        tvConnectInfo2.setTextColor(getResources().getColor(R.color.white));
                        connectHandler.sendEmptyMessageDelayed(1, 2500);
                        break;

                    case 1:
                        connectHandler.sendEmptyMessageDelayed(2, 1500);
                        // Case 1 marks row three with the wrong icon without checking anything,
                        // and schedules case 2 after 1.5 s.
                        imgInfo3.setImageResource(R.drawable.wrong);
                        tvConnectInfo3.setTextColor(getResources().getColor(R.color.white));
                        break;

                    case 2:
                        // This is a live request to the app's own server, and its outcome sets row
                        // four. Both callbacks move on to case 3 after 1.5 s, so a failure does
                        // not stop the chain.
                        OkHttpUtils
                                .get()
                                .url(HttpConfig.BASE_URL)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        imgInfo4.setImageResource(R.drawable.wrong);
                                        tvConnectInfo4.setTextColor(getResources().getColor(R.color.white));
                                        connectHandler.sendEmptyMessageDelayed(3, 1500);
                                    }

                                    @Override
                                    public void onResponse(Call call, String response, int id) {
                                        imgInfo4.setImageResource(R.drawable.right);
                                        tvConnectInfo4.setTextColor(getResources().getColor(R.color.white));
                                        connectHandler.sendEmptyMessageDelayed(3, 1500);
                                    }
                                });
                        break;

                    case 3:
                        // Rows five to seven are marked right on a timer alone (1 s, then 2 s),
                        // with no request behind them.
                        imgInfo5.setImageResource(R.drawable.right);
                        tvConnectInfo5.setTextColor(getResources().getColor(R.color.white));
                        connectHandler.sendEmptyMessageDelayed(4, 1000);
                        break;

                    case 4:
                        imgInfo6.setImageResource(R.drawable.right);
                        tvConnectInfo6.setTextColor(getResources().getColor(R.color.white));
                        connectHandler.sendEmptyMessageDelayed(5, 2000);
                        break;

                    case 5:
                        imgInfo7.setImageResource(R.drawable.right);
                        tvConnectInfo7.setTextColor(getResources().getColor(R.color.white));
                        break;
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_to_speed:
                bigDataClickModel.setEventId("network1");
                bigDataClickModel.setEventType("eventNetwork1");
                bigDataClickModel.setTargetId("");
                bigDataClickModel.setTargetName("");
                bigDataClickModel.setTargetType("confirm");
                bigDataClickModel.setClientTime((int) System.currentTimeMillis());
                ReportBigDataUtils.onClickEvent(bigDataClickModel);
                netView.setVisibility(View.GONE);
                connectView.setVisibility(View.GONE);
                speedView.setVisibility(View.VISIBLE);
                startSpeedTest();
                break;

            case R.id.tv_to_connect:
                bigDataClickModel.setEventId("network2");
                bigDataClickModel.setEventType("eventNetwork2");
                bigDataClickModel.setTargetId("");
                bigDataClickModel.setTargetName("");
                bigDataClickModel.setTargetType("confirm");
                bigDataClickModel.setClientTime((int) System.currentTimeMillis());
                ReportBigDataUtils.onClickEvent(bigDataClickModel);
                netView.setVisibility(View.GONE);
                connectView.setVisibility(View.VISIBLE);
                speedView.setVisibility(View.GONE);
                startConnectTest();
                break;

            default:
                break;
        }
    }

    private void startSpeedTest() {
        isFirstpage = false;
        initSpeedView();
        // Clearing after starting the timer is still in time: the handler was created on the main
        // thread, so no reading can be dispatched until this method returns.
        netSpeedTimer.startSpeedTimer();
        speedArray.clear();

        // The download is saved as "test" under the cache directory. Only the readings taken while
        // it runs are used, not the file.
        String mSavePath = NetTestActivity.this.getCacheDir().getAbsolutePath() + "/download/";

        // The 200000 tag lets mhandler cancel this request when the timeout fires.
        OkHttpUtils.get().tag(200000).url(HttpConfig.NET_TEST_URL).build()
                .execute(new FileCallBack(mSavePath, "test") {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("speedTest", "onError---" + e.getMessage());
                        netSpeedTimer.stopSpeedTimer();

                        finishSpeedTest();
                    }

                    @Override
                    public void onResponse(Call call, File response, int id) {
                        Log.d("speedTest", "onResponse---" + response.getAbsolutePath());
                        netSpeedTimer.stopSpeedTimer();
                        finishSpeedTest();
                    }
                });
        // Dropping any pending timeout from an earlier run makes only this run's 20-second limit
        // apply.
        mhandler.removeMessages(0);
        mhandler.sendEmptyMessageDelayed(0, 20 * 1000);
    }

    /**
     * Hides the live reading, swaps the animation for the success image and puts the average into
     * both language strings through their format resources.
     */
    private void finishSpeedTest() {

        tvSpeed.setVisibility(View.GONE);

        // ImageUtils.loadImage puts a drawable resource into the Fresco view.
        ImageUtils.loadImage(R.drawable.pingbox_succs, speedGif);

        String speed = "" + averageSpeed();

        tvSpeedResult.setCNText((String.format(getResources().getString(R.string.net_speed_test_result_cn), speed)));
        tvSpeedResult.setURText((String.format(getResources().getString(R.string.net_speed_test_result_ur), speed)));
    }

    //计算平均网速
    private int averageSpeed() {
        // Sums the readings, then uses integer division, which truncates: 300, 450 and 500 give
        // 1250 / 3 = 416. An empty list returns 0, because the size check skips the division.
        int speed = 0;
        for (Integer sp : speedArray) {
            speed += sp;
        }
        if (speedArray.size() > 0) {
            speed = speed / speedArray.size();
        }

        Log.i("speedAverage", speed + "");

        return speed;
    }

    /**
     * Puts the speed panel back in its testing state: a blank live reading, the "testing" texts
     * and the testing animation. Views are looked up again on every run.
     */
    private void initSpeedView() {
        tvTitle.setCNText(R.string.net_speed_test_cn);
        tvTitle.setURText(R.string.net_speed_test_ur);
        speedGif = findViewById(R.id.drawee_gif);
        tvSpeed = findViewById(R.id.tv_speed);
        tvSpeed.setVisibility(View.VISIBLE);
        tvSpeed.setText("");
        tvSpeedResult = findViewById(R.id.tv_test_result);

        tvSpeedResult.setCNText(R.string.net_speed_testing_cn);
        tvSpeedResult.setURText(R.string.net_speed_testing_ur);

        ImageUtils.loadImage(R.drawable.pingbox_testing, speedGif);
    }

    /**
     * Row one reflects a request to a public site. Both callbacks jump straight to connectHandler
     * case 2, after 1 s on success or 2 s on failure.
     */
    private void startConnectTest() {
        isFirstpage = false;
        initConnectView();

        OkHttpUtils
                .get()
                .url("https://www.baidu.com/")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        imgInfo1.setImageResource(R.drawable.wrong);
                        tvConnectInfo1.setTextColor(getResources().getColor(R.color.white));
                        connectHandler.sendEmptyMessageDelayed(2, 2000);
                    }

                    @Override
                    public void onResponse(Call call, String response, int id) {
                        imgInfo1.setImageResource(R.drawable.right);
                        tvConnectInfo1.setTextColor(getResources().getColor(R.color.white));
                        connectHandler.sendEmptyMessageDelayed(2, 1000);
                    }
                });
    }

    /**
     * Resets all seven rows to grey text and empty icons so that a repeated check starts clean.
     * The fields are assigned here, which connectHandler relies on because it touches the same
     * views.
     */
    private void initConnectView() {
        tvTitle.setCNText(R.string.net_connect_test_cn);
        tvTitle.setURText(R.string.net_connect_test_ur);

        tvConnectInfo1 = findViewById(R.id.tv_check_info1);
        tvConnectInfo2 = findViewById(R.id.tv_check_info2);
        tvConnectInfo3 = findViewById(R.id.tv_check_info3);
        tvConnectInfo4 = findViewById(R.id.tv_check_info4);
        tvConnectInfo5 = findViewById(R.id.tv_check_info5);
        tvConnectInfo6 = findViewById(R.id.tv_check_info6);
        tvConnectInfo7 = findViewById(R.id.tv_check_info7);

        tvConnectInfo1.setTextColor(getResources().getColor(R.color.color_9b9b9b));
        tvConnectInfo2.setTextColor(getResources().getColor(R.color.color_9b9b9b));
        tvConnectInfo3.setTextColor(getResources().getColor(R.color.color_9b9b9b));
        tvConnectInfo4.setTextColor(getResources().getColor(R.color.color_9b9b9b));
        tvConnectInfo5.setTextColor(getResources().getColor(R.color.color_9b9b9b));
        tvConnectInfo6.setTextColor(getResources().getColor(R.color.color_9b9b9b));
        tvConnectInfo7.setTextColor(getResources().getColor(R.color.color_9b9b9b));

        imgInfo1 = findViewById(R.id.img_check1);
        imgInfo2 = findViewById(R.id.img_check2);
        imgInfo3 = findViewById(R.id.img_check3);
        imgInfo4 = findViewById(R.id.img_check4);
        imgInfo5 = findViewById(R.id.img_check5);
        imgInfo6 = findViewById(R.id.img_check6);
        imgInfo7 = findViewById(R.id.img_check7);

        imgInfo1.setImageDrawable(null);
        imgInfo2.setImageDrawable(null);
        imgInfo3.setImageDrawable(null);
        imgInfo4.setImageDrawable(null);
        imgInfo5.setImageDrawable(null);
        imgInfo6.setImageDrawable(null);
        imgInfo7.setImageDrawable(null);
    }

    @Override
    public void onBackPressed() {
        // Stops the timer on every back press, including one that closes the activity.
        netSpeedTimer.stopSpeedTimer();
        if (isFirstpage) {
            super.onBackPressed();
        } else {
            // Goes back to the menu: restores panel visibility, focus on the speed button and the
            // menu title.
            isFirstpage = true;
            netView.setVisibility(View.VISIBLE);
            connectView.setVisibility(View.GONE);
            speedView.setVisibility(View.GONE);
            toSpeedView.requestFocus();
            tvTitle.setCNText(R.string.net_test_cn);
            tvTitle.setURText(R.string.net_test_ur);
        }
    }
    @Override
    public void onResume() {
        super.onResume();

        // Page start and end are reported both to Umeng analytics and to ReportBigDataUtils under
        // the page name "NetTestActivity".
        MobclickAgent.onResume(this);
        ReportBigDataUtils.onPageStart("NetTestActivity", new HashMap<String, String>());
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
        ReportBigDataUtils.onPageEnd("NetTestActivity", new HashMap<String, String>());

    }
}
