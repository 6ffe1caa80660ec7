/*
 * Exercises the live TV player against the local test server over real HTTP. Helpers log a user in
 * by calling the login endpoint directly, open PlayLiveActivity with a channel id, and read the
 * VideoView's URI, the label texts and the server's request log. Tests then press remote keys and
 * check the chosen channel, the stream, the dialogs and the request counts. Several steps wait on
 * the wall clock with Thread.sleep, because the player's zapping debounce and digit timers run on
 * real time, so those pauses are part of what is tested.
 */
package com.veldadex.kznktv.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.host.AppTestBase;
import com.veldadex.kznktv.selfview.LoginDialog;
import com.veldadex.kznktv.ui.home.clickevent.CustomOnClickListener;
import com.veldadex.kznktv.ui.videoplay.BuyVideoWindow;
import com.veldadex.kznktv.ui.videoplay.LiveReplayPopWindow1;
import com.veldadex.kznktv.ui.videoplay.LiveVideoviewPlayerController;
import com.veldadex.kznktv.ui.videoplay.PlayLiveActivity;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LiveTest extends AppTestBase {

    private String get(String query) throws Exception {
        // Calls the same endpoint the app uses and returns the whole body, because "\\A" as the
        // delimiter makes next() read to the end of input; an empty body throws
        // NoSuchElementException.
        try (InputStream in = new URL(host.server().url() + "/n215_a.php?" + query).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Leaves the state LoginActivity leaves after a login through the stand-in. */
    private void login() throws Exception {
        // The suffix lies in 10000000..99999998, so the number always has eight digits after the
        // prefix and differs between tests with high probability.
        String phone = "139" + (10000000 + (int) (Math.random() * 89999999));
        get("nns_func=scaaa_get_verify_code_by_mobile&nns_user_telephone=" + phone);
        JSONObject r = new JSONObject(get("nns_func=scaaa_user_login&nns_user_id=" + phone + "&nns_code=" + host.server().lastVerifyCode(phone)));
        // Only the user id and web token are written to SharedData; the user info object is left
        // as it was.
        SharedData.setUserId(r.getJSONObject("user").getString("id"));
        SharedData.setWebToken(r.getJSONObject("auth").getString("web_token"));
    }

    /** Starts the live screen as the home tiles and the tab bar do: extra videoId = channel id. */
    private LiveVideoviewPlayerController open(String channel) {
        host.launch();
        Activity top = host.foreground();
        // Started from whichever activity is in front after the launch, so BACK later returns to
        // it.
        top.startActivity(new Intent(top, PlayLiveActivity.class).putExtra("videoId", channel));
        host.settle();
        // The tests keep using this view after zapping, so they read the new channel from the same
        // reference.
        return host.foreground().findViewById(R.id.player0);
    }

    private String playing(LiveVideoviewPlayerController c) {
        // Null when no URI was ever set on the view, which the locked-channel test relies on.
        return shadowOf((VideoView) c.findViewById(R.id.video_view)).getVideoURIString();
    }

    private String text(LiveVideoviewPlayerController c, int id) {
        return ((TextView) c.findViewById(id)).getText().toString();
    }

    private int requests(String part) {
        // Counts matches across the whole log since the server started, so tests take a count
        // first and compare the difference.
        int n = 0;
        for (String r : host.server().requests()) {
            if (r.contains(part)) n++;
        }
        return n;
    }

    private void key(int code, long pauseMs) throws InterruptedException {
        // Sleeping before the key lets the previous action's timer expire; tests pass 600 ms after
        // a zap and 0 when no timer is pending.
        Thread.sleep(pauseMs); // zapping is debounced and typed digits apply after a pause, both on the wall clock
        host.key(code);
    }

    @Test
    public void homeTileNeedsLoginThenPlaysTheChannelWithNowAndNext() throws Exception {
        // An empty user id makes the tile click ask for a login instead of opening the player.
        SharedData.setUserId("");
        host.launch();
        Map<String, String> tile = new HashMap<>();
        tile.put("action", "m_open_player");
        tile.put("video_id", "ch_news");
        // The override is empty, so onClick's own handling of the tile map is what runs.
        CustomOnClickListener click = new CustomOnClickListener(tile) {
            @Override
            public void onCustomClickEvent(View v) {
            }
        };
        click.onClick(new View(host.foreground()));
        host.settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertFalse(host.foreground() instanceof PlayLiveActivity);
        ShadowDialog.getLatestDialog().dismiss();
        login();
        // The baseline is taken after login, so the second click must add exactly one
        // auth-and-media request.
        int auth = requests("check_auth_and_get_media_by_media&nns_video_id=ch_news&nns_video_type=1");
        click.onClick(new View(host.foreground()));
        host.settle();
        LiveVideoviewPlayerController c = host.foreground().findViewById(R.id.player0);
        assertEquals(auth + 1, requests("check_auth_and_get_media_by_media&nns_video_id=ch_news&nns_video_type=1"));
        // The URI is the failure message; the stream must come from the test server and name the
        // channel.
        assertTrue(playing(c), playing(c).startsWith(host.server().url()) && playing(c).contains("ch_news"));
        assertEquals("Xewer 1", text(c, R.id.tv_name));
        assertNotEquals("", text(c, R.id.tv_bill_now));
        JSONArray guide = new JSONObject(get("nns_func=get_playbill&nns_video_id=ch_news")).getJSONObject("l").getJSONArray("il");
        String next = ""; // today's guide only: nothing follows the day's last programme
        // Stops one short of the end so that i + 1 stays in range; the last entry whose can_play
        // is "2" wins, and the entry after it gives the expected next title.
        for (int i = 0; i + 1 < guide.length(); i++) {
            if ("2".equals(guide.getJSONObject(i).getJSONObject("arg_list").getString("can_play"))) {
                next = guide.getJSONObject(i + 1).getString("name");
            }
        }
        assertEquals(next, text(c, R.id.tv_bill_next));
    }

    @Test
    public void upAndDownZapToTheNeighbouringChannels() throws Exception {
        LiveVideoviewPlayerController c = open("ch_news");
        // UP moves from ch_news to ch_news2; DOWN goes back, and the ch_news stream carries
        // ch_news_live, so the URI check proves that the stream switched as well as the id.
        key(KeyEvent.KEYCODE_DPAD_UP, 600);
        assertEquals("ch_news2", c.channelIlBean.getId());
        assertTrue(playing(c).contains("ch_news2"));
        key(KeyEvent.KEYCODE_DPAD_DOWN, 600);
        assertEquals("ch_news", c.channelIlBean.getId());
        assertTrue(playing(c).contains("ch_news_live"));
    }

    @Test
    public void zappingPastTheLastChannelWrapsToTheFirst() throws Exception {
        LiveVideoviewPlayerController c = open("ch_kids");
        key(KeyEvent.KEYCODE_DPAD_UP, 600); // the last channel, locked: the buy prompt
        assertEquals("ch_premium", c.channelIlBean.getId());
        // BACK closes the buy prompt, so the next UP reaches the player.
        key(KeyEvent.KEYCODE_BACK, 0);
        key(KeyEvent.KEYCODE_DPAD_UP, 600);
        // UP from the last channel wraps to the first, ch_news, and plays it.
        assertEquals("ch_news", c.channelIlBean.getId());
        assertTrue(playing(c).contains("ch_news"));
    }

    @Test
    public void lockedChannelOpensTheBuyPromptAndPlaysNothing() {
        LiveVideoviewPlayerController c = open("ch_premium");
        assertTrue(ShadowDialog.getLatestDialog() instanceof BuyVideoWindow);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // No URI was set on the VideoView, so the shadow reports null.
        assertNull(playing(c));
    }

    @Test
    public void digitsSwitchToThatChannelNumberAfterThePause() throws Exception {
        LiveVideoviewPlayerController c = open("ch_news");
        // Pressed without a pause; the 1300 ms sleep lets the digit-entry timer fire, and settle
        // runs the switch it posts, so channel number 4 becomes ch_drama.
        key(KeyEvent.KEYCODE_4, 0);
        Thread.sleep(1300);
        host.settle();
        assertEquals("ch_drama", c.channelIlBean.getId());
        assertTrue(playing(c).contains("ch_drama"));
    }

    @Test
    public void digitThatNamesNoChannelChangesNothing() throws Exception {
        LiveVideoviewPlayerController c = open("ch_news");
        int auth = requests("check_auth");
        // 9 names no channel; an unchanged check_auth count shows that no switch was attempted.
        key(KeyEvent.KEYCODE_9, 0);
        Thread.sleep(1300);
        host.settle();
        assertEquals("ch_news", c.channelIlBean.getId());
        assertTrue(playing(c).contains("ch_news_live"));
        assertEquals(auth, requests("check_auth"));
    }

    @Test
    public void guidePopupPlaysAPastProgrammeAsCatchUpAndSeeks() throws Exception {
        LiveVideoviewPlayerController c = open("ch_news");
        String live = playing(c);
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        String screen = host.screen();
        // host.screen() lists open popups by class name, and the whole screen is the failure
        // message.
        assertTrue(screen, screen.contains("popup ChannelPopupWindow"));
        assertTrue(screen, screen.contains("Xewer / 新闻") && screen.contains("Xewer 2"));
        // Builds the date three days back (86400000 ms per day) in the yyyyMMdd form that the
        // guide request is checked for.
        String from = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(System.currentTimeMillis() - 3 * 86400000L));
        assertTrue(requests("get_channel_category") > 0 && requests("get_playbill&nns_video_id=ch_news&nns_begin_date=" + from) > 0);
        host.key(KeyEvent.KEYCODE_BACK); // closes the popup only
        assertTrue(host.foreground() instanceof PlayLiveActivity);
        assertFalse(host.screen().contains("popup ChannelPopupWindow"));

        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        host.key(KeyEvent.KEYCODE_DPAD_LEFT); // channels -> dates (the list runs right to left), today first
        host.key(KeyEvent.KEYCODE_DPAD_DOWN); // yesterday: every programme can_play 1
        host.key(KeyEvent.KEYCODE_DPAD_LEFT); // dates -> that day's guide
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        // Choosing a past programme switches the player to catch-up: isLive turns false, videoType
        // becomes "2" and the URI carries ch_news_2.
        assertFalse(c.isLive);
        assertEquals("2", c.videoType);
        assertTrue(playing(c), playing(c).contains("ch_news_2"));
        VideoView v = c.findViewById(R.id.video_view);
        // RIGHT seeks 30000 ms forward from 0, and LEFT seeks back to 0; the 600 ms pause lets
        // each seek's debounce run out.
        key(KeyEvent.KEYCODE_DPAD_RIGHT, 600);
        assertEquals(30000, v.getCurrentPosition());
        key(KeyEvent.KEYCODE_DPAD_LEFT, 600);
        assertEquals(0, v.getCurrentPosition());
        host.key(KeyEvent.KEYCODE_DPAD_CENTER); // pauses (and shows the guide)
        assertFalse(v.isPlaying());
        host.key(KeyEvent.KEYCODE_BACK);
        host.key(KeyEvent.KEYCODE_DPAD_CENTER); // resumes
        assertTrue(v.isPlaying());

        host.key(KeyEvent.KEYCODE_BACK); // catch-up -> live
        assertTrue(c.isLive);
        assertEquals(View.VISIBLE, c.findViewById(R.id.layout_live).getVisibility());
        // Returning to live restores exactly the URI that was playing first.
        assertEquals(live, playing(c));
        host.key(KeyEvent.KEYCODE_BACK); // leaves
        assertFalse(host.foreground() instanceof PlayLiveActivity);
    }

    @Test
    public void choosingTheCurrentProgrammeReturnsToLiveAndTheEndOfCatchUpOffersReplay() throws Exception {
        LiveVideoviewPlayerController c = open("ch_news");
        String live = playing(c);
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        host.key(KeyEvent.KEYCODE_DPAD_LEFT);
        host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        host.key(KeyEvent.KEYCODE_DPAD_LEFT);
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(c.isLive);
        // The shadow never finishes playback on its own, so the completion listener is called
        // directly to end the catch-up programme.
        shadowOf((VideoView) c.findViewById(R.id.video_view)).getOnCompletionListener().onCompletion(new MediaPlayer());
        host.settle();
        // The end of catch-up opens the replay prompt; dismissing it sends later keys to the
        // player again.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LiveReplayPopWindow1);
        ShadowDialog.getLatestDialog().dismiss();

        host.key(KeyEvent.KEYCODE_DPAD_CENTER); // the guide, from catch-up
        host.key(KeyEvent.KEYCODE_DPAD_LEFT);
        host.key(KeyEvent.KEYCODE_DPAD_UP); // today
        host.key(KeyEvent.KEYCODE_DPAD_LEFT);
        host.key(KeyEvent.KEYCODE_DPAD_CENTER); // the programme now on
        // Choosing the programme now on from today's guide returns to live with the original
        // stream instead of starting catch-up.
        assertTrue(c.isLive);
        assertEquals(live, playing(c));
    }
}
