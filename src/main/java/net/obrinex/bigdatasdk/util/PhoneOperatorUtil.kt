/*
 * Maps the SIM's operator code from TelephonyManager.simOperator to a Chinese carrier name.
 * Missing, empty or unlisted codes return unknown.
 */
package net.obrinex.bigdatasdk.util

import android.content.Context
import android.telephony.TelephonyManager

/**
 * 手机运营商相关工具类
 */
object PhoneOperatorUtil {

    /**
     * 获取手机运营商的名字
     */
    fun getPhoneOperatorName(context: Context) = with(context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager) {
        // Example: 46001 yields 中国联通, while a code in no branch, such as 46011, falls to unknown.
        when (simOperator) {
            null -> "unknown"
            "" -> "unknown"
            in arrayListOf("46000", "46002", "46007") -> "中国移动"
            "46001" -> "中国联通"
            "46003" -> "中国电信"
            else -> "unknown"
        }
    }
}
