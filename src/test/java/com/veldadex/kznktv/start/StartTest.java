/*
 * Exercises app start against the test server, from launch to MainActivity: the start-up requests,
 * the offline error panel and exit dialog, the business-code gate, the first-run player choice,
 * phone login with verification codes, skipping as a guest and token refresh. Each test first
 * calls loggedOut to reset the user and first-launch state kept in SharedData, then launches
 * through host. mark and since slice the server's request log, so a check only sees requests sent
 * after a given point. focus names the focused view by its resource entry, so key navigation can
 * be asserted step by step. Tests that change server failure switches or HttpConfig statics put
 * them back in finally blocks, so later tests see the defaults.
 */
package com.veldadex.kznktv.start;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DEL;
import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static java.lang.Thread.sleep;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.config.HttpConfig;
import com.veldadex.kznktv.host.AppTestBase;
import com.veldadex.kznktv.model.UserInfo;
import com.veldadex.kznktv.selfview.AppFinishDialog;
import com.veldadex.kznktv.ui.home.ExamineActivity;
import com.veldadex.kznktv.ui.home.FirstPlayerActivity;
import com.veldadex.kznktv.ui.home.LauncherActivity;
import com.veldadex.kznktv.ui.home.LoginActivity;
import com.veldadex.kznktv.ui.home.MainActivity;
import com.veldadex.kznktv.ui.personal.hisllect.HisllectActivity;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

/** The start: launch, business-code gate, first-run player choice, login, MainActivity. */
public class StartTest extends AppTestBase {

    /** A later start of an installed app: no stored user, player guide seen, business id from N41. */
    private void loggedOut(boolean firstLaunch) {
        // An empty UserInfo and empty id, token and business id leave nothing to refresh, so
        // launch ends at LoginActivity. Passing true for firstLaunch puts FirstPlayerActivity
        // first, as the first-run test shows.
        SharedData.getInstance(null).setUserInfo(new UserInfo());
        SharedData.setUserId("");
        SharedData.setWebToken("");
        SharedData.setIsExamine("");
        SharedData.setIsFirstLaunch1(firstLaunch);
        SharedData.setIsFirstLaunch(false);
    }

    private int mark() {
        // The mark is the log size now; since(mark) joins the entries from that index onward with
        // newlines.
        return host.server().requests().size();
    }

    private String since(int mark) {
        List<String> r = host.server().requests();
        return String.join("\n", r.subList(mark, r.size()));
    }

    private String focus() {
        View f = host.foreground().getWindow().getDecorView().findFocus();
        // With no focus this gives "null", and a focused view without an id gives its toString;
        // otherwise it gives the entry name, such as "layout_send_code".
        return f == null || f.getId() == View.NO_ID ? String.valueOf(f) : f.getResources().getResourceEntryName(f.getId());
    }

    private static String texts(View v) {
        // Flattens a view tree depth first: each TextView adds its text and a space, other groups
        // recurse, and other leaf views add nothing.
        if (v instanceof TextView) {
            return ((TextView) v).getText() + " ";
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // With no toast shown this returns the empty string, so the callers' contains checks fail
        // instead of throwing.
        return t == null ? "" : texts(t.getView());
    }

    private String string(int id) {
        return host.foreground().getString(id);
    }

    /** Types (the rest of) a phone on LoginActivity and sends the code; returns the code the stand-in sent. */
    private String sendCode(String typed) throws InterruptedException {
        host.text(typed);
        // The phone is read back from the field after typing, so typed may be only the remaining
        // digits. After "1390000", sendCode("0002") sends 13900000002.
        String phone = ((TextView) host.foreground().findViewById(R.id.input_phone)).getText().toString();
        assertEquals("layout_send_code", focus());
        int m = mark();
        host.key(KEYCODE_DPAD_CENTER);
        assertTrue(since(m).contains("scaaa_get_verify_code_by_mobile&nns_user_telephone=" + phone));
        // The answer may land after the host's quiet period when the machine is busy.
        for (int i = 0; i < 50 && !"input_verification_code".equals(focus()); i++) {
            sleep(100);
            host.settle();
        }
        assertEquals("input_verification_code", focus());
        return host.server().lastVerifyCode(phone);
    }

    private void enterCode(String code) {
        // Down after the code must land on the enter button before centre submits.
        host.text(code).key(KEYCODE_DPAD_DOWN);
        assertEquals("layout_into", focus());
        host.key(KEYCODE_DPAD_CENTER);
    }

    @Test
    public void launchAsksN1N3a2N41ThenRefreshesAStoredTokenOrGoesToLogin() throws Exception {
        loggedOut(false);
        int m = mark();
        host.launch();
        String asked = since(m);
        // The first launch must ask for the service URL list, the navigation info and the ability
        // version; with no stored user it then stops at LoginActivity.
        assertTrue(asked, asked.contains("/n1_a.php?nns_func=get_service_url_list"));
        assertTrue(asked, asked.contains("/n1_a.php?nns_func=get_navigation_info"));
        assertTrue(asked, asked.contains("/n41_a.php?nns_func=get_ability_version_by_initial"));
        assertTrue(host.foreground() instanceof LoginActivity);
        enterCode(sendCode("13900000001"));
        assertTrue(host.foreground() instanceof MainActivity);
        String token = SharedData.getWebToken();

        m = mark();
        host.launch();
        // The second launch refreshes with the stored id and token; the new token must differ and
        // be written both to SharedData and to the stored UserInfo.
        assertTrue(since(m).contains("nns_func=scaaa_refresh_token&nns_user_id=u13900000001&nns_webtoken=" + token));
        assertTrue(host.foreground() instanceof MainActivity);
        assertNotEquals(token, SharedData.getWebToken());
        assertEquals(SharedData.getWebToken(), SharedData.getInstance(null).getUserInfo().getWebToken());

        UserInfo stale = SharedData.getInstance(null).getUserInfo();
        // A token the server never issued makes the refresh fail, which clears the user id and
        // returns to login.
        stale.setWebToken("not-issued");
        SharedData.getInstance(null).setUserInfo(stale);
        host.launch();
        assertTrue(host.foreground() instanceof LoginActivity);
        assertEquals("", SharedData.getUserId());
    }

    @Test
    public void noNetworkOrBackendDownShowsTheErrorPanelAndBackExitsOnYes() {
        loggedOut(false);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        int m = mark();
        host.launch();
        Activity launcher = host.foreground();
        assertTrue(launcher instanceof LauncherActivity);
        // The panel is still hidden 24 s after launch and shown by 32 s; settleMs is subtracted as
        // time already passed during launch.
        host.advance(24000 - host.settleMs);
        assertFalse(launcher.findViewById(R.id.launcher_empty_layout).isShown());
        host.advance(8000);
        // With no active network, launch never asks for the service URL list.
        assertFalse(since(m).contains("get_service_url_list"));
        assertTrue(launcher.findViewById(R.id.launcher_empty_layout).isShown());
        String id = ((TextView) launcher.findViewById(R.id.launcher_devices_id)).getText().toString();
        assertFalse(id.isEmpty());
        // The shown device id may differ in case, so it is lowercased before being compared with
        // the stored id.
        assertEquals(SharedData.getInstance(null).getDeviceId(), id.toLowerCase());
        assertTrue(launcher.findViewById(R.id.launcher_data_exception_setting).isShown());
        assertTrue(launcher.findViewById(R.id.launcher_data_exception_nettest).isShown());
        assertEquals("launcher_data_exception_reload", focus());

        shadowOf(cm).setActiveNetworkInfo(net);
        // With the network back but the service URL request failing, reload does send that request
        // yet stays on the error panel.
        host.server().setFailing("get_service_url_list", true);
        try {
            m = mark();
            host.key(KEYCODE_DPAD_CENTER);
            assertTrue(since(m).contains("get_service_url_list"));
            assertTrue(launcher.findViewById(R.id.launcher_empty_layout).isShown());
            assertTrue(host.foreground() instanceof LauncherActivity);
        } finally {
            host.server().setFailing("get_service_url_list", false);
        }
        // Clears earlier kill records, so wasKilled only reflects what the exit dialog does.
        ShadowProcess.clearKilledProcesses();
        host.key(KEYCODE_BACK);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof AppFinishDialog && d.isShowing());
        d.findViewById(R.id.layout_yes).requestFocus();
        host.key(KEYCODE_DPAD_CENTER);
        assertFalse(d.isShowing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void businessCodeGateRefusesAWrongCodeAndTakesTheRightOne() throws Exception {
        loggedOut(false);
        JSONObject examine = HttpConfig.examine;
        // A failing ability-version request sends launch to the ExamineActivity gate instead of
        // login.
        host.server().setFailing("get_ability_version_by_initial", true);
        try {
            host.launch();
            Activity gate = host.foreground();
            assertTrue(gate instanceof ExamineActivity);
            BitmapDrawable qr = (BitmapDrawable) ((ImageView) gate.findViewById(R.id.image)).getDrawable();
            assertEquals(800, qr.getBitmap().getWidth());
            assertEquals("edittext", focus());
            host.text("123456").key(KEYCODE_DPAD_DOWN);
            assertEquals("confirm", focus());
            host.key(KEYCODE_DPAD_CENTER);
            // "123456" is not the code in the saved HttpConfig.examine, so the gate shows an error
            // toast and stays open.
            assertTrue(toast(), toast().contains("验证码错误"));
            assertTrue(host.foreground() instanceof ExamineActivity);

            // A code and business id are set before the retry; up returns to the field, and six
            // deletes erase the six digits typed before.
            HttpConfig.examine = new JSONObject().put("code", "480213").put("isexamine", true).put("businessid", "1000200");
            host.key(KEYCODE_DPAD_UP);
            for (int i = 0; i < 6; i++) {
                host.key(KEYCODE_DEL);
            }
            host.text("480213").key(KEYCODE_DPAD_DOWN).key(KEYCODE_DPAD_CENTER);
            assertTrue(host.foreground() instanceof LoginActivity);
            // The accepted code stores the business id in both SharedData and HttpConfig.BUSS_ID
            // and sets isExamine.
            assertEquals("1000200", SharedData.getIsExamine());
            assertEquals("1000200", HttpConfig.BUSS_ID);
            assertTrue(HttpConfig.isExamine);
        } finally {
            HttpConfig.examine = examine;
            HttpConfig.isExamine = false;
            host.server().setFailing("get_ability_version_by_initial", false);
        }
    }

    @Test
    public void firstRunPlaysBothPreviewsSavesTheChoiceThenLogin() {
        loggedOut(true);
        int m = mark();
        host.launch();
        Activity guide = host.foreground();
        assertTrue(guide instanceof FirstPlayerActivity);
        // The guide asks for a fixed preview video, and its VideoView plays a URL on the test
        // server, while the ExoPlayer instance also exists, so both previews are set up.
        assertTrue(since(m).contains("check_auth_and_get_media_by_media&nns_video_id=5eec69741fe3cc9b6a007ac1392f615e"));
        String url = ((ShadowVideoView) org.robolectric.shadow.api.Shadow.extract(guide.findViewById(R.id.viewplayer_2)))
                .getVideoURIString();
        assertTrue(String.valueOf(url), url != null && url.startsWith(host.server().url()));
        assertNotNull(ReflectionHelpers.getField(guide, "simpleExoPlayer"));

        // Right focuses the ExoPlayer option and centre stores type 1; up and left reach the
        // VideoView option and centre stores 0, so the last choice made is the one kept.
        host.key(KEYCODE_DPAD_RIGHT);
        assertEquals("exoplayer", focus());
        host.key(KEYCODE_DPAD_CENTER);
        assertEquals(1, SharedData.getplayerType());
        assertEquals("first_define", focus());
        host.key(KEYCODE_DPAD_UP).key(KEYCODE_DPAD_LEFT);
        assertEquals("videoview", focus());
        host.key(KEYCODE_DPAD_CENTER);
        assertEquals(0, SharedData.getplayerType());
        // Confirming leaves for login and clears the first-launch flag.
        host.key(KEYCODE_DPAD_CENTER);
        assertTrue(host.foreground() instanceof LoginActivity);
        assertFalse(SharedData.getIsFirstLaunch1());
    }

    @Test
    public void loginRefusesAShortPhoneAndAWrongCodeThenLogsInToMain() throws Exception {
        loggedOut(false);
        // Crash text stored from the previous run should be cleared at login and uploaded as an
        // error report.
        SharedData.getInstance(null).setCrashInfo("crash text of the last run");
        host.launch();
        assertEquals("input_phone", focus());
        int m = mark();
        // Only seven digits are typed, so sending a code must give the eleven-digit toast and make
        // no code request.
        host.text("1390000").key(KEYCODE_DPAD_DOWN).key(KEYCODE_DPAD_RIGHT);
        assertEquals("layout_send_code", focus());
        host.key(KEYCODE_DPAD_CENTER);
        assertTrue(toast(), toast().contains(string(R.string.cn_login_11)));
        assertFalse(since(m).contains("scaaa_get_verify_code_by_mobile"));

        host.key(KEYCODE_DPAD_LEFT).key(KEYCODE_DPAD_UP);
        assertEquals("input_phone", focus());
        String code = sendCode("0002");
        TextView countdown = host.foreground().findViewById(R.id.txt_send_code_cn);
        String first = countdown.getText().toString();
        // The countdown label must change within 1.5 s of sending.
        sleep(1500);
        host.settle();
        assertNotEquals(first, countdown.getText().toString());

        // Shifts the code by one within 100000–999999, wrapping at the top: 480213 gives 480214,
        // and 999999 gives (899999 + 1) % 900000 + 100000 = 100000.
        String wrong = String.valueOf((Integer.parseInt(code) - 100000 + 1) % 900000 + 100000);
        m = mark();
        enterCode(wrong);
        // The wrong code is still sent; the server refuses it, and focus returns to the code field
        // for a retry.
        assertTrue(since(m).contains("nns_code=" + wrong));
        assertTrue(toast(), toast().contains(string(R.string.cn_verify_code_wrong)));
        assertTrue(host.foreground() instanceof LoginActivity);
        assertEquals("input_verification_code", focus());

        m = mark();
        // Counts the error uploads before login, so only new reports are searched for the crash
        // text.
        int errors = host.server().received("error").size();
        enterCode(code);
        Activity main = host.foreground();
        assertTrue(main instanceof MainActivity);
        assertEquals("u13900000002", SharedData.getUserId());
        assertEquals("u13900000002", SharedData.getInstance(null).getUserInfo().getUserId());
        assertFalse(SharedData.getWebToken().isEmpty());
        String asked = since(m);
        assertTrue(asked, asked.contains("nns_func=get_collect_list_v2"));
        // The crash text is cleared from storage right after login, while its upload is checked
        // only after 60 s of advanced clock.
        assertEquals("", SharedData.getInstance(null).getCrashInfo());
        host.advance(60000);
        assertTrue(host.server().received("error").subList(errors, host.server().received("error").size()).toString()
                .contains("crash text of the last run"));

        // MainActivity: the tabs, the home tab selected and its page asked for.
        RecyclerView tabs = main.findViewById(R.id.main_title_tabbar);
        assertTrue(tabs.getAdapter().getItemCount() > 2);
        // Page 1 of the pager is the home tab, and its page data is asked for with instance id
        // "home".
        assertEquals(1, ((ViewPager) main.findViewById(R.id.main_viewpager)).getCurrentItem());
        assertTrue(asked, asked.contains("nns_func=get_init_meta_data&nns_instance_id=home"));

        // The server no longer knows the session: LoginInterceptor brings LoginActivity back.
        SharedData.setWebToken("ended-session");
        HisllectActivity.INSTANCE.startActivity(main, true);
        host.settle();
        Activity again = host.foreground();
        assertTrue(again instanceof LoginActivity);
        assertTrue(again.getIntent().getBooleanExtra("isRefresh", false));
    }

    /** A phone changed after its code was sent is refused as a wrong phone (309001), and the toast says so in both languages. */
    @Test
    public void loginWithAPhoneChangedAfterItsCodeSaysThePhoneIsWrong() throws Exception {
        loggedOut(false);
        host.launch();
        String code = sendCode("13900000016");
        ((TextView) host.foreground().findViewById(R.id.input_phone)).setText("23900000016");
        enterCode(code);
        assertTrue(toast(), toast().contains(string(R.string.ur_phone_error)) && toast().contains(string(R.string.cn_phone_error)));
        assertTrue(host.foreground() instanceof LoginActivity);
    }

    @Test
    public void skipGoesOnAsAGuest() {
        loggedOut(false);
        host.launch();
        // From the phone field, down twice then right reaches the skip button; a guest enters
        // MainActivity with an empty user id.
        host.key(KEYCODE_DPAD_DOWN).key(KEYCODE_DPAD_DOWN).key(KEYCODE_DPAD_RIGHT);
        assertEquals("layout_into2", focus());
        host.key(KEYCODE_DPAD_CENTER);
        assertTrue(host.foreground() instanceof MainActivity);
        assertEquals("", SharedData.getUserId());
    }
}
