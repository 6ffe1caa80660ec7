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
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.annotation.ItemProviderTag;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.facebook.drawee.view.SimpleDraweeView;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.selfview.CardFocusGridLayout;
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
 * 适配图片(3)
 */
@ItemProviderTag(layout = R.layout.item_home6, viewType = 6)
public class Home6Item extends BaseItemProvider<ItemDataType, BaseViewHolder> {
    /**
     * Used for dp and screen-size conversions and for inflating card views; it is also checked
     * against MainActivity before key handling is attached, because the handlers cast it to reach
     * that activity's pager and tab bar.
     */
    private Context mContext;
    private VerticalGridView mHomeRecycler;

    public Home6Item(Context context, VerticalGridView recyclerView) {
        mContext = context;
        mHomeRecycler = recyclerView;
    }


    /**
     * Binds one row of up to three wide posters: entry 0 of mItemDataArray supplies the row title
     * and bottom gap, and entries 1 to 3 each become one card in the grid.
     */
    @Override
    public void convert(BaseViewHolder helper, ItemDataType data, int position) {
        // Width available to the row: the full screen minus 80 dp, matching the 40 dp left padding
        // on the first card and the 40 dp right padding on the third.
        int screenWidth = SystemUtils.getScreenWidth(mContext) - SystemUtils.dp2px(mContext, 80);
        // The first array entry is the title, so the card count is the length minus one, capped at
        // three. For example, an array of 5 entries gives 4, which is cut to 3.
        int arrayLength = data.mItemDataArray.length() - 1;
        if (arrayLength > 3) {
            arrayLength = 3;
        }
        int imageNumb = arrayLength;
        // Subtracts the 5 dp gaps between cards. With density 2 on a 1920 px screen, screenWidth
        // is 1920 - 160 = 1760 and three cards give v3Width = 1760 - 10 * 2 = 1740.
        int v3Width = screenWidth - SystemUtils.dp2px(mContext, 5) * (imageNumb - 1);
        // Integer division first, so with v3Width 1740 and three cards this is 580 * 3 = 1740;
        // with a width not divisible by 3 a few pixels are dropped.
        int allImageWidth = v3Width / 3 * imageNumb;
        // Entry 0 carries the row-level fields read here: name, chinese_name and footHeight.
        Map<String, String> titleMap = ItemJsonUtils.getItemMapString(data, 0);
        // With no name the whole title layout is hidden, so the row starts directly with the
        // posters.
        if (!TextUtils.isEmpty(titleMap.get("name"))) {
            DoubleTextView homeTitle = helper.getView(R.id.item_title);
            helper.getView(R.id.item_title_layout).setVisibility(View.VISIBLE);
            homeTitle.setVisibility(View.VISIBLE);
            homeTitle.setURText(titleMap.get("name"));
            homeTitle.setCNText(titleMap.get("chinese_name"));
        } else {
            helper.getView(R.id.item_title_layout).setVisibility(View.GONE);
        }
        // The spacer below the row is only sized when the layout contains it.
        if (helper.getView(R.id.item_bottom) != null) {//空白处理
            helper.getView(R.id.item_bottom).setVisibility(View.VISIBLE);
            int normalMargin = SystemUtils.dp2px(mContext, 25);
            int marginBt;
            // A footHeight of "-1" selects the default 25 dp gap; any other value is parsed as an
            // integer number of dp, so "10" gives dp2px(10).
            if (!titleMap.get("footHeight").toString().equals("-1")) {
                marginBt = SystemUtils.dp2px(mContext, Integer.parseInt(titleMap.get("footHeight").toString()));
            } else {
                marginBt = normalMargin;
            }
            ViewGroup.LayoutParams blank_frameLayout1 = helper.getView(R.id.item_bottom).getLayoutParams();
            blank_frameLayout1.height = marginBt;
            helper.getView(R.id.item_bottom).setLayoutParams(blank_frameLayout1);
        }

        CardFocusGridLayout mHome6Layout = helper.getView(R.id.home6_gridlayout);
        // Holders are recycled, so old cards are cleared first; otherwise each rebind would append
        // another set of cards to the grid.
        mHome6Layout.removeAllViews();
        // Loop index i runs from 1 so it matches the data entry index and the card's position in
        // the row (1 = leftmost, 3 = rightmost).
        for (int i = 1; i < imageNumb + 1; i++) {
            Map<String, String> imageMap = ItemJsonUtils.getItemMapString(data, i);
            //主页推荐海报
            RelativeLayout home6ImageLayout;
            // Each card is inflated fresh with no parent, then added to the grid at the end of the
            // iteration.
            View home6View = View.inflate(mContext, R.layout.item_home6_item, null);
            home6ImageLayout = home6View.findViewById(R.id.home6_item_layout);
            SimpleDraweeView home6Image = home6View.findViewById(R.id.home6_item_image);
            ImageView home6BorderImage = home6View.findViewById(R.id.image_item_bg);
            // The corner badge is loaded only when both fields exist and the position is "0";
            // otherwise the corner view keeps whatever the layout gives it.
            if (imageMap.get("angle_position") != null && imageMap.get("angle_poster") != null) {
                if (imageMap.get("angle_position").equals("0")) {
                    SimpleDraweeView home6Corner = home6View.findViewById(R.id.home6_image_corner);
                    ImageUtils.loadImage(imageMap.get("angle_poster"), home6Corner);
                }
            }
            //分多集海报布局
            RelativeLayout setLayout = home6View.findViewById(R.id.set_number);
            URTextView setUrTextView = home6View.findViewById(R.id.all_number_ur);
            RelativeLayout setNumberLayout = home6View.findViewById(R.id.unfinished);
            TextView setNumberStatus = home6View.findViewById(R.id.with_new);
            TextView setNumber = home6View.findViewById(R.id.all_number);
            int showNumber;
            // The episode badge appears only for a total episode count that is present, not "1"
            // and not empty; single-episode items hide it.
            if (imageMap.get("video_all_index") != null &&
                    (!imageMap.get("video_all_index").equals("1"))&&
                    (!imageMap.get("video_all_index").equals(""))) {
                setLayout.setVisibility(View.VISIBLE);
                showNumber = Integer.parseInt(imageMap.get("video_all_index"));
                String abc1 = imageMap.get("video_new_index");
                int abc2 = Integer.parseInt(abc1) + 1;
                // When the newest index plus one equals the total, the series is treated as
                // complete and the URTextView label is shown. Example: total 20, newest 19 gives
                // 20 == 20, so that label is shown; newest 11 shows "20" with "12" instead.
                if (abc2 == showNumber) {
                    setUrTextView.setVisibility(View.VISIBLE);
                    setNumberLayout.setVisibility(View.GONE);
                } else {
                    setUrTextView.setVisibility(View.GONE);
                    setNumberLayout.setVisibility(View.VISIBLE);
                    setNumber.setText(imageMap.get("video_all_index"));
                    String aa = imageMap.get("video_new_index");
                    int s = Integer.parseInt(aa) + 1;
                    setNumberStatus.setText(String.valueOf(s));
                }
            } else {
                setLayout.setVisibility(View.GONE);
            }


            // The cast relies on the image's parent in item_home6_item being a FrameLayout.
            FrameLayout.LayoutParams item_lp = (FrameLayout.LayoutParams) home6Image.getLayoutParams();
            //约为可用宽度的三分之一，宽高比2:1
            double v31imageWidth = v3Width / 3.1;
            item_lp.width = (int) v31imageWidth;

            item_lp.height = item_lp.width / 2;
            home6Image.setLayoutParams(item_lp);

            ViewGroup.LayoutParams ms_setLayout = home6BorderImage.getLayoutParams();
            // The border view is 6 px larger than the image in each dimension, so with the example
            // above it is 567 by 286.
            ms_setLayout.width = item_lp.width + 6;
            ms_setLayout.height = item_lp.height + 6;
            home6BorderImage.setLayoutParams(ms_setLayout);
            ImageUtils.loadImage(imageMap.get("img_default"), home6Image);
            // Focus shows the highlight drawable on the border view and clears it on focus loss,
            // so only the focused card is outlined.
            home6ImageLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        home6BorderImage.setBackgroundResource(R.drawable.focuse_click_bg);
                    } else {
                        home6BorderImage.setBackground(null);
                    }
                }
            });

            // The override's body is empty, so any click behavior comes only from what
            // CustomOnClickListener does with imageMap.
            home6ImageLayout.setOnClickListener(new CustomOnClickListener(imageMap) {
                @Override
                public void onCustomClickEvent(View view) {
                }
            });
            // A final reference to the same layout as home6ImageLayout, used as the target of the
            // shake animation inside the key listener.
            final RelativeLayout home6_item_layout = home6View.findViewById(R.id.home6_item_layout);
            final int finalI = i;
            if (mContext instanceof MainActivity) {
                if (finalI <= 3) {
                    home6ImageLayout.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            // DPAD_UP is handled only on the first adapter position. There it
                            // moves focus to the title tab bar and selects the tab of the current
                            // pager page; on other rows it returns false, so normal focus search
                            // moves up.
                            if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                                if (position == 0) {
                                    int currentItem = ((MainActivity) mContext).mViewPager.getCurrentItem();
                                    ((MainActivity) mContext).mTitleTabbar.requestFocus();
                                    ((MainActivity) mContext).mTitleTabbar.setSelectedPosition(currentItem);

                                    return true;
                                }
                                return false;
                            }
                            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                                // Only the leftmost card handles DPAD_LEFT, because there is no
                                // card further left to move to.
                                if (finalI == 1) {
                                    long currentTimeMillis = System.currentTimeMillis();
                                    try {
                                        // The image's tag holds the time of the previous left or
                                        // right press on this card. On the first press the tag is
                                        // null, so toString throws and the catch branch shakes the
                                        // card instead.
                                        clickTime = Long.parseLong(home6Image.getTag().toString());
                                        // A second press between 150 and 1000 ms after the
                                        // previous one switches the pager to the previous page
                                        // when the fragment-list size check passes. For example,
                                        // presses at t=0 and t=400 ms shake first and then switch.
                                        if (home6Image.getTag() != null && currentTimeMillis - clickTime > 150
                                                && currentTimeMillis - clickTime < 1000
                                                && ((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() - 1 < ((MainActivity) mContext).mFragmentList.size()) {
                                            isLongPress = false;
                                            ((MainActivity) mContext).mViewPager.setCurrentItem(((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() - 1);
                                        } else if (currentTimeMillis - clickTime > 1000) {
                                            isLongPress = false;
                                            ShakeAnimatorUtils shakeAnimatorUtils = new ShakeAnimatorUtils();
                                            shakeAnimatorUtils.setHorizontalShakeAnimator(home6_item_layout);
                                            shakeAnimatorUtils.startHorizontalShakeAnimator();
                                        } else {
                                            if (!isLongPress) {
                                                isLongPress = true;
                                                ShakeAnimatorUtils shakeAnimatorUtils = new ShakeAnimatorUtils();
                                                shakeAnimatorUtils.setHorizontalShakeAnimator(home6_item_layout);
                                                shakeAnimatorUtils.startHorizontalShakeAnimator();
                                            }
                                        }
                                    } catch (Exception e) {
                                        ShakeAnimatorUtils shakeAnimatorUtils = new ShakeAnimatorUtils();
                                        shakeAnimatorUtils.setHorizontalShakeAnimator(home6_item_layout);
                                        shakeAnimatorUtils.startHorizontalShakeAnimator();
                                        isLongPress = false;
                                    }
                                    // The current time is stored as a Long tag on every handled
                                    // press, including when an exception was caught, so the next
                                    // press measures from this one.
                                    home6Image.setTag(currentTimeMillis);
                                    return true;
                                }
                            }
                            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                                // The rightmost card handles DPAD_RIGHT with the same timing
                                // rules, but it moves to the next page only while currentPosition
                                // + 1 is below the fragment count.
                                if (finalI == 3) {
                                    long currentTimeMillis = System.currentTimeMillis();
                                    try {
                                        clickTime = Long.parseLong(home6Image.getTag().toString());
                                        if (home6Image.getTag() != null && currentTimeMillis - clickTime > 150
                                                && currentTimeMillis - clickTime < 1000
                                                && ((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() + 1 < ((MainActivity) mContext).mFragmentList.size()) {//点击之后有间隔后执行
                                            isLongPress = false;
                                            ((MainActivity) mContext).mViewPager.setCurrentItem(((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() + 1);
                                        } else if (currentTimeMillis - clickTime > 1000) {
                                            isLongPress = false;
                                            ShakeAnimatorUtils shakeAnimatorUtils = new ShakeAnimatorUtils();
                                            shakeAnimatorUtils.setHorizontalShakeAnimator(home6_item_layout);
                                            shakeAnimatorUtils.startHorizontalShakeAnimator();
                                        } else {
                                            if (!isLongPress) {
                                                isLongPress = true;
                                                ShakeAnimatorUtils shakeAnimatorUtils = new ShakeAnimatorUtils();
                                                shakeAnimatorUtils.setHorizontalShakeAnimator(home6_item_layout);
                                                shakeAnimatorUtils.startHorizontalShakeAnimator();
                                            }
                                        }
                                    } catch (Exception e) {
                                        ShakeAnimatorUtils shakeAnimatorUtils = new ShakeAnimatorUtils();
                                        shakeAnimatorUtils.setHorizontalShakeAnimator(home6_item_layout);
                                        shakeAnimatorUtils.startHorizontalShakeAnimator();
                                        isLongPress = false;
                                    }
                                    home6Image.setTag(currentTimeMillis);
                                    return true;
                                }
                            }
                            // Keys not consumed above return false so the grid's default
                            // navigation still runs.
                            return false;
                        }
                    });
                }
            }

            RelativeLayout.LayoutParams item_param = (RelativeLayout.LayoutParams) home6ImageLayout.getLayoutParams();
            if (item_param == null) {
                item_param = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            //添加间距
            if (i == 1) {
                paddingLeft = SystemUtils.dp2px(mContext, 40);
            } else {
                paddingLeft = 0;
            }
            // The last card gets 40 dp on the right. Other cards get the leftover width divided by
            // the number of gaps; in the example this is (1760 - 1740) / 2 = 10 px.
            if (i == 3) {
                paddingRight = SystemUtils.dp2px(mContext, 40);
            } else {
                // With a single card the divisor would be zero, so 0 is used instead.
                paddingRight = imageNumb > 1 ? (SystemUtils.getScreenWidth(mContext) - SystemUtils.dp2px(mContext, 80) - allImageWidth) / (imageNumb - 1) : 0;
            }
            if (i <= 3) {
                paddingBottom = SystemUtils.dp2px(mContext, 15);
                home6ImageLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                mHome6Layout.addView(home6View);
            }
        }
        // A final copy is needed because the anonymous callbacks below capture it.
        final int finalImageNumb = imageNumb;
        CustomerLinearLayout mCustLayout = helper.getView(R.id.itemLayout);
        // The row reports exposure start and end for each card when CustomerLinearLayout signals
        // that it became visible or hidden.
        mCustLayout.setVisiableInterface(new CustomerLinearLayout.VisiableInterface() {
            @Override
            public void visiable() {
               // Each card is reported as the instance id plus "+" and its index, so instance
               // "abc" with three cards reports "abc+1", "abc+2" and "abc+3".
               for(int i = 1;i<finalImageNumb+1;i++){
                   ReportBigDataUtils.onExposureStart("HomeFragment",data.mInstanceId+"+"+i,data.mInstanceId,"","model",new HashMap<String, String>());
               }
            }

            @Override
            public void inVisiable() {
                for(int i = 1;i<finalImageNumb+1;i++){
                    ReportBigDataUtils.onExposureEnd("HomeFragment",data.mInstanceId+"+"+i,data.mInstanceId,"","model",new HashMap<String, String>());
                }
            }
        });


    }

    /**
     * Padding values are instance fields shared by every row this provider binds; they are
     * reassigned for each card before use, and paddingTop stays 0 in this code.
     */
    private int paddingLeft = 0;
    private int paddingRight = 0;
    private int paddingTop = 0;
    private int paddingBottom = 0;
    /**
     * clickTime is shared across all cards and rows; it is overwritten from the tag before each
     * comparison, so only the per-card tag carries the timing.
     */
    private long clickTime = 0;
    private Handler handler;
    /**
     * Shared flag that limits rapid repeated presses to a single shake; each branch other than the
     * under-150 ms one resets it to false.
     */
    private boolean isLongPress = false;


    {
        handler = new Handler();
    }

    @Override
    public void onClick(BaseViewHolder helper, ItemDataType data, int position) {

    }


    /**
     * Returning false leaves long-press events unconsumed by this provider.
     */
    @Override
    public boolean onLongClick(BaseViewHolder helper, ItemDataType data, int position) {
        return false;
    }

}
