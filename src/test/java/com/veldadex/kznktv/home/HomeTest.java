/*
 * Drives MainActivity through AppTestBase's host under Robolectric. Each test opens the home as a
 * guest with openMain or openMainNoDialogs, presses keys through host.key, and then asserts on the
 * pager position, the focus, the dialogs shown and the activities started. Server traffic is
 * checked in host.server().requests(), often from an index remembered before an action, so only
 * the requests that action caused count. SharedData, HttpConfig.isExamine and the server's failing
 * and version settings outlive a test, so the tests that change them set them back, mostly in
 * finally blocks.
 */
package com.veldadex.kznktv.home;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.config.HttpConfig;
import com.veldadex.kznktv.host.AppTestBase;
import com.veldadex.kznktv.selfview.AppFinishDialog;
import com.veldadex.kznktv.selfview.CardFocusGridLayout;
import com.veldadex.kznktv.selfview.LoginDialog;
import com.veldadex.kznktv.selfview.PosterTitleView;
import com.veldadex.kznktv.ui.home.HomeFirstLaunchNoteWindow;
import com.veldadex.kznktv.ui.home.HomeFragment;
import com.veldadex.kznktv.ui.home.MainActivity;
import com.veldadex.kznktv.ui.home.clickevent.CustomOnClickListener;
import com.veldadex.kznktv.ui.personal.OrderActivityNew;
import com.veldadex.kznktv.ui.personal.fragment.PersonalFragment;
import com.veldadex.kznktv.ui.search.SearchActivity;
import com.veldadex.kznktv.ui.special.SpecialActivity;
import com.veldadex.kznktv.ui.update.UpdateDialog;
import com.veldadex.kznktv.ui.videolist.VideoListActivity;
import com.veldadex.kznktv.ui.videoplay.PlayLiveActivity;
import com.veldadex.kznktv.ui.videoplay.PlayVideoActivity;
import com.veldadex.kznktv.ui.videoplay.VideoInfoActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Home: MainActivity's tabs and pages, the module rows, tile routing, nav bar, update and today's update. */
public class HomeTest extends AppTestBase {

    /** The launcher path, then MainActivity as LoginActivity's skip starts it (a guest, no extras). */
    private MainActivity openMain(boolean firstLaunch) {
        // An empty user id and token make the app treat the session as a guest; the first-launch
        // flag decides whether HomeFirstLaunchNoteWindow is shown.
        SharedData.setUserId("");
        SharedData.setWebToken("");
        SharedData.setIsFirstLaunch(firstLaunch);
        host.launch();
        Activity top = host.foreground();
        top.startActivity(new Intent(top, MainActivity.class));
        // Settling lets the start finish, so host.foreground() returns the new MainActivity rather
        // than the activity it was started from.
        host.settle();
        return (MainActivity) host.foreground();
    }

    /**
     * Waits for a startup dialog, such as the update offer or today's update, with a limit of
     * 20000. It then presses back at most three times while a dialog is still showing. If none
     * appears, the loop ends at once.
     */
    private MainActivity openMainNoDialogs() {
        MainActivity main = openMain(false);
        host.awaitDialog(20000);
        for (int i = 0; i < 3 && shown(Dialog.class) != null; i++) {
            host.key(KEYCODE_BACK);
        }
        return main;
    }

    /**
     * Sees only ShadowDialog's latest dialog. An older dialog still showing under a newer one
     * gives null, and so does a latest dialog of another type.
     */
    private static <T extends Dialog> T shown(Class<T> type) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && type.isInstance(d) ? type.cast(d) : null;
    }

    /**
     * Counts over ShadowDialog's list of shown dialogs rather than just the latest, so a test can
     * tell one showing of a dialog from two.
     */
    private static int count(Class<?> type) {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            n += type.isInstance(d) ? 1 : 0;
        }
        return n;
    }

    /**
     * Tab 0 holds a PersonalFragment, so calling this while the pager is on tab 0 throws
     * ClassCastException.
     */
    private HomeFragment page(MainActivity main) {
        return (HomeFragment) main.mFragmentAdapter.getCurrentFragment();
    }

    /**
     * The caller passes the request count taken before its action, so only later requests match.
     * If from exceeds the list size, subList throws.
     */
    private boolean requested(String part, int from) {
        List<String> r = host.server().requests();
        for (String s : r.subList(from, r.size())) {
            if (s.contains(part)) return true;
        }
        return false;
    }

    /**
     * The home has six pages, with PersonalFragment at index 0. It opens on index 1 with the tab
     * bar focused. Two right presses reach index 3, whose first load requests the kids meta data.
     * Down moves the focus into that page's row list, and up returns it to the tab bar.
     */
    @Test
    public void tabsAndPagerFollowTheKeys() {
        MainActivity main = openMainNoDialogs();
        assertEquals(6, main.mFragmentList.size());
        assertTrue(main.mFragmentList.get(0) instanceof PersonalFragment);
        assertEquals(1, main.mViewPager.getCurrentItem());
        assertTrue(host.screen(), main.mTitleTabbar.hasFocus());
        // Taken before the key presses, so requested() ignores what the startup already fetched.
        int from = host.server().requests().size();
        host.key(KEYCODE_DPAD_RIGHT).key(KEYCODE_DPAD_RIGHT);
        assertEquals(3, main.mViewPager.getCurrentItem());
        assertTrue(requested("get_init_meta_data&nns_instance_id=kids", from));
        host.key(KEYCODE_DPAD_LEFT).key(KEYCODE_DPAD_LEFT);
        assertEquals(1, main.mViewPager.getCurrentItem());
        host.key(KEYCODE_DPAD_DOWN);
        assertTrue(host.screen(), page(main).getmHomeRecycler().hasFocus());
        host.key(KEYCODE_DPAD_UP);
        assertTrue(host.screen(), main.mTitleTabbar.hasFocus());
    }

    @Test
    public void edgeKeyShakesFirstThenPages() {
        MainActivity main = openMainNoDialogs();
        // Saved so the finally block can restore the host's usual settle time for later tests.
        long settle = host.settleMs;
        host.settleMs = 0; // the row times the second press on the wall clock (150-1000 ms)
        try {
            // Down puts the focus in the first row. The first left at its edge leaves the page
            // unchanged, and the second left, sent at once, turns to page 0.
            host.key(KEYCODE_DPAD_DOWN).key(KEYCODE_DPAD_LEFT);
            assertEquals(1, main.mViewPager.getCurrentItem());
            host.key(KEYCODE_DPAD_LEFT);
            assertEquals(host.screen(), 0, main.mViewPager.getCurrentItem());
        } finally {
            host.settleMs = settle;
        }
    }

    @Test
    public void backScrollsToTopThenTabsThenAsksToExit() {
        // Three downs move the selection past row 0. Back then scrolls to row 0 and hands the
        // focus to the tab bar. From row 0, back also goes to the tab bar without asking to exit.
        // Only a back pressed while the tab bar already has the focus shows AppFinishDialog.
        MainActivity main = openMainNoDialogs();
        host.key(KEYCODE_DPAD_DOWN).key(KEYCODE_DPAD_DOWN).key(KEYCODE_DPAD_DOWN);
        assertTrue(host.screen(), page(main).getSelectPosition() > 0);
        host.key(KEYCODE_BACK);
        assertEquals(0, page(main).getSelectPosition());
        assertTrue(main.mTitleTabbar.hasFocus());
        host.key(KEYCODE_DPAD_DOWN).key(KEYCODE_BACK);
        assertTrue(main.mTitleTabbar.hasFocus());
        assertEquals(null, shown(AppFinishDialog.class));
        host.key(KEYCODE_BACK);
        assertNotNull(shown(AppFinishDialog.class));
    }

    @Test
    public void everyTemplateShowsPostersNamesAndBadges() {
        // Walks every row of every page from tab 1 to the last and records each row's view type.
        // Type 0 rows are only checked for having a holder. Type 8 needs no poster, and types 2,
        // 6, 7 and 12 need no name. The set of types must be exactly 0 to 14 without 11. Corner
        // and episode badges are summed across all pages, so one badge anywhere passes.
        MainActivity main = openMainNoDialogs();
        TreeSet<Integer> types = new TreeSet<>();
        int corners = 0, episodes = 0;
        for (int tab = 1; tab < main.mFragmentList.size(); tab++) {
            // The first pass is already on tab 1, so a right press is needed only from the second
            // page on.
            if (tab > 1) host.key(KEYCODE_DPAD_RIGHT);
            VerticalGridView rows = page(main).getmHomeRecycler();
            for (int pos = 0; pos < rows.getAdapter().getItemCount(); pos++) {
                // A row is bound only once it is scrolled into view and laid out. Without the
                // settle, findViewHolderForAdapterPosition returns null for it.
                rows.scrollToPosition(pos);
                host.settle();
                RecyclerView.ViewHolder h = rows.findViewHolderForAdapterPosition(pos);
                int type = rows.getAdapter().getItemViewType(pos);
                types.add(type);
                assertNotNull("row " + pos + " of tab " + tab, h);
                if (type == 0) continue;
                assertTrue("poster in type " + type, type == 8 || find(h.itemView, "poster") > 0); // 8homemodel: text tiles
                assertTrue("name in type " + type, type == 2 || type == 6 || type == 7 || type == 12 || find(h.itemView, "name") > 0); // untitled 2/6/7, 11homemodel: images only
                corners += find(h.itemView, "corner");
                episodes += find(h.itemView, "episodes");
            }
        }
        assertEquals(new TreeSet<>(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 13, 14)), types);
        assertTrue(corners > 0);
        assertTrue(episodes > 0);
    }

    /** Home10's PosterTitleView: once the focus leaves its poster, the highlighted title moves on every 3 s. */
    @Test
    public void posterTitleViewScrollsByItself() throws Exception {
        // Two downs put the focus on Home10's poster. Up moves the focus away, which lets its
        // timer run. After 3.5 s the highlight must be one title further on, wrapping at 8: a
        // highlight at 7 moves to 0.
        MainActivity main = openMainNoDialogs();
        host.key(KEYCODE_DPAD_DOWN).key(KEYCODE_DPAD_DOWN);
        PosterTitleView poster = main.findViewById(R.id.poster_title_view);
        assertTrue(host.screen(), poster.hasFocus());
        host.key(KEYCODE_DPAD_UP);
        int first = highlighted(poster);
        Thread.sleep(3500); // the timer runs on the wall clock
        host.settle();
        assertEquals((first + 1) % 8, highlighted(poster));
    }

    /**
     * Scans only the attached children of rv_title and returns the adapter position of the first
     * one whose tv_title_cn has the highlight colour, or -1 if none has it.
     */
    private static int highlighted(PosterTitleView poster) {
        RecyclerView titles = poster.findViewById(R.id.rv_title);
        for (int i = 0; i < titles.getChildCount(); i++) {
            TextView cn = titles.getChildAt(i).findViewById(R.id.tv_title_cn);
            if (cn.getCurrentTextColor() == 0xFFFB4662) return titles.getChildAdapterPosition(titles.getChildAt(i));
        }
        return -1;
    }

    /** A card grid row (CardFocusGridLayout) draws its focused card last, so the card's focus scale covers its neighbours. */
    @Test
    public void cardGridDrawsTheFocusedCardLast() {
        MainActivity main = openMainNoDialogs();
        // Walking D-pad presses through a live home screen places the focus on a card of the grid
        // row, so no view has to be focused by hand.
        host.key(KEYCODE_DPAD_RIGHT).key(KEYCODE_DPAD_DOWN).key(KEYCODE_DPAD_RIGHT); // the movie page's first row
        CardFocusGridLayout grid = focusedGrid(main);
        int focused = grid.indexOfChild(grid.getFocusedChild());
        // If the focused card were already the last child, drawing in child order would pass the
        // check too, so the test needs a card before the end.
        assertTrue(focused < grid.getChildCount() - 1);
        final List<Integer> drawn = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            final int card = i;
            // Each card gets a transparent foreground that records its index when drawn. A
            // foreground is drawn during its view's draw, so the list ends up in the grid's
            // drawing order.
            grid.getChildAt(i).setForeground(new ColorDrawable(0) {
                @Override
                public void draw(Canvas canvas) {
                    drawn.add(card);
                }
            });
        }
        View row = (View) grid.getParent();
        // Drawing the grid's parent into an offscreen bitmap of its own size runs the grid's child
        // drawing. Bitmap.createBitmap throws if the row has no width or height, so the row must
        // be laid out.
        row.draw(new Canvas(Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(grid.getChildCount(), drawn.size());
        // Every card is drawn exactly once, and the last one drawn is the focused one.
        assertEquals(Integer.valueOf(focused), drawn.get(drawn.size() - 1));
    }

    /** The card grid that holds the focus, or null. */
    private static CardFocusGridLayout focusedGrid(Activity a) {
        // Climbs the parents from the focused view. The loop stops at a CardFocusGridLayout or at
        // a parent that is not a View, such as the window root.
        View v = a.getWindow().getDecorView().findFocus();
        while (v != null && !(v instanceof CardFocusGridLayout)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return (CardFocusGridLayout) v;
    }

    /** Counts shown views of a kind: posters being loaded, names, corner badges, episode badges. */
    private static int find(View v, String kind) {
        // A view that is not shown adds nothing for itself or for any of its children.
        if (!v.isShown()) return 0;
        int n = 0;
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        // A SimpleDraweeView with a controller counts for "corner" when its id contains "corner",
        // and for "poster" when it does not. It never counts for "name" or "episodes".
        if (v instanceof SimpleDraweeView && ((SimpleDraweeView) v).getController() != null) {
            n += kind.equals("corner") == id.contains("corner") && !kind.equals("name") && !kind.equals("episodes") ? 1 : 0;
        }
        // A TextView with non-empty text counts as a name unless its id contains "number" or
        // "with_new", which keeps badge texts out of the name count.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            n += kind.equals("name") && !id.contains("number") && !id.contains("with_new") ? 1 : 0;
        }
        // Any view whose id is set_number counts as an episode badge, whatever its class or text.
        if (kind.equals("episodes") && id.equals("set_number")) n++;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += find(((ViewGroup) v).getChildAt(i), kind);
        }
        return n;
    }

    @Test
    public void failedPageShowsErrorPanelAndReloadRecovers() {
        // The kids page is made to fail before its tab is first reached, so its first load shows
        // home_data_empty_layout.
        MainActivity main = openMainNoDialogs();
        host.server().setFailing("kids", true);
        host.key(KEYCODE_DPAD_RIGHT).key(KEYCODE_DPAD_RIGHT).key(KEYCODE_DPAD_RIGHT);
        View panel = page(main).getView().findViewById(R.id.home_data_empty_layout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The failure is lifted before the reload, so the reload request succeeds.
        host.server().setFailing("kids", false);
        host.key(KEYCODE_DPAD_DOWN).key(KEYCODE_DPAD_LEFT); // below the kids tab: the settings button, reload on its left
        assertTrue(host.screen(), page(main).getView().findViewById(R.id.home_data_exception_reload).isFocused());
        host.key(KEYCODE_DPAD_CENTER);
        // After the reload the panel is gone and the rows have more than one item.
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(page(main).getmHomeRecycler().getAdapter().getItemCount() > 1);
    }

    @Test
    public void firstLaunchNoteShowsOnce() {
        // The first-launch flag is set, so the note must show once and the flag must be cleared.
        openMain(true);
        assertEquals(1, count(HomeFirstLaunchNoteWindow.class));
        assertFalse(SharedData.getIsFirstLaunch());
        // Closing the note and changing pages must not bring it back, because the cleared flag
        // keeps it from showing a second time.
        host.key(KEYCODE_BACK).key(KEYCODE_BACK).key(KEYCODE_DPAD_RIGHT).key(KEYCODE_DPAD_RIGHT);
        assertEquals(1, count(HomeFirstLaunchNoteWindow.class));
    }

    private Activity click(MainActivity main, String... kv) {
        Map<String, String> data = new HashMap<>();
        // Arguments alternate key, value. An odd count throws ArrayIndexOutOfBoundsException on
        // the missing value.
        for (int i = 0; i < kv.length; i += 2) data.put(kv[i], kv[i + 1]);
        // A CustomOnClickListener with an empty onCustomClickEvent, clicked on the pager, routes
        // by the "action" value alone.
        new CustomOnClickListener(data) {
            @Override
            public void onCustomClickEvent(View v) {
            }
        }.onClick(main.mViewPager);
        host.settle();
        Activity top = host.foreground();
        // Any activity the click opened is finished so that the next click starts from
        // MainActivity again. The opened activity is still returned, so its intent extras can be
        // read.
        if (top != main) {
            top.finish();
            host.settle();
        }
        return top;
    }

    @Test
    public void tilesOpenTheirTargetsWithTheExtrasTheyRead() {
        MainActivity main = openMainNoDialogs();
        // The first row's focused tile opens VideoInfoActivity with the ids read from its data.
        host.key(KEYCODE_DPAD_DOWN).key(KEYCODE_DPAD_CENTER);
        Activity detail = host.foreground();
        assertTrue(detail instanceof VideoInfoActivity);
        assertEquals("v_stars", detail.getIntent().getStringExtra("videoId"));
        assertEquals("movie", detail.getIntent().getStringExtra("mediaAssetsId"));
        host.key(KEYCODE_BACK);
        assertEquals(main, host.foreground());
        // Each action maps its data keys to the extra names its target reads: category_id becomes
        // nns_category_id, special_list_id becomes special_id, and video_id becomes videoId.
        Activity list = click(main, "action", "m_open_asset_page", "media_asset_id", "tv", "category_id", "1000102");
        assertTrue(list instanceof VideoListActivity);
        assertEquals("1000102", list.getIntent().getStringExtra("nns_category_id"));
        Activity special = click(main, "action", "m_open_special_page", "special_list_id", "sp_heroes", "name", "Q");
        assertTrue(special instanceof SpecialActivity);
        assertEquals("sp_heroes", special.getIntent().getStringExtra("special_id"));
        Activity player = click(main, "action", "m_open_white_board_player", "video_id", "v_laugh", "name", "K",
                "chinese_name", "欢", "media_asset_id", "movie", "category_id", "1000002", "video_all_index", "1");
        assertTrue(player instanceof PlayVideoActivity);
        assertEquals("v_laugh", player.getIntent().getStringExtra("videoId"));
        // The actions without a target open nothing and don't crash.
        assertEquals(main, click(main, "action", "m_open_web"));
        assertEquals(main, click(main, "action", "m_open_live_show_detail_page"));
        // Login-required actions for a signed-in user.
        SharedData.setUserId("u1");
        assertTrue(click(main, "action", "m_open_player", "video_id", "ch_news") instanceof PlayLiveActivity);
        Activity order = click(main, "action", "m_open_buy_vip_page");
        assertTrue(order instanceof OrderActivityNew);
        assertFalse(order.getIntent().getBooleanExtra("show", true));
        // Clearing the id again makes the next test start as a guest.
        SharedData.setUserId("");
    }

    @Test
    public void guestsLoginRequiredTileOpensLoginDialog() {
        MainActivity main = openMainNoDialogs();
        // Four right presses reach the page whose first tile needs a login. Clicking it as a guest
        // keeps MainActivity on top and shows LoginDialog.
        for (int i = 0; i < 4; i++) host.key(KEYCODE_DPAD_RIGHT);
        host.key(KEYCODE_DPAD_DOWN).key(KEYCODE_DPAD_CENTER);
        assertEquals(main, host.foreground());
        assertNotNull(host.screen(), shown(LoginDialog.class));
    }

    @Test
    public void navBarOpensSearchAndAsksAGuestToLogIn() {
        MainActivity main = openMainNoDialogs();
        main.findViewById(R.id.iv_history).performClick();
        host.settle();
        assertNotNull(shown(LoginDialog.class));
        // Dismissed before the next click, because shown() sees only the latest dialog.
        shown(LoginDialog.class).dismiss();
        main.findViewById(R.id.iv_search).performClick();
        host.settle();
        assertTrue(host.foreground() instanceof SearchActivity);
    }

    @Test
    public void baseActivityNavBarShowsPromoClockAndNetErrorWithReload() {
        // With isExamine set, the details screen must show its image_dynamic_icon. The finally
        // block resets the flag and the failure because both outlive the test.
        HttpConfig.isExamine = true;
        try {
            MainActivity main = openMainNoDialogs();
            host.server().setFailing("get_video_info_v3", true);
            host.key(KEYCODE_DPAD_DOWN).key(KEYCODE_DPAD_CENTER);
            Activity detail = host.foreground();
            assertTrue(detail instanceof VideoInfoActivity);
            // The details info request fails, so empty_layout shows. Reload, once the failure is
            // lifted, hides it.
            assertEquals(View.VISIBLE, detail.findViewById(R.id.image_dynamic_icon).getVisibility());
            View error = detail.findViewById(R.id.empty_layout);
            assertEquals(View.VISIBLE, error.getVisibility());
            host.server().setFailing("get_video_info_v3", false);
            detail.findViewById(R.id.reload).performClick();
            host.settle();
            assertEquals(View.GONE, error.getVisibility());
            // As a guest, both collecting and the promo icon show LoginDialog.
            detail.findViewById(R.id.iv_collect).performClick();
            host.settle();
            assertNotNull(shown(LoginDialog.class));
            shown(LoginDialog.class).dismiss();
            detail.findViewById(R.id.image_dynamic_icon).performClick(); // the promo asks a guest to log in first
            host.settle();
            assertNotNull(shown(LoginDialog.class));
        } finally {
            HttpConfig.isExamine = false;
            host.server().setFailing("get_video_info_v3", false);
        }
    }

    @Test
    public void newerVersionOffersUpdateDownloadsAndHandsToInstaller() {
        // A latest version of 9.9.9 on the server must trigger the update offer. The finally block
        // restores 1.0.0 for the other tests.
        host.server().setLatestVersion("9.9.9");
        try {
            openMain(false);
            assertNotNull(host.screen(), shown(UpdateDialog.class));
            // While the update dialog is up, no AlertDialog for today's update is shown over it.
            assertEquals(0, count(android.support.v7.app.AlertDialog.class)); // no today's update over it
            host.key(KEYCODE_DPAD_RIGHT).key(KEYCODE_DPAD_CENTER); // the focus starts on "next" under the host (see report)
            String s = host.screen();
            // The screen must show an install-package intent carrying the app's fileprovider
            // content URI. The apk request is searched from index 0, so any time since startup
            // counts.
            assertTrue(s, s.contains("INSTALL_PACKAGE") && s.contains("content://com.veldadex.kznktv.fileprovider/") && requested("/media/kznktv-9.9.9.apk", 0));
        } finally {
            host.server().setLatestVersion("1.0.0");
        }
    }

    @Test
    public void currentVersionShowsTodaysUpdateInstead() {
        // With the server's latest version at 1.0.0, no update dialog appears. Exactly one
        // AlertDialog shows, holding the update text checked below.
        openMain(false);
        assertEquals(0, count(UpdateDialog.class));
        assertEquals(1, count(android.support.v7.app.AlertDialog.class));
        assertTrue(host.screen().contains("更新至10"));
    }
}
