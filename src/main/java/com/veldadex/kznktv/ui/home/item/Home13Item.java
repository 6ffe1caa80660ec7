/*
 * Binds one home-screen row made of a horizontal strip of header entries above a horizontal strip
 * of poster items, both filled from the row's ItemDataType. Entry 0 of the data supplies the row
 * title and footer height, entries 1 onward become header entries, and the group keyed
 * "starmodel1" fills the posters at first. When a header entry gains focus, the poster strip is
 * refilled from that entry's group, looked up by its template_instance_id. The two adapters pass
 * focus back and forth through Home13Interface callbacks, using selectPostion and lastPosition,
 * which live on the provider and so are shared by every row it binds.
 */
package com.veldadex.kznktv.ui.home.item;

import android.content.Context;
import android.os.Handler;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.annotation.ItemProviderTag;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.interfaces.Home13Interface;
import com.veldadex.kznktv.selfview.DoubleTextView;
import com.veldadex.kznktv.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 横版推荐布局
 */
@ItemProviderTag(viewType = 14, layout = R.layout.item_home13)
public class Home13Item extends BaseItemProvider<ItemDataType, BaseViewHolder> {

    private Context mContext;
    private VerticalGridView mHomeRecycler;
    /**
     * Poster entries of the currently selected header group. It is cleared and refilled on each
     * bind and on each header focus change, and the poster adapter copies it through setData.
     */
    private List<Map<String, String>> list = new ArrayList<>();
    /**
     * Header entries, read from data indexes 1 onward because index 0 holds the title entry.
     */
    private List<Map<String, String>> home13listHead = new ArrayList<>();
    /**
     * Index of the header entry that last gained focus. It is handed to the poster adapter as its
     * homeposition and comes back through hasfocusOut when focus leaves the posters upward.
     */
    private int selectPostion = 0;
    private int several = 1;
    /**
     * Set to 1 when a header entry loses focus and reset to -1 the first time a poster then gains
     * focus, so StationedFocusing runs once per move from the header strip to the posters.
     */
    int lastPosition;
    String nowimgurl;

    public Home13Item(Context context, VerticalGridView homeRecycler) {
        mContext = context;
        mHomeRecycler = homeRecycler;
    }

    /**
     * Rebuilds both strips with new adapters on every bind, so no adapter state carries over
     * between binds of the same holder.
     */
    @Override
    public void convert(BaseViewHolder helper, ItemDataType data, int homePosition) {
        int WIDTH = 24 + 16 + 16 + 24;
        int screenWidth = (SystemUtils.getScreenWidth(mContext) - SystemUtils.dp2px(mContext, WIDTH)) / 6;
        int ItemSizeHead = ItemJsonUtils.getItemNumber(data);
        int uiMargin = SystemUtils.dp2px(mContext, 5);
        Map<String, String> titleData = ItemJsonUtils.getItemMapJSONArray(data, 0);
        // The title bar is shown only when entry 0 has a non-empty name; otherwise the whole title
        // layout is hidden.
        if (!TextUtils.isEmpty(titleData.get("name"))) {
            DoubleTextView doubleTextView = helper.getView(R.id.item_title);
            helper.getView(R.id.item_title_layout).setVisibility(View.VISIBLE);
            doubleTextView.setVisibility(View.VISIBLE);
            doubleTextView.setURText(titleData.get("name"));
            doubleTextView.setCNText(titleData.get("chinese_name"));
        } else {
            helper.getView(R.id.item_title_layout).setVisibility(View.GONE);
        }
        if ((helper.getView(R.id.item_bottom)) != null) {
            helper.getView(R.id.item_bottom).setVisibility(View.VISIBLE);
            int h = 25;
            int ui_bottomSpace = SystemUtils.dp2px(mContext, h);
            // A footHeight of "-1" keeps the 25 dp default, and any other value is read as dp, so
            // "40" gives dp2px(40). A missing key throws NullPointerException here and a
            // non-numeric value throws NumberFormatException.
            if (!titleData.get("footHeight").toString().equals("-1")) {
                int bh = Integer.parseInt(titleData.get("footHeight").toString());
                ui_bottomSpace = SystemUtils.dp2px(mContext, bh);
            }
            ViewGroup.LayoutParams layoutParams = helper.getView(R.id.item_bottom).getLayoutParams();
            layoutParams.height = ui_bottomSpace;
            helper.getView(R.id.item_bottom).setLayoutParams(layoutParams);
        }

        home13listHead.clear();
        list.clear();
        // Starts at 1 to skip the title entry, so a count of 4 yields three header entries.
        for (int i = 1; i < ItemSizeHead; i++) {
            Map<String, String> a = ItemJsonUtils.getItemMapJSONArray(data, i);
            home13listHead.add(a);
            nowimgurl = a.get("template_instance_id").substring(a.get("template_instance_id").length() - 1, a.get("template_instance_id").length());
        }

        //顶部模块
        HorizontalGridView viewLayout = helper.getView(R.id.home13_grialayout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewLayout.setLayoutManager(linearLayoutManager);
        Home13HeadAdapter viewadapter = new Home13HeadAdapter(mContext, viewLayout, home13listHead, homePosition, mHomeRecycler);
        viewLayout.setAdapter(viewadapter);
        //底部模块
        RecyclerView recyclerView = helper.getView(R.id.home13_RecyclerView);
        Home13ItemAdapter itemadapter = new Home13ItemAdapter(mContext, list, recyclerView, mHomeRecycler, homePosition);
        // The first poster set is the "starmodel1" group, again skipping index 0 of that group.
        ItemSizeHead = ItemJsonUtils.get13ItemNumber(data, "starmodel1");
        list.clear();
        for (int i = 1; i < ItemSizeHead; i++) {
            Map<String, String> a = ItemJsonUtils.get13ItemMapJSONArray(data, "starmodel1", i);
            list.add(a);
        }
        // selectPostion may still hold an index from an earlier focus change, because the field
        // outlives a single bind.
        itemadapter.setData(list, selectPostion);
        viewadapter.setHome13ItemInterface(new Home13Interface() {
            @Override
            public void hasfocusIn(int position) {
                selectPostion = position;
                // Adds 1 because header entry k sits at data index k + 1, after the title entry.
                Map<String, String> a = ItemJsonUtils.getItemMapJSONArray(data, position + 1);
                int ItemSizeHead = ItemJsonUtils.get13ItemNumber(data, a.get("template_instance_id"));
                list.clear();
                for (int i = 1; i < ItemSizeHead; i++) {
                    Map<String, String> b = ItemJsonUtils.get13ItemMapJSONArray(data, a.get("template_instance_id"), i);
                    list.add(b);
                }
                itemadapter.setData(list, selectPostion);
            }

            @Override
            public void hasfocusOut(int position) {
                lastPosition = 1;
            }
        });
        LinearLayoutManager itemManager = new LinearLayoutManager(mContext);
        itemManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(itemManager);
        recyclerView.setAdapter(itemadapter);

        itemadapter.setHome13Interface(new Home13Interface() {
            @Override
            public void hasfocusIn(int position) {
                // Marks the header entry only when focus has just come down from the header strip,
                // so moving between posters does not mark it again.
                if (lastPosition == 1) {
                    lastPosition = -1;
                    viewadapter.StationedFocusing(position);
                }
            }

            @Override
            public void hasfocusOut(int hasFocusposition) {
                viewadapter.notifyDataSetChanged();
                viewLayout.scrollToPosition(hasFocusposition);
                // The focus request is posted so it runs after the scroll; a header view scrolled
                // into range may not exist until layout runs, which is why a null target is
                // skipped.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        View target = viewLayout.getLayoutManager().findViewByPosition(hasFocusposition);
                        if (target != null) {
                            target.requestFocus();
                        }
                    }
                }, 1);
            }
        });
    }

    @Override
    public boolean onLongClick(BaseViewHolder holder, ItemDataType data, int position) {
        return false;
    }

    @Override
    public void onClick(BaseViewHolder holder, ItemDataType data, int position) {

    }
}
