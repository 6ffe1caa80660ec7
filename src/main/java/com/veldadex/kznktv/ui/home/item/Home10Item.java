/*
 * Binds the home-screen row registered for view type 10. The item's JSON array becomes poster
 * entries for a PosterTitleView. That view's callbacks send focus back to the main tab bar and
 * turn clicks into CustomOnClickListener navigation and reporting. Home10ItemData reads the poster
 * URL from each entry's top level, and the titles and episode counts from its data.arg_list
 * key/value pairs. The context must be a MainActivity, because the focus callback casts it.
 */
package com.veldadex.kznktv.ui.home.item;

import android.content.Context;
import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.annotation.ItemProviderTag;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.selfview.PosterTitleView;
import com.veldadex.kznktv.ui.home.MainActivity;
import com.veldadex.kznktv.ui.home.clickevent.CustomOnClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ItemProviderTag(viewType = 10, layout = R.layout.item_home10)
public class Home10Item extends BaseItemProvider<ItemDataType, BaseViewHolder> {
    private Context mContext;
    private RecyclerView mHomeRecycler;

    public Home10Item(Context context, VerticalGridView verticalGridView) {
        mContext = context;
        mHomeRecycler = verticalGridView;
    }

    @Override
    public void convert(BaseViewHolder helper, final ItemDataType data, final int position) {
        final PosterTitleView posterTitleView = helper.getView(R.id.poster_title_view);
        // The entries are rebuilt on every bind, one per array element.
        List<PosterTitleView.IPosterTitleViewData> date = buildData(data.mItemDataArray);
        posterTitleView.setItemDataType(data, mHomeRecycler, position);
        posterTitleView.setData(date);
        // Registered on each bind. The callbacks capture this bind's data and row position, which
        // shadow the parameters of the same names.
        posterTitleView.addRvFocusChangeListener(new PosterTitleView.IFocusChangeListener() {
            @Override
            public void onFocusIn(int position) {

            }

            @Override
            public void onFocusChanged(int position) {

            }

            @Override
            public void onFocusOut(int key) {
                // Only leaving the first row upward moves focus to the tab bar, and it reselects
                // the tab of the pager's current page.
                if (key == View.FOCUS_UP && position == 0) {
                    // Posted with a 5 ms delay, so the focus moves after the current key handling
                    // has finished.
                    posterTitleView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int curItem = ((MainActivity) mContext).mViewPager.getCurrentItem();
                            ((MainActivity) mContext).mTitleTabbar.requestFocus();
                            ((MainActivity) mContext).mTitleTabbar.setSelectedPosition(curItem);
                        }
                    }, 5);
                }
            }

            @Override
            public void onItemClick(int position, PosterTitleView.IPosterTitleViewData itemData) {
                // The item's map gains the row's instance id, the clicked index and the page id.
                // CustomOnClickListener reads the instance id and the page id when it reports.
                Map<String, String> map = ItemJsonUtils.getItemMapString((JSONObject) itemData.getOriginalData());
                map.put("template_instance_id", data.mInstanceId);
                map.put("template_sit_id", String.valueOf(position));
                map.put("programa_id", data.mPageId);
                // An anonymous listener with an empty hook is invoked directly. The poster view
                // supplies only its context.
                new CustomOnClickListener(map) {
                    @Override
                    public void onCustomClickEvent(View v) {

                    }
                }.onClick(posterTitleView);
            }

            @Override
            public void onItemClick2(int position, JSONObject jsonObject) {
                // This path passes the bare item map without the row fields, so the report's
                // target id and template id come out null.
                new CustomOnClickListener(ItemJsonUtils.getItemMapString(jsonObject)) {
                    @Override
                    public void onCustomClickEvent(View v) {

                    }
                }.onClick(posterTitleView);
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

    private List<PosterTitleView.IPosterTitleViewData> buildData(JSONArray jsonArray) {
        List<PosterTitleView.IPosterTitleViewData> mList = new ArrayList<>();
        // An empty array yields an empty list.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            mList.add(new Home10ItemData(object));
        }
        return mList;
    }

    public static class Home10ItemData implements PosterTitleView.IPosterTitleViewData {
        private String posterUrl, nameUR, videoNew, videoAll, name;
        private JSONObject originalData;

        Home10ItemData(JSONObject jsonObject) {
            posterUrl = jsonObject.optString("img_default", "");
            originalData = jsonObject;
            // originalData must be assigned before these calls, since getValue reads from it.
            nameUR = getValue("name");
            videoNew = getValue("video_new_index");
            videoAll = getValue("video_all_index");
            // getTitle returns chinese_name, while getTitleUR returns name.
            name = getValue("chinese_name");
        }

        @Override
        public String getPosterUrl() {
            return posterUrl;
        }

        @Override
        public String getTitle() {
            return name;
        }

        @Override
        public String getTitleUR() {
            return nameUR;
        }

        @Override
        public String getVideoNew() {
            return videoNew;
        }

        @Override
        public String getVideoAll() {
            return videoAll;
        }

        @Override
        public Object getOriginalData() {
            return originalData;
        }

        /**
         * Returns the v of the first arg_list entry whose k equals key. Missing data or arg_list,
         * or no match, yields "". For example, [{k:name,v:A},{k:name,v:B}] gives "A".
         */
        private String getValue(String key) {
            try {
                JSONArray args = originalData.getJSONObject("data").getJSONArray("arg_list");
                for (int i = 0; i < args.length(); i++) {
                    JSONObject value = args.getJSONObject(i);
                    if (value.optString("k", "").equals(key))
                        return value.optString("v", "");
                }
            } catch (JSONException e) {
                // A JSON error ends in the same empty-string fallback, even if some entries were
                // already checked.
                e.printStackTrace();
            }
            return "";
        }
    }
}
