/*
 * Shows one contact image full screen with the navigation bar hidden. The image comes from
 * HttpConfig.USER_CONTACT_URL and is loaded only when that URL is non-empty and
 * HttpConfig.isExamine is true. The lifecycle hooks record the page id in SharedData and send
 * paired page start and end reports under "CallbackActivity".
 */
package com.veldadex.kznktv.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.drawee.view.SimpleDraweeView;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.basic.BaseActivity;
import com.veldadex.kznktv.config.HttpConfig;
import com.veldadex.kznktv.statistics.ReportBigDataUtils;
import com.veldadex.kznktv.utils.ImageUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class CallbackActivity extends BaseActivity {
    private SimpleDraweeView callbackContent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_callback);
        callbackContent = findViewById(R.id.callback_content);
        // Both conditions must hold. When either fails, no request is made and the view keeps
        // whatever the layout gives it.
        if(!HttpConfig.USER_CONTACT_URL.equals("") && HttpConfig.isExamine){
            ImageUtils.loadImage(HttpConfig.USER_CONTACT_URL,callbackContent);
        }
        setNavBarVisible(false);
    }
    /**
     * Passes no extras, because the screen reads everything from HttpConfig.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context,CallbackActivity.class));
    }
    @Override
    public void onStart() {
        super.onStart();
        SharedData.getInstance(null).setPageId("CallbackActivity");
    }
    @Override
    public void onResume() {
        super.onResume();
        // Each onResume opens a page session that the matching onPause closes. The parameter map
        // is always empty.
        MobclickAgent.onResume(this);
        Map<String, String> paramMap = new HashMap<>();
        ReportBigDataUtils.onPageStart("CallbackActivity", paramMap);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        Map<String, String> paramMap = new HashMap<>();
        ReportBigDataUtils.onPageEnd("CallbackActivity", paramMap);
    }
}
