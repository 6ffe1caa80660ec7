/*
 * Fills the episode picker inside the player's popup with numbers from the map's "start" value to
 * its "end" value. The constructor reconciles the stored watch history with the activity's current
 * episode. The zero-based mCurrentWatchNum decides which number gets the current-episode style.
 * Clicking another number saves it to history with the watch time reset, tells the
 * PlayVideoActivity to load it and dismisses the popup. setClearSelectedPosition moves the
 * highlight within this list and resets the styles in the title grid.
 */
package com.veldadex.kznktv.ui.videoplay.adapter;

import android.content.Context;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldadex.kznktv.R;
import com.veldadex.kznktv.database.DataBaseManage;
import com.veldadex.kznktv.model.VideoHistoryInfo;
import com.veldadex.kznktv.selfview.DoubleTextView;
import com.veldadex.kznktv.ui.videoplay.PlayVideoActivity;
import com.veldadex.kznktv.ui.videoplay.VideoPlayAnthologyPopWindow;

import java.util.Map;

/**
 * 描述:anthologylist的适配器
 */
public class VideoPlayAnthologyListAdapter extends RecyclerView.Adapter<VideoPlayAnthologyListAdapter.ViewHolder> {

    private Context mContext;
    private Map<String, String> mData;
    private int mStart = 0;
    private int mEnd = 0;
    /**
     * Zero-based: the row showing number N is the current one when N equals this value plus one.
     */
    private int mCurrentWatchNum = 0;
    private HorizontalGridView mAnthologyTitle;
    private VideoPlayAnthologyPopWindow mDialog;
    private DataBaseManage mDataBaseManage;
    private VideoHistoryInfo mVideoHistoryInfo;
    private PlayVideoActivity mPlayVideoActivity;

    public VideoPlayAnthologyListAdapter(Context mContext , VideoPlayAnthologyPopWindow dialog , Map<String, String> data,
                                         HorizontalGridView anthologyTitle , VideoHistoryInfo videoHistoryInfo , PlayVideoActivity playVideoActivity) {
        this.mContext = mContext;
        this.mData = data;
        this.mAnthologyTitle = anthologyTitle;
        this.mVideoHistoryInfo = videoHistoryInfo;
        this.mPlayVideoActivity = playVideoActivity;
        this.mDialog = dialog;
        mDataBaseManage = new DataBaseManage(mContext);
        // The stored history row takes precedence; the passed object is used only when the
        // database has nothing for this video id.
        mVideoHistoryInfo = mDataBaseManage.getVideoHistory(videoHistoryInfo.getVideoId());
        if(mVideoHistoryInfo == null){
            mVideoHistoryInfo = videoHistoryInfo;
        }
        // Any failure here, such as a missing "start" or "end" key or a non-numeric index, is
        // printed and swallowed, and fields not yet assigned keep their defaults; with both bounds
        // left at 0 the list shows one row.
        try {
            mStart = Integer.parseInt(mData.get("start"));
            mEnd = Integer.parseInt(mData.get("end"));
            // Brings the database in line with the episode the activity is playing before the
            // current number is read from it.
            if(!mVideoHistoryInfo.getVideoIndexNumber().equals(mPlayVideoActivity.mVideoIndexNumber)){
                mVideoHistoryInfo.setVideoIndexNumber(mPlayVideoActivity.mVideoIndexNumber);
                mDataBaseManage.updateVideoHistoryInfo(mVideoHistoryInfo);
            }
            mCurrentWatchNum = Integer.parseInt(mVideoHistoryInfo.getVideoIndexNumber()) ;
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_video_play_anthology_list , parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Numbers are shown as they are from mStart, not shifted by one; with start 1, position 0
        // shows "1" and is current when mCurrentWatchNum is 0.
        final int number = mStart + position;
        holder.munbText.setText(String.valueOf(number));
        // The current episode gets the highlight on bind; other rows get the plain style.
        if(number == (mCurrentWatchNum  +1 )){
            holder.munbText.setTextColor(mContext.getResources().getColor(R.color.red_fb4f64));
            holder.munbText.setBackgroundResource(R.drawable.live_set_now);
        }else{
            holder.munbText.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.munbText.setBackgroundResource(R.drawable.live_set_unchose);
        }

        holder.numTextLayout.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus overrides the current-episode look; losing focus restores it by comparing
                // against mCurrentWatchNum as it stands at that moment.
                if(hasFocus){
                    holder.munbText.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.numTextLayout.setBackgroundResource(R.drawable.live_setchose_btn);
                    holder.munbText.setBackground(null);
                }else{
                    if(number == (mCurrentWatchNum  +1 )){
                        holder.munbText.setTextColor(mContext.getResources().getColor(R.color.red_fb4f64));
                        holder.munbText.setBackgroundResource(R.drawable.live_set_now);
                    }else{
                        holder.munbText.setTextColor(mContext.getResources().getColor(R.color.white));
                        holder.munbText.setBackgroundResource(R.drawable.live_set_unchose);
                    }
                    holder.numTextLayout.setBackground(null);
                }
            }
        });

        holder.numTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the number that is already playing does nothing.
                if( number!= (mCurrentWatchNum+1)){
                    // Example: clicking "5" sets mCurrentWatchNum to 4, and the activity's index
                    // string becomes "4".
                    mCurrentWatchNum = number - 1;
                    setClearSelectedPosition(mCurrentWatchNum , holder.munbText);
                    holder.munbText.requestFocus();
                    mPlayVideoActivity.mVideoIndexNumber = String.valueOf(mCurrentWatchNum);
                    VideoHistoryInfo info = mDataBaseManage.getVideoHistory(mVideoHistoryInfo.getVideoId());
                    if (info != null){
                        // The chosen episode starts from the beginning.
                        info.setLastWatchTime(0L);
                    } else {
                        info = new VideoHistoryInfo(mVideoHistoryInfo.getVideoId()
                                ,mVideoHistoryInfo.getVideoNameW(),mVideoHistoryInfo.getVideoNameC()
                                ,mPlayVideoActivity.mVideoIndexNumber ,mVideoHistoryInfo.getPageType(),0L);
                    }
                    // This runs in both branches, so a row found in the database also gets the new
                    // episode before it is saved and passed to loadData.
                    info.setVideoIndexNumber(String.valueOf(mPlayVideoActivity.mVideoIndexNumber));
                    mDataBaseManage.updateVideoHistoryInfo(info);
                    mPlayVideoActivity.loadData(info);
                    mDialog.dismiss();
                }
            }
        });

        holder.numTextLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN){
                    // Positions 0 to 8 send focus to the title grid; returning false leaves the
                    // key unconsumed.
                    if(position < 9){
                        mAnthologyTitle.requestFocus();
                    }
                }
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        // Both bounds are inclusive, so start 1 and end 20 give 20 rows.
        return mEnd - mStart + 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView munbText;
        LinearLayout numTextLayout;

        ViewHolder(View itemView) {
            super(itemView);
            munbText = (TextView) itemView.findViewById(R.id.text_number);
            numTextLayout = (LinearLayout)itemView.findViewById(R.id.text_number_layout);
        }
    }

    /**
     * Only stores the value; rows already on screen keep their style until they are bound again.
     */
    public void setCurrentWatchNum(int currentWatchNum){
        mCurrentWatchNum = currentWatchNum;
    }

    /**
     * RecyclerView 移动到当前位置，
     * @param n  指定位置
     * @param text
     */
    public void setClearSelectedPosition(int n , TextView text){
        // Rebinding every row moves the current-episode style to the new number.
        notifyDataSetChanged();
        mAnthologyTitle.setSelectedPosition(n);
        // Walks the title grid's children at indexes below this list's row count; getChildAt
        // returns null past the last child, and children without an anthology_text_2 view are
        // skipped.
        for(int i = 0 ; i<getItemCount() ; i++){
            if(i != n){
                if(mAnthologyTitle.getChildAt(i) !=null ){
                    if(mAnthologyTitle.getChildAt(i).findViewById(R.id.anthology_text_2) != null){
                        ((DoubleTextView)(mAnthologyTitle.getChildAt(i)).findViewById(R.id.anthology_text_2)).setURTextColor(mContext.getResources().getColor(R.color.white));
                        ((DoubleTextView)(mAnthologyTitle.getChildAt(i)).findViewById(R.id.anthology_text_2)).setCNTextColor(mContext.getResources().getColor(R.color.white));
                        mAnthologyTitle.getChildAt(i).findViewById(R.id.anthology_text_2).setBackgroundResource(R.drawable.live_varirty_unchose);
                    }
                }
            }else{
                // At index n, the passed text gets the current-episode style instead of a grid
                // child.
                text.setBackgroundResource(R.drawable.live_set_now);
                text.setTextColor(mContext.getResources().getColor(R.color.red_fb4f64));
            }
        }
    }
}
