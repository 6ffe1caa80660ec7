/*
 * Lets the user pick a product and a payment rule, then opens either a cashier screen or a QR-code
 * popup for the resulting order. Requests go through a PayPresenter built with this fragment as
 * its PayInterface, and the result handlers below each start the next step: product list, then
 * expense rules for the focused product, then payment channels, then an order. Fields such as
 * productId, price, ruleId, discount, needTimes, autoRenew, channelId and modeId carry the current
 * choice between these handlers. A product therefore has to gain focus before any rule can be
 * chosen, since only that fills the pay row.
 */
package com.veldadex.kznktv.ui.personal.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.basic.BaseFragment;
import com.veldadex.kznktv.model.PersonalBean;
import com.veldadex.kznktv.model.WeixinContract;
import com.veldadex.kznktv.selfview.SelfToast;
import com.veldadex.kznktv.statistics.ErrorUtils;
import com.veldadex.kznktv.statistics.ReportBigDataUtils;
import com.veldadex.kznktv.ui.personal.CashierActivity;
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
import com.veldadex.kznktv.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class OrderCenterFragment extends BaseFragment implements PayInterface {
    private Context context;
    private View contentView;  // Fragment's view root
    private HorizontalGridView vgOrder, hgPay;  // Product order HorizontalGridView
    private OrderAdapter adapter;
    private OrderPayAdapter payAdapter; // Payment method adapter
    private List<ProductInfo.ProductBean> products = new ArrayList<>();
    private List<PersonalBean> list = new ArrayList<>();
    private PayPresenter payPresenter;
    private SimpleDraweeView imgBottom;
    private ProductInfo.ProductBean productBean;
    /**
     * Selection state written by the focus and click listeners and read when the order request and
     * the cashier intent are built; autoRenew starts at "0", so getWeixinOrderForCode calls show
     * rather than renewCodeInfo until a rule sets it.
     */
    private String productId, name, ruleId, productFeeId, productFeeName, unit, channelId, modeId, discount, autoRenew = "0";
    private float price;
    private String product = "";
    /**
     * Anchor for the QR popup, and the pay-row view that last reported focus, which getExpenseInfo
     * checks before rebuilding the row.
     */
    private View mQRCodePopupAnchorView, mPayAdapterCurrentFocusView;
    private QRCodePopup mQRCodePopup;
    /**
     * Parsed from the chosen rule's need_purchased_times and passed into the order request.
     */
    private int needTimes;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_order_center, container, false);
        context = contentView.getContext();
        // Optional product ids from the launching intent; when the extra is absent, initData asks
        // for products with an empty string instead.
        product = ((Activity) contentView.getContext()).getIntent().getStringExtra("product_ids");
        // initView runs before initData so the grids, banner and popup exist by the time presenter
        // results fill them.
        initView();
        initData();
        return contentView;
    }

    /**
     * 初始化View
     */
    public void initView() {
        vgOrder = contentView.findViewById(R.id.vg_order);
        imgBottom = contentView.findViewById(R.id.img_bottom);
        // The bottom banner spans the screen width with a 10:1 ratio, e.g. a 1920 px wide screen
        // gives 1920 by 192.
        imgBottom.getLayoutParams().width = SystemUtils.getScreenWidth(getContext());
        imgBottom.getLayoutParams().height = imgBottom.getLayoutParams().width / 10;
        hgPay = contentView.findViewById(R.id.hg_pay);
        mQRCodePopup = new QRCodePopup(getContext());
    }

    /**
     * 初始化数据
     */
    public void initData() {
        payPresenter = new PayPresenter(this);
        // A null and a non-null id both lead to exactly one product request; a missing extra
        // becomes "".
        if (product == null) {
            payPresenter.getProductInfo("");
        }
        if (product != null) {
            payPresenter.getProductInfo(product);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * 获取产品信息
     */
    @Override
    public void getProductInfo(final ProductInfo productInfo) {
        ReportBigDataUtils.onPageDataLoadCompleted("OrderCenterFragment");
        // Only sub_state 300001 counts as success; any other value shows a not-exists toast and
        // leaves the product row as it was.
        if (productInfo.getResult().getSub_state() != 300001) {
            SelfToast.getInstance(context).showToast(R.string.ur_product_not_exists, R.string.cn_product_not_exists);
            return;
        }
        // The old list is emptied first, so a response with no products rebuilds the row from this
        // empty list.
        products.clear();
        try {
            if (productInfo.getResult().getSub_state() != 300001) {
                return;
            }


            if (productInfo.getProduct().size() > 0) {
                products = productInfo.getProduct();
                // Sorts by price from highest to lowest, e.g. "30", "15", "90" become 90, 30, 15;
                // a price that does not parse as a float throws and lands in the outer catch,
                // which uploads the whole response.
                Collections.sort(products, new Comparator<ProductInfo.ProductBean>() {
                    @Override
                    public int compare(ProductInfo.ProductBean obj1, ProductInfo.ProductBean obj2) {
                        float a1 = Float.parseFloat(obj1.getPrice());
                        float a2 = Float.parseFloat(obj2.getPrice());
                        return a1 < a2 ? 1 : a1 == a2 ? 0 : -1;
                    }
                }); // 排序
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            vgOrder.setLayoutManager(layoutManager);
            // The adapter gets the sorted list, so the position passed to the focus callback
            // indexes straight into products.
            adapter = new OrderAdapter(getContext(), products);
            vgOrder.setAdapter(adapter);

            if (products.size() > 0) {
                // Scrolls toward the far end of the row, where the cheapest product sits after the
                // sort.
                vgOrder.getLayoutManager().smoothScrollToPosition(vgOrder, null, products.size());
            }
            adapter.setOnItemClickListener(new OrderAdapter.OnItemClickListener() {
                @Override
                public void onFouseChanged(View v, int position, boolean hasFocus) {
                    try {
                        // Gaining focus loads imageS into the item and imageH into the bottom
                        // banner, records the product as the current choice and asks for its
                        // expense rules; losing focus puts imageV back on the item.
                        if (hasFocus) {
                            if (products.get(position).getImageS() != null) {
                                ImageUtils.loadImage(products.get(position).getImageS(), v.findViewById(R.id.img), true, 7, 0);
                            }
                            if (products.get(position).getImageH() != null) {
                                ImageUtils.loadImage(products.get(position).getImageH(), imgBottom, true, 7, 0);
                            }
                            productBean = products.get(position);
                            productId = productBean.getProductId();
                            name = productBean.getProductName();
                            price = Float.parseFloat(productBean.getPrice());
                            productFeeId = productBean.getProductFeeId();
                            productFeeName = productBean.getProductFeeName();
                            unit = productBean.getUnit();
                            // Every focus gain sends a new expense request, and its result
                            // rebuilds the pay row in getExpenseInfo.
                            payPresenter.getExpenseInfo(productId);
                        } else if (hasFocus == false) {
                            ImageUtils.loadImage(products.get(position).getImageV(), v.findViewById(R.id.img), true, 7, 0);
                        }
                    } catch (Exception e) {
                        // Failures here, such as a price that is not a number, are reported with
                        // the full product response.
                        ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "data is undefine:" + JSON.toJSONString(productInfo));
                    }
                }

                @Override
                public void onItemClick(int position) {
                }
            });
        } catch (Exception e) {
            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "data is undefine:" + JSON.toJSONString(productInfo));

        }
    }

    @Override
    public void getExpenseInfo(final ExpenseInfo expenseInfo) {
        // While a pay item holds focus, an expense result is ignored so the row is not replaced
        // under the user.
        if (mPayAdapterCurrentFocusView!=null&&mPayAdapterCurrentFocusView.hasFocus()) return;
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        hgPay.setLayoutManager(layoutManager);
        // A fresh adapter each time, so rules of the previously focused product never mix with the
        // current ones.
        payAdapter = new OrderPayAdapter(getContext());
        hgPay.setAdapter(payAdapter);

        final List<ExpenseInfo.DiscountListBean> listBeans = new ArrayList<>();
        for (int i = 0; i < expenseInfo.getDiscount_list().size(); i++) {
            // Rules whose ruler_name_chn contains this text are left out of the row.
            if (!expenseInfo.getDiscount_list().get(i).getRuler_name_chn().contains("扣费脚本")) {
                listBeans.add(expenseInfo.getDiscount_list().get(i));
            }
        }
        if (listBeans.size() > 0) {
            // Non-renewing rules (auto_renew 0) come before renewing ones (1), and within each
            // group a higher discount comes first; e.g. (0, 9.9), (1, 19.9), (0, 29.9), (1, 15)
            // sort to 29.9, 9.9, 19.9, 15.
            Collections.sort(listBeans, new Comparator<ExpenseInfo.DiscountListBean>() {
                @Override
                public int compare(ExpenseInfo.DiscountListBean obj1, ExpenseInfo.DiscountListBean obj2) {
                    float a1 = Float.parseFloat(obj1.getDiscount());
                    float a2 = Float.parseFloat(obj2.getDiscount());
                    return (obj1.getAuto_renew() == 0 && obj2.getAuto_renew() == 1) ? -1 : (obj1.getAuto_renew() == 0 && obj2.getAuto_renew() == 0) ? (a1 < a2 ? 1 : a1 == a2 ? 0 : -1) :
                            (obj1.getAuto_renew() == 1 && obj2.getAuto_renew() == 0) ? 1 : (a1 < a2 ? 1 : a1 == a2 ? 0 : -1);
                }
            }); // 排序
        }
        try {
            payAdapter.setList(listBeans);
        } catch (Exception e) {
            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "data is undefine:" + JSON.toJSONString(expenseInfo));
        }
        if (listBeans.size() > 0) {
            final LinearLayoutManager layoutManager1 = (LinearLayoutManager) hgPay.getLayoutManager();
            // Brings the last rule in sorted order into view, which is the lowest-discount
            // renewing rule when any renewing rule exists.
            layoutManager1.scrollToPositionWithOffset(listBeans.size() - 1, 0);

        }

        payAdapter.setOnItemClickListener(new OrderPayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                final ExpenseInfo.DiscountListBean bean = listBeans.get(position);
                try {
                    ruleId = bean.getRuler_id();
                    discount = bean.getDiscount();
                    needTimes = Integer.parseInt(bean.getNeed_purchased_times());
                    autoRenew = bean.getAuto_renew() + "";
                    Log.e("PayPresenter", ruleId + "--------" + discount);
                    payPresenter.getWeixinInfo(productId);
                } catch (Exception e) {
                    ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "data is undefine:" + JSON.toJSONString(expenseInfo));
                }
            }

            @Override
            public void showQRCodePopup(int position, View anchorView) {
                mQRCodePopupAnchorView = anchorView;
                final ExpenseInfo.DiscountListBean bean = listBeans.get(position);
                try {
                    ruleId = bean.getRuler_id();
                    discount = bean.getDiscount();
                    needTimes = Integer.parseInt(bean.getNeed_purchased_times());
                    autoRenew = bean.getAuto_renew() + "";
                    payPresenter.getWeixinInfo(productId, true);
                } catch (Exception e) {
                    ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "data is undefine:" + JSON.toJSONString(expenseInfo));
                }
            }

            @Override
            public void currentFocus(View view) {
                // Updated on each focus report from the pay row and read by the early return in
                // getExpenseInfo.
                mPayAdapterCurrentFocusView = view;
            }
        });
    }

    @Override
    public void getWeixinInfo(WeixinInfo weixinInfo) {
        try {
            // One order request, for the first channel; channelId and modeId hold that channel,
            // so the cashier opens with the same ids the order was made with.
            for (int i = 0; i < weixinInfo.getChannel_list().size(); i++) {
                channelId = weixinInfo.getChannel_list().get(i).getId();
                modeId = weixinInfo.getChannel_list().get(i).getMode().getId();
                payPresenter.getWeixinOrder(weixinInfo.getChannel_list().get(i).getPartner_id(), weixinInfo.getChannel_list().get(i).getId(), weixinInfo.getChannel_list().get(i).getMode().getId(), name, ruleId, price, productId, productFeeId, productFeeName, unit, discount, needTimes);
                break;
            }
        } catch (Exception e) {
            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "data is undefine:" + JSON.toJSONString(weixinInfo));
        }
    }

    @Override
    public void getWeixinInfoForQrCode(WeixinInfo WeixinInfo) {
        try {
            // As in getWeixinInfo, only the first channel is used and an empty list sends no
            // order; the trailing true routes the order result to getWeixinOrderForCode.
            for (int i = 0; i < WeixinInfo.getChannel_list().size(); i++) {
                channelId = WeixinInfo.getChannel_list().get(i).getId();
                modeId = WeixinInfo.getChannel_list().get(i).getMode().getId();
                payPresenter.getWeixinOrder(WeixinInfo.getChannel_list().get(i).getPartner_id(), WeixinInfo.getChannel_list().get(i).getId(), WeixinInfo.getChannel_list().get(i).getMode().getId(), name, ruleId, price, productId, productFeeId, productFeeName, unit, discount, needTimes, true);
                break;
            }
        } catch (Exception e) {
            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "data is undefine:" + JSON.toJSONString(WeixinInfo));
        }
    }


    @Override
    public void getWeixinOrder(WeixinOrderInfo weixinOrderInfo) {
        // The "price" extra carries the chosen rule's discount, not the product price; if the
        // response has no pay order, the exception skips startActivity and only the response is
        // uploaded.
        Intent intent = new Intent(getActivity(), CashierActivity.class);
        try {
            intent.putExtra("productFeeName", productFeeName);
            intent.putExtra("productName", productBean.getProductName());
            intent.putExtra("price", discount);
            intent.putExtra("orderId", weixinOrderInfo.getPay_order().getId());
            intent.putExtra("channelId", channelId);
            intent.putExtra("modeId", modeId);
            intent.putExtra("productId", productId);
            intent.putExtra("autoRenew", autoRenew);
            startActivity(intent);
        } catch (Exception e) {
            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "data is undefine:" + JSON.toJSONString(weixinOrderInfo));
        }
    }

    @Override
    public void getWeixinOrderForCode(WeixinOrderInfo weixinOrderInfo) {
        // Focus returns to the item that asked for the code before the popup anchors to it.
        if (mQRCodePopupAnchorView != null && !mQRCodePopupAnchorView.hasFocus()) {
            mQRCodePopupAnchorView.requestFocus();
        }
        // A popup already on screen is left alone; otherwise autoRenew "0" shows a fresh code and
        // any other value goes through renewCodeInfo.
        if (!mQRCodePopup.isShowing()) {
            if (autoRenew.equals("0")) {
                mQRCodePopup.show(mQRCodePopupAnchorView, weixinOrderInfo.getPay_order().getId(), channelId, modeId, productId);
            } else {
                mQRCodePopup.renewCodeInfo(mQRCodePopupAnchorView, weixinOrderInfo.getPay_order().getId(), channelId, modeId, productId);
            }
        }
    }

    @Override
    public void getWeixinContract(WeixinContract weixinContract) {

    }


    @Override
    public void onResume() {
        super.onResume();
        // The page id is set on every resume, and each onPageStart here is paired with the
        // onPageEnd in onPause.
        SharedData.getInstance(null).setPageId("OrderCenterFragment");
        ReportBigDataUtils.onPageStart("OrderCenterFragment", new HashMap<String, String>());
    }

    @Override
    public void onPause() {
        super.onPause();

        ReportBigDataUtils.onPageEnd("OrderCenterFragment", new HashMap<String, String>());
    }
}
