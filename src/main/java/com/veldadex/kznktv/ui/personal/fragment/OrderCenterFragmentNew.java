/*
 * Runs a payment screen. It fetches the products named by the launching intent, then fetches each
 * product's discount rules one request at a time and merges them into one ordered list for the
 * grid. For the selected entry it requests a payment channel, creates an order and shows the
 * returned QR code with a countdown. Each interface callback implemented here starts the next
 * request, so the order is products, expense rules per product, channel info, order, then code
 * info. The chosen product and rule live in shared fields that every later request reads, and a
 * one-second Runnable counts down and polls the order status while a code is valid.
 */
package com.veldadex.kznktv.ui.personal.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.basic.BaseFragment;
import com.veldadex.kznktv.config.HttpConfig;
import com.veldadex.kznktv.model.PersonalBean;
import com.veldadex.kznktv.model.WeixinContract;
import com.veldadex.kznktv.selfview.SelfToast;
import com.veldadex.kznktv.selfview.URTextView;
import com.veldadex.kznktv.statistics.BigDataClickModel;
import com.veldadex.kznktv.statistics.ErrorUtils;
import com.veldadex.kznktv.statistics.ReportBigDataUtils;
import com.veldadex.kznktv.ui.personal.adapter.OrderPayAdapterNew;
import com.veldadex.kznktv.ui.personal.interfaces.PayInterfaceNew;
import com.veldadex.kznktv.ui.personal.interfaces.PayOrderInterface;
import com.veldadex.kznktv.ui.personal.model.CodeInfo;
import com.veldadex.kznktv.ui.personal.model.ExpenseInfo;
import com.veldadex.kznktv.ui.personal.model.PayResultInfo;
import com.veldadex.kznktv.ui.personal.model.ProductInfo;
import com.veldadex.kznktv.ui.personal.model.WeixinInfo;
import com.veldadex.kznktv.ui.personal.model.WeixinOrderInfo;
import com.veldadex.kznktv.ui.personal.pay.Pay;
import com.veldadex.kznktv.ui.personal.pay.PayOrderPresenter;
import com.veldadex.kznktv.ui.personal.pay.PayPresenterNew;
import com.veldadex.kznktv.ui.personal.pay.QRCodePopup;
import com.veldadex.kznktv.utils.ImageUtils;
import com.veldadex.kznktv.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Passed as the callback target to both presenters: payPresenter is asked for product, expense,
 * channel and order data, and presenter for code info and payment status.
 */
public class OrderCenterFragmentNew extends BaseFragment implements PayInterfaceNew, PayOrderInterface,View.OnClickListener {
    private View contentView;
    private Context context;
    private VerticalGridView hgPay;
    private SimpleDraweeView imgeCheck;
    private OrderPayAdapterNew payAdapter;
    private LinearLayout weixin_code;
    private RelativeLayout weixin_bg;
    private URTextView weixin_fail_ur;
    private TextView weixin_fail_cn;
    private SimpleDraweeView imgWeixin;
    private SimpleDraweeView imgBottom;
    private LinearLayout txtTime;
    private LinearLayout first_text;
    private TextView txt_time_Day;
    private TextView txt_time_minute;
    private TextView txt_time_second;
    private TextView txt_check_discount;
    private LinearLayout layoutRefresh;
    private PayPresenterNew payPresenter;
    /**
     * Product ids read from the intent extra; initData sends null or empty as an empty string.
     */
    private String product = "";
    /**
     * Products sorted by ascending price; positions in this list are the pos values carried
     * through the expense-info request chain.
     */
    private List<ProductInfo.ProductBean> products = new ArrayList<>();
    private ProductInfo.ProductBean productBean;
    private List<PersonalBean> list = new ArrayList<>();
    /**
     * The fields from productId to autoRenew describe the currently selected discount entry; each
     * selection overwrites them, and the channel and order requests read them afterwards.
     */
    private String productId;
    private String name;
    private String unit;
    private String productFeeName;
    private String productFeeId;
    private float price;
    private String ruleId;
    private String discount;
    private int needTimes;
    private String channelId;
    private String modeId;
    private String orderId;
    private String autoRenew="0";
    /**
     * Product count from the last product response; the expense chain treats pos == productSize -
     * 1 as its last step, e.g. 3 products finish at pos 2.
     */
    private int productSize = 0;
    /**
     * Built with this fragment, so code-info and payment-status replies come back to it.
     */
    private PayOrderPresenter presenter=new PayOrderPresenter(this);
    private FragmentManager mFragmentManager;

    /**
     * Seconds left on the current payment code. The tick decrements it and polls while it is
     * positive and divisible by 3, so setting it to 0 stops polling even if a tick is still
     * queued.
     */
    private int len = 2;
    /**
     * Countdown parts shown in the three timer views: day receives len / 60 / 60 (whole hours),
     * min minutes and ss seconds, and computeTime borrows between them.
     */
    private int day = 0;
    private int min = 0;
    private int ss = 0;

    /**
     * Final grid order: every activity entry first, then the ordinary entries sorted by discount;
     * the adapter and both click handlers index into this list by position.
     */
    List<ExpenseInfo.DiscountListBean> listBeans = new ArrayList<>();
    List<ExpenseInfo.DiscountListBean> listBeansActivity = new ArrayList<>();//有活动的
    List<ExpenseInfo.DiscountListBean> listBeans1 = new ArrayList<>();//没有减价活动的，按折扣排序
    // 日志埋点
    BigDataClickModel bigDataClickModel;
    /**
     * Runs the countdown Runnable on the looper of the thread that creates the fragment; callbacks
     * are removed on item click, failure, timeout and onStop.
     */
    Handler handler = new Handler();

    private QRCodePopup mQRCodePopup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_order_center_new, container, false);
        context = contentView.getContext();
        // Casts the host context to Activity to read the "product_ids" extra, which may be null.
        product = ((Activity) contentView.getContext()).getIntent().getStringExtra("product_ids");
        // Starts the merged list empty for this view.
        listBeans = new ArrayList<>();
        //日志埋点初始
        bigDataClickModel = new BigDataClickModel();
        bigDataClickModel.setPageId("OrderCenterFragment");
        initView();
        // initView runs first because the data callbacks write into the adapter and timer views it
        // looks up.
        initData();
        return contentView;
    }

    public void initView() {
        first_text = (LinearLayout) contentView.findViewById(R.id.first_text);
        imgeCheck = (SimpleDraweeView) contentView.findViewById(R.id.imge_check);
        layoutRefresh = (LinearLayout) contentView.findViewById(R.id.layout_fresh);
        hgPay = (VerticalGridView) contentView.findViewById(R.id.hg_pay);
        // Gives the discount grid initial focus so remote-control navigation starts there.
        hgPay.requestFocus();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        hgPay.setLayoutManager(layoutManager);
        payAdapter = new OrderPayAdapterNew(getContext());
        hgPay.setAdapter(payAdapter);
        weixin_code = (LinearLayout) contentView.findViewById(R.id.weixin_code);
        weixin_bg = (RelativeLayout) contentView.findViewById(R.id.weixin_bg);
        weixin_fail_ur = (URTextView) contentView.findViewById(R.id.weixin_fail_ur);
        weixin_fail_cn = (TextView) contentView.findViewById(R.id.weixin_fail_cn);
        imgWeixin = (SimpleDraweeView) contentView.findViewById(R.id.img_weixin);
        txtTime = (LinearLayout) contentView.findViewById(R.id.txt_time);
        txt_time_Day = (TextView) contentView.findViewById(R.id.txt_time_Day);
        txt_time_minute = (TextView) contentView.findViewById(R.id.txt_time_minute);
        txt_time_second = (TextView) contentView.findViewById(R.id.txt_time_second);
        txt_check_discount = (TextView) contentView.findViewById(R.id.txt_check_discount);
        imgBottom = (SimpleDraweeView) contentView.findViewById(R.id.img_bottom);
        // The bottom image spans the screen width at a 10:1 ratio, e.g. 1920 px wide gives 192 px
        // high.
        imgBottom.getLayoutParams().width = SystemUtils.getScreenWidth(getContext());
        imgBottom.getLayoutParams().height = imgBottom.getLayoutParams().width / 10;
        mQRCodePopup = new QRCodePopup(getContext());
    }

    /**
     * Starts the whole chain by sending the extra as is, or an empty id string when the extra is
     * null or empty.
     */
    public void initData() {
        payPresenter = new PayPresenterNew(this);
        if (product != null && !product.equals("")) {
            if (product != null) {
                payPresenter.getProductInfo(product);
            }
        } else {
            payPresenter.getProductInfo("");
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Handles the product list. Only sub_state 300001 is accepted; any other value shows the
     * product-missing toast. On success the products are sorted cheapest first, and the expense
     * request for the first product starts the per-product chain at pos 0.
     */
    @Override
    public void getProductInfo(ProductInfo productInfo) {
        if (productInfo.getResult().getSub_state() != 300001) {
            SelfToast.getInstance(context).showToast(R.string.ur_product_not_exists, R.string.cn_product_not_exists);
        } else {
            products.clear();
            try {
                if (productInfo.getResult().getSub_state() != 300001) {
                    return;
                }
                if (productInfo.getProduct().size() > 0) {
                    productSize = productInfo.getProduct().size();
                    products = productInfo.getProduct();
                    // Prices are parsed as floats, so "9.9" sorts before "30". A price that fails
                    // to parse throws, and the catch below reports the whole response.
                    Collections.sort(products, new Comparator<ProductInfo.ProductBean>() {
                        public int compare(ProductInfo.ProductBean left, ProductInfo.ProductBean right) {
                            float hits0 = Float.parseFloat(left.getPrice());
                            float hits1 = Float.parseFloat(right.getPrice());
                            if (hits0 > hits1) {
                                return 1;
                            } else if (hits0 == hits1) {
                                return 0;
                            } else {
                                return -1;
                            }
                        }
                    });
                }

                // Only the first product is requested here; each expense callback then requests
                // the next position, so rules arrive in price order, one request at a time.
                if (products.size() > 0) {
                    payPresenter.getExpenseInfo(products.get(0).getProductId(), products.get(0), 0);
                }

            } catch (Exception e) {
                ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "data is undefine:" + JSON.toJSONString(productInfo));
            }
        }
    }

    /**
     * Receives one product's discount rules and tags each usable rule with its product, filing it
     * as an activity rule or an ordinary rule. At the last product position the lists are merged
     * into listBeans, the first entry becomes the selection and a channel request is sent;
     * otherwise the next product is requested with pos + 1.
     */
    @Override
    public void getExpenseInfo(ExpenseInfo expenseInfo, ProductInfo.ProductBean productBean, int pos) {
        for (int i = 0; i < expenseInfo.getDiscount_list().size(); i++) {
            // Rules whose Chinese name contains this marker text are skipped and never shown.
            if (!expenseInfo.getDiscount_list().get(i).getRuler_name_chn().contains("扣费脚本")) {
                expenseInfo.getDiscount_list().get(i).setProductBean(productBean);
                String ruler_id = expenseInfo.getDiscount_list().get(i).getRuler_id();

                // With no activity config every rule is ordinary. Otherwise a rule is an activity
                // rule when its id occurs as a substring of ACTIVITY_DISCOUNT, e.g. config "112,7"
                // matches ids "11", "12" and "7".
                if (HttpConfig.ACTIVITY_DISCOUNT == null || HttpConfig.ACTIVITY_DISCOUNT.equals("")) {
                    listBeans1.add(expenseInfo.getDiscount_list().get(i));
                } else {
                    if (HttpConfig.ACTIVITY_DISCOUNT.contains(expenseInfo.getDiscount_list().get(i).getRuler_id())) {
                        listBeansActivity.add(expenseInfo.getDiscount_list().get(i));
                    } else {
                        listBeans1.add(expenseInfo.getDiscount_list().get(i));
                    }
                }
            }
        }
        // Merging waits for the response at the last position; earlier positions go on to the next
        // request.
        if (pos == productSize - 1) {
            // Entries in listBeans1 were added because they did not match the activity config, so
            // with an unchanged config the first branch applies and they sort by ascending
            // discount, e.g. "0.5" before "0.8".
            Collections.sort(listBeans1, new Comparator<ExpenseInfo.DiscountListBean>() {
                public int compare(ExpenseInfo.DiscountListBean left, ExpenseInfo.DiscountListBean right) {
                    float hits0 = Float.parseFloat(left.getDiscount());
                    float hits1 = Float.parseFloat(right.getDiscount());
                    if ((HttpConfig.ACTIVITY_DISCOUNT == null || HttpConfig.ACTIVITY_DISCOUNT.equals("") ||
                            !HttpConfig.ACTIVITY_DISCOUNT.contains(left.getRuler_id())) &&
                            (HttpConfig.ACTIVITY_DISCOUNT == null || HttpConfig.ACTIVITY_DISCOUNT.equals("") ||
                                    !HttpConfig.ACTIVITY_DISCOUNT.contains(right.getRuler_id()))) {
                        if (hits0 > hits1) {
                            return 1;
                        } else if (hits0 == hits1) {
                            return 0;
                        } else {
                            return -1;
                        }
                    } else {
                        return -1;
                    }
                }
            });

            // Activity entries keep their arrival order and come before all ordinary entries.
            for (int i = 0; i < listBeansActivity.size(); i++) {
                listBeans.add(listBeansActivity.get(i));
            }
            for (int i = 0; i < listBeans1.size(); i++) {
                listBeans.add(listBeans1.get(i));
            }

            // The top entry is preselected: its image, product and rule fields are copied into the
            // selection fields before the channel request, which reads them.
            ExpenseInfo.DiscountListBean discountListBean = listBeans.get(0);
            ImageUtils.loadImage(discountListBean.getImage_s(), imgeCheck);
            productId = discountListBean.getProductBean().getProductId();
            name = discountListBean.getProductBean().getProductName();
            try {
                unit = discountListBean.getProductBean().getUnit();
                productFeeName = discountListBean.getProductBean().getProductFeeName();
                productFeeId = discountListBean.getProductBean().getProductFeeId();
                price = Float.valueOf(discountListBean.getProductBean().getPrice());
                ruleId = discountListBean.getRuler_id();
                discount = discountListBean.getDiscount();
                // Counts and ids come from strings. A parse failure here leaves the remaining
                // fields unchanged and skips the channel request, since this catch does nothing.
                needTimes = Integer.parseInt(discountListBean.getNeed_purchased_times());
                autoRenew = discountListBean.getAuto_renew() + "";
                Log.e("PayPresenter", ruleId + "--------" + discount);
                payPresenter.getWeixinInfo(productId);
            } catch (Exception e) {

            }
            try {
                payAdapter.setList(listBeans);
            } catch (Exception e) {
                ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "data is undefine:" + JSON.toJSONString(expenseInfo));
            }

            // Moves the grid selection to the first entry to match the preselected rule.
            hgPay.setSelectedPosition(0);
        } else {
            // Chain step: asks for the next product's rules, passing its position so the reply
            // knows where it stands.
            if (pos + 1 < productSize) {
                payPresenter.getExpenseInfo(products.get(pos + 1).getProductId(), products.get(pos + 1), pos + 1);
            }
        }
        // The listener is set on every call of this method, including intermediate positions; its
        // handlers read listBeans and the selection fields by position.
        payAdapter.setOnItemClickListener(new OrderPayAdapterNew.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Choosing a new entry abandons the current code: len 0 halts polling and removing
                // the Runnable stops the countdown before a new channel, order and code are
                // requested.
                len = 0;
                Log.i("TAG", "倒计时结束2222222");
                handler.removeCallbacks(update_thread);
                ExpenseInfo.DiscountListBean discountListBean = listBeans.get(position);
                ImageUtils.loadImage(discountListBean.getImage_s(), imgeCheck);
                productId = discountListBean.getProductBean().getProductId();
                name = discountListBean.getProductBean().getProductName();
                try {
                    unit = discountListBean.getProductBean().getUnit();
                    productFeeName = discountListBean.getProductBean().getProductFeeName();
                    productFeeId = discountListBean.getProductBean().getProductFeeId();
                    price = Float.valueOf(discountListBean.getProductBean().getPrice());
                    ruleId = discountListBean.getRuler_id();
                    discount = discountListBean.getDiscount();
                    needTimes = Integer.parseInt(discountListBean.getNeed_purchased_times());
                    autoRenew = discountListBean.getAuto_renew() + "";
                    Log.e("PayPresenter", ruleId + "--------" + discount);
                    payPresenter.getWeixinInfo(productId);

                    // Reports an "order3" confirm click to analytics after the channel request is
                    // sent; the client time is the current millis cast to int.
                    bigDataClickModel.setEventId("order3");
                    bigDataClickModel.setEventType("eventOrder3");
                    bigDataClickModel.setTargetId("");
                    bigDataClickModel.setTargetName("");
                    bigDataClickModel.setTargetType("confirm");
                    bigDataClickModel.setClientTime((int) System.currentTimeMillis());
                    ReportBigDataUtils.onClickEvent(bigDataClickModel);


                } catch (Exception e) {
                    ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "data is undefine:" + JSON.toJSONString(expenseInfo));
                }
            }

            @Override
            public void showQRCodePopup(final int position, View view) {
                // Only the rule fields change here. productId and the other product fields stay
                // from the last selection, and true is passed as an extra flag to the channel
                // request.
                ExpenseInfo.DiscountListBean discountListBean = listBeans.get(position);
                try {
                    ruleId = discountListBean.getRuler_id();
                    discount = discountListBean.getDiscount();
                    needTimes = Integer.parseInt(discountListBean.getNeed_purchased_times());
                    autoRenew = discountListBean.getAuto_renew() + "";
                    payPresenter.getWeixinInfo(productId,true);
                } catch (Exception e) {
                    ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "data is undefine:" + JSON.toJSONString(expenseInfo));
                }

            }

            @Override
            public void currentFocus(View view) {

            }
        });
    }

    /**
     * Raw-data variant of the expense callback. It does the same last-position merge and
     * next-position request, but also records page-data-load completion, sorts by discount alone
     * and does not reset the grid selection.
     */
    @Override
    public void getExpenseInfo(String data,int pos) {
        if (pos == productSize - 1) {
            ReportBigDataUtils.onPageDataLoadCompleted("OrderCenterFragment");
            Collections.sort(listBeans1, new Comparator<ExpenseInfo.DiscountListBean>() {
                public int compare(ExpenseInfo.DiscountListBean left, ExpenseInfo.DiscountListBean right) {

                    float hits0 = Float.parseFloat(left.getDiscount());
                    float hits1 = Float.parseFloat(right.getDiscount());
                    if (hits0 > hits1) {
                        return 1;
                    } else if (hits0 == hits1) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });

            for (int i = 0; i < listBeansActivity.size(); i++) {
                listBeans.add(listBeansActivity.get(i));
            }
            for (int i = 0; i < listBeans1.size(); i++) {
                listBeans.add(listBeans1.get(i));
            }

            ExpenseInfo.DiscountListBean discountListBean = listBeans.get(0);
            ImageUtils.loadImage(discountListBean.getImage_s(), imgeCheck);
            productId = discountListBean.getProductBean().getProductId();
            name = discountListBean.getProductBean().getProductName();
            try {
                unit = discountListBean.getProductBean().getUnit();
                productFeeName = discountListBean.getProductBean().getProductFeeName();
                productFeeId = discountListBean.getProductBean().getProductFeeId();
                price = Float.valueOf(discountListBean.getProductBean().getPrice());
                ruleId = discountListBean.getRuler_id();
                discount = discountListBean.getDiscount();
                needTimes = Integer.parseInt(discountListBean.getNeed_purchased_times());
                autoRenew = discountListBean.getAuto_renew() + "";
                Log.e("PayPresenter", ruleId + "--------" + discount);
                payPresenter.getWeixinInfo(productId);
            } catch (Exception e) {

            }
            try {
                payAdapter.setList(listBeans);
            } catch (Exception e) {
                // The raw data string is attached to the error report when the adapter update
                // throws.
                ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "data is undefine:" + data);
            }
        }else{
            // Continues the chain to the next product, the same as the typed callback.
            if (pos + 1 < productSize) {
                payPresenter.getExpenseInfo(products.get(pos + 1).getProductId(), products.get(pos + 1), pos + 1);
            }
        }

    }

    /**
     * Any payment failure message goes to the shared failure path; the text itself is not shown.
     */
    @Override
    public void payFailed(String string) {
        createOrderPayFailed();
    }

    /**
     * Uses only the first payment channel, because the loop breaks after one pass; an empty
     * channel list sends nothing. Stores the channel and mode ids for the later code request,
     * shows the timer and creates an order from the selection fields.
     */
    @Override
    public void getWeixinInfo(WeixinInfo weixinInfo) {
        try {
            for (int i = 0; i < weixinInfo.getChannel_list().size(); i++) {
                txtTime.setVisibility(View.VISIBLE);
                channelId = weixinInfo.getChannel_list().get(i).getId();
                modeId = weixinInfo.getChannel_list().get(i).getMode().getId();
                payPresenter.getWeixinOrder(weixinInfo.getChannel_list().get(i).getPartner_id(), weixinInfo.getChannel_list().get(i).getId(), weixinInfo.getChannel_list().get(i).getMode().getId(), name, ruleId, price, productId, productFeeId, productFeeName, unit, discount, needTimes);
                break;
            }
        } catch (Exception e) {
            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "data is undefine:" + JSON.toJSONString(weixinInfo));
        }
    }

    /**
     * Keeps the new order id, which the code request and status polling reuse, then asks the order
     * presenter for the payment code.
     */
    @Override
    public void getWeixinOrder(WeixinOrderInfo weixinOrderInfo) {
        try {
            orderId = weixinOrderInfo.getPay_order().getId();
            presenter.renewCodeInfo(orderId,channelId,modeId,productId);
        } catch (Exception e) {
            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "data is undefine:" + JSON.toJSONString(weixinOrderInfo));
        }
    }

    @Override
    public void getWeixinContract(WeixinContract weixinOrderInfo) {

    }

    @Override
    public void getWeixinOrderForCode(WeixinOrderInfo weixinOrderInfo) {

    }

    /**
     * Same first-channel order creation as getWeixinInfo, but passes true as an extra flag to the
     * order request and leaves the timer view as it is.
     */
    @Override
    public void getWeixinInfoForQrCode(WeixinInfo weixinInfo) {
        try {
            for (int i = 0; i < weixinInfo.getChannel_list().size(); i++) {
                channelId = weixinInfo.getChannel_list().get(i).getId();
                modeId = weixinInfo.getChannel_list().get(i).getMode().getId();
                payPresenter.getWeixinOrder(weixinInfo.getChannel_list().get(i).getPartner_id(), weixinInfo.getChannel_list().get(i).getId(), weixinInfo.getChannel_list().get(i).getMode().getId(), name, ruleId, price, productId, productFeeId, productFeeName, unit, discount, needTimes,true);
                break;
            }
        } catch (Exception e) {
            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "data is undefine:" + JSON.toJSONString(weixinInfo));
        }
    }

    /**
     * Marks this page as current in shared data and starts analytics page timing, which onPause
     * closes.
     */
    @Override
    public void onResume() {
        super.onResume();
        SharedData.getInstance(null).setPageId("OrderCenterFragment");
        ReportBigDataUtils.onPageStart("OrderCenterFragment", new HashMap<String, String>());
    }

    @Override
    public void onPause() {
        super.onPause();
        ReportBigDataUtils.onPageEnd("OrderCenterFragment", new HashMap<String, String>());
    }

    /**
     * One-second tick: it decrements the displayed time and len, polls payment status, redraws the
     * timer and reposts itself. When the time reaches zero it shows the timeout text and asks
     * handlerStop to stop.
     */
    Runnable update_thread = new Runnable() {
        public void run() {
            computeTime();
            // len drops once per tick, so starting from 9 the polls happen when it reaches 6 and
            // 3; a value of 0 or below never polls.
            len--;
            //3s请求一次订单状态
            if (len > 0 && len % 3 == 0) {
                presenter.payResultInfo(orderId, productId);
            }

            // During ticks the hour part is not zero-padded, unlike in codeInfo: 5 shows "5:"
            // while 0 shows "00:".
            if (day == 0) {
                txt_time_Day.setText("00:");
            } else {
                txt_time_Day.setText(day + ":");
            }
            if (min == 0) {
                txt_time_minute.setText("00:");
            } else {
                if (min / 10 == 0) {
                    txt_time_minute.setText("0" + min + ":");
                } else {
                    txt_time_minute.setText(min + ":");
                }
            }
            if (ss == 0) {
                txt_time_second.setText("00");
            } else {
                if (ss / 10 == 0) {
                    txt_time_second.setText("0" + ss + " ");
                } else {
                    txt_time_second.setText(ss + " ");
                }
            }
            // The repost happens before the zero check, so the removeCallbacks in handlerStop,
            // which runs later from the queued message, cancels this pending tick.
            handler.postDelayed(this, 1000);
            if (day == 0 && min == 0 && ss == 0) {//倒计时结束
                weixin_fail_ur.setText(R.string.ur_weixin_timeover);
                weixin_fail_cn.setText(R.string.cn_weixin_timeover);
                Message message = new Message();
                message.what = 1;
                handlerStop.sendMessage(message);
            }
        }
    };
    //修改主线程中的UI
    final Handler handlerStop = new Handler() {
        // Handles the timeout: stops polling and the countdown, restores the placeholder image,
        // hides the QR panel and shows the refresh layout; the tick has already set the timeout
        // text.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                len = 0;
                //这里处理UI
                Log.i("TAG", "倒计时结束2222222");
                handler.removeCallbacks(update_thread);
                ImageUtils.loadImage(R.drawable.pay_code_bg, imgWeixin);
                weixin_code.setVisibility(View.GONE);//二维码
                layoutRefresh.setVisibility(View.VISIBLE);
                first_text.setVisibility(View.GONE);//文本

            }
        }
    };

    /**
     * Handles the payment code. State 0 shows the code panel, loads the QR image when a URL is
     * present and restarts the countdown from expire_time seconds. Any other state takes the
     * failure path and shows a toast with the server's reason.
     */
    @Override
    public void codeInfo(CodeInfo codeInfo) {
        try {
            if (codeInfo.getResult().getState() == 0) {
                createOrderPaySuccess();
                if (codeInfo.getQrcode_url() != null && !codeInfo.getQrcode_url().equals("")) {
                    ImageUtils.loadImage(codeInfo.getQrcode_url(), imgWeixin);
                }
                if (codeInfo.getExpire_time() != null && !codeInfo.getExpire_time().equals("")) {
                    // expire_time is whole seconds; a non-numeric value throws and is reported by
                    // the outer catch.
                    len = Integer.parseInt(codeInfo.getExpire_time());
                    Log.i("TAG", "订单时间===" + len);
                    // If the counters are already zero they are filled directly; otherwise they
                    // are cleared first so values left from a previous code do not mix in.
                    if (day == 0 && min == 0 && ss == 0) {
                        // Only one unit gets a value: minutes are computed only when hours are 0,
                        // and seconds only when minutes are 0. So 7200 gives 2:00:00, 300 gives
                        // 00:05:00, 90 gives min 1 and ss 0, and 45 gives ss 45.
                        day = len / 60 / 60;
                        if (day == 0) {
                            min = len / 60;
                            if (min == 0) {
                                ss = len;
                            }
                        }
                        if (day / 10 == 0) {
                            txt_time_Day.setText("0" + day + ":");
                        } else {
                            txt_time_Day.setText(day + ":");
                        }
                        if (min / 10 == 0) {
                            txt_time_minute.setText("0" + min + ":");
                        } else {
                            txt_time_minute.setText(min + ":");
                        }
                        if (ss / 10 == 0) {
                            txt_time_second.setText("0" + ss + " ");
                        } else {
                            txt_time_second.setText(ss + " ");
                        }
                    } else {
                        day = 0;
                        min = 0;
                        ss = 0;
                        day = len / 60 / 60;
                        if (day == 0) {
                            min = len / 60;
                            if (min == 0) {
                                ss = len;
                            }
                        }
                        if (day / 10 == 0) {
                            txt_time_Day.setText("0" + day + ":");
                        } else {
                            txt_time_Day.setText(day + ":");
                        }
                        if (min / 10 == 0) {
                            txt_time_minute.setText("0" + min + ":");
                        } else {
                            txt_time_minute.setText(min + ":");
                        }
                        if (ss / 10 == 0) {
                            txt_time_second.setText("0" + ss );
                        } else {
                            txt_time_second.setText(String.valueOf(ss));
                        }
                    }

                }
                // The tick is posted even when expire_time is missing; len then keeps its last
                // value.
                handler.postDelayed(update_thread, 1000);
            } else {
                // A nonzero state resets the timer and shows the refresh layout before the reason
                // toast.
                createOrderPayFailed();
                SelfToast.getInstance(getContext()).showToast(getResources().getString(R.string.get_pay_code_failed_ur),
                        getResources().getString(R.string.get_pay_code_failed_cn) + codeInfo.getResult().getReason());
            }
        } catch (Exception e) {
            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "data is undefine:" + JSON.toJSONString(codeInfo));
        }
    }

    /**
     * Opens the Pay activity only when the polled status equals "310001"; any other status is
     * ignored until the next poll.
     */
    @Override
    public void payResult(PayResultInfo payResultInfo) {
        Intent intent = new Intent(getContext(), Pay.class);
        try {
            if (payResultInfo.getData().getStatus().equals("310001")) {
                startActivity(intent);
            }
        } catch (Exception e) {
            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "data is undefine:" + JSON.toJSONString(payResultInfo));
        }
    }

    /**
     * An order-creation error uses the same failure path as a payment failure.
     */
    @Override
    public void payOrderFailed() {
        createOrderPayFailed();
    }
    public void onClick(View v) {
        int nId = v.getId();

    }

    /**
     * Subtracts one second with borrowing: 0:01:00 becomes 0:00:59, and 1:00:00 becomes 0:59:59.
     * When every part would go negative the time stays clamped at zero, which the tick reads as
     * expiry.
     */
    private void computeTime() {
        ss--;
        if (ss < 0) {
            min--;
            ss = 59;
            if (min < 0) {
                min = 59;
                day--;
                if (day < 0) {
                    day = 0;
                    min = 0;
                    ss = 0;
                }
            }
        }

    }

    /**
     * Shared failure path for order, payment and code errors. It zeroes the timer text and len,
     * stops the countdown, restores the placeholder and shows the refresh layout with no-network
     * text and a toast.
     */
    private void createOrderPayFailed() {
        Log.i("TAG", "创建订单失败");
        len = 0;
        txt_time_Day.setText("00:");
        txt_time_minute.setText("00:");
        txt_time_second.setText("00");
        handler.removeCallbacks(update_thread);
        ImageUtils.loadImage(R.drawable.pay_code_bg, imgWeixin);
        weixin_code.setVisibility(View.GONE);
        layoutRefresh.setVisibility(View.VISIBLE);
        first_text.setVisibility(View.GONE);
        weixin_fail_ur.setText(R.string.no_wifi_ur);
        weixin_fail_cn.setText(R.string.no_wifi_cn);
        SelfToast.getInstance(getContext()).showToast(R.string.no_net_u, R.string.no_net_c);
    }

    /**
     * Shows the QR panel and timer and hides the refresh layout and first text.
     */
    private void createOrderPaySuccess() {
        weixin_code.setVisibility(View.VISIBLE);
        layoutRefresh.setVisibility(View.GONE);
        first_text.setVisibility(View.GONE);
        txtTime.setVisibility(View.VISIBLE);
    }
    /**
     * Stops the countdown when the fragment stops; codeInfo posts it again when a new code
     * arrives.
     */
    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacks(update_thread);
    }
}
