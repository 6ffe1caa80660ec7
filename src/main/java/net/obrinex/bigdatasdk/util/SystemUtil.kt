/*
 * Reads device and app facts for reporting: network type, phone model, Android release and app
 * version name. getNetworkType returns WIFI for a Wi-Fi connection. For mobile data it maps the
 * numeric subtype to 2G, 3G or 4G, and otherwise falls back to the subtype's name. It returns an
 * empty string when no network is connected or the connection is of another type. Lookups that
 * fail inside getAppVersionName are turned into an empty string rather than thrown.
 */
package net.obrinex.bigdatasdk.util

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build

/**
 * Suppresses the lint check for the network-state permission, which activeNetworkInfo needs at
 * runtime.
 */
@SuppressLint("MissingPermission")
object SystemUtil {

    /**
     * 获取手机联网类型
     */
    fun getNetworkType(context: Context): String {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo

        // Comparing with true treats a null activeNetworkInfo as not connected.
        return if (activeNetworkInfo?.isConnected == true) {
            when (activeNetworkInfo.type) {
                ConnectivityManager.TYPE_WIFI -> "WIFI"

                ConnectivityManager.TYPE_MOBILE -> {
                    var networkTypeName = activeNetworkInfo.subtypeName

                    // Example: subtype 13 gives 4G. A subtype found in no list keeps subtypeName
                    // unless it equals TD-SCDMA, WCDMA or CDMA2000 ignoring case, which turns it
                    // into 3G.
                    when (activeNetworkInfo.subtype) {
                        in arrayListOf(1, 2, 4, 7, 11) -> networkTypeName = "2G"
                        in arrayListOf(3, 5, 6, 8, 9, 10, 12, 14, 15) -> networkTypeName = "3G"
                        13 -> networkTypeName = "4G"
                        else -> {
                            // 未识别的子类型按子类型名字判断是否为3G
                            arrayListOf("TD-SCDMA", "WCDMA", "CDMA2000").forEach {
                                if (it.equals(networkTypeName, true)) {
                                    networkTypeName = "3G"
                                }
                            }
                        }
                    }

                    networkTypeName
                }

                else -> ""
            }
        } else {
            ""
        }
    }

    /**
     * 获取手机的品牌名字
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun getPhoneBrand() = Build.MODEL.replace(" ", "_")

    /**
     * 获取手机的安卓版本号
     */
    fun getPhoneAndroidVersion(): String = Build.VERSION.RELEASE

    /**
     * 获取app版本号
     */
    fun getAppVersionName(context: Context): String {
        return try {
            // Flag 0 asks for no extra package details. A failed lookup or a null versionName both
            // end as an empty string.
            val pi = context.packageManager?.getPackageInfo(context.packageName, 0)
            pi?.versionName.orEmpty()
        } catch (e: Exception) {
            ""
        }
    }
}
