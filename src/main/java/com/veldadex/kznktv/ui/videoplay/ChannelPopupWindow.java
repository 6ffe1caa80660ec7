/*
 * Live TV popup with four linked columns: channel categories, channels, today plus the three days
 * before, and the programme guide of the chosen channel for the chosen day. Data arrives through
 * LivePresenter callbacks in a chain. If no channels were handed in, getChanneList fills
 * allChannel and then asks for categories. getChanneCategory groups channels by category and
 * builds the channel column, which requests the programmes, and getChannelEpg sorts them into
 * per-day buckets. Left and right moves pass focus between neighbouring columns, and clicks on a
 * channel or programme go to OnChannelEpgListener.
 */
package com.veldadex.kznktv.ui.videoplay;

import android.content.Context;
import android.support.v17.leanback.widget.VerticalGridView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import com.veldadex.kznktv.R;
import com.veldadex.kznktv.interfaces.LiveInterface;
import com.veldadex.kznktv.model.ChannelCategory;
import com.veldadex.kznktv.model.ChannelEpg;
import com.veldadex.kznktv.model.ChannelList;
import com.veldadex.kznktv.presenter.LivePresenter;
import com.veldadex.kznktv.ui.videoplay.adapter.DateAdapter;
import com.veldadex.kznktv.ui.videoplay.adapter.LiveCategoryAdapter;
import com.veldadex.kznktv.ui.videoplay.adapter.LiveChannelAdapter;
import com.veldadex.kznktv.ui.videoplay.adapter.LiveEpgAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelPopupWindow extends PopupWindow implements LiveInterface {
    private Context context;
    private OnChannelEpgListener onChannelEpgListener;
    private View contentView;
    private VerticalGridView recycleChannelType, recycleDate, recycleChannel, recycleLiveEpg;
    private LivePresenter livePresenter;

    /**
     * Maps a category id to its channels. getChanneCategory creates one empty list for each
     * category it receives.
     */
    private Map<String, List<ChannelList.LBean.IlBean>> channelListMap = new HashMap<>();
    /**
     * Maps a day key in MMdd form, for today and the three days before, to that day's programmes.
     * setDate creates the four buckets and getChannelEpg empties and refills them.
     */
    private Map<String, List<ChannelEpg.LBean.IlBean>> epgListMap = new HashMap<>();
    /**
     * The constructors store the caller's list object itself, so when getChanneList fills this
     * list the caller's list is filled too.
     */
    private List<ChannelList.LBean.IlBean> allChannel = new ArrayList<>();

    private LiveCategoryAdapter liveCategoryAdapter;
    private LiveChannelAdapter liveChannelAdapter;
    private LiveEpgAdapter liveEpgAdapter;
    /**
     * The category shown first: the category of the channel matching channelId, or else of the
     * first channel.
     */
    private String showCategoryId = "";


    private Date currentTime = null;//当前系统时间
    private long currentTimeMil = 0;//当前系统时间毫秒
    private List<String> dateList = new ArrayList<>();
    private DateAdapter dateAdapter;
    /**
     * date holds today's MMdd key, set by setDate, and each EPG load shows that day's bucket.
     */
    private String channelId = "", date = "";
    private ChannelList.LBean.IlBean channelIlBean;
    private ChannelEpg.LBean.IlBean epgIlBean;

    public ChannelPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        intView();
    }

    public ChannelPopupWindow(Context context, ChannelList.LBean.IlBean channelIlBean, String channelId, ChannelEpg.LBean.IlBean epgIlBean, int width, int height, List<ChannelList.LBean.IlBean> allChannel, OnChannelEpgListener onChannelEpgListener) {
        super(context);
        this.context = context;
        this.channelId = channelId;
        this.onChannelEpgListener = onChannelEpgListener;
        this.allChannel = allChannel;
        this.epgIlBean = epgIlBean;
        this.channelIlBean = channelIlBean;
        this.setWidth(width);
        this.setHeight(height);
        currentTimeMil = System.currentTimeMillis();
        currentTime = new Date(currentTimeMil);
        intView();
    }

    /**
     * setDate must run before any programmes arrive, because getChannelEpg clears buckets it
     * expects setDate to have created. With no channels yet it fetches the channel list, whose
     * callback then fetches categories; otherwise it fetches categories at once.
     */
    public void intView() {
        livePresenter = new LivePresenter(this);
        contentView = android.view.View.inflate(context, R.layout.popup_live_epg, null);
        this.setContentView(contentView);
        recycleLiveEpg = (VerticalGridView) contentView.findViewById(R.id.recycle_live_epg);
        recycleDate = (VerticalGridView) contentView.findViewById(R.id.recycle_date);
        recycleChannel = (VerticalGridView) contentView.findViewById(R.id.recycle_channel);
        recycleChannelType = (VerticalGridView) contentView.findViewById(R.id.recycle_channel_type);
        setDate();
        if (allChannel.size() == 0) {
            livePresenter.getChannelList("Ott-Live", "1000");
        } else {
            livePresenter.getChannelCategory("Ott-Live", "1000");
        }
    }

    /**
     * Same as the second constructor plus intView, for reusing one popup instance. It clears
     * dateList before filling it again, but not the maps.
     */
    public void intView2(Context context, ChannelList.LBean.IlBean channelIlBean, String channelId, ChannelEpg.LBean.IlBean epgIlBean, int width, int height, List<ChannelList.LBean.IlBean> allChannel, OnChannelEpgListener onChannelEpgListener) {
        this.context = context;
        this.channelId = channelId;
        this.onChannelEpgListener = onChannelEpgListener;
        this.allChannel = allChannel;
        this.epgIlBean = epgIlBean;
        this.channelIlBean = channelIlBean;
        this.setWidth(width);
        this.setHeight(height);
        currentTimeMil = System.currentTimeMillis();
        currentTime = new Date(currentTimeMil);
        livePresenter = new LivePresenter(this);
        contentView = android.view.View.inflate(context, R.layout.popup_live_epg, null);
        this.setContentView(contentView);
        recycleLiveEpg = (VerticalGridView) contentView.findViewById(R.id.recycle_live_epg);
        recycleDate = (VerticalGridView) contentView.findViewById(R.id.recycle_date);
        recycleChannel = (VerticalGridView) contentView.findViewById(R.id.recycle_channel);
        recycleChannelType = (VerticalGridView) contentView.findViewById(R.id.recycle_channel_type);
        // setDate appends four labels on each call, so without this clear a reused popup would
        // list eight or more dates.
        dateList.clear();
        setDate();
        if (allChannel.size() == 0) {
            livePresenter.getChannelList("Ott-Live", "1000");
        } else {
            livePresenter.getChannelCategory("Ott-Live", "1000");
        }
    }

    /**
     * A c_no that is not an integer, null included since parseInt throws NumberFormatException for
     * null, maps to Integer.MAX_VALUE. Such channels therefore sort after every numeric one.
     */
    private static int parseChannelNo(String cNo) {
        try {
            return Integer.parseInt(cNo);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    private void setDate() {
        // Steps back k whole 24-hour periods from currentTimeMil. The product is int arithmetic,
        // but its largest value, 259200000 for k = 3, fits. For month 3, day 7 the date column
        // gets the label 03/07 and epgListMap gets the key 0307.
        for (int k = 0; k <= 3; k++) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(currentTimeMil - k * 24 * 60 * 60 * 1000);//往前推k天的时间
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DATE);
            String monthStr, dayStr;
            monthStr = month + "";
            dayStr = day + "";
            if (monthStr.length() == 1) {
                monthStr = "0" + monthStr;
            }
            if (dayStr.length() == 1) {
                dayStr = "0" + dayStr;
            }
            dateList.add(monthStr + "/" + dayStr);
            List<ChannelEpg.LBean.IlBean> list = new ArrayList<>();
            epgListMap.put(monthStr + dayStr, list);
            if (k == 0) {
                date = monthStr + dayStr;
            }
        }
        dateAdapter = new DateAdapter(context, dateList, channelIlBean);
        recycleDate.setAdapter(dateAdapter);
        dateAdapter.setOnItemStateListener(new DateAdapter.OnItemStateListener() {
            @Override
            public void onSelect(String date, ChannelList.LBean.IlBean channelIlBean) {
                // liveEpgAdapter stays null until the first EPG callback, so a date selected
                // before then throws and is dropped by the catch.
                try {
                    liveEpgAdapter.setList(epgListMap.get(date), channelIlBean);
                } catch (Exception e) {

                }
            }

            @Override
            public void onMoveLeftOrRight(boolean isRight) {
                if (isRight) {
                    recycleLiveEpg.requestFocus();
                } else {
                    recycleChannel.requestFocus();
                }
            }
        });
    }


    @Override
    public void getChanneCategory(ChannelCategory channelCategory) {
        // Each category starts with an empty list. A channel whose category has no entry makes get
        // return null and the add throw, so the catch skips it, channelId check included.
        for (int i = 0; i < channelCategory.getArg_list().getCategory_list().size(); i++) {
            List<ChannelList.LBean.IlBean> list = new ArrayList<>();
            channelListMap.put(channelCategory.getArg_list().getCategory_list().get(i).getId(), list);
        }
        // When allChannel is empty, showCategoryId keeps its initial value.
        if (allChannel.size() > 0) {
            showCategoryId = allChannel.get(0).getArg_list().getCategory();
        }
        for (int i = 0; i < allChannel.size(); i++) {
            try {
                channelListMap.get(allChannel.get(i).getArg_list().getCategory()).add(allChannel.get(i));
                if (channelId.equals(allChannel.get(i).getId())) {
                    showCategoryId = allChannel.get(i).getArg_list().getCategory();
                }
            } catch (Exception e) {
            }
        }
        liveCategoryAdapter = new LiveCategoryAdapter(context, channelCategory.getArg_list().getCategory_list(), showCategoryId);
        recycleChannelType.setAdapter(liveCategoryAdapter);
        liveCategoryAdapter.setOnItemStateListener(new LiveCategoryAdapter.OnItemStateListener() {
            @Override
            public void onClick(String categoryId) {
                liveChannelAdapter.setList(channelListMap.get(categoryId));
            }

            @Override
            public void onMoveLeftOrRight(boolean isRight) {
                if (isRight) {
                    recycleChannel.requestFocus();
                }
            }
        });
        setChannelList();
    }

    private void setChannelList() {
        // list is null when showCategoryId is not a category key; the adapter then gets null and
        // no item listener is attached.
        List<ChannelList.LBean.IlBean> list = channelListMap.get(showCategoryId);
        liveChannelAdapter = new LiveChannelAdapter(context, list, channelId);
        recycleChannel.setAdapter(liveChannelAdapter);
        recycleChannel.requestFocus();
        if (list != null && list.size() != 0) {
            // The loop does not break, so every channel matching channelId is selected in turn and
            // has its programmes requested, and the last match stays selected.
            for (int i = 0; i < list.size(); i++) {
                if (channelId.equals(list.get(i).getId())) {
                    recycleChannel.setSelectedPosition(i);
                    livePresenter.getChannelEpg(list.get(i), 3);
                }
            }
            liveChannelAdapter.setOnItemStateListener(new LiveChannelAdapter.OnItemStateListener() {
                @Override
                public void onClick(View view, ChannelList.LBean.IlBean channelIlBean) {
                    if (onChannelEpgListener != null) {
                        onChannelEpgListener.onChangeChannel(channelIlBean);
                    }
                }

                @Override
                public void onSelectChannel(ChannelList.LBean.IlBean channelIlBean, int position) {
                    // Moving onto a channel loads its programmes and sets the date column back to
                    // position 0, which setDate filled with today.
                    recycleChannel.setSelectedPosition(position);
                    livePresenter.getChannelEpg(channelIlBean, 3);
                    dateAdapter.setChannelIlBean(channelIlBean);
                    recycleDate.setSelectedPosition(0);
                }

                @Override
                public void onMoveLeftOrRight(boolean isRight) {
                    if (isRight) {
                        recycleDate.requestFocus();
                    } else {
                        recycleChannelType.requestFocus();
                    }
                }
            });
        }
    }

    @Override
    public void getChanneList(ChannelList channelList) {
        // Channels whose category equals 1000, the same value passed as the second argument to the
        // presenter calls, are left out.
        allChannel.clear();
        for (int i = 0; i < channelList.getL().getIl().size(); i++) {
            if (!channelList.getL().getIl().get(i).getArg_list().getCategory().equals("1000")) {
                allChannel.add(channelList.getL().getIl().get(i));
            }
        }
        // channel_no records each channel's position before sorting, so it keeps the order
        // received, not the sorted order.
        for (int i = 0; i < allChannel.size(); i++) {
            allChannel.get(i).setChannel_no(i);
        }
        //sort排序
        Collections.sort(allChannel, new Comparator<ChannelList.LBean.IlBean>() {
            @Override
            public int compare(ChannelList.LBean.IlBean a, ChannelList.LBean.IlBean b) {
                // Equal c_no compares as 0. Non-numeric c_no sorts after all numeric ones.
                int x = parseChannelNo(a.getArg_list().getC_no());
                int y = parseChannelNo(b.getArg_list().getC_no());
                return x < y ? -1 : (x == y ? 0 : 1);
            }
        });
        // Categories are requested only after allChannel is filled, because getChanneCategory
        // groups that list.
        livePresenter.getChannelCategory("Ott-Live", "1000");
    }

    @Override
    public void getChannelEpg(ChannelList.LBean.IlBean ilBean, ChannelEpg channelEpg) {
        // Rebuilds the four keys setDate made from the same currentTimeMil and empties them, so
        // the previous channel's programmes do not mix with the new ones.
        for (int k = 0; k <= 3; k++) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(currentTimeMil - k * 24 * 60 * 60 * 1000);//往前推k天的时间
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DATE);
            String monthStr, dayStr;
            monthStr = month + "";
            dayStr = day + "";
            if (monthStr.length() == 1) {
                monthStr = "0" + monthStr;
            }
            if (dayStr.length() == 1) {
                dayStr = "0" + dayStr;
            }
            epgListMap.get(monthStr + dayStr).clear();
        }
        if (channelEpg != null && channelEpg.getL() != null && channelEpg.getL().getIl() != null && channelEpg.getL().getIl().size() > 0) {
            for (int i = 0; i < channelEpg.getL().getIl().size(); i++) {
                try {
                    ChannelEpg.LBean.IlBean lBean = channelEpg.getL().getIl().get(i);
                    // Characters 4 to 7 of the day string must equal one of the four keys.
                    // Anything else makes get return null, or substring throw on a short string,
                    // so the entry is logged and dropped, which also drops programmes outside the
                    // four days.
                    String dateStr = lBean.getArg_list().getDay().substring(4, 8);
                    epgListMap.get(dateStr).add(lBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Only today's bucket is shown here; other days reach the adapter through the date
        // column's onSelect.
        List<ChannelEpg.LBean.IlBean> list = epgListMap.get(date);
        // The adapter is created once and then reused, so epgIlBean reaches it only at creation.
        if (liveEpgAdapter == null) {
            liveEpgAdapter = new LiveEpgAdapter(context, epgListMap.get(date), ilBean, epgIlBean);
            recycleLiveEpg.setAdapter(liveEpgAdapter);
        } else {
            liveEpgAdapter.setList(epgListMap.get(date), ilBean);
        }
        // The loop never breaks, so the last programme whose can_play is 2 ends up selected. If
        // none matches, the selection is left unchanged.
        for (int k = 0; k < list.size(); k++) {
            if (list.get(k).getArg_list().getCan_play().equals("2")) {
                recycleLiveEpg.setSelectedPosition(k);
            }
        }
        // A new listener is registered on every EPG load and replaces the previous one.
        liveEpgAdapter.setOnItemStateListener(new LiveEpgAdapter.OnItemStateListener() {
            @Override
            public void onClickEpg(View view, ChannelEpg.LBean.IlBean epgIlBean, ChannelList.LBean.IlBean channelIlBean) {
                if (onChannelEpgListener != null) {
                    onChannelEpgListener.onChangeEpg(epgIlBean, channelIlBean);
                }
            }

            @Override
            public void onMoveLeftOrRight(boolean isRight) {
                if (!isRight) {
                    recycleDate.requestFocus();
                }
            }

            @Override
            public void onSelect(String date) {

            }
        });
    }

    /**
     * onChangeChannel fires on a click in the channel column. onChangeEpg fires on a click on a
     * programme and also receives the channel it belongs to.
     */
    public interface OnChannelEpgListener {
        void onChangeChannel(ChannelList.LBean.IlBean ilBean);

        void onChangeEpg(ChannelEpg.LBean.IlBean epgIlBean, ChannelList.LBean.IlBean channelIlBean);
    }
}
