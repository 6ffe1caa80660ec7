/*
 * Static helpers that read display metrics, connectivity and package info from a Context, plus
 * text formatting: URL encoding, parsing a date to a stamp, and seconds as clock time. None of
 * them keeps state.
 */
package com.veldadex.kznktv.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.veldadex.kznktv.config.HttpConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Screen, device, network and formatting helpers.
 */
public class SystemUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3 dp at
        // density 1.5 is 4.5 + 0.5 = 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean hasNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String urlEncode(String text) throws UnsupportedEncodingException {
        // Uses form encoding, so "a b&c" gives "a+b%26c".
        return URLEncoder.encode(text, "UTF-8");
    }

    /** The app's version name; HttpConfig.VERSION when the package declares none. */
    public static String getVersionName(Context context) {
        // The NameNotFoundException is swallowed, so a failed lookup also ends at the fallback
        // below.
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (name != null) {
                return name;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return HttpConfig.VERSION;
    }

    public static String getSystemVersionName() {
        return Build.VERSION.RELEASE;
    }

    /** "yyyy-MM-dd HH:mm:ss" to a millisecond timestamp text. */
    public static String dateToStamp(String date) throws ParseException {
        // The text is parsed in the device's default time zone, so the same text gives different
        // stamps in different zones. Text that does not match the pattern throws ParseException.
        return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date).getTime());
    }

    /** Seconds as HH:MM:SS within one day (whole days dropped). */
    public static String castS2HMS(int seconds) {
        // Example: 90061 % 86400 = 3661, which gives "01:01:01".
        return ms2HMS(seconds % (24 * 3600));
    }

    /** Seconds as HH:MM:SS, e.g. 125 gives "00:02:05". */
    public static String ms2HMS(int seconds) {
        // Hours are not capped, so 360000 gives "100:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
