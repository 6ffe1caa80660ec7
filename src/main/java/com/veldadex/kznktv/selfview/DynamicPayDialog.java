/*
 * Shows a dialog that runs a chain of presenter callbacks to pick the cheapest product and the
 * lowest-discount rule, place an order on the first payment channel, show the returned QR code and
 * poll for payment until a countdown ends. The constructor starts the chain with
 * getWeixinContract, and each callback (getWeixinContract, getProductInfo, getExpenseInfo,
 * getWeixinInfo, getWeixinOrder, codeInfo) stores fields such as mProductId, price, ruleId,
 * channelId, modeId and orderId that later steps read, so they depend on arriving in that order. A
 * Runnable on handler counts len down once a second and asks for the payment result every third
 * second. At zero, handlerStop swaps in the timeout text. payResult opens the Pay activity on one
 * status value, and dismiss stops the countdown.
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
import com.veldadex.kznktv.model.WeixinContract;
import com.veldadex.kznktv.statistics.ErrorUtils;
import com.veldadex.kznktv.ui.personal.interfaces.PayInterface;
import com.veldadex.kznktv.ui.personal.interfaces.PayOrderInterface;
import com.veldadex.kznktv.ui.personal.model.CodeInfo;
import com.veldadex.kznktv.ui.personal.model.ExpenseInfo;
import com.veldadex.kznktv.ui.personal.model.PayResultInfo;
import com.veldadex.kznktv.ui.personal.model.ProductInfo;
import com.veldadex.kznktv.ui.personal.model.WeixinInfo;
import com.veldadex.kznktv.ui.personal.model.WeixinOrderInfo;
import com.veldadex.kznktv.ui.personal.pay.Pay;
import com.veldadex.kznktv.ui.personal.pay.PayOrderPresenter;
import com.veldadex.kznktv.ui.personal.pay.PayPresenter;
import com.veldadex.kznktv.utils.ImageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 二维码支付页面
 */

public class DynamicPayDialog extends Dialog implements PayOrderInterface,View.OnClickListener, PayInterface {

    private Activity mContext;
    private String mProductId;
    private View view;
    private SimpleDraweeView imgWeixin;
    private TextView txtTime;
    private URTextView txtName;
    private URTextView txtDesc;
    private URTextView txtNum;
    private TextView txtPay;
    private float price;
    private TextView txtOvertime;
    private URTextView txtRefresUr;
    private TextView txtRefreshCn;
    private URTextView txtCloseUr;
    private TextView txtCloseCn;
    private LinearLayout layoutRefresh;
    private LinearLayout layoutClose;
    private String product = "";
    private PayPresenter payPresenter;
    private ProductInfo.ProductBean productBean;
    /**
     * Seconds left on the countdown. codeInfo overwrites it with the server's expire_time, and its
     * remainder by 3 decides which ticks poll for the payment result.
     */
    private int len = 300;// 5分钟倒计时
    /**
     * The constructor replaces this instance with a new one after the dialog is shown.
     */
    private PayOrderPresenter presenter = new PayOrderPresenter(this);
    private ExpenseInfo.DiscountListBean bean;
    private String name = "";
    private String productFeeId = "";
    private String productFeeName = "";
    private String unit = "";
    private String ruleId = "";
    private String discount = "";
    private String channelId = "";
    private String modeId = "";
    private String orderId = "";
    /**
     * Keeps 1 unless getExpenseInfo parses need_purchased_times, and keeps its last value if that
     * parse throws.
     */
    private int needTimes = 1;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the dialog, so every
     * tick runs there and may touch the views.
     */
    Handler handler = new Handler();
    Runnable update_thread = new  Runnable() {
        public void run() {
            len--;
            if (len > 0) {
                txtTime.setVisibility(View.VISIBLE);
                if (len % 3 == 0) {
                    // Polls only when len is a multiple of 3: from 300 the ticks give 299 and 298
                    // with no poll, then 297 polls.
                    presenter.payResultInfo(orderId, mProductId);
                }
                txtTime.setText(len + "s");
                // Re-posts itself to make the next one-second tick; the chain ends only through
                // the else branch or removeCallbacks.
                handler.postDelayed(update_thread, 1000);
            } else {
                txtTime.setVisibility(View.GONE);
                // Timeout UI changes go through handlerStop as message 1, which is the only what
                // value it acts on.
                Message message = new Message();
                message.what = 1;
                handlerStop.sendMessage(message);
            }
        }
    };

    final Handler handlerStop = new Handler() {
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                // Zeroing len and removing callbacks stops any tick that is already queued from
                // counting below zero.
                len = 0;
                handler.removeCallbacks(update_thread);// 结束倒计时线程
                // Moves D-pad focus to the refresh button so the user can ask for a new code
                // straight away.
                layoutRefresh.requestFocus();
                txtTime.setVisibility(View.GONE);
                txtPay.setVisibility(View.GONE);
                txtOvertime.setVisibility(View.VISIBLE);
            }
            super.handleMessage(msg);
        }
    };

    public DynamicPayDialog(Activity context, String productId) {
        super(context);
        // With a null Activity the constructor returns before inflating, so the view fields stay
        // null and every callback returns early on its mContext check.
        if(context == null){
            return;
        }
        this.mContext = context;
        this.mProductId = productId;
        this.product = productId;

        view = LayoutInflater.from(context).inflate(R.layout.dialog_payconfirm, null, false);
        // The transparent window background lets only the inflated layout show.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        // init runs before setContentView because it reads views from the inflated tree, and it
        // also posts the first countdown tick.
        init();
        // Android requires window features to be requested before content is set, so this call
        // must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        show();
        payPresenter = new PayPresenter(DynamicPayDialog.this);
        // Starts the callback chain; the answer arrives in getWeixinContract.
        payPresenter.getWeixinContract();
        presenter = new PayOrderPresenter(this);
    }

    private void init() {
        if(mContext == null) {
            return;
        }
        imgWeixin = (SimpleDraweeView)view.findViewById(R.id.img_weixin);
        txtTime = (TextView) view.findViewById(R.id.txt_time);
        txtName = (URTextView) view.findViewById(R.id.txt_name);
        txtDesc = (URTextView) view.findViewById(R.id.txt_desc);
        txtNum=(URTextView)view.findViewById(R.id.txt_num);
        txtPay = (TextView) view.findViewById(R.id.txt_pay);
        txtOvertime = (TextView) view.findViewById(R.id.txt_overtime);
        txtRefresUr = (URTextView) view.findViewById(R.id.txt_refresh_ur);
        txtRefreshCn = (TextView) view.findViewById(R.id.txt_refresh_cn);
        txtCloseUr = (URTextView) view.findViewById(R.id.txt_close_ur);
        txtCloseCn = (TextView) view.findViewById(R.id.txt_close_cn);
        layoutRefresh = (LinearLayout) view.findViewById(R.id.layout_fresh);
        layoutClose=(LinearLayout)view.findViewById(R.id.layout_close);
        layoutRefresh.setOnClickListener(this);
        layoutRefresh.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    layoutRefresh.setBackgroundResource(R.drawable.btn_sel_vip);
                    txtRefresUr.setTextColor(mContext.getResources().getColor(R.color.color_090909));
                    txtRefreshCn.setTextColor(mContext.getResources().getColor(R.color.color_090909));
                    txtTime.setTextColor(mContext.getResources().getColor(R.color.color_6d3300));
                }else {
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
                if(hasFocus){
                    layoutClose.setBackgroundResource(R.drawable.btn_sel_vip);
                    txtCloseUr.setTextColor(mContext.getResources().getColor(R.color.color_090909));
                    txtCloseCn.setTextColor(mContext.getResources().getColor(R.color.color_090909));
                }else{
                    layoutClose.setBackgroundResource(R.drawable.btn_nor_vip);
                    txtCloseUr.setTextColor(mContext.getResources().getColor(R.color.white));
                    txtCloseCn.setTextColor(mContext.getResources().getColor(R.color.white));
                }
            }
        });
        // Clearing focus on both buttons leaves them drawn in their unfocused colours when the
        // dialog opens.
        layoutRefresh.clearFocus();
        layoutClose.clearFocus();
        imgWeixin.setNextFocusDownId(R.id.layout_fresh);
        // The first tick fires one second after init, so the first value shown is len minus one.
        handler.postDelayed(update_thread,1000);
    }

    @Override
    public void codeInfo(CodeInfo codeInfo) {
        if(mContext == null){
            return;
        }
        try {
            // The image loads only for a non-empty URL, and show is called again to redisplay the
            // dialog.
            if (codeInfo.getQrcode_url() != null && !codeInfo.getQrcode_url().equals("")) {
                ImageUtils.loadImage(codeInfo.getQrcode_url(), imgWeixin);
                show();
            }
            if (codeInfo.getExpire_time() != null && !codeInfo.getExpire_time().equals("")) {
                // A non-numeric expire_time throws, which lands in the catch: the data is reported
                // and the dialog is dismissed, even if the QR image has already loaded.
                len = Integer.parseInt(codeInfo.getExpire_time());
            }
        }catch (Exception e){
            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER,"data is undefine:"+ JSON.toJSONString(codeInfo));
            dismiss();
        }
    }
    @Override
    public void payResult(PayResultInfo payOrderInfo) {
        if(mContext == null){
            return;
        }
        Intent intent = new Intent(mContext, Pay.class);
        try {
            // Compares against the literal status string. A null data or status throws and is only
            // reported, so the dialog stays open and polling goes on.
            if (payOrderInfo.getData().getStatus().equals("310001")) {//{"data":{"status":"310001"}}
                dismiss();
                // Starts Pay and then finishes the host Activity, so the screen behind the dialog
                // is left as well.
                mContext.startActivity(intent);
                mContext.finish();
            }
        }catch (Exception e){
            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER,"data is undefine:"+JSON.toJSONString(payOrderInfo));
        }
    }

    @Override
    public void payOrderFailed() {

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removing update_thread stops both the countdown and the polling once the dialog closes
        // by any route.
        handler.removeCallbacks(update_thread);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.layout_close:
                dismiss();
                break;
            case R.id.layout_fresh:
                // Requests a new code for the same order, channel and mode; the reply comes back
                // through codeInfo, which may reset len.
                presenter.renewCodeInfo(orderId,channelId,modeId,mProductId);
                txtTime.setVisibility(View.VISIBLE);
                // Shows len as it is now, which is 0 after a timeout until codeInfo sets a new
                // value.
                txtTime.setText(len+"s");
                txtOvertime.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void getWeixinContract(WeixinContract weixinContract) {
        if(mContext == null){
            return;
        }
        // The chain goes on only when the contract state is non-zero; a state of 0 stops it here
        // with no QR code.
        if (!(weixinContract.getResult().getState() == 0)) {
            payPresenter.getProductInfo(product);
        }
    }

    @Override
    public void getProductInfo(ProductInfo productInfo) {
        if(mContext == null){
            return;
        }
        // Any other sub_state ends the chain without loading expense data.
        if (productInfo.getResult().getSub_state() != 300001) {
            return;
        }
        List<ProductInfo.ProductBean> productList = new ArrayList<>();
        // An empty product list does nothing further; the list is sorted in place.
        if(productInfo.getProduct().size() > 0){
            productList = productInfo.getProduct();
            // Sorts by parsed price, lowest first: prices "30", "15", "25" give 15, 25, 30. A
            // price that does not parse throws out of this callback, since nothing here catches
            // it.
            Collections.sort(productList, new Comparator<ProductInfo.ProductBean>() {
                @Override
                public int compare(ProductInfo.ProductBean productBean, ProductInfo.ProductBean productBean2) {
                    float price1 = Float.parseFloat(productBean.getPrice());
                    float price2 = Float.parseFloat(productBean2.getPrice());
                    if (price1 < price2) {
                        return -1;
                    } else if (price1 == price2) {
                        return 0;
                    }
                    return 1;
                }
            });
            // Index 0 is the cheapest product, and its fields feed getExpenseInfo and the order
            // request.
            productBean = productList.get(0);

            //商品编号
            mProductId = productBean.getProductId();
            //商品名称
            name = productBean.getProductName();

            price = Float.parseFloat(productBean.getPrice());
            //资费id
            productFeeId = productBean.getProductFeeId();
            //资费名称
            productFeeName = productBean.getProductFeeName();
            //计费单位
            unit = productBean.getUnit();

            // The rule list comes back through getExpenseInfo.
            payPresenter.getExpenseInfo(mProductId);//获取扣费策略
        }
    }

    @Override
    public void getExpenseInfo(ExpenseInfo expenseInfo) {
        if(mContext == null){
            return;
        }
        List<ExpenseInfo.DiscountListBean> beens = new ArrayList<>();
        // Rules whose Chinese name contains "扣费脚本" are left out. A null name or list throws, since
        // this loop is outside any try.
        for (int a = 0; a < expenseInfo.getDiscount_list().size(); a++) {
            ExpenseInfo.DiscountListBean bean = expenseInfo.getDiscount_list().get(a);
            if (!bean.getRuler_name_chn().contains("扣费脚本")) {
                beens.add(bean);
            }
        }

        if (beens.size() > 0) {
            //排序
            Collections.sort(beens, new Comparator<ExpenseInfo.DiscountListBean>() {
                @Override
                public int compare(ExpenseInfo.DiscountListBean discountListBean, ExpenseInfo.DiscountListBean discountListBean2) {
                    float discount1 = Float.parseFloat(discountListBean.getDiscount());
                    float discount2 = Float.parseFloat(discountListBean2.getDiscount());
                    if (discount1 < discount2) {
                        return -1;
                    } else if (discount1 == discount2) {
                        return 0;
                    }
                    return 1;
                }
            });

            //获取折扣值最小的扣费策略，准备调用生成订单接口
            bean = beens.get(0);
            txtName.setText(bean.getRuler_name_chn());
            txtDesc.setText(bean.getDescriptions());
            try{
                // getWeixinInfo is requested before ruleId, discount and needTimes are set;
                // getWeixinInfo passes all three into the order request.
                payPresenter.getWeixinInfo(mProductId);
                ruleId = bean.getRuler_id();
                discount = bean.getDiscount();
                // If this parse throws, ruleId and discount are already updated but needTimes
                // keeps its old value.
                needTimes = Integer.parseInt(bean.getNeed_purchased_times());
            }catch (Exception e){
                ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER,"data is undefine:"+JSON.toJSONString(expenseInfo));
            }
        }
    }

    @Override
    public void getWeixinInfo(WeixinInfo weixinInfo) {
        if(mContext == null){
            return;
        }
        try{
            // One order request, for the first channel; channelId and modeId hold that channel.
            for (int i = 0; i < weixinInfo.getChannel_list().size(); i++) {
                //循环出支付渠道和支付方式
                channelId = weixinInfo.getChannel_list().get(i).getId();
                modeId = weixinInfo.getChannel_list().get(i).getMode().getId();
                // Every order argument comes from fields set by getProductInfo and getExpenseInfo.
                // An empty channel list sends no order, so no QR code appears.
                payPresenter.getWeixinOrder(weixinInfo.getChannel_list().get(i).getPartner_id(),
                        weixinInfo.getChannel_list().get(i).getId(),
                        weixinInfo.getChannel_list().get(i).getMode().getId(), name,
                        ruleId, price, mProductId, productFeeId, productFeeName, unit, discount, needTimes);
                break;
            }
        }catch(Exception e){
            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER,"data is undefine:"+JSON.toJSONString(weixinInfo));
        }

    }

    @Override
    public void getWeixinInfoForQrCode(WeixinInfo weixinInfo) {
        // Only the null guard runs; these QR-specific callbacks change nothing in this dialog.
        if(mContext == null){
            return;
        }
    }

    @Override
    public void getWeixinOrderForCode(WeixinOrderInfo weixinOrderInfo) {
        if(mContext == null){
            return;
        }
    }

    @Override
    public void getWeixinOrder(WeixinOrderInfo weixinOrderInfo) {
        if(mContext == null){
            return;
        }
        // orderId is then used by both the polling in update_thread and the refresh button.
        orderId = weixinOrderInfo.getPay_order().getId();
        // Asks for the QR code of the new order, which arrives in codeInfo.
        presenter.renewCodeInfo(orderId,channelId,modeId,mProductId);
    }
}
