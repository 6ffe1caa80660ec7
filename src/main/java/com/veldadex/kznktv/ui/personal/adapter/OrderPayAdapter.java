/*
 * Shows the discount options of an ExpenseInfo as image rows or text rows and reports clicks by
 * position. Each bind picks a layout from the bean. With image_h and image_s the image is twice
 * the dp2px(120) width, with image_v and image_s it is three times that width, and otherwise only
 * the description text shows. Focus then swaps the image between the two captured URLs and the
 * text background between two drawables. The adapter is the click listener for all rows and reads
 * the position from the row tag.
 */
package com.veldadex.kznktv.ui.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.ui.personal.model.ExpenseInfo;
import com.veldadex.kznktv.utils.ImageUtils;
import com.veldadex.kznktv.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderPayAdapter extends RecyclerView.Adapter<OrderPayAdapter.ViewHolder> implements View.OnClickListener {

    private Context context;
    private OnItemClickListener onItemClickListener;
    private List<ExpenseInfo.DiscountListBean> list;

    public OrderPayAdapter(Context context) {
        this.context = context;
        // Starts empty so that getItemCount works before setList is called.
        list = new ArrayList<>();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the list reference and rebinds every row; a null list makes getItemCount throw.
     */
    public void setList(List<ExpenseInfo.DiscountListBean> list) {
        this.list = list;
        notifyDataSetChanged();

    }

    @Override

    public OrderPayAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View currentItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_item, parent, false);
        return new OrderPayAdapter.ViewHolder(currentItemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.itemView.setTag(position);
        holder.txtDetail.setText(list.get(position).getDescriptions());
        holder.itemView.setOnClickListener(this);
        // The parent of img in item_order_item must be a LinearLayout, or this cast throws
        // ClassCastException. The width is written into these same params.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.img.getLayoutParams();
        int w;
        // Both URLs stay empty when neither image pair is present, as in the text-only branch.
        String imgCheck = "";
        String imgUnCheck = "";
        if (list.get(position).getImage_h() != null && list.get(position).getImage_s() != null) {
            // If dp2px returns 180 for 120, the horizontal image is 360 pixels wide and the
            // vertical one below is 540.
            w = SystemUtils.dp2px(context, 120) * 2;
            lp.width = w;
            holder.img.setLayoutParams(lp);
            holder.txtDetail.setVisibility(View.GONE);
            holder.img.setVisibility(View.VISIBLE);
            // image_h is shown while unfocused and image_s on focus.
            imgUnCheck = list.get(position).getImage_h();
            imgCheck = list.get(position).getImage_s();
            ImageUtils.loadImage(imgUnCheck, holder.img, true, 7, 0);
        } else if (list.get(position).getImage_v() != null && list.get(position).getImage_s() != null) {
            w = SystemUtils.dp2px(context, 120) * 3;
            lp.width = w;
            holder.img.setLayoutParams(lp);
            holder.txtDetail.setVisibility(View.GONE);
            holder.img.setVisibility(View.VISIBLE);
            imgUnCheck = list.get(position).getImage_v();
            imgCheck = list.get(position).getImage_s();
            ImageUtils.loadImage(imgUnCheck, holder.img, true, 7, 0);

        } else {
            // Text-only row: the description shows and the image view is hidden.
            holder.txtDetail.setVisibility(View.VISIBLE);
            holder.img.setVisibility(View.GONE);
        }
        // Copied into final locals so the anonymous focus listener can capture them.
        final String finalImgCheck = imgCheck;
        final String finalImgUnCheck = imgUnCheck;
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Gaining focus loads the image_s URL and the order_time_b background; losing it
                // restores the unfocused image and order_time_g.
                if (b) {
                    ImageUtils.loadImage(finalImgCheck, holder.img, true, 7, 0);
                    holder.txtDetail.setBackground(context.getResources().getDrawable(R.drawable.order_time_b));
                } else {
                    ImageUtils.loadImage(finalImgUnCheck, holder.img, true, 7, 0);
                    holder.txtDetail.setBackground(context.getResources().getDrawable(R.drawable.order_time_g));

                }

            }
        });


    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored until a listener is set.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick((int) view.getTag());
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtDetail;
        private SimpleDraweeView img;

        public ViewHolder(View itemView) {
            super(itemView);
            txtDetail = (TextView) itemView.findViewById(R.id.txt_detail);
            img = (SimpleDraweeView) itemView.findViewById(R.id.img_bg);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

        void showQRCodePopup(int position, View view);

        void currentFocus(View view);
    }
}
