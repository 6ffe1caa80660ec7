/*
 * Binds one home-page row whose JSON array holds a header entry at index 0, one large square tile
 * at index 1, and small square tiles from index 2 on. convert sizes the tiles from the screen
 * width, fills titles, images and corner badges, and empties and refills the small-tile grid on
 * every bind. Key listeners on the edge tiles send focus up to the tab bar, or flip the main pager
 * to the neighbouring page on a quick second press; otherwise the tile shakes. clickTime and
 * isLongPress are instance fields shared by all of these listeners across every row this provider
 * binds. A visibility callback reports exposure start and end for each entry after the header.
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
 * Registered for view type HOME9 with the item_home9 layout; key handling is attached only when
 * the context given to the constructor is a MainActivity.
 */
@ItemProviderTag(viewType = ItemDataType.HOME9, layout = R.layout.item_home9)
public class Home9Item extends BaseItemProvider<ItemDataType, BaseViewHolder> {

    /**
     * Used for dp conversions and, when it is a MainActivity, to reach its pager, title tab bar,
     * fragment adapter and fragment list.
     */
    private Context mContext;
    private VerticalGridView mHomeRecycler;

    /**
     * The left, right and bottom values are overwritten for each small tile in the loop;
     * paddingTop is never assigned, so every tile gets zero top padding.
     */
    private int paddingLeft = 0;
    private int paddingRight = 0;
    private int paddingTop = 0;
    private int paddingBottom = 0;
    private int clickNum = 0;
    /**
     * Holds the time parsed from the tag of whichever view was last pressed; it keeps only the
     * latest value and is shared by every key listener.
     */
    private long clickTime = 0;
    /**
     * Set after a press that comes within 150 ms of the previous one has shaken the tile, so
     * further repeats of a held key do not restart the shake; cleared by slow presses, page
     * switches and failed tag reads.
     */
    private boolean isLongPress = false;
    private Handler handler = new Handler();

    public Home9Item(Context context, VerticalGridView homeRecycler) {
        this.mContext = context;
        this.mHomeRecycler = homeRecycler;
    }

    /**
     * Runs on every bind of a possibly recycled holder, so sizes, visibility and listeners are all
     * set again here rather than once.
     */
    @Override
    public void convert(BaseViewHolder helper, final ItemDataType data, final int position) {

        // 设置每组宽度
        double w = ((SystemUtils.getScreenWidth(mContext) - SystemUtils.dp2px(mContext, 170)) / 4.85);
        // 小图宽度
        final int width_left = (int) w;
        // 大图宽度：两个小图宽度加留白
        final int width_right1 = SystemUtils.dp2px(mContext, 5);
        // Example: on a 1920 px screen at density 1.5, dp2px(170) is 255, and (1920 − 255) / 4.85
        // ≈ 343 px per small tile; the big tile's side is 686 px plus a gap made by passing the 5
        // dp pixel value through dp2px again.
        final int width_right = SystemUtils.dp2px(mContext, width_right1) + width_left * 2;

        //Json数组大小
        int size = data.mItemDataArray.length() - 1;

        // Entry 0 is the header: its name and chinese_name drive the row title, and its footHeight
        // sets the spacing below the row.
        Map<String, String> headMap = ItemJsonUtils.getItemMapString(data, 0);
        String headTitle = headMap.get("name");
        // A missing or empty name hides the whole title layout, not just the text.
        if (!TextUtils.isEmpty(headTitle)) {
            //标题布局是否显示
            DoubleTextView title = (DoubleTextView) helper.getView(R.id.item_title);
            helper.getView(R.id.item_title_layout).setVisibility(View.VISIBLE);
            title.setVisibility(View.VISIBLE);
            title.setURText(headMap.get("name"));//标题
            title.setCNText(headMap.get("chinese_name"));//副标题
        } else {
            helper.getView(R.id.item_title_layout).setVisibility(View.GONE);
        }

        // The footer is only sized when the layout contains that view.
        if(null != helper.getView(R.id.item_bottom)){
            helper.getView(R.id.item_bottom).setVisibility(View.VISIBLE);
            //设置下篇高度
            int defaultFootHeight = SystemUtils.dp2px(mContext,25);
            int footHeight = defaultFootHeight;
            String footHeightStr = headMap.get("footHeight").toString();
            // The value "-1" keeps the 25 dp default; any other value is read as a dp count, e.g.
            // "40" gives dp2px(40), and a non-numeric value makes parseInt throw
            // NumberFormatException.
            if(!footHeightStr.equals("-1")){
                footHeight = SystemUtils.dp2px(mContext,Integer.parseInt(headMap.get("footHeight").toString()));
            }
            ViewGroup.LayoutParams params = helper.getView(R.id.item_bottom).getLayoutParams();
            params.height = footHeight;
            helper.getView(R.id.item_bottom).setLayoutParams(params);
        }

        //获取布局数据
        final FrameLayout framelayout_big = (FrameLayout) helper.getView(R.id.framelayout_big);
        final SimpleDraweeView bigImage = (SimpleDraweeView) helper.getView(R.id.home9_item_bigmage);
        final DoubleTextView bigTitle = (DoubleTextView) helper.getView(R.id.home9_big_image_title);
        final ImageView image_item_bg = (ImageView) helper.getView(R.id.image_item_bg);

        // The big tile is filled only when index 1 is a JSON object; otherwise its views keep
        // whatever they held before.
        if (data.mItemDataArray.optJSONObject(1) != null) {
            final Map<String, String> dataMap = ItemJsonUtils.getItemMapString(data, 1);
            SimpleDraweeView home9_item_bigimage_corner = (SimpleDraweeView) helper.getView(R.id.home9_item_bigimage_corner);
            // Clears a badge left from an earlier bind of this recycled holder before deciding
            // whether to load a new one.
            home9_item_bigimage_corner.setController(null);
            // A corner badge loads only when angle_position is "0" and angle_poster is non-empty.
            if (dataMap.get("angle_position") != null && dataMap.get("angle_poster") != null) {
                if (dataMap.get("angle_position").equals("0") && !dataMap.get("angle_poster").equals("")) {
                    ImageUtils.loadImage(dataMap.get("angle_poster"), home9_item_bigimage_corner);
                }
            }

            ViewGroup.LayoutParams params = framelayout_big.getLayoutParams();
            params.width = width_right;//设置大图的宽
            params.height = width_right;//设置大图的高
            framelayout_big.setLayoutParams(params);

            bigTitle.setURText(dataMap.get("name"));
            bigTitle.setCNText(dataMap.get("chinese_name"));
            ImageUtils.loadImage(dataMap.get("img_default"), bigImage, 1);
            framelayout_big.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        image_item_bg.setBackgroundResource(R.drawable.focuse_click_bg);
                    } else {
                        image_item_bg.setBackgroundResource(R.drawable.record_item_normal);
                    }
                }
            });

            // CustomOnClickListener receives this entry's map; the overridden hook here is empty.
            framelayout_big.setOnClickListener(new CustomOnClickListener(dataMap) {
                @Override
                public void onCustomClickEvent(View view) {
                }
            });

            final RelativeLayout home9_bigimage = helper.getView(R.id.home9_bigimage);
            // The key handling reaches into MainActivity's pager, tab bar and fragment list, so it
            // is attached only when the host is that activity.
            if (mContext instanceof MainActivity) {
                framelayout_big.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                        // Up from the first row (position 0) hands focus to the title tab bar and
                        // reselects the tab for the current pager page; in other rows the key is
                        // not consumed, so focus moves normally.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            if (position == 0) {
                                int mTabSelect = ((MainActivity) mContext).mViewPager.getCurrentItem();
                                ((MainActivity) mContext).mTitleTabbar.requestFocus();
                                ((MainActivity) mContext).mTitleTabbar.setSelectedPosition(mTabSelect);
                                return true;
                            } else {
                                return false;
                            }
                        } else if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                            // Left on the big tile compares this press with the time stored in its
                            // tag: 150–1000 ms after the last press switches the pager back one
                            // page, over 1000 ms only shakes the tile, and faster repeats shake it
                            // once until isLongPress is cleared. Example: presses at 0 ms and 400
                            // ms give a shake, then a page switch.
                            long date = System.currentTimeMillis();
                            // 是否显示晃动
                            try {
                                // On the first press the tag is still null, so toString throws and
                                // the catch shakes the tile; the tag stored below then arms the
                                // double-press check.
                                clickTime = Long.parseLong(framelayout_big.getTag().toString());
                                if (framelayout_big.getTag() != null && (date - clickTime) > 150 && (date - clickTime) < 1000 && ((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() - 1 < ((MainActivity) mContext).mFragmentList.size()) {
                                    isLongPress = false;
                                    ((MainActivity) mContext).mViewPager.setCurrentItem(((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() - 1);
                                } else {
                                    if ((date - clickTime) > 1000) {
                                        isLongPress = false;
                                        ShakeAnimatorUtils utils = new ShakeAnimatorUtils();
                                        utils.setHorizontalShakeAnimator(home9_bigimage);
                                        utils.startHorizontalShakeAnimator();
                                    } else {
                                        if (isLongPress != true) {
                                            isLongPress = true;
                                            ShakeAnimatorUtils utils = new ShakeAnimatorUtils();
                                            utils.setHorizontalShakeAnimator(home9_bigimage);
                                            utils.startHorizontalShakeAnimator();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                ShakeAnimatorUtils utils = new ShakeAnimatorUtils();
                                utils.setHorizontalShakeAnimator(home9_bigimage);
                                utils.startHorizontalShakeAnimator();
                                isLongPress = false;
                            }
                            // Records this press for the next comparison; returning true consumes
                            // the key, so the default focus move to the left does not happen.
                            framelayout_big.setTag(date);
                            return true;
                        }
                        return false;
                    }
                });
            }
        }


        // Tiles are rebuilt from scratch on each bind, so a recycled grid never keeps tiles from
        // another row.
        final CardFocusGridLayout gridLayout = (CardFocusGridLayout) helper.getView(R.id.home9_gridlayout);
        //清除所有广告图
        gridLayout.removeAllViews();
        // Entries 2 through size are the small tiles. The padding below treats 2 and 5 as row
        // starts and 4 and 7 as row ends, i.e. two rows of three.
        for (int i = 2; i < size + 1; i++) {

            // Copies the loop index into a final variable so the key listener can tell which tile
            // it belongs to.
            final int imageNumb = i;
            final Map<String, String> dataMap = ItemJsonUtils.getItemMapString(data, i);
            // A new tile view is inflated with no parent on every pass; its size is applied
            // through the layout params below.
            final View itemView = View.inflate(mContext, R.layout.item_home9_item, null);
            final RelativeLayout itemLayout = (RelativeLayout) itemView.findViewById(R.id.home9_item_layout);
            final SimpleDraweeView itemImage = (SimpleDraweeView) itemView.findViewById(R.id.home9_item_image);
            final ImageView itemImageBg = (ImageView) itemView.findViewById(R.id.image_item_bg);
            final DoubleTextView preTitle = (DoubleTextView) itemView.findViewById(R.id.home9_unfocus_title);
            FrameLayout frameLayout = (FrameLayout) itemView.findViewById(R.id.item);

            // Same badge rule as the big tile; no clearing is needed here because the view is
            // freshly inflated.
            if (dataMap.get("angle_position") != null && dataMap.get("angle_poster") != null) {
                if (dataMap.get("angle_position").equals("0") && !dataMap.get("angle_poster").equals("")) {
                    SimpleDraweeView home9_item_image_corner = (SimpleDraweeView) itemView.findViewById(R.id.home9_item_image_corner);
                    ImageUtils.loadImage(dataMap.get("angle_poster"), home9_item_image_corner);
                }
            }

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
            params.width = width_left;//设置小图的宽
            params.height = width_left;//设置小图的高
            frameLayout.setLayoutParams(params);

            preTitle.setURText(dataMap.get("name"));
            preTitle.setCNText(dataMap.get("chinese_name"));
            ImageUtils.loadImage(dataMap.get("img_default"), itemImage);
            itemLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        itemImageBg.setBackgroundResource(R.drawable.focuse_click_bg);
                    } else {
                        itemImageBg.setBackgroundResource(R.drawable.record_item_normal);
                    }
                }
            });

            itemLayout.setOnClickListener(new CustomOnClickListener(dataMap) {
                @Override
                public void onCustomClickEvent(View view) {
                }
            });

            final RelativeLayout home9_item_layout = (RelativeLayout) itemView.findViewById(R.id.home9_item_layout);
            // Key handling goes only to tiles that are added to the grid (index 7 or less), and
            // only in a MainActivity host.
            if (mContext instanceof MainActivity && i <= 7) {
                itemLayout.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            if (position == 0) {
                                int mTabSelect = ((MainActivity) mContext).mViewPager.getCurrentItem();
                                ((MainActivity) mContext).mTitleTabbar.requestFocus();
                                ((MainActivity) mContext).mTitleTabbar.setSelectedPosition(mTabSelect);
                                return true;
                            } else {
                                return false;
                            }
                        } else if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) && (imageNumb == 4 || imageNumb == 7)) {
                            long date = System.currentTimeMillis();
                            // 是否显示晃动
                            try {
                                // As with the big tile, a null tag on the first press lands in the
                                // catch and just shakes the tile.
                                clickTime = Long.parseLong(itemImage.getTag().toString());
                                if (itemImage.getTag() != null && (date - clickTime) > 150 && (date - clickTime) < 1000 && ((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() + 1 < ((MainActivity) mContext).mFragmentList.size()) {
                                    isLongPress = false;
                                    ((MainActivity) mContext).mViewPager.setCurrentItem(((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() + 1);
                                } else {
                                    if ((date - clickTime) > 1000) {
                                        isLongPress = false;
                                        ShakeAnimatorUtils utils = new ShakeAnimatorUtils();
                                        utils.setHorizontalShakeAnimator(home9_item_layout);
                                        utils.startHorizontalShakeAnimator();
                                    } else {
                                        if (isLongPress != true) {
                                            isLongPress = true;
                                            ShakeAnimatorUtils utils = new ShakeAnimatorUtils();
                                            utils.setHorizontalShakeAnimator(home9_item_layout);
                                            utils.startHorizontalShakeAnimator();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                ShakeAnimatorUtils utils = new ShakeAnimatorUtils();
                                utils.setHorizontalShakeAnimator(home9_item_layout);
                                utils.startHorizontalShakeAnimator();
                                isLongPress = false;
                            }
                            // The timestamp lives on the image view rather than the layout that
                            // receives the key.
                            itemImage.setTag(date);
                            return true;
                        }
                        return false;
                    }
                });
            }
            if (itemLayout.getLayoutParams() == null) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            //设置格式
            if (imageNumb == 2 || imageNumb == 5) {
                // Tiles 2 and 5 get 10 dp of left padding; tiles 4 and 7 get 40 dp on the right
                // and all others 10 dp, which spaces out each row of three.
                paddingLeft = SystemUtils.dp2px(mContext, 10);
            } else {
                paddingLeft = 0;
            }
            if (imageNumb == 4 || imageNumb == 7) {
                paddingRight = SystemUtils.dp2px(mContext, 40);
            } else {
                paddingRight = SystemUtils.dp2px(mContext, 10);
            }
            // Entries past index 7 are filled in but never added to the grid, so they are not
            // shown.
            if (imageNumb <= 7) {
                paddingBottom = SystemUtils.dp2px(mContext, 10);
                itemLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                gridLayout.addView(itemView);
            }
        }

        // Exposure covers indices 1 through size: the big tile and every small entry, including
        // those past index 7 that are not shown. Each id is mInstanceId + "+" + index, e.g.
        // instance "42" gives "42+1", "42+2" and so on.
        final int finalImageNumb = size;
        CustomerLinearLayout itemLayout = (CustomerLinearLayout) helper.getView(R.id.itemLayout);
        // Start and end events pair up by the same id, each sent with the page name
        // "HomeFragment", an empty string, the type "model" and an empty map.
        itemLayout.setVisiableInterface(new CustomerLinearLayout.VisiableInterface() {
            @Override
            public void visiable() {
                for (int i=1;i<finalImageNumb+1;i++){
                    ReportBigDataUtils.onExposureStart("HomeFragment",data.mInstanceId + "+" + i,data.mInstanceId,"","model",new HashMap<String,String>());
                }
            }
            @Override
            public void inVisiable() {
                for (int i=1;i<finalImageNumb+1;i++){
                    ReportBigDataUtils.onExposureEnd("HomeFragment",data.mInstanceId + "+" + i,data.mInstanceId,"","model",new HashMap<String,String>());
                }
            }
        });
    }

    /**
     * Clicks are handled by each tile's own listener set in convert, so the row-level hook does
     * nothing.
     */
    @Override
    public void onClick(BaseViewHolder helper, ItemDataType data, int position) {

    }

    /**
     * The long click is reported as not handled.
     */
    @Override
    public boolean onLongClick(BaseViewHolder helper, ItemDataType data, int position) {
        return false;
    }
}
