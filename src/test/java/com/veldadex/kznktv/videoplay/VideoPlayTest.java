/*
 * Opens the details screen as a tile would, with details(), which starts VideoInfoActivity with
 * videoId, mediaAssetsId and categoryId, then presses its buttons through click(), play(),
 * episode() and pick(). The user is either cleared with guest() or made by logIn(), which runs the
 * verify-code and login requests over HTTP against host.server() and stores the issued id and
 * token in SharedData. Playback is checked through Robolectric's shadow of VideoView (URI,
 * completion listener) or through JZMediaManager. Server calls are counted by their nns_func in
 * host.server().requests().
 */
package com.veldadex.kznktv.videoplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import android.widget.VideoView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.config.HttpConfig;
import com.veldadex.kznktv.host.AppTestBase;
import com.veldadex.kznktv.model.UserInfo;
import com.veldadex.kznktv.selfview.LoginDialog;
import com.veldadex.kznktv.ui.personal.OrderActivityNew;
import com.veldadex.kznktv.ui.videoplay.BuyVideoWindow;
import com.veldadex.kznktv.ui.videoplay.NormalPlayerController;
import com.veldadex.kznktv.ui.videoplay.NormalVideoPlayerController;
import com.veldadex.kznktv.ui.videoplay.PlayVideoActivity;
import com.veldadex.kznktv.ui.videoplay.VideoBackPopWindow;
import com.veldadex.kznktv.ui.videoplay.VideoInfoActivity;
import com.veldadex.kznktv.ui.videoplay.VideoPlayAnthologyPopWindow;
import com.veldadex.kznktv.ui.videoplay.VideoPlayNextPopWindow;
import com.veldadex.kznktv.ui.videoplay.VideoPlaySettingPopWindow;
import cn.jzvd.JZMediaManager;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Details and VOD play with the entitlement and trial gate, from a details screen started as a tile does. */
public class VideoPlayTest extends AppTestBase {

    @Test
    public void detailsShowInfoSummaryAndRecommendations() {
        // The details must show the video's texts and score, fetch recommendations, and fill
        // hgv_recommend. The "more" toggle is checked only when the screen shows it.
        Activity a = details("v_laugh", "movie", "1000002");
        String s = host.screen();
        assertTrue(s, s.contains("Külke Öyi") && s.contains("欢笑之家") && s.contains("8.1") && s.contains("Tursun"));
        assertTrue(sent("get_media_assets_item_by_labels_v2") > 0);
        assertTrue(((ViewGroup) a.findViewById(R.id.hgv_recommend)).getChildCount() > 0);
        if (a.findViewById(R.id.ll_des_time_more).getVisibility() == View.VISIBLE) {
            click(a, R.id.ll_des_time_more);
            assertEquals(View.VISIBLE, a.findViewById(R.id.tv_des_content_1).getVisibility());
        }
    }

    @Test
    public void freeVideoPlaysWithGuestTrialThatPausesIntoLogin() {
        details("v_laugh", "movie", "1000002");
        guest();
        Activity p = play();
        VideoView v = p.findViewById(R.id.video_view);
        // The URI ends in an index from 0, so _0 is the first episode.
        assertTrue(shadowOf(v).getVideoURIString().contains("v_laugh_0"));
        assertTrue(v.isPlaying());
        assertEquals(View.VISIBLE, p.findViewById(R.id.player_5time).getVisibility());
        // The clock advances by 302000 ms. After that the guest's playback must be paused and
        // LoginDialog shown.
        host.advance(302000);
        assertFalse(v.isPlaying());
        assertTrue(shown() instanceof LoginDialog);
    }

    @Test
    public void paidEpisodeAsksGuestToLogIn() {
        details("v_river", "tv", "1000101");
        guest();
        // As a guest, episode label 6 still opens the player, but it shows LoginDialog and never
        // sets a video URI.
        episode("6");
        assertTrue(host.foreground() instanceof PlayVideoActivity);
        assertTrue(shown() instanceof LoginDialog);
        assertEquals(null, shadowOf((VideoView) host.foreground().findViewById(R.id.video_view)).getVideoURIString());
    }

    @Test
    public void previewEpisodePlaysThroughApplyPreviewPlay() {
        details("v_river", "tv", "1000101");
        guest();
        // Episode 2 must send exactly one apply_preview_play and play a v_river_ URI.
        int before = sent("apply_preview_play");
        episode("2");
        assertEquals(before + 1, sent("apply_preview_play"));
        VideoView v = host.foreground().findViewById(R.id.video_view);
        assertTrue(shadowOf(v).getVideoURIString().contains("v_river_"));
    }

    @Test
    public void paidEpisodeOffersUserTheBuyPromptThenPlaysOnceTheTestPaid() {
        // logIn returns the issued user id and token, which the order request below needs.
        String[] user = logIn("13900000008");
        details("v_river", "tv", "1000101");
        episode("6");
        Dialog d = shown();
        assertTrue(d instanceof BuyVideoWindow);
        d.findViewById(R.id.buy_video_now).performClick();
        host.settle();
        assertTrue(host.foreground() instanceof OrderActivityNew);
        // The first finish closes the order screen and the second closes the player, leaving the
        // details on top for the next episode() call.
        host.foreground().finish();
        host.settle();
        host.foreground().finish();
        host.settle();
        // Creates a pay order for the same user and reads its id at pay_order.id. The server then
        // marks that order paid, which grants the entitlement.
        String order = JSON.parseObject(get("/n60_a.php?nns_func=create_pay_order&nns_product_id=koznak_auth_vip&nns_rule_id=r_vip_1"
                + "&nns_user_id=" + user[0] + "&nns_webtoken=" + user[1])).getJSONObject("pay_order").getString("id");
        host.server().markOrderPaid(order);
        episode("6");
        VideoView v = host.foreground().findViewById(R.id.video_view);
        // Labels count from 1 and URI suffixes from 0, so label 6 plays v_river_5.
        assertTrue(shadowOf(v).getVideoURIString(), shadowOf(v).getVideoURIString().contains("v_river_5"));
        assertTrue(v.isPlaying());
        assertFalse(shown() instanceof BuyVideoWindow);
    }

    @Test
    public void keysSeekPauseEpisodesSettingsBackAndEndOfEpisode() {
        logIn("13900000009");
        details("v_camel", "kids", "1000201");
        Activity p = play();
        VideoView v = p.findViewById(R.id.video_view);
        // Each right press seeks 5000 ms forward and each left press 5000 ms back: two rights give
        // 10000, and one left gives 5000.
        host.key(KeyEvent.KEYCODE_DPAD_RIGHT).key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(10000, v.getCurrentPosition());
        host.key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(5000, v.getCurrentPosition());
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(v.isPlaying());
        // Center pauses and a second center resumes. The clock is advanced by 600 ms before the
        // second center and before the down press that follows.
        host.advance(600).key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(v.isPlaying());
        // Down opens the episode list. Back closes it, menu opens the settings, and a final back
        // closes them.
        host.advance(600).key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(shown() instanceof VideoPlayAnthologyPopWindow);
        host.key(KeyEvent.KEYCODE_BACK).key(KeyEvent.KEYCODE_MENU);
        assertTrue(shown() instanceof VideoPlaySettingPopWindow);
        host.key(KeyEvent.KEYCODE_BACK);
        // Calling the completion listener directly stands for the episode ending. The next-episode
        // dialog then appears, and its button sends one more auth request and plays v_camel_1.
        shadowOf(v).getOnCompletionListener().onCompletion(null);
        host.settle();
        Dialog next = shown();
        assertTrue(next instanceof VideoPlayNextPopWindow);
        int plays = sent("check_auth_and_get_media_by_media");
        next.findViewById(R.id.video_play_next).performClick();
        host.settle();
        assertEquals(plays + 1, sent("check_auth_and_get_media_by_media"));
        assertTrue(shadowOf(v).getVideoURIString().contains("v_camel_1"));
        // An episode picked from the player's list: at its end, next plays the one after it.
        host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        // Label 4 plays v_camel_3. At its end, next must play v_camel_4, the episode after the
        // picked one rather than after the earlier one.
        pick("4");
        assertTrue(shadowOf(v).getVideoURIString().contains("v_camel_3"));
        shadowOf(v).getOnCompletionListener().onCompletion(null);
        host.settle();
        shown().findViewById(R.id.video_play_next).performClick();
        host.settle();
        assertTrue(shadowOf(v).getVideoURIString(), shadowOf(v).getVideoURIString().contains("v_camel_4"));
        // Only the press: on the box the release goes to the back dialog's window, which then has the focus.
        p.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.settle();
        Dialog back = shown();
        assertTrue(back instanceof VideoBackPopWindow);
        // Confirming the back dialog leaves the player and returns to the details.
        back.findViewById(R.id.back_ok).performClick();
        host.settle();
        assertTrue(host.foreground() instanceof VideoInfoActivity);
    }

    @Test
    public void historyKeepsThePositionAndTheNextPlayResumesThere() {
        logIn("13900000010");
        details("v_robot", "movie", "1000003");
        Activity p = play();
        // Four right presses put the position at 20000 ms. The clock then advances by 3000 ms.
        for (int i = 0; i < 4; i++) {
            host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        host.advance(3000);
        int added = sent("add_playlist_v2");
        // Finishing the player sends one add_playlist_v2 with the played length 20, taken from the
        // 20000 ms position, and the next play resumes at 20000.
        p.finish();
        host.settle();
        assertEquals(added + 1, sent("add_playlist_v2"));
        assertTrue(last("add_playlist_v2").contains("nns_played_time_len=20"));
        VideoView v = play().findViewById(R.id.video_view);
        assertEquals(20000, v.getCurrentPosition());
    }

    /** The next episode starts at its beginning, not at the position saved for the episode before it (a video no other test plays: the history stays). */
    @Test
    public void nextEpisodeStartsFromItsBeginning() {
        logIn("13900000015");
        // Two right presses save 10000 ms when the player finishes, and the second play resumes
        // there. After the completion, the next episode must start at 0, not at the saved 10000.
        details("v_numbers", "kids", "1000201");
        Activity p = play();
        host.key(KeyEvent.KEYCODE_DPAD_RIGHT).key(KeyEvent.KEYCODE_DPAD_RIGHT);
        p.finish();
        host.settle();
        Activity again = play();
        VideoView v = again.findViewById(R.id.video_view);
        assertEquals(10000, v.getCurrentPosition());
        shadowOf(v).getOnCompletionListener().onCompletion(null);
        host.settle();
        shown().findViewById(R.id.video_play_next).performClick();
        host.settle();
        assertTrue(shadowOf(v).getVideoURIString().contains("v_numbers_1"));
        // the position its start seeks to (Robolectric's VideoView keeps the old position across URIs)
        assertEquals(0, ((NormalVideoPlayerController) again.findViewById(R.id.player0)).seekToInAdvance);
    }

    @Test
    public void playerSwitchPlaysThroughTheJzPlayer() {
        logIn("13900000011");
        Activity a = details("v_bazaar", "movie", "1000002");
        // The switch flips the type between 0 and 1. If the test started at 1, the first click
        // gives 0 and a second click brings it back, so playback always uses type 1.
        int type = SharedData.getplayerType();
        click(a, R.id.ll_switch);
        assertEquals(1 - type, SharedData.getplayerType());
        if (type == 1) {
            click(a, R.id.ll_switch);
        }
        Activity p = play();
        NormalPlayerController c = p.findViewById(R.id.player1);
        assertEquals(View.VISIBLE, c.getVisibility());
        // Type 1 shows player1 and plays through JZMediaManager, which must be playing after 2000
        // ms.
        assertTrue(JZMediaManager.getCurrentUrl().toString().contains("v_bazaar_0"));
        host.advance(2000);
        assertTrue(JZMediaManager.isPlaying());
        // The player type is reset to 0 because SharedData outlives the test.
        SharedData.setplayerType(0);
    }

    /** The player chosen on the first-run screen or in the settings is the one that plays from the details. */
    @Test
    public void chosenPlayerTypePlaysFromDetails() {
        logIn("13900000011");
        // Type 1 set before the details open must show player1 and stay unchanged.
        SharedData.setplayerType(1);
        details("v_bazaar", "movie", "1000002");
        Activity p = play();
        assertEquals(View.VISIBLE, p.findViewById(R.id.player1).getVisibility());
        assertEquals(1, SharedData.getplayerType());
        SharedData.setplayerType(0);
    }

    @Test
    public void favouriteNeedsLoginThenToggles() {
        Activity a = details("v_silk", "tv", "1000102");
        guest();
        // As a guest, collecting shows LoginDialog. After login the first click adds the
        // collection, and SharedData keeps its id. The second click deletes the collection by that
        // id.
        click(a, R.id.ll_collect);
        assertTrue(shown() instanceof LoginDialog);
        shown().dismiss();
        logIn("13900000012");
        click(a, R.id.ll_collect);
        assertTrue(last("add_collect_v2").contains("nns_video_id=v_silk"));
        String id = SharedData.getInstance(null).getCollectionId("v_silk");
        assertNotNull(id);
        click(a, R.id.ll_collect);
        assertTrue(last("delete_collect_v2").contains("nns_collect_id=" + id));
    }

    /** The ad slot (the shipped setting) shows on the details and opens the details of the video it names. */
    @Test
    public void adSlotOpensTheVideoItNames() {
        // With isExamine set, ll_ads shows on the details. Clicking it finishes this details
        // screen and opens v_stars. The finally block resets the flag.
        HttpConfig.isExamine = true;
        try {
            logIn("13900000014");
            Activity a = details("v_laugh", "movie", "1000002");
            assertEquals(View.VISIBLE, a.findViewById(R.id.ll_ads).getVisibility());
            click(a, R.id.ll_ads);
            assertTrue(a.isFinishing());
            assertEquals("v_stars", host.foreground().getIntent().getStringExtra("videoId"));
            assertTrue(host.screen().contains("星际之路"));
        } finally {
            HttpConfig.isExamine = false;
        }
    }

    @Test
    public void netErrorThenReload() {
        // Lifted in finally so the failure cannot leak into later tests even if the visibility
        // check fails.
        host.server().setFailing("get_video_info_v3", true);
        Activity a;
        try {
            a = details("v_garden", "tv", "1000101");
            assertEquals(View.VISIBLE, a.findViewById(R.id.reload).getVisibility());
        } finally {
            host.server().setFailing("get_video_info_v3", false);
        }
        // Once the failure is lifted, reload fetches the info again and the screen shows the
        // video's text.
        click(a, R.id.reload);
        assertTrue(host.screen().contains("石榴园"));
    }

    // ---- helpers ----

    private Activity details(String id, String asset, String cat) {
        // Launches the app only when nothing is in the foreground, so a test can call this after
        // logIn has already launched it.
        if (host.foreground() == null) {
            host.launch();
        }
        host.foreground().startActivity(new Intent(host.foreground(), VideoInfoActivity.class)
                .putExtra("videoId", id).putExtra("mediaAssetsId", asset).putExtra("categoryId", cat));
        host.settle();
        assertTrue(host.foreground() instanceof VideoInfoActivity);
        return host.foreground();
    }

    /** No user, as after a logout (SharedData outlives a test). */
    private static void guest() {
        SharedData.setUserId("");
        SharedData.setWebToken("");
    }

    private Activity play() {
        // Clicks ll_play on whatever screen is in front, so the details must be on top. The caller
        // gets the player activity back.
        click(host.foreground(), R.id.ll_play);
        assertTrue(host.foreground() instanceof PlayVideoActivity);
        return host.foreground();
    }

    /** Opens the details' episode chooser and picks the episode with this label. */
    private void episode(String label) {
        click(host.foreground(), R.id.ll_series);
        pick(label);
    }

    /** Clicks the shown episode with this label in the open episode list. */
    private void pick(String label) {
        View item = find(label);
        assertNotNull("episode " + label, item);
        // The label's own TextView may not be clickable, so the search climbs to the nearest
        // ancestor that has a click listener.
        while (!item.hasOnClickListeners() && item.getParent() instanceof View) {
            item = (View) item.getParent();
        }
        item.performClick();
        host.settle();
    }

    private void click(Activity a, int id) {
        a.findViewById(id).performClick();
        host.settle();
    }

    /**
     * Like the home test's helper, this sees only the latest dialog and returns it only while it
     * is showing.
     */
    private static Dialog shown() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    @SuppressWarnings("unchecked")
    private static View find(String text) {
        try {
            // WindowManagerGlobal's private mViews list holds the root of every window, including
            // dialogs and popups. Reading it by reflection lets find() search more than the
            // activity's own window.
            Field f = WindowManagerGlobal.class.getDeclaredField("mViews");
            f.setAccessible(true);
            // A copy is searched so the walk does not depend on the global list itself.
            List<View> roots = new ArrayList<>((List<View>) f.get(WindowManagerGlobal.getInstance()));
            // Roots are searched from the last added to the first, so a label in a window on top
            // wins over the same label beneath it.
            for (int i = roots.size() - 1; i >= 0; i--) {
                View v = find(roots.get(i), text);
                if (v != null) {
                    return v;
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static View find(View v, String text) {
        // Depth-first search. A view matches only if it is a TextView whose whole text equals the
        // label and which is shown.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    private int sent(String func) {
        int n = 0;
        for (String r : host.server().requests()) {
            // The trailing & stops prefix matches: the pattern "nns_func=add_collect&" does not
            // match a request with nns_func=add_collect_v2. It does mean a func sent as the last
            // parameter is never counted.
            n += r.contains("nns_func=" + func + "&") ? 1 : 0;
        }
        return n;
    }

    private String last(String func) {
        String last = "";
        for (String r : host.server().requests()) {
            // Keeps the last matching request in list order, or "" when none matches.
            last = r.contains("nns_func=" + func + "&") ? r : last;
        }
        return last;
    }

    /** The login the app's LoginDialog does, against the stand-in; leaves the user id and token it issued in SharedData. */
    private String[] logIn(String phone) {
        if (host.foreground() == null) {
            host.launch();
        }
        get("/n217_a.php?nns_func=scaaa_get_verify_code_by_mobile&nns_user_telephone=" + phone);
        JSONObject r = JSON.parseObject(get("/n215_a.php?nns_func=scaaa_user_login&nns_login_type=aaa&nns_user_id=" + phone
                + "&nns_code=" + host.server().lastVerifyCode(phone)));
        String[] user = {r.getJSONObject("user").getString("id"), r.getJSONObject("auth").getString("web_token")};
        // The id and token go both into a UserInfo set on the SharedData instance and into
        // SharedData's static setters.
        UserInfo info = new UserInfo();
        info.setUserId(user[0]);
        info.setWebToken(user[1]);
        SharedData.getInstance(null).setUserInfo(info);
        SharedData.setUserId(user[0]);
        SharedData.setWebToken(user[1]);
        return user;
    }

    private String get(String path) {
        try (InputStream in = new URL(host.server().url() + path).openStream()) {
            // The "\\A" delimiter makes next() return the whole body as one UTF-8 string. An empty
            // body or any I/O error ends in IllegalStateException.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
