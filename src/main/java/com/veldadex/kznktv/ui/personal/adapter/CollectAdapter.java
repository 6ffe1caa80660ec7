/*
 * Binds a list of PersonalBean records to poster cards in a RecyclerView that is driven by D-pad
 * key events, in one of two modes chosen by isDelete. Each bind fills the title, an update-index
 * label and a played-time text twice: once for the bottom strip shown while the card is unfocused,
 * and once for the detail panel shown on focus. It then attaches key and focus listeners that
 * capture the bound position. Enter or centre presses, and D-pad up on the first six positions,
 * are passed to OnItemStateListener. The list is held by reference, so removeData also shrinks the
 * caller's list.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.model.PersonalBean;
import com.veldadex.kznktv.selfview.URTextView;
import com.veldadex.kznktv.statistics.ErrorUtils;
import com.veldadex.kznktv.utils.ImageUtils;
import com.veldadex.kznktv.utils.SystemUtils;

import java.util.List;

/**
 * 观看记录
 */
public class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.ViewHolder> {

    /**
     * getItemCount reads the size on every call, so removals made through removeData show once the
     * refresh runs.
     */
    private List<PersonalBean> list;
    private Context context;
    /**
     * Chooses which focus behaviour onBindViewHolder installs. setDelete does not notify, so a
     * change reaches only rows bound afterwards, for example after removeData's full refresh.
     */
    private boolean isDelete;
    /**
     * The key listener calls this without a null check, so it must be set before any row can
     * receive key events.
     */
    private OnItemStateListener onItemStateListener;

    public void setOnItemStateListener(OnItemStateListener onItemStateListener) {
        this.onItemStateListener = onItemStateListener;
    }

    public CollectAdapter(Context context, List<PersonalBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public CollectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View currentItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_item, parent, false);
        return new CollectAdapter.ViewHolder(currentItemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            PersonalBean bean = list.get(position);
            holder.urVideoName.setText(bean.getName());
            // The index is shown one-based: a getVideo_new_index of 4 appears as the update_index
            // string followed by 5.
            holder.cnVideoName.setText(context.getResources().getString(R.string.update_index) + (bean.getVideo_new_index() + 1));
            ImageUtils.loadImage(bean.getImg_v(), holder.img);

            // SystemUtils.castS2HMS formats the played time length; the same text also goes to the
            // date view below.
            holder.videoInfo.setText(SystemUtils.castS2HMS(bean.getPlayed_time_len()));
            holder.urName.setText(bean.getName());
            holder.cnName.setText(context.getResources().getString(R.string.update_index) + (bean.getVideo_new_index() + 1));
            holder.date.setText(SystemUtils.castS2HMS(bean.getPlayed_time_len()));
        } catch (Exception e) {
            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "data is undefine:" + JSON.toJSONString(list));
        }


        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Key-up events are consumed here, so the handling below runs on key-down only.
                // Returning false afterwards still lets the system move focus.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                if (i == KeyEvent.KEYCODE_DPAD_UP) {
                    // Only positions 0 to 5 pass upward navigation to the listener; for position 6
                    // and above only the default handling applies.
                    if (position < 6) {
                        onItemStateListener.requestFocuseUp();
                    }
                } else if (i == KeyEvent.KEYCODE_ENTER || i == KeyEvent.KEYCODE_DPAD_CENTER) {
                    onItemStateListener.onItemViewClick(view, position);
                }
                return false;
            }
        });
        if (!isDelete) {
            // A recycled view that already has focus keeps its bottom strip hidden, which matches
            // the focused state set in the listener below.
            holder.llBottom.setVisibility(holder.itemView.hasFocus() ? View.GONE : View.VISIBLE);
            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // Normal mode puts a 2-pixel padding around the poster and delete mode puts
                    // none, so switching modes also resets the inset.
                    holder.img.setPadding(2, 2, 2, 2);
                    if (b) {
                        // Enlarges the card to 110% over 200 ms and shows the detail panel in
                        // place of the bottom strip; losing focus reverses each step.
                        scaleUp(holder.item, 1.1f, 1.1f);
                        holder.item.setBackgroundResource(R.drawable.shadow_record_backgroud);
                        holder.itemDetail.setVisibility(View.VISIBLE);
                        holder.llBottom.setVisibility(View.GONE);
                    } else if (!b) {
                        scaleUp(holder.item, 1f, 1f);
                        holder.item.setBackground(null);
                        holder.itemDetail.setVisibility(View.GONE);
                        holder.llBottom.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else if (isDelete) {
            // In delete mode the bottom strip stays hidden and focus only toggles the llDelete
            // overlay, without scaling.
            holder.llBottom.setVisibility(View.GONE);
            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    holder.img.setPadding(0, 0, 0, 0);
                    if (b) {
                        holder.llDelete.setVisibility(View.VISIBLE);
                    } else if (!b) {
                        holder.llDelete.setVisibility(View.GONE);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView img;
        private TextView cnVideoName;
        private URTextView urVideoName;
        private TextView cnName;
        private URTextView urName;
        private TextView date;
        private TextView videoInfo;
        private FrameLayout item;
        private LinearLayout itemDetail;
        private LinearLayout llBottom;
        private RelativeLayout llDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            item = (FrameLayout) itemView.findViewById(R.id.item);
            img = (SimpleDraweeView) itemView.findViewById(R.id.img);
            date = (TextView) itemView.findViewById(R.id.date);
            cnName = (TextView) itemView.findViewById(R.id.cn_name);
            urName = (URTextView) itemView.findViewById(R.id.ur_name);
            itemDetail = (LinearLayout) itemView.findViewById(R.id.item_detail);
            videoInfo = (TextView) itemView.findViewById(R.id.video_info);
            urVideoName = (URTextView) itemView.findViewById(R.id.ur_video_name);
            cnVideoName = (TextView) itemView.findViewById(R.id.cn_video_name);
            cnVideoName = (TextView) itemView.findViewById(R.id.cn_video_name);
            llDelete = (RelativeLayout) itemView.findViewById(R.id.ll_delete);
            llBottom = (LinearLayout) itemView.findViewById(R.id.ll_bottom);
        }
    }

    /**
     * Removes the entry from the shared list and rebinds every row, which also refreshes the
     * positions captured by each row's listeners. An out-of-range position throws
     * IndexOutOfBoundsException.
     */
    public void removeData(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public boolean getDelete() {
        return isDelete;
    }


    /**
     * Implemented by the host screen. onItemViewClick receives Enter or D-pad centre presses with
     * the row position, and requestFocuseUp receives an up press from the first six positions.
     */
    public interface OnItemStateListener {
        void onItemViewClick(View v, int position);

        void requestFocuseUp();

        void requestFocuseDown();
    }

    /**
     * Animates the view's scale toward the given factors over 200 ms; 1f restores the normal size.
     */
    private void scaleUp(View view, float scaleX, float scaleY) {
        ViewCompat.animate(view)
                .setDuration(200).scaleX(scaleX).scaleY(scaleY)
                .start();
    }
}
