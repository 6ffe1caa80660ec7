/*
 * Wraps android.util.Log behind one global switch: d, i and e print only after init(true), and
 * they default to the BigDataSDK tag.
 */
package net.obrinex.bigdatasdk.util

import android.util.Log

object LogHelper {

    /**
     * False until init is called, so nothing is logged before then.
     */
    private var printLog = false
    private const val defaultLogTag = "BigDataSDK"

    fun init(printLog: Boolean) {
        this.printLog = printLog
    }

    fun d(tag: String = defaultLogTag, msg: String) {
        if (printLog) Log.d(tag, msg)
    }

    fun i(tag: String = defaultLogTag, msg: String) {
        if (printLog) Log.i(tag, msg)
    }

    fun e(tag: String = defaultLogTag, msg: String) {
        if (printLog) Log.e(tag, msg)
    }
}
