/*
 * Binds a home row that lists dated entries in a horizontal RecyclerView. Element 0 of the item's
 * JSON array supplies the title and footer spacing, and elements 1 onward are the entries. On each
 * bind, showSystemTime first records today's and tomorrow's month-day strings. Entries whose
 * online_time is before today are dropped, and the rest are sorted ascending. A new
 * Home12ItemAdapter then gets that list together with a per-item width derived from the screen
 * width. Visibility changes report exposure for every configured entry index.
 */
package com.veldadex.kznktv.ui.home.item;

import android.content.Context;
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
import com.veldadex.kznktv.selfview.CustomerLinearLayout;
import com.veldadex.kznktv.selfview.DoubleTextView;
import com.veldadex.kznktv.statistics.ReportBigDataUtils;
import com.veldadex.kznktv.utils.SystemUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ItemProviderTag(viewType = 13, layout = R.layout.item_home12)
public class Home12Item extends BaseItemProvider<ItemDataType, BaseViewHolder> {
    private Context mContext;
    private VerticalGridView mHomeRecycler;
    /**
     * Item width handed to the adapter, recomputed on each bind.
     */
    int imageWidth2;
    Home12ItemAdapter adapter;
    private ItemDataType data;
    /**
     * Today's and tomorrow's dates as MM-dd strings, refreshed by showSystemTime at the start of
     * each bind and passed to the adapter.
     */
    private String SystemDaytime;
    private String SystemTomorrowtime;

    public Home12Item(Context context, VerticalGridView homeRecycler) {
        mContext = context;
        mHomeRecycler = homeRecycler;
    }

    @Override
    public void convert(BaseViewHolder helper, final ItemDataType data, final int position) {
        int width = SystemUtils.getScreenWidth(mContext) - SystemUtils.dp2px(mContext, 80);
        int jsonNumb = data.mItemDataArray.length();
        // For example, an array of length 6 gives 5 entries.
        final int finalImageNumb = jsonNumb - 1;//去掉左侧文字部分，获取到配置的数组元素个数
        int interval = SystemUtils.dp2px(mContext, 5);
        // The space left after the gaps between entries: with 5 entries there are 4 gaps of 5 dp.
        // At density 1.5 with a 1800 px width, that is 1800 - 4 × 7.5 = 1770 px.
        double IntervalWidth = width - (finalImageNumb - 1) * interval;
        final Map<String, String> map = ItemJsonUtils.getItemMapString(data, 0);
        if (!TextUtils.isEmpty(map.get("name"))) {
            DoubleTextView doubleTextView = helper.getView(R.id.item_title);
            helper.getView(R.id.item_title_layout).setVisibility(View.VISIBLE);
            doubleTextView.setVisibility(View.VISIBLE);
            doubleTextView.setURText(map.get("name"));
            doubleTextView.setCNText(map.get("chinese_name"));
        } else
            helper.getView(R.id.item_title_layout).setVisibility(View.GONE);
        //设置底部间距高度
        if (helper.getView(R.id.item_bottom) != null) {
            helper.getView(R.id.item_bottom).setVisibility(View.VISIBLE);
            int footHeight = SystemUtils.dp2px(mContext, 25);
            if (!map.get("footHeight").toString().equals("-1"))
                footHeight = SystemUtils.dp2px(mContext, Integer.parseInt(map.get("footHeight").toString()));
            ViewGroup.LayoutParams layoutParams = helper.getView(R.id.item_bottom).getLayoutParams();
            layoutParams.height = footHeight;
            helper.getView(R.id.item_bottom).setLayoutParams(layoutParams);
        }
        // This must run before the adapter, which reads SystemDaytime and SystemTomorrowtime.
        showSystemTime();
        List<Map<String, String>> mapList = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        for (int i = 1; i < finalImageNumb + 1; i++) {
            Map<String, String> dayMap = ItemJsonUtils.getItemMapString(data, i);
            try {
                //对比日期是否大于等于今天
                Date onlineTime = format.parse(dayMap.get("online_time"));
                // Today's date is formatted and parsed again to drop the time of day, so an entry
                // dated today compares equal and is kept.
                Date day = format.parse(format.format(new Date()));
                int online = onlineTime.compareTo(day);
//                  日期大于或等于今天
                if (online >= 0) {
                    mapList.add(dayMap);
                }
            } catch (ParseException e) {
                // An entry whose online_time does not parse is left out of the list.
                e.printStackTrace();
            }
            // The value is the same on every pass. Continuing the example, 1770 / 5.44 truncates
            // to 325 px. With no entries the loop does not run, and the field keeps its earlier
            // value, which starts at 0.
            imageWidth2 = (int) (IntervalWidth / 5.44);
        }
        // Sorting uses the same yyyy-MM-dd format as the filter above.
        //按上线时间升序排序
        Collections.sort(mapList, new Comparator<Map<String, String>>() {
            @Override
            public int compare(Map<String, String> o1, Map<String, String> o2) {
                Date date1 = null;
                Date date2 = null;
                try {
                    date1 = format.parse(o1.get("online_time").toString());
                    date2 = format.parse(o2.get("online_time").toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (date1.compareTo(date2) >= 0) {
                    return (date1 == date2) ? 0 : 1;
                } else {
                    return -1;
                }
            }
        });
        RecyclerView mRecyclerView = helper.getView(R.id.home12_gridlayout);
        mRecyclerView.setFocusable(false);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // A new adapter is built on every bind from the filtered, sorted list and the row
        // position.
        adapter = new Home12ItemAdapter(mContext, mapList, imageWidth2, SystemDaytime, SystemTomorrowtime, mRecyclerView, mHomeRecycler, position);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(manager);
        //上报使用
        CustomerLinearLayout relativeLayout = helper.getView(R.id.item12);
        relativeLayout.setVisiableInterface(new CustomerLinearLayout.VisiableInterface() {
            @Override
            public void visiable() {
                // Exposure ids run from instanceId + "+1" to "+finalImageNumb" for every
                // configured entry, including entries filtered out as past.
                for (int i = 1; i < finalImageNumb + 1; i++) {
                    ReportBigDataUtils.onExposureStart("HomeFragment", data.mInstanceId + "+" + i, data.mInstanceId, "", "model", new HashMap<>());
                }
            }

            @Override
            public void inVisiable() {
                for (int i = 1; i < finalImageNumb + 1; i++) {
                    ReportBigDataUtils.onExposureEnd("HomeFragment", data.mInstanceId + "+" + i, data.mInstanceId, "", "model", new HashMap<>());
                }
            }
        });
    }

    /**
     * Formats the current calendar day and the following one as MM-dd. Calendar.add rolls the
     * month over, so the last day of a month is followed by the first day of the next.
     */
    private void showSystemTime() {
        //*** 时间格式转换 ***
        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        Calendar day = Calendar.getInstance();
        SystemDaytime = format.format(day.getTime());
        day.add(Calendar.DATE, +1);
        SystemTomorrowtime = format.format(day.getTime());
    }

    @Override
    public void onClick(BaseViewHolder helper, ItemDataType data, int position) {
    }

    @Override
    public boolean onLongClick(BaseViewHolder helper, ItemDataType data, int position) {
        return false;
    }
}
