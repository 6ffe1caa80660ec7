/*
 * Drives the search screen in a landscape 1280x720 configuration with key events and clicks, and
 * checks the query field, the result-count label, the hot-word panel and the search requests the
 * test server records. Each test opens search from the app's foreground activity through open().
 * It reads state back through the small helpers query, total and results. lastSearch scans the
 * server's request log to see which key the app searched for last.
 */
package com.veldadex.kznktv.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldadex.kznktv.R;
import com.veldadex.kznktv.host.AppTestBase;
import com.veldadex.kznktv.ui.search.SearchActivity;
import com.veldadex.kznktv.ui.videoplay.VideoInfoActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w1280dp-h720dp-land")
public class SearchActivityTest extends AppTestBase {

    /** Opens search as the nav bar's search icon does. */
    private Activity open() {
        host.launch();
        Activity top = host.foreground();
        top.startActivity(new Intent(top, SearchActivity.class));
        // settle runs before the foreground is read, so the activity returned is the
        // SearchActivity just started rather than the launch screen.
        host.settle();
        return host.foreground();
    }

    private static String query(Activity a) {
        return ((TextView) a.findViewById(R.id.edit_input)).getText().toString();
    }

    private static String total(Activity a) {
        return ((TextView) a.findViewById(R.id.cn_search_total)).getText().toString();
    }

    private static int results(Activity a) {
        // Counts adapter items, not laid-out children, so rows scrolled off screen are included.
        return ((RecyclerView) a.findViewById(R.id.recyle_search_result)).getAdapter().getItemCount();
    }

    private String lastSearch() {
        // Later matches overwrite earlier ones, so the newest search request wins; with no search
        // request at all the result is the empty string.
        String last = "";
        for (String r : host.server().requests()) if (r.contains("search_media_assets_item_v2")) last = r;
        return last;
    }

    @Test
    public void keypadHotWordsDeleteClearAndOpen() {
        Activity a = open();
        ViewGroup hot = a.findViewById(R.id.hot_words);
        assertEquals(6, hot.getChildCount());
        ((RecyclerView) a.findViewById(R.id.recyle_key)).getChildAt(0).requestFocus(); // "A" of the A–Z keypad
        // Centre types A, right moves focus to the next key, and centre types B, giving "AB".
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("AB", query(a));
        host.key(KeyEvent.KEYCODE_DEL);
        assertEquals("A", query(a));
        // Accepts "A" only when another parameter follows or the URL ends there, so a request for
        // "AB" or "A1" does not pass.
        assertTrue(lastSearch().contains("nns_search_key=A&") || lastSearch().endsWith("nns_search_key=A"));
        assertTrue(results(a) > 1);
        // The label is the resource prefix followed by the count; for three rows it is the prefix
        // plus "3".
        assertEquals(a.getString(R.string.cn_search_total) + results(a), total(a));
        a.findViewById(R.id.layout_clean).performClick();
        host.settle();
        assertEquals("", query(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_hot_words).getVisibility());
        // A hot-word click replaces whatever was typed instead of appending to it.
        hot.getChildAt(0).performClick(); // "Yipek Yoli" replaces the query
        host.settle();
        assertEquals("Yipek Yoli", query(a));
        assertEquals(1, results(a));
        ((RecyclerView) a.findViewById(R.id.recyle_search_result)).getChildAt(0).requestFocus();
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(host.foreground() instanceof VideoInfoActivity);
        assertEquals("v_silk", host.foreground().getIntent().getStringExtra("videoId"));
    }

    @Test
    public void noMatchShowsTheEmptyView() {
        Activity a = open();
        host.key(KeyEvent.KEYCODE_0);
        host.key(KeyEvent.KEYCODE_0);
        // Digit keys type into the query without keypad focus; "00" matches nothing, so the count
        // is zero and the empty layout is shown.
        assertEquals("00", query(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_empty).getVisibility());
        assertEquals(0, results(a));
        assertEquals(a.getString(R.string.cn_search_total) + "0", total(a));
    }

    @Test
    public void t9KeysReachTheQuery() {
        Activity a = open();
        a.findViewById(R.id.rdt_t9_key).requestFocus(); // focusing the T9 radio switches the keypad
        host.settle();
        RecyclerView keys = a.findViewById(R.id.recyle_key);
        // The T9 keypad has ten keys, in place of the A–Z keypad's longer list.
        assertEquals(10, keys.getAdapter().getItemCount());
        keys.getChildAt(1).requestFocus(); // "2 ABC"
        host.key(KeyEvent.KEYCODE_DPAD_CENTER); // opens the letter popup: 2 in the centre, A B C around it
        // The popup is read from the latest PopupWindow the application showed, because it is not
        // part of the activity's view tree.
        TextView left = Shadows.shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.key_left);
        assertEquals("A", left.getText().toString());
        left.requestFocus();
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("A", query(a));
        keys.getChildAt(0).requestFocus(); // "1" types directly
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("A1", query(a));
        assertTrue(lastSearch().contains("nns_search_key=A1"));
    }
}
