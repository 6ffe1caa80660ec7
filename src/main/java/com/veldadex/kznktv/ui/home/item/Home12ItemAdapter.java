/*
 * Fills a horizontal timeline of poster cards, one per map in data, each showing an image, a
 * two-language title and a release label derived from online_time. onBindViewHolder sizes each
 * card from imageWidth, sets its focus styling, and installs a D-pad listener that scrolls
 * gridLayout ahead of each move. At the first or last card, a second left or right press inside a
 * time window switches MainActivity's view pager page; otherwise the card shakes. Each card's view
 * tag holds the time of its last edge press, while isLongPress and clickTime are shared by all
 * cards of the adapter.
 */
package com.veldadex.kznktv.ui.home.item;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.selfview.DoubleTextView;
import com.veldadex.kznktv.selfview.URTextView;
import com.veldadex.kznktv.ui.home.MainActivity;
import com.veldadex.kznktv.ui.home.clickevent.CustomOnClickListener;
import com.veldadex.kznktv.utils.AnimationsUtils;
import com.veldadex.kznktv.utils.ImageUtils;
import com.veldadex.kznktv.utils.ShakeAnimatorUtils;

import java.util.List;
import java.util.Map;

public class Home12ItemAdapter extends RecyclerView.Adapter<Home12ItemAdapter.ViewHolder> {
    /**
     * One map per card; the keys read are img_default, name, chinese_name and online_time, and
     * online_time needs at least five characters for the substring below.
     */
    private List<Map<String, String>> data;
    private Context mContext;
    /**
     * Poster width in pixels; the card height, the focus frame and both connector widths are
     * derived from it.
     */
    private int imageWidth;
    /**
     * Compared with online_time minus its first five characters to choose the today or tomorrow
     * label.
     */
    private String SystemDaytime, SystemTomorrowtime;
    /**
     * The list this adapter fills; the key listener scrolls it so the card about to take focus is
     * laid out.
     */
    private RecyclerView gridLayout;
    private int home12position;
    private VerticalGridView mhomeRecycler;
    /**
     * Set after a fast repeat press has shaken the card once, so further repeats within 150 ms do
     * not restart the shake; every other branch clears it.
     */
    private boolean isLongPress = false;
    private int clickNum = 0;
    /**
     * Previous edge-press time, read back from the card's tag.
     */
    private long clickTime = 0;
    private Handler handler = new Handler();

    // 构造方法初始化容器
    public Home12ItemAdapter(Context mContext, List<Map<String, String>> data, int imageWidth, String SystemDaytime,
                             String SystemTomorrowtime, RecyclerView gridLayout,VerticalGridView mhomeRecycler, int home12position ) {
        // mContext must be a MainActivity, because the edge-press handling casts it to reach the
        // view pager and fragment adapter.
        this.mContext = mContext;
        this.data=data;
        this.imageWidth = imageWidth;
        this.SystemDaytime = SystemDaytime;
        this.SystemTomorrowtime = SystemTomorrowtime;
        this.gridLayout = gridLayout;
        this.mhomeRecycler = mhomeRecycler;
        this.home12position = home12position;
    }



    // 设置界面数据的显示
    @Override
    public Home12ItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the view itself, while parent still
        // supplies the right layout params type.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home12_item, parent, false);
        return new Home12ItemAdapter.ViewHolder(view);
    }

    // 指定Item中每个控件中要显示的数据
    @Override
    public void onBindViewHolder(final Home12ItemAdapter.ViewHolder holder, final int position) {
        //图片
        ImageUtils.loadImage(data.get(position).get("img_default"),holder.home12_item_image);
        // Keeps a 3:4 poster ratio with integer division, e.g. imageWidth 200 gives a height of
        // 800 / 3 = 266.
        FrameLayout.LayoutParams LayoutParams = (FrameLayout.LayoutParams) holder.home12_item_image.getLayoutParams();
        LayoutParams.width = imageWidth;
        LayoutParams.height = LayoutParams.width * 4 / 3;
        holder.home12_item_image.setLayoutParams(LayoutParams);
        //焦点背景
        ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
        // The focus frame is 6 px larger than the poster in each direction, e.g. 206 x 272 around
        // a 200 x 266 poster.
        layoutParams.width = imageWidth + 6;
        layoutParams.height = LayoutParams.height + 6;
        holder.imageView.setLayoutParams(layoutParams);

        //标题设置
        holder.unFocusTitle.setURText(data.get(position).get("name"));
        // Both title views get the same two texts; focus only toggles which one is visible.
        holder.unFocusTitle.setCNText(data.get(position).get("chinese_name"));
        holder.focusTitle.setURText(data.get(position).get("name"));
        holder.focusTitle.setCNText(data.get(position).get("chinese_name"));

        holder.item.setOnClickListener(new CustomOnClickListener(data.get(position)) {
            @Override
            public void onCustomClickEvent(View v) {
            }
        });

        holder.item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus scales the card to 1.06 and shows the frame, the focused oval and pink
                // date text; losing focus restores scale 1.0, clears the frame and turns the date
                // text white.
                if (hasFocus) {
                    holder.imageView.setBackgroundResource(R.drawable.focuse_click_bg);
                    AnimationsUtils.startAnimation(v, 1.06F);
                    holder.unFocusTitle.setVisibility(View.GONE);
                    holder.focusTitle.setVisibility(View.VISIBLE);
                    // 焦点圆
                    holder.timevoal.setBackgroundResource(R.drawable.item12_ovalfocus);
                    holder.timeTextCN.setTextColor(Color.parseColor("#FB4662"));
                    holder.timeTextUR.setTextColor(Color.parseColor("#FB4662"));
                } else {
                    holder.imageView.setBackground(null);
                    AnimationsUtils.startAnimation(v, 1.0F);
                    holder.unFocusTitle.setVisibility(View.VISIBLE);
                    holder.focusTitle.setVisibility(View.GONE);
                    // 非焦点圆
                    holder.timevoal.setBackgroundResource(R.drawable.item12_oval);

                    holder.timeTextCN.setTextColor(Color.parseColor("#ffffff"));
                    holder.timeTextUR.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        });
        holder.item.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so each press acts once, though a held key sends
                // repeated DOWN events that reach the edge timing below.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (position < data.size()) {
                        gridLayout.scrollToPosition(position - 1);
                    }
                    // Scrolls back ahead of the move so the previous card is laid out before focus
                    // reaches it, e.g. from position 2 position - 3 is negative, so it scrolls to
                    // 0.
                    if (position != 0) {
                        if (position - 3 >= 0) {
                            gridLayout.scrollToPosition(position - 3);
                        } else {
                            gridLayout.scrollToPosition(position - 2);
                        }
                        holder.item.requestFocus(position - 1);
                    } else {
                        holder.item.requestFocus();
                    }

                    // At the first card a left press never leaves the row; it is consumed and
                    // either pages the view pager back or shakes the card.
                    if (position == 0) {
                        long currentTime = System.currentTimeMillis();
                        try {
                            // The first edge press has no tag yet, so getTag() throws and the
                            // catch shakes the card. E.g. presses at 0 ms and 400 ms shake, then
                            // switch page; a later press more than 1000 ms after the last one
                            // shakes again; repeats within 150 ms shake only once while
                            // isLongPress is set.
                            clickTime = Long.parseLong(holder.item.getTag().toString());
                            if (holder.item.getTag() != null
                                    && currentTime - clickTime > 150
                                    && currentTime - clickTime < 1000
                                    && ((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() - 1 < ((MainActivity) mContext).mFragmentList.size()) {
                                isLongPress = false;
                                ((MainActivity) mContext).mViewPager.setCurrentItem(((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() - 1);
                            } else if (currentTime - clickTime > 1000) {
                                isLongPress = false;
                                ShakeAnimatorUtils shakeAnimatorUtils = new ShakeAnimatorUtils();
                                shakeAnimatorUtils.setHorizontalShakeAnimator(holder.video_item_p);
                                shakeAnimatorUtils.startHorizontalShakeAnimator();
                            } else if (!isLongPress) {
                                isLongPress = true;
                                ShakeAnimatorUtils shakeAnimatorUtils = new ShakeAnimatorUtils();
                                shakeAnimatorUtils.setHorizontalShakeAnimator(holder.video_item_p);
                                shakeAnimatorUtils.startHorizontalShakeAnimator();
                            }
                        } catch (Exception e) {
                            ShakeAnimatorUtils shakeAnimatorUtils = new ShakeAnimatorUtils();
                            shakeAnimatorUtils.setHorizontalShakeAnimator(holder.video_item_p);
                            shakeAnimatorUtils.startHorizontalShakeAnimator();
                            isLongPress = false;
                        }
                        // Stored after every edge press, whichever branch ran, so the next press
                        // is timed from this one.
                        holder.item.setTag(currentTime);
                        return true;
                    }
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {

                    // E.g. with 10 cards at position 2, position + 3 = 5 is within size, so it
                    // scrolls to 5 before focus moves to 3.
                    if (position + 1 < data.size()) {
                        if (position + 3 <= data.size()) {
                            gridLayout.scrollToPosition(position + 3);
                        } else {
                            gridLayout.scrollToPosition(position + 2);
                        }
                        holder.item.requestFocus(position + 1);
                    } else {
                        holder.item.requestFocus();
                    }
                    // Mirrors the left-edge timing, paging forward only when the next page index
                    // is below the fragment list size.
                    if (position == data.size() - 1) {
                        long currentTime = System.currentTimeMillis();
                        try {
                            clickTime = Long.parseLong(holder.item.getTag().toString());
                            if (holder.item.getTag() != null
                                    && currentTime - clickTime > 150
                                    && currentTime - clickTime < 1000
                                    && ((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() + 1 < ((MainActivity) mContext).mFragmentList.size()) {
                                isLongPress = false;
                                ((MainActivity) mContext).mViewPager.setCurrentItem(((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() + 1);
                            } else if (currentTime - clickTime > 1000) {
                                isLongPress = false;
                                ShakeAnimatorUtils shakeAnimatorUtils = new ShakeAnimatorUtils();
                                shakeAnimatorUtils.setHorizontalShakeAnimator(holder.video_item_p);
                                shakeAnimatorUtils.startHorizontalShakeAnimator();
                            } else if (!isLongPress) {
                                isLongPress = true;
                                ShakeAnimatorUtils shakeAnimatorUtils = new ShakeAnimatorUtils();
                                shakeAnimatorUtils.setHorizontalShakeAnimator(holder.video_item_p);
                                shakeAnimatorUtils.startHorizontalShakeAnimator();
                            }
                        } catch (Exception e) {
                            ShakeAnimatorUtils shakeAnimatorUtils = new ShakeAnimatorUtils();
                            shakeAnimatorUtils.setHorizontalShakeAnimator(holder.video_item_p);
                            shakeAnimatorUtils.startHorizontalShakeAnimator();
                            isLongPress = false;
                        }
                        holder.item.setTag(currentTime);
                        return true;
                    }
                }
                // Non-edge moves and other keys return false, so the framework's own focus search
                // still runs.
                return false;
            }
        });

        // Keeps D-pad focus on the card rather than on the timeline row inside it.
        holder.timeLine.setFocusable(false);
        // Both connectors are reset to visible because a recycled holder may still carry INVISIBLE
        // from a first or last card.
        holder.left_view.setVisibility(View.VISIBLE);
        holder.right_view.setVisibility(View.VISIBLE);

        // INVISIBLE rather than GONE keeps the connector's space, so the first and last cards stay
        // aligned while the line stops at them.
        if (position == 0) {
            holder.left_view.setVisibility(View.INVISIBLE);
        }
        if (position == data.size() - 1) {
            holder.right_view.setVisibility(View.INVISIBLE);
        }
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) holder.left_view.getLayoutParams();
        // Each connector is a 1 px line about half a poster wide, e.g. imageWidth 300 gives 172 px
        // on the left and 162 px on the right.
        layoutParams1.width = (imageWidth / 2) + 11 * 2;
        layoutParams1.height = 1;
        holder.left_view.setLayoutParams(layoutParams1);

        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) holder.right_view.getLayoutParams();
        layoutParams2.width = (imageWidth / 2) + 12;
        layoutParams2.height = 1;
        holder.right_view.setLayoutParams(layoutParams2);


        String string = data.get(position).get("online_time");
        // Drops the first five characters of online_time. A remainder equal to SystemDaytime or
        // SystemTomorrowtime shows the matching string resource in the URTextView; any other
        // remainder is shown as is in the plain TextView.
        String substring = string.substring(5);
        if (substring.equals(SystemDaytime)) {
            holder.timeTextUR.setVisibility(View.VISIBLE);
            holder.timeTextCN.setVisibility(View.GONE);
            holder.timeTextUR.setText(R.string.time_today_ur);
        } else if (substring.equals(SystemTomorrowtime)) {
            holder.timeTextUR.setVisibility(View.VISIBLE);
            holder.timeTextCN.setVisibility(View.GONE);
            holder.timeTextUR.setText(R.string.time_tomorrow_ur);
        } else {
            holder.timeTextUR.setVisibility(View.GONE);
            holder.timeTextCN.setVisibility(View.VISIBLE);
            holder.timeTextCN.setText(substring);
        }
    }

    // 决定元素的数量
    @Override
    public int getItemCount() {
        // Reads data directly, so changes to the list need a notify call before the RecyclerView
        // sees them.
        return data.size();
    }

    // 重写ViewHolder
    static class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout item;
        private SimpleDraweeView home12_item_image;
        private ImageView imageView;
        private DoubleTextView unFocusTitle;
        private DoubleTextView focusTitle;
        private URTextView timeTextUR;
        private TextView timeTextCN;
        private View left_view;
        private View right_view;
        private ImageView timevoal;
        private LinearLayout timeLine;
        /**
         * The view that the edge shake animates.
         */
        private RelativeLayout video_item_p;

        /**
         * Looks up each child view once per inflated card, so every later bind of this holder
         * reuses the references.
         */
        public ViewHolder(View view) {
            super(view);
            home12_item_image = (SimpleDraweeView) view.findViewById(R.id.home12_item_image);
            imageView =(ImageView) view.findViewById(R.id.image_item_bg);
            unFocusTitle = (DoubleTextView) view.findViewById(R.id.home12_unfocus_title);
            focusTitle = (DoubleTextView) view.findViewById(R.id.home12_focus_title);
            item = (RelativeLayout) view.findViewById(R.id.item);
            timeTextUR = (URTextView) view.findViewById(R.id.item12_time_ur);
            timeTextCN = (TextView) view.findViewById(R.id.item12_time_cn);
            left_view = view.findViewById(R.id.left_view);
            right_view = view.findViewById(R.id.right_view);
            timevoal = (ImageView) view.findViewById(R.id.item12_item_oval);
            timeLine = (LinearLayout) view.findViewById(R.id.timeLine);
            video_item_p = (RelativeLayout) view.findViewById(R.id.video_item_p);
        }
    }
}
