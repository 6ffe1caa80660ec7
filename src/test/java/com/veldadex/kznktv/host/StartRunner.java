/*
 * Drives the app from a script given as a system property and records every screen it shows. start
 * launches the app, then hands each whitespace-separated token of -Dkeys to step, which performs
 * it and appends the screen dump. press turns a token into typed text, a verify code, a clock
 * advance or a key code through code. Every dump goes both to stdout and to start.txt next to the
 * resource APK. A crash is written with its stack trace before it is rethrown, so the file shows
 * how far the script got.
 */
package com.veldadex.kznktv.host;

import android.view.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;
import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * The start: launches the app as the launcher does, then presses the remote-control keys of -Dkeys, printing the
 * screen after the start and after each key to stdout and to start.txt in the build directory. Keys: UP DOWN LEFT
 * RIGHT OK BACK MENU, digits 0-9, WAIT or WAIT:ms (runs the clock, and up to 5 s of real time), TEXT:chars (types into the focused field),
 * SMS:phone (types the verify code the stand-in sent to that phone). -Dlatest=version makes the stand-in offer that
 * version as the latest.
 * Its name keeps it out of the default test run; it runs when named: mvn test -Dtest=StartRunner -Dkeys="...".
 */
@Config(qualifiers = "w960dp-h540dp-land") // a TV screen (1920x1080 at xhdpi)
public class StartRunner extends AppTestBase {

    @Test
    public void start() throws Throwable {
        File file = new File(buildDir(), "start.txt");
        // The file is overwritten on each run, and autoflush keeps already written screens in it
        // even when a step throws.
        try (PrintStream out = new PrintStream(new FileOutputStream(file), true, "UTF-8")) {
            // Set before the launch, so the app's first requests already see this version.
            if (System.getProperty("latest") != null) { // the version the stand-in offers as the latest
                host.server().setLatestVersion(System.getProperty("latest"));
            }
            step(out, "start", null);
            // A missing or blank -Dkeys splits into one empty token, which the isEmpty check
            // skips, so only the start screen is printed; for example " OK  DOWN " trims and
            // splits into OK and DOWN.
            for (String key : System.getProperty("keys", "").trim().split("\\s+")) {
                if (!key.isEmpty()) {
                    step(out, key, key);
                }
            }
            // Reached only when no step threw; on a failure the try-with-resources still closes
            // the file.
            host.stop();
        }
    }

    private void step(PrintStream out, String title, String key) throws Throwable {
        try {
            if (key == null) {
                host.launch();
            } else {
                press(key);
            }
            print(out, "== " + title + "\n" + host.screen());
        } catch (Throwable e) {
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            print(out, "== " + title + ": the app crashed\n" + trace);
            throw e;
        }
    }

    private void press(String key) throws InterruptedException {
        if (key.startsWith("TEXT:")) {
            host.text(key.substring(5));
        } else if (key.startsWith("SMS:")) {
            // the user reads the verify code that the stand-in "sent" to that phone and types it
            host.text(host.server().lastVerifyCode(key.substring(4)));
        } else if (key.equals("WAIT") || key.startsWith("WAIT:")) {
            // A malformed number throws NumberFormatException, which step records as a crash;
            // WAIT:12000, for example, sleeps 5000 ms of real time but advances the clock by
            // 12000.
            long ms = key.equals("WAIT") ? 5000 : Long.parseLong(key.substring(5));
            Thread.sleep(Math.min(ms, 5000)); // the timers on the app's own threads run on the wall clock
            host.advance(ms);
        } else if (key.matches("[0-9]")) {
            // Digit key codes are consecutive from KEYCODE_0, so "7" gives KEYCODE_0 + 7, which is
            // KEYCODE_7.
            host.key(KeyEvent.KEYCODE_0 + key.charAt(0) - '0');
        } else {
            host.key(code(key));
        }
    }

    private static int code(String key) {
        // Token names are matched case-sensitively, so "ok" falls to the default branch and fails
        // the step.
        switch (key) {
            case "UP": return KeyEvent.KEYCODE_DPAD_UP;
            case "DOWN": return KeyEvent.KEYCODE_DPAD_DOWN;
            case "LEFT": return KeyEvent.KEYCODE_DPAD_LEFT;
            case "RIGHT": return KeyEvent.KEYCODE_DPAD_RIGHT;
            case "OK": return KeyEvent.KEYCODE_DPAD_CENTER;
            case "BACK": return KeyEvent.KEYCODE_BACK;
            case "MENU": return KeyEvent.KEYCODE_MENU;
            default: throw new IllegalArgumentException("unknown key " + key
                    + " (keys: UP DOWN LEFT RIGHT OK BACK MENU 0-9 WAIT WAIT:ms TEXT:chars SMS:phone)");
        }
    }

    private static void print(PrintStream file, String text) {
        // Flushing after each screen keeps the console in step with the file while other build
        // output is interleaved.
        System.out.print(text);
        System.out.flush();
        file.print(text);
    }

    /** The build directory: where test_config.properties puts the resource APK. */
    private static File buildDir() throws Exception {
        Properties p = new Properties();
        // If the properties resource is absent, getResourceAsStream returns null and load throws
        // NullPointerException.
        try (InputStream in = StartRunner.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            p.load(in);
        }
        // The parent directory of the APK path is used, so start.txt is written beside the APK.
        return new File(p.getProperty("android_resource_apk")).getParentFile();
    }
}
