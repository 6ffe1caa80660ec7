/*
 * Shows a scan-to-pay QR code for one order and waits for the payment to complete. The order
 * details come in through the launching Intent, and the presenter is asked for the QR code, either
 * a normal one or an auto-renew one; its answer arrives in codeInfo. The handler/update_thread
 * pair ticks once per second, counting len down and polling payResult every third tick. When len
 * runs out, handlerStop requests a fresh code and restarts the ticking. A "310001" payment status
 * opens Pay and closes this screen, while the back key and the refresh and see-official buttons go
 * through dialogs or re-requests.
 */
package com.veldadex.kznktv.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.basic.BaseActivity;
import com.veldadex.kznktv.interfaces.CashierInterface;
import com.veldadex.kznktv.selfview.CashierDialog;
import com.veldadex.kznktv.selfview.DoubleTextView;
import com.veldadex.kznktv.selfview.SeeOficialDialog;
import com.veldadex.kznktv.selfview.SelfToast;
import com.veldadex.kznktv.statistics.BigDataClickModel;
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

/**
 * 二维码扫码支付
 */
public class PaymentActivity extends BaseActivity implements PayOrderInterface, View.OnClickListener {
    private PayOrderPresenter presenter = new PayOrderPresenter(this);
    private Context context;
    private TextView txtOvertime;
    private TextView txtTime;//倒计时；
    private TextView txtPay;
    private DoubleTextView txtName;
    private DoubleTextView txtPrice;
    private DoubleTextView txtNum;
    private SimpleDraweeView imgWeixin;

    private String mProductFeeName;
    private String mProductName;
    private String mPrice;
    private String mOrderId;
    private String mChannelId;
    private String mModeId;
    private String mProductId;
    /**
     * Seconds left on the current QR code, counted down by update_thread and reset from the code's
     * expire_time in codeInfo.
     */
    private int len;
    private LinearLayout refresh;
    private DoubleTextView refresh_text;
    private ImageView loding;
    private LinearLayout see_official;
    /**
     * "0" means a one-off purchase; any other value from the Intent selects the auto-renew code
     * request.
     */
    private String autoRenew = "0";
    /**
     * Amount subtracted from mPrice before display; 0 when the Intent carries no "deducted_price".
     */
    private float deductedPrice = 0;
    Handler handler = new Handler();
    /**
     * Runs once per second on the main thread; each run reposts itself, so exactly one pending
     * copy must exist, which is why every restart removes callbacks first.
     */
    Runnable update_thread = new Runnable() {
        @Override
        public void run() {
            len--;
            if (len > 0) {
                // With len starting at 60, polling happens when len reaches 57, 54, … 3, so the
                // server is asked at most every three seconds.
                if (len % 3 == 0)
                    /**
                     * 每3秒请求一次支付结果
                     */
                    presenter.payResultInfo(mOrderId, mProductId);

                String s = SystemUtils.ms2HMS(len);
                txtTime.setText(s);
                handler.postDelayed(this, 1000);
            } else {
                // Stopping goes through handlerStop instead of reposting here, so an expired code
                // is replaced rather than counted past zero.
                Message message = new Message();
                message.what = 1;
                handlerStop.sendMessage(message);
            }
        }
    };
    final Handler handlerStop = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // While no code response has set len, each tick drops it to -1 and lands here
                // again, so a new code is requested every second until codeInfo supplies an
                // expire_time.
                len = 0;
                // Removing any queued tick before reposting keeps a single countdown running.
                handler.removeCallbacks(update_thread);
                presenter.codeInfo(mOrderId, mChannelId, mModeId, mProductId);
                handler.postDelayed(update_thread, 1000);
                txtTime.setVisibility(View.VISIBLE);
                txtTime.setText(SystemUtils.ms2HMS(len));
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not close the screen directly; leaving requires confirming in the cashier
        // dialog.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            showFinishiDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private CashierDialog dialog;

    private void showFinishiDialog() {
        // Does nothing while a previous cashier dialog is still showing, so repeated back presses
        // don't stack dialogs.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new CashierDialog(this);
        dialog.setCashierInterface(new CashierInterface() {
            @Override
            public void onClick() {
                // The dialog's confirm callback is the only path from the back key to finishing
                // this activity.
                PaymentActivity.this.finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        setNavBarVisible(false);
        context = this;
        bigDataClickModel = new BigDataClickModel();
        bigDataClickModel.setPageId("PaymentActivity");
        // Loaded before initView/initData so the refresh spinner animation exists once clicks can
        // arrive.
        rotate = AnimationUtils
                .loadAnimation(this, R.anim.set_rotate);

        initView();
        initData();
        showLoadingView();

    }

    public void initView() {
        imgWeixin = (SimpleDraweeView) findViewById(R.id.img_weixin);
        txtTime = (TextView) findViewById(R.id.txt_time);
        refresh = (LinearLayout) findViewById(R.id.refresh);
        refresh_text = (DoubleTextView) findViewById(R.id.refresh_text);
        loding = (ImageView) findViewById(R.id.loding);
        see_official = (LinearLayout) findViewById(R.id.see_official);

        txtName = (DoubleTextView) findViewById(R.id.txt_name);
        txtPrice = (DoubleTextView) findViewById(R.id.txt_price);
        txtNum = (DoubleTextView) findViewById(R.id.txt_num);
        txtPay = (TextView) findViewById(R.id.txt_pay);
        refresh.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    refresh.setBackgroundResource(R.drawable.efresh_btn_hov);
                } else {
                    refresh.setBackgroundResource(R.drawable.efresh_btn_nor);
                }
            }
        });
        refresh.setOnClickListener(this);

        see_official.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    see_official.setBackgroundResource(R.drawable.efresh_btn_hov);
                } else {
                    see_official.setBackgroundResource(R.drawable.efresh_btn_nor);
                }
            }
        });
        see_official.setOnClickListener(this);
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
            // Read as a float with default 0, unlike the other extras, which are strings.
            deductedPrice = getIntent().getFloatExtra("deducted_price", 0);
            presenter = new PayOrderPresenter(this);
            if (intent.getStringExtra("autoRenew") != null) {
                autoRenew = intent.getStringExtra("autoRenew");
            }
            // The request type depends on autoRenew: "0" asks for a normal code, anything else for
            // an auto-renew code; both answers return through codeInfo.
            if (autoRenew.equals("0")) {//非包月
                presenter.codeInfo(mOrderId, mChannelId, mModeId, mProductId);
            } else {//包月开通
                presenter.renewCodeInfo(mOrderId, mChannelId, mModeId, mProductId);
            }
            // Subtracts the deduction and rounds to cents, e.g. price "30" with deduction 5.5
            // gives round(24.5 × 100) = 2450, shown as "￥24.5".
            double t = Math.round((Float.parseFloat(mPrice) - deductedPrice) * 100);
            txtName.setCNText(mProductName + "产品名称");
            txtName.setURText(mProductName + "产品名称");
            txtPrice.setCNText("\uffe5" + t / 100.0 + ":价格");
            txtNum.setCNText(mOrderId + ":订单号");
            txtTime.setText(SystemUtils.ms2HMS(len));
            // Starts the countdown now, although len is still 0 until the first codeInfo response
            // arrives.
            handler.postDelayed(update_thread, 1000);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        SharedData.getInstance(null).setPageId("PaymentActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending tick stops the countdown and payment polling once the activity is
        // destroyed.
        len = 0;
        handler.removeCallbacks(update_thread);
    }

    @Override
    public void payOrderFailed() {

    }

    @Override
    public void codeInfo(CodeInfo codeInfo) {
        // Called for both the initial request and every refresh or expiry re-request.
        hiddenLoadingView();

        try {
            // Only state 0 carries a usable code; then the image is loaded and the countdown is
            // reset to the code's expire_time.
            if (codeInfo.getResult().getState() == 0) {
                ImageUtils.loadImage(codeInfo.getQrcode_url(), imgWeixin);
                len = Integer.parseInt(codeInfo.getExpire_time());
            } else {
                // On failure the toast appends the server's reason to the Chinese message, and len
                // is left unchanged.
                SelfToast.getInstance(this).showToast(getResources().getString(R.string.get_pay_code_failed_ur), getResources().getString(R.string.get_pay_code_failed_cn) + codeInfo.getResult().getReason());
            }
            // The spinner is visible only after a refresh click, so this puts the refresh button
            // back to its idle label whether or not the request succeeded.
            if (loding.getVisibility() == View.VISIBLE) {
                rotate.cancel();
                loding.clearAnimation();
                loding.setVisibility(View.GONE);
                refresh_text.setCNText(R.string.data_exception_reload_c);
                refresh_text.setURText(R.string.data_exception_reload_w);
            }

        } catch (Exception e) {
            // Any exception here, such as a missing result or a non-numeric expire_time, is
            // reported with the whole response serialized as JSON.
            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "data is undefine:" + JSON.toJSONString(codeInfo));
        }
    }

    @Override
    public void payResult(PayResultInfo payResultInfo) {
        hiddenLoadingView();
        Intent intent = new Intent(this, Pay.class);
        try {
            // Only status "310001" leads to Pay; any other status is ignored, and polling
            // continues on the next third tick.
            if (payResultInfo.getData().getStatus().equals("310001")) {
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "data is undefine:" + JSON.toJSONString(payResultInfo));
        }

    }

    private BigDataClickModel bigDataClickModel;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.refresh:
                // Refresh repeats handlerStop's restart (cancel tick, request code, repost) and
                // also shows the spinner that codeInfo later hides.
                handler.removeCallbacks(update_thread);
                loding.setVisibility(View.VISIBLE);
                if (rotate != null)
                    loding.startAnimation(rotate);
                else {
                    loding.setAnimation(rotate);
                    loding.startAnimation(rotate);
                }
                refresh_text.setCNText(R.string.data_exception_reloading_c);
                refresh_text.setURText(R.string.data_exception_reloading_w);
                presenter.codeInfo(mOrderId, mChannelId, mModeId, mProductId);
                handler.postDelayed(update_thread, 1000);
                txtTime.setVisibility(View.VISIBLE);
                txtTime.setText(SystemUtils.ms2HMS(len));
                // Each button reuses the shared bigDataClickModel, overwriting its fields before
                // reporting the click.
                bigDataClickModel.setEventId("deduction5");
                bigDataClickModel.setEventType("eventDeduction5");
                bigDataClickModel.setTargetId("");
                bigDataClickModel.setTargetName("");
                bigDataClickModel.setTargetType("confirm");
                bigDataClickModel.setClientTime((int) System.currentTimeMillis());
                ReportBigDataUtils.onClickEvent(bigDataClickModel);
                break;
            case R.id.see_official:
                bigDataClickModel.setEventId("deduction6");
                bigDataClickModel.setEventType("eventDeduction6");
                bigDataClickModel.setTargetId("");
                bigDataClickModel.setTargetName("");
                bigDataClickModel.setTargetType("confirm");
                bigDataClickModel.setClientTime((int) System.currentTimeMillis());
                ReportBigDataUtils.onClickEvent(bigDataClickModel);
                showLoginDialog();
                break;
            default:
                break;
        }
    }

    private SeeOficialDialog dialog1;

    private void showLoginDialog() {
        // Same duplicate guard as showFinishiDialog, applied to the official-account dialog.
        if (dialog1 != null && dialog1.isShowing()) {
            return;
        }
        dialog1 = new SeeOficialDialog(this);

    }

    Animation rotate;

    @Override
    public void onResume() {
        super.onResume();
        /**
         * 友盟分析
         */
        MobclickAgent.onResume(this);
        // Page start/end reports are paired across onResume/onPause under the same page id,
        // alongside the Umeng session calls.
        ReportBigDataUtils.onPageStart("PaymentActivity",
                new HashMap<String, String>());
    }

    @Override
    public void onPause() {
        super.onPause();
        /**
         * 友盟分析
         */
        MobclickAgent.onPause(this);
        ReportBigDataUtils.onPageEnd("PaymentActivity",
                new HashMap<String, String>());
    }
}
