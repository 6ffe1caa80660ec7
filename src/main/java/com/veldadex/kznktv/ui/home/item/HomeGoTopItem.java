/*
 * Binds the go-to-top button at the end of the home list. When focused it scales up by the ratio
 * of 224 dp to 194 dp and swaps its background, and it scales back when focus leaves. A click
 * scrolls the home list back to row 0. In a MainActivity host, a right key press is consumed
 * unless the fragment adapter reports a page to the right.
 */
package com.veldadex.kznktv.ui.home.item;

import android.content.Context;
import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v4.view.ViewCompat;
import android.view.KeyEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.annotation.ItemProviderTag;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.ui.home.MainActivity;
import com.veldadex.kznktv.utils.SystemUtils;

/**
 * 返回顶部的模块
 */

@ItemProviderTag(viewType = ItemDataType.GO_TOP, layout = R.layout.item_go_top)
public class HomeGoTopItem extends BaseItemProvider<ItemDataType, BaseViewHolder> {

    /**
     * The home list that a click scrolls back to its first row.
     */
    private VerticalGridView mHomeRecycler;
    private Context mContext;

    public HomeGoTopItem(Context context, VerticalGridView homeRecycler) {
        mContext = context;
        this.mHomeRecycler = homeRecycler;
    }

    @Override
    public void convert(BaseViewHolder helper, ItemDataType data, int position) {
        helper.getView(R.id.bottom_go_2_top).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The factor is the ratio 224/194 ≈ 1.155, so the button appears to grow from 194
                // dp to 224 dp over 200 ms; on focus loss it animates back to 1.0.
                float radio = (float) SystemUtils.dp2px(mContext, 224) / SystemUtils.dp2px(mContext, 194);
                if (hasFocus) {
                    //放大
                    ViewCompat.animate(view).setDuration(200).scaleX(radio).scaleY(radio).start();
                    view.setBackgroundResource(R.drawable.home_chose_top);
                } else {
                    ViewCompat.animate(view).setDuration(200).scaleX(1.0f).scaleY(1.0f).start();
                    view.setBackgroundResource(R.drawable.home_top_bg);
                }
            }
        });

        helper.getView(R.id.bottom_go_2_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHomeRecycler.scrollToPosition(0);
            }
        });

        if (mContext instanceof MainActivity) {
            helper.getView(R.id.bottom_go_2_top).setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    // When no page exists to the right, returning true swallows the key and focus
                    // stays on the button; otherwise the event passes on so the pager can handle
                    // it.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        return !((MainActivity) mContext).mFragmentAdapter.isHasNextRight();
                    } else
                        return false;
                }
            });
        }
    }

    /**
     * The button's own click listener set in convert does the scrolling, so this hook is empty.
     */
    @Override
    public void onClick(BaseViewHolder helper, ItemDataType data, int position) {

    }

    @Override
    public boolean onLongClick(BaseViewHolder helper, ItemDataType data, int position) {
        return false;
    }
}
