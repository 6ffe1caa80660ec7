/*
 * Robolectric tests of the video list screen in a 1280dp by 720dp landscape configuration. Each
 * test starts the app and opens VideoListActivity from the activity in front, passing an asset id
 * and a category id as extras. It then reads the category list and the video grid through their
 * adapters and through the texts they show. D-pad keys sent through host drive the grid. The
 * number of list requests in the server's log shows whether a key press fetched another page. The
 * counts asserted here come from the server's data, so a change to that data means changing these
 * tests too.
 */
package com.veldadex.kznktv.videolist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.veldadex.kznktv.R;
import com.veldadex.kznktv.host.AppTestBase;
import com.veldadex.kznktv.ui.videolist.VideoListActivity;
import com.veldadex.kznktv.ui.videoplay.VideoInfoActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@Config(qualifiers = "w1280dp-h720dp-land")
public class VideoListActivityTest extends AppTestBase {

    /** Opens the list as a tile with action m_open_asset_page does. */
    private Activity open(String asset, String category) {
        host.launch();
        Activity top = host.foreground();
        // Started from the activity in front, so the list sits above the app's first screen as it
        // would when a tile opens it; after settle the list is expected to be in front and is
        // returned.
        top.startActivity(new Intent(top, VideoListActivity.class).putExtra("media_asset_id", asset)
                .putExtra("nns_category_id", category));
        host.settle();
        return host.foreground();
    }

    /**
     * Both helpers cast without a check, so an id that names another kind of view fails the test
     * with a ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int count(Activity a, int id) {
        return ((RecyclerView) a.findViewById(id)).getAdapter().getItemCount();
    }

    private int listRequests() {
        // Counts every logged request containing the list function's name, so each page fetched
        // adds exactly one.
        return (int) host.server().requests().stream().filter(r -> r.contains("get_media_assets_item_by_labels_v2")).count();
    }

    /**
     * Depth-first walk that joins the text of every TextView, in child order, each followed by
     * '|', so a test can match labels that sit next to each other; views that are neither TextView
     * nor ViewGroup add nothing.
     */
    private static String texts(android.view.View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    @Test
    public void categoryListAndGridOpenDetails() {
        Activity a = open("tv", "1000");
        assertEquals(3, count(a, R.id.list_category));
        // The category list must begin with the ur_all text and then the cn_all text, in that
        // order.
        assertTrue(texts(a.findViewById(R.id.list_category)).startsWith(a.getString(R.string.ur_all) + "|" + a.getString(R.string.cn_all)));
        assertEquals(5, count(a, R.id.recyle_videolist));
        String grid = texts(a.findViewById(R.id.recyle_videolist));
        // One tile's texts must hold the update_index label followed by 10 and the total label
        // followed by 30; the whole grid string is the failure message.
        assertTrue(grid, grid.contains(a.getString(R.string.update_index) + "10|") && grid.contains(a.getString(R.string.total) + "30|"));
        assertEquals("1", text(a, R.id.total_page));
        // Centre on the grid must open the details screen.
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(host.foreground() instanceof VideoInfoActivity);
    }

    @Test
    public void categoryOfTwoPagesPagesAndStopsAtTheEnd() {
        Activity a = open("movie", "1000");
        // The first page holds 40 items, and the page counters read 1 of 2.
        assertEquals(40, count(a, R.id.recyle_videolist));
        assertEquals("1", text(a, R.id.txt_page));
        assertEquals("2", text(a, R.id.total_page));
        // Down is pressed until the adapter no longer holds 40, at most 8 times; reaching 42 shows
        // the second page of 2 was appended, not swapped in.
        for (int i = 0; i < 8 && count(a, R.id.recyle_videolist) == 40; i++) {
            host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertEquals(42, count(a, R.id.recyle_videolist));
        assertEquals("2", text(a, R.id.txt_page));
        // On the last page one more down press must send no list request and show exactly one
        // toast instead.
        int requests = listRequests(), toasts = ShadowToast.shownToastCount();
        host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(requests, listRequests());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // Jump-to-first replaces the grid with the 40 items of page 1, and jump-to-last with the 2
        // items of page 2, so these buttons load one page rather than append.
        a.findViewById(R.id.img_jump_to_first).performClick();
        host.settle();
        assertEquals(40, count(a, R.id.recyle_videolist));
        assertEquals("1", text(a, R.id.txt_page));
        a.findViewById(R.id.img_jump_to_last).performClick();
        host.settle();
        assertEquals(2, count(a, R.id.recyle_videolist));
        assertEquals("2", text(a, R.id.txt_page));
    }
}
