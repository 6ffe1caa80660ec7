/*
 * Uploads a heartbeat on a repeating timer and turns that timer on or off according to the
 * configured strategy. init must run first, because it creates the handler, the self-reposting
 * runnable and the process observer that the other members use. Each tick packs common data, the
 * current page id and the extra config values into a protobuf, Base64-encodes it and posts it.
 * changeHeartbeatConfig swaps the config and applies the new strategy.
 */
package net.obrinex.bigdatasdk.manager

import android.os.Handler
import android.util.Base64
import net.obrinex.bigdatasdk.common.DataType
import net.obrinex.bigdatasdk.config.BigDataConfig
import net.obrinex.bigdatasdk.config.internal.HeartbeatConfig
import net.obrinex.bigdatasdk.config.internal.HeartbeatStrategy
import net.obrinex.bigdatasdk.http.HttpHelper
import net.obrinex.bigdatasdk.proto.ProbeSdk
import net.obrinex.bigdatasdk.util.LogHelper
import net.obrinex.bigdatasdk.util.ProcessObserver
import net.obrinex.bigdatasdk.util.logTag
import net.obrinex.bigdatasdk.util.toJsonString

/**
 * 心跳相关
 */
object HeartbeatManager {
    private lateinit var processObserver: ProcessObserver
    /**
     * Read on every tick, so each upload reports whichever page id was set most recently.
     */
    var currentPageId = ""
    private lateinit var heartbeatConfig: HeartbeatConfig
    private lateinit var heartbeatRunnable: Runnable
    private lateinit var heartbeatHandler: Handler

    fun init(config: BigDataConfig) {
        heartbeatConfig = config.heartbeatConfig
        // A Handler with no arguments binds to the calling thread's Looper, so init must be called
        // on a thread that has one, and every tick runs there.
        heartbeatHandler = Handler()
        heartbeatRunnable = Runnable {
            uploadHeartbeatData()
            // The runnable reposts itself after each upload, which keeps the loop going; the next
            // tick is timed from when this run finishes.
            heartbeatHandler.postDelayed(heartbeatRunnable, heartbeatConfig.interval)
        }
        processObserver = ProcessObserver()
        // 心跳上报相关
        doHeartbeatByStrategy()
    }

    private fun doHeartbeatByStrategy() {
        // Clears hooks left by the previous strategy, so switching strategies does not leave old
        // start/stop callbacks active.
        processObserver.unObserveProcessLifecycle()
        when (heartbeatConfig.strategy) {
            HeartbeatStrategy.FOREVER -> {
                startHeartbeat()
            }
            HeartbeatStrategy.ONLY_FOREGROUND -> {
                processObserver.observeProcessLifecycle({ startHeartbeat() }, { stopHeartbeat() })
            }
            HeartbeatStrategy.ONLY_BACKGROUND -> {
                // Uses the same two callbacks as ONLY_FOREGROUND, but in swapped order.
                processObserver.observeProcessLifecycle({ stopHeartbeat() }, { startHeartbeat() })
            }
            HeartbeatStrategy.NEVER -> {
                stopHeartbeat()
            }
        }
        LogHelper.i(logTag, "心跳上报策略:${heartbeatConfig.strategy.name}")
    }

    internal fun uploadHeartbeatData() {
        val commonData = CommonDataManager.commonData
        val heartSequenceBuilder = ProbeSdk.PBHeartSequence
            .newBuilder()
            .setCommonInfo(commonData)
            .setClientTime(System.currentTimeMillis())
            .setPageId(currentPageId)
            .putAllDataMap(heartbeatConfig.extDataMap?.mapValues { it.value ?: "" } ?: mutableMapOf())
        val heartSequence = heartSequenceBuilder.build()
        val base64Data = Base64.encode(heartSequence.toByteArray(), Base64.DEFAULT).toString(Charsets.UTF_8)
        LogHelper.i(logTag, "上报的心跳数据:\n${heartSequence.toJsonString()}")
        HttpHelper.postData(DataType.HEARTBEAT, base64Data, onSuccess = {
            LogHelper.d(logTag, "心跳上报成功")
        }, onFailure = {
            LogHelper.d(logTag, "心跳上报失败:${it?.message}")
        })
    }

    internal fun startHeartbeat() {
        // Removing any pending run first means a repeated start restarts the loop with an
        // immediate upload instead of running a second loop.
        heartbeatHandler.removeCallbacks(heartbeatRunnable)
        heartbeatHandler.post(heartbeatRunnable)
        LogHelper.d(logTag, "开始上报心跳")
    }

    internal fun stopHeartbeat() {
        heartbeatHandler.removeCallbacks(heartbeatRunnable)
        LogHelper.d(logTag, "停止上报心跳")
    }

    fun changeHeartbeatConfig(heartbeatConfig: HeartbeatConfig) {
        this.heartbeatConfig = heartbeatConfig
        doHeartbeatByStrategy()
    }

    fun getCurrentHeartbeatStrategy() = heartbeatConfig.strategy

}
