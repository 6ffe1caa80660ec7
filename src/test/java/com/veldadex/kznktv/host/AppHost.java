package com.veldadex.kznktv.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.arch.lifecycle.ProcessLifecycleOwnerInitializer;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;
import backend.BackendServer;
import com.facebook.soloader.SoLoader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The host's part of a run under Robolectric, the part a TV box does for the app: the backend stand-in on this machine
 * (with the app's outside hosts led to it through the JVM's proxy settings), the manifest's lifecycle provider, media
 * that plays from the stand-in, the launcher's start, the activity stack, remote-control keys, and a text dump of the
 * screen. It starts nothing the app doesn't start itself. {@link HostRunner} calls the two static hooks.
 */
public final class AppHost {
    private static final int MEDIA_MS = 120000;
    /**
     * Largest slice of fake clock run() moves at once; for example, advance(1200) steps 500, 500,
     * then 200.
     */
    private static final long STEP_MS = 500;
    /**
     * Real ms with no change and no new request before run() moves the fake clock, giving network
     * threads time to answer.
     */
    private static final long QUIET_MS = 300;
    /**
     * Real-time bound of one run(); past it a note is recorded and run() returns whatever the app
     * is doing.
     */
    private static final long REAL_CAP_MS = 30000;
    /**
     * Texts printed per window by screen(); the rest are counted, not shown.
     */
    private static final int TEXTS_PER_WINDOW = 60;

    // One per sandbox: HttpConfig.SERVER keeps the address it read when its class was initialised.
    private static BackendServer server;
    /**
     * Reset to null in beforeApplication, so a previous test's host is never handed out before
     * afterApplication builds a new one.
     */
    private static AppHost current;

    /**
     * Read when the instance is built, which is why only afterApplication, after the Application
     * exists, constructs an AppHost.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Bottom to top; a finished activity stays here until reap() removes it, so foreground() can
     * still return it in between.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Keyed by identity: the launch each activity was opened with. reap() uses its intent and
     * requestCode to hand a result to the activity below. launch() uses -1, so the launcher's
     * activity never returns one.
     */
    private final Map<Activity, ShadowActivity.IntentForResult> launches = new IdentityHashMap<>();
    /**
     * Per VideoView, the source last fed to onPrepared, compared by identity. Setting the same Uri
     * object again does not replay, but a new one does.
     */
    private final Map<VideoView, Object> prepared = new IdentityHashMap<>();
    /**
     * Host messages for the next screen(), which prints and empties them.
     */
    private final List<String> notes = new ArrayList<>();
    /**
     * The one resumed controller, or null while none is; reap() resumes the new top only when this
     * is null.
     */
    private ActivityController<? extends Activity> resumed;
    /**
     * Request and toast counts already printed, so screen() shows only later ones.
     */
    private int shownRequests;
    private int shownToasts;
    /** Most fake time one settle() runs the clock forward (ms); -Dsettle=ms sets it. */
    public long settleMs = Long.getLong("settle", 10000);

    /** Before Robolectric creates the Application. */
    public static void beforeApplication() throws Exception {
        // Only the first call in a sandbox starts the server; port 0 lets the system pick a free
        // port, which later calls keep reusing.
        if (server == null) {
            server = BackendServer.start(0);
            String port = String.valueOf(server.port());
            System.setProperty("kznktv.server", server.url());
            for (String scheme : new String[] {"http", "https"}) {
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", port);
            }
            // Loopback targets bypass the proxy and connect directly.
            System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
        }
        SoLoader.setInTestMode();
        // The lifecycle library's statics outlive the previous test's Application: start them afresh.
        Object owner = ProcessLifecycleOwner.get();
        set(owner, "mStartedCounter", 0);
        set(owner, "mResumedCounter", 0);
        set(owner, "mPauseSent", true);
        set(owner, "mStopSent", true);
        set(owner, "mHandler", null);
        set(owner, "mRegistry", new LifecycleRegistry((LifecycleOwner) owner));
        ((AtomicBoolean) get(null, Class.forName("android.arch.lifecycle.LifecycleDispatcher"), "sInitialized"))
                .set(false);
        // Without this, current() would return the previous test's host until afterApplication
        // runs.
        current = null;
    }

    /** After the Application's onCreate, before the test. */
    public static void afterApplication() {
        // Creates the lifecycle initializer provider under the manifest's authority, after
        // beforeApplication reset the counters and the dispatcher flag it depends on.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.veldadex.kznktv.lifecycle-trojan");
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            Object url = get(source, source.getClass(), "dataSource");
            return url != null && isStandIn(url.toString()) ? new ShadowMediaPlayer.MediaInfo(MEDIA_MS, 0) : null;
        });
        current = new AppHost();
    }

    /**
     * Null between beforeApplication and afterApplication of the current run.
     */
    public static AppHost current() {
        return current;
    }

    public BackendServer server() {
        return server;
    }

    /** Starts the app the way the launcher does: the manifest's MAIN/LAUNCHER activity, then settles. */
    public AppHost launch() {
        // Restricted to the app's own package, so another package's launcher activity never
        // matches.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest has no MAIN/LAUNCHER activity");
        }
        // When several activities match, only the first is started.
        ActivityInfo info = found.get(0).activityInfo;
        // requestCode -1 means this activity never sends a result down, and NEW_TASK is set as a
        // launcher does.
        open(new ShadowActivity.IntentForResult(new Intent(main).setClassName(info.packageName, info.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1));
        settle();
        return this;
    }

    /** The activity on top, or null once the app has closed its last one. */
    public Activity foreground() {
        // A finished activity that reap() has not yet removed still counts here.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Presses and releases a remote-control key on the window that has the key focus, then settles. */
    public AppHost key(int keyCode) {
        // The topmost focusable window gets the key, so a dialog over the activity receives it
        // first.
        View root = keyWindow();
        if (root == null) {
            notes.add("key " + KeyEvent.keyCodeToString(keyCode) + ": no window");
            return this;
        }
        long t = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(t, t, KeyEvent.ACTION_DOWN, keyCode, 0, 0, KeyEvent.KEYCODE_UNKNOWN, 0, 0,
                InputDevice.SOURCE_DPAD | InputDevice.SOURCE_KEYBOARD);
        // An unhandled press of an arrow key moves focus as the view root would; other unhandled
        // keys do nothing more.
        if (!root.dispatchKeyEvent(down)) {
            moveFocus(root, keyCode);
        }
        // Posted work runs before the release, so a handler that closes a window has done so when
        // the release is routed.
        ShadowLooper.idleMainLooper();
        // A window removed meanwhile, such as a dismissed dialog, gets no release at all.
        if (root.isAttachedToWindow()) {
            // as the device's input dispatcher does, a window that lost the key focus meanwhile gets a canceled release
            KeyEvent up = KeyEvent.changeAction(down, KeyEvent.ACTION_UP);
            root.dispatchKeyEvent(keyWindow() == root ? up : KeyEvent.changeFlags(up, up.getFlags() | KeyEvent.FLAG_CANCELED));
        }
        settle();
        return this;
    }

    /** Types into the focused text field, then settles. */
    public AppHost text(String chars) {
        // Characters go straight into the field's text through append, not as key events, so key
        // listeners never see them.
        View root = keyWindow();
        View focused = root == null ? null : root.findFocus();
        if (focused instanceof EditText) {
            ((EditText) focused).append(chars);
        } else {
            notes.add("text \"" + chars + "\": no focused text field");
        }
        settle();
        return this;
    }

    /** Runs the main looper, the network and up to settleMs of clock until the app is quiet. */
    public AppHost settle() {
        run(settleMs, false);
        return this;
    }

    /** Settles until a dialog shows (answers that open one may land late on a busy machine), at most ms of real time. */
    public Dialog awaitDialog(long ms) {
        // The bound is checked only between settles, and each settle can take up to REAL_CAP_MS.
        // With ms 5000 and a busy settle of 30 s, the method returns after about 30 s.
        long end = System.currentTimeMillis() + ms;
        while (true) {
            Dialog d = ShadowDialog.getLatestDialog();
            // Only the latest dialog counts; an older one still showing is ignored.
            if (d != null && d.isShowing()) return d;
            if (System.currentTimeMillis() > end) return null;
            settle();
        }
    }

    /** Runs the clock forward by ms (with the looper and the network), then until quiet. */
    public AppHost advance(long ms) {
        // Exact mode runs the full ms even when the looper has nothing scheduled.
        run(ms, true);
        return this;
    }

    /** Ends the run: the activities left are paused, stopped and destroyed. The stand-in serves on for the JVM. */
    public void stop() {
        // finish() only marks the activities; reap() runs their pause, stop and destroy and
        // removes their windows.
        for (ActivityController<? extends Activity> c : stack) {
            c.get().finish();
        }
        reap();
        ShadowLooper.idleMainLooper();
    }

    /** The foreground screen as text, with the requests the stand-in answered since the last dump. */
    public String screen() {
        StringBuilder s = new StringBuilder();
        Activity top = foreground();
        s.append("activity: ").append(top == null ? "(none: the app has closed)" : name(top)).append('\n');
        // Notes are printed once and then cleared.
        for (String note : notes) {
            s.append("host: ").append(note).append('\n');
        }
        notes.clear();
        View root = keyWindow();
        View focused = root == null ? null : root.findFocus();
        if (focused != null) {
            s.append("focus: ").append(describe(focused)).append('\n');
        }
        for (View w : windows()) {
            // Duplicate texts in a window print once, in the order first seen.
            Set<String> texts = new LinkedHashSet<>();
            collectTexts(w, texts);
            s.append(label(w)).append(": ");
            int n = 0;
            for (String t : texts) {
                // With 75 texts, 60 are printed followed by " ... (15 more)".
                if (n++ == TEXTS_PER_WINDOW) {
                    s.append(" ... (").append(texts.size() - TEXTS_PER_WINDOW).append(" more)");
                    break;
                }
                s.append(n > 1 ? " | " : "").append(t);
            }
            s.append('\n');
        }
        // Only the latest toast is printed, even if several were shown since the last dump.
        if (ShadowToast.shownToastCount() > shownToasts) {
            shownToasts = ShadowToast.shownToastCount();
            String toast = ShadowToast.getTextOfLatestToast();
            if (toast == null && ShadowToast.getLatestToast().getView() != null) { // a toast with a view of its own
                toast = texts(ShadowToast.getLatestToast().getView());
            }
            s.append("toast: ").append(toast).append('\n');
        }
        List<String> requests = server.requests();
        s.append("requests: ").append(requests.size() - shownRequests).append('\n');
        // The start index is capped at the list size, so subList stays in range.
        for (String r : requests.subList(Math.min(shownRequests, requests.size()), requests.size())) {
            s.append("  ").append(clip(r, 240)).append('\n');
        }
        shownRequests = requests.size();
        return s.toString();
    }

    /**
     * Each pass does host work, and any change or new request resets the quiet timer. After
     * QUIET_MS of real quiet, the fake clock moves in STEP_MS slices. The method returns once
     * fakeMs is used up, or in non-exact mode once the looper has nothing scheduled.
     */
    private void run(long fakeMs, boolean exact) {
        long start = System.currentTimeMillis();
        long quietFrom = start;
        long done = 0;
        int seen = server.requests().size();
        while (System.currentTimeMillis() - start < REAL_CAP_MS) {
            ShadowLooper.idleMainLooper();
            for (View w : windows()) {
                computeScrolls(w);
            }
            // Non-short-circuit | runs all three on every pass, even when an earlier one already
            // found a change.
            boolean changed = startActivities() | reap() | prepareVideos();
            int n = server.requests().size();
            long now = System.currentTimeMillis();
            if (changed || n != seen) {
                seen = n;
                quietFrom = now;
            } else if (now - quietFrom < QUIET_MS) {
                sleep(20);
            } else if (done >= fakeMs
                    || !exact && ShadowLooper.shadowMainLooper().getNextScheduledTaskTime().isZero()) {
                return;
            } else {
                // Steps do not reset quietFrom, so a quiet app advances one slice about every 20
                // ms of real time. settleMs 10000 takes 20 slices.
                long step = Math.min(STEP_MS, fakeMs - done);
                ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(step));
                done += step;
                sleep(20);
            }
        }
        // Reached only when the real-time cap ends the loop.
        notes.add("still busy after " + REAL_CAP_MS / 1000 + " s of real time");
    }

    /** What a drawn frame does for scrolling views (a ViewPager's page change): moves them on with the clock. */
    private static void computeScrolls(View v) {
        // No frames are drawn here, so every view's computeScroll runs on each pass to let
        // scrollers and page changes progress.
        v.computeScroll();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                computeScrolls(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** Creates the activities the app started (startActivity only records the Intent under Robolectric). */
    private boolean startActivities() {
        ShadowApplication shadowApp = shadowOf(app);
        boolean changed = false;
        ShadowActivity.IntentForResult next;
        // Pops each recorded start in order. Also taking it off the plain queue keeps the two
        // queues in step, so a start is handled only once.
        while ((next = shadowApp.getNextStartedActivityForResult()) != null) {
            shadowApp.getNextStartedActivity();
            open(next);
            changed = true;
        }
        return changed;
    }

    @SuppressWarnings("unchecked")
    private void open(ShadowActivity.IntentForResult launch) {
        Intent intent = launch.intent;
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        // An explicit component wins; otherwise the package manager's match is used.
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : target != null ? target.activityInfo.name : null;
        Class<? extends Activity> type;
        try {
            // A null name becomes the string "null", which fails to load and is noted like any
            // class outside the app. The class is not initialised here.
            type = (Class<? extends Activity>) Class.forName(String.valueOf(name), false, app.getClassLoader());
        } catch (ClassNotFoundException e) {
            notes.add("not started (not an activity of this app): " + intent);
            return;
        }
        int flags = intent.getFlags();
        // Clear-task finishes every activity in the stack; reap() removes them on the next pass.
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> c : stack) {
                c.get().finish();
            }
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            // Clear-top finds the topmost activity of the same class and finishes everything above
            // it. With single-top it receives the intent and no new activity is made; otherwise it
            // is finished and replaced.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().getClass() == type) {
                    for (int j = i + 1; j < stack.size(); j++) {
                        stack.get(j).get().finish();
                    }
                    if ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                        stack.get(i).newIntent(intent);
                        return;
                    }
                    stack.get(i).get().finish();
                    break;
                }
            }
        }
        // Same order as the device: the old activity pauses, the new one is created and resumed,
        // and then the old one is stopped and hidden.
        ActivityController<? extends Activity> below = resumed;
        if (below != null) {
            below.pause();
        }
        // setup() takes the new activity through create, start, resume and visible.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
        stack.add(c);
        launches.put(c.get(), launch);
        resumed = c;
        if (below != null) {
            hide(below);
        }
    }

    /** Ends the activities that finished; the one below a finished top is resumed and gets its result. */
    private boolean reap() {
        List<ActivityController<? extends Activity>> done = new ArrayList<>();
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().isFinishing()) {
                done.add(c);
            }
        }
        if (done.isEmpty()) {
            return false;
        }
        stack.removeAll(done);
        for (ActivityController<? extends Activity> c : done) {
            if (c == resumed) {
                c.pause();
                ActivityController<? extends Activity> top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
                ShadowActivity.IntentForResult launch = launches.get(c.get());
                if (top != null && launch != null && launch.requestCode >= 0) {
                    ShadowActivity finished = shadowOf(c.get());
                    // The launch intent lets the receiving activity match the result to its
                    // request.
                    shadowOf(top.get()).receiveResult(launch.intent, finished.getResultCode(), finished.getResultIntent());
                }
                resumed = null;
                hide(c);
            }
            c.destroy();
            // Without removal, the destroyed activity's window would stay in WindowManagerGlobal
            // and windows() could list it.
            View decor = c.get().getWindow().peekDecorView();
            if (decor != null && decor.isAttachedToWindow()) {
                c.get().getWindowManager().removeViewImmediate(decor);
            }
            launches.remove(c.get());
        }
        ActivityController<? extends Activity> top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (top != null && resumed == null) {
            // The top was stopped when it was covered, so it goes through restart and start before
            // resume.
            top.restart().resume();
            View decor = top.get().getWindow().peekDecorView();
            if (decor != null) {
                decor.setVisibility(View.VISIBLE);
            }
            resumed = top;
        }
        return true;
    }

    /** Stops an activity that another covers; like the device, hides its window. */
    private static void hide(ActivityController<? extends Activity> c) {
        c.stop();
        View decor = c.get().getWindow().peekDecorView();
        if (decor != null) {
            // INVISIBLE makes windows() and collectTexts skip the covered activity.
            decor.setVisibility(View.INVISIBLE);
        }
    }

    /** Plays what a VideoView was given from the stand-in: the device would prepare it and call back. */
    private boolean prepareVideos() {
        boolean changed = false;
        for (View w : windows()) {
            for (VideoView v : videoViews(w, new ArrayList<VideoView>())) {
                ShadowVideoView shadow = shadowOf(v);
                String url = shadow.getVideoURIString() != null ? shadow.getVideoURIString() : shadow.getVideoPath();
                // With a Uri, the Uri object itself is the identity compared in prepared;
                // otherwise the path string is.
                Object given = shadow.getVideoURIString() != null ? get(shadow, ShadowVideoView.class, "uri") : url;
                if (url == null || !isStandIn(url) || prepared.get(v) == given || shadow.getOnPreparedListener() == null) {
                    continue;
                }
                prepared.put(v, given);
                shadow.setDuration(MEDIA_MS);
                // The listener gets a new MediaPlayer that is not tied to the view.
                shadow.getOnPreparedListener().onPrepared(new MediaPlayer());
                changed = true;
            }
        }
        return changed;
    }

    private static List<VideoView> videoViews(View v, List<VideoView> out) {
        // Only shown VideoViews are collected, and groups that are not VISIBLE are not searched.
        if (v instanceof VideoView && v.isShown()) {
            out.add((VideoView) v);
        } else if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                videoViews(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The visible windows of the foreground, bottom to top: the activity's, its dialogs' and popups'. */
    @SuppressWarnings("unchecked")
    private List<View> windows() {
        Activity top = foreground();
        List<View> out = new ArrayList<>();
        // Copies WindowManagerGlobal's private view list, which is kept in the order windows were
        // added, so a window closing mid-loop cannot disturb the iteration.
        for (View v : new ArrayList<>((List<View>) get(WindowManagerGlobal.getInstance(), WindowManagerGlobal.class, "mViews"))) {
            Activity owner = activityOf(v.getContext());
            // Windows not owned by any activity are kept. Windows of activities other than the
            // foreground one are dropped.
            if (v.isAttachedToWindow() && v.getVisibility() == View.VISIBLE && (owner == null || owner == top)) {
                out.add(v);
            }
        }
        return out;
    }

    /** The top window that takes keys (a popup that isn't focusable leaves them to the window below). */
    private View keyWindow() {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            ViewGroup.LayoutParams p = windows.get(i).getLayoutParams();
            // A window whose params are not WindowManager params counts as focusable. Returns null
            // when no window takes keys.
            if (!(p instanceof WindowManager.LayoutParams)
                    || (((WindowManager.LayoutParams) p).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                return windows.get(i);
            }
        }
        return null;
    }

    /** What the device's view root does with an arrow key no view took: moves the focus. */
    private static void moveFocus(View root, int keyCode) {
        int direction;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP: direction = View.FOCUS_UP; break;
            case KeyEvent.KEYCODE_DPAD_DOWN: direction = View.FOCUS_DOWN; break;
            case KeyEvent.KEYCODE_DPAD_LEFT: direction = View.FOCUS_LEFT; break;
            case KeyEvent.KEYCODE_DPAD_RIGHT: direction = View.FOCUS_RIGHT; break;
            default: return;
        }
        View focused = root.findFocus();
        // With nothing focused, an arrow key only restores the default focus.
        if (focused == null) {
            root.restoreDefaultFocus();
            return;
        }
        View next = focused.focusSearch(direction);
        // Focus moves only when the search finds a different view.
        if (next != null && next != focused) {
            next.requestFocus(direction);
        }
    }

    private String label(View window) {
        for (ActivityController<? extends Activity> c : stack) {
            // Every activity in the stack is checked, not only the top one.
            if (c.get().getWindow().peekDecorView() == window) {
                return "activity " + name(c.get());
            }
        }
        if (window.getClass().getName().endsWith("$PopupDecorView")) {
            // A popup's decor view is an inner class, and its outer PopupWindow is read from the
            // field that holds it.
            PopupWindow popup = (PopupWindow) get(window, window.getClass(), "this$0");
            View content = popup.getContentView();
            return "popup " + name(popup) + (content == null ? "" : " (" + describe(content) + ")");
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.getWindow() != null && d.getWindow().peekDecorView() == window) {
                return "dialog " + name(d);
            }
        }
        return "window " + name(window);
    }

    private String describe(View v) {
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                // An id without an entry in the app's resources, such as a generated one, prints
                // in hex instead.
                id = "id/" + app.getResources().getResourceEntryName(v.getId()) + " ";
            } catch (Resources.NotFoundException e) {
                id = "#" + Integer.toHexString(v.getId()) + " ";
            }
        }
        String text = v instanceof TextView ? " \"" + clip(((TextView) v).getText(), 60) + "\"" : "";
        // a list item: its position and the first texts it shows
        if (v.getParent() instanceof android.support.v7.widget.RecyclerView) {
            String texts = texts(v);
            // The position comes from the parent RecyclerView's adapter.
            text += " [item " + ((android.support.v7.widget.RecyclerView) v.getParent()).getChildAdapterPosition(v)
                    + (texts.isEmpty() ? "" : ": " + texts) + "]";
        }
        return id + name(v) + text;
    }

    /** The texts a view shows, joined. */
    private static String texts(View v) {
        Set<String> texts = new LinkedHashSet<>();
        collectTexts(v, texts);
        return String.join(" | ", texts);
    }

    private static void collectTexts(View v, Set<String> out) {
        // GONE and INVISIBLE views are skipped along with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            String t = clip(tv.getText(), 60);
            // An empty EditText shows its hint in brackets instead.
            if (t.isEmpty() && v instanceof EditText && tv.getHint() != null) {
                t = "[" + clip(tv.getHint(), 60) + "]";
            }
            if (!t.isEmpty()) {
                out.add(t);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static boolean isStandIn(String url) {
        return url.startsWith(server.url() + "/");
    }

    private static Activity activityOf(Context c) {
        // Walks the wrapper chain down through theme wrappers until an Activity is found; returns
        // null for a plain Application context.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    private static String name(Object o) {
        String n = o.getClass().getName();
        // The class name after the last dot; a nested class keeps its outer name and the $.
        return n.substring(n.lastIndexOf('.') + 1);
    }

    private static String clip(CharSequence text, int max) {
        // Whitespace runs become one space before cutting; a 70-character text with max 60 becomes
        // 60 characters plus "…". Null gives "".
        String t = text == null ? "" : text.toString().replaceAll("\\s+", " ").trim();
        return t.length() > max ? t.substring(0, max) + "…" : t;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt flag is restored and the caller's loop carries on.
            Thread.currentThread().interrupt();
        }
    }

    private static Object get(Object target, Class<?> type, String field) {
        try {
            // Only fields declared on the given type itself are found, so the caller passes the
            // declaring class. Any failure becomes an IllegalStateException.
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Object target, String field, Object value) throws ReflectiveOperationException {
        // Looks up the field on the target's runtime class only, and lets reflection failures
        // propagate to beforeApplication.
        Field f = target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }
}
