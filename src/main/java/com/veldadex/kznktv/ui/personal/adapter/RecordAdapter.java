/*
 * Shows PersonalBean playback records as poster cards with the name, an update-index line and the
 * played time formatted by SystemUtils.castS2HMS. Selection and an upward-focus request are passed
 * to an OnItemClickListener. When a card gains focus, its inner item frame scales to 1.1 over 200
 * ms, gains a shadow background and swaps its bottom bar for a detail panel; losing focus reverses
 * each of these steps. Clicks arrive through the shared onClick by way of the position tag, and
 * remote keys through a per-row key listener that acts on key-down only.
 */
package com.veldadex.kznktv.ui.personal.adapter;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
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
import com.veldadex.kznktv.utils.ImageUtils;
import com.veldadex.kznktv.utils.SystemUtils;

import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.Viewholder> implements View.OnClickListener {

    private Context context;
    private List<PersonalBean> list;
    /**
     * The key listener calls this without a null check, so it must be set before a card can take
     * focus and receive keys; onClick checks it.
     */
    private RecordAdapter.OnItemClickListener mOnItemClickListener;

    public RecordAdapter(Context context, List<PersonalBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(RecordAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;

    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_record_item, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(final Viewholder holder, final int position) {
        PersonalBean personalBean = list.get(position);
        // The tag is what the adapter-wide onClick reads to learn which card was clicked.
        holder.itemView.setTag(position);
        holder.urVideoName.setText(personalBean.getName());
        // The update_index string resource is joined directly to the newest episode index with no
        // separator.
        holder.cnVideoName.setText(context.getResources().getString(R.string.update_index) + personalBean.getVideo_new_index());
        ImageUtils.loadImage(personalBean.getImg_v(), holder.img, true, 3, 0f);
        // videoInfo and date get the same formatted played time; videoInfo sits in the detail
        // panel shown on focus and date in the bottom bar shown otherwise.
        holder.videoInfo.setText(SystemUtils.castS2HMS(personalBean.getPlayed_time_len()));
        holder.urName.setText(personalBean.getName());
        holder.date.setText(SystemUtils.castS2HMS(personalBean.getPlayed_time_len()));

        // Created on each bind so it acts on this holder's views; the scaling targets the inner
        // item frame, not itemView.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    // Focus shows itemDetail and hides llBottom, so only one of the two panels is
                    // visible at a time.
                    scaleUp(holder.item, 1.1f, 1.1f);
                    holder.item.setBackgroundResource(R.drawable.shadow_record_backgroud);
                    holder.itemDetail.setVisibility(View.VISIBLE);
                    holder.llBottom.setVisibility(View.GONE);
                } else if (!hasFocus) {
                    // scaleUp is reused to return the frame to its normal size, and the background
                    // is cleared so the shadow goes with the focus.
                    scaleUp(holder.item, 1f, 1f);
                    holder.item.setBackground(null);
                    holder.itemDetail.setVisibility(View.GONE);
                    holder.llBottom.setVisibility(View.VISIBLE);
                }

            }
        });

        holder.itemView.setOnClickListener(this);
        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Key-up is left to default handling; actions run once per press on key-down.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return false;
                }
                // Example: up on position 3 calls requestFocuseUp, while up on position 8 does
                // nothing here; either way the key is not consumed, so the default focus search
                // still runs.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (position < 6) {
                        mOnItemClickListener.requestFocuseUp();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    // Consuming ENTER and DPAD_CENTER here means the press is reported once
                    // through onItemClick.
                    mOnItemClickListener.onItemClick(position);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick((Integer) v.getTag());
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);

        /**
         * Called on DPAD_UP from positions 0 to 5, so the host can decide where focus goes above
         * the cards.
         */
        void requestFocuseUp();
    }

    public class Viewholder extends RecyclerView.ViewHolder {

        private SimpleDraweeView img;
        private TextView date;
        private TextView videoInfo;
        private TextView cnVideoName;
        private URTextView urVideoName;
        private LinearLayout itemDetail;
        private URTextView urName;
        private TextView cnName;
        private FrameLayout item;
        private LinearLayout llBottom;

        public Viewholder(View view) {
            super(view);
            img = (SimpleDraweeView) view.findViewById(R.id.img);
            date = (TextView) view.findViewById(R.id.date);
            videoInfo = (TextView) view.findViewById(R.id.video_info);
            urVideoName = (URTextView) view.findViewById(R.id.ur_video_name);
            cnVideoName = (TextView) view.findViewById(R.id.cn_video_name);
            itemDetail = view.findViewById(R.id.item_detail);
            urName = view.findViewById(R.id.ur_name);
            cnName = view.findViewById(R.id.cn_name);
            cnVideoName = view.findViewById(R.id.cn_video_name);
            llBottom = view.findViewById(R.id.ll_bottom);
            item = view.findViewById(R.id.item);
        }
    }

    /**
     * Animates both axes to the given absolute scale over 200 ms, so 1.1f enlarges a card and 1f
     * restores it whatever its current scale.
     */
    private void scaleUp(View view, float scaleX, float scaleY) {
        ViewCompat.animate(view).setDuration(200).scaleX(scaleX).scaleY(scaleY).start();
    }
}
