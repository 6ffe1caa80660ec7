/*
 * Shows a video's detail screen built for D-pad navigation. onCreate or onNewIntent reads the
 * videoId, mediaAssetsId and categoryId extras, builds the views, and asks VideoInfoPresenter for
 * the video info and CollectionPresenter for the user's collection list. The presenters answer
 * through getVideoInfo, getCollection, getRecommend, getVideoIndex, addCollection and
 * delCollection, which fill the views and keep the isCollect flag in step. The play and series
 * buttons only set a one-shot flag and request the episode index. The playback launch or the
 * episode popup then happens in getVideoIndex when that index arrives. Focus listeners and a
 * delayed handler message bring the scroll view back to the top as focus moves.
 */
package com.veldadex.kznktv.ui.videoplay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.basic.BaseActivity;
import com.veldadex.kznktv.config.HttpConfig;
import com.veldadex.kznktv.database.DataBaseManage;
import com.veldadex.kznktv.interfaces.CollectionInterface;
import com.veldadex.kznktv.interfaces.OnConfirmClickListener;
import com.veldadex.kznktv.interfaces.VideoInfoInterface;
import com.veldadex.kznktv.model.Collection;
import com.veldadex.kznktv.model.PlayLookAtUrlEntity;
import com.veldadex.kznktv.model.PlayUrlEntity;
import com.veldadex.kznktv.model.ResultCode;
import com.veldadex.kznktv.model.VideoHistoryInfo;
import com.veldadex.kznktv.model.VideoIndex;
import com.veldadex.kznktv.model.VideoInfo;
import com.veldadex.kznktv.model.VideoRecommend;
import com.veldadex.kznktv.model.VideoSettingInfo;
import com.veldadex.kznktv.presenter.CollectionPresenter;
import com.veldadex.kznktv.presenter.PlayUrlPresenter;
import com.veldadex.kznktv.presenter.VideoInfoPresenter;
import com.veldadex.kznktv.selfview.DoubleTextView;
import com.veldadex.kznktv.selfview.DynamicPayDialog;
import com.veldadex.kznktv.selfview.LoginDialog;
import com.veldadex.kznktv.selfview.SelfToast;
import com.veldadex.kznktv.selfview.SwitchPlayerDialog;
import com.veldadex.kznktv.statistics.BigDataClickModel;
import com.veldadex.kznktv.statistics.ErrorUtils;
import com.veldadex.kznktv.statistics.ReportBigDataUtils;
import com.veldadex.kznktv.ui.personal.OrderActivityNew;
import com.veldadex.kznktv.ui.videoplay.adapter.VideoInfoRecommendAdapter;
import com.veldadex.kznktv.utils.ImageUtils;
import com.veldadex.kznktv.utils.NullUtils;
import com.veldadex.kznktv.utils.SystemUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the presenter callback interfaces, so presenters created with this activity as
 * argument report their results to the methods below. NetErrorViewListener supplies clickRefresh,
 * and the three PlayUrlInterface callbacks have empty bodies.
 */
public class VideoInfoActivity extends BaseActivity implements VideoInfoInterface, View.OnClickListener, CollectionInterface, BaseActivity.NetErrorViewListener, PlayUrlPresenter.PlayUrlInterface {
    private TextView tvNameCN;
    private TextView tvNameUR;
    private TextView tvPublishTime;
    private TextView tv_publish_time_content_day;
    private TextView tv_publish_time_content_moth;
    private TextView tvType;
    private TextView tvDirector;
    private TextView tvActor;
    private TextView tvDes;
    private TextView tvDes_1;
    private TextView txtAbstract;
    private TextView tvScore;
    private DoubleTextView tvCollect;
    private DoubleTextView more_text;
    private ScrollView rl_video_scrollview;
    private SimpleDraweeView imageVideo;
    private SimpleDraweeView ivAds;
    private ImageView info_more_up;
    private ImageView imgCollect;
    private HorizontalGridView recommendGridView;
    private VideoInfoPresenter videoInfoPresenter;
    private VideoInfo videoInfo;
    private VideoIndex videoIndex;
    /**
     * True while the collapsed, ellipsized summary tvDes is shown. Each click on the more button
     * flips it and swaps tvDes for tvDes_1, which holds the same text.
     */
    private boolean more = true;
    private String mVideoType = "0";
    private boolean isVideoAllow = true;
    /**
     * Whether the current video is in the user's collection. getCollection and a successful
     * addCollection set it to true, and delCollection and onNewIntent set it to false. onClick
     * reads it to choose between deleting and adding.
     */
    private Boolean isCollect = false;
    private String videoId = "";
    /**
     * Filled in getVideoInfo from getI().getName(), and passed to PlayVideoActivity as
     * video_name_w; mVideoNameC holds the vod alias name and is passed as video_name_c.
     */
    private String mVideowNameW = "";
    private String mVideoNameC = "";
    /**
     * Set in getVideoIndex just before playback starts: the ext_attr page type, or empty when
     * ext_attr is empty. It is passed on as page_type.
     */
    private String mPageType = "";
    private String viewType = "";
    /**
     * Taken from the intent. When empty, getVideoInfo fills it and categoryId from the first asset
     * of the video. Both are then used for recommendations, adding a collection and the play
     * intent.
     */
    private String mediaAssetsId = "";
    private String categoryId = "";
    /**
     * One-shot flag set by the series button. getVideoIndex clears it before showing the episode
     * popup, so a later index response does not open the popup again.
     */
    private boolean isShowAnthology = false;
    /**
     * One-shot flag set by the play button. getVideoIndex clears it before launching
     * PlayVideoActivity.
     */
    private boolean isJumpPlayVideo = false;
    private View viewmore;
    private View viewPlay;
    private ImageView all;
    private DoubleTextView all_text;
    private View viewSwitch;
    private View viewCollect;
    private View viewSeries;
    private View viewIds;
    private CollectionPresenter collectionPresenter;
    private LinearLayout ll_des_time;
    private ImageView leftArrow;
    private ImageView rightArrow;
    /*
    是否第一次显示
     */
    private int firstShow = 0;
    /*
    播放器切换
     */
    private int playerType = 0;
    /**
     * Read from SharedData in onCreate. The switch button writes the new player type into it and
     * saves it back through SharedData.setUserVideoSetting.
     */
    private VideoSettingInfo mVideoSettingInfo;
    /**
     * Kept so showLoginDialog does not build a second dialog while this one is still showing.
     */
    private LoginDialog dialog1;
    private Context context;
    int stop_time = 2;
    private boolean isTimer = false;
    private int time = 300;
    private Handler mainHandler;
    private PlayVideoActivity palyVideoActivity;
    private SwitchPlayerDialog dialog;
    private VideoHistoryInfo mVideoHistoryInfo;
    private DataBaseManage mDataBaseManage;
    private String playUrl = "";

    VideoBackPopWindow backPopWindow;
    private StringBuilder productIds;
    private PlayUrlPresenter playUrlPresenter;


    /**
     * Message 0 is sent 200 ms after each initView. It moves focus to the play button and scrolls
     * back to the top, so the screen opens in that state once the views found in initView are on
     * screen.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    viewPlay.requestFocus();
                    rl_video_scrollview.scrollTo(0, 0);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Back calls finish(). Every key, Back included, is still passed on to the superclass, and the
     * superclass result is returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The player type is read from the saved settings before the views exist. initView runs before
     * the presenters are created because their callbacks write into those views. The loading view
     * stays up until getVideoInfo or netError hides it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_video_info);
        mVideoSettingInfo = SharedData.getVideoSettingInfo();
        playerType = mVideoSettingInfo.getPlayerType();
        firstShow = 0;
        setNavBarVisible(false);
        Intent intent = getIntent();
        // A missing extra makes getStringExtra return null, which replaces the empty-string
        // default of the field.
        if (intent != null) {
            videoId = intent.getStringExtra("videoId");
            mediaAssetsId = intent.getStringExtra("mediaAssetsId");
            categoryId = intent.getStringExtra("categoryId");
        }
        initView();
        videoInfoPresenter = new VideoInfoPresenter(this);
        // The video info and the collection list are requested independently, so their callbacks
        // may arrive in either order.
        videoInfoPresenter.getVideoInfo(videoId);
        collectionPresenter = new CollectionPresenter(this);
        collectionPresenter.getCollection();

        showLoadingView();
        playUrlPresenter = new PlayUrlPresenter(this);

    }

    /**
     * Reloads the screen for the new video id; like onCreate, it requests the collection list again
     * after clearing isCollect.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // isCollect must be cleared here because getCollection only ever sets it to true. Without
        // this, a true left over from the previous video would carry over.
        firstShow = 0;
        isCollect = false;
        // setIntent makes later getIntent calls return this new intent instead of the one that
        // first started the activity.
        setIntent(intent);
        if (intent != null) {
            videoId = intent.getStringExtra("videoId");
            mediaAssetsId = intent.getStringExtra("mediaAssetsId");
            categoryId = intent.getStringExtra("categoryId");
        }
        // Repeats the full view setup for the new video, which also queues a new focus message for
        // the play button.
        initView();
        videoInfoPresenter = new VideoInfoPresenter(this);
        videoInfoPresenter.getVideoInfo(videoId);
        collectionPresenter = new CollectionPresenter(this);
        collectionPresenter.getCollection();
        showLoadingView();
    }

    /**
     * Looks up the views and resets the summary to its collapsed state. It then wires focus,
     * scroll and click handling, sets up the optional ad tile from HttpConfig.VIDEOINFO_DYNAMIC,
     * and ends by queuing the focus message. It runs again from onNewIntent and after a login
     * refresh.
     */
    private void initView() {
        tvNameCN = (TextView) findViewById(R.id.tv_name_cn);
        tvNameUR = (TextView) findViewById(R.id.tv_name_ur);
        tvPublishTime = (TextView) findViewById(R.id.tv_publish_time_content);
        tvType = (TextView) findViewById(R.id.tv_type_content);
        tv_publish_time_content_moth = (TextView) findViewById(R.id.tv_publish_time_content_moth);
        tv_publish_time_content_day = (TextView) findViewById(R.id.tv_publish_time_content_day);
        tvDirector = (TextView) findViewById(R.id.tv_director_content);
        tvActor = (TextView) findViewById(R.id.tv_actor_content);
        tvDes = (TextView) findViewById(R.id.tv_des_content);
        tvDes_1 = (TextView) findViewById(R.id.tv_des_content_1);
        tvScore = (TextView) findViewById(R.id.tv_score);
        tvCollect = (DoubleTextView) findViewById(R.id.tv_collect);
        rl_video_scrollview = (ScrollView) findViewById(R.id.rl_video_scrollview);
        rl_video_scrollview.scrollTo(0, 0);
        imageVideo = (SimpleDraweeView) findViewById(R.id.VideoImage);
        viewCollect = findViewById(R.id.ll_collect);
        viewSwitch = findViewById(R.id.ll_switch);
        viewmore = findViewById(R.id.ll_des_time_more);
        info_more_up = (ImageView) findViewById(R.id.info_more_up);
        more_text = (DoubleTextView) findViewById(R.id.more_text);
        viewPlay = findViewById(R.id.ll_play);
        all = (ImageView) findViewById(R.id.all);
        all_text = (DoubleTextView) findViewById(R.id.all_text);
        viewSeries = findViewById(R.id.ll_series);
        imgCollect = (ImageView) findViewById(R.id.image_collect);
        ll_des_time = (LinearLayout) findViewById(R.id.ll_des_time);
        //课程简介
        txtAbstract = (TextView) findViewById(R.id.txt_abstract);
        info_more_up.setBackgroundResource(R.drawable.more_ico);
        more_text.setCNText(R.string.video_info_more_cn);
        more_text.setURText(R.string.video_info_more_ur);
        tvDes.setVisibility(View.VISIBLE);
        tvDes_1.setVisibility(View.GONE);
        // Setting each button's next-focus-up to itself keeps D-pad Up on that button instead of
        // moving focus elsewhere.
        viewSwitch.setNextFocusUpId(R.id.ll_switch);
        viewCollect.setNextFocusUpId(R.id.ll_collect);
        // The Handler is built on the main thread, so fullScroll runs in a later pass of the main
        // loop, after the current setup message has finished.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                rl_video_scrollview.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        /*
        焦点改变
         */
        viewPlay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rl_video_scrollview.scrollTo(0, 0);
                    // Whenever play gains focus, the page returns to the top and Up stays on the
                    // play button.
                    viewPlay.setNextFocusUpId(R.id.ll_play);
                }
            }
        });
        // The more button's background shows whether it has focus, and gaining focus also scrolls
        // the page back to the top.
        viewmore.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rl_video_scrollview.scrollTo(0, 0);
                    viewmore.setBackgroundResource(R.drawable.confirm_btn_nor);
                } else {
                    viewmore.setBackgroundResource(R.drawable.close_btn_nor);
                }
            }
        });
        //Arrow
        leftArrow = (ImageView) findViewById(R.id.image_left_arrow);
        rightArrow = (ImageView) findViewById(R.id.image_right_arrow);
        //recommend
        recommendGridView = (HorizontalGridView) findViewById(R.id.hgv_recommend);
        recommendGridView.setFocusable(true);
        // When scrolling stops, the arrows are set from the adapter's focused position. The left
        // arrow shows only when focusedPosition exceeds 3, and the right arrow hides when 4 or
        // fewer items remain from the focused one. For example, with 12 items and focus on 9, 12
        // minus 9 is 3, so the right arrow hides. With focus on 2, 2 minus 3 is below zero, so the
        // left arrow hides.
        recommendGridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //RecyclerView适配器中子项数目
                int itemCount = recyclerView.getAdapter().getItemCount();
                // The cast needs the grid's adapter to be the VideoInfoRecommendAdapter installed
                // by getRecommend.
                int focusedPosition = ((VideoInfoRecommendAdapter) recyclerView.getAdapter()).getFocusedPosition();
                //判断当前状态为停止状态时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (focusedPosition - 3 > 0) {
                        leftArrow.setVisibility(View.VISIBLE);
                    } else {
                        //在最顶端,隐藏箭头
                        leftArrow.setVisibility(View.INVISIBLE);
                        Log.i("scrolled", "top");
                    }
                    if (itemCount - focusedPosition <= 4) {
                        Log.i("scrolled", "bottom");
                        //在最底部,隐藏箭头
                        rightArrow.setVisibility(View.INVISIBLE);
                    } else {
                        //在中间位置,显示箭头
                        rightArrow.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
        // All five buttons share onClick, which dispatches on the view id.
        viewCollect.setOnClickListener(this);
        viewSwitch.setOnClickListener(this);
        viewmore.setOnClickListener(this);
        viewPlay.setOnClickListener(this);
        viewSeries.setOnClickListener(this);
        viewIds=findViewById(R.id.ll_ads);
        viewIds.setNextFocusLeftId(R.id.ll_ads);
        ivAds=(SimpleDraweeView) findViewById(R.id.iv_ads);
        // The ad tile is set up only when the dynamic config string is non-empty and
        // HttpConfig.isExamine is true. Otherwise it is hidden and unfocusable, and Left from the
        // switch button stays on the switch button.
        if (!HttpConfig.VIDEOINFO_DYNAMIC.equals("")&&HttpConfig.isExamine){
            try {
                // The config is a JSON object whose type, imageUrl, activity, value and
                // imageFocusUrl fields default to empty strings. Malformed JSON goes to the catch,
                // which hides the tile.
                JSONObject jo=new JSONObject(HttpConfig.VIDEOINFO_DYNAMIC);
                String type=jo.optString("type","");
                String imgUrl=jo.optString("imageUrl","");
                String activity=jo.optString("activity","");
                String value=jo.optString("value","");
                Log.i("Msg","广告的图片==="+imgUrl);
                // With no image, the tile is hidden and Left from the switch button stays put.
                // With an image, the image is loaded and Left moves to the ad tile.
                if (imgUrl==null|| imgUrl.equals("")){
                    viewIds.setVisibility(View.GONE);
                    viewIds.setFocusable(false);
                    viewSwitch.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            // The listener returns false, so the key still goes on to normal focus
                            // search, which then uses the next-focus-left id set just before.
                            if (keyCode==KeyEvent.KEYCODE_DPAD_LEFT&&event.getAction()==KeyEvent.ACTION_DOWN){
                                viewSwitch.setNextFocusLeftId(R.id.ll_switch);
                            }
                            return false;
                        }
                    });
                }else {
                    ImageUtils.loadImage(imgUrl,ivAds);
                    viewSwitch.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            if (keyCode==KeyEvent.KEYCODE_DPAD_LEFT&&event.getAction()==KeyEvent.ACTION_DOWN){
                                viewSwitch.setNextFocusLeftId(R.id.ll_ads);
                            }
                            return false;
                        }
                    });
                }
                String imgFocus=jo.optString("imageFocusUrl","");
                // Shows the imageFocusUrl picture while the tile has focus and the imageUrl
                // picture when it loses focus. Focus on the tile also scrolls the page to the top.
                viewIds.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus){
                            rl_video_scrollview.scrollTo(0, 0);
                            viewIds.setNextFocusLeftId(R.id.ll_ads);
                            ImageUtils.loadImage(imgFocus,ivAds);
                        }else {
                            ImageUtils.loadImage(imgUrl,ivAds);
                        }
                    }
                });
                // Clicks need a logged-in user, otherwise the login dialog is offered. Type 0 with
                // activity OrderActivity opens OrderActivityNew with show set to false. Type 0
                // with VideoInfoActivity and a non-empty value opens this screen for that video id
                // and finishes the current one. Type 8 with Pay constructs a DynamicPayDialog with
                // the value. Any other combination does nothing.
                viewIds.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      if (SharedData.getUserId().isEmpty()){
                          showLoginDialog();
                      }else {
                          if (type.equals("0")&&activity.equals("OrderActivity")){
                              Intent intent = new Intent(VideoInfoActivity.this, OrderActivityNew.class);
                              intent.putExtra("show",false);
                              startActivity(intent);
                          }else if (type.equals("0")&&activity.equals("VideoInfoActivity")&&!value.equals("")){
                              Intent intent = new Intent(VideoInfoActivity.this, VideoInfoActivity.class);
                              // Only videoId is passed, so the new instance reads null extras for
                              // mediaAssetsId and categoryId.
                              intent.putExtra("videoId",value);
                              startActivity(intent);
                              finish();
                          }else if (type.equals("8")&&activity.equals("Pay")&&!value.equals("")){
                              DynamicPayDialog ddialog = new DynamicPayDialog(VideoInfoActivity.this,value);
                          }
                      }
                    }
                });
            }catch (JSONException e){
                viewIds.setVisibility(View.GONE);
                viewIds.setFocusable(false);
            }
        }else {
            Log.i("Msg","广告的图片===kong");
            viewIds.setVisibility(View.GONE);
            viewIds.setFocusable(false);
            viewSwitch.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode==KeyEvent.KEYCODE_DPAD_LEFT&&event.getAction()==KeyEvent.ACTION_DOWN){
                        Log.i("Msg","点击了右键");
                        viewSwitch.setNextFocusLeftId(R.id.ll_switch);
                    }
                    return false;
                }
            });
        }
        // The 200 ms delay is handled by mHandler, message 0.
        mHandler.sendEmptyMessageDelayed(0, 200);
    }

    /**
     * Called only after a successful add or delete. The toast fires only for the collected state,
     * while getCollection sets the same label and icon without a toast.
     */
    private void showCollectView() {
        if (isCollect) {
            tvCollect.setCNText(R.string.video_info_collected_cn);
            tvCollect.setURText(R.string.video_info_collected_ur);
            imgCollect.setImageResource(R.drawable.collection_sel_ico);
            SelfToast.getInstance(this).showToast(R.string.video_info_collect_succeed_ur, R.string.video_info_collect_succeed_cn);
        } else {
            imgCollect.setImageResource(R.drawable.collection_nor_ico);
            tvCollect.setCNText(R.string.video_info_collect_cn);
            tvCollect.setURText(R.string.video_info_collect_ur);
        }
    }


    /**
     * Callback for the index requested by onClick. The index is stored for jump2PlayVideo, and
     * each pending flag is cleared before it is acted on. Page type "1" selects the full-screen
     * series popup, and any other page type selects the regular one. An exception anywhere in the
     * block, for example a null link in the videoInfo chain, is sent to ErrorUtils with the index
     * as JSON instead of crashing the screen.
     */
    @Override
    public void getVideoIndex(VideoIndex videoIndex) {
        this.videoIndex = videoIndex;
        try {
            if (isJumpPlayVideo) {
                isJumpPlayVideo = false;
                if (NullUtils.isEmpty(videoInfo.getI().getArg_list().getVod_info().getExt_attr())) {
                    mPageType = "";
                } else {
                    mPageType = videoInfo.getI().getArg_list().getVod_info().getExt_attr().getPageType();
                }
                // The play button always launches with "-1" as the episode number.
                jump2PlayVideo("-1");
            }

            if (isShowAnthology) {
                isShowAnthology = false;
                if (!NullUtils.isEmpty(videoInfo.getI().getArg_list().getVod_info().getExt_attr()) && videoInfo.getI().getArg_list().getVod_info().getExt_attr().getPageType().equals("1")) {
                    // Both popups take the whole screen size and the index, and are centred on the
                    // root layout rl_video_info.
                    VideoInfoSeriesFullPopupWindow window=new VideoInfoSeriesFullPopupWindow(this, R.layout.ui_video_info_series_full_popup_window, SystemUtils.getScreenWidth(this), SystemUtils.getScreenHeight(this), videoIndex);
                    window.showAtLocation((View) findViewById(R.id.rl_video_info), Gravity.CENTER, 0, 0);
                } else {
                    VideoInfoSeriesPopupWindow window=new VideoInfoSeriesPopupWindow(this, R.layout.ui_video_info_series_popup_window, SystemUtils.getScreenWidth(this), SystemUtils.getScreenHeight(this), videoIndex);
                    window.showAtLocation((View) findViewById(R.id.rl_video_info), Gravity.CENTER, 0, 0);
                }
            }
        } catch (Exception e) {
            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "data is undefine:" + JSON.toJSONString(videoIndex));
        }
    }


    /**
     * Stores the response and hides the loading and error views. When getI() is null, nothing else
     * happens. Otherwise it fills the title, poster, dates, credits, summary and score, and ends
     * by requesting recommendations. The login refresh in showLoginDialog calls it again with the
     * stored info.
     */
    @Override
    public void getVideoInfo(final VideoInfo videoInfo) {
        ReportBigDataUtils.onPageDataLoadCompleted("VideoInfoActivity");
        hiddenNetErrorView();
        hiddenLoadingView();
        this.videoInfo = videoInfo;
        if (videoInfo.getI() != null) {
            mVideowNameW = videoInfo.getI().getName();
            tvNameUR.setText(mVideowNameW);
            ImageUtils.loadImage(videoInfo.getI().getImg_v(), imageVideo);
            // Declared final so the series focus listener below can reach it.
            final VideoInfo.IBean.ArgListBean.VodInfoBean vod_info = videoInfo.getI().getArg_list().getVod_info();
            mVideoNameC = vod_info.getAlias_name();
            tvNameCN.setText(mVideoNameC);
            String show_time=vod_info.getShow_time();
            // show_time is split by position and must have at least five characters. The first
            // four go to tvPublishTime, the two starting five from the end go to the month view,
            // and the last two go to the day view. For a value shaped YYYY-MM-DD, that gives YYYY,
            // MM and DD.
            String show_time_moth=show_time.substring(show_time.length() - 5, show_time.length());
            tvPublishTime.setText(show_time.substring(0,4));
            tv_publish_time_content_moth.setText(show_time_moth.substring(0, 2));
            tv_publish_time_content_day.setText(show_time.substring(show_time.length() - 2, show_time.length()));
            // index_count must be an integer string. The series button shows only when it is above
            // 1.
            if (Integer.parseInt(vod_info.getIndex_count()) <= 1) {
                viewSeries.setVisibility(View.GONE);
            } else {
                viewSeries.setVisibility(View.VISIBLE);
                // Down from the series button goes to the more button when that button is visible,
                // and to the recommendation grid otherwise. This is decided again on each focus
                // change.
                viewSeries.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (viewmore.getVisibility()==View.VISIBLE){
                            viewSeries.setNextFocusDownId(R.id.ll_des_time_more);
                        }else {
                            viewSeries.setNextFocusDownId(R.id.hgv_recommend);
                        }
                    }
                });
            }

            if (vod_info.getSummary() == null) {
                ll_des_time.setVisibility(View.GONE);
            } else {
                ll_des_time.setVisibility(View.VISIBLE);
            }
            tvType.setText(vod_info.getKind());
            tvDirector.setText(vod_info.getDirector());
            tvActor.setText(vod_info.getActor());
            tvDes.setText(vod_info.getSummary());
            tvDes_1.setText(vod_info.getSummary());
            viewType = vod_info.getView_type();
            // Runs on every draw pass and shows the more button only when the last line of the
            // collapsed summary is ellipsized. A one-line summary gives lineCount minus 1 equal to
            // 0, so the check is skipped and the button hides. A null layout throws into the
            // catch, which also hides the button.
            tvDes.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
                @Override
                public void onDraw() {
                    try {
                        int i = (tvDes != null && tvDes.getLineCount() - 1 != 0) ? tvDes.getLayout().getEllipsisCount(tvDes.getLineCount() - 1) : 0;
                        if (i > 0) {
                            viewmore.setFocusable(true);
                            viewmore.setVisibility(View.VISIBLE);
                        } else {
                            viewmore.setFocusable(false);
                            viewmore.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        viewmore.setFocusable(false);
                        viewmore.setVisibility(View.GONE);
                    }
                }
            });
            // A score of zero or below is shown as 8.0 and is also written back into vod_info.
            if (vod_info.getUser_score() <= 0.0) {
                vod_info.setUser_score(8.0);
            }
            SpannableString sp = new SpannableString(String.valueOf(vod_info.getUser_score()));
            // String.valueOf always gives at least three characters here, such as "8.0". The first
            // two, "8.", are drawn at 32 dip, and the rest keeps the view's own size.
            sp.setSpan(new AbsoluteSizeSpan(32, true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvScore.setText(sp);
            try {
                // Recommendations need an asset and a category id, so the first asset fills
                // whichever of them the intent left empty.
                VideoInfo.IBean.ArgListBean.VodInfoBean.AssetListBean.AssetBean bean = videoInfo.getI().getArg_list().getVod_info().getAsset_list().getAsset().get(0);
                if (NullUtils.isEmpty(mediaAssetsId)) {
                    mediaAssetsId = bean.getAsset_id();
                }
                if (NullUtils.isEmpty(categoryId)) {
                    categoryId = String.valueOf(bean.getCategory_id());
                }
                SharedData.getInstance(null).setPageId("VideoInfoActivity");
            } catch (NullPointerException | IndexOutOfBoundsException e) {
            } finally {
                // Placed in finally so recommendations are still requested when the first-asset
                // lookup throws NullPointerException or IndexOutOfBoundsException.
                videoInfoPresenter.getRecommend(mediaAssetsId, categoryId);
            }
        }
    }

    @Override
    public void getAbstract(String aString) {
        txtAbstract.setText(aString);
    }

    @Override
    public void addCollection(Collection collection) {
        // State 0 and state 10001 are both treated as collected.
        if (collection.getResult().getState() == 0 || collection.getResult().getState() == 10001) {
            isCollect = true;
            showCollectView();
            List<Collection.LBean.IlBean> il = collection.getL().getIl();
            // The first item id is saved under videoId, so that a later delete can look it up with
            // getCollectionId. The response list must not be empty.
            SharedData.getInstance(null).setCollectionId(videoId, il.get(0).getId());
        }

    }

    /**
     * Replaces the grid's adapter with the new list. The left arrow starts hidden, and the right
     * arrow shows only when there are more than 8 items. After that, the scroll listener in
     * initView manages both arrows. A null wrapper or list throws NullPointerException, which is
     * caught and ignored.
     */
    @Override
    public void getRecommend(VideoRecommend recommend) {
        try {
            VideoInfoRecommendAdapter adapter = new VideoInfoRecommendAdapter(this, recommend.getL().getIl());
            recommendGridView.setAdapter(adapter);

            leftArrow.setVisibility(View.INVISIBLE);
            if (recommend.getL().getIl().size() > 8) {
                rightArrow.setVisibility(View.VISIBLE);
            } else {
                rightArrow.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void netError() {
        Log.i("videoInfo", "start netError");
        // Passes this activity as the listener, whose clickRefresh requests the video info again.
        showNetErrorView(this);
        hiddenLoadingView();
    }

    /**
     * The click model is filled, and reported for each button, only when video info with a
     * non-null getI() is loaded. The button actions run either way.
     */
    @Override
    public void onClick(View v) {
        BigDataClickModel bigDataClickModel = new BigDataClickModel();
        if (videoInfo != null && videoInfo.getI() != null) {
            bigDataClickModel.setPageId("VideoInfoActivity");
            bigDataClickModel.setTargetId(videoInfo.getI().getId());
            bigDataClickModel.setTargetName(videoInfo.getI().getName());
            bigDataClickModel.setTargetType("confirm");
            bigDataClickModel.setClientTime((int) System.currentTimeMillis());
        }
        switch (v.getId()) {
            case R.id.ll_play:
                if (videoInfo != null && videoInfo.getI() != null) {
                    bigDataClickModel.setEventId("play");
                    bigDataClickModel.setEventType("eventPlay");
                    ReportBigDataUtils.onClickEvent(bigDataClickModel);
                }
                // Play does not start playback here. It stores the current player type, sets the
                // flag and requests the index, and getVideoIndex launches PlayVideoActivity once
                // the index arrives.
                isJumpPlayVideo = true;
                SharedData.setplayerType(playerType);
                videoInfoPresenter.getVideoIndex(videoId);
                break;
            case R.id.ll_series:
                if (videoInfo != null && videoInfo.getI() != null) {
                    bigDataClickModel.setEventId("selected");
                    bigDataClickModel.setEventType("eventSelected");
                    ReportBigDataUtils.onClickEvent(bigDataClickModel);
                }
                // Like play, the series popup waits for the index response, which getVideoIndex
                // handles.
                isShowAnthology = true;
                videoInfoPresenter.getVideoIndex(videoId);
                break;
            case R.id.ll_collect:
                if (videoInfo != null && videoInfo.getI() != null) {
                    bigDataClickModel.setEventId("collection");
                    bigDataClickModel.setEventType("eventCollection");
                    ReportBigDataUtils.onClickEvent(bigDataClickModel);
                }
                // An empty user id means no login, so the login dialog is offered instead.
                if (SharedData.getUserId().isEmpty()) {
                    showLoginDialog();
                } else {
                    if (isCollect) {
                        // Deletion uses the collection id that addCollection saved under videoId.
                        collectionPresenter.delCollection(SharedData.getInstance(null).getCollectionId(videoId));
                    } else {
                        videoInfoPresenter.addCollection(videoId, mediaAssetsId, categoryId);
                    }
                }
                break;
            case R.id.ll_switch:
                //播放器切换
                if (videoInfo != null && videoInfo.getI() != null) {
                    bigDataClickModel.setEventId("switch");
                    bigDataClickModel.setEventType("eventSwitch");
                    ReportBigDataUtils.onClickEvent(bigDataClickModel);
                }
                // Toggles between player types 0 and 1 based on the shared value, not the local
                // field. Examples: a shared 0 becomes 1, and any other value becomes 0.
                if (SharedData.getplayerType() == 0) {
                    playerType = 1;
                } else {
                    playerType = 0;
                }
                SharedData.setplayerType(playerType);
                // Also saved into the settings object, so the next onCreate reads the same type
                // back.
                mVideoSettingInfo.setPlayerType(playerType);
                SharedData.setUserVideoSetting(mVideoSettingInfo);
                showToast(String.valueOf(playerType));
                break;
            case R.id.ll_des_time_more:
                if (videoInfo != null && videoInfo.getI() != null) {
                    bigDataClickModel.setEventId("more");
                    bigDataClickModel.setEventType("eventMore");
                    ReportBigDataUtils.onClickEvent(bigDataClickModel);
                }
                // Expanding hides the ellipsized tvDes and shows tvDes_1. Collapsing restores
                // tvDes together with the more icon and label.
                if (more) {
                    info_more_up.setBackgroundResource(R.drawable.up_ico);
                    more_text.setCNText(R.string.video_info_up_cn);
                    more_text.setURText(R.string.video_info_up_ur);
                    tvDes.setVisibility(View.GONE);
                    tvDes_1.setVisibility(View.VISIBLE);
                    more = false;
                } else {
                    info_more_up.setBackgroundResource(R.drawable.more_ico);
                    more_text.setCNText(R.string.video_info_more_cn);
                    more_text.setURText(R.string.video_info_more_ur);
                    tvDes.setVisibility(View.VISIBLE);
                    tvDes_1.setVisibility(View.GONE);
                    more = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives the player type as text. "0" shows the first player message, and any other text
     * shows the second. SelfToast gets the two strings in its own order.
     */
    public void showToast(String text) {
        if (text.equals("0")) {
            String ur_text = String.format(getResources().getString(R.string.ur_set_player_1));
            String cn_text = String.format(getResources().getString(R.string.cn_set_player_1));
            SelfToast.getInstance(context).showToast(ur_text, cn_text);
        } else {
            String ur_text = String.format(getResources().getString(R.string.ur_set_player_2));
            String cn_text = String.format(getResources().getString(R.string.cn_set_player_2));
            SelfToast.getInstance(context).showToast(ur_text, cn_text);
        }


    }

    /**
     * Returns early while a dialog is already showing. After login, LoginRefresh shows the collect
     * and switch buttons again, rebuilds the views, and replays getVideoInfo with the stored info.
     * The other three callbacks do nothing.
     */
    private void showLoginDialog() {
        if (dialog1 != null && dialog1.isShowing()) {
            return;
        }
        dialog1 = new LoginDialog(this);
        dialog1.setOnConfirmClickListener(new OnConfirmClickListener() {
            @Override
            public void onClick(int clickPosition) {
            }

            @Override
            public void LoginRefresh(String videoId, String mediaAssetsId) {
                Log.i("TAG", "开始刷新===" + videoId + mediaAssetsId);
                viewCollect.setVisibility(View.VISIBLE);
                viewSwitch.setVisibility(View.VISIBLE);
                initView();
                Log.i("TAG", "更新数据啦·······");
                getVideoInfo(videoInfo);
            }

            @Override
            public void onClickdetype(String clickType) {
            }

            @Override
            public void VideoClickBack() {
            }
        });
    }

    /**
     * Scans the user's collection for an entry whose video id equals videoId. It never resets
     * isCollect to false, which is why onNewIntent clears it first. It sets the label and icon
     * directly, without the toast that showCollectView shows.
     */
    @Override
    public void getCollection(Collection collection) {
        List<Collection.LBean.IlBean> il = collection.getL().getIl();
        for (int i = 0; i < il.size(); i++) {
            if (il.get(i).getArg_list().getVideo_id().equals(videoId)) {
                isCollect = true;
            }
        }
        if (isCollect) {
            tvCollect.setCNText(R.string.video_info_collected_cn);
            tvCollect.setURText(R.string.video_info_collected_ur);
            imgCollect.setImageResource(R.drawable.collection_sel_ico);
        } else {
            tvCollect.setCNText(R.string.video_info_collect_cn);
            tvCollect.setURText(R.string.video_info_collect_ur);
            imgCollect.setImageResource(R.drawable.collection_nor_ico);
        }

    }

    /**
     * Only state 0 counts as a successful delete. On success, the collection id saved for videoId
     * is removed.
     */
    @Override
    public void delCollection(ResultCode resultCode) {
        if (resultCode.getResult().getState() == 0) {
            isCollect = false;
            showCollectView();
            SharedData.getInstance(null).removeCollectionId(videoId);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Does nothing until an index has arrived. It sends what PlayVideoActivity reads under these
     * keys, including the index object itself. videoInfo must already be loaded because
     * index_count and media_type come from it.
     */
    public void jump2PlayVideo(String indexNumber) {
        if (videoIndex != null) {
            Intent intent = new Intent(this, PlayVideoActivity.class);
            intent.putExtra("videoId", videoId);
            intent.putExtra("video_name_w", mVideowNameW);
            intent.putExtra("video_name_c", mVideoNameC);
            intent.putExtra("video_index_number", indexNumber);
            intent.putExtra("page_type", mPageType);
            intent.putExtra("video_index", videoIndex);
            intent.putExtra("media_assetsId", mediaAssetsId);
            intent.putExtra("category_id", categoryId);
            intent.putExtra("view_type", viewType);
            intent.putExtra("index_count", videoInfo.getI().getArg_list().getVod_info().getIndex_count());
            intent.putExtra("media_type", videoInfo.getI().getType());
            startActivity(intent);
        }

    }


    /**
     * Each time the screen returns, this resets SharedData's trysee time to 0 and its page-back
     * value to empty, and scrolls to the top. It then starts page timing for both analytics
     * libraries, and onPause ends that timing.
     */
    @Override
    public void onResume() {
        Log.i("Msg", "进入播放详情页");
        SharedData.setTryseeTime(0L);
        SharedData.setPageBack("");
        rl_video_scrollview.scrollTo(0, 0);
        super.onResume();
        ReportBigDataUtils.onPageStart("VideoInfoActivity", new HashMap<String, String>());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        ReportBigDataUtils.onPageEnd("VideoInfoActivity", new HashMap<String, String>());
    }

    /**
     * A retry from the error view requests only the video info, not the collection list.
     */
    @Override
    public void clickRefresh() {
        videoInfoPresenter.getVideoInfo(videoId);
    }

    @Override
    public void onSuccess(PlayUrlEntity playUrlEntity) {

    }

    @Override
    public void onLookAtSuccess(PlayLookAtUrlEntity playLookAtUrlEntity) {

    }

    @Override
    public void onFailed(Exception e) {

    }
}
