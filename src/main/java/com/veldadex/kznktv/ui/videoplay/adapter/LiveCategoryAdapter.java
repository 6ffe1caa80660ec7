/*
 * Shows live-TV channel categories as a focusable list driven by a remote control. Each row's
 * label comes from the category name, and its text color comes from comparing the category id with
 * the single selectCategory value. Choosing a row by click or DPAD_CENTER reports the id to the
 * listener, stores it as the new selection and redraws every row, so only the new row keeps the
 * color_f94e64 text. DPAD_LEFT is handed to the listener as a move out of the list, and
 * setSelectCategory lets the owner change the selection from outside.
 */
package com.veldadex.kznktv.ui.videoplay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldadex.kznktv.R;
import com.veldadex.kznktv.model.ChannelCategory;

import java.util.List;

public class LiveCategoryAdapter extends RecyclerView.Adapter<LiveCategoryAdapter.ViewHolder> {

    private Context context;
    private List<ChannelCategory.ArgListBean.CategoryListBean> list;
    /**
     * Id of the chosen category. Every bind and every focus change call equals on it, so it must
     * not be null, and that includes the value passed to the constructor.
     */
    private String selectCategory = "";
    /**
     * Optional listener. Each callback site checks it for null, so without a listener a click
     * still moves the highlight but nothing is notified.
     */
    private LiveCategoryAdapter.OnItemStateListener onItemStateListener;

    public LiveCategoryAdapter(Context context, List<ChannelCategory.ArgListBean.CategoryListBean> list, String selectCategory) {
        this.list = list;
        this.context = context;
        this.selectCategory = selectCategory;
    }

    @Override
    public LiveCategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_category, parent, false);
        LiveCategoryAdapter.ViewHolder vh = new LiveCategoryAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(LiveCategoryAdapter.ViewHolder holder, int position) {
        final ChannelCategory.ArgListBean.CategoryListBean categoryListBean = list.get(position);
        holder.category.setText(categoryListBean.getName());


        // Focus only toggles the selected state of the inner background view. Text color still
        // depends only on the chosen category, so a focused row that is not chosen keeps the
        // color_a3a1a2 text.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    holder.itemLiveCategory.setSelected(true);
                } else {
                    holder.itemLiveCategory.setSelected(false);
                }

                if (selectCategory.equals(categoryListBean.getId())) {
                    holder.category.setTextColor(context.getResources().getColor(R.color.color_f94e64));
                } else {
                    holder.category.setTextColor(context.getResources().getColor(R.color.color_a3a1a2));
                }


            }
        });

        // Applies the same color rule as the focus listener at bind time, so a recycled view drops
        // the color of the row it showed before.
        if (selectCategory.equals(categoryListBean.getId())) {
            holder.category.setTextColor(context.getResources().getColor(R.color.color_f94e64));
        } else {
            holder.category.setTextColor(context.getResources().getColor(R.color.color_a3a1a2));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemStateListener != null) {
                    onItemStateListener.onClick(categoryListBean.getId());
                }
                // The listener is told first, then the id is stored and every row is redrawn,
                // which moves the highlight color from the old row to this one.
                selectCategory = categoryListBean.getId();
                notifyDataSetChanged();

            }
        });


        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Every key-up is consumed here, so each action below fires once per press, on
                // key-down.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                // DPAD_LEFT is consumed even when there is no listener, so the default left focus
                // search never runs from a row. DPAD_RIGHT and all other keys return false and
                // keep their default handling.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (onItemStateListener!=null) {
                        onItemStateListener.onMoveLeftOrRight(true);
                    }

                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    if (onItemStateListener!=null) {
                        onItemStateListener.onClick(categoryListBean.getId());
                    }
                    selectCategory = categoryListBean.getId();
                    notifyDataSetChanged();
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

    /**
     * Redraws every row because neither the old nor the new highlighted position is tracked. The
     * new id must not be null.
     */
    public void setSelectCategory(String selectCategory) {
        this.selectCategory = selectCategory;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView category;
        View itemLiveCategory;

        public ViewHolder(View itemView) {
            super(itemView);
            category = (TextView) itemView.findViewById(R.id.category);
            itemLiveCategory= itemView.findViewById(R.id.item_live_category);
        }


    }


    /**
     * onClick receives the chosen category id. onMoveLeftOrRight is only ever sent with true, on
     * DPAD_LEFT.
     */
    public interface OnItemStateListener {
        void onClick(String categoryId);

        void onMoveLeftOrRight(boolean isLeft);
    }


    public void setOnItemStateListener(LiveCategoryAdapter.OnItemStateListener onItemStateListener) {
        this.onItemStateListener = onItemStateListener;
    }

}
