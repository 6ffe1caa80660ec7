/*
 * Shows a payment QR code for an order passed in through Intent extras, counts down the code's
 * validity and polls for the payment result. initData asks PayOrderPresenter for either a normal
 * code or an auto-renew code. The presenter calls back codeInfo, which loads the image and stores
 * the remaining seconds in len. update_thread ticks once a second and polls payResultInfo on every
 * third tick. When len runs out, it signals handlerStop, which replaces the timer with a refresh
 * button. Refresh requests a new code and restarts the ticks. payResult opens Pay and closes this
 * screen once the order reports the expected status.
 */
package com.veldadex.kznktv.ui.personal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.basic.BaseActivity;
import com.veldadex.kznktv.selfview.DoubleTextView;
import com.veldadex.kznktv.statistics.ErrorUtils;
import com.veldadex.kznktv.statistics.ReportBigDataUtils;
import com.veldadex.kznktv.ui.personal.interfaces.PayOrderInterface;
import com.veldadex.kznktv.ui.personal.model.CodeInfo;
import com.veldadex.kznktv.ui.personal.model.PayResultInfo;
import com.veldadex.kznktv.ui.personal.pay.Pay;
import com.veldadex.kznktv.ui.personal.pay.PayOrderPresenter;
import com.veldadex.kznktv.utils.ImageUtils;
import com.veldadex.kznktv.utils.SystemUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class CashierActivity extends BaseActivity implements View.OnClickListener, PayOrderInterface {

    private Context context;
    private SimpleDraweeView imgWeixin;
    private TextView txtTime;
    private DoubleTextView txtRefresh;
    private DoubleTextView txtName;
    private DoubleTextView txtPrice;
    private DoubleTextView txtNum;
    private TextView txtPay;
    private TextView txtOvertime;
    private String mProductFeeName;
    private String mProductName;
    private String mPrice;
    private String mOrderId;
    private String mChannelId;
    private String mModeId;
    private String mProductId;
    private PayOrderPresenter presenter = new PayOrderPresenter(this);
    /**
     * Holds the seconds left, filled from expire_time in codeInfo. It stays 0 until that callback
     * arrives, and is reset to 0 on expiry and in onDestroy.
     */
    private int len;//设置倒计时时间
    /**
     * Only the exact string "0" selects the normal code request. Any other non-null extra selects
     * the renewal request.
     */
    private String autoRenew ="0";
    Handler handler = new Handler();

    /**
     * Reposts itself every 1000 ms only while len stays above zero, so a single post keeps the
     * whole countdown running.
     */
    Runnable update_thread = new Runnable() {
        public void run() {
            len--;
            if (len > 0) {
                // For example, from len 300 the ticks reach 299, 298 and 297, and only 297 sends a
                // poll. The next polls are at 294, 291 and so on.
                if (len % 3 == 0) {
                    presenter.payResultInfo(mOrderId, mProductId);
                }
                String txtT = SystemUtils.ms2HMS(len);
                txtTime.setText(txtT);//将当前秒数转换为时分秒格式
                //每隔1000ms重新执行该Runnable对象
                handler.postDelayed(this, 1000);
            } else {
                Message msg = new Message();
                msg.what = 1;
                handlerStop.sendMessage(msg);
            }
        }
    };

    /**
     * Acts only on what == 1. It zeroes len, removes any pending tick, hides the timer and pay
     * hint, shows the expired text and focuses the refresh button.
     */
    final Handler handlerStop = new Handler() {
        @SuppressLint("WrongConstant")
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                len = 0;
                handler.removeCallbacks(update_thread);
                txtRefresh.setVisibility(View.VISIBLE);
                txtRefresh.requestFocus();
                txtTime.setVisibility(View.GONE);
                txtPay.setVisibility(View.GONE);
                txtOvertime.setVisibility(View.VISIBLE);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier);
        setNavBarVisible(false);
        context = this;
        initView();
        initData();
        // The loading view stays until codeInfo or payResult hides it.
        showLoadingView();
    }

    public void initView() {
        imgWeixin = findViewById(R.id.img_weixin);//支付二维码
        txtTime = findViewById(R.id.txt_time);//订单有效期
        txtRefresh = findViewById(R.id.txt_refresh);//刷新
        txtName = findViewById(R.id.txt_name);//商品名称
        txtPrice = findViewById(R.id.txt_price);//订单金额
        txtNum = findViewById(R.id.txt_num);//订单编号
        txtPay = findViewById(R.id.txt_pay);
        txtOvertime = findViewById(R.id.txt_overtime);
        txtRefresh.setOnClickListener(this);
    }

    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mProductFeeName = intent.getStringExtra("productFeeName");
            mProductName = intent.getStringExtra("productName");
            mPrice = intent.getStringExtra("price");
            mOrderId = intent.getStringExtra("orderId");
            mChannelId = intent.getStringExtra("channelId");
            mModeId = intent.getStringExtra("modeId");
            mProductId = intent.getStringExtra("productId");
            presenter = new PayOrderPresenter(this);
            if(intent.getStringExtra("autoRenew") != null){
                autoRenew = intent.getStringExtra("autoRenew");
            }
            if(autoRenew.equals("0")){
                presenter.codeInfo(mOrderId, mChannelId, mModeId, mProductId);
            }else{
                //自动续费
                presenter.renewCodeInfo(mOrderId, mChannelId, mModeId, mProductId);
            }
            // The product name goes into both text slots of the DoubleTextView. Price and order
            // number go only into the CN slot.
            txtName.setCNText(mProductName + "产品名称");
            txtName.setURText(mProductName + "产品名称");
            txtPrice.setCNText("￥" + mPrice + ":价格");
            txtNum.setCNText(mOrderId + ":订单号");
            String txtT = SystemUtils.ms2HMS(len);
            txtTime.setText(txtT);//将当前秒数转换为时分秒格式
            // The countdown relies on codeInfo setting len before this first tick, which runs one
            // second from now. A tick that finds len at 0 goes straight to the expired state.
            handler.postDelayed(update_thread, 1000);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        SharedData.getInstance(null).setPageId("CashierActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback stops ticks and polls from running after the screen is destroyed.
        len = 0;
        handler.removeCallbacks(update_thread);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_refresh) {
            // Refresh always calls codeInfo, even when autoRenew is not "0". len is still 0 here,
            // so the timer shows ms2HMS(0) until a new expire_time arrives.
            presenter.codeInfo(mOrderId, mChannelId, mModeId, mProductId);
            handler.postDelayed(update_thread, 1000);
            txtTime.setVisibility(View.VISIBLE);
            String txtT = SystemUtils.ms2HMS(len);
            txtTime.setText(txtT);
            txtPay.setVisibility(View.VISIBLE);
            txtOvertime.setVisibility(View.GONE);
            txtRefresh.setVisibility(View.GONE);
        }
    }

    /**
     * 获取二维码
     *
     * @param info
     */
    @Override
    public void codeInfo(CodeInfo info) {
        hiddenLoadingView();
        try{
            ImageUtils.loadImage(info.getQrcode_url(), imgWeixin);
            // The image is loaded before parsing, so a missing or non-numeric expire_time still
            // shows the code but leaves len unchanged.
            len = Integer.parseInt(info.getExpire_time());
        }catch (Exception e){
            // Null info, null fields or a failed parse all end here. They are uploaded as a SERVER
            // error with the whole info serialized to JSON.
            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER,"data is undefine:"+ JSON.toJSONString(info));
        }
    }

    /**
     * 订单结果
     */
    @Override
    public void payResult(PayResultInfo info) {
        hiddenLoadingView();
        Intent intent = new Intent(CashierActivity.this, Pay.class);
        try{
            // Only this exact status string leads to Pay. Any other status leaves the countdown
            // and polling running.
            if (info.getData().getStatus().equals("310001")) {
                startActivity(intent);
                finish();
            }
        }catch (Exception e){
            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER,"data is undefine:"+ JSON.toJSONString(info));
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        Map<String, String> paramMap = new HashMap<>();
        // The page session opened here is closed in onPause, with an empty parameter map.
        ReportBigDataUtils.onPageStart("CashierActivity", paramMap);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
        Map<String, String> paramMap = new HashMap<>();
        ReportBigDataUtils.onPageEnd("CashierActivity", paramMap);
    }

    @Override
    public void payOrderFailed() {

    }
}
