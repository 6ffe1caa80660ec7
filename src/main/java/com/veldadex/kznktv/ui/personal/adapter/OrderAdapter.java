/*
 * Shows one poster per ProductBean and forwards clicks and focus changes to OnItemClickListener by
 * position. The adapter itself is the click and focus listener for all rows, so each bind stores
 * the position in the row's tag for those handlers to read back.
 */
package com.veldadex.kznktv.ui.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.ui.personal.model.ProductInfo;
import com.veldadex.kznktv.utils.ImageUtils;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> implements View.OnClickListener, View.OnFocusChangeListener {

    private Context context;
    private OnItemClickListener onItemClickListener;
    private List<ProductInfo.ProductBean> list;

    public OrderAdapter(Context context, List<ProductInfo.ProductBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public OrderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View currentItemView = LayoutInflater.from(context).inflate(R.layout.item_order_movie_item, parent, false);
        return new OrderAdapter.ViewHolder(currentItemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The tag is an Integer that onClick and onFocusChange unbox to find the row.
        holder.itemView.setTag(position);
        ImageUtils.loadImage(list.get(position).getImageV(), holder.img, true, 7, 0f);
        holder.itemView.setOnClickListener(this);
        holder.itemView.setOnFocusChangeListener(this);
        // Binding the last item requests focus, so after a full bind focus lands on the final
        // poster.
        if (position == list.size() - 1) {
            holder.itemView.requestFocus();
        }

    }

    @Override
    public int getItemCount() {
        // Both branches return list.size(), so an empty list gives 0 rows and a null list throws.
        return list.size() == 0 ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView img;

        public ViewHolder(View itemView) {
            super(itemView);
            img = (SimpleDraweeView) itemView.findViewById(R.id.img);
        }
    }

    @Override
    public void onClick(View view) {
        // Without a listener, clicks and focus changes are dropped.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick((int) view.getTag());
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (onItemClickListener != null) {
            onItemClickListener.onFouseChanged(view, (int)view.getTag(), b);
        }

    }

    /**
     * onFouseChanged receives the row view, its position and whether it gained focus.
     */
    public interface OnItemClickListener {
        void onItemClick(int i);
        void onFouseChanged(View view, int pos, boolean focused);
    }
}
