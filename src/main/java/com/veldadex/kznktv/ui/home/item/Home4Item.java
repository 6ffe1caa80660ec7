/*
 * Binds one home-screen row of up to four poster cards for a TV grid, using entry 0 of the item
 * data for the row title and footer height and entries 1 to 4 for the cards. Each bind sizes every
 * card from the screen width, rebuilds the card views and attaches focus, click and D-pad
 * handlers. On the first and last card, a second left or right press within a short window
 * switches the host MainActivity's pager page; other presses shake the card. When the row becomes
 * visible or hidden, an exposure start or end is reported for each card.
 */
package com.veldadex.kznktv.ui.home.item;

import android.content.Context;
import android.os.Handler;
import android.support.v17.leanback.widget.VerticalGridView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.annotation.ItemProviderTag;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.facebook.drawee.view.SimpleDraweeView;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.selfview.CardFocusGridLayout;
import com.veldadex.kznktv.selfview.CustomerLinearLayout;
import com.veldadex.kznktv.selfview.DoubleTextView;
import com.veldadex.kznktv.statistics.ReportBigDataUtils;
import com.veldadex.kznktv.ui.home.MainActivity;
import com.veldadex.kznktv.ui.home.clickevent.CustomOnClickListener;
import com.veldadex.kznktv.utils.ImageUtils;
import com.veldadex.kznktv.utils.ShakeAnimatorUtils;
import com.veldadex.kznktv.utils.SystemUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 一行四个模块
 */
@ItemProviderTag(viewType = 4, layout = R.layout.item_home4)
public class Home4Item extends BaseItemProvider<ItemDataType, BaseViewHolder> {
    /**
     * Checked with instanceof before any cast to MainActivity, whose tab bar, pager and fragment
     * list the key handler drives.
     */
    private Context mContext;

    /**
     * Scratch values rewritten for each card in convert; top and bottom stay 0 for every card.
     */
    private int paddingLeft = 0;
    private int paddingRight = 0;
    private int paddingTop = 0;
    private int paddingBottom = 0;
    private VerticalGridView mHomeRecycler;
    /**
     * Shared by every card and row this provider binds. It is set after one shake during a burst
     * of fast repeats, so a held key shakes only once.
     */
    private boolean isLongPress = false;
    /**
     * Time of the previous edge press, read back from the image view's tag.
     */
    private long clickTime = 0;
    private Handler handler = new Handler();

    /**
     * Needs the screen context; MainActivity-specific key handling is skipped for any other
     * context.
     */
    public Home4Item(Context context, VerticalGridView homeRecycler) {
        mContext = context;
        mHomeRecycler = homeRecycler;
    }


    /**
     * Rebuilds the whole row on every bind, because the grid's children are removed first. Calling
     * it again for a recycled holder therefore never leaves stale cards.
     */
    @Override
    public void convert(BaseViewHolder baseViewHolder, final ItemDataType data, final int position) {
        // Entry 0 is the header, so the card count is length minus one, capped at four below.
        // Example: six entries give five, capped to four.
        int ii = data.mItemDataArray.length() - 1;

        //获取总宽度
        int recyclerViewWidth = SystemUtils.getScreenWidth(mContext) - SystemUtils.dp2px(mContext, 20 + 30 + 30);
        final int maxResource = 4;
        if (ii > maxResource) {
            ii = maxResource;
        }

        //总宽度-边距
        recyclerViewWidth = recyclerViewWidth - SystemUtils.dp2px(mContext, 4);
        //单个的宽度
        int everyColumn = recyclerViewWidth / 4;
        // Total card-column width, used only to share out the leftover gaps. Example: 1836 / 4 =
        // 459 per column, times 4 cards = 1836.
        int finalImageWidth = everyColumn * ii;

        // Header map. An empty name hides the whole title bar.
        Map<String, String> info = ItemJsonUtils.getItemMapString(data, 0);
        if (!TextUtils.isEmpty(info.get("name"))) {
            DoubleTextView doubleTextView = baseViewHolder.getView(R.id.item_title);
            baseViewHolder.getView(R.id.item_title_layout).setVisibility(View.VISIBLE);
            doubleTextView.setVisibility(View.VISIBLE);
            doubleTextView.setURText(info.get("name"));
            doubleTextView.setCNText(info.get("chinese_name"));
        } else {
            baseViewHolder.getView(R.id.item_title_layout).setVisibility(View.GONE);
        }

        if (baseViewHolder.getView(R.id.item_bottom) != null) {
            baseViewHolder.getView(R.id.item_bottom).setVisibility(View.VISIBLE);
            int height = SystemUtils.dp2px(mContext, 25);
            // Expects footHeight present as a number of dp, or "-1" for the 25dp default. Example:
            // "40" gives 40dp.
            if (!info.get("footHeight").toString().equals("-1")) {
                height = SystemUtils.dp2px(mContext, Integer.parseInt(info.get("footHeight").toString()));
            }
            ViewGroup.LayoutParams layoutParams = baseViewHolder.getView(R.id.item_bottom).getLayoutParams();
            layoutParams.height = height;
            baseViewHolder.getView(R.id.item_bottom).setLayoutParams(layoutParams);
        }

        CardFocusGridLayout home1Layout = baseViewHolder.getView(R.id.home4_gridlayout);
        home1Layout.removeAllViews();
        final int finalImageNumb = ii;
        // Card indices start at 1 to skip the header entry, so i is also the card's 1-based
        // column.
        for (int i = 1; i < ii + 1; i++) {
            final int p12Position = i;
            Map<String, String> map = ItemJsonUtils.getItemMapString(data, i);
            View view = View.inflate(mContext, R.layout.item_home4_item, null);
            RelativeLayout p12Layout = view.findViewById(R.id.home4_item_layout);
            final SimpleDraweeView simpleDraweeView = view.findViewById(R.id.home4_item_image);
            final ImageView itemBgImage = view.findViewById(R.id.image_item_bg);
            // The corner badge is loaded only when both keys are present and the position is "0".
            // Otherwise the badge view keeps whatever the inflated layout gives it.
            if (map.get("angle_position") != null && map.get("angle_poster") != null) {
                if (TextUtils.equals(map.get("angle_position"), "0")) {
                    SimpleDraweeView imageView = view.findViewById(R.id.home4_image_corner);
                    ImageUtils.loadImage(map.get("angle_poster"), imageView);
                }
            }
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) simpleDraweeView.getLayoutParams();
            double imageWidth = recyclerViewWidth;
            // Card width and height use a 2:1 aspect ratio. Example: 1836 / 4.15 = 442.4,
            // truncated to 442 wide and 221 high.
            layoutParams.width = (int) (imageWidth / 4.15);
            layoutParams.height = layoutParams.width / 2;
            simpleDraweeView.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams layoutParams1 = itemBgImage.getLayoutParams();
            // The background image is 6px larger each way, so the focus drawable shows as a frame
            // around the poster.
            layoutParams1.width = layoutParams.width + 6;
            layoutParams1.height = layoutParams.height + 6;
            itemBgImage.setLayoutParams(layoutParams1);
            ImageUtils.loadImage(map.get("img_default"), simpleDraweeView);


            // Focus shows or clears the highlight frame behind the poster.
            p12Layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        itemBgImage.setBackgroundResource(R.drawable.focuse_click_bg);
                    } else {
                        itemBgImage.setBackground(null);
                    }
                }
            });

            p12Layout.setOnClickListener(new CustomOnClickListener(map) {
                @Override
                public void onCustomClickEvent(View view) {

                }
            });


            final RelativeLayout finalP12Layout = p12Layout;
            // The key listener reads MainActivity fields, so it is attached only when the context
            // is that activity.
            if (mContext instanceof MainActivity && p12Position <= 4) {
                p12Layout.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(final View v, int keyCode, KeyEvent keyEvent) {
                        // UP on the first row (adapter position 0) moves focus to the title tab
                        // bar and reselects the current page. Returning true stops the default
                        // focus search. Any other row returns false, so focus moves normally.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            if (position == 0) { //说明是头部管理选项卡tab
                                int currentPosition = ((MainActivity) mContext).mViewPager.getCurrentItem();
                                ((MainActivity) mContext).mTitleTabbar.requestFocus();
                                ((MainActivity) mContext).mTitleTabbar.setSelectedPosition(currentPosition);
                                //这句话很很重要，在自定义控件中对于焦点事件的处理
                                return true;
                            } else {
                                return false;
                            }

                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                                && keyEvent.getAction() == KeyEvent.ACTION_DOWN
                                && p12Position == 1) {
                            // The image view's tag holds the previous press time. On the first
                            // press the tag is null, toString throws, and the catch shakes the
                            // card and clears isLongPress.
                            long timer = System.currentTimeMillis();
                            try {
                                clickTime = Long.parseLong(simpleDraweeView.getTag().toString());

                                // A second press 150 to 1000ms after the first switches to the
                                // previous page, if the index check passes. Example: presses at
                                // 0ms and 400ms change the page. A gap over 1000ms shakes again. A
                                // gap under 150ms means a held key, so it shakes only the first
                                // time.
                                if (simpleDraweeView.getTag() != null
                                        && timer - clickTime > 150
                                        && timer - clickTime < 1000
                                        && ((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() - 1 < ((MainActivity) mContext).mFragmentList.size()) {
                                    isLongPress = false;
                                    ((MainActivity) mContext).mViewPager.setCurrentItem(((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() - 1);
                                } else if (timer - clickTime > 1000) {
                                    isLongPress = false;
                                    ShakeAnimatorUtils shakeAnimator = new ShakeAnimatorUtils();
                                    shakeAnimator.setHorizontalShakeAnimator(finalP12Layout);
                                    shakeAnimator.startHorizontalShakeAnimator();
                                } else if (!isLongPress) {
                                    isLongPress = true;
                                    ShakeAnimatorUtils shakeAnimator = new ShakeAnimatorUtils();
                                    shakeAnimator.setHorizontalShakeAnimator(finalP12Layout);
                                    shakeAnimator.startHorizontalShakeAnimator();
                                }
                            } catch (Exception e) {
                                final ShakeAnimatorUtils shakeAnimator = new ShakeAnimatorUtils();
                                shakeAnimator.setHorizontalShakeAnimator(finalP12Layout);
                                shakeAnimator.startHorizontalShakeAnimator();
                                isLongPress = false;
                            }
                            // Stamping the time even after a page switch lets the next press be
                            // measured from this one.
                            simpleDraweeView.setTag(timer);
                            // Always consumed, so focus never leaves the first card to the left.
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                                && keyEvent.getAction() == KeyEvent.ACTION_DOWN
                                && p12Position == 4) {
                            // Mirror of the LEFT case for the last card, moving to the next page.
                            // The page moves only if the next index is still inside the fragment
                            // list.
                            long timer = System.currentTimeMillis();
                            try {
                                clickTime = Long.parseLong(simpleDraweeView.getTag().toString());
                                if (simpleDraweeView.getTag() != null
                                        && timer - clickTime > 150
                                        && timer - clickTime < 1000
                                        && ((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() + 1 < ((MainActivity) mContext).mFragmentList.size()) {
                                    isLongPress = false;
                                    ((MainActivity) mContext).mViewPager.setCurrentItem(((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() + 1);
                                } else if (timer - clickTime > 1000) {
                                    isLongPress = false;
                                    ShakeAnimatorUtils shakeAnimator = new ShakeAnimatorUtils();
                                    shakeAnimator.setHorizontalShakeAnimator(finalP12Layout);
                                    shakeAnimator.startHorizontalShakeAnimator();
                                } else if (!isLongPress) {
                                    isLongPress = true;
                                    ShakeAnimatorUtils shakeAnimator = new ShakeAnimatorUtils();
                                    shakeAnimator.setHorizontalShakeAnimator(finalP12Layout);
                                    shakeAnimator.startHorizontalShakeAnimator();
                                }
                            } catch (Exception e) {
                                final ShakeAnimatorUtils shakeAnimator = new ShakeAnimatorUtils();
                                shakeAnimator.setHorizontalShakeAnimator(finalP12Layout);
                                shakeAnimator.startHorizontalShakeAnimator();
                                isLongPress = false;
                            }
                            simpleDraweeView.setTag(timer);
                            return true;
                        } else {
                            return false;
                        }

                    }
                });
            }

            // Inflated with a null parent, so layout params may be missing and are created here.
            RelativeLayout.LayoutParams itemParams = (RelativeLayout.LayoutParams) p12Layout
                    .getLayoutParams();
            if (itemParams == null) {
                itemParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
            }

            // Only the first card gets the 40dp left inset. The card index never exceeds four.
            if (i == 1 || i == 5) {
                paddingLeft = SystemUtils.dp2px(mContext, 40);
            } else {
                paddingLeft = 0;
            }

            // The fourth card gets a 40dp right inset, matching the first card's left inset.
            if (i == 4) {
                paddingRight = SystemUtils.dp2px(mContext, 40);
            } else {
                // The space left after the cards is shared among the gaps, so ii - 1 is the
                // divisor. With exactly one card there is no gap, so the divisor is kept at
                // one.
                paddingRight = (SystemUtils.getScreenWidth(mContext) - SystemUtils.dp2px(mContext, 20 + 30 + 30) - finalImageWidth) / Math.max(ii - 1, 1);
            }
            // Padding separates the cards inside the grid. The poster itself keeps the size set
            // above.
            p12Layout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            //判断放入view
            if (i <= 8) {
                home1Layout.addView(view);
            }

        }
        // The layout reports visibility changes, and each card is logged under the id
        // instanceId+index.
        CustomerLinearLayout mCustomerLinearLayout = baseViewHolder.getView(R.id.itemLayout);
        mCustomerLinearLayout.setVisiableInterface(new CustomerLinearLayout.VisiableInterface() {
            @Override
            public void visiable() {
                // Uses the card count captured at bind time, so the reported count matches the
                // cards shown.
                for (int i = 1; i < finalImageNumb + 1; i++) {
                    ReportBigDataUtils.onExposureStart("HomeFragment", data.mInstanceId + "+" + i, data.mInstanceId,"","model", new HashMap<String, String>());
                }

            }

            @Override
            public void inVisiable() {
                for (int i = 1; i < finalImageNumb + 1; i++) {
                    ReportBigDataUtils.onExposureEnd("HomeFragment", data.mInstanceId + "+" + i, data.mInstanceId,"","model", new HashMap<String, String>());
                }

            }
        });
    }

    /**
     * A whole-row click does nothing. Clicks go to each card's own listener.
     */
    @Override
    public void onClick(BaseViewHolder baseViewHolder, ItemDataType itemDataType, int i) {

    }

    /**
     * Returning false leaves a long press unconsumed.
     */
    @Override
    public boolean onLongClick(BaseViewHolder baseViewHolder, ItemDataType itemDataType, int i) {
        return false;
    }
}
