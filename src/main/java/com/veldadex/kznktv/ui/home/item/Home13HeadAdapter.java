/*
 * Binds one home row's header tiles, each showing img_default, or img_focus while focused or
 * marked by StationedFocusing. Gaining focus scales a tile to 1.1, clears the mark and reports
 * hasfocusIn to the Home13Interface; a down press reports hasfocusOut. An up press leaves the row:
 * from the first home row (Home13position 0) it goes to MainActivity's title tab bar, otherwise to
 * the previous row of mhomeRecycler. Left and right scroll viewLayout and pass focus on after a
 * short post; at either end, a second press inside a time window switches the view pager page,
 * otherwise the tile shakes.
 */
package com.veldadex.kznktv.ui.home.item;

import android.content.Context;
import android.os.Handler;
import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.interfaces.Home13Interface;
import com.veldadex.kznktv.ui.home.MainActivity;
import com.veldadex.kznktv.utils.AnimationsUtils;
import com.veldadex.kznktv.utils.ImageUtils;
import com.veldadex.kznktv.utils.ShakeAnimatorUtils;

import java.util.List;
import java.util.Map;

public class Home13HeadAdapter extends RecyclerView.Adapter<Home13HeadAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The horizontal list holding these tiles; key handling scrolls it and finds neighbour views
     * through its layout manager.
     */
    private RecyclerView viewLayout;
    private List<Map<String, String>> home13listHead;
    /**
     * Index of this row within mhomeRecycler; 0 sends an up press to the title tab bar.
     */
    private int Home13position;
    Home13ItemAdapter adapter;
    private VerticalGridView mhomeRecycler;
    /**
     * Previous edge-press time, read back from the pressed tile's tag; shared by all tiles.
     */
    private long clickTime = 0;
    /**
     * Set after a fast repeat press has shaken the tile once, so repeats within 150 ms do not
     * restart the shake.
     */
    private boolean isLongPress = false;
    /**
     * Each call on this listener is guarded by a null check, so it may be left unset.
     */
    private Home13Interface home13Interface;
    /**
     * -1 marks no tile; a value equal to a bound position makes that tile load img_focus.
     */
    private int StationedFocusingPosition = -1;

    public Home13HeadAdapter(Context context, RecyclerView viewLayout, List<Map<String, String>> home13listHead, int position,
                             VerticalGridView mhomeRecycler) {
        this.mContext = context;
        this.viewLayout = viewLayout;
        this.home13listHead = home13listHead;
        this.Home13position = position;
        this.mhomeRecycler = mhomeRecycler;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home13_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Marks one tile and rebinds all tiles, so only that one loads img_focus; the mark clears as
     * soon as any tile gains focus.
     */
    public void StationedFocusing(int position) {
        this.StationedFocusingPosition = position;
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        if (StationedFocusingPosition == position) {
            ImageUtils.loadImage(home13listHead.get(position).get("img_focus"), holder.home13_item_image);
        } else {
            ImageUtils.loadImage(home13listHead.get(position).get("img_default"), holder.home13_item_image);
        }

        holder.home13_item_layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasitemFocus) {
                if (hasitemFocus) {
                    // Once a tile has focus, the mark is dropped, so later rebinds show every tile
                    // with img_default.
                    StationedFocusingPosition = -1;
                    ImageUtils.loadImage(home13listHead.get(position).get("img_focus"), holder.home13_item_image);
                    AnimationsUtils.startAnimation(v, 1.1F);
                    if(home13Interface != null){
                        home13Interface.hasfocusIn(position);
                    }
                } else {
                    ImageUtils.loadImage(home13listHead.get(position).get("img_default"), holder.home13_item_image);
                    AnimationsUtils.startAnimation(v, 1.0F);
                }
            }
        });
        holder.home13_item_layout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_DPAD_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // From the first row, up goes to the tab bar and selects the tab of the page
                    // currently shown so the two agree; the press is consumed.
                    if(Home13position == 0){//第一行
                        int currentItem = ((MainActivity) mContext).mViewPager.getCurrentItem();
                        ((MainActivity) mContext).mTitleTabbar.requestFocus();
                        ((MainActivity) mContext).mTitleTabbar.setSelectedPosition(currentItem);
                        return true;
                    }else{
                        try {
                                // Posted 1 ms later so the move runs after this key event;
                                // returning false also lets the framework's own up search run.
                                holder.home13_item_layout.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            mhomeRecycler.scrollToPosition(Home13position - 1);
                                            mhomeRecycler.requestFocus(Home13position - 1);
                                        }catch (Exception e){
                                        }
                                    }
                                }, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    }

                }
                if (i == KeyEvent.KEYCODE_DPAD_DOWN && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // The press is not consumed; when focus then leaves this tile, the listener
                    // above loads img_default again.
                    ImageUtils.loadImage(home13listHead.get(position).get("img_focus"), holder.home13_item_image);
                    if(home13Interface != null){
                        home13Interface.hasfocusOut(position);
                    }
                }
                if (i == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (position != 0) {
                        // Scrolls three tiles back when possible, e.g. position 5 scrolls to 2 and
                        // position 2 scrolls to 1; the press then falls through to return false,
                        // so default focus search moves left.
                        if ((position - 3)>= 0) {
                            viewLayout.scrollToPosition(position - 3);
                        }else {
                            viewLayout.scrollToPosition(position - 1);
                        }

                        // At position 3 the list is rebound and scrolled to the start, and after
                        // 10 ms the view at position 2 is focused if laid out; a null lookup
                        // leaves focus where it is.
                        if (position == 3) {
                            notifyDataSetChanged();
                            viewLayout.scrollToPosition(0);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    View prev = viewLayout.getLayoutManager().findViewByPosition(position - 1);
                                    if (prev != null) {
                                        prev.requestFocus();
                                    }
                                }
                            }, 10);
                        }

                    } else {
                        // At the first tile the press is consumed. A press 150-1000 ms after the
                        // tagged previous one pages back; a press with no tag or over 1000 ms
                        // later shakes the tile; fast repeats shake once while isLongPress is set.
                        holder.home13_item_layout.requestFocus();
                        long currentTime = System.currentTimeMillis();
                        try {
                            clickTime = Long.parseLong(holder.home13_item_layout.getTag().toString());
                            if (holder.home13_item_layout.getTag()!=null&&currentTime - clickTime > 150 && currentTime - clickTime < 1000 && ((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() - 1 < ((MainActivity) mContext).mFragmentList.size()) {
                                isLongPress = false;
                                ((MainActivity) mContext).mViewPager.setCurrentItem(((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() - 1);
                            } else if (currentTime - clickTime > 1000) {
                                isLongPress = false;
                                ShakeAnimatorUtils shakeAnimatorUtils = new ShakeAnimatorUtils();
                                shakeAnimatorUtils.setHorizontalShakeAnimator(holder.home13_item_layout);
                                shakeAnimatorUtils.startHorizontalShakeAnimator();
                            } else if (!isLongPress) {
                                isLongPress = true;
                                ShakeAnimatorUtils shakeAnimatorUtils1 = new ShakeAnimatorUtils();
                                shakeAnimatorUtils1.setHorizontalShakeAnimator(holder.home13_item_layout);
                                shakeAnimatorUtils1.startHorizontalShakeAnimator();
                            }
                        } catch (Exception e) {
                            ShakeAnimatorUtils shakeAnimatorUtils = new ShakeAnimatorUtils();
                            shakeAnimatorUtils.setHorizontalShakeAnimator(holder.home13_item_layout);
                            shakeAnimatorUtils.startHorizontalShakeAnimator();
                            isLongPress = false;
                        }
                        holder.home13_item_layout.setTag(currentTime);
                        return true;

                    }
                }

                if (i == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if ((position + 1) < home13listHead.size()) {
                        // E.g. with 6 tiles: from position 2, 5 is the last index, so it scrolls
                        // to 5; from position 3 it scrolls to 4.
                        if ((position + 3) <= (home13listHead.size()-1)) {
                            viewLayout.scrollToPosition(position + 3);
                        }else {
                            viewLayout.scrollToPosition(position + 1);
                        }

                        // The posted request runs after the framework's own focus search for this
                        // unconsumed press, and only if the next tile is laid out by then.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                View next = viewLayout.getLayoutManager().findViewByPosition(position + 1);
                                if (next != null) {
                                    next.requestFocus();
                                }
                            }
                        }, 5);
                    } else {
                        holder.home13_item_layout.requestFocus();
                        // The last tile mirrors the first: a timed second press pages forward when
                        // the next page index is below the fragment list size, otherwise the tile
                        // shakes.
                        if (position == home13listHead.size() - 1) {
                            long currentTime = System.currentTimeMillis();
                            try {
                                clickTime = Long.parseLong(holder.home13_item_layout.getTag().toString());
                                if (holder.home13_item_layout.getTag()!=null&&currentTime - clickTime > 150 && currentTime - clickTime < 1000 && ((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() + 1 < ((MainActivity) mContext).mFragmentList.size()) {
                                    isLongPress = false;
                                    ((MainActivity) mContext).mViewPager.setCurrentItem(((MainActivity) mContext).mFragmentAdapter.getCurrentPosition() + 1);
                                } else if (currentTime - clickTime > 1000) {
                                    isLongPress = false;
                                    ShakeAnimatorUtils shakeAnimatorUtils = new ShakeAnimatorUtils();
                                    shakeAnimatorUtils.setHorizontalShakeAnimator(holder.home13_item_layout);
                                    shakeAnimatorUtils.startHorizontalShakeAnimator();
                                } else if (!isLongPress) {
                                    isLongPress = true;
                                    ShakeAnimatorUtils shakeAnimatorUtils1 = new ShakeAnimatorUtils();
                                    shakeAnimatorUtils1.setHorizontalShakeAnimator(holder.home13_item_layout);
                                    shakeAnimatorUtils1.startHorizontalShakeAnimator();
                                }
                            } catch (Exception e) {
                                ShakeAnimatorUtils shakeAnimatorUtils = new ShakeAnimatorUtils();
                                shakeAnimatorUtils.setHorizontalShakeAnimator(holder.home13_item_layout);
                                shakeAnimatorUtils.startHorizontalShakeAnimator();
                                isLongPress = false;
                            }
                            holder.home13_item_layout.setTag(currentTime);
                            return true;
                        }
                    }
                }
                // Unconsumed keys, including non-edge left and right, keep the framework's default
                // navigation.
                return false;
            }
        });
    }

    /**
     * May be set after binding, since the listeners read the field only when they fire.
     */
    public void setHome13ItemInterface(Home13Interface home13ItemInterface) {
        this.home13Interface = home13ItemInterface;
    }

    @Override
    public int getItemCount() {
        // Reads home13listHead directly, so changes to the list need a notify call before the
        // RecyclerView sees them.
        return home13listHead.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView home13_item_image;
        private RelativeLayout home13_item_layout;

        /**
         * Looks up the tile image and its focusable layout once per inflated tile.
         */
        public ViewHolder(View view) {
            super(view);
            home13_item_image = (SimpleDraweeView) view.findViewById(R.id.home13_item_image);
            home13_item_layout = (RelativeLayout) view.findViewById(R.id.home13_item_layout);
        }
    }
}
