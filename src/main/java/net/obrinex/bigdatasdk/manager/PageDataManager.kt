/*
 * Tracks each page visit in memory, keyed by page id, and reports the visit when the page ends.
 * onPageStart creates or refreshes a record with the entry time, and putPageExtDataMap and
 * onPageDataLoadCompleted amend an existing record. onPageEnd stamps the exit time, saves a Base64
 * copy through dbDao and posts it, deleting that copy on success. init must run first so dbDao
 * exists, and it also resends every stored record as one batch.
 */
package net.obrinex.bigdatasdk.manager

import android.content.Context
import android.util.Base64

import java.nio.charset.Charset

import net.obrinex.bigdatasdk.common.BigData
import net.obrinex.bigdatasdk.common.DataType
import net.obrinex.bigdatasdk.db.BigDataDbDao
import net.obrinex.bigdatasdk.http.HttpHelper
import net.obrinex.bigdatasdk.proto.ProbeSdk
import net.obrinex.bigdatasdk.util.LogHelper
import net.obrinex.bigdatasdk.util.logTag
import net.obrinex.bigdatasdk.util.toJsonString

/**
 * 页面流水事件管理类
 *
 */
object PageDataManager {

    private var dbDao: BigDataDbDao? = null
    /**
     * Protobuf messages are immutable, so every change rebuilds the message and puts it back under
     * the same page id.
     */
    private var pageDataMap = mutableMapOf<String, ProbeSdk.PBPageSequence>()

    fun init(context: Context) {
        // Re-running init drops any visits that were started but not yet ended.
        pageDataMap = mutableMapOf()
        // Created before uploadDbPageData, which reads from it.
        dbDao = BigDataDbDao(context, DataType.PAGE)
        uploadDbPageData()
    }

    /**
     * 记录页面进页面的扩展数据
     *
     * @param pageId 页面id
     * @param pageName 页面名称
     * @param pageType 页面类型
     * @param extDataMap 扩展数据，用于页面和页面之间传递数据
     */
    fun onPageStart(
        pageId: String,
        pageName: String,
        pageType: String,
        extDataMap: Map<String, String?>
    ) {
        val commonData = CommonDataManager.commonData
        // A record left from an earlier visit with the same id is reused, so its data map entries
        // carry over; new keys are added and matching keys are overwritten.
        val oldBuilder = pageDataMap[pageId]?.toBuilder() ?: ProbeSdk.PBPageSequence.newBuilder()
        val pageData = oldBuilder
            .setCommonInfo(commonData)
            .setPageId(pageId)
            .setPageName(pageName)
            .setPageType(pageType)
            .setInTime(System.currentTimeMillis())
            .setOutTime(0)
            .setGetDataTime(0)
            .putAllDataMap(extDataMap.map { it.key to (it.value ?: "") }.toMap())
            .build()
        pageDataMap[pageId] = pageData
    }

    /**
     * 记录页面出页面的扩展数据
     *
     * @param pageId 页面id
     * @param pageName 页面名称
     * @param pageType 页面类型
     * @param extDataMap 扩展数据，用于页面和页面之间传递数据
     */
    fun onPageEnd(
        pageId: String,
        pageName: String,
        pageType: String,
        extDataMap: Map<String, String?>,
    ) {
        val commonData = CommonDataManager.commonData
        val pageData = pageDataMap[pageId]
        // With no start record there is nothing to report, so the method returns without posting.
        if (pageData == null) {
            pageDataMap.remove(pageId)
            return
        }

        pageData
            .toBuilder()
            .setCommonInfo(commonData)
            .setPageId(pageId)
            .setPageName(pageName)
            .setPageType(pageType)
            .putAllDataMap(extDataMap.map { it.key to (it.value ?: "") }.toMap())
            .setOutTime(System.currentTimeMillis())
            .build().also {
                LogHelper.i(logTag, "上报的页面数据:\n${it.toJsonString()}")
                // The key is the current millis as a string, and the payload is the protobuf bytes
                // in Base64, the same form that uploadDbPageData decodes.
                val bigData = BigData(System.currentTimeMillis().toString(), String(Base64.encode(it.toByteArray(), Base64.DEFAULT), Charset.defaultCharset()))
                // Saved before posting, so a failed post leaves the row for the batch upload on
                // the next init.
                dbDao?.addBigData(bigData)
                reportPageData(bigData)
            }
    }

    /**
     * 上报页面数据
     *
     */
    private fun reportPageData(bigData: BigData) {
        // Only a successful post removes the row; on failure it stays stored.
        HttpHelper.postData(DataType.PAGE, bigData.data, isMulti = false, onSuccess = {
            dbDao?.removeBigData(bigData)
            LogHelper.d(logTag, "页面数据上报成功")
        }, onFailure = { err ->
            LogHelper.d(logTag, "页面数据上报失败:${err?.message}")
        })
    }

    /**
     * 上报本地页面数据
     *
     */
    private fun uploadDbPageData() {
        // Before init dbDao is null, so the query gives null and the method returns.
        val bigDataList = dbDao?.queryBigDataList()
        if (bigDataList.isNullOrEmpty()) {
            return
        }

        // Each stored row is decoded back into a PBPageSequence, and all of them are wrapped in
        // one list message.
        val bigDataPbList =
            bigDataList.map { ProbeSdk.PBPageSequence.parseFrom(Base64.decode(it.data, Base64.DEFAULT)) }
                .let { ProbeSdk.PBPageSequenceList.newBuilder().addAllDataList(it).build() }
                .also { LogHelper.i(logTag, "上报的本地批量页面数据:\n${it.toJsonString()}") }

        val dataStr = String(Base64.encode(bigDataPbList.toByteArray(), Base64.DEFAULT))
        // On success only the rows read above are removed, so rows added during the post stay
        // stored.
        HttpHelper.postData(DataType.PAGE, dataStr, isMulti = true, onSuccess = {
            dbDao?.removeBigDataList(bigDataList)
            LogHelper.d(logTag, "本地批量页面数据上报成功")
        }, onFailure = { err ->
            LogHelper.d(logTag, "本地批量页面数据上报失败:${err?.message}")
        })
    }

    /**
     * 记录页面耗时首页数据的扩展数据
     *
     * @param pageId 页面id
     * @param extDataMap 扩展数据，用于页面和页面之间传递数据
     */
    fun putPageExtDataMap(
        pageId: String,
        extDataMap: Map<String, String?>?,
    ) {
        // A null or empty map does nothing, and a page id with no record is skipped.
        if (extDataMap.isNullOrEmpty()) {
            return
        }

        pageDataMap[pageId]?.let {
            val dataMap = extDataMap.map { entry -> entry.key to (entry.value ?: "") }.toMap()
            pageDataMap[pageId] = it.toBuilder()
                .putAllDataMap(dataMap)
                .build()
        }
    }

    /**
     * 页面出页面的获取数据耗时
     *
     * @param pageId 页面id
     * @param loadPageDataCompletedTime 页面数据加载完成的时间
     */
    fun onPageDataLoadCompleted(
        pageId: String,
        loadPageDataCompletedTime: Long
    ) {
        pageDataMap[pageId]?.let {
            // 中途没有上报过数据，并且数据是在离开页面之前获取的数据，数据加载耗时才是准确的
            val getDataTime =
                if (it.outTime == 0L && loadPageDataCompletedTime > it.inTime) {
                    loadPageDataCompletedTime - it.inTime
                } else {
                    0L
                }
            pageDataMap[pageId] =
                it.toBuilder()
                    .setGetDataTime(getDataTime)
                    .build()
        }
    }

}
