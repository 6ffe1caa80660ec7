/*
 * Shows a full-screen exit confirmation for video playback that also offers up to four recommended
 * videos. Either constructor inflates the layout, prepares a click-report model and starts an HTTP
 * request. The request's callback parses the JSON into a VideoRecommend, stores the item list and
 * fills the four poster slots. Confirming reports an event, notifies the optional listener and
 * VideoBackInterface, dismisses the dialog and finishes the host activity. Cancelling reports an
 * event and, unless the player flag is set, also notifies and dismisses. The player flag
 * additionally swallows the back key and puts initial focus on the confirm button.
 */
package com.veldadex.kznktv.ui.videoplay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.interfaces.VideoBackInterface;
import com.veldadex.kznktv.model.VideoRecommend;
import com.veldadex.kznktv.selfview.DoubleTextView;
import com.veldadex.kznktv.statistics.BigDataClickModel;
import com.veldadex.kznktv.statistics.ErrorUtils;
import com.veldadex.kznktv.statistics.ReportBigDataUtils;
import com.veldadex.kznktv.utils.HttpUtils;
import com.veldadex.kznktv.utils.ImageUtils;
import com.veldadex.kznktv.utils.SystemUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoBackPopWindow extends Dialog implements View.OnFocusChangeListener, View.OnClickListener {
    private View mContentView;
    private Context mContext;
    /**
     * mContext is used for inflation and resources. mActivity is the one finished on confirm and
     * the one that launches a recommendation's detail screen.
     */
    private Activity mActivity;
    /**
     * Set only when the recommendation response parses; it stays null if the request fails or
     * parsing throws.
     */
    private List<VideoRecommend.LBean.IlBean> mRecommendList;
    private DoubleTextView mConfirmBack, mCancleBack;
    private VideoBackClickListener mVideoBackClickListener;
    /**
     * The four id arrays are parallel: index i names the layout, poster, focused text and
     * unfocused text of one slot. Ids run from 4 down to 1, so recommendation 0 fills the views
     * suffixed 4 and recommendation 3 the ones suffixed 1.
     */
    private int[] videoLayoutIds = new int[]{R.id.back_video_layout_4, R.id.back_video_layout_3, R.id.back_video_layout_2, R.id.back_video_layout_1};
    private int[] videoImageIds = new int[]{R.id.back_video_image4, R.id.back_video_image3, R.id.back_video_image2, R.id.back_video_image1};
    private int[] videoTextIds = new int[]{R.id.back_video_text4, R.id.back_video_text3, R.id.back_video_text2, R.id.back_video_text1};
    private int[] videoTextIdsUnFocus = new int[]{R.id.back_video_text4_unfocus, R.id.back_video_text3_unfocus, R.id.back_video_text2_unfocus, R.id.back_video_text1_unfocus};
    /**
     * One report model is reused by every click. Target id and name are written again on each
     * click, so values from later setVideoId or setTitle calls are picked up.
     */
    private BigDataClickModel bigDataClickModel;
    private String videoId = "";
    private String title = "";
    /**
     * When true, neither the back key nor cancel closes the dialog; confirm dismisses it and
     * finishes the activity.
     */
    private boolean player = false;
    private VideoBackInterface videoBackInterface;

    public VideoBackPopWindow(Context context, String videoId, String title, Activity activity, String mediaAssetsId, String categoryId) {
        super(context, R.style.bottom_dialog);
        mContentView = View.inflate(context, R.layout.window_video_back, null);
        setContentView(mContentView);
        mContext = context;
        mActivity = activity;
        //大数据
        bigDataClickModel = new BigDataClickModel();
        bigDataClickModel.setPageId("PlayVideoActivity");
        // A null videoId or title keeps the empty default, so the report model never receives null
        // for these fields.
        if (videoId != null) {
            this.videoId = videoId;
        }
        if (title != null) {
            this.title = title;
        }
        bigDataClickModel.setTargetId(this.videoId);
        bigDataClickModel.setTargetName(this.title);

        // Slot filling happens in the request callback and reads only mContentView, which is
        // already inflated above, so it does not rely on initView.
        getRecommend(mediaAssetsId, categoryId);
        initView();
    }

    public VideoBackPopWindow(Context context, Activity activity, String mediaAssetsId, String categoryId, boolean player) {
        super(context, R.style.bottom_dialog);
        mContentView = View.inflate(context, R.layout.window_video_back, null);
        setContentView(mContentView);
        mContext = context;
        mActivity = activity;
        this.player = player;
        //大数据
        bigDataClickModel = new BigDataClickModel();
        bigDataClickModel.setPageId("PlayVideoActivity");
        // This form takes no video id or title, so the report target starts as empty strings until
        // setVideoId and setTitle supply them.
        bigDataClickModel.setTargetId(videoId);
        bigDataClickModel.setTargetName(title);

        getRecommend(mediaAssetsId, categoryId);
        initView();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled. BACK in player mode is consumed so the dialog stays
        // open. Otherwise the dialog is dismissed and the event still continues to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    if (player) {
                        return true;
                    } else {
                        dismiss();
                    }
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Read at click time by onClick, so it can be set at any point before the user picks a button.
     */
    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private void initView() {
        mConfirmBack = (DoubleTextView) mContentView.findViewById(R.id.back_ok);
        mCancleBack = (DoubleTextView) mContentView.findViewById(R.id.back_cancel);

        // requestFocus runs before the focus listeners are attached below, so the backgrounds that
        // onFocusChange would set are applied here by hand.
        if (player) {
            mConfirmBack.requestFocus();
            mConfirmBack.setBackgroundResource(R.drawable.live_bac_video);
            mCancleBack.setBackgroundResource(R.drawable.live_cancel_video);
        }

        mConfirmBack.setOnFocusChangeListener(this);
        mConfirmBack.setOnClickListener(this);
        mCancleBack.setOnFocusChangeListener(this);
        mCancleBack.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_cancel:
                // Cancel is reported as play7 and confirm as play6; both use the target type
                // "confirm".
                bigDataClickModel.setEventId("play7");
                bigDataClickModel.setEventType("eventPlay7");
                bigDataClickModel.setTargetId(videoId);
                bigDataClickModel.setTargetName(title);
                bigDataClickModel.setTargetType("confirm");
                bigDataClickModel.setClientTime((int) System.currentTimeMillis());
                ReportBigDataUtils.onClickEvent(bigDataClickModel);
                // In player mode cancel is only reported: the dialog stays open and the listener
                // is not told.
                if (!player) {
                    if (mVideoBackClickListener != null) {
                        mVideoBackClickListener.backCancel();
                    }
                    dismiss();
                }
                break;
            case R.id.back_ok:
                bigDataClickModel.setEventId("play6");
                bigDataClickModel.setEventType("eventPlay6");
                bigDataClickModel.setTargetId(videoId);
                bigDataClickModel.setTargetName(title);
                bigDataClickModel.setTargetType("confirm");
                bigDataClickModel.setClientTime((int) System.currentTimeMillis());
                ReportBigDataUtils.onClickEvent(bigDataClickModel);
                // Both callbacks are optional and run before the dialog is dismissed and the
                // activity finished.
                if (mVideoBackClickListener != null) {
                    mVideoBackClickListener.backOk();
                }
                if (videoBackInterface != null) {
                    videoBackInterface.BuytoOrder();
                }
                Log.i("Msg", "点击返回===");
                dismiss();
                // The activity passed to the constructor closes right after the dialog is
                // dismissed.
                mActivity.finish();
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Both buttons share one pair of backgrounds: live_bac_video when focused and
        // live_cancel_video otherwise.
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.back_cancel:
                    v.setBackgroundResource(R.drawable.live_bac_video);
                    break;
                case R.id.back_ok:
                    v.setBackgroundResource(R.drawable.live_bac_video);
                    break;
            }
        } else {
            switch (v.getId()) {
                case R.id.back_cancel:
                    v.setBackgroundResource(R.drawable.live_cancel_video);
                    break;
                case R.id.back_ok:
                    v.setBackgroundResource(R.drawable.live_cancel_video);
                    break;
            }
        }
    }

    @Override
    public void show() {
        // Attributes are applied after super.show(). Zero decor padding with MATCH_PARENT width
        // and height makes the dialog cover the screen from the bottom.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    /**
     * 拿到推荐的列表数据
     */
    private void getRecommend(String mediaAssetsId, String categoryId) {

        // Requests page 0 with 20 rows sorted by clicks, though at most four are shown. The
        // combined mediaAssetsId#categoryId value is URL-encoded, so the '#' travels as %23
        // instead of starting a fragment. The other parameters are concatenated as given.
        HttpUtils.getInstance().getHttpData(SharedData.getInstance(null).getN1().getN39_a().getUrl()
                + "?&nns_func=get_media_assets_item_by_labels_v2&nns_page_size=20&nns_page_index=0&nns_category_id="
                + categoryId + "&nns_video_type=0&nns_sort_type=click&nns_media_assets_id=" + mediaAssetsId
                + "&nns_media_assets_category_id=" + URLEncoder.encode(mediaAssetsId + "#" + categoryId), new HttpUtils.HttpCallBack() {
            @Override
            public void onSucceed(String data, int code) {
                try {
                    // Builds the VideoRecommend by hand with opt getters, so missing scalar fields
                    // fall back to defaults. A missing result, l, page_ctrl, il or arg_list yields
                    // null, and the next call on it throws. The catch below then reports the raw
                    // response as a server error and the slots are never filled.
                    JSONObject object = new JSONObject(data);
                    VideoRecommend videoRecommend = new VideoRecommend();
                    VideoRecommend.ResultBean resultBean = new VideoRecommend.ResultBean();
                    resultBean.setReason(object.optJSONObject("result").optString("reason", ""));
                    resultBean.setState(object.optJSONObject("result").optInt("state", 0));
                    videoRecommend.setResult(resultBean);
                    VideoRecommend.LBean lBean = new VideoRecommend.LBean();
                    VideoRecommend.LBean.PageCtrlBean pageCtrlBean = new VideoRecommend.LBean.PageCtrlBean();
                    JSONObject pageCtrlObject = object.optJSONObject("l").optJSONObject("page_ctrl");
                    pageCtrlBean.setCur_page(pageCtrlObject.optString("cur_page", "0"));
                    pageCtrlBean.setTotal_page(pageCtrlObject.optInt("total_page", 0));
                    pageCtrlBean.setTotal_rows(pageCtrlObject.optString("total_rows", "0"));
                    lBean.setPage_ctrl(pageCtrlBean);
                    List<VideoRecommend.LBean.IlBean> list = new ArrayList<>();
                    JSONArray array = object.optJSONObject("l").optJSONArray("il");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object1 = array.optJSONObject(i);
                        VideoRecommend.LBean.IlBean ilBean = new VideoRecommend.LBean.IlBean();
                        ilBean.setId(object1.optString("id", ""));
                        // An item without its own category inherits the category that was
                        // requested.
                        ilBean.setCategory(object1.optString("category", categoryId));
                        ilBean.setImg_big(object1.optString("img_big", ""));
                        ilBean.setAssists_order(object1.optString("assists_order", ""));
                        ilBean.setImg_h(object1.optString("img_h", ""));
                        ilBean.setImg_normal(object1.optString("img_normal", ""));
                        ilBean.setImg_s(object1.optString("img_s", ""));
                        ilBean.setImg_small(object1.optString("img_small", ""));
                        ilBean.setImg_v(object1.optString("img_v", ""));
                        ilBean.setMark(object1.optString("mark", ""));
                        ilBean.setName(object1.optString("name", ""));
                        ilBean.setType(object1.optString("type", ""));
                        VideoRecommend.LBean.IlBean.ArgListBean argListBean = new VideoRecommend.LBean.IlBean.ArgListBean();
                        JSONObject object2 = object1.optJSONObject("arg_list");
                        argListBean.setAll_index(object2.optString("all_index", ""));
                        argListBean.setArea(object2.optString("area", ""));
                        argListBean.setAsset_import_id(object2.optString("asset_import_id", ""));
                        argListBean.setCollect_count(object2.optString("collect_count", ""));
                        argListBean.setNew_index(object2.optInt("new_index", 0));
                        argListBean.setOnline_time(object2.optString("online_time", ""));
                        argListBean.setView_type(object2.optString("view_type", ""));
                        argListBean.setVideo_type(object2.optString("video_type", ""));
                        argListBean.setVideo_id(object2.optString("video_director", ""));
                        argListBean.setVideo_director(object2.optString("", ""));
                        argListBean.setVideo_actor(object2.optString("video_actor", ""));
                        argListBean.setUser_score(object2.optString("user_score", ""));
                        argListBean.setTime_len(object2.optInt("point", 0));
                        argListBean.setPoint(object2.optString("", ""));
                        argListBean.setPlay_count_v2(object2.optString("play_count_v2", ""));
                        argListBean.setNew_index_release_time(object2.optString("new_index_release_time", ""));
                        argListBean.setIs_show_new_index(object2.optString("is_show_new_index", ""));
                        ilBean.setArg_list(argListBean);
                        list.add(ilBean);
                    }
                    lBean.setIl(list);
                    videoRecommend.setL(lBean);
                    // The list is stored before filling because setRecommendListData reads it from
                    // this field.
                    mRecommendList = videoRecommend.getL().getIl();
                    setRecommendListData();
                } catch (Exception e) {
                    ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "data is undefine:" + data);
                }
            }

            @Override
            public void onFailed(Exception error, int code) {

            }
        });

    }

    private void setRecommendListData() {
        // Fills slots in array order. When the list is shorter than four, get(i) throws, that slot
        // is hidden and the method returns. For example, with 2 items, slots 0 and 1 (views
        // suffixed 4 and 3) are filled, slot 2 (suffixed 2) is hidden and filling stops.
        for (int i = 0; i < videoLayoutIds.length; i++) {
            final RelativeLayout relativeLayout = (RelativeLayout) mContentView.findViewById(videoLayoutIds[i]);
            final SimpleDraweeView imageView = (SimpleDraweeView) mContentView.findViewById(videoImageIds[i]);
            final DoubleTextView textView = (DoubleTextView) mContentView.findViewById(videoTextIds[i]);
            final DoubleTextView textViewUnFocus = (DoubleTextView) mContentView.findViewById(videoTextIdsUnFocus[i]);
            final VideoRecommend.LBean.IlBean recommendBean;
            try {
                recommendBean = mRecommendList.get(i);
            } catch (Exception e) {
                e.printStackTrace();
                relativeLayout.setVisibility(View.GONE);
                return;
            }

            ImageUtils.loadImage(recommendBean.getImg_v(), imageView);
            // The update_to_index format receives new_index as a string, which is "0" when the
            // response lacked it.
            String text = String.format(mContext.getResources().getString(R.string.update_to_index), String.valueOf(recommendBean.getArg_list().getNew_index()));
            textView.setURText(recommendBean.getName());
            textView.setCNText(text);
            textViewUnFocus.setURText(recommendBean.getName());
            textViewUnFocus.setCNText(text);
            relativeLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // This growth factor widens the slot by 30dp in total. A 300px-wide slot at 2x
                    // density (60px) gives 360 / 300 = 1.2, applied to both axes over 200ms.
                    float scale = ((float) v.getWidth() + SystemUtils.dp2px(mContext, 30)) / v.getWidth();
                    if (hasFocus) {
                        ViewCompat.animate(v).setDuration(200).scaleX(scale).scaleY(scale).start();
                        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
                        RoundingParams roundingParams = hierarchy.getRoundingParams();
                        // Reuses the hierarchy's rounding params when present, so their other
                        // settings survive, and creates fresh ones otherwise.
                        if (roundingParams == null) {
                            roundingParams = new RoundingParams();
                        }
                        // Focus draws a 2dp white border with square corners; losing focus sets
                        // the border width back to 0.
                        roundingParams.setBorder(mContext.getResources().getColor(R.color.white), SystemUtils.dp2px(mContext, 2));
                        roundingParams.setCornersRadius(SystemUtils.dp2px(mContext, 0));
                        hierarchy.setRoundingParams(roundingParams);
                        // The focused and unfocused text views are swapped, so only one of the
                        // pair shows at a time.
                        textView.setVisibility(View.VISIBLE);
                        textViewUnFocus.setVisibility(View.GONE);
                    } else {
                        ViewCompat.animate(v).setDuration(200).scaleX(1).scaleY(1).start();
                        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
                        RoundingParams roundingParams = hierarchy.getRoundingParams();
                        if (roundingParams == null) {
                            roundingParams = new RoundingParams();
                        }
                        roundingParams.setBorder(mContext.getResources().getColor(R.color.white), 0);
                        roundingParams.setCornersRadius(SystemUtils.dp2px(mContext, 0));
                        hierarchy.setRoundingParams(roundingParams);
                        textView.setVisibility(View.GONE);
                        textViewUnFocus.setVisibility(View.VISIBLE);
                    }
                }
            });

            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens VideoInfoActivity for the chosen item with its id and category; the
                    // dialog is not dismissed here.
                    mActivity.startActivity(new Intent().putExtra("videoId", recommendBean.getId())
                            .putExtra("categoryId", recommendBean.getCategory())
                            .setClass(mActivity, VideoInfoActivity.class));
                }
            });
        }
    }

    public void setVideoBackClickListener(VideoBackClickListener videoBackClickListener) {
        this.mVideoBackClickListener = videoBackClickListener;
    }

    public void setVideoBackInterface(VideoBackInterface videoBackInterface) {
        this.videoBackInterface = videoBackInterface;
    }

    /**
     * Called from onClick: backOk on every confirm, and backCancel on cancel only when player is
     * false, each only if a listener was set.
     */
    interface VideoBackClickListener {

        void backOk();

        void backCancel();
    }

}
