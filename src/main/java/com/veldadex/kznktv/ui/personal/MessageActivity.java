/*
 * Shows a message list in a VerticalGridView backed by MessageAdapter. When the adapter reports an
 * upward move out of the list, focus goes to the search icon. getMessageList sends an HTTP request
 * through HttpUtils with a callback object. start launches the screen, and the lifecycle methods
 * record the page id and report page start and end to analytics.
 */
package com.veldadex.kznktv.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v17.leanback.widget.VerticalGridView;

import com.veldadex.kznktv.R;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.basic.BaseActivity;
import com.veldadex.kznktv.statistics.ReportBigDataUtils;
import com.veldadex.kznktv.ui.personal.adapter.MessageAdapter;
import com.veldadex.kznktv.utils.HttpUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class MessageActivity extends BaseActivity {

    private VerticalGridView vgMessage;
    private MessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        initView();
        initData();
    }

    public void initView() {
        vgMessage = (VerticalGridView) findViewById(R.id.vg_message);

        // The adapter is created and attached here, so initData must run after initView to
        // register its listener.
        adapter = new MessageAdapter(this);
        vgMessage.setAdapter(adapter);
    }

    public void initData() {
        adapter.setOnItemStateListener(new MessageAdapter.OnItemStateListener() {
            @Override
            public void requestFocuseUp() {
                // The grid is made non-focusable before focus moves to the search icon, so the
                // grid does not keep or take focus back.
                vgMessage.setFocusable(false);
                findViewById(R.id.iv_search).requestFocus();
                findViewById(R.id.iv_search).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 200);

            }
        });
    }

    public void getMessageList() {
        HttpUtils.getInstance().getHttpData("http://test.example:19999/nn_cms/nn_cms_view/xjcbc/n40_e.php?nns_tag=29&nns_func=get_message_info&nns_mac=0000000000000000&nns_device_id=0000000000000000", new HttpUtils.HttpCallBack() {
            @Override
            public void onSucceed(String msg, int type) {

            }

            @Override
            public void onFailed(Exception ex, int type) {

            }
        });
    }

    /**
     * Starts the screen from any Context; no extras are passed.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MessageActivity.class));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The page id is recorded in SharedData each time the screen becomes visible, not only on
        // creation.
        SharedData.getInstance(null).setPageId("MessageActivity");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Page start is reported on resume and paired with the page end reported in onPause.
        ReportBigDataUtils.onPageStart("MessageActivity", new HashMap<String, String>());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        ReportBigDataUtils.onPageEnd("MessageActivity", new HashMap<String, String>());
    }
}
