/*
 * Public entry point of the analytics SDK, forwarding each call to a manager object. Most calls
 * are posted as tasks to one lazily created background HandlerThread, so they run one at a time in
 * the order they were posted. Calls made before init run before the managers are initialized,
 * because the queue is first in, first out. Every queued task is wrapped in tryCatch, so an
 * exception is logged and the thread keeps processing later tasks. Nullable arguments are mostly
 * replaced with empty strings or empty maps, while page and exposure calls are dropped when pageId
 * is null.
 */
package net.obrinex.bigdatasdk

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import net.obrinex.bigdatasdk.config.BigDataConfig
import net.obrinex.bigdatasdk.config.internal.HeartbeatConfig
import net.obrinex.bigdatasdk.config.internal.HeartbeatStrategy
import net.obrinex.bigdatasdk.http.HttpHelper
import net.obrinex.bigdatasdk.manager.ClickDataManager
import net.obrinex.bigdatasdk.manager.CommonDataManager
import net.obrinex.bigdatasdk.manager.CustomDataManager
import net.obrinex.bigdatasdk.manager.ErrorDataManager
import net.obrinex.bigdatasdk.manager.ExposureDataManager
import net.obrinex.bigdatasdk.manager.HeartbeatManager
import net.obrinex.bigdatasdk.manager.PageDataManager
import net.obrinex.bigdatasdk.util.LaunchEventHelper
import net.obrinex.bigdatasdk.util.LogHelper
import net.obrinex.bigdatasdk.util.currentProcessName
import net.obrinex.bigdatasdk.util.deviceid.GetDeviceIdV1
import net.obrinex.bigdatasdk.util.deviceid.GetDeviceIdV2
import net.obrinex.bigdatasdk.util.isMainProcess

/**
 * description : 大数据sdk入口
 */
object BigDataSDK {

    /**
     * 初始化大数据
     * @param context 上下文
     * @param config 大数据初始化配置
     */
    fun init(context: Context, config: BigDataConfig = BigDataConfig.DEFAULT) {
        //初始化工具类
        LogHelper.init(config.printLog)
        // In any process other than the main one, only the logger is configured and the managers
        // stay uninitialized. The other public methods do not check the process, so they still
        // queue work on the background thread.
        if (!context.isMainProcess()) {
            LogHelper.d(msg = "非主进程,不执行初始化操作,当前进程名是:${context.currentProcessName()}")
            return
        }
        //在独立的工作线程中初始化
        runOnWorkThread {
            // These steps run as a single queued task in this order, and the launch report is sent
            // only after every manager has been initialized. If one init throws, the rest of this
            // block is skipped and the error is logged, leaving the later managers uninitialized.
            HttpHelper.init(config)
            CommonDataManager.init(context, config)
            ClickDataManager.init(context)
            PageDataManager.init(context)
            ExposureDataManager.init(context, config)
            HeartbeatManager.init(config)
            ErrorDataManager.init(context)
            CustomDataManager.init(context)
            //上报应用启动事件
            LaunchEventHelper.doAppLaunchReport(config.launchEventConfig)
            LogHelper.d(msg = "BigDataSDK初始化成功")
        }
    }

    /**
     * Created on the first runOnWorkThread call and then reused, so all SDK work shares one looper
     * thread and runs serially.
     */
    private lateinit var workThreadHandler: Handler

    /**
     * The thread is started before its looper is read, because HandlerThread only prepares its
     * looper once it is running. The thread is never quit here, so it lives as long as the
     * process.
     */
    private fun initWorkThreadHandler() {
        val workThread = HandlerThread("big_data_work_thread")
        workThread.start()
        workThreadHandler = Handler(workThread.looper)
    }

    private fun runOnWorkThread(block: () -> Unit) {
        // The first caller creates the thread, and every later call reuses the same handler.
        if (!this::workThreadHandler.isInitialized) {
            initWorkThreadHandler()
        }
        // The block runs later on the work thread, not on the caller's thread, so callers get no
        // result and never see the block's exceptions.
        workThreadHandler.post {
            tryCatch { block() }
        }
    }

    /**
     * 添加公共额外附加数据
     */
    fun addCommonExtData(commonExData: Map<String, String>) {
        runOnWorkThread {
            CommonDataManager.addExtDataMap(commonExData)
        }
    }

    /**
     * 定位信息
     */
    fun setLocationInfo(
        country: String? = null,
        province: String? = null,
        city: String? = null,
        district: String? = null,
        address: String? = null,
        longitude: String? = null,
        latitude: String? = null
    ) {
        runOnWorkThread {
            // A field passed as null is sent as an empty string rather than skipped. For example,
            // setLocationInfo(city = "X") hands "" for country, province and the remaining fields.
            CommonDataManager.setLocationInfo(
                country ?: "",
                province ?: "",
                city ?: "",
                district ?: "",
                address ?: "",
                longitude ?: "",
                latitude ?: ""
            )
        }
    }

    /**
     * 设置用户信息
     * @param userId 用户id(用户唯一标识)
     * @param userType 用户类型
     * @param userRegisterTime 用户注册时间
     * @param userRegisterVersion 用户注册时版本
     * @param userLabels 标签
     */
    fun setUserInfo(
        userId: String? = "",
        userType: String? = "",
        userRegisterTime: String? = "",
        userRegisterVersion: String? = "",
        userLabels: List<String>? = arrayListOf()
    ) {
        runOnWorkThread {
            // An explicit null is mapped to the same empty values as the defaults, so
            // setUserInfo(userId = null) behaves like leaving userId out.
            CommonDataManager.setUserInfo(
                userId ?: "",
                userType ?: "",
                userRegisterTime ?: "",
                userRegisterVersion ?: "",
                userLabels ?: arrayListOf()
            )
        }
    }

    /**
     * 清除用户信息
     */
    fun clearUserInfo() {
        runOnWorkThread {
            CommonDataManager.clearUserInfo()
        }
    }

    /**
     * 添加用户标签
     */
    fun addUserLabels(vararg userLabels: String?) {
        runOnWorkThread {
            // Null labels are dropped; handling of duplicate labels is left to CommonDataManager.
            CommonDataManager.addUserLabels(*userLabels.filterNotNull().toTypedArray())
        }
    }

    /**
     * 移除用户标签
     */
    fun removeUserLabels(vararg userLabels: String?) {
        runOnWorkThread {
            // As with adding labels, null entries are removed first. If every label is null, an
            // empty array is passed on.
            CommonDataManager.removeUserLabels(*userLabels.filterNotNull().toTypedArray())
        }
    }


    /**
     * 点击事件埋点接口
     * @param pageId 页面id
     * @param eventId 事件id
     * @param eventType 事件类型
     * @param targetId 元素唯一标识
     * @param targetName 元素名称
     * @param targetType 元素类型
     * @param extDataMap 额外数据
     */
    fun onClickEvent(
        pageId: String? = null,
        eventId: String? = null,
        eventType: String? = null,
        targetId: String? = null,
        targetName: String? = null,
        targetType: String? = null,
        extDataMap: Map<String, String>? = null
    ) {
        runOnWorkThread {
            // Unlike page and exposure events, a click is forwarded even without a pageId, with
            // every missing value sent as an empty string or an empty map.
            ClickDataManager.onClickEvent(
                pageId ?: "",
                eventId ?: "",
                eventType ?: "",
                targetId ?: "",
                targetName ?: "",
                targetType ?: "",
                extDataMap ?: mutableMapOf()
            )
        }
    }


    /**
     * 页面开始埋点接口
     * @param pageId 页面id
     * @param pageName 页面名称
     * @param pageType 页面类型
     * @param extDataMap 额外信息
     */
    fun onPageStart(
        pageId: String? = null,
        pageName: String? = null,
        pageType: String? = null,
        extDataMap: Map<String, String>? = null
    ) {
        runOnWorkThread {
            // A null pageId makes the whole call a no-op, including the heartbeat page update.
            // Otherwise the heartbeat page is set before the page start is recorded.
            pageId?.let {
                HeartbeatManager.currentPageId = it
                PageDataManager.onPageStart(
                    it, pageName ?: "",
                    pageType ?: "", extDataMap ?: mutableMapOf()
                )
            }
        }
    }

    /**
     * 页面结束埋点接口
     * @param pageId 页面id
     * @param pageName 页面名称
     * @param pageType 页面类型
     * @param extDataMap 额外信息
     */
    fun onPageEnd(
        pageId: String? = null,
        pageName: String? = null,
        pageType: String? = null,
        extDataMap: Map<String, String>? = null
    ) {
        runOnWorkThread {
            // The heartbeat page is cleared even when pageId is null and whatever page is named.
            // For example, start A, start B, then end A leaves currentPageId as "" while B is
            // still open.
            HeartbeatManager.currentPageId = ""
            pageId?.let {
                PageDataManager.onPageEnd(
                    it,
                    pageName ?: "",
                    pageType ?: "",
                    extDataMap ?: mutableMapOf()
                )
            }
        }
    }

    /**
     * Page页面额外数据
     * @param pageId 页面id
     * @param extDataMap 额外数据
     */
    fun putPageExtDataMap(pageId: String, extDataMap: Map<String, String>?) {
        // pageId is non-null in this signature, and a null extDataMap is passed through unchanged
        // rather than being replaced with an empty map.
        runOnWorkThread {
            PageDataManager.putPageExtDataMap(pageId, extDataMap)
        }
    }

    /**
     * 页面数据加载完成回调
     * @param pageId 页面id
     * @param loadPageDataCompletedTime 页面数据加载完成时间戳
     */
    fun onPageDataLoadCompleted(pageId: String?, loadPageDataCompletedTime: Long) {
        runOnWorkThread {
            pageId?.let {
                // The smart-cast pageId is the same value as it, and loadPageDataCompletedTime is
                // forwarded exactly as given.
                PageDataManager.onPageDataLoadCompleted(pageId, loadPageDataCompletedTime)
            }
        }
    }


    /**
     * 曝光开始埋点接口
     * @param pageId 页面id
     * @param eventId 事件id
     * @param targetId 元素唯一标识
     * @param targetName 元素名称
     * @param targetType 元素类型
     * @param extDataMap 额外数据
     */
    fun onExposureStart(
        pageId: String? = null,
        eventId: String? = null,
        targetId: String? = null,
        targetName: String? = null,
        targetType: String? = null,
        extDataMap: Map<String, String>? = null
    ) {
        runOnWorkThread {
            pageId?.let {
                // toMutableMap builds a new map, so the manager gets its own mutable copy and
                // changes to it do not reach the caller's map.
                ExposureDataManager.onExposureStart(
                    it,
                    eventId ?: "",
                    targetId ?: "",
                    targetName ?: "",
                    targetType ?: "",
                    extDataMap?.toMutableMap() ?: mutableMapOf()
                )
            }
        }
    }


    /**
     * 曝光结束数据接口
     * @param pageId 页面id
     * @param eventId 事件id
     * @param targetId 元素唯一标识
     * @param targetName 元素名称
     * @param targetType 元素类型
     * @param extDataMap 额外数据
     * @param currentExposureThreshold 当前曝光阈值
     */
    fun onExposureEnd(
        pageId: String? = null,
        eventId: String? = null,
        targetId: String? = null,
        targetName: String? = null,
        targetType: String? = null,
        extDataMap: Map<String, String>? = null,
        currentExposureThreshold: Long? = null
    ) {
        runOnWorkThread {
            pageId?.let {
                // The threshold is forwarded as null when omitted, so any default for it is left
                // to ExposureDataManager.
                ExposureDataManager.onExposureEnd(
                    it,
                    eventId ?: "",
                    targetId ?: "",
                    targetName ?: "",
                    targetType ?: "",
                    extDataMap?.toMutableMap() ?: mutableMapOf(),
                    currentExposureThreshold
                )
            }
        }
    }

    /**
     * 上传曝光数据
     */
    fun uploadExposureData(pageId: String?) {
        runOnWorkThread {
            // A null pageId makes this a no-op.
            pageId?.let { ExposureDataManager.uploadExposureData(it) }
        }
    }


    /**
     * 错误事件上报
     * @param errorType 错误类型
     * @param errorCode 错误代码
     * @param errorDesc 错误描述
     * @param extDataMap 额外数据
     */
    fun onErrorEvent(
        errorType: String?,
        errorCode: String?,
        errorDesc: String?,
        extDataMap: Map<String, String>?
    ) {
        runOnWorkThread {
            // These parameters have no defaults, but null values still become empty strings or an
            // empty map before reaching the manager.
            ErrorDataManager.onErrorEvent(
                errorType ?: "",
                errorCode ?: "",
                errorDesc ?: "",
                extDataMap ?: mutableMapOf()
            )
        }
    }


    /**
     * 自定义事件上报
     */
    fun onCustomEvent(eventType: String? = null, extDataMap: Map<String, String>? = null) {
        runOnWorkThread {
            // An omitted eventType is sent as an empty string.
            CustomDataManager.onCustomEvent(eventType ?: "", extDataMap ?: mutableMapOf())
        }
    }


    /**
     * 切换心跳配置
     * @param heartbeatConfig 心跳配置
     */
    fun changeHeartbeatConfig(heartbeatConfig: HeartbeatConfig) {
        runOnWorkThread {
            // The switch is queued, so getCurrentHeartbeatStrategy called right after this may
            // still return the previous strategy.
            HeartbeatManager.changeHeartbeatConfig(heartbeatConfig)
        }
    }

    /**
     * 获取当前的心跳的策略
     */
    fun getCurrentHeartbeatStrategy(): HeartbeatStrategy? {
        // Runs synchronously on the caller's thread instead of being queued. It can therefore run
        // before init's queued task finishes, and it returns null if the lookup throws.
        return tryCatch { HeartbeatManager.getCurrentHeartbeatStrategy() }
    }

    /**
     * 获取sdk中的设备id 旧版
     */
    fun getDeviceId(context: Context): String {
        return tryCatch {
            // Runs on the caller's thread and uses the stored id only when it is non-empty. For
            // example, a stored id of "" falls back to GetDeviceIdV1. If anything throws, tryCatch
            // yields null, and toString turns that into the text "null".
            CommonDataManager.commonData.deviceId?.let {
                if (it.isEmpty()) GetDeviceIdV1.getDeviceId(context) else it
            } ?: GetDeviceIdV1.getDeviceId(context)
        }.toString()
    }

    /**
     * 获取sdk中的设备id 新版
     */
    fun getDeviceIdV2(context: Context): String {
        return tryCatch {
            // Same fallback as getDeviceId but with the V2 id: a null or empty deviceIdV2 is
            // replaced by GetDeviceIdV2.getDeviceId(context).
            CommonDataManager.commonData.deviceIdV2?.let {
                if (it.isEmpty()) GetDeviceIdV2.getDeviceId(context) else it
            } ?: GetDeviceIdV2.getDeviceId(context)
        }.toString()
    }

    /****************************************************内部方法****************************************************/

    internal fun <T> tryCatch(block: () -> T): T? {
        //try catch 防止外部因特殊原因导致异常,导致崩溃
        return try {
            // Only Exception subclasses are caught, so Errors such as OutOfMemoryError still
            // propagate.
            block()
        } catch (e: Exception) {
            LogHelper.e(msg = "执行出错:${e.message}")
            // Returning null on failure is why the return type is T?, and callers such as the
            // device-id getters must handle it.
            null
        }
    }
}
