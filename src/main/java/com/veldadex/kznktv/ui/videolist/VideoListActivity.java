/*
 * A TV screen that shows one media asset's videos for a chosen category as a five-column grid,
 * paged 40 items at a time, with a category list, a poster carousel, page arrows and a filter
 * popup. onCreate takes the ids from the Intent, and findViewById binds the views and sends the
 * first filter, category and video requests to VideoListPresenter. The presenter answers through
 * getFilter, getCategorys and getVideoList. pageIndex, totalPageIndex, categoryId, videoLabelId
 * and appending are shared by every later request, and list is the single row store that
 * VideoListAdapter displays.
 */
package com.veldadex.kznktv.ui.videolist;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bambootang.viewpager3d.BambooFlowViewPager;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.basic.BaseActivity;
import com.veldadex.kznktv.interfaces.VideoListInterface;
import com.veldadex.kznktv.model.VideoList;
import com.veldadex.kznktv.model.VideoListCateGory;
import com.veldadex.kznktv.model.VideoListFilter;
import com.veldadex.kznktv.presenter.VideoListPresenter;
import com.veldadex.kznktv.selfview.SelfToast;
import com.veldadex.kznktv.statistics.ErrorUtils;
import com.veldadex.kznktv.statistics.ReportBigDataUtils;
import com.veldadex.kznktv.ui.videolist.adapter.CategoryAdapter;
import com.veldadex.kznktv.ui.videolist.adapter.FilterAdapter;
import com.veldadex.kznktv.ui.videolist.adapter.VideoListAdapter;
import com.veldadex.kznktv.ui.videolist.adapter.ViewPagerAdapter;
import com.veldadex.kznktv.ui.videoplay.VideoInfoActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * kznktv
 * 影片分类
 */
public class VideoListActivity extends BaseActivity implements VideoListInterface, View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Kept unless the Intent carries "media_asset_id"; passed unchanged to every presenter request
     * and to VideoInfoActivity.
     */
    private String mediaAssetsId = "OTT-dianying";//类别id
    /**
     * "1000" is also the id given to the built-in "all" entry in getCategorys, so the default
     * matches that entry; replaced by the "nns_category_id" extra and by category clicks.
     */
    private String categoryId = "1000";//分类id
    private ImageView imgSubPage, imgAddPage, imgJumpToFirst, imgJumpToLast;//翻页按钮，首页按钮，尾页按钮
    /**
     * Zero-based page sent to the presenter; the page label shows pageIndex + 1.
     */
    private int pageIndex = 0;//当前页
    /**
     * Read from page_ctrl.total_page in each parsed reply; it stays 0 until the first reply, so
     * before then loadMore and the next arrow send nothing.
     */
    private int totalPageIndex = 0;//总页数
    /**
     * Stored by getFilter and read by intPopup; null until the presenter answers.
     */
    private VideoListFilter videoListFilter;

    private BambooFlowViewPager viewPager;//海报栏

    private PopupWindow popupWindow;

    private RecyclerView recyleCategory;//馆藏列表
    private VerticalGridView recyleVideolist;//视频列表
    private View imgMoreCategory;//更多馆藏
    private TextView txtPage;//当前页显示
    private VideoListPresenter videoListPresenter;
    /**
     * The same instance is handed to VideoListAdapter, so clearing or adding here changes what the
     * grid shows; item clicks read it by position.
     */
    private List<JSONObject> list = new ArrayList<>();
    private VideoListAdapter videoListAdapter;

    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Key is the id the filter adapter reports for a group, value is the chosen label id, so a new
     * choice in the same group replaces the old one.
     */
    private Map<String, String> mapFilter = new HashMap<>();
    /**
     * Each chosen label id with a "|" in front of it, joined together; empty means no filter.
     */
    private String videoLabelId = "";//筛选标签id
    /**
     * loadMore sets it just before its request and setListData clears it after use, so only the
     * reply to loadMore is appended.
     */
    private boolean appending;//loadMore 追加下一页

    private TextView totalPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videolist);
        pageIndex = 0;
        setNavBarVisible(false);
        // Must exist before findViewById runs, because that method sends the first requests
        // through it.
        videoListPresenter = new VideoListPresenter(this);

        // An extra replaces the default only when it is present; a missing extra keeps the field's
        // initial value.
        if (getIntent().getStringExtra("media_asset_id") != null) {
            mediaAssetsId = getIntent().getStringExtra("media_asset_id");
        }
        if (getIntent().getStringExtra("nns_category_id") != null) {
            categoryId = getIntent().getStringExtra("nns_category_id");
        }


        findViewById();
    }

    /**
     * 初始化控件
     */
    private void findViewById() {
        // Used only for the category list; the video grid sets its column count itself.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        imgSubPage = (ImageView) findViewById(R.id.img_sub_page);
        imgSubPage.setOnClickListener(this);
        imgSubPage.setOnFocusChangeListener(this);

        imgAddPage = (ImageView) findViewById(R.id.img_add_page);
        imgAddPage.setOnClickListener(this);
        imgAddPage.setOnFocusChangeListener(this);

        imgJumpToFirst = (ImageView) findViewById(R.id.img_jump_to_first);
        imgJumpToFirst.setOnClickListener(this);
        imgJumpToFirst.setOnFocusChangeListener(this);

        imgJumpToLast = (ImageView) findViewById(R.id.img_jump_to_last);
        imgJumpToLast.setOnClickListener(this);
        imgJumpToLast.setOnFocusChangeListener(this);

        txtPage = (TextView) findViewById(R.id.txt_page);
        totalPage = (TextView) findViewById(R.id.total_page);


        recyleCategory = (RecyclerView) findViewById(R.id.list_category);
        recyleCategory.setLayoutManager(manager);
        recyleVideolist = (VerticalGridView) findViewById(R.id.recyle_videolist);
        // With 40 items per request, a full page fills eight rows of five.
        recyleVideolist.setNumColumns(5);
        imgMoreCategory = findViewById(R.id.img_more_category);
        viewPager = (BambooFlowViewPager) findViewById(R.id.viewpager);


        // The adapter is attached before any request goes out, so every reply has a grid to fill.
        videoListAdapter = new VideoListAdapter(this, list);
        recyleVideolist.setAdapter(videoListAdapter);


        // Replies come back through getFilter, getCategorys and getVideoList; the video request
        // asks for page 0, 40 items, init type "time" and no label.
        videoListPresenter.getFilters(mediaAssetsId, categoryId);
        videoListPresenter.getCategorys(mediaAssetsId, categoryId);
        videoListPresenter.getVideoList(mediaAssetsId, categoryId, 40, pageIndex, "time", "");
    }

    @Override
    public void getCategorys(VideoListCateGory categorys) {
        // The "all" entry always comes first, followed by the server's categories only when the
        // result state is "200"; a null or failed reply leaves just "all".
        final List<VideoListCateGory.ArgListBean.CategoryListBean> listCateGory = new ArrayList<>();
        VideoListCateGory.ArgListBean.CategoryListBean categoryAll = new VideoListCateGory.ArgListBean.CategoryListBean();
        categoryAll.setId("1000");
        categoryAll.setName(getString(R.string.ur_all));
        categoryAll.setSubname(getString(R.string.cn_all));
        categoryAll.setType("0");
        categoryAll.setIs_enable_area_channel_feature("0");
        categoryAll.setSpecial_poster_width("2");
        listCateGory.add(categoryAll);
        if (categorys != null && categorys.getResult().getState().equals("200")) {
            if (categorys.getArg_list() != null && categorys.getArg_list().getCategory_list() != null) {
                listCateGory.addAll(categorys.getArg_list().getCategory_list());
            }
        }
        CategoryAdapter categoryAdapter = new CategoryAdapter(this, listCateGory);

        recyleCategory.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemStateListener(new CategoryAdapter.OnItemStateListener() {
            @Override
            public void onSelect(int position) {
                // The more-categories indicator hides on the last entry or when there are nine or
                // fewer entries; e.g. with 12 entries it shows at position 4 and hides at position
                // 11.
                if (position == (listCateGory.size() - 1) || listCateGory.size() <= 9) {
                    imgMoreCategory.setVisibility(View.GONE);
                } else {
                    imgMoreCategory.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onClick(View view, int position) {
                // Clears the grid at once and restarts at page 0 of the new category, keeping the
                // current label filter; appending is false, so the reply replaces the rows.
                recyleVideolist.requestFocus();
                list.clear();
                videoListAdapter.notifyDataSetChanged();
                categoryId = listCateGory.get(position).getId();
                pageIndex = 0;
                videoListPresenter.getVideoList(mediaAssetsId, categoryId, 40, pageIndex, "time", videoLabelId);
            }
        });

        if (list.size() <= 1) {
            imgMoreCategory.setVisibility(View.GONE);
        }
    }

    @Override
    public void getVideoList(String string, String inittype) {
        ReportBigDataUtils.onPageDataLoadCompleted("VideoListActivity");
        // Only "time" replies are parsed; a "click" reply changes nothing.
        if (inittype.equals("click")) {
            //首页频道到当前页的init
        } else if (inittype.equals("time")) {
            //定时init
            try {
                // Text that is not valid JSON also throws JSONException and is reported like a
                // missing field.
                JSONObject object = new JSONObject(string);
                // An answer without l.page_ctrl or l.il (an error reply) throws here, before
                // setListData touches the list.
                object.getJSONObject("l").getJSONObject("page_ctrl");
                object.getJSONObject("l").getJSONArray("il");
                setListData(object);

            } catch (JSONException e) {
                // On failure the raw reply is reported and the rows, page labels and arrows stay
                // as they were.
                ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "data is undefine:" + string);
            }

        }
    }

    @Override
    public void getFilter(VideoListFilter videoListFilter) {
        // The popup is built from this later, on the first intPopup call that finds filter groups.
        this.videoListFilter = videoListFilter;

    }

    /**
     * 加载下一页
     */
    public void loadMore() {
        // Advances only when another page exists; e.g. pageIndex 2 with totalPageIndex 3 gives 3 <
        // 3, which is false, so the toast is shown instead.
        if (pageIndex + 1 < totalPageIndex) {
            pageIndex++;
            appending = true;
            videoListPresenter.getVideoList(mediaAssetsId, categoryId, 40, pageIndex, "time", videoLabelId);
        } else {
            SelfToast.getInstance(this).showToast(getString(R.string.ur_videolist_no_more), getString(R.string.cn_videolist_no_more));
        }
    }

    /**
     * 显示海报栏
     *
     * @param videoList
     */
    private void setViewPagerData(VideoList videoList) {

        // The carousel shows only when the reply has at least seven items; otherwise it is hidden.
        if (videoList.getL().getIl().size() >= 7) {
            viewPager.setVisibility(View.VISIBLE);
            // The off-screen limit equals the item count, so every poster page is kept built.
            viewPager.setOffscreenPageLimit(videoList.getL().getIl().size());
            // The adapter is created once and refreshed through setList afterwards.
            if (viewPagerAdapter == null) {
                viewPagerAdapter = new ViewPagerAdapter(this, videoList.getL().getIl());
                viewPager.setAdapter(viewPagerAdapter);
            } else {
                viewPagerAdapter.setList(videoList.getL().getIl());
            }
            // Moves to the position equal to the item count; what that position shows depends on
            // ViewPagerAdapter.
            viewPager.setCurrentItem(videoList.getL().getIl().size());
        } else {
            viewPager.setVisibility(View.GONE);
        }

    }

    /**
     * 设置数据
     *
     * @param object
     */
    private void setListData(JSONObject object) {
        // Page 0 and the page arrows replace the list; loadMore appends the next page to what is shown.
        if (pageIndex == 0 || !appending) {
            list.clear();
        }
        // Cleared here so the next reply replaces the rows unless loadMore sets it again.
        appending = false;

        // getVideoList has already checked that l.page_ctrl and l.il exist, so these opt calls
        // return objects.
        JSONObject objectPageCtrl = object.optJSONObject("l").optJSONObject("page_ctrl");
        // A missing total_page gives 0, which disables the next and last arrows.
        totalPageIndex = objectPageCtrl.optInt("total_page", 0);
        totalPage.setText(totalPageIndex + "");
        txtPage.setText((pageIndex + 1) + "");

        // Next and last are enabled only when another page follows; e.g. pageIndex 0 with
        // totalPageIndex 1 disables them. Setting focusable to false lets the D-pad skip disabled
        // arrows.
        if (pageIndex + 1 < totalPageIndex) {
            imgAddPage.setImageResource(R.drawable.list_right);
            imgJumpToLast.setImageResource(R.drawable.list_last);
            imgAddPage.setFocusable(true);
            imgJumpToLast.setFocusable(true);
        } else {
            imgAddPage.setImageResource(R.drawable.list_unright);
            imgJumpToLast.setImageResource(R.drawable.list_unlast);
            imgAddPage.setFocusable(false);
            imgJumpToLast.setFocusable(false);
        }


        // Previous and first are enabled only when the current page is past page 0.
        if (pageIndex > 0) {
            imgSubPage.setImageResource(R.drawable.list_left);
            imgJumpToFirst.setImageResource(R.drawable.list_first);
            imgSubPage.setFocusable(true);
            imgJumpToFirst.setFocusable(true);
        } else {
            imgSubPage.setImageResource(R.drawable.list_unleft);
            imgJumpToFirst.setImageResource(R.drawable.list_unfirst);
            imgSubPage.setFocusable(false);
            imgJumpToFirst.setFocusable(false);
        }


        // The reply's rows are added in order, after the kept rows when appending.
        for (int i = 0; i < object.optJSONObject("l").optJSONArray("il").length(); i++) {
            list.add(object.optJSONObject("l").optJSONArray("il").optJSONObject(i));
        }

        // Both branches do the same thing: hand the list to the adapter and focus the grid after
        // 100 ms, which gives it time to lay out the new rows.
        if (videoListAdapter != null && pageIndex != 0) {
            videoListAdapter.setList(list);
            recyleVideolist.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyleVideolist.requestFocus();
                }
            }, 100);

        } else {
            videoListAdapter.setList(list);
            recyleVideolist.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyleVideolist.requestFocus();
                }
            }, 100);
        }


        // A new listener replaces the old one each time a page arrives.
        videoListAdapter.setOnItemStateListener(new VideoListAdapter.OnItemStateListener() {
            @Override
            public void requestFocuseUp() {
                // Pressing up from the grid goes to the carousel only while it is visible.
                if (viewPager.getVisibility() == View.VISIBLE) {
                    requestFocus(viewPager);
                }
            }

            @Override
            public void onSelect(View view, int position) {
            }

            @Override
            public void onClick(View view, int position) {
                String id;
                // Guards against a position that no longer exists, for example after a category
                // click has cleared the list.
                try {
                    id = list.get(position).optString("id", "");
                } catch (Exception e) {
                    return;
                }

                // Rows without an id open nothing.
                if (!id.equals("")) {
                    // The details screen gets the video id plus the current asset and category.
                    Intent intent = new Intent().setClass(VideoListActivity.this, VideoInfoActivity.class)
                            .putExtra("videoId", id)
                            .putExtra("mediaAssetsId", mediaAssetsId)//影片分类
                            .putExtra("categoryId", categoryId);
                    startActivity(intent);
                }


            }
        });

    }

    /**
     * 初始化筛选框
     */
    private void intPopup() {
        // Returns without showing anything unless at least one filter group exists.
        if (videoListFilter == null) {
            return;
        }
        if (videoListFilter.getL() == null) {
            return;
        }
        if (videoListFilter.getL().getIl() == null) {
            return;
        }
        if (videoListFilter.getL().getIl().size() == 0) {
            return;
        }
        // The first call only builds the popup; each later call toggles it, dismissing it if
        // showing, otherwise showing it and hiding the carousel.
        if (popupWindow == null) {
            View view = View.inflate(this, R.layout.popup_videolist_filter, null);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);
            // Groups are added in reverse order; the view added first (i = size - 1) gets focus.
            for (int i = videoListFilter.getL().getIl().size() - 1; i >= 0; i--) {
                View viewTyep = View.inflate(this, R.layout.layout_filter, null);
                TextView txtType = (TextView) viewTyep.findViewById(R.id.txt_type);
                RecyclerView recyleType = (RecyclerView) viewTyep.findViewById(R.id.recyle_type);
                LinearLayoutManager manager = new LinearLayoutManager(this);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                recyleType.setLayoutManager(manager);

                VideoListFilter.LBean.IlBeanX bean = videoListFilter.getL().getIl().get(i);
                txtType.setText(bean.getName());

                // "全部" is inserted at index 0 of the filter model's own label list with an empty
                // id, so picking it stores "" for that group; the build runs once per popup.
                final List<VideoListFilter.LBean.IlBeanX.ArgListBean.LabelListBean.IlBean> list = bean.getArg_list().getLabel_list().getIl();
                VideoListFilter.LBean.IlBeanX.ArgListBean.LabelListBean.IlBean beanDefault = new VideoListFilter.LBean.IlBeanX.ArgListBean.LabelListBean.IlBean();
                beanDefault.setId("");
                beanDefault.setName("全部");
                beanDefault.setType("");
                list.add(0, beanDefault);
                FilterAdapter adapter = new FilterAdapter(this, list, bean.getId());

                recyleType.setAdapter(adapter);
                adapter.setOnItemStateListener(new FilterAdapter.OnItemStateListener() {
                    @Override
                    public void onClick(View view, int position, String id) {
                        // Records the choice for this group, then rebuilds the label string from
                        // every group and reloads from page 0.
                        mapFilter.put(id, list.get(position).getId());


                        pageIndex = 0;
                        videoLabelId = "";
                        // HashMap order is unspecified, so with groups {g1: "a", g2: ""} the
                        // result can be "|a|" or "||a".
                        for (String item : mapFilter.keySet()) {
                            videoLabelId = videoLabelId + "|" + mapFilter.get(item);
                        }

                        // Filter requests ask for 40 items, the same as the other requests.
                        videoListPresenter.getVideoList(mediaAssetsId, categoryId, 40, pageIndex, "time", videoLabelId);


                    }
                });

                layout.addView(viewTyep);
                if (i == (videoListFilter.getL().getIl().size() - 1)) {
                    viewTyep.requestFocus();
                }

            }

            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height fitted to the
            // content.
            popupWindow = new PopupWindow(view, -1, -2);

            view.setFocusableInTouchMode(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Dismissing the popup shows the carousel again, undoing the hide done when it
                    // was shown.
                    viewPager.setVisibility(View.VISIBLE);

                }
            });
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            // A background drawable is the usual requirement for outside touches and Back to
            // dismiss a PopupWindow on older Android versions.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setAnimationStyle(R.style.pop_anim);

        } else {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.setFocusable(true);
                popupWindow.setTouchable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                // Anchored at the bottom of the activity's root layout.
                popupWindow.showAtLocation((View) findViewById(R.id.activity_videolist), Gravity.BOTTOM, 0, 0);
                popupWindow.setAnimationStyle(R.style.pop_anim);
                viewPager.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back calls onBackPressed, and the event is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Records this page id in the shared app state each time the screen starts.
        SharedData.getInstance(null).setPageId("VideoListActivity");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng and the internal page report are started here and ended in onPause, in pairs.
        MobclickAgent.onResume(this);
        ReportBigDataUtils.onPageStart("VideoListActivity", new HashMap<String, String>());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        ReportBigDataUtils.onPageEnd("VideoListActivity", new HashMap<String, String>());
    }

    @Override
    public void onClick(View v) {
        // Each arrow sets pageIndex and then requests that page with the current category and
        // labels; appending stays false, so the reply replaces the rows. For example, with
        // totalPageIndex 5, the last-page arrow requests pageIndex 4.
        switch (v.getId()) {
            case R.id.img_sub_page:
                if (pageIndex > 0) {
                    pageIndex--;
                    videoListPresenter.getVideoList(mediaAssetsId, categoryId, 40, pageIndex, "time", videoLabelId);
                }
                break;
            case R.id.img_add_page:
                if (pageIndex + 1 < totalPageIndex) {
                    pageIndex++;
                    videoListPresenter.getVideoList(mediaAssetsId, categoryId, 40, pageIndex, "time", videoLabelId);
                }
                break;
            case R.id.img_jump_to_first:
                pageIndex = 0;
                videoListPresenter.getVideoList(mediaAssetsId, categoryId, 40, pageIndex, "time", videoLabelId);
                break;
            case R.id.img_jump_to_last:
                pageIndex = totalPageIndex - 1;
                videoListPresenter.getVideoList(mediaAssetsId, categoryId, 40, pageIndex, "time", videoLabelId);
                break;

        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A focused arrow shows its red image. When it loses focus it goes back to the enabled or
        // disabled image; next and last use equality here, so pageIndex 2 with totalPageIndex 3
        // shows the disabled image.
        switch (v.getId()) {
            case R.id.img_sub_page:
                if (hasFocus) {
                    imgSubPage.setImageResource(R.drawable.list_left_red);
                } else {
                    if (pageIndex == 0) {
                        imgSubPage.setImageResource(R.drawable.list_unleft);
                    } else {
                        imgSubPage.setImageResource(R.drawable.list_left);
                    }
                }
                break;
            case R.id.img_add_page:
                if (hasFocus) {
                    imgAddPage.setImageResource(R.drawable.list_right_red);
                } else {
                    if (pageIndex + 1 == totalPageIndex) {
                        imgAddPage.setImageResource(R.drawable.list_unright);
                    } else {
                        imgAddPage.setImageResource(R.drawable.list_right);
                    }
                }
                break;
            case R.id.img_jump_to_first:
                if (hasFocus) {
                    imgJumpToFirst.setImageResource(R.drawable.list_first_red);
                } else {
                    if (pageIndex == 0) {
                        imgJumpToFirst.setImageResource(R.drawable.list_unfirst);
                    } else {
                        imgJumpToFirst.setImageResource(R.drawable.list_first);
                    }
                }
                break;
            case R.id.img_jump_to_last:
                if (hasFocus) {
                    imgJumpToLast.setImageResource(R.drawable.list_last_red);
                } else {
                    if (pageIndex + 1 == totalPageIndex) {
                        imgJumpToLast.setImageResource(R.drawable.list_unlast);
                    } else {
                        imgJumpToLast.setImageResource(R.drawable.list_last);
                    }
                }
                break;
        }
    }

    /**
     * 请求焦点
     *
     * @param view
     */
    private void requestFocus(final View view) {
        // The 100 ms delay lets the target finish becoming visible and laid out before it takes
        // focus.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestFocus();
            }
        }, 100);
    }

}
