/*
 * Binds one home-page row of up to six square image cards, registered as view type 7 with layout
 * item_home7. convert reads entry 0 of the row data as a header for the title texts and footer
 * height, and entries 1..n as cards, rebuilding the CardFocusGridLayout on every bind. When the
 * host is MainActivity, key listeners send D-pad UP from the first row to the title tab bar and
 * turn LEFT on the first card or RIGHT on the sixth into ViewPager page changes. That paging is
 * gated by press times kept in each image's tag and in fields shared across all rows. Per-card
 * exposure start and end events are reported when the row's CustomerLinearLayout signals a
 * visibility change.
 */
package com.veldadex.kznktv.ui.home.item;

import android.content.Context;
import android.os.Handler;
import android.support.v17.leanback.widget.VerticalGridView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.veldadex.kznktv.utils.AnimationUtils;
import com.veldadex.kznktv.utils.ImageUtils;
import com.veldadex.kznktv.utils.ShakeAnimatorUtils;
import com.veldadex.kznktv.utils.SystemUtils;

import java.util.HashMap;
import java.util.Map;

@ItemProviderTag(viewType = 7,
        layout = R.layout.item_home7)
public class Home7Item extends BaseItemProvider<ItemDataType, BaseViewHolder> {
    /**
     * Padding applied to each card's item layout. Left and right are never changed here and stay
     * 0; top and bottom are set to 35dp in the card loop.
     */
    private int paddingLeft = 0;
    private int paddingRight = 0;
    private int paddingTop = 0;
    private int paddingBottom = 0;
    private Context mContext;
    private VerticalGridView mHomeRecycler;
    private int clickNum = 0;
    /**
     * Time of the previous LEFT/RIGHT edge press, parsed back from the image tag on each press. It
     * is shared by every card and row this provider instance binds.
     */
    private long clickTime = 0;
    /**
     * Set once a quick repeat has already shaken a card, so further repeats from a held key do not
     * shake again. A paging press, a press more than 1000 ms after the last one, or a failed tag
     * read clears it. It is shared across all rows bound by this instance.
     */
    private boolean isLongPress = false;
    private Handler handler = new Handler();

    public Home7Item(Context context, VerticalGridView homeRecycler) {
        mContext = context;
        mHomeRecycler = homeRecycler;
    }

    /**
     * Runs on every bind of a recycled holder. Card views are removed and inflated anew each time,
     * so per-card state such as the image's press-time tag starts empty after each rebind.
     */
    @Override
    public void convert(BaseViewHolder helper, final ItemDataType data, int position) {

        int screenWidth = SystemUtils.getScreenWidth(mContext) - SystemUtils.dp2px(mContext, 80);//屏幕宽度-两边边距
        // Entry 0 is the header, so the card count is the array length minus one. An array with
        // one entry gives 0 and an empty one gives -1; in both cases the card loop adds nothing.
        int imageNumb = data.mItemDataArray.length() - 1;
        int marginrightLeft = SystemUtils.dp2px(mContext, 140);//左右留出部分
        int marginR = SystemUtils.dp2px(mContext, 20);//margin需要
        // Six equal squares plus five 20dp gaps fill the width left after the 140dp side reserve.
        // For example, if dp2px were 1:1 on a 1920 px screen, (1840 - 140 - 100) / 6 = 266 px. The
        // divisor stays 6 even when fewer cards exist, so short rows keep the same card size.
        int imageWidth = (screenWidth-marginrightLeft-marginR*5)/6;
        if (imageNumb > 6) {
            imageNumb = 6;
        }
        Map<String, String> jsonMap = ItemJsonUtils.getItemMapString(data, 0);
        // An empty or missing name hides the whole title layout; otherwise both name and
        // chinese_name from entry 0 are shown.
        if (!TextUtils.isEmpty(jsonMap.get("name"))) {
            DoubleTextView text = helper.getView(R.id.item_title);
            helper.getView(R.id.item_title_layout).setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);
            text.setURText(jsonMap.get("name"));
            text.setCNText(jsonMap.get("chinese_name"));
        } else {
            helper.getView(R.id.item_title_layout).setVisibility(View.GONE);
        }
        if (helper.getView(R.id.item_bottom) != null) {
            helper.getView(R.id.item_bottom).setVisibility(View.VISIBLE);
            int footerHeight = 0;
            int defaultfooterHeight = SystemUtils.dp2px(mContext, 25);
            // footHeight must be present in the header map as integer text. "-1" selects the 25dp
            // default, and any other value is read as dp, so "40" gives dp2px(40).
            if (!jsonMap.get("footHeight").toString().equals("-1")) {
                footerHeight = SystemUtils.dp2px(mContext, Integer.parseInt((jsonMap.get("footHeight").toString())));
            } else {
                footerHeight = defaultfooterHeight;
            }
            ViewGroup.LayoutParams params = helper.getView(R.id.item_bottom).getLayoutParams();
            params.height = footerHeight;
            helper.getView(R.id.item_bottom).setLayoutParams(params);
        }

        CardFocusGridLayout gridLayout = helper.getView(R.id.home7_gridlayout);
        //复原原始状态
        gridLayout.removeAllViews();
        // Index i runs from 1 to imageNumb, matching the data entries after the header. It also
        // decides which card gets the LEFT paging handler (i == 1) and which gets the RIGHT one (i
        // == 6).
        for (int i = 1; i < imageNumb + 1; i++) {
            final Map<String, String> map = ItemJsonUtils.getItemMapString(data, i);
            View view = View.inflate(mContext,R.layout.item_home7_item,null);
            RelativeLayout item_layout = view.findViewById(R.id.home7_item_layout);
            SimpleDraweeView imageView = view.findViewById(R.id.home7_item_image);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
            // Width and height are both imageWidth, so every image is a square of the size
            // computed above.
            lp.width = imageWidth;
            lp.height = imageWidth;
            imageView.setLayoutParams(lp);
            ImageUtils.loadImage(map.get("img_default"), imageView);
            // Gaining focus scales the card to 1.2 through AnimationUtils, and losing focus scales
            // it back to 1.0.
            item_layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    int width = v.getWidth();
                    int height = SystemUtils.dp2px(mContext, 70);
                    int mWidth = v.getWidth();
                    if (hasFocus) {
                        AnimationUtils.startAnimation(v, 1.2f);
                    } else {
                        AnimationUtils.startAnimation(v, 1.0f);
                    }
                }
            });
            item_layout.setOnClickListener(new CustomOnClickListener(map) {
                @Override
                public void onCustomClickEvent(View v) {

                }
            });
            RelativeLayout home7_item_layout = view.findViewById(R.id.home7_item_layout);
            // The key handlers cast mContext to MainActivity to reach its ViewPager, tab bar and
            // fragment list, so they are attached only when the host is that activity.
            if (mContext instanceof MainActivity) {
                if (i <= 6) {
                    final int finalI = i;
                    item_layout.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            // UP is consumed only on the row at adapter position 0. There, focus
                            // jumps to the title tab bar and the tab for the ViewPager's current
                            // page is selected.
                            if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {

                                if (position == 0) {
                                    int cur = ((MainActivity) mContext).mViewPager.getCurrentItem();
                                    ((MainActivity) mContext).mTitleTabbar.requestFocus();
                                    ((MainActivity) mContext).mTitleTabbar.setSelectedPosition(cur);
                                    return true;
                                }

                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                                // The previous press time lives in this image's tag. On the first
                                // press after a bind the tag is null, toString throws, and the
                                // catch shakes the card. For example, presses at t=0 and t=400 ms
                                // shake and then page back one fragment. A held key repeating
                                // every 50 ms shakes once on its first repeat and then does
                                // nothing until a slow press resets isLongPress.
                                if (finalI == 1) {
                                    long curTime = System.currentTimeMillis();
                                    try {
                                        clickTime = Long.parseLong(imageView.getTag().toString());
                                        if (imageView.getTag() != null && curTime - clickTime > 150 && curTime - clickTime < 1000 && ((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() - 1 < ((MainActivity) mContext).mFragmentList.size()) {
                                            isLongPress = false;
                                            ((MainActivity) mContext).mViewPager.setCurrentItem(((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() - 1);
                                        } else {
                                            // A gap over 1000 ms always shakes. A gap of 150 ms or
                                            // less, a gap of exactly 1000 ms, or a timely press
                                            // that fails the page-count check falls to the branch
                                            // below and shakes only if isLongPress was still
                                            // false.
                                            if (curTime - clickTime > 1000) {
                                                isLongPress = false;
                                                ShakeAnimatorUtils animatorUtils = new ShakeAnimatorUtils();
                                                animatorUtils.setHorizontalShakeAnimator(home7_item_layout);
                                                animatorUtils.startHorizontalShakeAnimator();
                                            } else {

                                                if (!isLongPress) {
                                                    isLongPress = true;
                                                    ShakeAnimatorUtils animatorUtils = new ShakeAnimatorUtils();
                                                    animatorUtils.setHorizontalShakeAnimator(home7_item_layout);
                                                    animatorUtils.startHorizontalShakeAnimator();
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        ShakeAnimatorUtils animatorUtils = new ShakeAnimatorUtils();
                                        animatorUtils.setHorizontalShakeAnimator(home7_item_layout);
                                        animatorUtils.startHorizontalShakeAnimator();
                                        isLongPress = false;
                                    }
                                    // The tag is written after every edge press, paging or not, so
                                    // each timing check measures from the press just before it on
                                    // this card.
                                    imageView.setTag(curTime);
                                    return true;
                                }
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                                // Mirrors the LEFT handler for the sixth card. It pages forward
                                // only while currentPosition + 1 is below the fragment count, so
                                // on the last page a timely press falls to the held-key branch and
                                // shakes at most once.
                                if (finalI == 6) {
                                    long curTime = System.currentTimeMillis();
                                    try {
                                        clickTime = Long.parseLong(imageView.getTag().toString());
                                        if (imageView.getTag() != null && curTime - clickTime > 150 && curTime - clickTime < 1000 && ((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() + 1 < ((MainActivity) mContext).mFragmentList.size()) {
                                            isLongPress = false;
                                            ((MainActivity) mContext).mViewPager.setCurrentItem(((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() + 1);
                                        } else {
                                            if (curTime - clickTime > 1000) {
                                                isLongPress = false;
                                                ShakeAnimatorUtils animatorUtils = new ShakeAnimatorUtils();
                                                animatorUtils.setHorizontalShakeAnimator(home7_item_layout);
                                                animatorUtils.startHorizontalShakeAnimator();
                                            } else {

                                                if (!isLongPress) {
                                                    isLongPress = true;
                                                    ShakeAnimatorUtils animatorUtils = new ShakeAnimatorUtils();
                                                    animatorUtils.setHorizontalShakeAnimator(home7_item_layout);
                                                    animatorUtils.startHorizontalShakeAnimator();
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        ShakeAnimatorUtils animatorUtils = new ShakeAnimatorUtils();
                                        animatorUtils.setHorizontalShakeAnimator(home7_item_layout);
                                        animatorUtils.startHorizontalShakeAnimator();
                                        isLongPress = false;
                                    }
                                    imageView.setTag(curTime);
                                    return true;
                                }
                            }
                            // Other keys, UP on rows past position 0, and LEFT/RIGHT on cards with
                            // no edge role return false, leaving focus movement to the default
                            // handling.
                            return false;
                        }
                    });
                }
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) item_layout.getLayoutParams();
            if(layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            // Each card gets 35dp of padding above and below, plus the zero side padding from the
            // fields, before it is added to the grid.
            if(i<=6) {
                paddingTop = SystemUtils.dp2px(mContext, 35);
                paddingBottom = SystemUtils.dp2px(mContext, 35);
                item_layout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                gridLayout.addView(view);
            }
        }
        // Copied into a final local so the exposure callbacks can capture the capped card count.
        final int finalImageNumb = imageNumb;
        CustomerLinearLayout customerLinearLayout = helper.getView(R.id.itemLayout);
        // Each card is reported with the id instanceId + "+" + i, for example "42+1" to "42+6" for
        // instance id 42. visiable starts exposure and inVisiable ends it for the same ids, so
        // both loops must use the same range.
        customerLinearLayout.setVisiableInterface(new CustomerLinearLayout.VisiableInterface() {
            @Override
            public void visiable() {
                for (int i = 1; i < finalImageNumb +1; i++) {
                    ReportBigDataUtils.onExposureStart("HomeFragment",data.mInstanceId+"+"+i,data.mInstanceId,"","model",new HashMap<String,String>());
                }
            }

            @Override
            public void inVisiable() {
                for (int i = 1; i < finalImageNumb +1; i++) {
                    ReportBigDataUtils.onExposureEnd("HomeFragment",data.mInstanceId+"+"+i,data.mInstanceId,"","model",new HashMap<String,String>());
                }
            }
        });

    }

    @Override
    public void onClick(BaseViewHolder helper, ItemDataType data, int position) {

    }

    /**
     * Returns false, so the row does not consume a long press.
     */
    @Override
    public boolean onLongClick(BaseViewHolder helper, ItemDataType data, int position) {
        return false;
    }
}
