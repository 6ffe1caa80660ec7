/*
 * Help screen built on BaseActivity. onCreate shows activity_help with the nav bar hidden, and
 * start opens the screen from a given Context. The lifecycle methods record the page id on every
 * start and report page start and end, each with an empty parameter map, on resume and pause.
 */
package com.veldadex.kznktv.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veldadex.kznktv.R;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.basic.BaseActivity;
import com.veldadex.kznktv.statistics.ReportBigDataUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Help page of the personal centre: a full-screen help text (layout activity_help), nav bar hidden.
 */
public class HelpActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        setNavBarVisible(false);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, HelpActivity.class));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set on every start, so the id is correct again after returning from another screen.
        SharedData.getInstance(null).setPageId("HelpActivity");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // An empty map: neither page report carries extra values.
        Map<String, String> paramMap = new HashMap<>();
        ReportBigDataUtils.onPageStart("HelpActivity", paramMap);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        Map<String, String> paramMap = new HashMap<>();
        ReportBigDataUtils.onPageEnd("HelpActivity", paramMap);
    }
}
