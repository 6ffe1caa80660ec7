/*
 * Shows a payment QR code dialog for one order and polls for its result. The full constructor
 * inflates the layout, binds the views, starts a one-second countdown, asks PayOrderPresenter for
 * a code through renewCodeInfo and shows itself. The presenter answers through codeInfo and
 * payResult. update_thread lowers len each second and polls payResultInfo every third tick. At
 * zero it messages handlerStop, which switches to the expired state. Status "310001" closes the
 * dialog, starts Pay and finishes the host activity.
 */
package com.veldadex.kznktv.selfview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.statistics.ErrorUtils;
import com.veldadex.kznktv.ui.personal.interfaces.PayOrderInterface;
import com.veldadex.kznktv.ui.personal.model.CodeInfo;
import com.veldadex.kznktv.ui.personal.model.ExpenseInfo;
import com.veldadex.kznktv.ui.personal.model.PayResultInfo;
import com.veldadex.kznktv.ui.personal.pay.Pay;
import com.veldadex.kznktv.ui.personal.pay.PayOrderPresenter;
import com.veldadex.kznktv.utils.ImageUtils;

public class PayConfirmDialog extends Dialog implements PayOrderInterface, View.OnClickListener {
    private Activity mContext;
    private View view;
    //    布局控件
    private SimpleDraweeView imgWeixin;
    private TextView txtTime;
    private URTextView txtName;
    private URTextView txtDesc;
    private URTextView txtNum;
    private TextView txtPay;
    private TextView txtOvertime;

    private URTextView txtRefresUr;
    private TextView txtRefreshCn;
    private URTextView txtCloseUr;
    private TextView txtCloseCn;
    private LinearLayout layoutRefresh;
    private LinearLayout layoutClose;

    //    传递参数
    private String mOrderId;
    private String mChannelId;
    private String mModeId;
    private String mProductId;

    /**
     * Seconds left on the code. It defaults to 300, is replaced by expire_time from codeInfo, and
     * is read and written by the countdown, handlerStop and onClick.
     */
    private int len = 300;
    private PayOrderPresenter presenter = new PayOrderPresenter(this);
    private String mProductFeeName;
    private String mProductName;
    private String mPrice;
    private ExpenseInfo.DiscountListBean mBean;

    /**
     * Only stores the activity: no layout is inflated, the view fields stay null and no countdown
     * starts.
     */
    public PayConfirmDialog(Activity context) {
        super(context);
        mContext = context;
    }

    public PayConfirmDialog(Activity context, String productId, String productName, float price, String orderId, String channelId, String modeId,
                            String productFeeName, ExpenseInfo.DiscountListBean bean) {
        super(context);
        this.mContext = context;
        this.mProductFeeName = productFeeName;
        this.mProductName = productName;
        this.mPrice = price + "";
        this.mOrderId = orderId;
        this.mChannelId = channelId;
        this.mModeId = modeId;
        this.mProductId = productId;
        this.mBean = bean;
        // Must be inflated before init, which looks up every view in it. mBean must be non-null
        // because init reads its name and description.
        view = LayoutInflater.from(context).inflate(R.layout.dialog_payconfirm, null, false);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        // init posts the first tick before the code request goes out, so ticks use the default 300
        // until codeInfo supplies expire_time.
        init();
        presenter = new PayOrderPresenter(this);
        presenter.renewCodeInfo(mOrderId, mChannelId, mModeId, mProductId);
        //无标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(view);
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        this.show();
    }

    /**
     * Binds views, fills name and description from mBean, and wires click and focus handlers for
     * refresh and close. Focus swaps the background and text colours, and refresh also recolours
     * the countdown. It then posts the first tick one second later.
     */
    private void init() {
        imgWeixin = (SimpleDraweeView) view.findViewById(R.id.img_weixin);
        txtTime = (TextView) view.findViewById(R.id.txt_time);
        txtName = (URTextView) view.findViewById(R.id.txt_name);
        txtName.setText(mBean.getRuler_name_chn());
        txtDesc = (URTextView) view.findViewById(R.id.txt_desc);
        txtDesc.setText(mBean.getDescriptions());
        txtNum = (URTextView) view.findViewById(R.id.txt_num);
        txtPay = (TextView) view.findViewById(R.id.txt_pay);
        txtOvertime = (TextView) view.findViewById(R.id.txt_overtime);

        txtRefresUr = (URTextView) view.findViewById(R.id.txt_refresh_ur);
        txtRefreshCn = (TextView) view.findViewById(R.id.txt_refresh_cn);
        txtCloseUr = (URTextView) view.findViewById(R.id.txt_close_ur);
        txtCloseCn = (TextView) view.findViewById(R.id.txt_close_cn);

        layoutRefresh = (LinearLayout) view.findViewById(R.id.layout_fresh);
        layoutClose = (LinearLayout) view.findViewById(R.id.layout_close);
        layoutRefresh.setOnClickListener(this);
        layoutRefresh.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    layoutRefresh.setBackgroundResource(R.drawable.btn_sel_vip);
                    txtRefresUr.setTextColor(mContext.getResources().getColor(R.color.color_090909));
                    txtRefreshCn.setTextColor(mContext.getResources().getColor(R.color.color_090909));
                    txtTime.setTextColor(mContext.getResources().getColor(R.color.color_6d3300));
                } else {
                    layoutRefresh.setBackgroundResource(R.drawable.btn_nor_vip);
                    txtRefresUr.setTextColor(mContext.getResources().getColor(R.color.white));
                    txtRefreshCn.setTextColor(mContext.getResources().getColor(R.color.white));
                    txtTime.setTextColor(mContext.getResources().getColor(R.color.color_c98829));
                }
            }
        });
        layoutClose.setOnClickListener(this);
        layoutClose.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    layoutClose.setBackgroundResource(R.drawable.btn_sel_vip);
                    txtCloseUr.setTextColor(mContext.getResources().getColor(R.color.color_090909));
                    txtCloseCn.setTextColor(mContext.getResources().getColor(R.color.color_090909));
                } else {
                    layoutClose.setBackgroundResource(R.drawable.btn_nor_vip);
                    txtCloseUr.setTextColor(mContext.getResources().getColor(R.color.white));
                    txtCloseCn.setTextColor(mContext.getResources().getColor(R.color.white));
                }
            }
        });

        layoutRefresh.clearFocus();
        layoutClose.clearFocus();
        // D-pad down from the QR image moves focus to the refresh button.
        imgWeixin.setNextFocusDownId(R.id.layout_fresh);
        handler.postDelayed(update_thread, 1000);

    }

    @Override
    public void codeInfo(CodeInfo info) {
        try {
            // The image is loaded and the dialog shown only for a non-empty URL. expire_time is
            // parsed as whole seconds, so a non-numeric value throws. That, like any exception
            // here, is reported as a server error and dismisses the dialog.
            if (info.getQrcode_url() != null && !info.getQrcode_url().equals("")) {
                ImageUtils.loadImage(info.getQrcode_url(), imgWeixin);
                show();
            }
            if (info.getExpire_time() != null && !info.getExpire_time().equals(""))
                len = Integer.parseInt(info.getExpire_time());
        } catch (Exception e) {
            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "data is undefine:" + JSON.toJSONString(info));
            dismiss();
        }
    }

    @Override
    public void payOrderFailed() {

    }

    @Override
    public void payResult(PayResultInfo info) {
        Intent intent_result = new Intent(mContext, Pay.class);
        try {
            // Only status "310001" counts as paid; any other status does nothing and polling
            // continues. A null data or status throws and is reported.
            if (info.getData().getStatus().equals("310001")) {
                this.dismiss();
                mContext.startActivity(intent_result);
                mContext.finish();
            }
        } catch (Exception e) {
            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "data is undefine:" + JSON.toJSONString(info));
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removing the pending tick stops both the countdown and the result polling once the
        // dialog closes.
        handler.removeCallbacks(update_thread);
    }


    Handler handler = new Handler();
    // 每秒倒计时一次，每3秒查询一次支付结果
    Runnable update_thread = new Runnable() {
        public void run() {
            // Example from 300: the first tick gives 299, and the first poll happens at 297, then
            // at 294 and onward down to 3. The tick that takes 1 to 0 enters the else branch.
            len -= 1;
            if (len > 0) {
                txtTime.setVisibility(View.VISIBLE);
                if (len % 3 ==0) {
                    presenter.payResultInfo(mOrderId, mProductId);
                }
                txtTime.setText(len + "s");
                handler.postDelayed(this, 1 * 1000);
            } else {
                txtTime.setVisibility(View.GONE);
                Message msg = new Message();
                msg.what = 1;
                handlerStop.sendMessage(msg);
            }
        }
    };


    /**
     * Created without a looper argument, so it runs on the constructing thread. It sets len to 0,
     * cancels any pending tick, hides the countdown and pay text, shows the overtime text and
     * moves focus to refresh.
     */
    final Handler handlerStop = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                len = 0;
                handler.removeCallbacks(update_thread);
                layoutRefresh.requestFocus();
                txtTime.setVisibility(View.GONE);
                txtPay.setVisibility(View.GONE);
                txtOvertime.setVisibility(View.VISIBLE);
            }
            super.handleMessage(msg);

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Refresh asks for a new code and shows the current len; update_thread is not posted
            // again here, and len changes only if codeInfo supplies expire_time.
            case R.id.layout_fresh:
                //获取二维码
                presenter.renewCodeInfo(mOrderId, mChannelId, mModeId, mProductId);
                txtTime.setVisibility(View.VISIBLE);
                txtTime.setText(len + "s");
                txtOvertime.setVisibility(View.GONE);
                break;
            case R.id.layout_close:
                this.dismiss();
                break;
        }
    }
}
