/*
 * Shows discount options as image cards with one selected card, and keeps the focused card
 * enlarged and drawn above its neighbours. selectNum marks the selected position, starting at 0;
 * binding that row loads its image_s URL and requests focus, while other rows show image_h or
 * image_v. A click reports the position, stores it in selectNum and rebinds all rows. Focus stores
 * the row in position2, which onGetChildDrawingOrder reads to draw that child last when this
 * adapter is installed as the RecyclerView's drawing-order callback.
 */
package com.veldadex.kznktv.ui.personal.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.ui.personal.model.ExpenseInfo;
import com.veldadex.kznktv.utils.AnimationsUtils;
import com.veldadex.kznktv.utils.ImageUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class OrderPayAdapterNew extends RecyclerView.Adapter<OrderPayAdapterNew.ViewHolder> implements View.OnClickListener,RecyclerView.ChildDrawingOrderCallback{

    private final Long TIME_TO_SHOW_POPUP = 4L;
    private Context context;
    private OnItemClickListener onItemClickListener;
    private List<ExpenseInfo.DiscountListBean> list;
    /**
     * Adapter position of the selected card; onClick changes it only when a listener is set.
     */
    private int selectNum =0;
    /**
     * Adapter position of the most recently focused row, used directly as a child drawing index.
     * It stays at the int default 0 until a row gains focus, and onGetChildDrawingOrder lowers it
     * when it exceeds the last index.
     */
    private int position2;
    public OrderPayAdapterNew(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setList(List<ExpenseInfo.DiscountListBean> list) {
        this.list = list;
        notifyDataSetChanged();

    }

    @Override

    public OrderPayAdapterNew.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View currentItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_item_new, parent, false);
        return new OrderPayAdapterNew.ViewHolder(currentItemView);
    }

    @Override
    public int onGetChildDrawingOrder(int childCount, int i) {
        //动态确定子视图位置
        int position = position2;//所选能放最后的位置
        if(position2<0){
            return position;
        }
        // The last drawing slot gets the focused child. Example with childCount 5 and position2 2:
        // slots 0 to 4 return 0, 1, 4, 3, 2, so child 2 is drawn last. If position2 is 7, slots 0
        // to 3 return themselves and slot 4 clamps position2 to 4, and that value persists.
        if(i==childCount-1){
            if(position>i){
                position2=i;
            }
            return  position2;
        }
        // Swap: the slot that matches the focused child draws the last child instead, so each
        // index is still returned exactly once.
        if (i == position)
            return  childCount - 1;
        return i;
    }
    /**
     * True until the first bind, so only that first bind schedules the delayed focus request
     * below.
     */
    boolean nu=true;
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        String imgCheck = "";
        String imgUnCheck = "";
        if (list.get(position).getImage_h() != null && list.get(position).getImage_s() != null) {
            holder.img.setVisibility(View.VISIBLE);
            imgCheck = list.get(position).getImage_h();
            imgUnCheck = list.get(position).getImage_s();
            ImageUtils.loadImage(imgCheck, holder.img, true, 7, 0);
        } else if (list.get(position).getImage_v() != null && list.get(position).getImage_s() != null) {
            holder.img.setVisibility(View.VISIBLE);
            imgCheck = list.get(position).getImage_v();
            imgUnCheck = list.get(position).getImage_s();
            ImageUtils.loadImage(imgCheck, holder.img, true, 7, 0);

        } else {
            holder.img.setVisibility(View.GONE);
        }
//        將焦點滯留在指定的某一項上
        if(nu){
            // After 2000 ms the row requests focus, but only if the first bound position was 0;
            // the holder used is the one captured at that bind.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(position == 0) {
                        Log.i("TAG", "获取焦点");
                        holder.itemView.requestFocus(0);
                    }
                }
            },2000);
            nu =false;
        }
        final String finalImgUnCheck = imgUnCheck;
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
                // On focus the host is told through currentFocus, position2 is updated,
                // bringToFront moves the view to the end of its parent's children, and then the
                // focus background and the 1.1f animation are applied. Losing focus clears the
                // background and animates back with 1f.
                if (b) {
                    Log.i("TAG","焦点在==="+position);
                    if(onItemClickListener != null) {
                        onItemClickListener.currentFocus(view);
                    }
                    position2 = position;
                    view.bringToFront();
                    holder.img_item_bg.setBackgroundResource(R.drawable.focuse_expense_bg);

                    AnimationsUtils.startAnimation(view, 1.1f, 1f);
                } else {
                    Log.i("TAG","item失去焦点");
                    holder.img_item_bg.setBackground(null);
                    AnimationsUtils.startAnimation(view, 1f, 1f);

                }

            }
        });
        holder.itemView.setOnClickListener(this);
        // The selected row shows its image_s URL instead and takes focus, so after onClick's full
        // rebind focus moves to the clicked card.
        if (position == selectNum) {
            ImageUtils.loadImage(finalImgUnCheck, holder.img, true, 7, 0);
            holder.itemView.requestFocus();
        }

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick((int) view.getTag());
            // The clicked position becomes the selection, and the full rebind moves the image_s
            // look and focus to it. Without a listener a click changes nothing.
            selectNum = (int) view.getTag();
            notifyDataSetChanged();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView img;
        private ImageView img_item_bg;

        public ViewHolder(View itemView) {
            super(itemView);
            img = (SimpleDraweeView) itemView.findViewById(R.id.img_bg);
            img_item_bg = (ImageView) itemView.findViewById(R.id.img_item_bg);
        }
    }

    private Disposable disposable;

    public interface OnItemClickListener {
        void onItemClick(int position);

        void showQRCodePopup(int position, View view);

        void currentFocus(View view);
    }
}
