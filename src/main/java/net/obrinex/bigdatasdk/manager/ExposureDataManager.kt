/*
 * Collects exposure timings in memory, turns them into protobuf records and reports them over
 * HTTP, keeping a Base64 copy in a local database until the post succeeds. init must run first: it
 * sets the threshold, clears the map, opens the DAO and re-sends stored data. Each start/end pair
 * is matched by a hash of the five identifying strings, and uploadExposureData drains one page's
 * qualifying entries into a single sequence.
 */
package net.obrinex.bigdatasdk.manager

import android.content.Context
import android.util.Base64
import kotlin.text.Charsets
import net.obrinex.bigdatasdk.common.BigData
import net.obrinex.bigdatasdk.common.DataType
import net.obrinex.bigdatasdk.config.BigDataConfig
import net.obrinex.bigdatasdk.db.BigDataDbDao
import net.obrinex.bigdatasdk.http.HttpHelper
import net.obrinex.bigdatasdk.proto.ProbeSdk
import net.obrinex.bigdatasdk.util.LogHelper
import net.obrinex.bigdatasdk.util.logTag
import net.obrinex.bigdatasdk.util.toJsonString

/**
 * Singleton, so the map, threshold and DAO are shared by every caller.
 */
object ExposureDataManager {

    /**
     * Milliseconds; used until init replaces it from the config.
     */
    private var exposureThreshold = 2000L

    // 存放内存中的曝光数据集合
    private var exposureDataMap = mutableMapOf<String, ExposureData>()

    // 数据库dao
    private var dbDao: BigDataDbDao? = null

    /**
     * 曝光管理初始化
     * 配置曝光阈值
     */
    fun init(context: Context, config: BigDataConfig) {
        exposureThreshold = config.exposureConfig.exposureThreshold
        // Discards any unreported in-memory exposures from before this init.
        exposureDataMap = mutableMapOf()

        // 初始化数据库查询dao
        dbDao = BigDataDbDao(context, DataType.EXPOSURE)

        // 上报本地曝光数据
        uploadDbExposureData()
    }

    /**
     * 开始曝光
     */
    fun onExposureStart(
        pageId: String,
        eventId: String,
        targetId: String,
        targetName: String,
        targetType: String,
        extDataMap: MutableMap<String, String>
    ) {
        // 用于产生key值
        val keyValue = pageId + eventId + targetId + targetName + targetType

        // 缓存曝光数据key值
        val key = keyValue.hashCode().toString()

        // 获取曝光数据，若重复 追加value
        val exposureData = exposureDataMap[key]?.apply {
            // A repeated start merges the new extras and restarts the timer, but keeps the time
            // and count already accumulated.
            this.extDataMap.putAll(extDataMap)

            startTime = System.currentTimeMillis()
        } ?: ExposureData(pageId, eventId, targetId, targetName, targetType, 0L, 0L, extDataMap.map {
            it.key to (it.value ?: "")
        }.toMap().toMutableMap(), System.currentTimeMillis(), 0L)

        exposureDataMap[key] = exposureData
    }

    /**
     * 结束曝光
     */
    fun onExposureEnd(
        pageId: String,
        eventId: String,
        targetId: String,
        targetName: String,
        targetType: String,
        extDataMap: MutableMap<String, String>,
        currentExposureThreshold: Long? = null
    ) {
        // 用于产生key值
        val keyValue = pageId + eventId + targetId + targetName + targetType

        // 缓存曝光数据key值
        val key = keyValue.hashCode().toString()

        // 获取曝光数据
        val exposureData = exposureDataMap[key] ?: return

        val endTime = System.currentTimeMillis()

        // Measured from the latest start; e.g. start at 1000 and end at 2500 gives 1500.
        val exposureTime = endTime - exposureData.startTime

        // A per-call threshold overrides the configured one.
        val threshold = currentExposureThreshold ?: exposureThreshold

        // 视作无效曝光数据
        if (exposureTime < threshold) return

        exposureData.apply {
            this.extDataMap.putAll(extDataMap.map { it.key to (it.value ?: "") }.toMap())

            this.endTime = endTime

            // Adds to earlier durations, so one entry can sum several start/end cycles.
            this.exposureTime += exposureTime
            this.exposureCount += 1
        }

        exposureDataMap[key] = exposureData
    }

    /**
     * 上报指定页面曝光数据
     */
    fun uploadExposureData(pageId: String) {
        // 取出指定页面曝光数据，除去 并转为协议数据
        val exposureElementList = exposureDataMap
            .filter { it.value.pageId == pageId && it.value.exposureCount > 0 }
            .onEach {
                // filter returned a new map, so removing from the original here does not disturb
                // this iteration; entries with zero count stay behind.
                exposureDataMap.remove(it.key)
            }
            .map {
                ProbeSdk.PBSequenceData.newBuilder()
                    .setPageId(it.value.pageId)
                    .setEventId(it.value.eventId)
                    .setTargetId(it.value.targetId)
                    .setTargetName(it.value.targetName)
                    .setTargetType(it.value.targetType)
                    .setExposureTime(it.value.exposureTime)
                    .setExposureCount(it.value.exposureCount)
                    .putAllDataMap(it.value.extDataMap.map { entry -> entry.key to (entry.value ?: "") }.toMap())
                    .build()
            }

        // 无有效数据
        if (exposureElementList.isEmpty()) {
            LogHelper.d(logTag, "没有有效曝光数据上报")
            return
        }

        // 构建协议数据
        val commonData = CommonDataManager.commonData

        // All of the page's records share one copy of the common info.
        val sequence = ProbeSdk.PBExposureSequence.newBuilder()
            .setCommonInfo(commonData)
            .addAllDataList(exposureElementList)
            .build()

        LogHelper.i(logTag, "上报的曝光数据:\n${sequence.toJsonString()}")

        // 曝光协议数据转为字符串
        val bigData = BigData(System.currentTimeMillis().toString(), Base64.encode(sequence.toByteArray(), Base64.DEFAULT).toString(Charsets.UTF_8))

        // Stored before posting, so a failed post leaves the record to be re-sent by the next
        // init.
        dbDao?.addBigData(bigData)

        reportExposureData(bigData)
    }

    /**
     * 上报曝光数据
     */
    private fun reportExposureData(bigData: BigData) {
        // The single upload passes false here, while the batch resend passes true.
        HttpHelper.postData(DataType.EXPOSURE, bigData.data, false, {
            // 移除指定曝光数据
            dbDao?.removeBigData(bigData)

            LogHelper.d(logTag, "曝光数据上报成功")
        }, {
            LogHelper.d(logTag, "曝光数据上报失败:${it?.message}")
        })
    }

    /**
     * 上报本地缓存数据库的曝光数据
     */
    private fun uploadDbExposureData() {
        // 获取到本地缓存中的曝光数据
        val exposureDataList = dbDao?.queryBigDataList()

        if (exposureDataList.isNullOrEmpty()) return

        // Each stored row is decoded back into a sequence; a row that fails to parse makes
        // parseFrom throw.
        val sequenceList =
            exposureDataList.map { ProbeSdk.PBExposureSequence.parseFrom(Base64.decode(it.data, Base64.DEFAULT)) }

        // 构建协议数据
        val sequenceData = ProbeSdk.PBExposureSequenceList.newBuilder()
            .addAllDataList(sequenceList)
            .build()

        LogHelper.i(logTag, "上报的本地批量曝光数据:\n${sequenceData.toJsonString()}")

        // 曝光协议数据转为字符串
        val bigString = Base64.encode(sequenceData.toByteArray(), Base64.DEFAULT).toString(Charsets.UTF_8)

        // All stored sequences go out as one list in a single post.
        HttpHelper.postData(DataType.EXPOSURE, bigString, true, {
            // 移除指定曝光数据
            dbDao?.removeBigDataList(exposureDataList)

            LogHelper.d(logTag, "本地批量曝光数据上报成功")
        }, {
            LogHelper.d(logTag, "本地批量曝光数据上报失败:${it?.message}")
        })
    }
}
