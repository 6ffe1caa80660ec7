/*
 * Tests the personal centre of MainActivity by remote keys, as a user would. personal launches the
 * app, reaches MainActivity, closes the start-up dialogs and moves left to page 0. Helpers then
 * focus views and press OK, fill the login dialog with the verify code read from the test server,
 * add favourites and history over HTTP, and count requests by nns_func. Tests that change
 * HttpConfig statics restore them in finally, so later tests see the defaults again.
 */
package com.veldadex.kznktv.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.config.HttpConfig;
import com.veldadex.kznktv.model.UserInfo;
import com.veldadex.kznktv.host.AppTestBase;
import com.veldadex.kznktv.selfview.AppFinishDialog;
import com.veldadex.kznktv.selfview.LoginDialog;
import com.veldadex.kznktv.selfview.SwitchAccountDialog;
import com.veldadex.kznktv.ui.home.MainActivity;
import com.veldadex.kznktv.ui.personal.CallbackActivity;
import com.veldadex.kznktv.ui.personal.HelpActivity;
import com.veldadex.kznktv.ui.personal.NetTestActivity;
import com.veldadex.kznktv.ui.personal.SetActivity;
import com.veldadex.kznktv.ui.personal.hisllect.HisllectActivity;
import com.veldadex.kznktv.ui.update.UpdateDialog;
import com.veldadex.kznktv.ui.videoplay.VideoInfoActivity;
import com.veldadex.kznktv.utils.HttpUtils;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Personal centre (page 0 of MainActivity), its entries, the login dialogs, history and favourites. */
public class PersonalTest extends AppTestBase {
    private static final int OK = KeyEvent.KEYCODE_DPAD_CENTER;
    /**
     * Added to the clock-based number, so two calls close together still give different phones.
     */
    private static int phones = 0;

    /** Launch, then MainActivity as LoginActivity's "skip" starts it, then LEFT from tab 1 to the personal tab. */
    private MainActivity personal() {
        host.launch();
        Activity a = host.foreground();
        // The activity in front after the launch may not be MainActivity; only then is it started
        // the way the skip button does.
        if (!(a instanceof MainActivity)) {
            a.startActivity(new Intent(a, MainActivity.class));
            host.settle();
        }
        MainActivity m = (MainActivity) host.foreground();
        // Waits up to 20000 ms for the start-up dialog, so the loop below finds it and closes it.
        host.awaitDialog(20000);
        // BACK closes today's-update dialog and the first-launch note and brings the focus to the tab bar, then LEFT
        for (int i = 0; i < 10 && m.mViewPager.getCurrentItem() != 0; i++) {
            boolean dialog = ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing);
            host.key(!dialog && m.mTitleTabbar.hasFocus() ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_BACK);
        }
        // The screen dump is the failure message if page 0 was not reached.
        assertEquals(host.screen(), 0, m.mViewPager.getCurrentItem());
        return m;
    }

    private void guest() {
        SharedData.getInstance(null).setUserInfo(new UserInfo());
        SharedData.setUserId("");
        SharedData.setWebToken("");
    }

    private String phone() {
        // Eight digits from the nanosecond clock modulo 100000000 plus the counter; a clock ending
        // in 12345678 with phones at 3 gives "13912345681".
        return "139" + String.format("%08d", System.nanoTime() % 100000000L + phones++);
    }

    private void press(View v) {
        // Focus first and then OK, so the press takes the same path as on the remote.
        v.requestFocus();
        host.key(OK);
    }

    private View find(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Prefers the view in the showing dialog and falls back to the activity when the dialog is
        // closed or lacks that id.
        View v = d != null && d.isShowing() ? d.findViewById(id) : null;
        return v != null ? v : host.foreground().findViewById(id);
    }

    /** The grid entry of a tip, in the order PersonalFragment adds them. */
    private void entry(MainActivity m, int tip) {
        // The grid holds only these tips in this order, so a tip's index is its position; with
        // isExamine false, tip 6 is at position 3, and a tip not in the array runs pos past the
        // end with ArrayIndexOutOfBoundsException.
        int[] tips = HttpConfig.isExamine ? new int[] {1, 2, 3, 4, 5, 6, 7, 8, 10} : new int[] {2, 3, 5, 6, 8};
        int pos = 0;
        while (tips[pos] != tip) pos++;
        RecyclerView grid = m.findViewById(R.id.personal_list);
        press(grid.getLayoutManager().findViewByPosition(pos));
    }

    /** Phone, send code, the code the stand-in sent (or a wrong one), confirm: in the open login dialog. */
    private void enterCode(String phone, boolean right) {
        host.text(phone);
        host.key(OK);
        String code = host.server().lastVerifyCode(phone);
        // The wrong code is ((code + 1) % 900000) + 100000, which is always six digits and never
        // equal to code; 123456 gives 223457, and 999999 gives 200000.
        host.text(right ? code : String.valueOf((Integer.parseInt(code) + 1) % 900000 + 100000));
        // DOWN moves the focus from the code field to the confirm button before OK.
        host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        host.key(OK);
    }

    private String login(MainActivity m) {
        press(m.findViewById(R.id.login));
        String phone = phone();
        enterCode(phone, true);
        return phone;
    }

    private void add(String func, String videoId) {
        // Sends the request through the app's own HttpUtils to the url from getN1().getN40_a(),
        // with no callback; settle lets it complete before the list is opened.
        HttpUtils.getInstance().getHttpData(SharedData.getInstance(null).getN1().getN40_a().getUrl()
                + "?nns_func=" + func + "&nns_video_id=" + videoId + "&nns_video_type=0&nns_video_index=0", null);
        host.settle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private int count(String func) {
        int n = 0;
        // Counts across the whole log with no mark, so tests take a baseline before acting.
        for (String r : host.server().requests()) if (r.contains("nns_func=" + func)) n++;
        return n;
    }

    @Test
    public void guestEntryOpensLoginDialogAndLoginFillsTheCentre() {
        guest();
        MainActivity m = personal();
        // A guest's centre shows the text containing SDK in tv_info.
        assertTrue(text(m, R.id.tv_info).contains("SDK"));
        entry(m, 2);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        int info = count("scaaa_get_user_info");
        String phone = phone();
        enterCode(phone, true);
        // The dialog closes only when the login succeeds.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertTrue(host.screen().contains("登录成功"));
        assertEquals(phone, SharedData.getInstance(null).getUserInfo().getTelephone());
        assertEquals(phone, text(m, R.id.personal_id));
        // A new phone is an ordinary user, so vip_open shows the ur_ordinary_users text.
        assertTrue(text(m, R.id.vip_open).equals(m.getString(R.string.ur_ordinary_users)));
        assertTrue(count("scaaa_get_user_info") > info);
    }

    @Test
    public void wrongCodeIsRefused() {
        guest();
        MainActivity m = personal();
        press(m.findViewById(R.id.login));
        enterCode(phone(), false);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A refused code leaves the user id empty.
        assertEquals("", SharedData.getUserId());
    }

    @Test
    public void switchAccountStoresTheOtherUser() {
        MainActivity m = personal();
        login(m);
        // While a user is logged in, the login entry opens the switch dialog instead of the login
        // dialog.
        press(m.findViewById(R.id.login));
        assertTrue(ShadowDialog.getLatestDialog() instanceof SwitchAccountDialog);
        String other = phone();
        int asked = count("scaaa_get_verify_code_by_mobile");
        host.text(other);
        host.key(OK);
        press(find(R.id.layout_send_code)); // again during the countdown: no second code is asked for
        assertEquals(asked + 1, count("scaaa_get_verify_code_by_mobile"));
        find(R.id.input_verification_code).requestFocus();
        host.text(host.server().lastVerifyCode(other));
        host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        host.key(OK);
        assertEquals(other, SharedData.getInstance(null).getUserInfo().getTelephone());
        assertEquals(other, text(m, R.id.personal_id));
    }

    @Test
    public void favouritesAndHistorySwitchAndOpenDetails() {
        MainActivity m = personal();
        login(m);
        // Items are added over HTTP before the list opens, so the list loads them from the server.
        add("add_collect_v2", "v_stars");
        add("add_playlist_v2", "v_robot");
        add("add_playlist_v2", "v_bazaar");
        entry(m, 2);
        Activity h = host.foreground();
        RecyclerView rv = h.findViewById(R.id.rv_content);
        // The favourites tab opens first with its one item; the history tab then shows the two
        // plays.
        assertEquals(1, rv.getAdapter().getItemCount());
        press(h.findViewById(R.id.tv_history));
        assertEquals(2, rv.getAdapter().getItemCount());
        host.key(KeyEvent.KEYCODE_DPAD_RIGHT); // the loaded list takes the focus on its first item
        host.key(OK);
        assertTrue(host.screen(), host.foreground() instanceof VideoInfoActivity);
        // OK on the first history item opens the details of v_robot.
        assertEquals("v_robot", host.foreground().getIntent().getStringExtra("videoId"));
    }

    @Test
    public void deletingAFavouriteRemovesItFromTheStandInAndTheList() {
        MainActivity m = personal();
        login(m);
        add("add_collect_v2", "v_stars");
        add("add_collect_v2", "v_robot");
        entry(m, 2);
        Activity h = host.foreground();
        RecyclerView rv = h.findViewById(R.id.rv_content);
        assertEquals(2, rv.getAdapter().getItemCount());
        // Enters delete mode; RIGHT moves to the first item and OK deletes it, which must send
        // exactly one delete request.
        press(h.findViewById(R.id.img_delete_normal));
        host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        host.key(OK);
        assertEquals(host.screen(), 1, count("delete_collect_v2"));
        assertEquals(1, rv.getAdapter().getItemCount());
        // Switching tabs away and back reloads the favourites, so one remaining item shows the
        // delete also reached the server.
        press(h.findViewById(R.id.tv_history));
        press(h.findViewById(R.id.tv_collect));
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void settingsAreStored() {
        MainActivity m = personal();
        entry(m, 6);
        Activity s = host.foreground();
        assertTrue(s instanceof SetActivity);
        // Chooses whichever definition is not current, so the stored value must change.
        press(s.findViewById(SharedData.getDefinitionType().equals("hd") ? R.id.set_standard : R.id.set_high));
        String def = SharedData.getDefinitionType();
        press(s.findViewById(SharedData.getplayerType() == 0 ? R.id.set_player_2 : R.id.set_player_1));
        int player = SharedData.getplayerType();
        host.key(KeyEvent.KEYCODE_BACK);
        entry(m, 6);
        // A new SetActivity, so the checked values come from storage, not from the old screen.
        assertTrue(host.foreground() != s);
        assertEquals(def, SharedData.getDefinitionType());
        assertEquals(player, SharedData.getplayerType());
    }

    @Test
    public void netTestReachesTheBackendAndShowsTheOutsideFailure() {
        MainActivity m = personal();
        entry(m, 8);
        Activity n = host.foreground();
        assertTrue(n instanceof NetTestActivity);
        int base = host.server().requests().size();
        press(n.findViewById(R.id.tv_to_connect));
        // 10000 ms lets the checks finish; the backend request appears in the log, the first check
        // shows wrong and the fourth right.
        host.advance(10000);
        List<String> sent = host.server().requests();
        assertTrue(host.screen(), sent.subList(base, sent.size()).contains("GET /n1_a.php"));
        assertEquals(R.drawable.wrong, shadowOf(((ImageView) n.findViewById(R.id.img_check1)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.right, shadowOf(((ImageView) n.findViewById(R.id.img_check4)).getDrawable()).getCreatedFromResId());
        host.key(KeyEvent.KEYCODE_BACK);
        int got = host.server().requests().size();
        press(n.findViewById(R.id.tv_to_speed));
        // The speed test gets 21000 ms, must fetch nettest.bin and must show a rate containing
        // "/s".
        host.advance(21000);
        List<String> after = host.server().requests().subList(got, host.server().requests().size());
        assertTrue(after.toString().contains("/nettest.bin"));
        assertTrue(text(n, R.id.tv_speed).contains("/s"));
    }

    @Test
    public void examineEntriesOpenFeedbackHelpAndUpdate() {
        // With isExamine on, entry uses the longer tip list; both statics are restored in finally.
        HttpConfig.isExamine = true;
        String version = HttpConfig.VERSION;
        try {
            MainActivity m = personal();
            entry(m, 5);
            assertTrue(host.foreground() instanceof CallbackActivity);
            // the shipped contact image
            assertNotNull(((SimpleDraweeView) host.foreground().findViewById(R.id.callback_content)).getController());
            host.key(KeyEvent.KEYCODE_BACK);
            entry(m, 4);
            assertTrue(host.foreground() instanceof HelpActivity);
            host.key(KeyEvent.KEYCODE_BACK);
            // An older version makes the update check offer the server's version.
            HttpConfig.VERSION = "0.9.0"; // an older app: the stand-in offers its version
            entry(m, 7);
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d instanceof UpdateDialog && d.isShowing());
            String words = host.screen(); // the buttons' words
            assertTrue(words, words.contains("以后再说") && words.contains("立即更新"));
            // update_next closes the dialog without updating.
            press(d.findViewById(R.id.update_next));
            assertTrue(!d.isShowing());
        } finally {
            HttpConfig.isExamine = false;
            HttpConfig.VERSION = version;
        }
    }

    @Test
    public void historyPostersOpenDetailsAndAllOpensHistory() {
        MainActivity m = personal();
        login(m);
        add("add_playlist_v2", "v_desert");
        add("add_playlist_v2", "v_laugh");
        entry(m, 6); // any screen and back: the centre reloads on resume
        host.key(KeyEvent.KEYCODE_BACK);
        RecyclerView posters = m.findViewById(R.id.record_list);
        // Two posters for the two plays; the first opens the details of v_laugh.
        assertEquals(2, posters.getAdapter().getItemCount());
        press(posters.getLayoutManager().findViewByPosition(0));
        assertEquals("v_laugh", host.foreground().getIntent().getStringExtra("videoId"));
        assertTrue(host.foreground() instanceof VideoInfoActivity);
        host.key(KeyEvent.KEYCODE_BACK);
        press(m.findViewById(R.id.all_item));
        assertTrue(host.foreground() instanceof HisllectActivity);
        assertEquals(2, ((RecyclerView) host.foreground().findViewById(R.id.rv_content)).getAdapter().getItemCount());
    }

    @Test
    public void backOnTheTabBarAsksBeforeExit() {
        MainActivity m = personal();
        // BACK on the tab bar opens the exit dialog; "no" closes it and keeps the activity
        // running.
        host.key(KeyEvent.KEYCODE_BACK);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof AppFinishDialog && d.isShowing());
        press(d.findViewById(R.id.layout_no));
        assertTrue(!d.isShowing() && !m.isFinishing());
        host.key(KeyEvent.KEYCODE_BACK);
        press(ShadowDialog.getLatestDialog().findViewById(R.id.layout_yes));
        assertNotNull(m);
        // After "yes" the activity is finishing, or no activity is left in front.
        assertTrue(m.isFinishing() || host.foreground() == null);
    }
}
