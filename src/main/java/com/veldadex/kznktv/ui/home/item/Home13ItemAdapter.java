/*
 * Adapter for the poster strip of a home row: it lays out equal-width 4:3 posters and handles
 * D-pad keys on each poster. LEFT on the first poster and RIGHT on the last poster switch the
 * MainActivity ViewPager page when pressed twice within a short window, and shake the poster
 * otherwise. UP reports homeposition through hasfocusOut so the owner can move focus back to the
 * header strip. DOWN moves the outer home list to the next row. setData swaps the poster set, and
 * the focus listener reports homeposition through hasfocusIn.
 */
package com.veldadex.kznktv.ui.home.item;

import android.content.Context;
import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.interfaces.Home13Interface;
import com.veldadex.kznktv.ui.home.MainActivity;
import com.veldadex.kznktv.ui.home.clickevent.CustomOnClickListener;
import com.veldadex.kznktv.utils.AnimationsUtils;
import com.veldadex.kznktv.utils.ImageUtils;
import com.veldadex.kznktv.utils.ShakeAnimatorUtils;
import com.veldadex.kznktv.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Home13ItemAdapter extends RecyclerView.Adapter<Home13ItemAdapter.ViewHolder> {

    private List<Map<String, String>> data = new ArrayList<>();
    private Context mContext;
    private VerticalGridView mhomeRecycler;
    private RecyclerView gridLayout;
    private Home13Interface home13Interface;
    /**
     * Index of the selected header entry, set by setData. It is what gets reported through
     * Home13Interface, not the poster's own position.
     */
    private int homeposition;
    /**
     * Poster width in pixels: the screen width minus 80 dp, divided into six columns.
     */
    private int imageWidth;
    //上次按键时间
    private long clickTime = 0L;
    //是否长按
    private boolean isLongPress = false;
    /**
     * Row index of this strip within the outer home list, used to find the next row on DOWN.
     */
    private int home13position;

    /**
     * Copies the passed list, so the caller may clear and refill its own list later without
     * changing this adapter's data. For example, a 1920 px screen at density 1.5 gives (1920 -
     * 120) / 6 = 300 px per poster.
     */
    public Home13ItemAdapter(Context context, List<Map<String, String>> list, RecyclerView gridLayout, VerticalGridView homeRecycler, int position) {
        data.clear();
        mContext = context;
        data.addAll(list);
        this.gridLayout = gridLayout;
        mhomeRecycler = homeRecycler;
        int WIDTH = 24 + 16 + 16 + 24;
        imageWidth = (SystemUtils.getScreenWidth(context) - SystemUtils.dp2px(context, WIDTH)) / 6;
        home13position = position;
        Log.i("Msg", "home13adapterDATA===" + data.size());
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home13_scalerecycler, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Replaces the posters with a copy of list and records the selected header index; the full
     * rebind resets every poster's listeners.
     */
    public void setData(List<Map<String, String>> list, int position) {
        data.clear();
        data.addAll(list);
        homeposition = position;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String img = data.get(position).get("img_default");
        ImageUtils.loadImage(img, holder.home13item_image);

        FrameLayout.LayoutParams imageLayoutParams = (FrameLayout.LayoutParams) holder.home13item_image.getLayoutParams();
        imageLayoutParams.width = imageWidth;
        // Height is 4/3 of the width, so a 300 px poster is 400 px tall (integer division).
        imageLayoutParams.height = imageLayoutParams.width * 4 / 3;
        holder.home13item_image.setLayoutParams(imageLayoutParams);

        ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
        // The focus frame is 6 px larger than the image in each dimension, so at 300 x 400 the
        // frame is 306 x 406.
        layoutParams.width = imageWidth + 6;
        layoutParams.height = imageLayoutParams.height + 6;
        holder.imageView.setLayoutParams(layoutParams);

        holder.home13_item_layout.setOnClickListener(new CustomOnClickListener(data.get(position)) {
            @Override
            public void onCustomClickEvent(View v) {

            }
        });

        holder.home13_item_layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus reports homeposition to the owner, shows the focus frame and
                // scales the poster to 1.06; losing focus clears the frame and scales it back to
                // 1.0.
                if (hasFocus) {
                    if (home13Interface != null) {
                        home13Interface.hasfocusIn(homeposition);
                    }
                    holder.imageView.setBackgroundResource(R.drawable.focuse_click_bg);
                    AnimationsUtils.startAnimation(v, 1.06f);
                } else {
                    holder.imageView.setBackground(null);
                    AnimationsUtils.startAnimation(v, 1.00f);
                }
            }
        });

        holder.home13_item_layout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // On the first poster, LEFT is consumed and focus stays here. The view tag
                    // holds the time of the previous LEFT press, which decides between a page
                    // switch and a shake.
                    if (position == 0) {
                        holder.home13_item_layout.requestFocus();
                        long timeTemp = System.currentTimeMillis();
                        //短时间内再次按键则切换页面
                        try {
                            // On the first press the tag is null, so toString throws and the catch
                            // block shakes the poster. The tag is set afterwards, so the next
                            // press finds a timestamp.
                            clickTime = Long.parseLong(holder.home13_item_layout.getTag().toString());
                            // A gap between 150 and 1000 ms counts as a deliberate second press.
                            // For example, presses at 0 ms and 400 ms switch to the previous page,
                            // provided the current page index is at least 1.
                            if (holder.home13_item_layout.getTag() != null && timeTemp - clickTime > 150 && timeTemp - clickTime < 1000 && ((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() - 1 >= 0) {
                                isLongPress = false;
                                int page = ((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() - 1;
                                ((MainActivity) mContext).mViewPager.setCurrentItem(page);
                            } else if (timeTemp - clickTime > 1000) {
                                isLongPress = false;
                                ShakeAnimatorUtils shakeAnimatorUtils = new ShakeAnimatorUtils();
                                shakeAnimatorUtils.setHorizontalShakeAnimator(holder.home13_item_layout);
                                shakeAnimatorUtils.startHorizontalShakeAnimator();
                            } else {
                                if (!isLongPress) {
                                    isLongPress = true;
                                    ShakeAnimatorUtils shakeAnimatorUtils = new ShakeAnimatorUtils();
                                    shakeAnimatorUtils.setHorizontalShakeAnimator(holder.home13_item_layout);
                                    shakeAnimatorUtils.startHorizontalShakeAnimator();
                                }
                            }
                        } catch (Exception e) {
                            ShakeAnimatorUtils shakeAnimatorUtils = new ShakeAnimatorUtils();
                            shakeAnimatorUtils.setHorizontalShakeAnimator(holder.home13_item_layout);
                            shakeAnimatorUtils.startHorizontalShakeAnimator();
                            isLongPress = false;
                        }
                        // Stored after the checks so that the next press measures its gap from
                        // this one.
                        holder.home13_item_layout.setTag(timeTemp);
                        return true;
                    } else if (position - 3 >= 0) {
                        gridLayout.scrollToPosition(position - 3);
                        holder.home13_item_layout.requestFocus();
                    } else {
                        gridLayout.scrollToPosition(position - 1);
                        holder.home13_item_layout.requestFocus();
                    }
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Only the last poster reaches this branch. It mirrors the LEFT case, with the
                    // page test bounded by the size of mFragmentList.
                    if (position + 1 >= data.size()) {
                        holder.home13_item_layout.requestFocus();
                        if (position == data.size() - 1) {
                            holder.home13_item_layout.requestFocus();
                            long timeTemp = System.currentTimeMillis();
                            //短时间内再次按键则切换页面
                            try {
                                clickTime = Long.parseLong(holder.home13_item_layout.getTag().toString());
                                // For example, presses 400 ms apart on the last poster move to the
                                // next page only if a page exists after the current one; otherwise
                                // the else branch shakes the poster.
                                if (holder.home13_item_layout.getTag() != null && timeTemp - clickTime > 150 && timeTemp - clickTime < 1000 && ((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() + 1 < ((MainActivity) mContext).mFragmentList.size()) {
                                    isLongPress = false;
                                    int page = ((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() + 1;
                                    ((MainActivity) mContext).mViewPager.setCurrentItem(page);
                                } else if (timeTemp - clickTime > 1000) {
                                    isLongPress = false;
                                    ShakeAnimatorUtils shakeAnimatorUtils = new ShakeAnimatorUtils();
                                    shakeAnimatorUtils.setHorizontalShakeAnimator(holder.home13_item_layout);
                                    shakeAnimatorUtils.startHorizontalShakeAnimator();
                                } else {
                                    if (!isLongPress) {
                                        isLongPress = true;
                                        ShakeAnimatorUtils shakeAnimatorUtils = new ShakeAnimatorUtils();
                                        shakeAnimatorUtils.setHorizontalShakeAnimator(holder.home13_item_layout);
                                        shakeAnimatorUtils.startHorizontalShakeAnimator();
                                    }
                                }
                            } catch (Exception e) {
                                ShakeAnimatorUtils shakeAnimatorUtils = new ShakeAnimatorUtils();
                                shakeAnimatorUtils.setHorizontalShakeAnimator(holder.home13_item_layout);
                                shakeAnimatorUtils.startHorizontalShakeAnimator();
                                isLongPress = false;
                            }
                            holder.home13_item_layout.setTag(timeTemp);
                            return true;
                        }
                    } else {
                        // Scrolls up to three positions ahead so upcoming posters are in view,
                        // falling back to one ahead near the end. For example, position 5 of 7
                        // posters scrolls to 6, because 8 is past the last index.
                        if (position + 3 <= data.size() - 1) {
                            gridLayout.scrollToPosition(position + 3);
                            holder.home13_item_layout.requestFocus();
                        } else {
                            gridLayout.scrollToPosition(position + 1);
                            holder.home13_item_layout.requestFocus();
                        }
                    }
                }

                // Rebinds the posters, then hands homeposition to the owner, which scrolls the
                // header strip to that entry and focuses it.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    notifyDataSetChanged();
                    if (home13Interface != null) {
                        home13Interface.hasfocusOut(homeposition);
                    }
                }

                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        // Posted so the outer list scrolls after the current key dispatch; it
                        // targets the row after this one.
                        holder.home13_item_layout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mhomeRecycler.scrollToPosition(home13position + 1);
                                mhomeRecycler.requestFocus(home13position + 1);
                            }
                        }, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returning false leaves the event unconsumed, so the framework still runs its
                // default focus movement.
                return false;
            }
        });
    }

    public void setHome13Interface(Home13Interface home13Interface) {
        this.home13Interface = home13Interface;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the poster image, its focus frame and the focusable layout, which receives the click,
     * focus and key listeners.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView home13item_image;
        private ImageView imageView;
        private RelativeLayout home13_item_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            home13item_image = (SimpleDraweeView) itemView.findViewById(R.id.home13item_image);
            imageView = (ImageView) itemView.findViewById(R.id.image_item_bg);
            home13_item_layout = (RelativeLayout) itemView.findViewById(R.id.home13_item_layout_down);
        }
    }
}
