/*
 * Binds a list of category beans into rows that show two texts, getSubname and getName, and keeps
 * one selected index whose row has both texts drawn in a highlight color. When a row gains focus,
 * it reports onSelect to an optional listener and gets a background drawable; when it loses focus,
 * the background turns transparent. A click moves the selected index, redraws every row so only
 * the clicked one stays colored, and then reports onClick. The index starts at 0, so the first row
 * is colored before any click.
 */
package com.veldadex.kznktv.ui.videolist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldadex.kznktv.R;
import com.veldadex.kznktv.model.VideoListCateGory;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    /**
     * Kept as given; getItemCount and binding read it directly.
     */
    private List<VideoListCateGory.ArgListBean.CategoryListBean> list;
    private Context context;
    private OnItemStateListener onItemStateListener;

    /**
     * Index of the colored row. An index that matches no row, such as 0 on an empty list, leaves
     * every row white.
     */
    private int selectNum = 0;

    public CategoryAdapter(Context context, List<VideoListCateGory.ArgListBean.CategoryListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_videolist_category, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView cnCategory;
        TextView urCategory;

        public ViewHolder(View view) {
            super(view);
            urCategory = view.findViewById(R.id.ur_category);
            cnCategory = view.findViewById(R.id.cn_category);
        }
    }

    public void setOnItemStateListener(OnItemStateListener onItemStateListener) {
        this.onItemStateListener = onItemStateListener;
    }


    public interface OnItemStateListener {
        void onSelect(int position);


        void onClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The final position is captured by this bind's listeners; each rebind replaces them, so a
        // recycled holder reports its new position.
        final VideoListCateGory.ArgListBean.CategoryListBean bean = list.get(position);
        holder.cnCategory.setText(bean.getSubname());
        holder.urCategory.setText(bean.getName());
        //获取到焦点设置背景图
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // onSelect fires only when focus is gained and runs before the background changes;
                // losing focus only clears the background.
                if (hasFocus) {
                    if (onItemStateListener != null) {
                        onItemStateListener.onSelect(position);
                    }
                    holder.itemView.setBackgroundResource(R.drawable.list_class_btn);
                } else {
                    holder.itemView.setBackgroundResource(R.color.transparent);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The index must be stored before notifyDataSetChanged, because the rebind it
                // triggers reads selectNum to choose colors. Without the full refresh, the
                // previously selected row would stay colored.
                selectNum = position;
                notifyDataSetChanged();
                if (onItemStateListener != null) {
                    onItemStateListener.onClick(view, position);
                }
            }
        });
        // Both branches set a color because holders are recycled, and a holder that once showed
        // the selected row would otherwise keep the highlight.
        if (position == selectNum) {
            holder.cnCategory.setTextColor(context.getResources().getColor(R.color.color_fc5667));
            holder.urCategory.setTextColor(context.getResources().getColor(R.color.color_fc5667));
        } else {
            holder.cnCategory.setTextColor(context.getResources().getColor(R.color.white));
            holder.urCategory.setTextColor(context.getResources().getColor(R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


}
