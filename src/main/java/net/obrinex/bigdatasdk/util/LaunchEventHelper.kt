/*
 * Reports a custom launch event each time the app returns to the foreground after staying in the
 * background longer than the configured interval. A ProcessObserver is registered whose background
 * callback stores the time in lastEnterBackgroundTime. Its foreground callback compares the
 * elapsed time against that value and forwards the event through BigDataSDK.onCustomEvent.
 */
package net.obrinex.bigdatasdk.util

import net.obrinex.bigdatasdk.BigDataSDK
import net.obrinex.bigdatasdk.config.internal.LaunchEventConfig

/**
 * 启动类事件上报相关工具类
 */
object LaunchEventHelper {
    private var lastEnterBackgroundTime = 0L

    fun doAppLaunchReport(launchEventConfig: LaunchEventConfig) {
        // Registration only happens while the timestamp is still 0, so once the app has gone to
        // the background, later calls return without adding another observer.
        if (lastEnterBackgroundTime != 0L) {
            return
        }
        ProcessObserver().observeProcessLifecycle({
            // On the first ON_START the timestamp is 0, so the difference equals the current epoch
            // time and exceeds any normal interval. Example: background at 10000 ms, foreground at
            // 40000 ms, interval 20000 ms gives 30000 > 20000, which reports.
            val backgroundTime = System.currentTimeMillis() - lastEnterBackgroundTime
            if (backgroundTime > launchEventConfig.backgroundInterval) {
                LogHelper.d(logTag, "自定义启动事件上报")
                doReportCustomAppLaunchEvent(launchEventConfig.eventType, launchEventConfig.extDataMap)
            }
        }, {
            lastEnterBackgroundTime = System.currentTimeMillis()
        })
    }

    /**
     * 用于处理自定义的app启动事件 把启动事件等同于自定义事件上报
     *
     * 外面只是提供了一个配置类对象 让SDK的使用者配置:
     * 1.后台多久要重新启动事件的上报
     * 2.上报的事件的eventType
     * 3.上报事件要携带的extDataMap数据
     */
    private fun doReportCustomAppLaunchEvent(eventType: String, extDataMap: Map<String, String>?) =
        BigDataSDK.onCustomEvent(eventType, extDataMap)
}
