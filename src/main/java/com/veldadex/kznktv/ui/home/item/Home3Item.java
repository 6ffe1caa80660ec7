/*
 * Binds one home-screen row of up to four image cards for a TV-style interface, laid out in a
 * focus-aware grid. The row's data array holds a header entry at index 0, with the title and
 * bottom spacing, and card entries after it. convert reads each entry through ItemJsonUtils,
 * inflates a card view, sizes it from the screen width, and wires focus, click, key and exposure
 * callbacks. Key handling on the edge cards turns pages of MainActivity's view pager or shakes the
 * card. It compares against a press time stored in the card image's tag and a long-press flag
 * shared by every card this provider binds.
 */
package com.veldadex.kznktv.ui.home.item;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.annotation.ItemProviderTag;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.facebook.drawee.view.SimpleDraweeView;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.selfview.CardFocusGridLayout;
import com.veldadex.kznktv.selfview.CardFocusLinearLayout;
import com.veldadex.kznktv.selfview.CustomerLinearLayout;
import com.veldadex.kznktv.selfview.DoubleTextView;
import com.veldadex.kznktv.selfview.URTextView;
import com.veldadex.kznktv.statistics.ReportBigDataUtils;
import com.veldadex.kznktv.ui.home.MainActivity;
import com.veldadex.kznktv.ui.home.clickevent.CustomOnClickListener;
import com.veldadex.kznktv.utils.ImageUtils;
import com.veldadex.kznktv.utils.ShakeAnimatorUtils;
import com.veldadex.kznktv.utils.SystemUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Registered as view type 3 with layout item_home3; one instance serves every row of that type, so
 * its fields are shared across all bound rows and cards.
 */
@ItemProviderTag(viewType = 3,layout = R.layout.item_home3)
public class Home3Item extends BaseItemProvider<ItemDataType, BaseViewHolder> {

    /**
     * Used for dp conversion and inflation and, when it is a MainActivity, for reaching the pager,
     * tab bar and fragment list.
     */
    private Context mContext;
    /**
     * Scratch values recomputed for each card just before setPadding; top and bottom stay 0.
     */
    private int paddingLeft = 0, paddingRight = 0, paddingTop = 0, paddingBottom = 0;
    /**
     * Set by the first shake of a rapid key repeat so later repeats do not shake again; any slower
     * press or a failed tag read clears it.
     */
    private boolean isLongPress = false;
    private RecyclerView mHomeRecycler;
    //记录上一次的点击时间
    private long clickTime = 0;
    private Handler handler = new Handler();

    public Home3Item(Context context, RecyclerView mHomeRecycler) {
        this.mContext = context;
        this.mHomeRecycler = mHomeRecycler;
    }


    /**
     * Rebuilds the whole card grid on every bind. It derives the card count and sizes from the
     * screen width, fills the header, then inflates one card per entry 1..imageCount. Card data
     * comes from ItemJsonUtils.getItemMapString with the entry index. position is the row's
     * adapter position and is used only to decide whether Up leaves for the tab bar.
     */
    @Override
    public void convert(BaseViewHolder baseViewHolder, final ItemDataType item, final int position) {

        // Usable row width is the screen width minus 80dp; for example, 1920px at density 1 gives
        // 1840px.
        final int padding = SystemUtils.getScreenWidth(mContext) - SystemUtils.dp2px(mContext, 80);
        final int imageCount;
        /**
         * 获取可用图片的数量
         */
        if (item.mItemDataArray.length() - 1 > 4) {
            imageCount = 4;
        } else {
            imageCount = item.mItemDataArray.length() - 1;
        }
        /**
         * 计算间隔时所用的数量
         */
        int temp;
        // A quarter of the width minus 5dp is the slot for one card, and mPaddingTemp is what all
        // cards occupy; the rest is spare space split into gaps below. At 1840px the slot is
        // (1840-5)/4 = 458, and four cards occupy 1832.
        temp = padding - SystemUtils.dp2px(mContext, 5);
        temp = temp / 4;
        int mPaddingTemp = temp * imageCount;

        /**
         * 处理HomeFragment首页Item的标题
         * 初始化item的标题
         */
        Map<String, String> map = ItemJsonUtils.getItemMapString(item, 0);
        // An empty or missing name hides the whole title strip; a chinese_name alone does not keep
        // it visible.
        if (!TextUtils.isEmpty(map.get("name"))) {
            final DoubleTextView mTitle = baseViewHolder.getView(R.id.item_title);
            baseViewHolder.getView(R.id.item_title_layout).setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setURText(map.get("name"));
            mTitle.setCNText(map.get("chinese_name"));
        } else {
            baseViewHolder.getView(R.id.item_title_layout).setVisibility(View.GONE);
        }

        /**
         * 对每个Item的底部距离做一个初始化配置
         * 默认参数为25dp
         */
        if (baseViewHolder.getView(R.id.item_bottom) != null) {
            baseViewHolder.getView(R.id.item_bottom).setVisibility(View.VISIBLE);
            // The bottom spacer is optional in the layout. The header's footHeight is in dp and
            // "-1" keeps the 25dp default. The key must be present and numeric, or toString or
            // parseInt throws.
            int footHeight = SystemUtils.dp2px(mContext, 25);
            String footDistance = map.get("footHeight").toString();
            if (!footDistance.equals("-1")) {
                footHeight = SystemUtils.dp2px(mContext, Integer.parseInt(map.get("footHeight").toString()));
            }
            ViewGroup.LayoutParams params = baseViewHolder.getView(R.id.item_bottom).getLayoutParams();
            params.height = footHeight;
            baseViewHolder.getView(R.id.item_bottom).setLayoutParams(params);
        }
        final CardFocusGridLayout grid = baseViewHolder.getView(R.id.home3_gridlayout);
        // The holder is recycled, so cards from the previous bind are removed first; without this,
        // cards would pile up on every rebind.
        grid.removeAllViews();
        for (int i = 1; i < imageCount + 1; i++) {
            //通过position和i判断Map中的数据
            final int position1 = i;
            // These final copies let the listeners below capture the card index and its data.
            final Map<String, String> map1 = ItemJsonUtils.getItemMapString(item, position1);
            View view = View.inflate(mContext, R.layout.item_home3_item, null);
            final RelativeLayout homeItemLayout = (RelativeLayout) view.findViewById(R.id.home3_item_layout);
            final SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.home3_item_image);
            final DoubleTextView unfocus = (DoubleTextView) view.findViewById(R.id.home3_unfocus_title);
            final DoubleTextView focus = (DoubleTextView) view.findViewById(R.id.home3_focus_title);
            final CardFocusLinearLayout mMore = (CardFocusLinearLayout) view.findViewById(R.id.home3_item_more);
            final ImageView done_back = (ImageView) view.findViewById(R.id.image_item_bg);

            // A corner badge is loaded only when both keys exist and angle_position is "0"; other
            // positions leave the corner view as inflated.
            if (map1.get("angle_position") != null && map1.get("angle_poster") != null) {
                if (map1.get("angle_position").equals("0")) {
                    SimpleDraweeView corner = (SimpleDraweeView) view.findViewById(R.id.home3_image_corner);
                    ImageUtils.loadImage(map1.get("angle_poster"), corner);
                }
            }
            /**
             *
             * Home3数字展示
             */

            RelativeLayout mSetNumber = (RelativeLayout) view.findViewById(R.id.set_number);
            URTextView mSetNumberImage = (URTextView) view.findViewById(R.id.all_number_ur);
            RelativeLayout unfinished_image = (RelativeLayout) view.findViewById(R.id.unfinished);
            TextView mSetWithNew = (TextView) view.findViewById(R.id.with_new);
            TextView mSetAllNumber = (TextView) view.findViewById(R.id.all_number);

            // The episode badge is hidden when the total is missing, empty or "1". The new index
            // is zero-based, so adding 1 gives the latest episode number. When it equals the
            // total, the finished badge shows; otherwise the latest and total numbers show, e.g.
            // total 20 with new index 9 shows 10 and 20. Both values must parse as integers.
            if (map1.get("video_all_index") != null && !map1.get("video_all_index").equals("1") && !map1.get("video_all_index").equals("")) {
                mSetNumber.setVisibility(View.VISIBLE);
                int video_all_index = Integer.parseInt(map1.get("video_all_index"));
                int video_new_index = Integer.parseInt(map1.get("video_new_index")) + 1;
                if (video_new_index == video_all_index) {
                    mSetNumberImage.setVisibility(View.VISIBLE);
                    unfinished_image.setVisibility(View.GONE);
                } else {
                    mSetNumberImage.setVisibility(View.GONE);
                    unfinished_image.setVisibility(View.VISIBLE);
                    mSetAllNumber.setText(map1.get("video_all_index"));
                    mSetWithNew.setText(String.valueOf(video_new_index));
                }
            } else {
                mSetNumber.setVisibility(View.GONE);
            }

            ViewGroup.LayoutParams params = image.getLayoutParams();
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) params;
            // The image is (width - 5dp)/4.11 wide with a 2:1 ratio, slightly under the 458 slot;
            // at 1840px that is 446x223.
            int imageWigth = (int) ((padding - SystemUtils.dp2px(mContext, 5)) / 4.11);
            int imageHeight = imageWigth / 2;
            param.width = imageWigth;
            param.height = imageHeight;
            image.setLayoutParams(params);

            //设置图片背景的宽度
            ViewGroup.LayoutParams background = done_back.getLayoutParams();
            // The focus frame is 6px larger each way, so it shows 3px around the image when
            // focused.
            background.width = imageWigth + 6;
            background.height = imageHeight + 6;
            done_back.setLayoutParams(background);

            // Both title views get the same text; the focus listener decides which one is visible.
            unfocus.setURText(map1.get("name"));
            unfocus.setCNText(map1.get("chinese_name"));
            focus.setURText(map1.get("name"));
            focus.setCNText(map1.get("chinese_name"));
            ImageUtils.loadImage(map1.get("img_default"), image);

            /**
             * 设置焦点变化事件
             */
            homeItemLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // Gaining focus swaps in the focus frame and hides the unfocused title. When
                    // the more tile is visible, only its background changes; otherwise the focused
                    // title shows unless both names are empty.
                    if (b) {
                        done_back.setBackgroundResource(R.drawable.focuse_click_bg);

                        if (mMore.getVisibility() == View.VISIBLE) {
                            mMore.setBackgroundResource(R.drawable.round_my__line_bg);
                        } else {
                            if ((map1.get("name") == null || map1.get("name").equals("")) &&
                                    (map1.get("chinese_name") == null || map1.get("chinese_name").equals(""))) {
                                focus.setVisibility(View.GONE);
                            } else {
                                focus.setVisibility(View.VISIBLE);
                            }
                        }
                        unfocus.setVisibility(View.GONE);
                    } else {
                        // Losing focus reverses this: the frame is cleared, the more tile gets its
                        // normal background or the focused title is hidden, and the unfocused
                        // title shows again.
                        done_back.setBackground(null);
                        if (mMore.getVisibility() == View.VISIBLE) {
                            mMore.setBackgroundResource(R.drawable.round_my_bg);
                        } else {
                            focus.setVisibility(View.GONE);
                        }
                        unfocus.setVisibility(View.VISIBLE);
                    }
                }
            });

            /**
             * 图片的点击事件
             */
            homeItemLayout.setOnClickListener(new CustomOnClickListener(map1) {
                // The card's data map goes to CustomOnClickListener; this override adds no
                // handling of its own.
                @Override
                public void onCustomClickEvent(View v) {
                }
            });
            /**
             * 添加按键事件，用来处理左右切换页面
             */
            if (mContext instanceof MainActivity) {
                // Key handling needs MainActivity's pager, tab bar and fragment list, so it is
                // attached only when the context is that activity.
                if (i <= 4) {
                    homeItemLayout.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            /**
                             * 处理第一个和最后一个Item的上下左右键移动焦点的时间
                             */
                            if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                                // Up on any card of the row at adapter position 0 moves focus to
                                // the tab bar and selects the tab of the current page. Elsewhere
                                // it returns false, so normal focus search moves focus.
                                if (position == 0) {
                                    int mCurrent = ((MainActivity) mContext).mViewPager.getCurrentItem();
                                    ((MainActivity) mContext).mTitleTabbar.requestFocus();
                                    ((MainActivity) mContext).mTitleTabbar.setSelectedPosition(mCurrent);
                                    return true;
                                }
                                return false;
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN && position1 == 1) {
                                // Left on the first card is always consumed, so focus never leaves
                                // the row that way. The gap since the previous press picks the
                                // action: 150–1000 ms with the bounds check passing turns to the
                                // previous page, and over 1000 ms shakes the card. Anything else,
                                // such as a repeat under 150 ms, shakes only if isLongPress was
                                // clear and then sets it. Example: presses at 0 and 400 ms shake,
                                // then turn the page; a held key repeating every 50 ms shakes
                                // once.
                                long beforeTime = System.currentTimeMillis();
                                try {
                                    // On the first press the tag is null, so getTag().toString()
                                    // throws and the catch shakes the card. The tag is written
                                    // afterwards, so the next press has a time to compare against.
                                    clickTime = Long.parseLong(image.getTag().toString());
                                    if (image.getTag() != null && beforeTime - clickTime > 150 && beforeTime - clickTime < 1000
                                            && ((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() - 1 < ((MainActivity) mContext).mFragmentList.size()) {
                                        isLongPress = false;
                                        ((MainActivity) mContext).mViewPager.setCurrentItem(((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() - 1);
                                    } else if (beforeTime - clickTime > 1000) {
                                        isLongPress = false;
                                        ShakeAnimatorUtils mShakeAnimatorUtils = new ShakeAnimatorUtils();
                                        mShakeAnimatorUtils.setHorizontalShakeAnimator(homeItemLayout);
                                        mShakeAnimatorUtils.startHorizontalShakeAnimator();
                                    } else {
                                        if (!isLongPress) {
                                            isLongPress = true;
                                            ShakeAnimatorUtils mShakeAnimatorUtils = new ShakeAnimatorUtils();
                                            mShakeAnimatorUtils.setHorizontalShakeAnimator(homeItemLayout);
                                            mShakeAnimatorUtils.startHorizontalShakeAnimator();
                                        }
                                    }
                                } catch (Exception e) {
                                    ShakeAnimatorUtils mShakeAnimatorUtils = new ShakeAnimatorUtils();
                                    mShakeAnimatorUtils.setHorizontalShakeAnimator(homeItemLayout);
                                    mShakeAnimatorUtils.startHorizontalShakeAnimator();
                                    isLongPress = false;
                                }
                                // The time is stored on every press, so the gap is always measured
                                // from the previous press on this same card.
                                image.setTag(beforeTime);
                                return true;
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN && position1 == 4) {
                                // Right on the fourth card mirrors the Left branch but turns to
                                // the next page; the +1 < size check keeps the pager in range.
                                // Rows with fewer than four cards have no card 4, so Right is not
                                // intercepted there.
                                long beforeTime = System.currentTimeMillis();
                                try {
                                    clickTime = Long.parseLong(image.getTag().toString());
                                    if (image.getTag() != null && beforeTime - clickTime > 150 && beforeTime - clickTime < 1000
                                            && ((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() + 1 < ((MainActivity) mContext).mFragmentList.size()) {
                                        isLongPress = false;
                                        ((MainActivity) mContext).mViewPager.setCurrentItem(((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() + 1);
                                    } else if (beforeTime - clickTime > 1000) {
                                        isLongPress = false;
                                        ShakeAnimatorUtils mShakeAnimatorUtils = new ShakeAnimatorUtils();
                                        mShakeAnimatorUtils.setHorizontalShakeAnimator(homeItemLayout);
                                        mShakeAnimatorUtils.startHorizontalShakeAnimator();
                                    } else {
                                        if (!isLongPress) {
                                            isLongPress = true;
                                            ShakeAnimatorUtils mShakeAnimatorUtils = new ShakeAnimatorUtils();
                                            mShakeAnimatorUtils.setHorizontalShakeAnimator(homeItemLayout);
                                            mShakeAnimatorUtils.startHorizontalShakeAnimator();
                                        }
                                    }
                                } catch (Exception e) {
                                    ShakeAnimatorUtils mShakeAnimatorUtils = new ShakeAnimatorUtils();
                                    mShakeAnimatorUtils.setHorizontalShakeAnimator(homeItemLayout);
                                    mShakeAnimatorUtils.startHorizontalShakeAnimator();
                                    isLongPress = false;
                                }
                                image.setTag(beforeTime);
                                return true;
                            }
                            // Other keys and all key-up events are left unconsumed.
                            return false;
                        }
                    });
                }
            }

            /**
             * 设置Item之间的间距
             */
            RelativeLayout.LayoutParams parim = (RelativeLayout.LayoutParams) homeItemLayout.getLayoutParams();
            // A view inflated without a parent can lack layout params, hence the WRAP_CONTENT
            // fallback.
            if (parim == null) {
                parim = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            // Edge cards get 40dp on their outer side, and inner right edges share the spare
            // width. At 1840px with 4 cards, (1840-1832)/3 = 2px. With 3 cards, (1840-1374)/2 =
            // 233px. With one card there is no division, so card 1 keeps 1840-458 = 1382px.
            if (position1 == 1 || position1 == 5) {
                paddingLeft = SystemUtils.dp2px(mContext, 40);
            } else {
                paddingLeft = 0;
            }
            if (position1 == 4) {
                paddingRight = SystemUtils.dp2px(mContext, 40);
            } else {
                paddingRight = padding - mPaddingTemp;
                if (imageCount > 1) {
                    paddingRight = paddingRight / (imageCount - 1);
                }
            }
            homeItemLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            // The more tile is sized like the image and shown only on the eighth card of a row
            // with over eight cards; otherwise it is hidden, and the focus listener checks that
            // visibility.
            if (imageCount > 8 && position1 == 8) {
                RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mMore.getLayoutParams();
                mParams.width = imageWigth;
                mParams.height = imageHeight;
                mMore.setLayoutParams(mParams);
                mMore.setVisibility(View.VISIBLE);
            } else {
                mMore.setVisibility(View.GONE);
            }
            // Cards up to the eighth are added to the grid in index order.
            if (position1 <= 8) {
                grid.addView(view);
            }
        }

        ((CustomerLinearLayout) baseViewHolder.getView(R.id.itemLayout)).setVisiableInterface(new CustomerLinearLayout.VisiableInterface() {
            // When the row layout reports becoming visible, an exposure start is reported for each
            // card. Each is keyed by the instance id, then "+", then the card number, e.g. "7+2".
            // Becoming hidden reports the matching ends, using the imageCount captured in this
            // bind.
            @Override
            public void visiable() {
                for (int i = 1; i < imageCount + 1; i++) {
                    ReportBigDataUtils.onExposureStart("HomeFragment",
                            String.valueOf(item.mInstanceId + "+" + i),
                            item.mInstanceId,
                            "",
                            "model", new HashMap<String, String>());
                }
            }

            @Override
            public void inVisiable() {
                for (int i = 1; i < imageCount + 1; i++) {
                    ReportBigDataUtils.onExposureEnd("HomeFragment",
                            String.valueOf(item.mInstanceId + "+" + i),
                            item.mInstanceId,
                            "",
                            "model", new HashMap<String, String>());
                }
            }
        });
    }

    /**
     * Row-level click does nothing; card clicks go through each card's own listener.
     */
    @Override
    public void onClick(BaseViewHolder baseViewHolder, ItemDataType itemDataType, int i) {

    }

    @Override
    public boolean onLongClick(BaseViewHolder baseViewHolder, ItemDataType itemDataType, int i) {
        // Returning false leaves long presses on the row unconsumed.
        return false;
    }
}
