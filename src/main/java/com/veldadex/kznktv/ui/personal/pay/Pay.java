/*
 * Activity with two buttons that each open OrderActivityNew with a boolean show extra, true for
 * check and false for cancel, then finish this activity. Check takes initial focus, and the
 * lifecycle callbacks set the page id and report page start and end, all under the PayActivity
 * label.
 */
package com.veldadex.kznktv.ui.personal.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.veldadex.kznktv.R;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.basic.BaseActivity;
import com.veldadex.kznktv.selfview.DoubleTextView;
import com.veldadex.kznktv.statistics.ReportBigDataUtils;
import com.veldadex.kznktv.ui.personal.OrderActivityNew;

import java.util.HashMap;

public class Pay extends BaseActivity implements View.OnClickListener{
    private DoubleTextView txtCheck;
    private DoubleTextView txtCancel;
    /**
     * Reused by both click branches, so it holds only the last launched intent.
     */
    private Intent intent;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_pay);
        setNavBarVisible(false);
        context = this;
        initView();
        initData();
    }

    public void initView(){
        txtCheck = (DoubleTextView) findViewById(R.id.txt_check);
        txtCancel = (DoubleTextView) findViewById(R.id.txt_cancel);
        txtCheck.setOnClickListener(this);
        txtCancel.setOnClickListener(this);
    }

    public void initData(){
        // Gives the check button initial focus so key input lands on it first.
        txtCheck.requestFocus();
    }
    @Override
    public void onStart() {
        super.onStart();
        SharedData.getInstance(null).setPageId("PayActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        HashMap<String, String> map = new HashMap<>();
        // Paired with onPageEnd in onPause under the same page name, each call with an empty
        // parameter map.
        ReportBigDataUtils.onPageStart("PayActivity",map);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HashMap<String, String> map = new HashMap<>();
        ReportBigDataUtils.onPageEnd("PayActivity",map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_check:
                intent = new Intent(v.getContext(),OrderActivityNew.class);
                intent.putExtra("show",true);
                startActivity(intent);
                // Finishing here removes this activity from the back stack, so going back from the
                // order screen does not return to it.
                finish();
                break;
            case R.id.txt_cancel:
                intent = new Intent(v.getContext(),OrderActivityNew.class);
                intent.putExtra("show",false);
                startActivity(intent);
                finish();
                break;
        }
    }
}
