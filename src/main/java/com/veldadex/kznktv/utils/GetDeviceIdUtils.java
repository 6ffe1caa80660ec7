package com.veldadex.kznktv.utils;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

/**
 * Gets the network card address
 */

public class GetDeviceIdUtils {
    /**
     * Get MAC address
     *
     * @param wlanNetName regular expression for the network interface name, e.g. wlan0 or eth[0-9]+
     * @return MAC address of the matching interface with a "-TV" suffix, or an empty string
     */
    public static String getMacLevel9(String wlanNetName) {
        // This empty string is returned when no interface matches or the lookup throws.
        String AVB = "";
        try {
            // Interfaces are read through reflection, and any failure there is caught and logged,
            // ending in the empty result.
            Method MacClass = NetworkInterface.class.getMethod("getHardwareAddress");
            for (Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces(); interfaces.hasMoreElements(); ) {
                NetworkInterface netinterface = interfaces.nextElement();
                MacClass.invoke(netinterface);
                // Interfaces that report no hardware address, such as loopback, are skipped.
                byte[] bytesMac = (byte[]) MacClass.invoke(netinterface);
                if (bytesMac == null) {
                    continue;
                }
                // The name is lowercased before matching, so patterns must be written in lower
                // case.
                String netName = netinterface.getName().toLowerCase(Locale.CHINA);
                String MACAdress = MacString(bytesMac) + "-TV";

                // Only the first interface that matches the whole pattern is returned.
                if (netName.matches(wlanNetName)) {
                    return MACAdress;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AVB;
    }

    /**
     * Bytes become two-digit upper-case hex joined by dashes; for example bytes 0A and FF give
     * "0A-FF".
     */
    private static String MacString(byte[] bytesMac) {
        StringBuilder stringBuffer = new StringBuilder();
        for (int i = 0; i < bytesMac.length; i++) {
            if (stringBuffer.length() > 0) {
                stringBuffer.append("-");
            }
            //Converts bytes to hexadecimal, two digits
            stringBuffer.append(String.format("%02X", bytesMac[i]));
        }

        return stringBuffer.toString();
    }

}
