/*
 * Bridges the whole app process's lifecycle to two callbacks. observeProcessLifecycle stores them
 * and adds one annotated observer to ProcessLifecycleOwner's lifecycle. That observer runs the
 * foreground callback on ON_START and the background callback on ON_STOP.
 * unObserveProcessLifecycle clears both and removes the observer.
 */
package net.obrinex.bigdatasdk.util

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.arch.lifecycle.ProcessLifecycleOwner

/**
 * 方便获取当前整个app进程的生命周期状态
 */
class ProcessObserver {

    private var onForeground: (() -> Unit)? = null
    private var onBackground: (() -> Unit)? = null

    private val processLifecycle by lazy { ProcessLifecycleOwner.get().lifecycle }

    private val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onForeground() {
            onForeground?.invoke()
            // The qualified this takes the tag from ProcessObserver, because plain this is the
            // anonymous object, whose class has no simple name.
            LogHelper.d(this@ProcessObserver.logTag, "进程切换到前台")
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onBackground() {
            onBackground?.invoke()
            LogHelper.d(this@ProcessObserver.logTag, "进程切换到后台")
        }
    }

    /**
     * @param onForeground 应用切换到前台后要执行的操作
     * @param onBackground 应用切换到后台后要执行的操作
     */
    fun observeProcessLifecycle(onForeground: () -> Unit, onBackground: () -> Unit) {
        this.onForeground = onForeground
        this.onBackground = onBackground
        // An added observer receives the events up to the lifecycle's current state, so observing
        // while the app is already started fires onForeground at once.
        processLifecycle.addObserver(lifecycleObserver)
    }

    fun unObserveProcessLifecycle() {
        onForeground = null
        onBackground = null
        processLifecycle.removeObserver(lifecycleObserver)
    }
}
