/*
 * Runs the order screen: a header with the user's avatar, phone number, VIP badge and expiry time,
 * and two switchable panes, the order center and the order records. Startup runs a chain of
 * presenter callbacks: Weixin contract, then product info, then one expense request per product,
 * then Weixin channel info, then a Weixin order whose pay order id is kept. Discount candidates
 * from every expense callback collect in a shared list, and only the callback for the last product
 * index picks the cheapest one. The chosen values sit in fields until the channel callback reads
 * them. Each resume refreshes user info, and that callback rewrites the cached user in SharedData
 * and redraws the header.
 */
package com.veldadex.kznktv.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.basic.BaseFragment;
import com.veldadex.kznktv.config.HttpConfig;
import com.veldadex.kznktv.interfaces.UserInfoInterface;
import com.veldadex.kznktv.interfaces.VideoBackInterface;
import com.veldadex.kznktv.model.PersonalBean;
import com.veldadex.kznktv.model.UserInfo;
import com.veldadex.kznktv.model.VipInfo;
import com.veldadex.kznktv.model.WeixinContract;
import com.veldadex.kznktv.presenter.GetUserInfoPresenter;
import com.veldadex.kznktv.statistics.BigDataClickModel;
import com.veldadex.kznktv.statistics.ErrorUtils;
import com.veldadex.kznktv.statistics.ReportBigDataUtils;
import com.veldadex.kznktv.ui.personal.fragment.OrderCenterFragmentNew;
import com.veldadex.kznktv.ui.personal.fragment.OrderRecordFragment;
import com.veldadex.kznktv.ui.personal.interfaces.PayInterfaceNew;
import com.veldadex.kznktv.ui.personal.model.ExpenseInfo;
import com.veldadex.kznktv.ui.personal.model.ProductInfo;
import com.veldadex.kznktv.ui.personal.model.WeixinInfo;
import com.veldadex.kznktv.ui.personal.model.WeixinOrderInfo;
import com.veldadex.kznktv.ui.personal.pay.PayOrderRecordPresenter;
import com.veldadex.kznktv.ui.personal.pay.PayPresenterNew;
import com.veldadex.kznktv.utils.ImageUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class OrderActivityNew extends FragmentActivity implements View.OnClickListener,
        PayInterfaceNew, UserInfoInterface {

    private LinearLayout llOrderRecord;

    private LinearLayout llOrderCenter;

    /**
     * Fixed order set in initView: index 0 is the order center fragment and index 1 is the order
     * record fragment. Both initData and onClick select panes by these indexes.
     */
    private List<BaseFragment> mFragmentList;

    private BaseFragment centerFragment;

    private BaseFragment recordFragment;

    /**
     * The fragment shown last; showFragment hides it before showing the next one, so only one pane
     * is visible at a time.
     */
    private BaseFragment lastFragment;

    private FragmentManager mFragmentManager;

    private SimpleDraweeView mIvAvatar;

    private TextView textView3;

    private ImageView imageView2;

    private TextView mTvUserName;

    private TextView mTvTimeExpired;

    /**
     * Current time in "yyyy-MM-dd HH:mm:ss" form, written by showSystemTime each time a VIP end
     * time is checked.
     */
    private String SystemDaytime;

    private String category_id;

    private VideoBackInterface mvideoBackInterface;

    private PayOrderRecordPresenter payOrderRecordPresenter;

    private PayPresenterNew payPresenter;

    /**
     * VIP state for the header, set either by showSystemTime or directly to false in setUserInfo
     * before it is read there.
     */
    private Boolean VIP;

    private LinearLayout vip_time;

    private GetUserInfoPresenter getUserInfoInterface;

    private Context Context;

    private ImageView iv_avatar_vip;

    /**
     * The cheapest auto-renew discount, picked once the last product's expense info has arrived.
     */
    private ExpenseInfo.DiscountListBean bean;

    private SimpleDraweeView imgBg;

    /**
     * One reused report object: its page id is set once in onCreate, and each tab click overwrites
     * the event fields before reporting.
     */
    BigDataClickModel bigDataClickModel;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, but the event still goes to super afterwards.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            Log.i("TAG", "正常点击了");
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * mFragmentManager must be assigned before initData, because initData calls showFragment,
     * which uses it. initView must also run first, since it builds mFragmentList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_new);
        bigDataClickModel = new BigDataClickModel();
        bigDataClickModel.setPageId("OrderActivity");
        mFragmentManager = getSupportFragmentManager();
        initView();
        initData();
    }

    public void initView() {

        imgBg = (SimpleDraweeView) findViewById(R.id.img_bg);
        // The background image loads only when a background URL is configured; an empty value
        // leaves the layout's default.
        if (!HttpConfig.BACKGROUND_URL.equals("")) {
            ImageUtils.loadImage(HttpConfig.BACKGROUND_URL, imgBg);
        }
        mIvAvatar = (SimpleDraweeView) findViewById(R.id.iv_avatar);
        iv_avatar_vip = (ImageView) findViewById(R.id.iv_avatar_vip);
        textView3 = (TextView) findViewById(R.id.textView3);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        mTvUserName = (TextView) findViewById(R.id.tv_user_name);
        mTvTimeExpired = (TextView) findViewById(R.id.tv_time_expired);
        llOrderRecord = (LinearLayout) findViewById(R.id.ll_order_record);
        llOrderCenter = (LinearLayout) findViewById(R.id.ll_order_center);
        vip_time = (LinearLayout) findViewById(R.id.vip_time);

        llOrderCenter.setOnClickListener(this);
        llOrderRecord.setOnClickListener(this);
        // Both fragments are created up front, but each is added to the container only the first
        // time showFragment selects it.
        mFragmentList = new ArrayList<>();
        centerFragment = new OrderCenterFragmentNew();
        recordFragment = new OrderRecordFragment();
        mFragmentList.add(centerFragment);
        mFragmentList.add(recordFragment);
    }

    private List<PersonalBean> list = new ArrayList<>();

    public void initData() {
        Intent intent = getIntent();
        Log.i("TAG",  "intent====" +intent);
        // The "show" extra defaults to true, so an intent without it opens the record pane (index
        // 1) and sets its page id. Passing false opens the order center instead. product_ids
        // replaces the empty product string only when present.
        if (intent != null) {
            if (getIntent().getStringExtra("product_ids") != null) {
                product = getIntent().getStringExtra("product_ids");
            }
            Log.i("TAG", "buyvoid" +buyvoid);
            position = intent.getBooleanExtra("show", true);
            if (position == true) {
                showFragment(mFragmentList.get(1));
                SharedData.getInstance(null).setPageId("OrderRecordFragment");
            } else if (position == false) {
                showFragment(mFragmentList.get(0));
            }
        }
        // Starts the purchase chain; the contract result comes back through getWeixinContract.
        payPresenter = new PayPresenterNew(this);
        payPresenter.getWeixinContract();
        // Created here because onResume, which runs after onCreate, calls getUserInfo on it every
        // time the screen returns.
        getUserInfoInterface = new GetUserInfoPresenter(this);
        setUserInfo();
    }


    private void setUserInfo() {
        // The cached head image is loaded first, but both VIP branches below then load a local
        // drawable into the same view.
        ImageUtils.loadImage(SharedData.getInstance(this).getUserInfo().getUserHead(), mIvAvatar, true, 4, 0);
        String level = SharedData.getInstance(this).getUserInfo().getUserLevel();
        String levelTime = SharedData.getInstance(this).getUserInfo().getUserLevelEndTime();
        // A user counts as a VIP candidate only when the level is non-empty and not "0" and the
        // end time is neither empty nor the all-zero timestamp. Only then is the end time compared
        // with now; every other case is non-VIP.
        if (level != null && !level.equals("") && !level.equals("0") && levelTime != null && !levelTime.equals("") && !levelTime.equals("0000-00-00 00:00:00")) {
            //判断 时间
            showSystemTime(levelTime);

        } else {
            VIP = false;
        }
        //添加vip图片,时间
        if (VIP) {
            iv_avatar_vip.setVisibility(View.VISIBLE);
            imageView2.setImageResource(R.mipmap.icon_vip);
            ImageUtils.loadImage(R.drawable.mask, mIvAvatar);
            vip_time.setVisibility(View.VISIBLE);
        } else {
            iv_avatar_vip.setVisibility(View.GONE);
            imageView2.setImageResource(R.mipmap.icon_novip);
            ImageUtils.loadImage(R.drawable.via, mIvAvatar);
            vip_time.setVisibility(View.GONE);
            textView3.setText(R.string.koznak_tv_cn);
        }
        Log.i("TAG", "====" + SharedData.getInstance(this).getUserInfo().getUserLevelEndTime());
        mTvUserName.setText(SharedData.getInstance(this).getUserInfo().getTelephone());

        // The raw end time string is set even for non-VIP users, where its row is hidden.
        mTvTimeExpired.setText(SharedData.getInstance(this).getUserInfo().getUserLevelEndTime());
    }

    //获取系统时间
    private void showSystemTime(String levelTime) {
        // The current time is formatted and then parsed back with the same pattern, so both sides
        // are compared at whole-second precision.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //获取系统时间
        Calendar calendar = Calendar.getInstance();
        SystemDaytime = formatter.format(calendar.getTime());
        Date systemTime = null;
        Date VIPTime = null;

        try {
            systemTime = formatter.parse(SystemDaytime);
            VIPTime = formatter.parse(levelTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The end time is inclusive: if now equals the end time to the second, the user is still
        // VIP. Any moment after it makes the user non-VIP.
        if (systemTime.getTime() > VIPTime.getTime()) {
            VIP = false;
        } else if (systemTime.getTime() <= VIPTime.getTime()) {
            VIP = true;
        }

    }


    /**
     * Switches panes inside R.id.content. It clears the whole back stack first, hides the previous
     * pane, then shows the target if it was added before or adds it otherwise.
     */
    private void showFragment(BaseFragment fragment) {
        try {
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            try {
                mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }


            //判断是否添加过该fragment
            if (lastFragment != null) {
                fragmentTransaction.hide(lastFragment);
            }
            if (fragment.isAdded()) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.add(R.id.content, fragment);
            }
            // lastFragment is updated before the commit, so the next switch hides this fragment.
            lastFragment = fragment;
            fragmentTransaction.commitAllowingStateLoss();
            fragmentTransaction.commit();
        } catch (IllegalStateException illegalStateException) {
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab reports its own click event and then switches pane: order2 / eventOrder2 for
        // the center and order1 / eventOrder1 for the records.
        switch (v.getId()) {
            //订购中心
            case R.id.ll_order_center:
                bigDataClickModel.setEventId("order2");
                bigDataClickModel.setEventType("eventOrder2");
                bigDataClickModel.setTargetId("");
                bigDataClickModel.setTargetName("");
                bigDataClickModel.setTargetType("confirm");
                bigDataClickModel.setClientTime((int) System.currentTimeMillis());
                ReportBigDataUtils.onClickEvent(bigDataClickModel);
                showFragment(mFragmentList.get(0));
                break;
            //订单记录
            case R.id.ll_order_record:
                bigDataClickModel.setEventId("order1");
                bigDataClickModel.setEventType("eventOrder1");
                bigDataClickModel.setTargetId("");
                bigDataClickModel.setTargetName("");
                bigDataClickModel.setTargetType("confirm");
                bigDataClickModel.setClientTime((int) System.currentTimeMillis());
                ReportBigDataUtils.onClickEvent(bigDataClickModel);
                showFragment(mFragmentList.get(1));
                break;
            default:
                break;
        }
    }


    public void setPageUpload() {
        SharedData.getInstance(null).setPageId("OrderActivity");
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        //页面打点调用
        setPageUpload();
        MobclickAgent.onResume(this);
        ReportBigDataUtils.onPageStart("OrderActivity", new HashMap<String, String>());
        // The reply arrives in getUerInfo, which stores the fresh data and redraws the header, so
        // VIP changes made elsewhere show up on return.
        getUserInfoInterface.getUserInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        ReportBigDataUtils.onPageEnd("OrderActivity", new HashMap<String, String>());
        MobclickAgent.onPause(this);
    }


    @Override
    public void getWeixinContract(WeixinContract weixinContract) {

        // Only a non-zero contract state continues the chain. The product request carries the
        // product ids from the intent, or an empty string when none were given.
        if (weixinContract.getResult().getState() != 0) {

            if (product == null) {
                payPresenter.getProductInfo("");
            } else if (product != null) {
                payPresenter.getProductInfo(product);//产品信息

            }
        }
    }


    /**
     * Product id passed to the expense and Weixin info requests; no shown code assigns a value to
     * it other than this initial empty string.
     */
    private String productId = "";

    @Override
    public void getProductInfo(ProductInfo productInfo) {
        // Only sub_state 300001 continues; any other result stops the chain here.
        if (productInfo.getResult().getSub_state() != 300001) {
            return;
        }
        List<ProductInfo.ProductBean> mlist = new ArrayList<>();
        // An empty product list sends no expense requests. productSize is stored first because the
        // expense callbacks compare their index with productSize - 1 to find the last one.
        if (productInfo.getProduct().size() > 0) {
            productSize = productInfo.getProduct().size();
            //如果产品是多个那么获取最便宜的购买
            mlist = productInfo.getProduct();
            //给产品排序
            Collections.sort(mlist, new Comparator<ProductInfo.ProductBean>() {
                @Override
                public int compare(ProductInfo.ProductBean o1, ProductInfo.ProductBean o2) {
                    float price1 = Float.parseFloat(o1.getPrice());
                    float price2 = Float.parseFloat(o2.getPrice());
                    if (price1 < price2) {
                        return -1;
                    } else if (price1 == price2) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });

            // One request per product in sorted order, tagged with its index. For example, 3
            // products send indexes 0, 1 and 2, and index 2 is treated as the final response.
            for (int i = 0; i < mlist.size(); i++) {
                payPresenter.getExpenseInfo(productId, mlist.get(i), i);
            }


        }
    }

    /**
     * Discount candidates gathered across every expense callback for this activity instance.
     */
    List<ExpenseInfo.DiscountListBean> listBeans = new ArrayList<>();

    @Override
    public void getExpenseInfo(ExpenseInfo expenseInfo, final ProductInfo.ProductBean productBean, int index) {
        // Each discount is linked to its product and kept only if auto_renew is 1 and its Chinese
        // rule name does not contain the marker text shown.
        for (int i = 0; i < expenseInfo.getDiscount_list().size(); i++) {
            ExpenseInfo.DiscountListBean discountListBean = expenseInfo.getDiscount_list().get(i);
            discountListBean.setProductBean(productBean);
            if (discountListBean.getAuto_renew() == 1&&!discountListBean.getRuler_name_chn().contains("扣费脚本")) {
                //如果是自动续费才算数）
                listBeans.add(discountListBean);
            }
        }
        // Callbacks for indexes other than productSize - 1 just add their discounts and return.
        // The last one sorts the whole pool by discount value, so for discounts "19.9" and "9.9"
        // the "9.9" entry comes first and is chosen.
        if (index == productSize - 1) {
            //给产品排序
            Collections.sort(listBeans, new Comparator<ExpenseInfo.DiscountListBean>() {
                @Override
                public int compare(ExpenseInfo.DiscountListBean o1, ExpenseInfo.DiscountListBean o2) {
                    float price1 = Float.parseFloat(o1.getDiscount());
                    float price2 = Float.parseFloat(o2.getDiscount());
                    if (price1 < price2) {
                        return -1;
                    } else if (price1 == price2) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });
        } else {
            return;
        }
        bean = listBeans.get(0);
        try {

            // The channel info request goes out before ruleId, discount and needTimes are
            // assigned; getWeixinInfo reads those fields when its callback runs.
            payPresenter.getWeixinInfo(productId);
            ruleId = bean.getRuler_id();
            discount = bean.getDiscount();
            // need_purchased_times must parse as an int. If it fails, the raw expense response is
            // uploaded as a server error, and ruleId and discount keep whatever was already
            // assigned.
            needTimes = Integer.parseInt(bean.getNeed_purchased_times());
        } catch (Exception e) {
            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "data is undefine:" + JSON.toJSONString(expenseInfo));
        }


    }

    /**
     * Path taken when a product yields no expense data. If its index is the last one, it sorts and
     * picks from the discounts already gathered, like the other overload. The parameter shadows
     * the field, so the request uses this.productId, and failures are ignored silently.
     */
    @Override
    public void getExpenseInfo(final String productId, int i) {


        if (i == productSize - 1) {
            //给产品排序
            Collections.sort(listBeans, new Comparator<ExpenseInfo.DiscountListBean>() {
                @Override
                public int compare(ExpenseInfo.DiscountListBean o1, ExpenseInfo.DiscountListBean o2) {
                    float price1 = Float.parseFloat(o1.getDiscount());
                    float price2 = Float.parseFloat(o2.getDiscount());
                    if (price1 < price2) {
                        return -1;
                    } else if (price1 == price2) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });

            bean = listBeans.get(0);
            try {

                payPresenter.getWeixinInfo(this.productId);

                ruleId = bean.getRuler_id();
                discount = bean.getDiscount();
                needTimes = Integer.parseInt(bean.getNeed_purchased_times());
            } catch (Exception e) {

            }
        }

    }

    /**
     * Order parameters that getWeixinInfo forwards to getWeixinOrder; ruleId and discount come
     * from the chosen discount.
     */
    private String name = "";
    private String productFeeId = "";
    private String productFeeName = "";
    private String unit = "";
    private String ruleId = "";
    private String discount = "";
    private float price;

    @Override
    public void getWeixinInfo(WeixinInfo weixinInfo) {

        try {
            // One order request, for the first channel; channelId and modeId hold that channel.
            for (int i = 0; i < weixinInfo.getChannel_list().size(); i++) {
                // channelId and modeId record the channel used for the request.
                channelId = weixinInfo.getChannel_list().get(i).getId();
                modeId = weixinInfo.getChannel_list().get(i).getMode().getId();

                payPresenter.getWeixinOrder(weixinInfo.getChannel_list().get(i).getPartner_id(),
                        weixinInfo.getChannel_list().get(i).getId(),
                        weixinInfo.getChannel_list().get(i).getMode().getId(),
                        name, ruleId, price, productId, productFeeId, productFeeName, unit, discount, needTimes);
                break;
            }
        } catch (Exception e) {
            // Any failure reading the channel list, such as a missing mode, uploads the whole
            // Weixin info response as a server error, and no order is made.
            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "data is undefine:" + JSON.toJSONString(weixinInfo));
        }
    }

    private String channelId = "";
    private String modeId = "";
    private String orderId = "";
    /**
     * Starts at 1 and is replaced by the chosen discount's need_purchased_times.
     */
    private int needTimes = 1;

    @Override
    public void getWeixinOrder(WeixinOrderInfo weixinOrderInfo) {
        // Keeps the id of the pay order the server created.
        orderId = weixinOrderInfo.getPay_order().getId();

    }

    @Override
    public void payFailed(String message) {

    }


    private String media_asset_id;
    private String product = "";
    /**
     * 0 until getProductInfo runs; the expense callbacks use it to tell which response is the
     * last.
     */
    private int productSize = 0;
    private boolean buyvoid = false;
    /**
     * Holds the "show" extra: true opens the record pane, false opens the order center.
     */
    private boolean position;
    private VideoBackInterface videoBackInterface;

    @Override
    public void getWeixinInfoForQrCode(WeixinInfo weixinInfo) {

    }

    @Override
    public void getWeixinOrderForCode(WeixinOrderInfo weixinOrderInfo) {
    }

    public void setVideoBackInterface(VideoBackInterface videoBackInterface) {
        // The callback is stored in mvideoBackInterface, not in the videoBackInterface field
        // declared above.
        this.mvideoBackInterface = videoBackInterface;
    }

    @Override
    public void getUerInfo(String object) {

        try {
            // Parses the raw user info response; only result state "300000" is applied, and any
            // exception, including malformed JSON, is swallowed by the outer catch.
            JSONObject object1 = new JSONObject(object);


            String state = object1.optJSONObject("result").optString("state");
            if (state.equals("300000")) {
                JSONObject jsonObject = object1.optJSONObject("user");
                // The cached UserInfo is updated in place when present, so fields this response
                // does not set, such as the web token, keep their cached values.
                UserInfo userInfo = SharedData.getInstance(this).getUserInfo();
                if (userInfo == null) {
                    userInfo = new UserInfo();
                }
                userInfo.setUserId(jsonObject.optString("id", ""));
                userInfo.setUserHead(jsonObject.optString("headimgurl", ""));
                // A missing level defaults to "0" and a missing end time to "", which setUserInfo
                // both treat as non-VIP.
                userInfo.setUserLevel(jsonObject.optString("user_level", "0"));
                userInfo.setUserLevelEndTime(jsonObject.optString("user_level_end_time", ""));
                userInfo.setAddress(jsonObject.optString("addr", ""));
                userInfo.setSex(jsonObject.optString("sex", ""));
                userInfo.setTelephone(jsonObject.optString("telephone", ""));
                userInfo.setCountry(jsonObject.optString("country", ""));
                // Register details are optional and are written only when the nested object
                // exists.
                JSONObject object2 = jsonObject.optJSONObject("user_register_info");
                if (object2 != null) {
                    String registerTime = object2.optString("register_time", "");
                    String register_version = object2.optString("register_version", "");
                    userInfo.setRegisterTime(registerTime);
                    userInfo.setRegisterVersion(register_version);
                }

                SharedData.getInstance(this).setUserInfo(userInfo);
                SharedData.setUserId(userInfo.getUserId());
                SharedData.setWebToken(userInfo.getWebToken());

                // A separate VipInfo is published only for a non-"0" level.
                if (!jsonObject.optString("user_level", "0").equals("0")) {
                    VipInfo vipInfo = new VipInfo();
                    vipInfo.setUserLevel(jsonObject.optString("user_level", "0"));
                    vipInfo.setUserLevelEndTime(jsonObject.optString("user_level_end_time", ""));

                    SharedData.setVipInfo(vipInfo);
                }
                try {
                    // The first entry of user_vip_list, when present, overrides level and end time
                    // in both UserInfo and VipInfo. A missing list or entry throws inside this
                    // inner try and keeps the values set above.
                    JSONObject object_vip_list = jsonObject.optJSONArray("user_vip_list").optJSONObject(0);
                    userInfo.setUserLevel(object_vip_list.optString("vip_level", "0"));
                    userInfo.setUserLevelEndTime(object_vip_list.optString("end_time", ""));
                    SharedData.getInstance(this).setUserInfo(userInfo);
                    ReportBigDataUtils.setUserInfo(userInfo);
                    VipInfo vipInfo = new VipInfo();
                    vipInfo.setUserLevel(object_vip_list.optString("vip_level", "0"));
                    vipInfo.setUserLevelEndTime(object_vip_list.optString("end_time", ""));
                    SharedData.setVipInfo(vipInfo);
                } catch (Exception e) {

                }
                ReportBigDataUtils.setUserInfo(userInfo);
                //上传错误信息
                ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.CRASH, SharedData.getInstance(null).getCrashInfo());
                SharedData.getInstance(null).delCrashInfo();
                // Redraws the header from the cache just updated.
                setUserInfo();
                String level = userInfo.getUserLevel();
                String time = userInfo.getUserLevelEndTime();
                if (level != null && !level.equals("") && !level.equals("0") && time != null) {
                    time.length();
                }
            }
        } catch (Exception e) {
        }

    }
}
