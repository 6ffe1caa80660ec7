/*
 * Binds label beans into single-text rows and passes the typeId given at construction back with
 * every click, so one listener can tell which filter group a click came from. When focus moves on
 * or off a row's text view, its text appearance switches between two styles.
 */
package com.veldadex.kznktv.ui.videolist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldadex.kznktv.R;
import com.veldadex.kznktv.model.VideoListFilter;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {
    private List<VideoListFilter.LBean.IlBeanX.ArgListBean.LabelListBean.IlBean> list;
    private Context context;
    private OnItemStateListener onItemStateListener;
    private int selectNum = 0;
    /**
     * The same value goes to every row and is returned unchanged as the third argument of onClick.
     */
    private String typeId = "";

    public FilterAdapter(Context context, List<VideoListFilter.LBean.IlBeanX.ArgListBean.LabelListBean.IlBean> list,
                         String typeId) {
        this.context = context;
        this.list = list;
        this.typeId = typeId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public ViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.txt_type);
        }
    }

    public void setOnItemStateListener(OnItemStateListener onItemStateListener) {
        this.onItemStateListener = onItemStateListener;
    }


    public interface OnItemStateListener {

        void onClick(View view, int position, String typeId);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final VideoListFilter.LBean.IlBeanX.ArgListBean.LabelListBean.IlBean bean = list.get(position);
        holder.textView.setText(bean.getName());
        // The listener is on the text view rather than on itemView, so the style swap follows
        // focus changes of the text view itself.
        holder.textView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // Both branches apply a style because holders are recycled and would otherwise
                    // keep the focused appearance.
                    holder.textView.setTextAppearance(context,R.style.white_36px);
                } else {
                    holder.textView.setTextAppearance(context,R.style.gray_9b9b9b_24px);
                }

            }
        });
        // The click is on the whole row and reports the bound position together with the adapter's
        // typeId.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemStateListener.onClick(v, position, typeId);
            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
