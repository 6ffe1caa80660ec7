/*
 * Shows the personal-center page of the TV app: the account and VIP state, a row of recent
 * playback records, and a menu of account and app functions. onCreate makes the two backing lists.
 * onCreateView then inflates the layout and runs initView to bind views, followed by initData,
 * which builds the menu, fills account state from the cached UserInfo in SharedData, fetches the
 * playback list over HTTP and asks GetUserInfoPresenter for fresh user data handled in getUerInfo.
 * The static isNeedRefresh flag decides whether onResume reloads everything, and the goActvity
 * label decides which focus request onResume makes after returning from a screen the menu opened.
 * The login and account-switch dialogs call initView, getRecordList and initData again to rebuild
 * the page after the account changes.
 */
package com.veldadex.kznktv.ui.personal.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.veldadex.kznktv.MyApplication;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.basic.BaseFragment;
import com.veldadex.kznktv.config.HttpConfig;
import com.veldadex.kznktv.interfaces.OnConfirmClickListener;
import com.veldadex.kznktv.interfaces.UserInfoInterface;
import com.veldadex.kznktv.model.PersonalBean;
import com.veldadex.kznktv.model.PersonalListBean;
import com.veldadex.kznktv.model.UserInfo;
import com.veldadex.kznktv.model.VipInfo;
import com.veldadex.kznktv.presenter.GetUserInfoPresenter;
import com.veldadex.kznktv.selfview.CardDialog;
import com.veldadex.kznktv.selfview.LoginDialog;
import com.veldadex.kznktv.selfview.SelfToast;
import com.veldadex.kznktv.selfview.SwitchAccountDialog;
import com.veldadex.kznktv.selfview.URTextView;
import com.veldadex.kznktv.statistics.BigDataClickModel;
import com.veldadex.kznktv.statistics.ErrorUtils;
import com.veldadex.kznktv.statistics.ReportBigDataUtils;
import com.veldadex.kznktv.ui.home.MainActivity;
import com.veldadex.kznktv.ui.personal.CallbackActivity;
import com.veldadex.kznktv.ui.personal.HelpActivity;
import com.veldadex.kznktv.ui.personal.NetTestActivity;
import com.veldadex.kznktv.ui.personal.OrderActivityNew;
import com.veldadex.kznktv.ui.personal.PersonalRecycleview;
import com.veldadex.kznktv.ui.personal.SetActivity;
import com.veldadex.kznktv.ui.personal.adapter.PersonalListAdapter;
import com.veldadex.kznktv.ui.personal.adapter.RecordListAdapter;
import com.veldadex.kznktv.ui.personal.hisllect.HisllectActivity;
import com.veldadex.kznktv.ui.update.UpdateDialog;
import com.veldadex.kznktv.ui.videoplay.VideoInfoActivity;
import com.veldadex.kznktv.utils.HttpUtils;
import com.veldadex.kznktv.utils.ImageUtils;
import com.veldadex.kznktv.utils.LocaUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener for the login and all-items views, and UserInfoInterface so the
 * fragment can be handed to GetUserInfoPresenter as the receiver of getUerInfo.
 */
public class PersonalFragment extends BaseFragment implements View.OnClickListener, UserInfoInterface {
    private View contentView;
    private LinearLayout setup;
    private TextView tvInfo;
    private int ti;
    private FrameLayout login;
    private URTextView ur_login_name,vip_open2;
    private TextView cn_login_name;
    private GetUserInfoPresenter getUserInfoPresenter;
    /**
     * Static handle set in onCreateView to the fragment whose view was created most recently; it
     * stays null until the first onCreateView.
     */
    private static PersonalFragment instance;
    /**
     * Static, so every instance shares it. getRecordList sets it to false, but initData sets it
     * back to true after calling getRecordList. After any initData it is therefore true unless
     * setNeedRefresh(false) runs before the next onResume.
     */
    private static boolean isNeedRefresh = true;
    //开通
    private TextView vipOpen,deadline;
    private ImageView imgVip, imgVipHat;
    private SimpleDraweeView personalAvatar;
    //用户ID
    private TextView personalId;
    //登录
    private LinearLayout login_id,login_noid,personal_time;
    //记录
    private RelativeLayout login_time;
    private LinearLayout item, itemEmpty, allItems;
    private HorizontalGridView recordList;
    private ScrollView scrollView;
    private RecordListAdapter listAdapter;
    private PersonalListAdapter adapter;
    private List<PersonalBean> list;
    private List<PersonalListBean> myBeanList;
    private RecyclerView personal_list;
    //清除
    private LinearLayout clear;
    //收藏
    private LinearLayout collect;
    //订单
    private LinearLayout order;
    //帮助
    private LinearLayout help;
    //消息
    private LinearLayout message;
    //网络
    private LinearLayout netTest;
    //关于
    private LinearLayout about;
    //回调
    private LinearLayout callback;
    private LinearLayout watching;
    //更新
    private LinearLayout update;

    /**
     * Returns whichever fragment ran onCreateView last, or null if none has.
     */
    public static PersonalFragment getInstance() {
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_personal, container, false);
        instance = this;
        // The presenter must exist before initData runs, because initData ends by calling
        // getUserInfo on it; initView must follow inflation because every lookup goes through
        // contentView.
        getUserInfoPresenter = new GetUserInfoPresenter(this);
        initView();
        initData();
        return contentView;
    }

    /**
     * Label of the screen last opened from the menu. onResume reads it to pick a focus request and
     * resets it to "", so each label triggers one request.
     */
    private String goActvity = "";

    /**
     * Binds all view fields from contentView and wires the login and all-items views. The dialog
     * refresh callbacks rerun it, which rebinds the same views from the same contentView. The
     * method always returns null.
     */
    public Activity initView() {
        Log.i("TAG", "从导航页获得播放器" + SharedData.getplayerType());
        personal_list = contentView.findViewById(R.id.personal_list);
        personalAvatar = (SimpleDraweeView) contentView.findViewById(R.id.personal_avatar);
        personalId = (TextView) contentView.findViewById(R.id.personal_id);
        deadline = (TextView) contentView.findViewById(R.id.deadline);
        imgVip = (ImageView) contentView.findViewById(R.id.vip_img);
        imgVipHat = (ImageView) contentView.findViewById(R.id.img_vip_hat);
        vipOpen = (TextView) contentView.findViewById(R.id.vip_open);
        vip_open2 = (URTextView) contentView.findViewById(R.id.vip_open2);
        login = (FrameLayout) contentView.findViewById(R.id.login);
        ur_login_name = (URTextView) contentView.findViewById(R.id.ur_login);
        cn_login_name = (TextView) contentView.findViewById(R.id.cn_login);
        personal_time = (LinearLayout) contentView.findViewById(R.id.personal_time);
        login_id = (LinearLayout) contentView.findViewById(R.id.login_id);
        login_noid = (LinearLayout) contentView.findViewById(R.id.login_noid);
        login_time = (RelativeLayout) contentView.findViewById(R.id.login_time);
        recordList = (HorizontalGridView) contentView.findViewById(R.id.record_list);
        item = (LinearLayout) contentView.findViewById(R.id.item);
        itemEmpty = (LinearLayout) contentView.findViewById(R.id.item_empty);
        allItems = (LinearLayout) contentView.findViewById(R.id.all_item);
        scrollView = (ScrollView) contentView.findViewById(R.id.scrollview);


        login.setOnClickListener(this);
        // Making the login view its own left neighbour keeps focus on it when D-pad left is
        // pressed.
        login.setNextFocusLeftId(R.id.login);


        allItems.setOnClickListener(this);
        // Only the key-down of D-pad up is consumed: focus moves to the host activity's title tab
        // bar, and every other key falls through. The cast requires the host to be a MainActivity.
        allItems.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    ((MainActivity) getContext()).mTitleTabbar.requestFocus();
                    return true;
                }
                return false;
            }
        });

        // Reads the default display's metrics to build the device and screen summary text shown in
        // tv_info.
        WindowManager windowManager = getActivity().getWindowManager();

        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;       // 屏幕宽度（像素）
        int screenHeight = dm.heightPixels;     // 屏幕高度（像素）
        float density = dm.density;             // 屏幕密度（0.75 / 1.0 / 1.5）
        int densityDpi = dm.densityDpi;         // 屏幕密度dpi（120 / 160 / 240）

        // Taken from the resources' own metrics rather than from the display metrics read above;
        // both values are shown side by side.
        float scale = getResources().getDisplayMetrics().density;

        Point screenSize = new Point();

        String a = "型号: " + Build.MODEL + ",\n" +
                "SDK版本:" + Build.VERSION.SDK + "      " +
                "系统版本:" + Build.VERSION.RELEASE + "\n" +
                "屏幕宽度(像素): " + screenWidth + "      " +
                "屏幕高度(像素): " + screenHeight + "\n" +
                "屏幕密度: " + density + "      " +
                "屏幕密度DPI: " + densityDpi + "      " +
                "Scale: " + scale;
        tvInfo = contentView.findViewById(R.id.tv_info);
        tvInfo.setText(a);
        return null;


    }
    /**
     * Rebuilds myBeanList in place, so onCreate must have created it first. Each item carries a
     * tip number that the click handler dispatches on; items are never looked up by list position.
     */
    private void init() {
        myBeanList.clear();
        // With HttpConfig.isExamine true the tips come out as 1,2,3,4,5,6,7,8,10 (nine items).
        // With it false they come out as 2,3,5,6,8 (five items), so position 2 is then the
        // feedback item, tip 5.
        if (HttpConfig.isExamine) {
            PersonalListBean a2 = new PersonalListBean(R.string.cn_order, R.string.ur_order, R.mipmap.order_ico, 1);
            myBeanList.add(a2);
        }


        PersonalListBean a1 = new PersonalListBean(R.string.cn_collect, R.string.ur_collect, R.mipmap.collection_ico, 2);
        myBeanList.add(a1);
        PersonalListBean a13 = new PersonalListBean(R.string.cn_clear, R.string.ur_clear, R.mipmap.clean_ico, 3);
        myBeanList.add(a13);
        if(HttpConfig.isExamine){
            PersonalListBean a9 = new PersonalListBean(R.string.cn_help, R.string.ur_help, R.mipmap.help_ico, 4);
            myBeanList.add(a9);
        }

        {
            PersonalListBean a12 = new PersonalListBean(R.string.cn_feedback, R.string.ur_feedback, R.mipmap.feedback_ico, 5);
            myBeanList.add(a12);
        }

        PersonalListBean a10 = new PersonalListBean(R.string.cn_set, R.string.ur_set, R.mipmap.setup_ico, 6);
        myBeanList.add(a10);
        if (HttpConfig.isExamine) {
            PersonalListBean a6 = new PersonalListBean(R.string.cn_update, R.string.ur_update, R.mipmap.update_ico, 7);
            myBeanList.add(a6);
        }

        PersonalListBean a5 = new PersonalListBean(R.string.net_test_cn, R.string.net_test_ur, R.mipmap.icon_internet, 8);
        myBeanList.add(a5);
        if (HttpConfig.isExamine) {
            // Tip 10 is the last item. init never builds an item with tip 9.
            PersonalListBean a11 = new PersonalListBean(R.string.cn_card, R.string.ur_card, R.mipmap.cardpackage_ico, 10);
            myBeanList.add(a11);
        }
    }
    /**
     * Resets the menu and the account header from cached data, then starts the network refreshes.
     * It must run after initView has bound the views.
     */
    public void initData() {
        init();
        cn_login_name.setText(R.string.cn_switchAccount);
        ur_login_name.setText(R.string.ur_switchAccount);
        login_noid.setVisibility(View.GONE);
        personal_time.setVisibility(View.VISIBLE);
        login_id.setVisibility(View.VISIBLE);


        // The cached UserInfo is dereferenced directly, so SharedData must already hold one.
        UserInfo userInfo = SharedData.getInstance(getActivity()).getUserInfo();
        String userLevel = userInfo.getUserLevel();
        String userLevelEndTime = userInfo.getUserLevelEndTime();
        // VIP means a level that is not null, "" or "0", plus an end time that is not the all-zero
        // timestamp and has at least 10 characters. For example, level "2" with a 19-character end
        // time counts as VIP, while level "0" always selects the ordinary-user branch.
        boolean isVip = userLevel != null && !userLevel.equals("") && !userLevel.equals("0") && userLevelEndTime != null && !userLevelEndTime.equals("0000-00-00 00:00:00") && userLevelEndTime.length() >= 10;
        if(isVip){
            vipOpen.setText(R.string.cn_endtime);
            imgVip.setVisibility(View.VISIBLE);
            imgVipHat.setVisibility(View.VISIBLE);
            // Shows only the first 10 characters of the end time; the length check above keeps
            // this substring in range.
            deadline.setText(userLevelEndTime.substring(0,10));
            personalAvatar.setImageResource(R.drawable.via_vip);
        }else{
            vipOpen.setText(R.string.cn_ordinary_users);
            imgVip.setVisibility(View.GONE);
            imgVipHat.setVisibility(View.GONE);
            personalAvatar.setImageResource(R.drawable.via);
            deadline.setVisibility(View.GONE);
        }
        // The hat icon is made visible here whatever the branch above chose. The logged-out block
        // at the end of initData hides it again.
        imgVipHat.setVisibility(View.VISIBLE);
        personalId.setText(SharedData.getInstance(getContext()).getUserInfo().getTelephone());
        Log.i("TAG", "个人中心ID==" + SharedData.getInstance(getContext()).getUserInfo().getTelephone());
        // Replaces any deadline text set above with the full stored end time string.
        deadline.setText(SharedData.getInstance(getContext()).getUserInfo().getUserLevelEndTime());
        // The menu uses PersonalRecycleview as its layout manager, built with the argument 7 and
        // with scrolling turned off.
        PersonalRecycleview recycleview = new PersonalRecycleview(getContext(), 7);
        recycleview.setScrollEnabled(false);//禁止滑动
        personal_list.setLayoutManager(recycleview);
        adapter = new PersonalListAdapter(getContext(), myBeanList);
        personal_list.setAdapter(adapter);
        // getRecordList clears isNeedRefresh, and the next line sets it back to true.
        getRecordList();
        isNeedRefresh = true;
        // The handler resolves the clicked item's tip number and branches on it. Items that need
        // an account (tips 1, 2 and 10) open the login dialog when the stored user id is empty.
        // Most branches report a click event whose id goes with the tip.
        adapter.setOnItemClickListener(new PersonalListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Log.i("TAG", "点击" + position);
                //初始化个人中心点击事件统计
                UserInfo userInfo = SharedData.getInstance(getContext()).getUserInfo();
                BigDataClickModel bigDataClickModel = new BigDataClickModel();
                bigDataClickModel.setPageId("PersonalFragment");
                if (null != userInfo && userInfo.getTelephone() != null) {
                    bigDataClickModel.setTargetId(userInfo.getTelephone());
                }
                bigDataClickModel.setTargetName("");
                bigDataClickModel.setTargetType("confirm");
                bigDataClickModel.setClientTime((int) System.currentTimeMillis());
                //初始化结束
                Log.i("TAG", "点击" + myBeanList.get(position).getTip());
                if (myBeanList.get(position).getTip() == 1) {
                    if (!SharedData.getUserId().isEmpty()) {
                        Intent intent = new Intent(getContext(), OrderActivityNew.class);
                        intent.putExtra("show", false);
                        startActivity(intent);
                        bigDataClickModel.setEventId("personal8");
                        bigDataClickModel.setEventType("eventPersonal8");
                        ReportBigDataUtils.onClickEvent(bigDataClickModel);
                        goActvity = "OrderActivity";
                    } else {
                        showLoginDialog();
                    }


                } else if (myBeanList.get(position).getTip() == 2) {
                    if (!SharedData.getUserId().isEmpty()) {

                        // Passes true here, whereas the all-items view in onClick passes false, so
                        // the two entry points open HisllectActivity differently.
                        HisllectActivity.INSTANCE.startActivity(getContext(), true);
                        goActvity = "HisllectActivity";

                    } else {
                        showLoginDialog();
                    }


                } else if (myBeanList.get(position).getTip() == 3) {
                    bigDataClickModel.setEventId("personal7");
                    bigDataClickModel.setEventType("eventPersonal7");
                    ReportBigDataUtils.onClickEvent(bigDataClickModel);
                    // The cache size is read before clearAppCache runs, so the toast reports the
                    // size as it was before clearing.
                    LocaUtil l = new LocaUtil(getContext());
                    showToast(l.getCacheSize());
                    l.clearAppCache();
                } else if (myBeanList.get(position).getTip() == 4) {
                    bigDataClickModel.setEventId("personal6");
                    bigDataClickModel.setEventType("eventPersonal6");
                    ReportBigDataUtils.onClickEvent(bigDataClickModel);
                    HelpActivity.start(getContext());
                    goActvity = "HelpActivity";

                } else if (myBeanList.get(position).getTip() == 5) {
                    bigDataClickModel.setEventId("personal5");
                    bigDataClickModel.setEventType("eventPersonal5");
                    ReportBigDataUtils.onClickEvent(bigDataClickModel);
                    CallbackActivity.start(getContext());
                    goActvity = "CallbackActivity";
                } else if (myBeanList.get(position).getTip() == 6) {
                    bigDataClickModel.setEventId("personal4");
                    bigDataClickModel.setEventType("eventPersonal4");
                    ReportBigDataUtils.onClickEvent(bigDataClickModel);
                    Intent intent = new Intent(getContext(), SetActivity.class);
                    startActivity(intent);
                    goActvity = "startActivity";
                } else if (myBeanList.get(position).getTip() == 7) {
                    bigDataClickModel.setEventId("personal3");
                    bigDataClickModel.setEventType("eventPersonal3");
                    ReportBigDataUtils.onClickEvent(bigDataClickModel);
                    // The update check runs only when MyApplication.isUpdate() returns false;
                    // otherwise a bilingual toast is shown instead.
                    if (!MyApplication.getInstance().isUpdate()) {
                        new UpdateDialog(getActivity(), null).checkUpdate(true);
                    } else {
                        SelfToast.getInstance(getContext()).showToast(R.string.update_now_ur,R.string.update_now_cn);
                    }
                } else if (myBeanList.get(position).getTip() == 8) {
                    bigDataClickModel.setEventId("personal2");
                    bigDataClickModel.setEventType("eventPersonal2");
                    ReportBigDataUtils.onClickEvent(bigDataClickModel);
                    startActivity(new Intent().setClass(getActivity(), NetTestActivity.class));
                    goActvity = "NetTestActivity";
                } else if (myBeanList.get(position).getTip() == 9) {
                } else if (myBeanList.get(position).getTip() == 10) {
                    if (!SharedData.getUserId().isEmpty()) {
                        bigDataClickModel.setEventId("personal1");
                        bigDataClickModel.setEventType("eventPersonal1");
                        ReportBigDataUtils.onClickEvent(bigDataClickModel);
                        CardDialog c = new CardDialog(getActivity());
                        goActvity = "CardDialog";
                    } else {
                        showLoginDialog();
                    }


                }

            }
        });

        // The record row uses a 6-span grid layout manager over the shared list that getRecordList
        // fills.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 6);
        recordList.setLayoutManager(layoutManager);
        listAdapter = new RecordListAdapter(getContext(), list);
        recordList.setAdapter(listAdapter);
        // If the record row gains focus while the list is empty, focus is passed on to the
        // all-items view, so it never rests on an empty row.
        recordList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (list.size() == 0) {
                        allItems.requestFocus();
                    }
                }
            }
        });
        listAdapter.setOnItemClickListener(new RecordListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), VideoInfoActivity.class);
                intent.putExtra("videoId", list.get(position).getVideo_id());
                intent.putExtra("mediaAssetsId", list.get(position).getMedia_assets_id());
                intent.putExtra("categoryId", list.get(position).getCategory());
                startActivity(intent);
            }

            @Override
            public void onFoucus(int position) {
                // Scrolls the outer ScrollView back to its top whenever a record item gains focus,
                // keeping the header in view.
                scrollView.scrollTo(0, 0);

            }
        });
        // Asks the presenter for fresh user data. The reply is handled in getUerInfo, which can
        // overwrite the VIP views set above from cache.
        getUserInfoPresenter.getUserInfo();

        // An empty user id means no login. This switches the header to the logged-out layout and
        // overrides the visibility settings made earlier.
        if (SharedData.getUserId().isEmpty()) {
            personal_time.setVisibility(View.GONE);
            login_id.setVisibility(View.GONE);
            imgVipHat.setVisibility(View.GONE);
            login_noid.setVisibility(View.VISIBLE);
            login_time.setVisibility(View.VISIBLE);
            cn_login_name.setText(R.string.cn_login);
            ur_login_name.setText(R.string.ur_login);
        }
    }


    /**
     * Loads the user's playlist and shows up to seven entries in the record row. It clears
     * isNeedRefresh before the request.
     */
    public void getRecordList() {
        isNeedRefresh = false;
        // The base address comes from the N40_a entry of the cached N1 configuration; the fixed
        // query string is appended unchanged.
        String url = SharedData.getInstance(getContext()).getN1().getN40_a().getUrl()
                + "?nns_func=get_playlist_v2&nns_video_index=0&nns_media_asset_id=kznkygp&nns_category_id=1000&nns_played_time_len=0";
        HttpUtils.getInstance().getHttpData(url, new HttpUtils.HttpCallBack() {
            @Override
            public void onSucceed(String data, int returnCode) {
                // Page-load completion is reported on every successful response, even if parsing
                // then fails.
                ReportBigDataUtils.onPageDataLoadCompleted("PersonalFragment");
                try {
                    JSONObject object = new JSONObject(data);
                    JSONArray jsonArray = null;
                    // Entries are read from the "il" array inside the "l" object. If "l" is
                    // absent, optJSONObject returns null and the following call throws, which the
                    // catch below handles.
                    jsonArray = object.optJSONObject("l").optJSONArray("il");
                    if (jsonArray != null && jsonArray.length() != 0) {
                        item.setVisibility(View.VISIBLE);
                        itemEmpty.setVisibility(View.GONE);
                        // The list is cleared only when new entries arrived, so an empty response
                        // leaves the previous entries in the list but hides their container.
                        list.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Only the first seven entries are kept. For example, a 12-entry array
                            // yields 7 beans, and indexes 7 to 11 are skipped.
                            if (i < 7) {
                                JSONObject object1 = jsonArray.optJSONObject(i);
                                PersonalBean bean = new PersonalBean();
                                String videoId = object1.optString("name", "");
                                bean.setName(videoId);
                                String videoImg = object1.optString("img_v", "");
                                bean.setImg_v(videoImg);
                                // Every field except name and img_v comes from the entry's
                                // "arg_list" object. An entry without it throws here, which drops
                                // the whole list into the catch.
                                String sets = object1.optJSONObject("arg_list").optString("video_all_index", "");
                                bean.setSets(sets);
                                int playedTimeLen = object1.optJSONObject("arg_list").optInt("played_time_len", 0);
                                bean.setPlayed_time_len(playedTimeLen);
                                String video_id = object1.optJSONObject("arg_list").optString("video_id", "");
                                bean.setVideo_id(video_id);
                                String media_assets_id = object1.optJSONObject("arg_list").optString("media_assets_id", "");
                                bean.setMedia_assets_id(media_assets_id);
                                String category = object1.optJSONObject("arg_list").optString("category", "");
                                bean.setCategory(category);

                                list.add(bean);
                            }
                        }
                        // The adapter shares the list object, so notifying it is all that is
                        // needed to redraw the row.
                        listAdapter.notifyDataSetChanged();
                        if (list.size() == 0) {
                            recordList.setVisibility(View.GONE);
                        } else {
                            recordList.setVisibility(View.VISIBLE);
                        }
                    } else if (jsonArray.length() == 0) {
                        item.setVisibility(View.GONE);
                        itemEmpty.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    item.setVisibility(View.GONE);
                    itemEmpty.setVisibility(View.VISIBLE);
                    ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "data is undefine:" + data);
                }
            }

            @Override
            public void onFailed(Exception ex, int returnCode) {
                SelfToast.getInstance(getContext()).showToast(R.string.no_net_u,R.string.no_net_c);
            }
        });
    }

    /**
     * 弹出toast类型提示
     */
    public void showToast(String toast) {
        String ur = String.format(getResources().getString(R.string.ur_clear_cache), toast);
        String cn = String.format(getResources().getString(R.string.cn_clear_cache), toast);
        SelfToast.getInstance(getContext()).showToast(ur, cn);
    }

    /**
     * Sets the shared static flag, affecting every instance's next onResume.
     */
    public static void setNeedRefresh(boolean isNeedRefresh) {
        PersonalFragment.isNeedRefresh = isNeedRefresh;
    }

    /**
     * Requests user data again; the reply updates the header through getUerInfo.
     */
    public void setRefreshInfo() {
        getUserInfoPresenter.getUserInfo();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new ArrayList<>();
        myBeanList=new ArrayList<>();

    }

    @Override
    public void onResume() {
        super.onResume();
        // isShow > 0 means setUserVisibleHint has been called at least once, so the page id is set
        // only after the pager has reported visibility.
        if (isVisible && isShow > 0) {
            SharedData.getInstance(null).setPageId("PersonalFragment");
        }
        if (isNeedRefresh) {
            getRecordList();
            initData();
        }
        // Each label leads to a requestFocus call on the menu list with its own int argument, and
        // the label is then cleared. "startActivity" is the label set by the settings item.
        if (goActvity.equals("OrderActivity")) {
            personal_list.requestFocus(0);
            goActvity = "";
        } else if (goActvity.equals("HisllectActivity")) {
            personal_list.requestFocus(1);
            goActvity = "";
        } else if (goActvity.equals("HelpActivity")) {
            personal_list.requestFocus(3);
            goActvity = "";
        } else if (goActvity.equals("CallbackActivity")) {
            personal_list.requestFocus(4);
            goActvity = "";
        } else if (goActvity.equals("startActivity")) {
            personal_list.requestFocus(5);
            goActvity = "";
        } else if (goActvity.equals("NetTestActivity")) {
            personal_list.requestFocus(7);
            goActvity = "";
        } else if (goActvity.equals("CardDialog")) {
            personal_list.requestFocus(7);
            goActvity = "";
        }
    }

    /**
     * Counts setUserVisibleHint calls; onResume only checks whether it is above zero.
     */
    private int isShow = 0;

    private boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isShow ++;
        this.isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            SharedData.getInstance(null).setPageId("PersonalFragment");
            ReportBigDataUtils.onPageStart("PersonalFragment", new HashMap<>());

        } else {
            ReportBigDataUtils.onPageEnd("PersonalFragment", new HashMap<>());
        }
    }



    @Override
    public void onClick(View v) {
        UserInfo userInfo = SharedData.getInstance(getContext()).getUserInfo();
        BigDataClickModel bigDataClickModel = new BigDataClickModel();
        bigDataClickModel.setPageId("PersonalFragment");
        if (null != userInfo && userInfo.getTelephone() != null) {
            bigDataClickModel.setTargetId(userInfo.getTelephone());
        }
        bigDataClickModel.setTargetName("");
        bigDataClickModel.setTargetType("confirm");
        bigDataClickModel.setClientTime((int) System.currentTimeMillis());

        switch (v.getId()) {
            case R.id.all_item:
                if (!SharedData.getUserId().isEmpty()) {
                    // Opens HisllectActivity with false when logged in; otherwise the login dialog
                    // is shown.
                    HisllectActivity.INSTANCE.startActivity(getContext(), false);
                } else {
                    showLoginDialog();
                }


                break;
            case R.id.login:
                // A stored user id means someone is logged in, so the click offers an account
                // switch. With no user id, the login dialog is shown instead, and each path
                // records its own event id.
                if (!SharedData.getUserId().isEmpty()) {
                    Log.i("TAG", "进入到切换账号");
                    showLoginDialog2();
                    bigDataClickModel.setEventId("personal9");
                    bigDataClickModel.setEventType("eventPersonal9");
                } else {
                    Log.i("TAG", "进入到登录账号");
                    showLoginDialog();
                    bigDataClickModel.setEventId("personal10");
                    bigDataClickModel.setEventType("eventPersonal10");
                }
                // The event is reported for both paths, after the matching event id has been set.
                ReportBigDataUtils.onClickEvent(bigDataClickModel);

                break;
        }
    }

    private LoginDialog dialog1;

    /**
     * Returns early while a previous LoginDialog is still showing, so repeated clicks do not stack
     * dialogs. Otherwise a new dialog replaces the stored one.
     */
    private void showLoginDialog() {
        if (dialog1 != null) {
            if (dialog1.isShowing()) {
                return;
            }
        }
        dialog1 = new LoginDialog((Activity) getContext());
        dialog1.setOnConfirmClickListener(new OnConfirmClickListener() {
            @Override
            public void LoginRefresh(String cn_name, String url) {
                Log.i("TAG", "刷新===" + cn_name + "        " + url);
                initView();
                getRecordList();
                initData();
            }

            @Override
            public void VideoClickBack() {

            }

            @Override
            public void onClick(int type) {

            }

            @Override
            public void onClickdetype(String detype) {

            }
        });
    }

    private SwitchAccountDialog switchAccountDialog;

    /**
     * Same re-entry guard and rebuild callback as showLoginDialog, but with the account-switch
     * dialog.
     */
    private void showLoginDialog2() {
        if (switchAccountDialog != null) {
            if (switchAccountDialog.isShowing()) {
                return;
            }
        }
        switchAccountDialog = new SwitchAccountDialog((Activity) getContext());
        switchAccountDialog.setOnConfirmClickListener(new OnConfirmClickListener() {
            @Override
            public void LoginRefresh(String cn_name, String url) {
                Log.i("TAG", "刷新===" + cn_name + "        " + url);
                initView();
                getRecordList();
                initData();
            }

            @Override
            public void VideoClickBack() {

            }

            @Override
            public void onClick(int type) {

            }

            @Override
            public void onClickdetype(String detype) {

            }
        });
    }

    /**
     * Posts the focus request to the login view's message queue with a 100 ms delay, so it runs on
     * the UI thread after the calls already queued.
     */
    public void requestFocus() {
        login.postDelayed(new Runnable() {
            @Override
            public void run() {
                login.requestFocus();
            }
        }, 100);
    }


    @Override
    public void getUerInfo(String data) {
        try {
            JSONObject object = new JSONObject(data);
            String state = object.optJSONObject("result").optString("state");
            // Only a result state of "300000" is acted on; any other state leaves everything
            // untouched.
            if (state.equals("300000")) {
                JSONObject jsonObject = object.optJSONObject("user");
                UserInfo userInfo = SharedData.getInstance(getActivity()).getUserInfo();
                if (userInfo == null) {
                    userInfo = new UserInfo();
                }
                // Missing fields fall back to defaults: "" for the id, head image, end time and
                // telephone, and "0" for the level.
                String userId = jsonObject.optString("id", "");
                userInfo.setUserId(userId);


                String userHead = jsonObject.optString("headimgurl", "");
                userInfo.setUserHead(userHead);
                String userLevel = jsonObject.optString("user_level", "0");
                userInfo.setUserLevel(userLevel);
                String userLevelEndTime = jsonObject.optString("user_level_end_time", "");
                userInfo.setUserLevelEndTime(userLevelEndTime);
                String telephone = jsonObject.optString("telephone", "");
                userInfo.setTelephone(telephone);
                SharedData.getInstance(getActivity()).setUserInfo(userInfo);
                SharedData.setUserId(userInfo.getUserId());
                // The web token is taken from the cached UserInfo object, since the reply parsing
                // sets no token on it.
                SharedData.setWebToken(userInfo.getWebToken());

                // Uploads any stored crash information, then deletes it so it is sent only once.
                ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.CRASH, SharedData.getInstance(null).getCrashInfo());
                SharedData.getInstance(null).delCrashInfo();

                // These values are captured before the user_vip_list block below can overwrite the
                // level and end time. The header decision therefore always uses the top-level user
                // fields.
                String userLevel1 = userInfo.getUserLevel();
                String userLevelEndTime1 = userInfo.getUserLevelEndTime();
                // A VipInfo is stored only when the top-level level is not "0"; the block below
                // may replace it.
                if (!jsonObject.optString("user_level", "0").equals("0")) {
                    VipInfo info = new VipInfo();
                    info.setUserLevel(jsonObject.optString("user_level", "0"));
                    info.setUserLevelEndTime(jsonObject.optString("user_level_end_time", ""));
                    SharedData.setVipInfo(info);
                }
                try {
                    // Uses the first entry of user_vip_list to overwrite the level and end time,
                    // then saves and reports the user again. If the list is absent or empty, the
                    // null result throws, the empty catch skips this block, and the top-level
                    // values stay in place.
                    JSONObject object1 = jsonObject.optJSONArray("user_vip_list").optJSONObject(0);
                    userInfo.setUserLevel(object1.optString("vip_level", "0"));
                    userInfo.setUserLevelEndTime(object1.optString("end_time", ""));
                    SharedData.getInstance(getContext()).setUserInfo(userInfo);
                    ReportBigDataUtils.setUserInfo(userInfo);

                    VipInfo info = new VipInfo();
                    info.setUserLevel(object1.optString("vip_level", "0"));
                    info.setUserLevelEndTime(object1.optString("end_time", ""));
                    SharedData.setVipInfo(info);
                } catch (Exception e) {
                }
                ReportBigDataUtils.setUserInfo(userInfo);
                // The VIP test uses the captured top-level values: a level that is not null, "" or
                // "0" and an end time of at least 10 characters. A 19-character end time is then
                // cut to its first 10 characters for display.
                boolean vip = userLevel1 != null && !userLevel1.equals("") && !userLevel1.equals("0") && userLevelEndTime1 != null && userLevelEndTime1.length() >= 10;
                if (vip) {
                    vipOpen.setText(R.string.cn_endtime);
                    imgVip.setVisibility(View.VISIBLE);
                    imgVipHat.setVisibility(View.VISIBLE);
                    deadline.setText(userLevelEndTime1.substring(0, 10));
                    ImageUtils.loadImage(R.mipmap.heard_login, personalAvatar);
                } else {
                    // The non-VIP branch also hides the second label and replaces the deadline
                    // text with the ordinary-user string.
                    vipOpen.setText(R.string.ur_ordinary_users);
                    vip_open2.setVisibility(View.GONE);
                    imgVip.setVisibility(View.GONE);
                    imgVipHat.setVisibility(View.GONE);
                    ImageUtils.loadImage(R.mipmap.heard_login, personalAvatar);
                    deadline.setText(R.string.cn_ordinary_users);
                }
            }
        } catch (Exception e4) {
        }
    }
}
