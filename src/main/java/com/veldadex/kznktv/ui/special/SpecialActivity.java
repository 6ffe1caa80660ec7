/*
 * Shows the detail page of a special: a horizontal list of its items and, for whichever item has
 * focus, its name, score, position and summary. onCreate reads the special's name and id from the
 * intent, and initView binds the views and wires the expand toggle. getData then fetches the items
 * and installs a SpecialAdapter whose focus callback fills the upper panel. The isMore flag is
 * shared by the toggle and the focus callback, and setSummaryMaxLine renders from it, choosing
 * between the clipped and the full summary view.
 */
package com.veldadex.kznktv.ui.special;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.basic.BaseActivity;
import com.veldadex.kznktv.model.SpecialInfo;
import com.veldadex.kznktv.selfview.URTextView;
import com.veldadex.kznktv.statistics.ReportBigDataUtils;
import com.veldadex.kznktv.ui.special.adapter.SpecialAdapter;
import com.veldadex.kznktv.utils.HttpUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/*
专题详情页
 */

public class SpecialActivity extends BaseActivity {
    private TextView special_name;
    private TextView special_grade_int;
    private TextView special_grade_decimal;
    private URTextView special_movie_name;
    private LinearLayout special_more;
    private URTextView special_more_text;
    private ImageView special_more_img;
    private URTextView special_synopsis;
    private URTextView special_synopsis_all;
    private TextView special_recyclerview_nownumber;
    private TextView special_recyclerview_allnumber;
    private RecyclerView recyclerView;
    /**
     * Replaced by the intent extras in onCreate, which are null when those extras are absent.
     */
    private String name = "";
    private String special_id = "";
    /**
     * True while the full summary is shown; every focus change resets it to false.
     */
    private boolean isMore = false;
    /**
     * Kept so the draw listener is registered once, however many times focus moves.
     */
    private ViewTreeObserver.OnDrawListener synopsisDrawListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special);
        setNavBarVisible(false);
        Intent intent = getIntent();
        if (intent != null) {
            name = intent.getStringExtra("name");
            special_id = intent.getStringExtra("special_id");
        }
        Log.i("TAG", "专题名字：" + name + ",专题id" + special_id);
        initView();
    }

    private void initView() {
        special_name = (TextView) findViewById(R.id.special_name);
        special_name.setText(name);
        special_grade_int = (TextView) findViewById(R.id.special_grade_int);
        special_grade_decimal = (TextView) findViewById(R.id.special_grade_decimal);
        special_movie_name = (URTextView) findViewById(R.id.special_movie_name);
        special_more = (LinearLayout) findViewById(R.id.special_more);
        special_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips isMore and redraws the summary area between its clipped and full forms.
                if (isMore) {
                    isMore = false;
                } else {
                    isMore = true;
                }
                setSummaryMaxLine();
            }
        });
        special_more_text = (URTextView) findViewById(R.id.special_more_text);
        special_more_img = (ImageView) findViewById(R.id.special_more_img);
        special_synopsis = (URTextView) findViewById(R.id.special_synopsis);
        special_synopsis_all = (URTextView) findViewById(R.id.special_synopsis_all);
        special_recyclerview_nownumber = (TextView) findViewById(R.id.special_recyclerview_nownumber);
        special_recyclerview_allnumber = (TextView) findViewById(R.id.special_recyclerview_allnumber);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        getData();
    }

    private void setSummaryMaxLine() {
        // The expanded state hides the clipped view, shows the full one and relabels the toggle;
        // the collapsed state does the reverse.
        if (isMore) {
            special_more_text.setText(R.string.pack_up_ur);
            special_synopsis.setVisibility(View.GONE);
            special_synopsis_all.setVisibility(View.VISIBLE);
        } else {
            special_more_text.setText(R.string.more_ur);
            special_synopsis.setVisibility(View.VISIBLE);
            special_synopsis_all.setVisibility(View.GONE);
        }
    }

    private void getData() {
        String url = "";
        try {
            // The base URL comes from shared configuration; if any step of that chain throws, the
            // stack trace is printed and no request is made.
            url = SharedData.getInstance(this).getN1().getN24_a().getUrl();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Asks for page index 0 with a page size of 40 for this special, with a fixed category id
        // and empty language, sort type and category-inclusion parameters.
        String dataUrl = url + "&nns_func=get_special_item_list&nns_page_size=40&nns_page_index=0" +
                "&nns_special_id=" + special_id + "&nns_category_id=1000&nns_language=&nns_sort_type=&nns_include_category=";
        HttpUtils.getInstance().getHttpData(dataUrl, new HttpUtils.HttpCallBack() {
            @Override
            public void onSucceed(String result, int id) {
                try {
                    ReportBigDataUtils.onPageDataLoadCompleted("SpecialActivity");
                    // Any parse or binding error below is printed and leaves the page without an
                    // adapter.
                    final SpecialInfo specialInfo = JSON.parseObject(result, SpecialInfo.class);
                    // The total shown is the number of items in this response.
                    special_recyclerview_allnumber.setText(specialInfo.getItem().size() + "");
                    SpecialAdapter specialAdapter = new SpecialAdapter(SpecialActivity.this, specialInfo.getItem(), new SpecialAdapter.ItemClickInterface() {
                        @Override
                        public void itemFocus(final SpecialInfo.ItemBean bean, int i) {
                            // The adapter index is zero-based, so the first item shows as 1.
                            final int showI = i + 1;
                            try {
                                // Collapses the summary on each focus change, so a newly focused
                                // item starts clipped.
                                isMore = false;
                                setSummaryMaxLine();
                                special_recyclerview_nownumber.setText(showI + "");
                                special_movie_name.setText(bean.getName());
                                special_synopsis_all.setText(bean.getSummary());
                                special_synopsis.setText(bean.getSummary());
                                // A single draw listener is added on the first focus change; it
                                // hides "more" when the summary fits within three lines.
                                if (synopsisDrawListener == null) {
                                    synopsisDrawListener = new ViewTreeObserver.OnDrawListener() {
                                        @Override
                                        public void onDraw() {
                                            // Runs on every draw of the clipped summary and checks
                                            // its current line count, so it follows each new
                                            // summary: three lines hide the toggle, four show it.
                                            if (special_synopsis.getLineCount() <= 3) {
                                                special_more.setVisibility(View.GONE);
                                            } else {
                                                special_more.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    };
                                    special_synopsis.getViewTreeObserver().addOnDrawListener(synopsisDrawListener);
                                }
                                // The score is split at the dot, so "8.5" sets 8 and 5. A score
                                // without a dot, such as "8", sets the integer part and then
                                // throws on the missing second element; the catch absorbs it and
                                // the decimal keeps the previous item's text. A null score throws
                                // before either part is set.
                                String[] user_score = bean.getUser_score().split("\\.");
                                if (user_score[0] != null) {
                                    special_grade_int.setText(user_score[0]);
                                }
                                if (user_score[1] != null) {
                                    special_grade_decimal.setText(user_score[1]);
                                }
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void itemClick(String assetsId) {

                        }
                    });
                    // A new adapter is built on every successful response and replaces any earlier
                    // one.
                    recyclerView.setAdapter(specialAdapter);
                    recyclerView.requestFocus(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(Exception e, int id) {

            }
        });
    }

    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, while MobclickAgent gets the
        // matching resume and pause calls.
        ReportBigDataUtils.onPageStart("SpecialActivity", new HashMap<String, String>());
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        ReportBigDataUtils.onPageEnd("SpecialActivity", new HashMap<String, String>());
        MobclickAgent.onPause(this);
    }

}
