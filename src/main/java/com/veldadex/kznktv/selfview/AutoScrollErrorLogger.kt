/*
 * Prints the stack trace of each Throwable it receives as an RxJava error consumer.
 */
package com.veldadex.kznktv.selfview

import io.reactivex.functions.Consumer

internal object AutoScrollErrorLogger : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
