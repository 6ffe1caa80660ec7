/*
 * Binds a list of setting options, each a map of string fields, into a leanback vertical grid on
 * the video player screen, in one of three modes chosen at construction: quality, player type or
 * screen type. Each bind shows an item in red with the live_set_now background when it matches the
 * current value in the VideoSettingInfo read from SharedData, and in white otherwise. Focus
 * changes swap in a focused style and restore the bind-time style on blur. A click updates that
 * same VideoSettingInfo, reports a click event through ReportBigDataUtils and saves the settings
 * to SharedData; quality and player-type clicks also ask PlayVideoActivity to reload. Every click
 * first calls setClearSelectedPosition, so the grid rebinds and keeps the clicked row selected.
 */
package com.veldadex.kznktv.ui.videoplay.adapter;

import android.content.Context;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.jzvd.Jzvd;

import com.veldadex.kznktv.R;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.model.VideoSettingInfo;
import com.veldadex.kznktv.selfview.DoubleTextView;
import com.veldadex.kznktv.statistics.BigDataClickModel;
import com.veldadex.kznktv.statistics.ReportBigDataUtils;
import com.veldadex.kznktv.ui.videoplay.PlayVideoActivity;

import java.util.List;
import java.util.Map;

public class VideoSettingListAdapter extends RecyclerView.Adapter<VideoSettingListAdapter.ViewHolder> {
    private Context mContext;
    private List<Map<String, String>> mData;
    /**
     * Horizontal grid that takes focus when the user presses up on one of the first nine items;
     * the adapter uses it for nothing else.
     */
    private HorizontalGridView mAnthologyTitle;
    /**
     * Mode flag: isQuality wins over isPlayerType, and when both are false the adapter works on
     * screen type. Both flags are fixed for the adapter's life.
     */
    private boolean isQuality;
    private VerticalGridView mVerticalGridView;
    private PlayVideoActivity mPlayVideoActivity;
    private boolean isPlayerType;
    /**
     * Settings object that clicks change in place and write back with
     * SharedData.setUserVideoSetting; binding and blur read it to decide which item is current.
     */
    private VideoSettingInfo mVideoSettingInfo;
    /**
     * One click model serves every report: the page id is set once in the constructor, and each
     * click overwrites the event, target and time fields before sending.
     */
    private BigDataClickModel bigDataClickModel;

    /**
     * 初始化
     */
    public VideoSettingListAdapter(Context mContext, List<Map<String, String>> mData, HorizontalGridView mAnthologyTitle, VerticalGridView mVerticalGridView, PlayVideoActivity activity, boolean isQuality, boolean isPlayerType) {
        // The caller's list and grids are kept by reference, not copied.
        this.mContext = mContext;
        this.mData = mData;
        this.mAnthologyTitle = mAnthologyTitle;
        this.isQuality = isQuality;
        this.mVerticalGridView = mVerticalGridView;
        this.mPlayVideoActivity = activity;
        this.isPlayerType = isPlayerType;
        bigDataClickModel = new BigDataClickModel();
        bigDataClickModel.setPageId("PlayVideoActivity");
        // The settings are read from SharedData only here, once per adapter.
        mVideoSettingInfo = SharedData.getVideoSettingInfo();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_video_play_setting, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // content_w is an optional label; when it is absent or empty its text view is hidden, so a
        // recycled holder does not keep showing text from the item it held before.
        if (mData.get(position).get("content_w") != null && !TextUtils.isEmpty(mData.get(position).get("content_w"))) {
            holder.contentText.setUrTextViewVisible(true);
            holder.contentText.setURText(mData.get(position).get("content_w"));
        } else {
            holder.contentText.setUrTextViewVisible(false);
        }
        // The same rule applies to the content_c label, which in quality mode also drives the
        // match below.
        if (!TextUtils.isEmpty(mData.get(position).get("content_c"))) {
            holder.contentText.setCnTextViewVisible(true);
            holder.contentText.setCNText(mData.get(position).get("content_c"));
        } else {
            holder.contentText.setCnTextViewVisible(false);
        }
        // Highlight rule per mode: quality compares the code derived from content_c. For example,
        // a content_c of "高清" gives "hd", and the item turns red when the saved quality is "hd".
        // The other two modes compare the raw content value.
        if (isQuality) {
            if (getVideoQualityCode(mData.get(position).get("content_c")).equals(mVideoSettingInfo.getQuality())) {
                holder.contentText.setURTextColor(mContext.getResources().getColor(R.color.red_fb4f64));
                holder.contentText.setCNTextColor(mContext.getResources().getColor(R.color.red_fb4f64));
                holder.contentText.setBackgroundResource(R.drawable.live_set_now);
            } else {
                holder.contentText.setURTextColor(mContext.getResources().getColor(R.color.white));
                holder.contentText.setCNTextColor(mContext.getResources().getColor(R.color.white));
                holder.contentText.setBackgroundResource(R.drawable.live_set_unchose);
            }
        } else if (isPlayerType) {
            // The player type is turned into a string so it can be compared with content; for
            // example, player type 1 matches an item whose content is "1".
            if (mData.get(position).get("content").equals(mVideoSettingInfo.getPlayerType() + "")) {
                holder.contentText.setURTextColor(mContext.getResources().getColor(R.color.red_fb4f64));
                holder.contentText.setCNTextColor(mContext.getResources().getColor(R.color.red_fb4f64));
                holder.contentText.setBackgroundResource(R.drawable.live_set_now);
            } else {
                holder.contentText.setURTextColor(mContext.getResources().getColor(R.color.white));
                holder.contentText.setCNTextColor(mContext.getResources().getColor(R.color.white));
                holder.contentText.setBackgroundResource(R.drawable.live_set_unchose);
            }
        } else {
            // Screen type is already stored as a string such as "4", so content is compared with
            // it directly.
            if (mData.get(position).get("content").equals(mVideoSettingInfo.getScreenType())) {
                holder.contentText.setURTextColor(mContext.getResources().getColor(R.color.red_fb4f64));
                holder.contentText.setCNTextColor(mContext.getResources().getColor(R.color.red_fb4f64));
                holder.contentText.setBackgroundResource(R.drawable.live_set_now);
            } else {
                holder.contentText.setURTextColor(mContext.getResources().getColor(R.color.white));
                holder.contentText.setCNTextColor(mContext.getResources().getColor(R.color.white));
                holder.contentText.setBackgroundResource(R.drawable.live_set_unchose);
            }
        }

        // Listeners are set again on every bind and replace those from the holder's previous row,
        // so the captured position always refers to the row now shown.
        holder.contentLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A focused item drops the current or unselected styling: the text turns white,
                // the focus background goes on the outer layout and the text view loses its
                // background.
                if (hasFocus) {
                    holder.contentText.setURTextColor(mContext.getResources().getColor(R.color.white));
                    holder.contentText.setCNTextColor(mContext.getResources().getColor(R.color.white));
                    holder.contentLayout.setBackgroundResource(R.drawable.live_setchose_btn);
                    holder.contentText.setBackground(null);
                } else {
                    // On losing focus the bind-time styling is applied again, and the layout's
                    // focus background is removed at the end.
                    if (isQuality) {
                        if (getVideoQualityCode(mData.get(position).get("content_c")).equals(mVideoSettingInfo.getQuality())) {
                            holder.contentText.setURTextColor(mContext.getResources().getColor(R.color.red_fb4f64));
                            holder.contentText.setCNTextColor(mContext.getResources().getColor(R.color.red_fb4f64));
                            holder.contentText.setBackgroundResource(R.drawable.live_set_now);
                        } else {
                            holder.contentText.setURTextColor(mContext.getResources().getColor(R.color.white));
                            holder.contentText.setCNTextColor(mContext.getResources().getColor(R.color.white));
                            holder.contentText.setBackgroundResource(R.drawable.live_set_unchose);
                        }
                        // With only one quality option, that item is forced to the current style
                        // even when its code differs from the saved quality; for example, a lone
                        // "4k" option while the saved quality is "std".
                        if (mData.size() == 1) {
                            holder.contentText.setURTextColor(mContext.getResources().getColor(R.color.red_fb4f64));
                            holder.contentText.setCNTextColor(mContext.getResources().getColor(R.color.red_fb4f64));
                            holder.contentText.setBackgroundResource(R.drawable.live_set_now);
                        }
                    } else if (isPlayerType) {
                        if (mData.get(position).get("content").equals(mVideoSettingInfo.getPlayerType() + "")) {
                            holder.contentText.setURTextColor(mContext.getResources().getColor(R.color.red_fb4f64));
                            holder.contentText.setCNTextColor(mContext.getResources().getColor(R.color.red_fb4f64));
                            holder.contentText.setBackgroundResource(R.drawable.live_set_now);
                        } else {
                            holder.contentText.setURTextColor(mContext.getResources().getColor(R.color.white));
                            holder.contentText.setCNTextColor(mContext.getResources().getColor(R.color.white));
                            holder.contentText.setBackgroundResource(R.drawable.live_set_unchose);
                        }
                    } else {
                        if (mData.get(position).get("content").equals(mVideoSettingInfo.getScreenType())) {
                            holder.contentText.setURTextColor(mContext.getResources().getColor(R.color.red_fb4f64));
                            holder.contentText.setCNTextColor(mContext.getResources().getColor(R.color.red_fb4f64));
                            holder.contentText.setBackgroundResource(R.drawable.live_set_now);
                        } else if (mData.get(position).get("content").equals(mVideoSettingInfo.getPlayerType() + "")) {
                            holder.contentText.setURTextColor(mContext.getResources().getColor(R.color.red_fb4f64));
                            holder.contentText.setCNTextColor(mContext.getResources().getColor(R.color.red_fb4f64));
                            holder.contentText.setBackgroundResource(R.drawable.live_set_now);
                        } else {
                            holder.contentText.setURTextColor(mContext.getResources().getColor(R.color.white));
                            holder.contentText.setCNTextColor(mContext.getResources().getColor(R.color.white));
                            holder.contentText.setBackgroundResource(R.drawable.live_set_unchose);
                        }
                    }
                    holder.contentLayout.setBackground(null);
                }
            }
        });
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This runs before the settings change. The rebind it requests happens on a later
                // layout pass, so items restyle from the settings as this handler leaves them.
                setClearSelectedPosition(position);
                // Quality clicks always report, save and reload, even when the chosen quality
                // equals the saved one; only the assignment is skipped in that case.
                if (isQuality) {
                    if (!getVideoQualityCode(mData.get(position).get("content_c")).equals(mVideoSettingInfo.getQuality())) {
                        mVideoSettingInfo.setQuality(getVideoQualityCode(mData.get(position).get("content_c")));
                    }
                    bigDataClickModel.setEventId("play2");
                    bigDataClickModel.setEventType("eventPlay2");
                    // The target id upper-cases only std and hd; other codes such as "sd", "low"
                    // or "4k" are reported as stored.
                    if (mVideoSettingInfo.getQuality().equals("std")) {
                        bigDataClickModel.setTargetId("STD");
                    } else if (mVideoSettingInfo.getQuality().equals("hd")) {
                        bigDataClickModel.setTargetId("HD");
                    } else {
                        bigDataClickModel.setTargetId(mVideoSettingInfo.getQuality());
                    }
                    bigDataClickModel.setTargetName("");
                    bigDataClickModel.setTargetType("confirm");
                    bigDataClickModel.setClientTime((int) System.currentTimeMillis());
                    ReportBigDataUtils.onClickEvent(bigDataClickModel);
                    SharedData.setUserVideoSetting(mVideoSettingInfo);
                    // Called after SharedData has been given the updated settings.
                    mPlayVideoActivity.reLoadData();
                } else {
                    if (isPlayerType) {
                        // Player type changes only when a different option is picked; clicking the
                        // current option changes nothing here beyond the final save.
                        if (!mData.get(position).get("content").equals(mVideoSettingInfo.getPlayerType() + "")) {
                            // Options "0" and "1" also store the type through
                            // SharedData.setplayerType and report event play4 with target ids "1"
                            // and "2", one above the type value. Option "2" only updates the
                            // settings, saves them and reloads, with no report. Any other content
                            // is ignored.
                            switch (mData.get(position).get("content")) {
                                case "0":
                                    mVideoSettingInfo.setPlayerType(0);
                                    SharedData.setplayerType(0);
                                    SharedData.setUserVideoSetting(mVideoSettingInfo);
                                    mPlayVideoActivity.reLoadDataPlayerType();
                                    bigDataClickModel.setEventId("play4");
                                    bigDataClickModel.setEventType("eventPlay4");
                                    bigDataClickModel.setTargetId("1");
                                    bigDataClickModel.setTargetName("");
                                    bigDataClickModel.setTargetType("confirm");
                                    bigDataClickModel.setClientTime((int) System.currentTimeMillis());
                                    ReportBigDataUtils.onClickEvent(bigDataClickModel);
                                    break;
                                case "1":
                                    mVideoSettingInfo.setPlayerType(1);
                                    SharedData.setplayerType(1);
                                    SharedData.setUserVideoSetting(mVideoSettingInfo);
                                    mPlayVideoActivity.reLoadDataPlayerType();
                                    bigDataClickModel.setEventId("play4");
                                    bigDataClickModel.setEventType("eventPlay4");
                                    bigDataClickModel.setTargetId("2");
                                    bigDataClickModel.setTargetName("");
                                    bigDataClickModel.setTargetType("confirm");
                                    bigDataClickModel.setClientTime((int) System.currentTimeMillis());
                                    ReportBigDataUtils.onClickEvent(bigDataClickModel);
                                    break;
                                case "2":
                                    mVideoSettingInfo.setPlayerType(2);
                                    SharedData.setUserVideoSetting(mVideoSettingInfo);
                                    mPlayVideoActivity.reLoadDataPlayerType();
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else {
                        // Screen type likewise changes only when a different option is picked.
                        if (!mData.get(position).get("content").equals(mVideoSettingInfo.getScreenType())) {
                            // Each supported value (0, 1, 4 or 5) is passed unchanged to
                            // Jzvd.setVideoImageDisplayType, stored as a string and reported under
                            // play3 with a readable target id. Other values, such as "2", fall to
                            // default and change nothing.
                            switch (mData.get(position).get("content")) {
                                case "0":
                                    Jzvd.setVideoImageDisplayType(0);
                                    mVideoSettingInfo.setScreenType(String.valueOf(0));
                                    bigDataClickModel.setEventId("play3");
                                    bigDataClickModel.setEventType("evenPlay3");
                                    bigDataClickModel.setTargetId("auto");
                                    bigDataClickModel.setTargetName("");
                                    bigDataClickModel.setTargetType("confirm");
                                    bigDataClickModel.setClientTime((int) System.currentTimeMillis());
                                    ReportBigDataUtils.onClickEvent(bigDataClickModel);
                                    SharedData.setUserVideoSetting(mVideoSettingInfo);
                                    break;
                                case "1":
                                    Jzvd.setVideoImageDisplayType(1);
                                    mVideoSettingInfo.setScreenType(String.valueOf(1));
                                    bigDataClickModel.setEventId("play3");
                                    bigDataClickModel.setEventType("evenPlay3");
                                    bigDataClickModel.setTargetId("full");
                                    bigDataClickModel.setTargetName("");
                                    bigDataClickModel.setTargetType("confirm");
                                    bigDataClickModel.setClientTime((int) System.currentTimeMillis());
                                    ReportBigDataUtils.onClickEvent(bigDataClickModel);
                                    SharedData.setUserVideoSetting(mVideoSettingInfo);
                                    break;
                                case "4":
                                    Jzvd.setVideoImageDisplayType(4);
                                    mVideoSettingInfo.setScreenType(String.valueOf(4));
                                    bigDataClickModel.setEventId("play3");
                                    bigDataClickModel.setEventType("evenPlay3");
                                    bigDataClickModel.setTargetId("4:3");
                                    bigDataClickModel.setTargetName("");
                                    bigDataClickModel.setTargetType("confirm");
                                    bigDataClickModel.setClientTime((int) System.currentTimeMillis());
                                    ReportBigDataUtils.onClickEvent(bigDataClickModel);
                                    SharedData.setUserVideoSetting(mVideoSettingInfo);
                                    break;
                                case "5":
                                    Jzvd.setVideoImageDisplayType(5);
                                    mVideoSettingInfo.setScreenType(String.valueOf(5));
                                    bigDataClickModel.setEventId("play3");
                                    bigDataClickModel.setEventType("evenPlay3");
                                    bigDataClickModel.setTargetId("16:9");
                                    bigDataClickModel.setTargetName("");
                                    bigDataClickModel.setTargetType("confirm");
                                    bigDataClickModel.setClientTime((int) System.currentTimeMillis());
                                    ReportBigDataUtils.onClickEvent(bigDataClickModel);
                                    SharedData.setUserVideoSetting(mVideoSettingInfo);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                // Saved on every click path, including those that changed nothing, so SharedData
                // always ends up holding this adapter's settings object.
                SharedData.setUserVideoSetting(mVideoSettingInfo);
            }
        });
        holder.contentLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Up on positions 0 through 8 moves focus to mAnthologyTitle. Returning false
                // leaves the key event unconsumed, so other handling still sees it.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (position < 9) {
                        mAnthologyTitle.requestFocus();
                    }
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows mData's current size; because the list is held by reference, outside
        // changes to it show up after a notify call.
        return mData.size();
    }

    /**
     * Holds the two views every listener works on: contentLayout takes focus, clicks and keys,
     * while contentText shows the labels and the current or unselected styling.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        DoubleTextView contentText;
        LinearLayout contentLayout;

        ViewHolder(View itemView) {
            super(itemView);
            contentText = (DoubleTextView) itemView.findViewById(R.id.setting_content_item);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.setting_content_item_layout);
        }
    }

    /**
     * Maps a quality label from content_c to the code kept in VideoSettingInfo: "标清" to "std",
     * "高清" to "hd", "低清" to "low", "超清" to "sd", and "4k" to itself. Any other label falls back to
     * "std", so an unknown option counts as current whenever the saved quality is "std".
     */
    private String getVideoQualityCode(String quality) {
        String code = "std";
        switch (quality) {
            case "标清":
                code = "std";
                break;
            case "高清":
                code = "hd";
                break;
            case "低清":
                code = "low";
                break;
            case "超清":
                code = "sd";
                break;
            case "4k":
                code = "4k";
                break;
            default:
                break;
        }
        return code;
    }

    /**
     * 调整list选中位置
     */
    public void setClearSelectedPosition(int position) {
        // Rebinds every item so its styling follows the current settings, then moves the vertical
        // grid's selection to the given row so focus stays on the clicked item.
        notifyDataSetChanged();
        mVerticalGridView.setSelectedPosition(position);
    }
}
