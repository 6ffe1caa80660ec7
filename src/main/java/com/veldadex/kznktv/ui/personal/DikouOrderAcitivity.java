/*
 * Runs a purchase screen for a deduction order. It reads product ids, a card serial and an
 * already-deducted amount from the launching intent, then asks PayPresenter for products. Each
 * stage of the flow arrives as a PayInterface callback from the presenter: focusing a product
 * requests its pricing rules, clicking a rule and confirming the check dialog requests payment
 * channels, the first channel is used to request an order, and the order is handed to
 * PaymentActivity. The callbacks share fields: each stage stores what later stages read, so the
 * flow depends on the order focus, rule click, confirm, channel, order. The back key opens a
 * finish dialog instead of closing the screen directly.
 */
package com.veldadex.kznktv.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.basic.BaseActivity;
import com.veldadex.kznktv.config.HttpConfig;
import com.veldadex.kznktv.model.PersonalBean;
import com.veldadex.kznktv.model.WeixinContract;
import com.veldadex.kznktv.selfview.DikouOrderCheckDialog;
import com.veldadex.kznktv.selfview.DikouOrderFinshDialog;
import com.veldadex.kznktv.selfview.SelfToast;
import com.veldadex.kznktv.statistics.BigDataClickModel;
import com.veldadex.kznktv.statistics.ErrorUtils;
import com.veldadex.kznktv.statistics.ReportBigDataUtils;
import com.veldadex.kznktv.ui.personal.adapter.OrderAdapter;
import com.veldadex.kznktv.ui.personal.adapter.OrderPayAdapter;
import com.veldadex.kznktv.ui.personal.interfaces.PayInterface;
import com.veldadex.kznktv.ui.personal.model.ExpenseInfo;
import com.veldadex.kznktv.ui.personal.model.ProductInfo;
import com.veldadex.kznktv.ui.personal.model.WeixinInfo;
import com.veldadex.kznktv.ui.personal.model.WeixinOrderInfo;
import com.veldadex.kznktv.ui.personal.pay.PayPresenter;
import com.veldadex.kznktv.ui.personal.pay.QRCodePopup;
import com.veldadex.kznktv.utils.ImageUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class DikouOrderAcitivity extends BaseActivity implements PayInterface {

    private HorizontalGridView vgOrder;
    /**
     * Products shown in the top grid; getProductInfo replaces this list with the server's list,
     * sorted by price from high to low.
     */
    private List<ProductInfo.ProductBean> products =  new ArrayList<>();
    private OrderAdapter adapter;
    private List<PersonalBean> list = new ArrayList<>();
    private HorizontalGridView hgPay;
    private OrderPayAdapter payAdapter;
    private PayPresenter payPresenter;
    /**
     * The product that last gained focus in the top grid; getWeixinOrder reads its name.
     */
    private ProductInfo.ProductBean productBean;

    private QRCodePopup mQRCodePopup;

    /**
     * The product fields below are copied from the focused product in onFouseChanged and passed to
     * the order request in getWeixinInfo.
     */
    private String productId;
    private String name;
    private float price;
    private String productFeeId;
    private String productFeeName;
    private String unit;
    /**
     * ruleId, discount and needTimes come from the pricing rule clicked in the pay grid.
     */
    private String ruleId;
    private String discount;
    private int needTimes;
    /**
     * channelId and modeId are set from the channel used for the order request and forwarded to
     * PaymentActivity or the QR popup.
     */
    private String channelId;
    private String modeId;
    /**
     * String form of the chosen rule's auto_renew value; getWeixinOrderForCode treats "0" as a
     * fresh popup and anything else as a renewal.
     */
    private String autoRenew = "0";
    private View mQRCodePopupAnchorView;
    /**
     * Last pay-grid item reported through currentFocus; while it still has focus, getExpenseInfo
     * ignores new results, so the pay grid is not rebuilt under the user.
     */
    private View mPayAdapterCurrentFocusView;

    /**
     * Raw product_ids extra; initData sends it to the presenter unchanged, or sends an empty
     * string when it is null.
     */
    private String product = "";
    private String cardSn = "";
    /**
     * Amount already deducted, 0 when the extra is missing; only rules whose discount is greater
     * than this are offered, and it is forwarded with the order.
     */
    private float deductedPrice = 0;
    private DikouOrderFinshDialog dialog;

    /**
     * One model reused for every click report; its page id is set once in onCreate and the other
     * fields are overwritten per event.
     */
    private BigDataClickModel bigDataClickModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dikou_order);

        // Extras are read before initData runs, because the product request depends on product.
        product = getIntent().getStringExtra("product_ids");
        cardSn = getIntent().getStringExtra("nns_card_sn");
        deductedPrice = getIntent().getFloatExtra("deducted_price", 0);

        if (bigDataClickModel == null) {
            bigDataClickModel = new BigDataClickModel();
        }
        bigDataClickModel.setPageId("DikouOrderAcitivity");

        //显示系统时间
        showSystemTime();

        initView();
        initData();
    }

    public void initView() {
        vgOrder = (HorizontalGridView) findViewById(R.id.vg_order);
        hgPay = (HorizontalGridView) findViewById(R.id.hg_pay);
    }

    public void initData() {
        payPresenter = new PayPresenter(this);
        // The presenter never receives null: a missing extra becomes an empty string.
        if (product == null) {
            payPresenter.getProductInfo("");
        } else if (product != null) {
            payPresenter.getProductInfo(product);
        }
    }

    @Override
    public void getProductInfo(final ProductInfo productInfo) {
        // Any sub_state other than 300001 shows a toast built from two string resources and leaves
        // the product grid untouched.
        if (productInfo.getResult().getSub_state() != 300001) {
            SelfToast.getInstance(this).showToast(R.string.ur_product_not_exists,
                    R.string.cn_product_not_exists);
            return;
        }
        products.clear();
        try {
            if (productInfo.getResult().getSub_state() != 300001) {
                return;
            }
            if (productInfo.getProduct().size() > 0) {
                // products now refers to the response's own list, which is sorted in place.
                products = productInfo.getProduct();
                //降序
                Collections.sort(products, new Comparator<ProductInfo.ProductBean>() {
                    @Override
                    public int compare(ProductInfo.ProductBean o1, ProductInfo.ProductBean o2) {
                        float discount1 = Float.parseFloat(o1.getPrice());
                        float discount2 = Float.parseFloat(o2.getPrice());
                        if (discount1 < discount2) {
                            return 1;
                        } else if (discount1 == discount2) {
                            return 0;
                        }
                        return -1;
                    }
                });
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            vgOrder.setLayoutManager(layoutManager);
            adapter = new OrderAdapter(this, products);
            vgOrder.setAdapter(adapter);
            if (products.size() > 0) {
                // Asks the grid to scroll to a position one past the last index, moving it toward
                // the end of the list, where the cheapest product sits.
                vgOrder.getLayoutManager().smoothScrollToPosition(vgOrder, null, products.size());
            }
            // Clicks do nothing; a product is selected when it gains focus.
            adapter.setOnItemClickListener(new OrderAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                }

                @Override
                public void onFouseChanged(View v, int position, boolean hasFocus) {
                    try {
                        if (hasFocus) {
                            // A focused item shows its ImageS picture and an unfocused one shows
                            // ImageV, so the picture swaps as focus moves.
                            if (products.get(position).getImageS() != null) {
                                ImageUtils.loadImage(products.get(position).getImageS(), (SimpleDraweeView) v.findViewById(R.id.img), true, 7, 0.0f);
                            }
                            // productBean follows the focused item; the fields below are read
                            // from it.
                            productBean = products.get(position);
                            productId = productBean.getProductId();
                            name = productBean.getProductName();
                            price = Float.parseFloat(productBean.getPrice());
                            productFeeId = productBean.getProductFeeId();
                            productFeeName = productBean.getProductFeeName();
                            unit = productBean.getUnit();
                            // Each focus change requests pricing rules for this product, and
                            // getExpenseInfo rebuilds the pay grid when they arrive.
                            payPresenter.getExpenseInfo(productId);

                            bigDataClickModel.setEventId("product");
                            bigDataClickModel.setEventType("eventProduct");
                            bigDataClickModel.setTargetId(productId);
                            bigDataClickModel.setTargetName("");
                            bigDataClickModel.setTargetType("confirm");
                            bigDataClickModel.setClientTime((int) System.currentTimeMillis());
                            ReportBigDataUtils.onClickEvent(bigDataClickModel);
                        } else if (!hasFocus) {
                            ImageUtils.loadImage(products.get(position).getImageV(), (SimpleDraweeView) v.findViewById(R.id.img), true, 7, 0.0f);
                        }
                    } catch (Exception e) {
                        // Any failure in the focus handler, such as a bad index or an unparsable
                        // price, is reported along with the full product response.
                        ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER,
                                "data is undefine:" + JSON.toJSONString(productInfo));
                    }
                }
            });
        } catch (Exception e) {
            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER,
                    "data is undefine:" + JSON.toJSONString(productInfo));
        }
    }

    @Override
    public void getExpenseInfo(final ExpenseInfo expenseInfo) {
        if (mPayAdapterCurrentFocusView != null && mPayAdapterCurrentFocusView.hasFocus()) {
            return;
        }
        // A new layout manager and adapter are created for each response, replacing the rules of
        // the previously focused product.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        hgPay.setLayoutManager(layoutManager);
        payAdapter = new OrderPayAdapter(this);
        hgPay.setAdapter(payAdapter);

        final List<ExpenseInfo.DiscountListBean> listBeans = new ArrayList<>();
        // A rule is kept only if its Chinese name lacks the marker text, its id appears in
        // HttpConfig.renewStrategy, and its discount exceeds deductedPrice. Example: with
        // deductedPrice 20, discounts "15" and "25" leave only "25". A discount that will not
        // parse is dropped silently.
        for (int i = 0; i < expenseInfo.getDiscount_list().size(); i++) {
            //自动扣费脚本产品不予返回
            if (expenseInfo.getDiscount_list().get(i).getRuler_name_chn().contains("扣费脚本")) {
                continue;
            }
            if (!HttpConfig.renewStrategy.contains(expenseInfo.getDiscount_list().get(i).getRuler_id())) {
                continue;
            }
            try {
                if (Float.parseFloat(expenseInfo.getDiscount_list().get(i).getDiscount()) > deductedPrice) {
                    listBeans.add(expenseInfo.getDiscount_list().get(i));
                }
            } catch (Exception e) {

            }
        }
        if (listBeans.size() > 0) {
            // Rules with auto_renew 0 come before those with 1, and within each group higher
            // discounts come first. Example: (0,10), (1,50), (0,30) sorts to (0,30), (0,10),
            // (1,50).
            Collections.sort(listBeans, new Comparator<ExpenseInfo.DiscountListBean>() {
                @Override
                public int compare(ExpenseInfo.DiscountListBean bean1, ExpenseInfo.DiscountListBean bean2) {
                    float discount1 = Float.parseFloat(bean1.getDiscount());
                    float discount2 = Float.parseFloat(bean2.getDiscount());
                    if (bean1.getAuto_renew() == 0 && bean2.getAuto_renew() == 1) {
                        return -1;
                    } else if (bean1.getAuto_renew() == 0 && bean2.getAuto_renew() == 0) {
                        if (discount1 < discount2) {
                            return 1;
                        } else if (discount1 == discount2) {
                            return 0;
                        }
                        return -1;
                    } else {
                        if (bean1.getAuto_renew() == 1 && bean2.getAuto_renew() == 0) {
                            return 1;
                        } else if (discount1 < discount2) {
                            return 1;
                        } else if (discount1 == discount2) {
                            return 0;
                        }
                        return -1;
                    }
                }
            });
        }
        try {
            // A failure in setList is reported with the whole expense response, and the listener
            // is still attached.
            payAdapter.setList(listBeans);
        } catch (Exception e) {
            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER,
                    "data is undefine:" + JSON.toJSONString(expenseInfo));
        }

        // Scrolls the pay grid so the last rule after sorting is in view.
        if (listBeans.size() > 0) {
            ((LinearLayoutManager) hgPay.getLayoutManager()).scrollToPositionWithOffset(listBeans.size() - 1, 0);//定位到最后一个item处
        }
        payAdapter.setOnItemClickListener(new OrderPayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // listBeans is the filtered and sorted list given to the adapter, so position
                // indexes the same item the user clicked.
                final ExpenseInfo.DiscountListBean bean = listBeans.get(position);
                try {
                    ruleId = bean.getRuler_id();
                    discount = bean.getDiscount();
                    // A need_purchased_times value that will not parse jumps to the catch, so no
                    // check dialog opens.
                    needTimes = Integer.parseInt(bean.getNeed_purchased_times());
                    autoRenew = bean.getAuto_renew() + "";

                    bigDataClickModel.setEventId("charging");
                    bigDataClickModel.setEventType("eventCharging");
                    bigDataClickModel.setTargetId(ruleId);
                    bigDataClickModel.setTargetName("");
                    bigDataClickModel.setTargetType("confirm");
                    bigDataClickModel.setClientTime((int) System.currentTimeMillis());
                    ReportBigDataUtils.onClickEvent(bigDataClickModel);

                    Log.e("PayPresenter", ruleId + "--------" + discount);

                    // Only confirming the check dialog continues the flow: it requests channel
                    // info for the focused product, and the answer arrives in getWeixinInfo.
                    new DikouOrderCheckDialog(DikouOrderAcitivity.this,
                            new DikouOrderCheckDialog.DikouOrderCheckInterface() {
                                @Override
                                public void onClick() {
                                    payPresenter.getWeixinInfo(productId);
                                }
                            });
                } catch (Exception e) {
                    ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER,
                            "data is undefine:" + JSON.toJSONString(expenseInfo));
                }
            }

            @Override
            public void showQRCodePopup(int position, View v) {

            }

            @Override
            public void currentFocus(View view) {
                // Records the focused pay item for the guard at the top of getExpenseInfo.
                mPayAdapterCurrentFocusView = view;
            }
        });
    }

    @Override
    public void getWeixinInfo(final WeixinInfo info) {
        try {
            // A single order request is made for the first channel; channelId and modeId hold
            // that channel.
            for (int i = 0; i < info.getChannel_list().size(); i++) {
                channelId = info.getChannel_list().get(i).getId();
                modeId = info.getChannel_list().get(i).getMode().getId();
                // Sends the values collected on product focus and rule click; the presenter
                // delivers the result to getWeixinOrder. An empty channel list sends no request.
                payPresenter.getDikouWeixinOrder(info.getChannel_list().get(i).getPartner_id(),
                        info.getChannel_list().get(i).getId(),
                        info.getChannel_list().get(i).getMode().getId(),
                        name,
                        ruleId,
                        price,
                        deductedPrice,
                        productId,
                        productFeeId,
                        productFeeName,
                        unit,
                        discount,
                        needTimes,
                        cardSn);
                break;
            }
        } catch (Exception e) {
            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER,
                    "data is undefine:" + JSON.toJSONString(info));
        }
    }

    @Override
    public void getWeixinInfoForQrCode(final WeixinInfo info) {
        try {
            for (int i = 0; i < info.getChannel_list().size(); i++) {
                channelId = info.getChannel_list().get(i).getId();
                modeId = info.getChannel_list().get(i).getMode().getId();
                // Same request as in getWeixinInfo except for the extra true argument.
                payPresenter.getDikouWeixinOrder(info.getChannel_list().get(i).getPartner_id(),
                        info.getChannel_list().get(i).getId(),
                        info.getChannel_list().get(i).getMode().getId(),
                        name,
                        ruleId,
                        price,
                        deductedPrice,
                        productId,
                        productFeeId,
                        productFeeName,
                        unit,
                        discount,
                        needTimes,
                        true,
                        cardSn);
                break;
            }
        } catch (Exception e) {
            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER,
                    "data is undefine:" + JSON.toJSONString(info));
        }
    }

    @Override
    public void getWeixinOrder(final WeixinOrderInfo info) {
        Intent intent = new Intent(this, PaymentActivity.class);
        try {
            intent.putExtra("productFeeName", productFeeName);
            // Uses productBean, the last focused product.
            intent.putExtra("productName", productBean.getProductName());
            // The price sent is the chosen rule's discount string, not the product's list price.
            intent.putExtra("price", discount);
            intent.putExtra("orderId", info.getPay_order().getId());
            intent.putExtra("channelId", channelId);
            intent.putExtra("modeId", modeId);
            intent.putExtra("productId", productId);
            intent.putExtra("autoRenew", autoRenew);
            intent.putExtra("deducted_price", deductedPrice);
            startActivity(intent);
            // This screen is closed after PaymentActivity starts, so going back from payment skips
            // it.
            finish();
        } catch (Exception e) {
            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER,
                    "data is undefine:" + JSON.toJSONString(info));
        }
    }

    @Override
    public void getWeixinOrderForCode(WeixinOrderInfo info) {
        // The popup anchor regains focus before the popup is shown or refreshed.
        if (mQRCodePopupAnchorView != null && !mQRCodePopupAnchorView.hasFocus()) {
            mQRCodePopupAnchorView.requestFocus();
        }
        // If the popup is already showing, nothing changes. Otherwise, autoRenew "0" shows it with
        // the new order id and any other value calls renewCodeInfo.
        if (!mQRCodePopup.isShowing()) {
            if (autoRenew.equals("0")) {
                mQRCodePopup.show(mQRCodePopupAnchorView, info.getPay_order().getId(), channelId, modeId, productId);
            } else {
                mQRCodePopup.renewCodeInfo(mQRCodePopupAnchorView, info.getPay_order().getId(),
                        channelId, modeId, productId);
            }
        }
    }

    @Override
    public void getWeixinContract(WeixinContract contract) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {

            // The back key is consumed and returns true, so the base class never closes the
            // activity; only the dialog's confirm callback calls finish.
            showFinishiDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 打开订单完成Dialog
     */
    private void showFinishiDialog() {
        // Keeps a second finish dialog from stacking over one that is already showing.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new DikouOrderFinshDialog(this, new DikouOrderFinshDialog.DikouOrderFinishInterface() {
            @Override
            public void onClick() {
                DikouOrderAcitivity.this.finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page start here is paired with the page end in onPause.
        MobclickAgent.onResume(this);
        ReportBigDataUtils.onPageStart("DikouOrderAcitivity", new HashMap<String, String>());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        ReportBigDataUtils.onPageEnd("DikouOrderAcitivity", new HashMap<String, String>());
    }

}
