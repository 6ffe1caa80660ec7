/*
 * Binds one home-screen row made of an optional title, a bottom spacer and a single wide banner
 * image, all read from the item's JSON array (element 0 for the row settings, element 1 for the
 * banner). When the host is MainActivity, D-pad keys on the banner drive the activity's page
 * switching. Up from the first row returns focus to the tab bar. Left and right flip the ViewPager
 * when presses are spaced 150–1000 ms apart, and otherwise shake the row. The previous press time
 * lives in the image's tag and is shared with the isLongPress field, and the row's visibility
 * changes are reported as exposure start and end events.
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

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.annotation.ItemProviderTag;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.facebook.drawee.view.SimpleDraweeView;
import com.veldadex.kznktv.R;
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

@ItemProviderTag(viewType = 12, layout = R.layout.item_home11)
public class Home11Item extends BaseItemProvider<ItemDataType, BaseViewHolder> {
    private Context context;
    private VerticalGridView mHomeRecycler;
    private int clickNum = 0;
    /**
     * Time of the previous left or right press, read back from the banner's tag. It is an instance
     * field, so every row bound by this provider writes to it.
     */
    private long clickTime = 0;
    /**
     * Set when presses arrive less than 150 ms apart, so that a held key shakes the row once
     * instead of on every repeat. Any slower press, or a failed read of the tag, clears it.
     */
    private boolean isLongPress = false;
    private Handler handler = new Handler();

    public Home11Item(Context context, VerticalGridView homeRecycler) {
        context = this.context;
        homeRecycler = this.mHomeRecycler;
    }

    @Override
    public void convert(BaseViewHolder helper, final ItemDataType data, final int position) {
        // Banner width is the screen width minus 80 dp. For example, a 1920 px screen at density
        // 1.5 gives 1920 - 120 = 1800 px.
        int width = SystemUtils.getScreenWidth(mContext) - SystemUtils.dp2px(mContext, 80);
        final Map<String, String> map = ItemJsonUtils.getItemMapString(data, 0);
        if (!TextUtils.isEmpty(map.get("name"))) {
            DoubleTextView doubleTextView = helper.getView(R.id.item_title);
            helper.getView(R.id.item_title_layout).setVisibility(View.VISIBLE);
            doubleTextView.setVisibility(View.VISIBLE);
            doubleTextView.setURText(map.get("name"));
        } else
            helper.getView(R.id.item_title_layout).setVisibility(View.GONE);
        //设置底部间距高度
        if (helper.getView(R.id.item_bottom) != null) {
            helper.getView(R.id.item_bottom).setVisibility(View.VISIBLE);
            int footHeight = SystemUtils.dp2px(mContext, 25);
            // A footHeight of "-1" keeps the 25 dp default. Any other value is parsed as dp, so
            // "10" becomes 10 dp.
            if (!map.get("footHeight").toString().equals("-1"))
                footHeight = SystemUtils.dp2px(mContext, Integer.parseInt(map.get("footHeight").toString()));
            ViewGroup.LayoutParams layoutParams = helper.getView(R.id.item_bottom).getLayoutParams();
            layoutParams.height = footHeight;
            helper.getView(R.id.item_bottom).setLayoutParams(layoutParams);
        }
        // Element 1 holds the banner. If it is absent, only the title, the spacer and the exposure
        // callbacks are set up.
        if (data.mItemDataArray.optJSONObject(1) != null) {
            final Map<String, String> map1 = ItemJsonUtils.getItemMapString(data, 1);
            final SimpleDraweeView img = helper.getView(R.id.home11_img);
            final ImageView imageView = helper.getView(R.id.image_item_bg);
            ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
            layoutParams.width = width;
            // The banner is kept at a 4:1 ratio, so a 1800 px width gives a 450 px height.
            layoutParams.height = layoutParams.width / 4;
            img.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams layoutParams1 = imageView.getLayoutParams();
            layoutParams1.width = layoutParams.width;
            // The frame view behind the banner is 8 px taller than the image (458 px in the
            // example above) so the focus drawable set below shows around it.
            layoutParams1.height = layoutParams.height + 8;
            imageView.setLayoutParams(layoutParams1);
            ImageUtils.loadImage(map1.get("img_default"), img);
            //焦点变换
            img.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus)
                        imageView.setBackgroundResource(R.drawable.focuse_click_bg);
                    else
                        imageView.setBackground(null);
                }
            });
            img.setOnClickListener(new CustomOnClickListener(map1) {
                @Override
                public void onCustomClickEvent(View v) {
                }
            });
            //控制子viewpager左右滑动，连续滑动添加防抖处理
            final FrameLayout framelayout = helper.getView(R.id.framelayout);
            // Key handling reaches into MainActivity's pager, tab bar and fragment adapter, so it
            // is only installed when the context is that activity.
            if (mContext instanceof MainActivity) {
                img.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                            // Here position is this row's adapter position. Only the first row
                            // hands focus up to the tab bar and reselects the tab of the current
                            // page. Other rows return false so the default upward focus search
                            // runs.
                            if (position == 0) {
                                int position = ((MainActivity) mContext).mViewPager.getCurrentItem();
                                ((MainActivity) mContext).mTitleTabbar.requestFocus();
                                ((MainActivity) mContext).mTitleTabbar.setSelectedPosition(position);
                                return true;
                            } else
                                return false;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                            // The gap since the last press picks the outcome. A gap of 150–1000 ms
                            // moves one page. A gap over 1000 ms shakes the row. A gap under 150
                            // ms shakes it only if isLongPress was clear. For example, a press 400
                            // ms after the previous one on page index 2 moves to index 1.
                            long clickInternalTime = System.currentTimeMillis();
                            try {
                                // On the first press the tag is still null, so toString throws.
                                // The catch block then shakes the row and clears isLongPress.
                                clickTime = Long.parseLong(img.getTag().toString());
                                //判断为长按事件时不刷新界面
                                if (img.getTag() != null && ((clickInternalTime - clickTime) > 150) && ((clickInternalTime - clickTime) < 1000) && ((((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() - 1) < ((MainActivity) mContext).mFragmentList.size())) {
                                    isLongPress = false;
                                    ((MainActivity) mContext).mViewPager.setCurrentItem(((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() - 1);
                                } else if ((clickInternalTime - clickTime) > 1000) {
                                    isLongPress = false;
                                    ShakeAnimatorUtils shakeAnimatorUtils = new ShakeAnimatorUtils();
                                    shakeAnimatorUtils.setHorizontalShakeAnimator(framelayout);
                                    shakeAnimatorUtils.startHorizontalShakeAnimator();
                                } else {
                                    if (!isLongPress) {
                                        isLongPress = true;
                                        ShakeAnimatorUtils shakeAnimatorUtils = new ShakeAnimatorUtils();
                                        shakeAnimatorUtils.setHorizontalShakeAnimator(framelayout);
                                        shakeAnimatorUtils.startHorizontalShakeAnimator();
                                    }
                                }
                            } catch (Exception e) {
                                ShakeAnimatorUtils shakeAnimatorUtils = new ShakeAnimatorUtils();
                                shakeAnimatorUtils.setHorizontalShakeAnimator(framelayout);
                                shakeAnimatorUtils.startHorizontalShakeAnimator();
                                isLongPress = false;
                            }
                            // The tag is refreshed after every left press, whatever branch ran, so
                            // the next press measures its gap from this one.
                            img.setTag(clickInternalTime);
                            // Consuming the key keeps focus on the banner instead of letting it
                            // move sideways.
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {//右键
                            long clickInternalTime = System.currentTimeMillis();
                            try {
                                clickTime = Long.parseLong(img.getTag().toString());
                                //判断为长按事件时不刷新界面
                                if (img.getTag() != null && ((clickInternalTime - clickTime) > 150) && ((clickInternalTime - clickTime) < 1000) && ((((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() + 1) < ((MainActivity) mContext).mFragmentList.size())) {
                                    isLongPress = false;
                                    ((MainActivity) mContext).mViewPager.setCurrentItem(((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() + 1);
                                } else if ((clickInternalTime - clickTime) > 1000) {
                                    isLongPress = false;
                                    ShakeAnimatorUtils shakeAnimatorUtils = new ShakeAnimatorUtils();
                                    shakeAnimatorUtils.setHorizontalShakeAnimator(framelayout);
                                    shakeAnimatorUtils.startHorizontalShakeAnimator();
                                } else {
                                    if (!isLongPress) {
                                        isLongPress = true;
                                        ShakeAnimatorUtils shakeAnimatorUtils = new ShakeAnimatorUtils();
                                        shakeAnimatorUtils.setHorizontalShakeAnimator(framelayout);
                                        shakeAnimatorUtils.startHorizontalShakeAnimator();
                                    }
                                }
                            } catch (Exception e) {
                                ShakeAnimatorUtils shakeAnimatorUtils = new ShakeAnimatorUtils();
                                shakeAnimatorUtils.setHorizontalShakeAnimator(framelayout);
                                shakeAnimatorUtils.startHorizontalShakeAnimator();
                                isLongPress = false;
                            }
                            img.setTag(clickInternalTime);
                            return true;
                        } else
                            return false;
                    }
                });
            }
        }
        //上报使用
        CustomerLinearLayout relativeLayout = helper.getView(R.id.itemLayout);
        // Exposure is reported under the id instanceId + "+1", matching the single banner at
        // element 1.
        relativeLayout.setVisiableInterface(new CustomerLinearLayout.VisiableInterface() {
            @Override
            public void visiable() {
                ReportBigDataUtils.onExposureStart("HomeFragment", data.mInstanceId + "+1", data.mInstanceId, "", "model", new HashMap<>());
            }

            @Override
            public void inVisiable() {
                ReportBigDataUtils.onExposureEnd("HomeFragment", data.mInstanceId + "+1", data.mInstanceId, "", "model", new HashMap<>());
            }
        });
    }

    @Override
    public void onClick(BaseViewHolder helper, ItemDataType data, int position) {
    }

    @Override
    public boolean onLongClick(BaseViewHolder helper, ItemDataType data, int position) {
        return false;
    }

}
