/*
 * Binds a list of tab data maps into a horizontal title bar whose tabs drive a ViewPager page for
 * page. Each tab shows either an icon, when a default image URL is present, or two text labels,
 * and its colours and icon change as focus and selection move. D-pad left or right on a tab moves
 * the pager one page and asks the current HomeFragment to scroll to its top. Enter or center opens
 * an activity chosen by the tab's "action" value. The selected tab is held in
 * mCurrentFocusItemPosition and isFoucus: setSelection applies them after a 100 ms debounce, while
 * setRequestItem and setSelectedPosition act at once on tabs that are laid out.
 */
package com.veldadex.kznktv.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.ui.home.clickevent.CustomOnFocuseChangeListener;
import com.veldadex.kznktv.ui.special.SpecialActivity;
import com.veldadex.kznktv.ui.videolist.VideoListActivity;
import com.veldadex.kznktv.ui.videoplay.PlayLiveActivity;
import com.veldadex.kznktv.ui.videoplay.VideoInfoActivity;
import com.veldadex.kznktv.utils.DataPraseUtils;
import com.veldadex.kznktv.utils.ImageUtils;

import java.util.List;
import java.util.Map;

public class HomeTitleBarAdapter extends RecyclerView.Adapter<HomeTitleBarAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Adapter position of the selected tab. It starts at 1, so the tab after position 0 is
     * highlighted and its page shown until a caller changes it.
     */
    private int mCurrentFocusItemPosition = 1;
    private List<Map<String, String>> mDataList;
    private ViewPager mViewPager;
    private HorizontalGridView mTitleTabbar;
    private boolean jump=true;
    /**
     * Set by jumpEvent to "2" for an asset list, "1" for a detail page and "0" for the player;
     * other actions leave it unchanged.
     */
    private String	 mContentType= "-1";
    /**
     * Whether the selected tab should also take focus and show the cursor background when it is
     * rebound or when uiThread runs.
     */
    private boolean isFoucus = true;

    /**
     * Tab positions are passed straight to ViewPager.setCurrentItem, so page i of the pager is
     * expected to belong to entry i of dataList.
     */
    public HomeTitleBarAdapter(Context context, List<Map<String, String>> dataList, ViewPager viewPager,
                               HorizontalGridView titlebar) {
        mContext = context;
        mDataList = dataList;
        mViewPager = viewPager;
        mTitleTabbar = titlebar;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false takes layout params from the parent but leaves
        // attaching to RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tab_text, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Map<String, String> tabDataMap = mDataList.get(position);//每项数据
        final String imgFoucs = tabDataMap.get(DataPraseUtils.KEY_IMG_FOCUS);
        final String imgDefault = tabDataMap.get(DataPraseUtils.KEY_IMG_DEFAULT);
        // TextUtils.isEmpty treats both null and "" as absent. Either the icon or the text block
        // is shown, never both.
        if (!TextUtils.isEmpty(imgDefault)){
            holder.llTitle.setVisibility(View.GONE);
            holder.ivIcon.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(imgDefault,holder.ivIcon,true,1,0.0F);
        }else {
            holder.llTitle.setVisibility(View.VISIBLE);
            holder.ivIcon.setVisibility(View.GONE);
            holder.mTabW.setText(tabDataMap.get("name"));// 设置每项的名字
            holder.mTabC.setText(tabDataMap.get("chinese_name"));
        }
        // Only the first tab shows the right divider line.
        if(position == 0){
            holder.mRightLine.setVisibility(View.VISIBLE);
        }else{
            holder.mRightLine.setVisibility(View.GONE);
        }
        String modelId = tabDataMap.get("model_id");
        // Tab 0 hands the focus listener "user_center" instead of its own model_id.
        if(0 == position){//第一项为个人中心
            modelId="user_center";
        }
        holder.titleBarLayout.setOnFocusChangeListener(new CustomOnFocuseChangeListener(modelId) {
            @Override
            public void onCustomFocusChange(View v, boolean hasFocus) {
                //如果当前状态获得焦点
                Log.e("keyPosition","---------"+position+"--------------"+mViewPager.getCurrentItem()+"---------"+mTitleTabbar.getSelectedPosition());
                // Gaining focus turns the text red and shows the cursor. The focus image is loaded
                // only when both URLs exist, because a text tab hides its icon. Losing focus
                // clears only the cursor; the text colour and icon are reset by the key handler or
                // setSelectedPosition.
                if(hasFocus){
                    holder.mTabW.setTextColor(mContext.getResources().getColor(R.color.red_fb4f64));
                    holder.mTabC.setTextColor(mContext.getResources().getColor(R.color.red_fb4f64));
                    holder.mCursorImage.setBackgroundResource(R.drawable.live_title_chose);
                    if (!TextUtils.isEmpty(imgFoucs)&&!TextUtils.isEmpty(imgDefault)){
                        ImageUtils.loadImage(imgFoucs, holder.ivIcon,true,1,0.0F);
                    }
                }else{
                    holder.mCursorImage.setBackground(null);
                }
            }
        });

        holder.titleBarLayout.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.e("keyPosition","---------"+position);
                // Key-up events are consumed, so each press acts once, on key-down. Returning
                // false for key-down lets the framework's default focus search still move focus to
                // the neighbouring tab.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {// 左
                    // At the first tab, left keeps the pager on page 0. Otherwise the pager moves
                    // to position - 1, and this tab's text and icon go back to their unselected
                    // look because focus is leaving it.
                    if (position == 0) {
                        mViewPager.setCurrentItem(position);
                    } else {
                        mViewPager.setCurrentItem(position - 1);
                        holder.mTabW.setTextColor(mContext.getResources().getColor(R.color.white));
                        holder.mTabC.setTextColor(mContext.getResources().getColor(R.color.white));
                        if (!TextUtils.isEmpty(imgFoucs)&&!TextUtils.isEmpty(imgDefault)){
                            ImageUtils.loadImage(imgDefault, holder.ivIcon,true,1,0.0F);
                        }
                        //homeFragment滚动到置顶
                        homeFragmentSrollTo0();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {// 右
                    // With 5 tabs, a right press on position 4 gives 5 >= 5, so the pager stays on
                    // page 4 and nothing is reset.
                    if ((position + 1) >= mDataList.size()) {
                        mViewPager.setCurrentItem(position);
                    } else {
                        // Any exception from paging or restyling here is swallowed, and the key
                        // event still returns false.
                        try {
                            mViewPager.setCurrentItem(position + 1);
                            holder.mTabW.setTextColor(mContext.getResources().getColor(R.color.white));
                            holder.mTabC.setTextColor(mContext.getResources().getColor(R.color.white));
                            if (!TextUtils.isEmpty(imgFoucs)&&!TextUtils.isEmpty(imgDefault)){
                                ImageUtils.loadImage(imgDefault, holder.ivIcon, true,1,0.0F);
                            }
                            //homeFragment滚动到置顶
                            homeFragmentSrollTo0();
                        }catch (Exception e){
                        }
                    }
                }else if(keyCode == KeyEvent.KEYCODE_ENTER||keyCode == KeyEvent.KEYCODE_DPAD_CENTER){
                    // Enter or center launches the tab's target. The event still returns false, so
                    // default handling continues.
                    jumpEvent(mContext, tabDataMap);
                    Log.i("TAG","遥控器按了确定按钮");
                }
                return false;
            }
        });

        // Any rebind of the selected position, including the notifyDataSetChanged in uiThread,
        // moves the pager to that page. The focus image loads whenever its URL is non-empty, even
        // on a text tab whose icon is hidden.
        if (position == mCurrentFocusItemPosition) {
            mViewPager.setCurrentItem(position);// 如果点击项为position 设置ViewPager跳到该页
            holder.mTabW.setTextColor(mContext.getResources().getColor(R.color.red_fb4f64));
            holder.mTabC.setTextColor(mContext.getResources().getColor(R.color.red_fb4f64));
            if (!TextUtils.isEmpty(imgFoucs)){
                ImageUtils.loadImage(imgFoucs, holder.ivIcon, true,1,0.0F);
            }
            if(isFoucus){
                holder.mCursorImage.setBackgroundResource(R.drawable.live_title_chose);
            }else{
                holder.mCursorImage.setBackground(null);
            }
        } else {
            // Unselected tabs get white text here. Their cursor is not touched, so its state comes
            // from the focus listener.
            holder.mTabW.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.mTabC.setTextColor(mContext.getResources().getColor(R.color.white));
        }
    }
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the adapter, so
     * uiThread runs on that thread.
     */
    Handler handler=new Handler();
    /**
     * Rebinds every tab so colours follow mCurrentFocusItemPosition, moves the grid's selection
     * there, and, when isFoucus is set, focuses that tab's title layout.
     */
    Runnable uiThread=new Runnable() {
        @Override
        public void run() {
            notifyDataSetChanged();
            mTitleTabbar.setSelectedPosition(mCurrentFocusItemPosition);
            if(isFoucus){
                try {
                    // The tab is looked up by adapter position; a null child throws and the try
                    // block swallows it.
                    mTitleTabbar.getLayoutManager().findViewByPosition(mCurrentFocusItemPosition).findViewById(R.id.title_bar_layout).requestFocus();
                }catch (Exception e){
                }
            }
        }
    };
    /**
     * Removing the pending run before posting collapses rapid calls into one. For example, calls
     * at 0 ms with 3 and at 50 ms with 4 produce a single run near 150 ms that uses 4 and the last
     * isFoucus.
     */
    public void setSelection(int mItemPosition,boolean isFoucus) {
        mCurrentFocusItemPosition = mItemPosition;
        this.isFoucus = isFoucus;
        try {
            handler.removeCallbacks(uiThread);
        }catch (Exception e){
        }
        handler.postDelayed(uiThread,100);
    }

    /**
     * Caches the tab's subviews so binding avoids repeated findViewById lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout titleBarLayout;
        LinearLayout llTitle;
        TextView mTabW;// 名称
        TextView mTabC;// 中文名
        View mRightLine;
        View mCursorImage;
        SimpleDraweeView ivIcon;

        ViewHolder(View itemView) {
            super(itemView);
            titleBarLayout = itemView.findViewById(R.id.title_bar_layout);
            llTitle = itemView.findViewById(R.id.ll_title);
            mTabW = itemView.findViewById(R.id.tab_text_w);
            mTabC = itemView.findViewById(R.id.tab_text_c);
            mRightLine = itemView.findViewById(R.id.title_bar_right_ine);
            mCursorImage = itemView.findViewById(R.id.main_titlebat_cursor_image);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            // Paint flags persist on the TextViews, so fake bold is set once per holder instead of
            // on every bind.
            mTabW.getPaint().setFakeBoldText(true);
            mTabC.getPaint().setFakeBoldText(true);
        }
    }

    /**
     * homeFragment滚动到置顶
     */
    private void homeFragmentSrollTo0(){
        try {
            // If the pager adapter is not a MainFragmentAdapter, the current fragment is not a
            // HomeFragment, or it is null, the exception is swallowed and nothing scrolls.
            HomeFragment fragment = (HomeFragment) ((MainFragmentAdapter) mViewPager.getAdapter()).getCurrentFragment();
            fragment.scrollToPosition(0);
        }catch (Exception e){
        }
    }

    /**
     * 导航项点击跳转
     */
    private void jumpEvent(Context context, Map<String, String> map) {
        // A null "action" makes the String switch throw NullPointerException. This catch absorbs
        // it, and nothing is launched.
        try {
            Log.i("TAG","导航页面跳转点击");
            Intent intent = new Intent();
            Log.i("TAG","数据数据==="+map.get("action")+"    "+map.get("name")+"    "+map.get("special_id"));
            boolean isJump = true;
            if (map != null) {
                // Cases that set a class fill in the extras the target activity reads. The
                // live-home, live-list, recommend and no-action cases clear isJump, so no activity
                // starts.
                switch (map.get("action")) {
                    case "m_open_asset_page"://点播列表
                        intent.putExtra("media_asset_id", map.get("media_asset_id"));
                        intent.putExtra("nns_category_id", map.get("category_id"));
                        intent.setClass(context, VideoListActivity.class);
                        mContentType = "2";
                        break;
                    case "m_open_detail_page"://点播详情
                        intent.putExtra("videoId", map.get("video_id"));
                        intent.putExtra("mediaAssetsId", map.get("media_asset_id"));
                        intent.putExtra("categoryId", map.get("category_id"));
                        intent.setClass(context, VideoInfoActivity.class);
                        mContentType = "1";
                        break;
                    case "m_open_live_show_detail_page"://直播频道
                        break;
                    case "m_open_live_show_home"://直播主页
                    case "m_open_live_show_list_page"://直播列表
                        isJump = false;
                        break;
                    case "m_open_player"://直播
                        intent.putExtra("videoId", map.get("video_id"));
                        intent.setClass(context, PlayLiveActivity.class);
                        mContentType = "0";
                        break;
                    case "m_open_web"://内部浏览器h5页面
                        break;
                    case "m_open_special_page": //专题列表
                    {
                        // A special page needs a non-empty special_list_id; without one the method
                        // returns before any launch.
                        if (map.get("special_list_id") == null || map.get("special_list_id").equals("")) {
                            return;
                        }
                        intent.putExtra("special_id", map.get("special_list_id"));
                        intent.putExtra("name", map.get("name"));
                        intent.setClass(context, SpecialActivity.class);
                        break;
                    }
                    case "m_open_recommend_page": {  //本地推荐页
                        isJump = false;
                        break;
                    }
                    case "m_no_action":  //不用处理
                        isJump = false;
                        break;
                }
                if (isJump) {
                    context.startActivity(intent);
                }
            }


        } catch (Exception e) {
        }
    }


    @Override
    public int getItemCount() {
        // One tab per map in the data list.
        return mDataList.size();
    }

    //将焦点请求到指定项
    public void setRequestItem(int itemIndex) {
        // Unlike setSelection, this neither rebinds nor waits. If the tab is not laid out, only
        // the position is recorded, and it takes effect at the next bind.
        mCurrentFocusItemPosition = itemIndex ;
        // Both the tab at this adapter position and its title layout must exist before focus is
        // requested.
        View child = mTitleTabbar.getLayoutManager().findViewByPosition(itemIndex);
        if(child!=null && child.findViewById(R.id.title_bar_layout)!=null){
            child.findViewById(R.id.title_bar_layout).requestFocus();
        }
    }

    /**
     * Scans child views by child index, not adapter position, and reports whether any tab's title
     * layout itself holds focus. ViewGroup.getChildAt returns null past the last child, so running
     * i up to the item count is harmless.
     */
    public boolean getTitleTabbarFocuse() {
        boolean isTabbar = false;
        for (int i = 0; i < getItemCount(); i++) {
            if (mTitleTabbar.getChildAt(i) != null && mTitleTabbar.getChildAt(i).findViewById(R.id.tab_text_w) != null && mTitleTabbar.getChildAt(i).findViewById(R.id.tab_text_c) != null){
                if (mTitleTabbar.getChildAt(i).findViewById(R.id.title_bar_layout).isFocused()) {
                    isTabbar = true;
                }
            }
        }
        return isTabbar;
    }


    /**
     * Positions at or past the list size are ignored. The grid's selection follows the pager's
     * current page, not the argument. Tabs are recoloured directly without rebinding, and
     * mCurrentFocusItemPosition is left unchanged, so a tab bound later is coloured from that
     * field instead.
     */
    public void setSelectedPosition(int position,boolean isFoucus) {
        if (mDataList.size() <= position){
            return;
        }
        Log.e("SelectedPosition","---------"+position);
        mTitleTabbar.setSelectedPosition(mViewPager.getCurrentItem());
        for (int i =0 ;i< getItemCount() ;i++){
            View child = mTitleTabbar.getLayoutManager().findViewByPosition(i);
            if (child != null && child.findViewById(R.id.tab_text_w) != null && child.findViewById(R.id.tab_text_c) != null){
               if (i == position){
                   ((TextView) child.findViewById(R.id.tab_text_w)).setTextColor(mContext.getResources().getColor(R.color.red_fb4f64));
                   ((TextView) child.findViewById(R.id.tab_text_c)).setTextColor(mContext.getResources().getColor(R.color.red_fb4f64));
                   if (isFoucus){
                       child.findViewById(R.id.title_bar_layout).requestFocus();
                   }
                   // The focus image is loaded only for a visible icon with a non-empty URL, so
                   // text tabs are skipped.
                   String url = mDataList.get(i).get(DataPraseUtils.KEY_IMG_FOCUS);
                   SimpleDraweeView ivIcon = child.findViewById(R.id.iv_icon);
                   if (ivIcon != null && ivIcon.getVisibility() != View.GONE){
                       if (url!=null&&!url.equals("")){
                           ImageUtils.loadImage(url,ivIcon,true,1,0.0F);
                       }
                   }
               }else{
                   ((TextView) child.findViewById(R.id.tab_text_w)).setTextColor(mContext.getResources().getColor(R.color.white));
                   ((TextView) child.findViewById(R.id.tab_text_c)).setTextColor(mContext.getResources().getColor(R.color.white));
                   // Every other laid-out icon tab goes back to its default image, so only one tab
                   // shows a focus image.
                   String url = mDataList.get(i).get(DataPraseUtils.KEY_IMG_DEFAULT);
                   SimpleDraweeView ivIcon = child.findViewById(R.id.iv_icon);
                   if (ivIcon != null && ivIcon.getVisibility() != View.GONE){
                       if (url!=null&&!url.equals("")){
                           ImageUtils.loadImage(url,ivIcon,true,1,0.0F);
                       }
                   }
               }
            }
        }
    }
}
