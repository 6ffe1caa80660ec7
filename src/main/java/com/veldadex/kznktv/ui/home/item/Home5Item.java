/*
 * Fills one home-page row from an ItemDataType: entry 0 of its array is the row header (title,
 * footer height) and up to six later entries each become a poster card. Each bind clears the row's
 * CardFocusGridLayout and inflates new cards into it, sizing them from the screen width. On each
 * card it sets a corner badge, episode counters and focused or unfocused titles. On edge cards,
 * D-pad keys either send focus up to MainActivity's tab bar or page its ViewPager. The fields
 * clickTime and isLongPress, with a timestamp kept in the poster's tag, space out those page
 * turns. Exposure start and end events for every card are sent through the row layout's visibility
 * callback.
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
 * @包名： com.veldadex.kznktv.ui.home.item
 * @描述： like5 样式 ,简介 一行7个占位 1个标题图标
 */
@ItemProviderTag(viewType = 5, layout = R.layout.item_home5) //type标识： 区分是哪款布局   layout标识： 布局文件ID
public class Home5Item extends BaseItemProvider<ItemDataType, BaseViewHolder> {
    /**
     * Used for dp conversion and inflation, and cast to MainActivity for key handling only when it
     * is one.
     */
    private Context mContext;
    private VerticalGridView mHomeRecycler;
    /**
     * The padding fields are shared scratch values, reset for each card inside the loop of
     * convert; paddingTop is never changed and stays 0.
     */
    private int paddingLeft = 0;
    private int paddingRight = 0;
    private int paddingTop = 0;
    private int paddingBottom = 0;

    //初始化 构造方法
    public Home5Item(Context context, VerticalGridView recycler) {
        this.mContext = context;
        this.mHomeRecycler = recycler;
    }

    //初始化数据
    @Override
    public void convert(BaseViewHolder helper, final ItemDataType data, int position) {
        // Usable row width is the screen width minus 80dp, which matches the 40dp left padding on
        // the first card plus the 40dp right padding on the sixth.
        int cardlayout_w_dp = SystemUtils.getScreenWidth(mContext) - SystemUtils.dp2px(mContext, 80);

        //获取ItemType内的集合数量
        int image_numb = data.mItemDataArray.length()-1;
        // image_numb counts the entries after the header entry, capped at six cards. For example,
        // an array of 9 entries gives 8, which is capped to 6, and an array of 1 entry gives 0, so
        // no card is built.
        if (image_numb > 6){
            image_numb = 6;
        }
        //计算每个item的宽度
        int cardLayout_w = cardlayout_w_dp - SystemUtils.dp2px(mContext, 5) * (image_numb - 1);
        // cardLayout_w removes a 5dp gap for each space between cards, and allItem_w is that width
        // cut into sixths (integer division) times the card count. For example, with 1800px
        // usable, 6 cards and 5dp = 8px, cardLayout_w = 1800 - 40 = 1760 and allItem_w = 293 * 6 =
        // 1758.
        int allItem_w = cardLayout_w / 6 * image_numb;

        // Entry 0 holds the row-level fields name, chinese_name and footHeight; an empty name
        // hides the whole title bar.
        Map<String, String> isTitle = ItemJsonUtils.getItemMapString(data, 0);
        //如果存在item标题栏
        if (!TextUtils.isEmpty(isTitle.get("name"))) {
            DoubleTextView mTitleTextView = helper.getView(R.id.item_title);
            helper.getView(R.id.item_title_layout).setVisibility(View.VISIBLE);
            mTitleTextView.setVisibility(View.VISIBLE);
            //标题ur接口
            mTitleTextView.setURText(isTitle.get("name"));
            //标题cn接口
            mTitleTextView.setCNText(isTitle.get("chinese_name"));
        } else {
            helper.getView(R.id.item_title_layout).setVisibility(View.GONE);
        }

        //判断是否在底部增加高度，默认25DP
        if (helper.getView(R.id.item_bottom) != null) {
            helper.getView(R.id.item_bottom).setVisibility(View.VISIBLE);
            int item_bottom_height;
            int itembottom_height_dp = SystemUtils.dp2px(mContext, 25);

            if (isTitle.get("footHeight").toString().equals("-1")){
                item_bottom_height = itembottom_height_dp;
            }else {
                item_bottom_height = SystemUtils.dp2px(mContext,Integer.parseInt(isTitle.get("footHeight").toString()));
            }
            // The new height only takes effect once the changed params are set back on the view.
            ViewGroup.LayoutParams bottom_params = helper.getView(R.id.item_bottom).getLayoutParams();
            bottom_params.height = item_bottom_height;
            helper.getView(R.id.item_bottom).setLayoutParams(bottom_params);
        }

        //根据数据源 显示内容
        final CardFocusGridLayout mHome5Gridlayout = helper.getView(R.id.home5_gridlayout);
        //移除之前所有的view实例
        mHome5Gridlayout.removeAllViews();
        // Indexes start at 1 because entry 0 is the header. The grid was emptied just above, so a
        // recycled holder does not pile up cards from an earlier bind.
        for (int i = 1; i < image_numb+1; i++) {
            final int finalI = i;
            //获取 item内对应游标的 item数据
            final Map item_data = ItemJsonUtils.getItemMapString(data, i);
            // Each card is inflated fresh, with no parent, and is only attached by addView at the
            // end of the loop body.
            View view = View.inflate(mContext, R.layout.item_home5_item, null);
            final RelativeLayout home5_item_layout = view.findViewById(R.id.home5_item_layout);
            final SimpleDraweeView home5_item_image = view.findViewById(R.id.home5_item_image);
            final ImageView image_item_bg = view.findViewById(R.id.image_item_bg);
            final DoubleTextView home5_unfocus_title = view.findViewById(R.id.home5_unfocus_title);
            final DoubleTextView home5_focus_title = view.findViewById(R.id.home5_focus_title);
            //角标
            if (item_data.get("angle_position")!=null && item_data.get("angle_poster")!=null){
                if (((String)item_data.get("angle_position")).equals("0")){
                    SimpleDraweeView home5_image_corner = view.findViewById(R.id.home5_image_corner);
                    ImageUtils.loadImage((String) item_data.get("angle_poster"),home5_image_corner);
                }
            }
            //视频集数操作
            final RelativeLayout set_number = view.findViewById(R.id.set_number);
            final URTextView all_number_ur = view.findViewById(R.id.all_number_ur);
            final RelativeLayout unfinished = view.findViewById(R.id.unfinished);
            final TextView with_new = view.findViewById(R.id.with_new);                 //已更新至几集
            final TextView all_number = view.findViewById(R.id.all_number);             //总集数

            // The episode badge is hidden when video_all_index is missing or "1". Otherwise
            // video_new_index is treated as zero-based and has 1 added to it. With all "20" and
            // new "19", 20 == 20, so the completed label shows; with new "11", it shows 12 of 20.
            if (item_data.get("video_all_index")!=null){
                if (!((String)item_data.get("video_all_index")).equals("1")){
                    set_number.setVisibility(View.VISIBLE ) ;
                    int allnumber = Integer.parseInt((String)item_data.get("video_all_index"));
                    int lastnumb = Integer.parseInt((String)item_data.get("video_new_index"))+1 ;     //将新集数对应+1得到已更新集数

                    if (allnumber == lastnumb){
                        all_number_ur.setVisibility(View.VISIBLE);
                        unfinished.setVisibility(View.GONE);
                    }else {
                        all_number_ur.setVisibility(View.GONE);
                        unfinished.setVisibility(View.VISIBLE);
                        all_number.setText((String) item_data.get("video_all_index"));
                        with_new.setText(String.valueOf(Integer.parseInt((String)item_data.get("video_new_index"))+1));
                    }
                }else {
                    set_number.setVisibility(View.GONE);
                }
            }else {
                set_number.setVisibility(View.GONE);
            }


            //item 宽高比 设置
            //海报图 宽度根据每页数量生成对应的 0.95宽度
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) home5_item_image.getLayoutParams();
            // Poster width is cardLayout_w / 6.3 whatever the card count, with a 3:4 portrait
            // height. For example, 1760 / 6.3 truncates to 279 and 279 * 4 / 3 = 372.
            lp.width = (int)( cardLayout_w/6.3);
            lp.height = lp.width * 4 / 3 ;
            home5_item_image.setLayoutParams(lp);
            //背景框 设置
            ViewGroup.LayoutParams lp1 = image_item_bg.getLayoutParams();
            // The background frame is 6px larger each way than the poster, so the focus drawable
            // set later shows around its edges.
            lp1.width = lp.width+6 ;
            lp1.height = lp.height+6 ;
            image_item_bg.setLayoutParams(lp1);

            //焦点标题 无数据时 ur隐藏
            if (item_data.get("name") == null || item_data.get("name").equals("")) {
                home5_focus_title.setUrTextViewVisible(false);
            } else {
                home5_focus_title.setUrTextViewVisible(true);
                home5_focus_title.setURText((String) item_data.get("name"));
            }
            //焦点标题 无数据时 cn隐藏
            if (item_data.get("chinese_name") == null || item_data.get("chinese_name").equals("")) {
                home5_focus_title.setCnTextViewVisible(false);
            } else {
                home5_focus_title.setCnTextViewVisible(true);
                home5_focus_title.setCNText((String) item_data.get("chinese_name"));
            }

            // 标题-ur
            home5_unfocus_title.setURText((String) item_data.get("name"));
            // 标题-cn
            home5_unfocus_title.setCNText((String) item_data.get("chinese_name"));

            //加载海报图
            ImageUtils.loadImage((String) item_data.get("img_default"), home5_item_image);

            // On gaining focus the unfocused title hides, the focused title shows only if either
            // name is non-empty, and the frame gets the focus drawable. On losing focus all of
            // this is reversed.
            home5_item_layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b) {
                        home5_unfocus_title.setVisibility(View.GONE);

                        if (!(item_data.get("name") == null || item_data.get("name").equals("")) ||
                                !(item_data.get("chinese_name") == null || item_data.get("chinese_name").equals(""))) {
                            home5_focus_title.setVisibility(View.VISIBLE);
                        } else {
                            home5_focus_title.setVisibility(View.GONE);
                        }
                        image_item_bg.setBackgroundResource(R.drawable.focuse_click_bg);
                    } else {
                        image_item_bg.setBackground(null);
                        home5_focus_title.setVisibility(View.GONE);
                        home5_unfocus_title.setVisibility(View.VISIBLE);
                    }
                }
            });

            // The override body is empty, so any click behaviour comes from CustomOnClickListener,
            // which is given this card's item_data.
            home5_item_layout.setOnClickListener(new CustomOnClickListener(item_data) {
                @Override
                public void onCustomClickEvent(View v) {

                }
            });

            // 设置按键方向事件
            RelativeLayout home5_item_layout5 = view.findViewById(R.id.home5_item_layout);
            // Key handling is attached only when the context is MainActivity, because the handler
            // casts to it. finalI never exceeds 6 here, since image_numb is capped at 6.
            if (mContext instanceof MainActivity && finalI <= 6) {
                home5_item_layout5.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // UP is consumed only on the row at adapter position 0, where focus moves
                        // to the tab bar and the current tab is reselected; other rows return
                        // false and keep normal focus search.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (position == 0) {
                                //焦点回到顶部标签栏
                                int currentTab = ((MainActivity) mContext).mViewPager.getCurrentItem();
                                ((MainActivity) mContext).mTitleTabbar.requestFocus();
                                ((MainActivity) mContext).mTitleTabbar.setSelectedPosition(currentTab);
                                return true;
                            } else {
                                return false;
                            }
                        }
                        // LEFT is consumed only on the first card; on other cards it returns false
                        // and focus moves to the next card as usual.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (finalI == 1) {
                                long currentTime = System.currentTimeMillis();
                                try {
                                    // The poster tag holds the time of the previous edge press. On
                                    // the first press the tag is null, so toString throws, and the
                                    // catch block shakes the card before the tag is set below.
                                    clickTime = Long.parseLong(home5_item_image.getTag().toString());
                                    // A second press 150–1000ms after the last one turns to the
                                    // previous page, if the index - 1 is below the fragment count.
                                    // A gap over 1000ms shakes the card. Anything else, such as
                                    // presses closer than 150ms, shakes only once until
                                    // isLongPress is reset. For example, presses at 0ms and 400ms
                                    // turn the page, while a press at 1500ms after the last one
                                    // only shakes.
                                    if (home5_item_image.getTag() != null                            //第一次点击无数据
                                            && currentTime - clickTime > 150                       //快速点击首次跳转
                                            && currentTime - clickTime < 1000                      //快速点击左键限制
                                            && (((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() - 1) < ((MainActivity) mContext).mFragmentList.size()) {
                                        isLongPress = false;
                                        ((MainActivity) mContext).mViewPager.setCurrentItem(((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() - 1);
                                    } else if (currentTime - clickTime > 1000) {
                                        isLongPress = false;
                                        ShakeAnimatorUtils animatorUtils = new ShakeAnimatorUtils();
                                        animatorUtils.setHorizontalShakeAnimator(home5_item_layout5);
                                        animatorUtils.startHorizontalShakeAnimator();
                                    } else {
                                        if (isLongPress == false) {
                                            isLongPress = true;
                                            ShakeAnimatorUtils animatorUtils = new ShakeAnimatorUtils();
                                            animatorUtils.setHorizontalShakeAnimator(home5_item_layout5);
                                            animatorUtils.startHorizontalShakeAnimator();
                                        }
                                    }
                                } catch (Exception e) {
                                    ShakeAnimatorUtils animatorUtils = new ShakeAnimatorUtils();
                                    animatorUtils.setHorizontalShakeAnimator(home5_item_layout5);
                                    animatorUtils.startHorizontalShakeAnimator();
                                    isLongPress = false;
                                }
                                // The time is stored after every edge press, including one that
                                // turned the page, so the next press is timed from this one.
                                home5_item_image.setTag(currentTime);
                                return true;
                            } else {
                                return false;
                            }
                        }
                        // RIGHT mirrors LEFT on the sixth card, with the bound index + 1 <
                        // fragment count. A row with fewer than six cards has no card that
                        // consumes RIGHT.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (finalI == 6) {
                                long currentTime = System.currentTimeMillis();
                                try {
                                    clickTime = Long.parseLong(home5_item_image.getTag().toString());
                                    if (home5_item_image.getTag() != null                            //第一次点击无数据
                                            && currentTime - clickTime > 150                       //快速点击首次跳转
                                            && currentTime - clickTime < 1000                      //快速点击右键限制
                                            && (((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() + 1) < ((MainActivity) mContext).mFragmentList.size()) {
                                        isLongPress = false;
                                        ((MainActivity) mContext).mViewPager.setCurrentItem(((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() + 1);
                                    } else if (currentTime - clickTime > 1000) {
                                        isLongPress = false;
                                        ShakeAnimatorUtils animatorUtils = new ShakeAnimatorUtils();
                                        animatorUtils.setHorizontalShakeAnimator(home5_item_layout5);
                                        animatorUtils.startHorizontalShakeAnimator();
                                    } else {
                                        if (isLongPress == false) {
                                            isLongPress = true;
                                            ShakeAnimatorUtils animatorUtils = new ShakeAnimatorUtils();
                                            animatorUtils.setHorizontalShakeAnimator(home5_item_layout5);
                                            animatorUtils.startHorizontalShakeAnimator();
                                        }
                                    }
                                } catch (Exception e) {
                                    ShakeAnimatorUtils animatorUtils = new ShakeAnimatorUtils();
                                    animatorUtils.setHorizontalShakeAnimator(home5_item_layout5);
                                    animatorUtils.startHorizontalShakeAnimator();
                                    isLongPress = false;
                                }
                                home5_item_image.setTag(currentTime);
                                return true;
                            } else {
                                return false;
                            }
                        }
                        // Other keys, and ACTION_UP events, are not consumed.
                        return false;
                    }
                });
            }


            //设置单个item占比 padding值
            if (finalI == 1) {
                // The first card is pushed in by 40dp on the left; the others start with no left
                // padding.
                paddingLeft = SystemUtils.dp2px(mContext, 40);
            } else {
                paddingLeft = 0;
            }
            // The sixth card gets 40dp on its right to mirror the first card. Using the numbers
            // above, other cards get (1800 - 1758) / 5 = 8px.
            if (finalI == 6) {
                paddingRight = SystemUtils.dp2px(mContext, 40);
            } else {
                // The leftover width is spread as right padding between cards. A single card
                // takes all of it.
                paddingRight = ((SystemUtils.getScreenWidth(mContext) - SystemUtils.dp2px(mContext, 80)) - allItem_w) / Math.max(image_numb - 1, 1);
            }

            //设置底部边距，默认20DP
            if (finalI <= 6) {
                // Bottom padding is set to 20dp for every card, since finalI is never above 6.
                paddingBottom = SystemUtils.dp2px(mContext, 20);
            }

            home5_item_layout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

            if (finalI <= 6) {
                // This check also always holds, so every inflated card is added to the grid.
                mHome5Gridlayout.addView(view);
            }
        }

        // The count is copied to a final local so the visibility callbacks below can read it after
        // convert returns.
        final int finalImageNumb = image_numb;
        CustomerLinearLayout itemLayout = helper.getView(R.id.itemLayout);
        // CustomerLinearLayout calls these callbacks as the row is shown or hidden. Each sends one
        // event per card, with an id of the instance id plus "+" and the card index, so ids 1 to N
        // pair between start and end.
        itemLayout.setVisiableInterface(new CustomerLinearLayout.VisiableInterface() {
            @Override
            public void visiable() {
                for (int i = 1; i < finalImageNumb+1; i++) {
                    ReportBigDataUtils.onExposureStart("HomeFragment", data.mInstanceId + "+" + i, data.mInstanceId, "", "model", new HashMap<String, String>());
                }
            }

            @Override
            public void inVisiable() {
                for (int i = 1; i < finalImageNumb+1; i++) {
                    ReportBigDataUtils.onExposureEnd("HomeFragment", data.mInstanceId  + "+" + i, data.mInstanceId, "", "model", new HashMap<String, String>());
                }
            }
        });
    }

    //点击
    @Override
    public void onClick(BaseViewHolder helper, ItemDataType data, int position) {

    }

    //长按
    @Override
    public boolean onLongClick(BaseViewHolder helper, ItemDataType data, int position) {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    /**
     * Shared by every card and row bound by this provider; it is overwritten from the poster tag
     * on each edge press.
     */
    private long clickTime = 0;
    /**
     * Keeps the shake to a single play during a burst of rapid presses, until a page turn, a gap
     * over one second or a caught exception resets it.
     */
    private boolean isLongPress = false;

    private Handler handler = new Handler();

}
