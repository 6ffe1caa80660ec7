/*
 * Binds a home-screen row of view type 2: a bilingual title, a footer spacer and up to two
 * side-by-side posters, each read from an entry of the row's JSON array through ItemJsonUtils.
 * convert fills views of a recycled holder, so the title, episode badge and corner image are each
 * set both ways, shown or hidden, loaded or cleared. Each poster gets a focus frame, a click
 * listener and, inside MainActivity, a D-pad key listener that sends focus from the first row to
 * the tab bar or flips the ViewPager page on a quick double press outward. Both key listeners
 * share the provider's press-timing fields, and exposure start and end are reported when the row
 * layout signals visibility changes.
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
 * Rows marked with view type 2 are bound with layout item_home2 by this provider.
 */
@ItemProviderTag(layout = R.layout.item_home2, viewType = 2)
public class Home2Item extends BaseItemProvider<ItemDataType, BaseViewHolder> {

    /**
     * Used for dp and screen-size conversion, and checked against MainActivity in convert; key
     * navigation is only wired when it is one.
     */
    private Context mContext;
    private RecyclerView mHomeRecycler;
    private int clickNum = 0;
    private Handler handler = new Handler();
    /**
     * Previous press time parsed from a poster's tag during a Left or Right press; as an instance
     * field it is written by both slots and by every row this provider binds.
     */
    private long clickTime = 0;
    /**
     * Set on the first press that comes 150 ms or less after the previous one, so a held key
     * shakes the poster once rather than on every repeat; any other outcome clears it.
     */
    private boolean isLongPress = false;


    public Home2Item(Context mContext, RecyclerView mHomeRecycler) {
        this.mContext = mContext;
        this.mHomeRecycler = mHomeRecycler;
    }

    @Override
    public void onClick(BaseViewHolder helper, ItemDataType data, int position) {

    }

    @Override
    public boolean onLongClick(BaseViewHolder helper, ItemDataType data, int position) {
        // Returning false leaves long presses unconsumed.
        return false;
    }


    @Override
    public void convert(BaseViewHolder helper, final ItemDataType data, final int pos) {


        // Width shared by the two posters: screen width less 80 dp. If 80 dp is 120 px on a 1920
        // px screen, this gives 1800 px.
        int width = SystemUtils.getScreenWidth(mContext) - SystemUtils.dp2px(mContext, 80);

        // Entry 0 of the row's array carries the row title and footer height, not a poster.
        Map map = ItemJsonUtils.getItemMapString(data, 0);
        // A null or empty name hides the whole title layout; chinese_name is only read when name
        // is present.
        if (!TextUtils.isEmpty((String) map.get("name"))) {
            DoubleTextView itemTitle = helper.getView(R.id.item_title);
            helper.getView(R.id.item_title_layout).setVisibility(View.VISIBLE);
            itemTitle.setVisibility(View.VISIBLE);
            itemTitle.setURText((String) map.get("name"));
            itemTitle.setCNText((String) map.get("chinese_name"));
        } else {
            helper.getView(R.id.item_title_layout).setVisibility(View.GONE);
        }

        // item_bottom is checked before use, so a layout without it skips the footer sizing.
        if (helper.getView(R.id.item_bottom) != null) {
            helper.getView(R.id.item_bottom).setVisibility(View.VISIBLE);
            int itemBottHeight = SystemUtils.dp2px(mContext, 25);
            // footHeight must be present here; "-1" keeps the 25 dp default, and any other value
            // is parsed as dp, so "40" gives a 40 dp footer.
            if (!map.get("footHeight").toString().equals("-1")) {
                itemBottHeight = SystemUtils.dp2px(mContext, Integer.parseInt(map.get("footHeight").toString()));
            }
            ViewGroup.LayoutParams params = helper.getView(R.id.item_bottom).getLayoutParams();
            params.height = itemBottHeight;
            helper.getView(R.id.item_bottom).setLayoutParams(params);
        }

        // optJSONObject returns null when index 1 is missing or not an object, so the left poster
        // is bound only for a real object entry.
        if (data.mItemDataArray.optJSONObject(1) != null) {
            final Map itemMap = ItemJsonUtils.getItemMapString(data, 1);
            SimpleDraweeView mImage = (SimpleDraweeView) helper.getView(R.id.home2_image1);
            final ImageView iamgeItemBg = helper.getView(R.id.image_item_bg1);

            RelativeLayout linearLayout = (RelativeLayout) helper.getView(R.id.set_number);
            URTextView allNumberUr = (URTextView) helper.getView(R.id.all_number_ur);
            RelativeLayout unfinishedLayout = (RelativeLayout) helper.getView(R.id.unfinished);
            TextView withNewText = (TextView) helper.getView(R.id.with_new);
            TextView allNumberText = (TextView) helper.getView(R.id.all_number);
            // The episode badge shows only when video_all_index is present and is neither "1" nor
            // empty; both it and video_new_index must then parse as integers.
            if (itemMap.get("video_all_index") != null && !itemMap.get("video_all_index").equals("1") && !itemMap.get("video_all_index").equals("")) {
                linearLayout.setVisibility(View.VISIBLE);
                int all = Integer.parseInt((String) itemMap.get("video_all_index"));
                int hang = Integer.parseInt((String) itemMap.get("video_new_index"));
                // One is added to video_new_index before comparing: total "12" with index "11"
                // gives 12 == 12 and shows all_number_ur, while index "4" shows the unfinished
                // layout reading 5 and 12.
                if (hang + 1 == all) {
                    allNumberUr.setVisibility(View.VISIBLE);
                    unfinishedLayout.setVisibility(View.GONE);
                } else {
                    allNumberUr.setVisibility(View.GONE);
                    unfinishedLayout.setVisibility(View.VISIBLE);
                    allNumberText.setText((String) itemMap.get("video_all_index"));
                    withNewText.setText(hang + 1 + "");
                }
            } else {
                linearLayout.setVisibility(View.GONE);
            }

            ViewGroup.LayoutParams layoutParams = mImage.getLayoutParams();
            // Dividing by 2.05 rather than 2 leaves a gap between the two posters: 1800 / 2.05 =
            // 878.04, cast down to 878 px wide and 439 px tall, a 2:1 shape.
            layoutParams.width = (int) (width / 2.05);
            layoutParams.height = layoutParams.width / 2;
            mImage.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams iamgeIvayoutParams = iamgeItemBg.getLayoutParams();
            // The focus background is 6 px larger than the poster in each dimension, e.g. 884 by
            // 445 px.
            iamgeIvayoutParams.width = layoutParams.width + 6;
            iamgeIvayoutParams.height = layoutParams.height + 6;
            iamgeItemBg.setLayoutParams(iamgeIvayoutParams);

            String img = (String) itemMap.get("img_default");
            ImageUtils.loadImage(img, mImage);

            SimpleDraweeView item_mark_top_right = (SimpleDraweeView) helper.getView(R.id.home2_image_corner1);
            // Clearing the controller first keeps a recycled holder from showing the previous
            // item's corner image when this item has none.
            item_mark_top_right.setController(null);
            if (itemMap.get("angle_position") != null && itemMap.get("angle_poster") != null) {
                // The corner image loads only for angle_position "0"; other positions leave it
                // cleared.
                if (itemMap.get("angle_position").equals("0")) {
                    String mark_top_right_img = (String) itemMap.get("angle_poster");
                    ImageUtils.loadImage(mark_top_right_img, item_mark_top_right);
                }
            }

            // Focus toggles the frame behind the poster: focuse_click_bg while focused, no
            // background otherwise.
            mImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b) {
                        iamgeItemBg.setBackgroundResource(R.drawable.focuse_click_bg);
                    } else {
                        iamgeItemBg.setBackground(null);
                    }
                }
            });
            // itemMap is handed to CustomOnClickListener's constructor; this override adds no
            // behaviour of its own.
            mImage.setOnClickListener(new CustomOnClickListener(itemMap) {
                @Override
                public void onCustomClickEvent(View view) {
                }
            });

            final FrameLayout frameLayout = (FrameLayout) helper.getView(R.id.framelayout1);

            // Key navigation needs MainActivity's pager, fragment adapter and tab bar, so other
            // hosts get no key listener.
            if (mContext instanceof MainActivity) {
                mImage.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        //top
                        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                            // pos is the adapter position captured at bind time; only row 0 hands
                            // Up to the tab bar, re-selecting the current page's tab and consuming
                            // the event, while other rows return false so normal focus search
                            // moves up.
                            if (pos == 0) {
                                int currentItem = ((MainActivity) mContext).mViewPager.getCurrentItem();
                                ((MainActivity) mContext).mTitleTabbar.requestFocus();
                                ((MainActivity) mContext).mTitleTabbar.setSelectedPosition(currentItem);
                                return true;
                            } else {
                                return false;
                            }
                        }
                        //left: a second press within 150-1000 ms switches the page, otherwise the item shakes
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                            long currentTime = System.currentTimeMillis();
                            try {
                                // The tag holds the previous press time; on the first press it is
                                // null, so getTag().toString() throws and the catch block shakes
                                // the poster.
                                clickTime = Long.parseLong(mImage.getTag().toString());
                                // Worked case: presses at 0 and 400 ms give a 400 ms gap, so the
                                // pager moves to the page before the adapter's current position.
                                // Gaps of exactly 150 or 1000 ms miss both timed branches and
                                // reach the held-key branch.
                                if (mImage.getTag() != null && (((currentTime - clickTime) > 150) && (currentTime - clickTime < 1000)) && ((((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() - 1) < ((MainActivity) mContext).mFragmentList.size())) {
                                    isLongPress = false;
                                    ((MainActivity) mContext).mViewPager.setCurrentItem(((((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() - 1)));
                                } else if ((currentTime - clickTime) > 1000) {
                                    // A gap over 1000 ms, e.g. 0 then 1500 ms, counts as a fresh
                                    // single press: the poster shakes and the held flag clears.
                                    isLongPress = false;
                                    ShakeAnimatorUtils shakeAnimaotor1 = new ShakeAnimatorUtils();
                                    shakeAnimaotor1.setHorizontalShakeAnimator(frameLayout);
                                    shakeAnimaotor1.startHorizontalShakeAnimator();
                                } else if (!isLongPress) {
                                    // Gaps of 150 ms or less come from a held key; only the first
                                    // such press shakes, and later repeats do nothing until
                                    // another branch clears the flag.
                                    isLongPress = true;
                                    ShakeAnimatorUtils shakeAnimaotor1 = new ShakeAnimatorUtils();
                                    shakeAnimaotor1.setHorizontalShakeAnimator(frameLayout);
                                    shakeAnimaotor1.startHorizontalShakeAnimator();
                                }
                            } catch (Exception e) {
                                // Any exception, including the null tag on the first press, shakes
                                // the poster and clears the held flag.
                                ShakeAnimatorUtils shakeAnimaotor1 = new ShakeAnimatorUtils();
                                shakeAnimaotor1.setHorizontalShakeAnimator(frameLayout);
                                shakeAnimaotor1.startHorizontalShakeAnimator();
                                isLongPress = false;
                            }
                            // Storing the time after every outcome makes each press the reference
                            // point for the next one.
                            mImage.setTag(currentTime);
                            // Consuming Left keeps focus from moving off the poster by default;
                            // only a page switch or a shake follows.
                            return true;
                        }
                        // Keys other than Up and Left, and key-up events, pass through unhandled.
                        return false;
                    }
                });
            }
        }

        // Entry 2 binds the right poster the same way as entry 1, using its own view ids and
        // framelayout2.
        if (data.mItemDataArray.optJSONObject(2) != null) {
            final Map itemMap = ItemJsonUtils.getItemMapString(data, 2);
            SimpleDraweeView mImage = (SimpleDraweeView) helper.getView(R.id.home2_image2);
            final ImageView iamgeItemBg = helper.getView(R.id.image_item_bg2);

            RelativeLayout linearLayout = (RelativeLayout) helper.getView(R.id.set_number2);
            URTextView allNumberUr = (URTextView) helper.getView(R.id.all_number_ur2);
            RelativeLayout unfinishedLayout = (RelativeLayout) helper.getView(R.id.unfinished2);
            TextView withNewText = (TextView) helper.getView(R.id.with_new2);
            TextView allNumberText = (TextView) helper.getView(R.id.all_number2);
            if (itemMap.get("video_all_index") != null && !itemMap.get("video_all_index").equals("1") && !itemMap.get("video_all_index").equals("")) {
                linearLayout.setVisibility(View.VISIBLE);
                int all = Integer.parseInt((String) itemMap.get("video_all_index"));
                int hang = Integer.parseInt((String) itemMap.get("video_new_index"));
                if (hang + 1 == all) {
                    allNumberUr.setVisibility(View.VISIBLE);
                    unfinishedLayout.setVisibility(View.GONE);
                } else {
                    allNumberUr.setVisibility(View.GONE);
                    unfinishedLayout.setVisibility(View.VISIBLE);
                    allNumberText.setText((String) itemMap.get("video_all_index"));
                    withNewText.setText(hang + 1 + "");
                }
            } else {
                linearLayout.setVisibility(View.GONE);
            }

            ViewGroup.LayoutParams layoutParams = mImage.getLayoutParams();
            layoutParams.width = (int) (width / 2.05);
            layoutParams.height = layoutParams.width / 2;
            mImage.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams iamgeIvayoutParams = iamgeItemBg.getLayoutParams();
            iamgeIvayoutParams.width = layoutParams.width + 6;
            iamgeIvayoutParams.height = layoutParams.height + 6;
            iamgeItemBg.setLayoutParams(iamgeIvayoutParams);

            String img = (String) itemMap.get("img_default");
            ImageUtils.loadImage(img, mImage);

            SimpleDraweeView item_mark_top_right = (SimpleDraweeView) helper.getView(R.id.home2_image_corner2);
            item_mark_top_right.setController(null);
            if (itemMap.get("angle_position") != null && itemMap.get("angle_poster") != null) {
                if (itemMap.get("angle_position").equals("0")) {
                    String mark_top_right_img = (String) itemMap.get("angle_poster");
                    ImageUtils.loadImage(mark_top_right_img, item_mark_top_right);
                }
            }

            mImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b) {
                        iamgeItemBg.setBackgroundResource(R.drawable.focuse_click_bg);
                    } else {
                        iamgeItemBg.setBackground(null);
                    }
                }
            });
            mImage.setOnClickListener(new CustomOnClickListener(itemMap) {
                @Override
                public void onCustomClickEvent(View view) {

                }
            });
            final FrameLayout frameLayout = (FrameLayout) helper.getView(R.id.framelayout2);

            if (mContext instanceof MainActivity) {
                mImage.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        //top
                        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                            // Up matches the left poster: only row 0 sends focus to the tab bar.
                            if (pos == 0) {
                                int currentItem = ((MainActivity) mContext).mViewPager.getCurrentItem();
                                ((MainActivity) mContext).mTitleTabbar.requestFocus();
                                ((MainActivity) mContext).mTitleTabbar.setSelectedPosition(currentItem);
                                return true;
                            } else {
                                return false;
                            }
                        }
                        //right: a second press within 150-1000 ms switches the page, otherwise the item shakes
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {

                            long currentTime = System.currentTimeMillis();
                            try {
                                clickTime = Long.parseLong(mImage.getTag().toString());
                                // The next page is chosen only if it exists: on the last page a
                                // 400 ms double press fails this test and, with the flag clear,
                                // falls to the held-key branch and shakes instead.
                                if (mImage.getTag() != null && (((currentTime - clickTime) > 150) && (currentTime - clickTime < 1000)) && ((((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() + 1) < ((MainActivity) mContext).mFragmentList.size())) {
                                    isLongPress = false;
                                    ((MainActivity) mContext).mViewPager.setCurrentItem(((((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() + 1)));
                                } else if ((currentTime - clickTime) > 1000) {
                                    isLongPress = false;
                                    ShakeAnimatorUtils shakeAnimaotor1 = new ShakeAnimatorUtils();
                                    shakeAnimaotor1.setHorizontalShakeAnimator(frameLayout);
                                    shakeAnimaotor1.startHorizontalShakeAnimator();
                                } else if (!isLongPress) {
                                    isLongPress = true;
                                    ShakeAnimatorUtils shakeAnimaotor1 = new ShakeAnimatorUtils();
                                    shakeAnimaotor1.setHorizontalShakeAnimator(frameLayout);
                                    shakeAnimaotor1.startHorizontalShakeAnimator();
                                }
                            } catch (Exception e) {
                                ShakeAnimatorUtils shakeAnimaotor1 = new ShakeAnimatorUtils();
                                shakeAnimaotor1.setHorizontalShakeAnimator(frameLayout);
                                shakeAnimaotor1.startHorizontalShakeAnimator();
                                isLongPress = false;
                            }
                            mImage.setTag(currentTime);
                            // Right on this poster is always consumed, so focus does not move
                            // right from it by default.
                            return true;
                        }
                        return false;
                    }
                });
            }
        }

        ((CustomerLinearLayout) helper.getView(R.id.itemLayout)).setVisiableInterface(new CustomerLinearLayout.VisiableInterface() {
            @Override
            public void visiable() {
                // Each slot's exposure id is the row's mInstanceId plus "+1" or "+2"; both ids are
                // reported whichever poster entries exist.
                ReportBigDataUtils.onExposureStart("HomeFragment",
                        data.mInstanceId + "+1",
                        data.mInstanceId,
                        "",
                        "model",
                        new HashMap<String, String>());
                ReportBigDataUtils.onExposureStart("HomeFragment",
                        data.mInstanceId + "+2",
                        data.mInstanceId,
                        "",
                        "model",
                        new HashMap<String, String>());

            }

            @Override
            public void inVisiable() {
                // Ends exposure for the same two ids started in visiable(), so each start call has
                // a matching end.
                ReportBigDataUtils.onExposureEnd("HomeFragment",
                        data.mInstanceId + "+1",
                        data.mInstanceId,
                        "",
                        "model",
                        new HashMap<String, String>());
                ReportBigDataUtils.onExposureEnd("HomeFragment",
                        data.mInstanceId + "+2",
                        data.mInstanceId,
                        "",
                        "model",
                        new HashMap<String, String>());

            }
        });

    }


}
