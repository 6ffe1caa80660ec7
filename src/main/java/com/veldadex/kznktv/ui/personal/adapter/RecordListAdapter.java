/*
 * Shows PersonalBean viewing records as poster tiles with the name, and a detail panel that holds
 * the played time formatted by this class's own castS2HMS. Focus on a tile scales the whole row to
 * 1.1, shows the detail panel, hides the plain name, swaps the item background and reports the
 * position through onFoucus. Clicks reach onItemClick through the adapter-wide onClick and the
 * position tag. Key-down of DPAD_UP on any tile sends focus to MainActivity's title tab bar and
 * selects its first tab, so the context must be that activity.
 */
package com.veldadex.kznktv.ui.personal.adapter;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.model.PersonalBean;
import com.veldadex.kznktv.selfview.URTextView;
import com.veldadex.kznktv.ui.home.MainActivity;
import com.veldadex.kznktv.utils.ImageUtils;

import java.util.List;

public class RecordListAdapter extends RecyclerView.Adapter<RecordListAdapter.Viewholder> implements View.OnClickListener {

    private Context context;
    private List<PersonalBean> list;
    /**
     * Used without a null check in the focus listener, so it must be set before any tile can take
     * focus; onClick checks it.
     */
    private OnItemClickListener onItemClickListener;

    public RecordListAdapter(Context context, List<PersonalBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;

    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_record_list, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(final Viewholder holder, final int position) {
        PersonalBean personalBean = list.get(position);
        // The tag is how the shared onClick learns which tile was clicked.
        holder.itemView.setTag(position);
        holder.videoName.setText(personalBean.getName());
        ImageUtils.loadImage(personalBean.getImg_v(), holder.img, true, 3, 0f);
        holder.videoInfo.setText(castS2HMS(personalBean.getPlayed_time_len()));
        holder.urName.setText(personalBean.getName());
        // Cleared on every bind so a recycled holder never shows an earlier row's text.
        holder.cnName.setText("");
        // The date line puts a fixed label in front of the played time, while videoInfo shows the
        // bare time.
        holder.date.setText("观看至" + castS2HMS(personalBean.getPlayed_time_len()));

        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    // Unlike the other card adapters, the scale is applied to the row view itself
                    // and uses ViewPropertyAnimator's default duration.
                    ViewCompat.animate(v)
                            .scaleX(1.1f).scaleY(1.1f)
                            .start();
                    holder.itemDetail.setVisibility(View.VISIBLE);
                    holder.videoName.setVisibility(View.GONE);
                    holder.item.setBackgroundResource(R.drawable.record_item_focuse);
                    // Reports every focus gain, including focus landing on a tile when the list
                    // first shows.
                    onItemClickListener.onFoucus(position);
                } else if (!hasFocus) {
                    ViewCompat.animate(v).scaleX(1f).scaleY(1f).start();
                    holder.itemDetail.setVisibility(View.GONE);
                    holder.videoName.setVisibility(View.VISIBLE);
                    holder.item.setBackgroundResource(R.drawable.record_item_normal);
                }

            }
        });

        holder.itemView.setOnClickListener(this);

        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Logs every key event that reaches a tile, key-down and key-up alike.
                Log.i("TAG", "个人中心点击onKey===" + keyCode);
                boolean result = false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // Acting only on key-down and returning true moves focus once per press;
                        // the key-up falls through with result false.
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            ((MainActivity) context).mTitleTabbar.requestFocus();
                            ((MainActivity) context).mTitleTabbar.setSelectedPosition(0);
                            result = true;
                        }
                        break;
                }
                // Keys other than a DPAD_UP key-down return false, so ENTER and the other
                // directions keep their default handling.
                return result;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick((Integer) v.getTag());
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);

        public void onFoucus(int position);
    }

    public class Viewholder extends RecyclerView.ViewHolder {

        private SimpleDraweeView img;
        private TextView date;
        private TextView videoInfo;
        private URTextView videoName;
        private LinearLayout itemDetail;
        private URTextView urName;
        private TextView cnName;
        private FrameLayout item;

        public Viewholder(View view) {
            super(view);
            item = view.findViewById(R.id.item);
            img = (SimpleDraweeView) view.findViewById(R.id.img);
            date = (TextView) view.findViewById(R.id.date);
            videoInfo = (TextView) view.findViewById(R.id.video_info);
            videoName = (URTextView) view.findViewById(R.id.video_name);
            itemDetail = view.findViewById(R.id.item_detail);
            urName = view.findViewById(R.id.ur_name);
            cnName = view.findViewById(R.id.cn_name);
        }
    }

    /**
     * Formats seconds as zero-padded HH:MM:SS after dropping whole days; example: 90061 becomes
     * 3661 after removing one day of 86400, giving hour 1, minute 1 and second 1, so the result is
     * "01:01:01".
     */
    private String castS2HMS(int iSecond) {
        String hourStr, minuteStr, secondStr; //时、分、秒
        long hour, minute, second;

        // Subtracting the whole days keeps the hour below 24, so 86400 seconds prints as 00:00:00.
        iSecond = iSecond - (iSecond / (24 * 3600)) * 24 * 3600;
        hour = iSecond / 3600; //求小时
        minute = (iSecond - hour * 3600) / 60; //求分
        second = iSecond - hour * 3600 - minute * 60; //求秒
        // Each part below 10 gets a leading zero, so 5 seconds reads "00:00:05".
        hourStr = hour < 10 ? "0" + hour : "" + hour;
        minuteStr = minute < 10 ? "0" + minute : "" + minute;
        secondStr = second < 10 ? "0" + second : "" + second;

        return hourStr + ":" + minuteStr + ":" + secondStr;
    }

}
