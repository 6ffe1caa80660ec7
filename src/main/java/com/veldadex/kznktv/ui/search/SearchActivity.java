/*
 * Runs a TV search screen where the query is built with the remote. Input comes from a five-column
 * A–Z grid, a three-column T9 pad whose digit keys open a small cross-shaped letter popup, the
 * hardware digit keys, or a tapped hot word. Every input path edits searchKey and then writes it
 * into the EditText. The EditText's TextWatcher is the one place that resets paging and clears
 * results; it then either shows the hot-word panel or asks SearchPresenter for page 0. The
 * presenter answers through getHotWords, getSearchResult and getSearchResultFailed.
 */
package com.veldadex.kznktv.ui.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v17.leanback.widget.VerticalGridView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldadex.kznktv.R;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.basic.BaseActivity;
import com.veldadex.kznktv.interfaces.SearchInterface;
import com.veldadex.kznktv.model.SearchHotWords;
import com.veldadex.kznktv.model.SearchResult;
import com.veldadex.kznktv.presenter.SearchPresenter;
import com.veldadex.kznktv.selfview.SelfToast;
import com.veldadex.kznktv.selfview.URTextView;
import com.veldadex.kznktv.selfview.WrapLinearLayout;
import com.veldadex.kznktv.statistics.ReportBigDataUtils;
import com.veldadex.kznktv.ui.search.adapter.SearchAllKeyAdapter;
import com.veldadex.kznktv.ui.search.adapter.SearchResultAdapter;
import com.veldadex.kznktv.ui.search.adapter.SearchT9KeyAdapter;
import com.veldadex.kznktv.utils.SystemUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * A single activity instance is the focus, click and key listener for many views, so each callback
 * dispatches on the view id.
 */
public class SearchActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener, SearchInterface, View.OnKeyListener {


    private CheckBox rdtAllKey, rdtT9Key;
    private EditText editInput;
    private View layoutDel, layoutClean, layoutHotWords, layoutSearchResult;
    private VerticalGridView recyleKey, recyleSearchResult;
    /**
     * Parsed from SearchConfig. Adapter positions index straight into these arrays, so a clicked
     * position is also the JSON index of its key.
     */
    private JSONArray allKeyJson, t9KeyJson;
    private SearchAllKeyAdapter searchAllKeyAdapter;
    private SearchT9KeyAdapter searchT9KeyAdapter;
    /**
     * Holds only the most recently opened T9 popup; intPopup replaces it each time a letter key is
     * pressed.
     */
    private PopupWindow popupWindow;
    /**
     * Current query text. onTextChanged copies the EditText back into it, so after any edit the
     * two match.
     */
    private String searchKey = "";
    private WrapLinearLayout hotWords;

    private TextView cnSearchTotal, urSearchTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setNavBarVisible(false);
        searchPresenter = new SearchPresenter(this);
        findViewById();
        // JSONArray parsing throws JSONException on malformed text; both adapters are built inside
        // the same block as the arrays they read.
        try {
            allKeyJson = new JSONArray(SearchConfig.allKey);
            t9KeyJson = new JSONArray(SearchConfig.t9Key);
            searchAllKeyAdapter = new SearchAllKeyAdapter(this, allKeyJson);
            searchT9KeyAdapter = new SearchT9KeyAdapter(this, t9KeyJson);
        } catch (Exception e) {

        }
        // Starts in full-keyboard mode; this also installs the click listener for that adapter.
        isAllKeyOrT9Key(true);
        recyleKey.requestFocus(0);
        // The request completes asynchronously, and the words arrive through getHotWords.
        searchPresenter.getHotWords();
    }

    private void findViewById() {
        editInput = ((EditText) findViewById(R.id.edit_input));

        editInput.setCompoundDrawablePadding(15);
        editInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change restarts the search: the shared list and the adapter are
                // emptied and paging returns to 0 before any request. This keeps results from the
                // previous query out of the new one.
                list.clear();
                searchKey = editInput.getText().toString();
                pageIndex = 0;
                searchResultAdapter.removeAll();
                // An empty query shows the hot-word panel instead of results, zeroes both totals
                // and hides the empty-state view.
                if (searchKey.equals("")) {
                    layoutHotWords.setVisibility(View.VISIBLE);
                    layoutSearchResult.setVisibility(View.GONE);
                    cnSearchTotal.setText(getString(R.string.cn_search_total) + "0");
                    urSearchTotal.setText(getString(R.string.ur_search_total) + "0");
                    findViewById(R.id.layout_empty).setVisibility(View.GONE);
                } else {
                    layoutHotWords.setVisibility(View.GONE);
                    layoutSearchResult.setVisibility(View.VISIBLE);
                    // Only page 0 is requested here; later pages come from loadMore.
                    searchPresenter.getSearchResult(searchKey, pageIndex);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        layoutDel = findViewById(R.id.layout_del);
        layoutDel.setOnFocusChangeListener(this);
        layoutDel.setOnClickListener(this);
        layoutClean = findViewById(R.id.layout_clean);
        layoutClean.setOnClickListener(this);
        layoutClean.setOnFocusChangeListener(this);
        recyleKey = ((VerticalGridView) findViewById(R.id.recyle_key));

        recyleSearchResult = ((VerticalGridView) findViewById(R.id.recyle_search_result));
        recyleSearchResult.setNumColumns(5);

        // The adapter is handed the same list field that onTextChanged and getSearchResult clear.
        // That field is initialised at declaration, so it already exists when this runs during
        // onCreate.
        searchResultAdapter = new SearchResultAdapter(this, list);
        recyleSearchResult.setAdapter(searchResultAdapter);

        hotWords = ((WrapLinearLayout) findViewById(R.id.hot_words));
        layoutHotWords = findViewById(R.id.layout_hot_words);
        layoutSearchResult = findViewById(R.id.layout_search_result);

        cnSearchTotal = ((TextView) findViewById(R.id.cn_search_total));
        urSearchTotal = ((TextView) findViewById(R.id.ur_search_total));

        rdtAllKey = ((CheckBox) findViewById(R.id.rdt_all_key));
        rdtT9Key = ((CheckBox) findViewById(R.id.rdt_t9_key));
        // The mode checkboxes change mode on focus gain rather than on click (see onFocusChange);
        // onKey limits how the D-pad leaves them.
        rdtAllKey.setOnFocusChangeListener(this);
        rdtAllKey.setOnKeyListener(this);
        rdtT9Key.setOnFocusChangeListener(this);
        rdtT9Key.setOnKeyListener(this);
    }

    /**
     * Both modes share one grid, recyleKey. Switching swaps its column count (5 for letters, 3 for
     * T9) and its adapter, then rebinds the item listener. This runs again on every focus gain of
     * a mode checkbox.
     */
    private void isAllKeyOrT9Key(boolean isAllKey) {
        if (isAllKey) {
            recyleKey.setNumColumns(5);
            recyleKey.setAdapter(searchAllKeyAdapter);
            allKeySelect();
        } else {
            recyleKey.setNumColumns(3);
            recyleKey.setAdapter(searchT9KeyAdapter);
            t9KeySelect();
        }
    }

    private void allKeySelect() {
        searchAllKeyAdapter.setOnItemStateListener(new SearchAllKeyAdapter.OnItemStateListener() {
            @Override
            public void onItemViewClick(View view, int position) {
                // Appends the letter at the clicked position, or nothing if the entry has no
                // "key".
                addString(allKeyJson.optJSONObject(position).optString("key", ""));
            }

            @Override
            public void requestFocuseUp() {
                layoutDel.requestFocus();
            }

            @Override
            public void requestFocuseDown() {
                // Pressing down off the letter grid moves focus to the full-keyboard checkbox.
                rdtAllKey.requestFocus();
            }
        });
    }

    private void t9KeySelect() {
        searchT9KeyAdapter.setOnItemStateListener(new SearchT9KeyAdapter.OnItemStateListener() {
            @Override
            public void onItemViewClick(View view, int position) {
                // Positions 0 and 9 hold "1" and "0", whose "open" arrays are empty, so these
                // append the digit directly. Every other position opens the letter popup; for
                // example, position 6 ("7") opens 7, P, Q, R, S.
                if (position == 0 || position == 9) {
                    addString(t9KeyJson.optJSONObject(position).optString("key", ""));
                } else {
                    intPopup(view, position);
                }
            }

            @Override
            public void requestFocuseUp() {
                layoutDel.requestFocus();
            }

            @Override
            public void requestFocuseDown() {
                // Pressing down from the T9 pad also lands on rdtAllKey, and its focus handler
                // then switches the grid back to the full keyboard.
                rdtAllKey.requestFocus();
            }
        });
    }


    private void addString(String key) {
        // Appending and then writing to the EditText makes the TextWatcher launch a fresh search
        // for the longer query.
        searchKey += key;
        setEditText();
    }

    private void setEditText() {
        // setText fires onTextChanged, which reads this text back into searchKey, resets paging
        // and sends the search request.
        editInput.setText(searchKey);

    }

    private void intPopup(View view, int position) {
        // Each "open" array has either 4 entries (digit plus three letters) or 5 entries (digit
        // plus four letters), and intPopup fills the cross layout to match.
        final JSONArray popJson = t9KeyJson.optJSONObject(position).optJSONArray("open");
        View contentView = View.inflate(this, R.layout.layout_t9_key, null);
        TextView keyTop = ((TextView) contentView.findViewById(R.id.key_top));
        TextView keyLeft = ((TextView) contentView.findViewById(R.id.key_left));
        TextView keyCenter = ((TextView) contentView.findViewById(R.id.key_center));
        TextView keyRight = ((TextView) contentView.findViewById(R.id.key_right));
        TextView keyBottom = ((TextView) contentView.findViewById(R.id.key_bottom));
        // Each outer key leads only back to the center, and the center leads out in all four
        // directions, giving a plus-shaped focus map.
        keyTop.setNextFocusDownId(R.id.key_center);
        keyLeft.setNextFocusRightId(R.id.key_center);
        keyRight.setNextFocusLeftId(R.id.key_center);
        keyBottom.setNextFocusUpId(R.id.key_center);
        keyCenter.setNextFocusDownId(R.id.key_bottom);
        keyCenter.setNextFocusRightId(R.id.key_right);
        keyCenter.setNextFocusLeftId(R.id.key_left);
        keyCenter.setNextFocusUpId(R.id.key_top);
        // Digit plus three letters: the top key stays empty
        if (popJson.length() == 4) {
            // Making the top key unfocusable keeps D-pad up from the center off a blank key. For
            // "2", the center gets 2, left A, right B and bottom C. Each tag holds the same
            // character, and onClick appends it.
            keyTop.setFocusable(false);
            keyCenter.setText(popJson.optJSONObject(0).optString("key", ""));
            keyCenter.setTag(popJson.optJSONObject(0).optString("key", ""));
            keyLeft.setText(popJson.optJSONObject(1).optString("key", ""));
            keyLeft.setTag(popJson.optJSONObject(1).optString("key", ""));
            keyRight.setText(popJson.optJSONObject(2).optString("key", ""));
            keyRight.setTag(popJson.optJSONObject(2).optString("key", ""));
            keyBottom.setText(popJson.optJSONObject(3).optString("key", ""));
            keyBottom.setTag(popJson.optJSONObject(3).optString("key", ""));
        } else {
            // Five entries fill every arm. For "9", the center gets 9, top W, left X, right Y and
            // bottom Z.
            keyCenter.setText(popJson.optJSONObject(0).optString("key", ""));
            keyCenter.setTag(popJson.optJSONObject(0).optString("key", ""));
            keyTop.setText(popJson.optJSONObject(1).optString("key", ""));
            keyTop.setTag(popJson.optJSONObject(1).optString("key", ""));
            keyLeft.setText(popJson.optJSONObject(2).optString("key", ""));
            keyLeft.setTag(popJson.optJSONObject(2).optString("key", ""));
            keyRight.setText(popJson.optJSONObject(3).optString("key", ""));
            keyRight.setTag(popJson.optJSONObject(3).optString("key", ""));
            keyBottom.setText(popJson.optJSONObject(4).optString("key", ""));
            keyBottom.setTag(popJson.optJSONObject(4).optString("key", ""));
        }

        keyTop.setOnFocusChangeListener(this);
        keyLeft.setOnFocusChangeListener(this);
        keyRight.setOnFocusChangeListener(this);
        keyBottom.setOnFocusChangeListener(this);
        keyCenter.setOnFocusChangeListener(this);

        keyTop.setOnClickListener(this);
        keyLeft.setOnClickListener(this);
        keyRight.setOnClickListener(this);
        keyBottom.setOnClickListener(this);
        keyCenter.setOnClickListener(this);
        keyCenter.requestFocus();
        // The popup is a fixed 108dp square.
        popupWindow = new PopupWindow(contentView, SystemUtils.dp2px(this, 108.0F), SystemUtils.dp2px(this, 108.0F));

        contentView.setFocusableInTouchMode(true);
        // A focusable popup takes D-pad and Back events away from the activity while it is open.
        // The empty BitmapDrawable background is the usual way to let outside touches and Back
        // dismiss a PopupWindow on older Android releases.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The negative offsets (-15dp across, -93dp up) pull the popup back over the key that
        // opened it rather than below it.
        popupWindow.showAsDropDown(view, SystemUtils.dp2px(this, -15.0F), SystemUtils.dp2px(this, -93.0F));
    }

    /**
     * The focused popup key is drawn in the accent color, and the others are drawn white.
     */
    private void setT9TextColor(TextView view, boolean focus) {
        if (focus) {
            view.setTextColor(getResources().getColor(R.color.color_fb4f46));
        } else {
            view.setTextColor(getResources().getColor(R.color.white));
        }
    }

    private void setDelFocuse(View view, boolean focus) {
        if (focus) {
            view.setBackgroundResource(R.drawable.search_dele_chose);
        } else {
            view.setBackgroundResource(R.drawable.search_dele_btn);
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The popup keys are reached here and in onClick because intPopup registers this activity
        // as their listener.
        switch (view.getId()) {
            case R.id.layout_clean:
            case R.id.layout_del:
                setDelFocuse(view, hasFocus);
                break;
            case R.id.key_top:
            case R.id.key_left:
            case R.id.key_right:
            case R.id.key_bottom:
            case R.id.key_center:
                setT9TextColor((TextView) view, hasFocus);
                break;
            case R.id.rdt_all_key:
                // Gaining focus alone switches the keyboard mode, so moving across the checkboxes
                // with the D-pad changes the grid without a click.
                if (hasFocus) {
                    isAllKeyOrT9Key(true);
                    rdtAllKey.setButtonDrawable(R.drawable.search_red_pot);
                    rdtT9Key.setButtonDrawable(R.drawable.search_white_pot);
                    rdtAllKey.setTextColor(getResources().getColor(R.color.color_f94e64));
                } else {
                    rdtAllKey.setTextColor(getResources().getColor(R.color.white));
                }
                break;
            case R.id.rdt_t9_key:
                if (hasFocus) {
                    isAllKeyOrT9Key(false);
                    rdtAllKey.setButtonDrawable(R.drawable.search_white_pot);
                    rdtT9Key.setButtonDrawable(R.drawable.search_red_pot);
                    rdtT9Key.setTextColor(getResources().getColor(R.color.color_f94e64));
                } else {
                    rdtT9Key.setTextColor(getResources().getColor(R.color.white));
                }
                break;
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_clean:
                // Emptying the text drives the TextWatcher's empty branch, which brings back the
                // hot-word panel.
                searchKey = "";
                setEditText();
                break;
            case R.id.layout_del:
                // The length check keeps substring from being called with an end index of -1 on an
                // empty query.
                if (searchKey.length() > 0) {
                    searchKey = searchKey.substring(0, searchKey.length() - 1);
                    setEditText();
                }
                break;
            case R.id.key_top:
            case R.id.key_left:
            case R.id.key_right:
            case R.id.key_bottom:
            case R.id.key_center:
                // The tag was set to the key's character in intPopup. The popup closes after one
                // character, so each letter needs a new press of its digit key.
                addString(view.getTag().toString());
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            default:
                break;
        }
    }

    SearchPresenter searchPresenter;

    @Override
    public void getHotWords(SearchHotWords hotWordList) {

        // Each hot word becomes an inflated URTextView added to the wrapping layout. Clicking one
        // replaces the whole query instead of appending to it.
        final List<SearchHotWords.HotWordListBean> list = hotWordList.getHot_word_list();
        for (int i = 0; i < list.size(); i++) {
            SearchHotWords.HotWordListBean wordListBean = list.get(i);
            final URTextView textView = (URTextView) View.inflate(this, R.layout.item_hot_word, null);
            textView.setText(wordListBean.getName());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchKey = textView.getText().toString();
                    setEditText();
                }
            });
            hotWords.addView(textView);
        }
    }

    /**
     * pageIndex is the last page requested, counting from 0; pageCount is stored from the server's
     * count_pages.
     */
    private int pageIndex = 0;
    private int pageCount = 0;
    SearchResultAdapter searchResultAdapter;
    private List<SearchResult.ItemBean> list = new ArrayList<>();

    /**
     * For example, with pageCount 2, the first two calls request pages 1 and 2, and the third
     * shows the "no more" toast instead.
     */
    public void loadMore() {
        if (pageIndex == pageCount) {
            SelfToast.getInstance(this).showToast(getString(R.string.ur_videolist_no_more), getString(R.string.cn_videolist_no_more));
        } else {
            pageIndex = pageIndex + 1;
            searchPresenter.getSearchResult(searchKey, pageIndex);
        }
    }

    @Override
    public void getSearchResult(SearchResult searchResult) {
        // Success needs result state 0 and a count_num other than the string "0". Anything else is
        // treated as an empty result.
        if (searchResult.getResult().getState() == 0 && !searchResult.getCount_num().equals("0")) {
            recyleSearchResult.setVisibility(View.VISIBLE);
            findViewById(R.id.layout_empty).setVisibility(View.GONE);
            cnSearchTotal.setText(getString(R.string.cn_search_total) + searchResult.getCount_num());
            urSearchTotal.setText(getString(R.string.ur_search_total) + searchResult.getCount_num());
            // The page count is refreshed from every successful response, so loadMore's limit
            // follows the latest reply.
            pageCount = searchResult.getCount_pages();
            searchResultAdapter.setList(searchResult.getItem());
        } else {
            // On an empty or non-zero-state reply, the results are cleared, the grid is hidden and
            // the empty-state view is shown.
            list.clear();
            searchResultAdapter.notifyDataSetChanged();
            findViewById(R.id.layout_empty).setVisibility(View.VISIBLE);
            recyleSearchResult.setVisibility(View.GONE);
            cnSearchTotal.setText(getString(R.string.cn_search_total) + "0");
            urSearchTotal.setText(getString(R.string.ur_search_total) + "0");
        }

    }

    @Override
    public void getSearchResultFailed() {
        cnSearchTotal.setText(getString(R.string.cn_search_total) + "0");
        urSearchTotal.setText(getString(R.string.ur_search_total) + "0");
        findViewById(R.id.layout_empty).setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
                addString("0");
                break;
            case KeyEvent.KEYCODE_1:
                addString("1");
                break;
            case KeyEvent.KEYCODE_2:
                addString("2");
                break;
            case KeyEvent.KEYCODE_3:
                addString("3");
                break;
            case KeyEvent.KEYCODE_4:
                addString("4");
                break;
            case KeyEvent.KEYCODE_5:
                addString("5");
                break;
            case KeyEvent.KEYCODE_6:
                addString("6");
                break;
            case KeyEvent.KEYCODE_7:
                addString("7");
                break;
            case KeyEvent.KEYCODE_8:
                addString("8");
                break;
            case KeyEvent.KEYCODE_9:
                addString("9");
                break;
            case KeyEvent.KEYCODE_DEL:
                if (searchKey.length() > 0) {
                    searchKey = searchKey.substring(0, searchKey.length() - 1);
                    setEditText();
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Records this screen as the current page id before the page-start report; onPause sends
        // the matching page-end report.
        SharedData.getInstance(null).setPageId("SearchActivity");
        HashMap<String, String> map = new HashMap<>();
        ReportBigDataUtils.onPageStart("SearchActivity", map);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        HashMap<String, String> map = new HashMap<>();
        ReportBigDataUtils.onPageEnd("SearchActivity", map);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (v.getId()) {
            case R.id.rdt_all_key:
            case R.id.rdt_t9_key:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    recyleKey.requestFocus();
                    return true;
                }
                break;
        }
        return false;
    }
}
