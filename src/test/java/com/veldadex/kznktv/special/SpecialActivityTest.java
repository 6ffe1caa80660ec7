/*
 * Opens a topic page with "special_id" and "name" extras, as a home tile would, and checks the
 * header name, the item total and position counter, the focused item's title, and its rating split
 * into an integer digit and a decimal digit. It also checks that the synopsis toggle flips between
 * the more and pack-up labels. Moving right changes the focused item, and centre opens the detail
 * screen for that item.
 */
package com.veldadex.kznktv.special;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.veldadex.kznktv.R;
import com.veldadex.kznktv.host.AppTestBase;
import com.veldadex.kznktv.ui.special.SpecialActivity;
import com.veldadex.kznktv.ui.videoplay.VideoInfoActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w1280dp-h720dp-land")
public class SpecialActivityTest extends AppTestBase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheTopicsItemsAndOpensDetails() {
        host.launch();
        Activity top = host.foreground();
        // as a tile with action m_open_special_page starts it
        top.startActivity(new Intent(top, SpecialActivity.class).putExtra("special_id", "sp_heroes").putExtra("name", "Qehrimanlar"));
        host.settle();
        Activity a = host.foreground();
        assertEquals("Qehrimanlar", text(a, R.id.special_name));
        // Topic "sp_heroes" holds five items, and the position counter starts at 1 on the first.
        assertEquals("5", text(a, R.id.special_recyclerview_allnumber));
        assertEquals("1", text(a, R.id.special_recyclerview_nownumber));
        assertEquals("Tengritagh Bürkütliri", text(a, R.id.special_movie_name));
        // A rating of 8.6 is shown as "8" and "6" in two separate views.
        assertEquals("8", text(a, R.id.special_grade_int));
        assertEquals("6", text(a, R.id.special_grade_decimal));
        // The first click expands the full synopsis and shows the pack-up label; the second click
        // restores the more label.
        a.findViewById(R.id.special_more).performClick();
        assertEquals(a.getString(R.string.pack_up_ur), text(a, R.id.special_more_text));
        assertEquals(View.VISIBLE, a.findViewById(R.id.special_synopsis_all).getVisibility());
        a.findViewById(R.id.special_more).performClick();
        assertEquals(a.getString(R.string.more_ur), text(a, R.id.special_more_text));
        // Right moves to the second item, which updates the counter to 2 and the title and the
        // split rating to 7 and 9.
        host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("2", text(a, R.id.special_recyclerview_nownumber));
        assertEquals("Qumluq Shamili", text(a, R.id.special_movie_name));
        assertEquals("7", text(a, R.id.special_grade_int));
        assertEquals("9", text(a, R.id.special_grade_decimal));
        // Centre opens the item reached by the right move, so the expected video is "v_desert",
        // not the first item's.
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(host.foreground() instanceof VideoInfoActivity);
        assertEquals("v_desert", host.foreground().getIntent().getStringExtra("videoId"));
    }
}
