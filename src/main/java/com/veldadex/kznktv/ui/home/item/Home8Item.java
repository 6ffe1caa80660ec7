/*
 * Binds one home-page row of up to six text cards (view type 8, layout item_home8), each showing a
 * name, a Chinese name and an optional episode badge. convert takes entry 0 of the row data as the
 * header for the title and footer height, and entries 1..n as cards, clearing and refilling the
 * CardFocusGridLayout on each bind. Cards get right padding that spreads the leftover width
 * between them, with 40dp outer margins on the first and sixth card. D-pad UP on the row at
 * position 0 jumps to MainActivity's title tab bar, while LEFT on the first card and RIGHT on the
 * last edge card page the ViewPager. That paging is gated by press times kept in each card's tag
 * and in shared fields.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.annotation.ItemProviderTag;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.selfview.CardFocusGridLayout;
import com.veldadex.kznktv.selfview.CustomerLinearLayout;
import com.veldadex.kznktv.selfview.DoubleTextView;
import com.veldadex.kznktv.selfview.URTextView;
import com.veldadex.kznktv.statistics.ReportBigDataUtils;
import com.veldadex.kznktv.ui.home.MainActivity;
import com.veldadex.kznktv.ui.home.clickevent.CustomOnClickListener;
import com.veldadex.kznktv.utils.ShakeAnimatorUtils;
import com.veldadex.kznktv.utils.SystemUtils;

import java.util.HashMap;
import java.util.Map;

@ItemProviderTag(viewType = 8,
        layout = R.layout.item_home8)
public class Home8Item extends BaseItemProvider<ItemDataType, BaseViewHolder> {
    /**
     * Side and bottom padding are recomputed for each card in the loop. paddingTop is never
     * assigned here and stays 0.
     */
    private int paddingLeft = 0;
    private int paddingRight = 0;
    private int paddingTop = 0;
    private int paddingBottom = 0;
    private Context mContext;
    private VerticalGridView mHomeRecycler;
    /**
     * Shared by all cards and rows this instance binds. A paging press, a press more than 1000 ms
     * after the last one, or a failed tag read clears it.
     */
    private boolean isLongPress = false; // 是否长按标识
    private long clickTime = 0; // 按键时间标识
    private Handler handler = new Handler();

    public Home8Item(Context context, VerticalGridView homeRecycler) {
        mContext = context;
        mHomeRecycler = homeRecycler;
    }

    /**
     * Runs on every bind of a recycled holder. All card views are inflated anew, so a card's
     * press-time tag starts empty after each rebind.
     */
    @Override
    public void convert(BaseViewHolder helper, final ItemDataType data, final int position) {

        int screenWidth = SystemUtils.getScreenWidth(mContext) - SystemUtils.dp2px(mContext, 80);//屏幕宽度-两边边距
        // The card count excludes header entry 0 and is capped at six. A one-entry array gives 0
        // and an empty one gives -1, and neither adds any cards.
        int imageNumb = data.mItemDataArray.length() - 1;
        if (imageNumb > 6) {
            imageNumb = 6;
        }
        // This is not one card's width but the span imageNumb cards of screenWidth/5.15 would
        // occupy, used only to share out leftover width as right padding. For example, screenWidth
        // 1840 px with 3 cards gives (int)(357.28 × 3) = 1071.
        int imageWidth = (int) (screenWidth / 5.15 * imageNumb);
        Map<String, String> jsonMap = ItemJsonUtils.getItemMapString(data, 0);
        // An empty or missing name hides the title layout; otherwise name and chinese_name from
        // entry 0 are shown.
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
            // footHeight must be present as integer text. "-1" means the 25dp default, and any
            // other value is taken as dp.
            if (!jsonMap.get("footHeight").toString().equals("-1")) {
                footerHeight = SystemUtils.dp2px(mContext, Integer.parseInt((jsonMap.get("footHeight").toString())));
            } else {
                footerHeight = defaultfooterHeight;
            }
            ViewGroup.LayoutParams params = helper.getView(R.id.item_bottom).getLayoutParams();
            params.height = footerHeight;
            helper.getView(R.id.item_bottom).setLayoutParams(params);
        }
        CardFocusGridLayout gridLayout = helper.getView(R.id.home8_gridlayout);
        //复原原始状态
        gridLayout.removeAllViews();
        // Loop index i is both the data index (1..imageNumb) and the card's position from the
        // left. It selects the card's padding and which key handler the card ends up with.
        for (int i = 1; i < imageNumb + 1; i++) {
            final Map<String, String> map = ItemJsonUtils.getItemMapString(data, i);
            View view = View.inflate(mContext, R.layout.item_home8_item, null);
            RelativeLayout item_layout = view.findViewById(R.id.home8_item_layout);
            final DoubleTextView text = view.findViewById(R.id.home8_item_text);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) text.getLayoutParams();
            // Each card is screenWidth/5.28 wide with a 334:222 aspect. For example, 1840 px gives
            // width 348 and height 348*222/334 = 231.
            lp.width = (int)(screenWidth/5.28);
            lp.height = lp.width*222/334;
            text.setLayoutParams(lp);
            text.setURText(map.get("name"));
            text.setCNText(map.get("chinese_name"));
            RelativeLayout setNumberLayout = view.findViewById(R.id.set_number);
            URTextView allNumberUrView = view.findViewById(R.id.all_number_ur);
            RelativeLayout unfinishedLayout = view.findViewById(R.id.unfinished);
            TextView withNewView = view.findViewById(R.id.with_new);
            TextView allNumberView = view.findViewById(R.id.all_number);
            // The badge is shown only when video_all_index is present, not empty and not "1"; both
            // index fields must then parse as integers. video_new_index is zero-based, so it is
            // shown plus one. With 20 total and new index 11 the row displays 12 of 20, while new
            // index 19 makes 20 == 20 and shows allNumberUrView in place of the unfinished layout.
            if (map.get("video_all_index") != null&&(!map.get("video_all_index").equals("1")&& !map.get("video_all_index").equals(""))) {
                setNumberLayout.setVisibility(View.VISIBLE);
                int allSet = Integer.parseInt(map.get("video_all_index"));
                int newSet = Integer.parseInt(map.get("video_new_index"))+1;
                if(newSet==allSet) {
                    allNumberUrView.setVisibility(View.VISIBLE);
                    unfinishedLayout.setVisibility(View.GONE);
                }else {
                    allNumberUrView.setVisibility(View.GONE);
                    unfinishedLayout.setVisibility(View.VISIBLE);
                    allNumberView.setText(map.get("video_all_index"));
                    withNewView.setText(String.valueOf(Integer.parseInt(map.get("video_new_index"))+1));
                }
            } else {
                setNumberLayout.setVisibility(View.GONE);
            }
            text.setOnClickListener(new CustomOnClickListener(map) {
                @Override
                public void onCustomClickEvent(View v) {

                }
            });
            // Default handler for every card: UP on the row at adapter position 0 moves focus to
            // the tab bar and selects the tab of the current ViewPager page, and everything else
            // returns false. The edge cards replace this listener below, since a View keeps a
            // single OnKeyListener.
            text.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean isConsume = false;
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {

                        if (position == 0) {
                            int cur = ((MainActivity) mContext).mViewPager.getCurrentItem();
                            ((MainActivity) mContext).mTitleTabbar.requestFocus();
                            ((MainActivity) mContext).mTitleTabbar.setSelectedPosition(cur);
                            isConsume = true;
                        }

                    }
                    return isConsume;
                }
            });
            // The first card gets a 40dp left margin; all others get none.
            if (i == 1) {
                paddingLeft = SystemUtils.dp2px(mContext, 40);
            } else {
                if (imageNumb < 6) {
                    paddingLeft = 0;
                } else {
                    paddingLeft = 0;
                }
            }
            // i == 6 gets 40dp on the right. Every other card gets right padding equal to the
            // leftover width split across imageNumb - 1 gaps, or across one gap with a single
            // card.
            if (i == 6) {
                paddingRight = SystemUtils.dp2px(mContext, 40);
            } else {
                if (imageNumb < 6) {
                    // For example, with 3 cards, screenWidth 1840 px and imageWidth 1071, cards 1
                    // and 2 get (1840 - 1071) / 2 = 384 px on the right. Card 3 also gets 384,
                    // since only i == 6 is special.
                    paddingRight = (SystemUtils.getScreenWidth(mContext) - SystemUtils.dp2px(mContext, 80) - imageWidth) / Math.max(1, imageNumb - 1);
                } else {
                    paddingRight = (SystemUtils.getScreenWidth(mContext) - SystemUtils.dp2px(mContext, 80) - imageWidth) / (imageNumb - 1);
                }
            }
            // Every card gets 15dp of bottom padding, and cards are added to the grid in the order
            // of i.
            if(i<=6) {
                paddingBottom = SystemUtils.dp2px(mContext, 15);
                item_layout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                gridLayout.addView(view);
            }
            RelativeLayout home8_item_layout = view.findViewById(R.id.home8_item_layout);

            // The right-edge paging listener sits on card 5, or on card 6 in a six-card row. Timing rules match the
            // left edge: the time of the last press is stored in the text's tag, a repeat 150–1000
            // ms later pages, and a quicker held repeat shakes the card only once.
            if (i == Math.max(5, imageNumb)) {
                if (mContext instanceof MainActivity) {
                    text.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            // The first RIGHT press after a bind finds no tag, so toString throws
                            // and the catch shakes the card. Paging also needs currentPosition + 1
                            // below the fragment count; on the last page a timely press falls to
                            // the held-key branch instead.
                            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                                long curTime = System.currentTimeMillis();
                                try {
                                    clickTime = Long.parseLong(text.getTag().toString());
                                    if (text.getTag() != null && curTime - clickTime > 150 && curTime - clickTime < 1000 && ((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() + 1 < ((MainActivity) mContext).mFragmentList.size()) {
                                        isLongPress = false;
                                        ((MainActivity) mContext).mViewPager.setCurrentItem(((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() + 1);
                                    } else {
                                        // A gap over 1000 ms shakes and resets. A gap of 150 ms or
                                        // less, a gap of exactly 1000 ms, or a timely press on the
                                        // last page falls to the branch below.
                                        if (curTime - clickTime > 1000) {
                                            isLongPress = false;
                                            ShakeAnimatorUtils animatorUtils = new ShakeAnimatorUtils();
                                            animatorUtils.setHorizontalShakeAnimator(home8_item_layout);
                                            animatorUtils.startHorizontalShakeAnimator();
                                        } else {
                                            if (!isLongPress) {
                                                isLongPress = true;
                                                ShakeAnimatorUtils animatorUtils = new ShakeAnimatorUtils();
                                                animatorUtils.setHorizontalShakeAnimator(home8_item_layout);
                                                animatorUtils.startHorizontalShakeAnimator();
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    ShakeAnimatorUtils animatorUtils = new ShakeAnimatorUtils();
                                    animatorUtils.setHorizontalShakeAnimator(home8_item_layout);
                                    animatorUtils.startHorizontalShakeAnimator();
                                    isLongPress = false;
                                }
                                // Stored after every RIGHT press, paging or not, so the next check
                                // measures from this press.
                                text.setTag(curTime);
                                return true;
                            }
                            return false;
                        }
                    });
                }
            }
            // The first card's LEFT handler replaces the UP handler set above, so on this card
            // only LEFT is consumed. It pages back to currentPosition - 1 using the same timing
            // window. For example, presses at t=0 and t=300 ms first shake the card and then show
            // the previous fragment.
            if (i == 1) {
                if (mContext instanceof MainActivity) {
                    text.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                                long curTime = System.currentTimeMillis();
                                try {
                                    clickTime = Long.parseLong(text.getTag().toString());
                                    if (text.getTag() != null && curTime - clickTime > 150 && curTime - clickTime < 1000 && ((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() - 1 < ((MainActivity) mContext).mFragmentList.size()) {
                                        isLongPress = false;
                                        ((MainActivity) mContext).mViewPager.setCurrentItem(((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() - 1);
                                    } else {
                                        if (curTime - clickTime > 1000) {
                                            isLongPress = false;
                                            ShakeAnimatorUtils animatorUtils = new ShakeAnimatorUtils();
                                            animatorUtils.setHorizontalShakeAnimator(home8_item_layout);
                                            animatorUtils.startHorizontalShakeAnimator();
                                        } else {
                                            if (!isLongPress) {
                                                isLongPress = true;
                                                ShakeAnimatorUtils animatorUtils = new ShakeAnimatorUtils();
                                                animatorUtils.setHorizontalShakeAnimator(home8_item_layout);
                                                animatorUtils.startHorizontalShakeAnimator();
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    ShakeAnimatorUtils animatorUtils = new ShakeAnimatorUtils();
                                    animatorUtils.setHorizontalShakeAnimator(home8_item_layout);
                                    animatorUtils.startHorizontalShakeAnimator();
                                    isLongPress = false;
                                }
                                text.setTag(curTime);
                                return true;
                            }
                            return false;
                        }
                    });
                }
            }
        }
        // Each card is reported as instanceId + "+" + i. visiable starts exposure and inVisiable
        // ends it for the same ids, so both loops must cover the same 1..imageNumb range.
        CustomerLinearLayout customerLinearLayout = helper.getView(R.id.itemLayout);
        final int finalImageNumb = imageNumb;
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
