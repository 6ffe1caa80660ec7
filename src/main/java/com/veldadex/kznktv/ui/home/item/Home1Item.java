/*
 * Binds one home-screen row of up to four poster tiles inside a RecyclerView. convert reads one
 * map per entry of the item's data: entry 0 gives the row title and footer height, and entries 1
 * to 4 each fill one tile. Tile sizes are computed from the screen width. Each tile gets its
 * title, poster, corner badge and episode counter, plus focus, click and D-pad key listeners. When
 * the host is MainActivity, D-pad presses move focus to the tab bar, scroll the list, or switch
 * ViewPager pages. The isLongPress and clickTime fields, and the time stored in each poster's view
 * tag, carry state between key presses.
 */
package com.veldadex.kznktv.ui.home.item;

import android.content.Context;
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
 * Item 样式布局
 */
@ItemProviderTag(
        layout = R.layout.item_home1,
        viewType = 1)
public class Home1Item extends BaseItemProvider<ItemDataType, BaseViewHolder> {
    /**
     * Shared by tiles 1, 3 and 4 of every row this provider binds. It is set after a too-quick
     * repeat press has shaken once, so later quick presses stay still until another branch clears
     * it.
     */
    private boolean isLongPress = false;
    /**
     * Time of the previous handled side press, read back from the poster view's tag in each key
     * handler; only the local copy in the handler decides anything.
     */
    private long clickTime = 0;
    /**
     * These length-4 placeholders are replaced in the constructor; index k of each array belongs
     * to tile k+1.
     */
    private int[] mImageBoxId = new int[4];
    private int[] mImageId = new int[4];
    private int[] mImageTitle = new int[4];
    private int[] mImageCornerId = new int[4];
    private int[] mImageItemBg = new int[4];
    private int[] mSetNumber = new int[4];
    private int[] mAllUR = new int[4];
    private int[] mUnfinished = new int[4];
    private int[] mAllNumber = new int[4];
    private int[] mNewNumber = new int[4];
    /**
     * Needed so a DOWN press on tile 2 can scroll the list to the next adapter position.
     */
    private RecyclerView mHomeRecycler;
    /**
     * Used for dp conversion and screen width, and checked against MainActivity before any key
     * listener is installed.
     */
    private Context mContext;

    /**
     * The ten ID arrays are parallel: the same index must name views of the same tile in
     * item_home1. Reordering one array alone would bind a tile's title or badge to another tile's
     * image.
     */
    public Home1Item(Context context, RecyclerView mRecycler) {
        mImageBoxId = new int[]{R.id.home1_image1_layout,
                R.id.home1_image2_layout,
                R.id.home1_image3_layout,
                R.id.home1_image4_layout,
        };

        mImageId = new int[]{R.id.home1_image1,
                R.id.home1_image2,
                R.id.home1_image3,
                R.id.home1_image4,
        };
        mImageTitle = new int[]{R.id.home1_subheading1,
                R.id.home1_subheading2,
                R.id.home1_subheading3,
                R.id.home1_subheading4,
        };

        mImageCornerId = new int[]{R.id.home1_image_corner1,
                R.id.home1_image_corner2,
                R.id.home1_image_corner3,
                R.id.home1_image_corner4
        };
        mImageItemBg = new int[]{R.id.img_item_bg1,
                R.id.img_item_bg2,
                R.id.img_item_bg3,
                R.id.img_item_bg4
        };

        mSetNumber = new int[]{R.id.set_number,
                R.id.set_number2,
                R.id.set_number3,
                R.id.set_number4
        };

        mAllUR = new int[]{R.id.all_number_ur,
                R.id.all_number_ur2,
                R.id.all_number_ur3,
                R.id.all_number_ur4
        };

        mUnfinished = new int[]{R.id.unfinished,
                R.id.unfinished2,
                R.id.unfinished3,
                R.id.unfinished4
        };

        mAllNumber = new int[]{R.id.all_number,
                R.id.all_number2,
                R.id.all_number3,
                R.id.all_number4
        };

        mNewNumber = new int[]{R.id.with_new,
                R.id.with_new2,
                R.id.with_new3,
                R.id.with_new4
        };

        mHomeRecycler = mRecycler;
        mContext = context;
    }

    @Override
    public void convert(BaseViewHolder helper, final ItemDataType data, final int position) {
        /**************************************Item样式1************************************/
        int dp30 = SystemUtils.dp2px(mContext, 30);
        // Worked example, assuming dp2px gives 80 and 30 and the screen is 1280 wide: mScreenWidth
        // = 1200, height = 1170, A = (int)(1170 / 1.8894) = 619, and B = C = 309. Tiles 3 and 4
        // then come out 242 wide.
        int dp80 = SystemUtils.dp2px(mContext, 80);
        int mScreenWidth = SystemUtils.getScreenWidth(mContext) - dp80;  // 父布局宽度
        double height = mScreenWidth - dp30;
        // A is the wide first tile's width. Its height B and the square second tile's side C are
        // both half of A, so tile 1 keeps a 2:1 shape.
        int A = (int) (height / 1.8894);
        int B = A / 2;
        int C = A / 2;

        //本Item有几张图片
        int flag = data.mItemDataArray.length() - 1 ; //本Item有几张图片(4张以内)+1 - 1
        // Entry 0 of mItemDataArray is the row header, so the tile count is length minus one,
        // capped at the four view slots. A length of 0 or 1 gives no tiles, because the loop below
        // never runs.
        if (flag > 4) {
            flag = 4;
        }

        // Row-level settings come from entry 0: "name" and "chinese_name" for the title, and
        // "footHeight" for the footer spacing.
        Map<String, String> item = ItemJsonUtils.getItemMapString(data, 0);
        if (!TextUtils.isEmpty(item.get("name"))) {
            // An empty or missing name hides the whole title layout; otherwise both language texts
            // are set on the DoubleTextView.
            DoubleTextView mItemTitle = (DoubleTextView) helper.getView(R.id.item_title);
            helper.getView(R.id.item_title_layout).setVisibility(View.VISIBLE);

            mItemTitle.setVisibility(View.VISIBLE);
            mItemTitle.setURText(item.get("name"));
            mItemTitle.setCNText(item.get("chinese_name"));
        } else {
            helper.getView(R.id.item_title_layout).setVisibility(View.GONE);
        }

        // The footer defaults to 25 dp. A footHeight of "-1" keeps that default; any other value
        // is parsed as an integer dp count, so "40" gives dp2px(40).
        if (helper.getView(R.id.item_bottom) != null) {
            helper.getView(R.id.item_bottom).setVisibility(View.VISIBLE);
            int y = SystemUtils.dp2px(mContext, 25);
            if (!item.get("footHeight").toString().equals("-1")) {
                y = Integer.parseInt(item.get("footHeight").toString());
                y = SystemUtils.dp2px(mContext, y);
            }
            ViewGroup.LayoutParams lp = helper.getView(R.id.item_bottom).getLayoutParams();
            lp.height = y;
            helper.getView(R.id.item_bottom).setLayoutParams(lp);
        }

        // i runs from 1 to flag, so ID arrays are read at i-1 and data entries at i.
        for (int i = 1; i < flag + 1; i++) {
            Map<String, String> info = ItemJsonUtils.getItemMapString(data, i);
            final SimpleDraweeView mCornerImage = (SimpleDraweeView) helper.getView(mImageCornerId[i - 1]);
            // View holders are recycled, so the old controller is cleared first. A badge left over
            // from an earlier row cannot stay on a tile whose data has no badge.
            mCornerImage.setController(null);
            // The corner badge is loaded only for angle_position "0". Other positions leave the
            // view cleared.
            if (info.get("angle_position") != null && info.get("angle_poster") != null) {
                if (info.get("angle_position").equals("0")) {
                    ImageUtils.loadImage(info.get("angle_poster"), mCornerImage);
                }
            }

            final RelativeLayout mImageBox;
            final SimpleDraweeView mImage;
            final DoubleTextView mImageTitle;
            final ImageView mImageItemBg;
            final RelativeLayout mSet;
            final URTextView mAllUr;
            final RelativeLayout mUnfinished;
            final TextView mAllNumber;
            final TextView mNewNumber;
            // All nine views are looked up again on every bind, because the holder may carry a
            // different row each time.
            mImageBox = (RelativeLayout) helper.getView(mImageBoxId[i - 1]);
            mImage = (SimpleDraweeView) helper.getView(mImageId[i - 1]);
            mImageTitle = (DoubleTextView) helper.getView(this.mImageTitle[i - 1]);
            mImageItemBg = (ImageView) helper.getView(this.mImageItemBg[i - 1]);
            mSet = (RelativeLayout) helper.getView(mSetNumber[i - 1]);
            mAllUr = (URTextView) helper.getView(mAllUR[i - 1]);
            mUnfinished = (RelativeLayout) helper.getView(this.mUnfinished[i - 1]);
            mAllNumber = (TextView) helper.getView(this.mAllNumber[i - 1]);
            mNewNumber = (TextView) helper.getView(this.mNewNumber[i - 1]);

            //动态更改 图片宽高
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mImage.getLayoutParams();
            RelativeLayout.LayoutParams lpBg = (RelativeLayout.LayoutParams) mImageItemBg.getLayoutParams();
            if (i == 1) {
                lp.width = A;
                lp.height = B;
            } else if (i == 2) {
                lp.width = C;
                lp.height = C;
            } else {
                if (i <= 4) {  //最多四张图
                    lp.width = mScreenWidth - A - C - SystemUtils.dp2px(mContext, 30);   //图片的宽 = Item宽 - A宽 - C宽 - 30dp
                    lp.height = (lp.width / 19) * 11; //图高 = 图宽/19*11
                }
            }
            mImage.setLayoutParams(lp);
            // The background frame behind the poster is 8 px wider and 12 px taller than the
            // image. This margin is where the focus drawable shows around the poster.
            lpBg.width = lp.width + 8;
            lpBg.height = lp.height + 12;
            mImageItemBg.setLayoutParams(lpBg);

            // Titles and the poster URL come from this tile's own entry, not from the row header
            // entry.
            mImageTitle.setURText(info.get("name"));
            mImageTitle.setCNText(info.get("chinese_name"));
            ImageUtils.loadImage(info.get("img_default"), mImage);  //加载图片

            // 判断是则显示UR 还是显示 集
            if (info.get("video_all_index") != null
                    && !info.get("video_all_index").equals("1")
                    && !info.get("video_all_index").equals("")) {
                mSet.setVisibility(View.VISIBLE);
                int all = Integer.parseInt(info.get("video_all_index"));
                int newsnumber = Integer.parseInt(info.get("video_new_index")) + 1;
                // Example: with all = 20 and video_new_index = 19, newsnumber is 20, so the mAllUr
                // view shows. With video_new_index = 11, the mUnfinished view shows "12" and "20".
                if (newsnumber == all) {
                    mAllUr.setVisibility(View.VISIBLE);
                    mUnfinished.setVisibility(View.GONE);
                } else {
                    mAllUr.setVisibility(View.GONE);
                    mUnfinished.setVisibility(View.VISIBLE);
                    mAllNumber.setText(info.get("video_all_index"));
                    mNewNumber.setText((Integer.parseInt(info.get("video_new_index")) + 1) + "");
                }
            } else {
                mSet.setVisibility(View.GONE);
            }
            // Focus only swaps the frame's background: the focus drawable is set on gain and
            // cleared on loss. Sizes stay the same.
            mImageBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus)
                    {
                        mImageItemBg.setBackgroundResource(R.drawable.focuse_click_bg);
                    }else
                    {
                        mImageItemBg.setBackground(null);
                    }
                }
            });

            // The tile's info map goes to the listener's constructor. The override body is empty,
            // so this subclass adds no click handling of its own.
            mImageBox.setOnClickListener(new CustomOnClickListener(info) {
                @Override
                public void onCustomClickEvent(View v) {
                }
            });

            // Tiles 1, 3 and 4 shake their own layout when a side press is not turned into a page
            // change.
            final RelativeLayout home1_image1_layout = (RelativeLayout) helper.getView(R.id.home1_image1_layout);
            final RelativeLayout home1_image3_layout = (RelativeLayout) helper.getView(R.id.home1_image3_layout);
            final RelativeLayout home1_image2_layout = (RelativeLayout) helper.getView(R.id.home1_image2_layout);
            final RelativeLayout home1_image4_layout = (RelativeLayout) helper.getView(R.id.home1_image4_layout);


            // Key listeners are installed only when the context is MainActivity, since every
            // handler casts mContext to it.
            if (mContext instanceof MainActivity)  //首页才能响应 焦点移动监听
            {
                // The loop variable i changes each pass, so a final copy is needed for the
                // anonymous listener to capture this tile's index.
                final int keyViewPosition = i;
                if (keyViewPosition <= 4) {   //最多四个
                    mImageBox.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            // UP on tiles 1 to 3 in the first adapter row moves focus to the tab
                            // bar and reselects the current pager page, so the tab bar matches the
                            // page shown. UP on tile 4 is not consumed, leaving the move to the
                            // default focus search.
                            if(keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN)
                            {
                                if(keyViewPosition <= 3)
                                {
                                    if(position == 0)
                                    {
                                        int selPosition= ((MainActivity) mContext).mViewPager.getCurrentItem();
                                        ((MainActivity) mContext).mTitleTabbar.requestFocus();
                                        ((MainActivity) mContext).mTitleTabbar.setSelectedPosition(selPosition);
                                        return true;
                                    }
                                }
                                else
                                {
                                    return  false;
                                }

                            }
                            // The scroll is posted with a 5 ms delay. Nothing is returned here, so
                            // control falls through to the final return false and the default
                            // focus move to the next row still happens.
                            if (keyViewPosition == 2) {  //第二张图片 移动焦点到 recyclerview 下一行
                                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                                    try {
                                        mImageBox.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mHomeRecycler.scrollToPosition(position + 1);
                                            }
                                        },5);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }


                            // LEFT on tile 1 switches to the previous page only on a second press
                            // 150 to 1000 ms after the last one. For example, presses at 10000 and
                            // 10400 ms differ by 400 ms, which switches the page. A first press, a
                            // press after more than 1000 ms, or a press refused by the page check
                            // shakes the tile instead.
                            if (keyViewPosition == 1) {   //第一张图片的 焦点移动到 左边
                                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {   //按下
                                    long time = System.currentTimeMillis();
                                    try {
                                        // With no stored tag yet, getTag() is null and toString()
                                        // throws. The catch block below therefore handles the
                                        // first press, not the if chain.
                                        clickTime = Long.parseLong(mImage.getTag().toString());     //再次按下按键
                                        if (mImage.getTag() != null
                                                && time - clickTime > 150
                                                && time - clickTime < 1000
                                                && (((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() - 1) < ((MainActivity) mContext).mFragmentList.size()
                                                ) {
                                            isLongPress = false;
                                            ((MainActivity) mContext).mViewPager.setCurrentItem(((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() - 1);
                                        } else if (time - clickTime > 1000) {
                                            isLongPress = false;
                                            //长按，则短震
                                            ShakeAnimatorUtils shakeAnimatorUtils = new ShakeAnimatorUtils();
                                            shakeAnimatorUtils.setHorizontalShakeAnimator(home1_image1_layout);
                                            shakeAnimatorUtils.startHorizontalShakeAnimator();
                                        } else {
                                            // A gap under 150 ms, or an in-window press whose page
                                            // check fails, shakes only once. isLongPress stays
                                            // true until a later press takes another branch.
                                            if (!isLongPress) {
                                                isLongPress = true;
                                                //长按，则短震
                                                ShakeAnimatorUtils shakeAnimatorUtils = new ShakeAnimatorUtils();
                                                shakeAnimatorUtils.setHorizontalShakeAnimator(home1_image1_layout);
                                                shakeAnimatorUtils.startHorizontalShakeAnimator();
                                            }
                                        }
                                    } catch (Exception e) {
                                        //首次按下（无时间记录），短震
                                        ShakeAnimatorUtils shakeAnimatorUtils = new ShakeAnimatorUtils();
                                        shakeAnimatorUtils.setHorizontalShakeAnimator(home1_image1_layout);
                                        shakeAnimatorUtils.startHorizontalShakeAnimator();
                                        isLongPress = false;
                                    }
                                    // The time is stored on every handled LEFT press, whatever the
                                    // branch, so the next press measures its gap from this one.
                                    // Returning true keeps focus from leaving the row.
                                    mImage.setTag(time);
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                            // RIGHT on tiles 3 and 4 mirrors the LEFT logic for the next page. The
                            // page switch also needs current position + 1 to be below
                            // mFragmentList.size(), so on the last page the press shakes instead.
                            if (keyViewPosition == 3 || keyViewPosition == 4) {   //第三、四张图片的 焦点移动到 右边
                                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {   //按下
                                    long time = System.currentTimeMillis();
                                    try {
                                        clickTime = Long.parseLong(mImage.getTag().toString());     //再次按下按键
                                        if (mImage.getTag() != null
                                                && time - clickTime > 150
                                                && time - clickTime < 1000
                                                && (((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() + 1) < ((MainActivity) mContext).mFragmentList.size()) {
                                            isLongPress = false;
                                            ((MainActivity) mContext).mViewPager.setCurrentItem(((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() + 1);
                                        } else if (time - clickTime > 1000) {
                                            isLongPress = false;
                                            //长按，则短震
                                            ShakeAnimatorUtils shakeAnimatorUtils = new ShakeAnimatorUtils();
                                            if (keyViewPosition == 3)
                                                shakeAnimatorUtils.setHorizontalShakeAnimator(home1_image3_layout);
                                            else
                                                shakeAnimatorUtils.setHorizontalShakeAnimator(home1_image4_layout);
                                            shakeAnimatorUtils.startHorizontalShakeAnimator();
                                        } else {
                                            if (!isLongPress) {
                                                isLongPress = true;
                                                //长按，则短震
                                                ShakeAnimatorUtils shakeAnimatorUtils = new ShakeAnimatorUtils();
                                                if (keyViewPosition == 3)
                                                    shakeAnimatorUtils.setHorizontalShakeAnimator(home1_image3_layout);
                                                else
                                                    shakeAnimatorUtils.setHorizontalShakeAnimator(home1_image4_layout);
                                                shakeAnimatorUtils.startHorizontalShakeAnimator();
                                            }
                                        }
                                    } catch (Exception e) {
                                        if (keyViewPosition == 3) {
                                            //首次按下（无时间记录），短震
                                            ShakeAnimatorUtils shakeAnimatorUtils = new ShakeAnimatorUtils();
                                            shakeAnimatorUtils.setHorizontalShakeAnimator(home1_image3_layout);
                                            shakeAnimatorUtils.startHorizontalShakeAnimator();
                                            isLongPress = false;
                                        } else {
                                            //首次按下（无时间记录），短震
                                            ShakeAnimatorUtils shakeAnimatorUtils = new ShakeAnimatorUtils();
                                            shakeAnimatorUtils.setHorizontalShakeAnimator(home1_image4_layout);
                                            shakeAnimatorUtils.startHorizontalShakeAnimator();
                                            isLongPress = false;
                                        }
                                    }
                                    // Each tile keeps its own time in its own poster tag, but
                                    // isLongPress is the one shared field.
                                    mImage.setTag(time);
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                            // Keys not handled above return false, so the default focus search
                            // handles them.
                            return false;
                        }
                    });
                }
            }
        }

        ((CustomerLinearLayout)helper.getView(R.id.itemLayout)).setVisiableInterface(new CustomerLinearLayout.VisiableInterface() {
            // Called when the row layout becomes visible. It starts an exposure record for each of
            // the four tile IDs, built as instanceId plus "+1" to "+4", whatever the number of
            // tiles bound.
            @Override
            public void visiable() {
                ReportBigDataUtils.onExposureStart("HomeFragment",data.mInstanceId+"+1",data.mInstanceId,"","model",new HashMap<String, String>());
                ReportBigDataUtils.onExposureStart("HomeFragment",data.mInstanceId+"+2",data.mInstanceId,"","model",new HashMap<String, String>());
                ReportBigDataUtils.onExposureStart("HomeFragment",data.mInstanceId+"+3",data.mInstanceId,"","model",new HashMap<String, String>());
                ReportBigDataUtils.onExposureStart("HomeFragment",data.mInstanceId+"+4",data.mInstanceId,"","model",new HashMap<String, String>());
            }

            // Ends the same four exposure records, so each start above gets a matching end once
            // the row is hidden.
            @Override
            public void inVisiable() {
                ReportBigDataUtils.onExposureEnd("HomeFragment",data.mInstanceId+"+1",data.mInstanceId,"","model",new HashMap<String, String>());
                ReportBigDataUtils.onExposureEnd("HomeFragment",data.mInstanceId+"+2",data.mInstanceId,"","model",new HashMap<String, String>());
                ReportBigDataUtils.onExposureEnd("HomeFragment",data.mInstanceId+"+3",data.mInstanceId,"","model",new HashMap<String, String>());
                ReportBigDataUtils.onExposureEnd("HomeFragment",data.mInstanceId+"+4",data.mInstanceId,"","model",new HashMap<String, String>());
            }
        });
    }

    /**
     * Row-level clicks do nothing here; each tile handles its clicks through its own listener set
     * in convert.
     */
    @Override
    public void onClick(BaseViewHolder helper, ItemDataType data, int position) {
    }

    /**
     * Returning false leaves the long click unconsumed.
     */
    @Override
    public boolean onLongClick(BaseViewHolder helper, ItemDataType data, int position) {
        return false;
    }
}
