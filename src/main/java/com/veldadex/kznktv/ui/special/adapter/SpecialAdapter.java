/*
 * Fills a RecyclerView with one poster tile per SpecialInfo.ItemBean, loading each image through
 * ImageUtils. Clicking a tile opens VideoInfoActivity with that item's video and category ids.
 * Focusing a tile scales it up, shows a highlight frame and reports the item and its position
 * through ItemClickInterface. Position 0 is reported and given focus as soon as it is bound, so
 * the host learns of the first item without any key press.
 */
package com.veldadex.kznktv.ui.special.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.model.SpecialInfo;
import com.veldadex.kznktv.ui.videoplay.VideoInfoActivity;
import com.veldadex.kznktv.utils.AnimationsUtils;
import com.veldadex.kznktv.utils.ImageUtils;

import java.util.List;

public class SpecialAdapter extends RecyclerView.Adapter<SpecialAdapter.MyViewHolder> {

    private Context context;
    private List<SpecialInfo.ItemBean> list;
    private ItemClickInterface itemClickInterface;

    public interface ItemClickInterface {
        void itemClick(String conetnType);

        /**
         * Called on every focus gain and again whenever position 0 is bound, so the host can get
         * repeated calls for the same item.
         */
        void itemFocus(SpecialInfo.ItemBean itemBean, int position);
    }

    public SpecialAdapter(Context context, List<SpecialInfo.ItemBean> list, ItemClickInterface itemClickInterface) {
        this.context = context;
        this.list = list;
        this.itemClickInterface = itemClickInterface;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        ImageView itembg;

        public MyViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.item_image);
            itembg = (ImageView) itemView.findViewById(R.id.image_item_bg);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout params resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_special, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final SpecialInfo.ItemBean itemBean = list.get(position);
        if (position == 0) {
            itemClickInterface.itemFocus(itemBean, position);
        }
        ImageUtils.loadImage(itemBean.getImgv(), holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // VideoInfoActivity reads these extras under the keys videoId and categoryId; the
                // constructor's context starts it, not the view's.
                context.startActivity(new Intent().putExtra("videoId", itemBean.getVideo_id()).putExtra("categoryId", itemBean.getCategory_id()).setClass(context, VideoInfoActivity.class));
            }
        });
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // On gain the tile scales to 1.1 and gets the frame; on loss it goes back to scale
                // 1 with no frame, so only the focused tile looks raised.
                if (b) {
                    AnimationsUtils.startAnimation(view, 1.1f);
                    holder.itembg.setBackgroundResource(R.drawable.focuse_click_bg);
                    itemClickInterface.itemFocus(itemBean, position);
                } else {
                    AnimationsUtils.startAnimation(view, 1f);
                    holder.itembg.setBackground(null);
                }
            }
        });
        // Requested after the focus listener is attached, so the first tile's own focus gain also
        // runs the highlight and the itemFocus report.
        if (position == 0) {
            holder.itemView.requestFocus();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
