/*
 * When SystemUtil.getNetworkType reports "WIFI" and WifiManager gives a non-zero address, that
 * address is returned. Otherwise the result is the first non-loopback IPv4 address over all
 * network interfaces, in enumeration order. Any exception gives "".
 */
package net.obrinex.bigdatasdk.util

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiManager
import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * The device's IP address for the common data; never null, "" when there is none.
 */
@SuppressLint("MissingPermission")
object IPUtil {

    fun getIpAddressWithNetType(context: Context): String {
        return try {
            if (SystemUtil.getNetworkType(context) == "WIFI") {
                val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                // A null connection info is treated like no address.
                val ip = wifiManager.connectionInfo?.ipAddress ?: 0
                if (ip != 0) {
                    return "${ip and 0xff}.${ip shr 8 and 0xff}.${ip shr 16 and 0xff}.${ip shr 24 and 0xff}"
                }
            }
            NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
                .flatMap { it.inetAddresses.toList() }
                .firstOrNull { !it.isLoopbackAddress && it is Inet4Address }
                ?.hostAddress ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
