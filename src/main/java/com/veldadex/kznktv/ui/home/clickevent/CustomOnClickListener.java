/*
 * Turns a clicked home-page item, given as a string map keyed by "action", into navigation and an
 * analytics report. onClick first runs the subclass hook. Then jumpEvent picks a target activity
 * for the action and fills in its extras. Last, sendClickEvent reports the same action with a
 * model type and id. Both steps switch on the same action strings. The buy and player actions
 * check for a logged-in user and show a login dialog instead of navigating when there is none.
 */
package com.veldadex.kznktv.ui.home.clickevent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.selfview.LoginDialog;
import com.veldadex.kznktv.statistics.BigDataClickModel;
import com.veldadex.kznktv.statistics.ReportBigDataUtils;
import com.veldadex.kznktv.ui.personal.OrderActivityNew;
import com.veldadex.kznktv.ui.special.SpecialActivity;
import com.veldadex.kznktv.ui.videolist.VideoListActivity;
import com.veldadex.kznktv.ui.videoplay.PlayLiveActivity;
import com.veldadex.kznktv.ui.videoplay.PlayVideoActivity;
import com.veldadex.kznktv.ui.videoplay.VideoInfoActivity;

import java.util.HashMap;
import java.util.Map;

public abstract class CustomOnClickListener implements View.OnClickListener {
    /**
     * The item's fields as strings; nothing here modifies them. Keys read include action,
     * video_id, media_asset_id, category_id, name, special_list_id, template_instance_id and
     * programa_id.
     */
    private Map<String, String> mData;
    /**
     * Starts at "-1" and is set only by some jumpEvent cases. It is not reset, so it keeps the
     * last value set on this listener.
     */
    private String mContentType = "-1";

    public CustomOnClickListener(Map<String, String> data) {
        mData = data;
    }

    @Override
    public void onClick(View v) {
        // The subclass hook runs before any activity is started, and the report is sent after
        // navigation.
        onCustomClickEvent(v);
        jumpEvent(v.getContext());
        sendClickEvent(v.getContext());
    }

    public abstract void onCustomClickEvent(View v);

    private void jumpEvent(Context context) {
        Intent intent = new Intent();
        // Set true by the cases that build a navigation. It is checked together with a target
        // class before launching.
        boolean isOk = false;
        if (mData != null) {
            switch (mData.get("action")) {
                case "m_open_asset_page":
                    isOk = true;
                    intent.putExtra("media_asset_id", mData.get("media_asset_id"));
                    intent.putExtra("nns_category_id", mData.get("category_id"));
                    intent.setClass(context, VideoListActivity.class);
                    mContentType = "2";
                    break;
                case "m_open_detail_page":
                    isOk = true;
                    intent.putExtra("videoId", mData.get("video_id"));
                    intent.putExtra("mediaAssetsId", mData.get("media_asset_id"));
                    intent.putExtra("categoryId", mData.get("category_id"));
                    intent.setClass(context, VideoInfoActivity.class);
                    mContentType = "1";
                    break;
                case "m_open_white_board_player":
                    isOk = true;
                    intent.putExtra("videoId", mData.get("video_id")); //视频id
                    intent.putExtra("video_name_w", mData.get("name"));    //视频名
                    intent.putExtra("video_name_c", mData.get("chinese_name")); //视频中文名
                    intent.putExtra("video_index_number", "0"); //视频集号
                    intent.putExtra("page_type", mData.get("")); //页面主类型
                    intent.putExtra("video_index", "0"); //视频索引值
                    intent.putExtra("media_assetsId", mData.get("media_asset_id")); //视频所属主媒资ID
                    intent.putExtra("category_id", mData.get("category_id")); //视频所属主媒资分类ID
                    intent.putExtra("view_type", "0"); //观看类型
                    intent.putExtra("index_count", mData.get("video_all_index"));    //集数
                    intent.putExtra("media_type", "video"); //类型
                    intent.setClass(context, PlayVideoActivity.class);
                    mContentType = "1";
                    break;
                // These two cases are marked ok but set no class, so the component check below
                // stops any launch.
                case "m_open_live_show_detail_page":
                    isOk = true;
                    break;
                case "m_open_web":
                    isOk = true;
                    break;
                case "m_open_buy_vip_page":
                    // An empty user id counts as logged out. The LoginDialog is built on the
                    // context, which must be an Activity for the cast to succeed.
                    if (!SharedData.getUserId().equals("")) {
                        isOk = true;
                        intent.setClass(context, OrderActivityNew.class);
                        intent.putExtra("show", false);
                    } else {
                        new LoginDialog((Activity) context);
                    }
                    break;
                case "m_open_player":
                    if (!SharedData.getUserId().equals("")) {
                        intent.putExtra("videoId", mData.get("video_id"));
                        isOk = true;
                        intent.setClass(context, PlayLiveActivity.class);
                        mContentType = "0";
                    } else {
                        new LoginDialog((Activity) context);
                    }
                    break;
                case "m_open_special_page":
                    // A null or empty special id leaves isOk false, so nothing is launched and no
                    // dialog appears.
                    if (mData.get("special_list_id") != null && !mData.get("special_list_id").equals("")) {
                        isOk = true;
                        intent.putExtra("special_id", mData.get("special_list_id"));
                        intent.putExtra("name", mData.get("name"));
                        intent.setClass(context, SpecialActivity.class);
                    }
                    break;
                // These actions start nothing here; they are only reported.
                case "m_open_live_show_list_page":
                    break;
                case "m_open_live_show_home":
                    break;
                case "m_open_recommend_page":
                    break;
                case "m_no_action":
                    break;
            }
            // Only cases that set isOk and a target class start an activity.
            if (isOk && intent.getComponent() != null) context.startActivity(intent);
        }
    }

    private void sendClickEvent(Context context) {
        BigDataClickModel eventModel = new BigDataClickModel();
        // The page id is the simple class name of the clicked view's context, for example
        // MainActivity.
        eventModel.setPageId(context.getClass().getSimpleName());
        eventModel.setEventId("model");
        eventModel.setEventType("eventModel");
        eventModel.setTargetId(mData.get("template_instance_id"));
        eventModel.setTargetName(mData.get("name"));
        eventModel.setTargetType("confirm");
        eventModel.setClientTime((int) System.currentTimeMillis());
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("templateId", mData.get("programa_id"));
        // These defaults are kept for actions whose case sets nothing: type "0" and an empty id.
        String modelType = "0";
        String modelId = "";
        switch (mData.get("action")) {
            case "m_open_asset_page"://观看列表
                modelType = "5";//资产模型
                modelId = mData.get("media_asset_id");
                break;
            case "m_open_detail_page":
            case "m_open_white_board_player":
                modelType = "3";//点播房间
                modelId = mData.get("video_id");
                break;
            case "m_open_live_show_detail_page":
            case "m_open_web":
                break;
            case "m_open_buy_vip_page":
                // Repeats jumpEvent's login check, so a click while logged out is reported with
                // type "0".
                if (!SharedData.getUserId().equals("")) {
                    modelType = "1";//包月
                } else {
                    modelType = "0";
                }
                break;
            case "m_open_player":
                // A logged-out click is reported with type "0" and the empty id, not the video id.
                if (!SharedData.getUserId().equals("")) {
                    modelType = "2";//点播视频源
                    modelId = mData.get("video_id");
                } else {
                    modelType = "0";
                }
                break;
            case "m_open_special_page":
                modelType = "4";//推荐模型（专题）
                // Unlike jumpEvent, this reports the special id even when it is null or empty.
                modelId = mData.get("special_list_id");
                break;
            case "m_open_live_show_list_page":
            case "m_open_live_show_home":
            case "m_open_recommend_page":
            case "m_no_action":
                break;
        }
        dataMap.put("modelId", modelId);
        dataMap.put("modelType", modelType);
        eventModel.setDataMap(dataMap);
        // dataMap carries templateId, taken from programa_id, together with modelId and modelType.
        ReportBigDataUtils.onClickEvent(eventModel);
    }
}
