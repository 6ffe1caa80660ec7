/*
 * Builds a protobuf message for each click, stores it locally as Base64 text and posts it at once,
 * deleting the stored row when that post succeeds. init must run first: it opens the store and
 * resends every stored row as one batched list, so clicks whose live post failed go out on a later
 * init. Before init, clicks are still posted but never stored.
 */
package net.obrinex.bigdatasdk.manager

import android.content.Context
import android.util.Base64

import net.obrinex.bigdatasdk.common.BigData
import net.obrinex.bigdatasdk.common.DataType
import net.obrinex.bigdatasdk.db.BigDataDbDao
import net.obrinex.bigdatasdk.http.HttpHelper
import net.obrinex.bigdatasdk.proto.ProbeSdk.PBClickSequence
import net.obrinex.bigdatasdk.proto.ProbeSdk.PBClickSequenceList
import net.obrinex.bigdatasdk.util.LogHelper
import net.obrinex.bigdatasdk.util.logTag
import net.obrinex.bigdatasdk.util.toJsonString

object ClickDataManager {
    /**
     * Stays null until init, and every use goes through ?., so storage steps before init are
     * skipped.
     */
    private var dbDao: BigDataDbDao? = null

    fun init(context: Context) {
        dbDao = BigDataDbDao(context, DataType.CLICK)
        uploadDbClickData()
    }

    fun onClickEvent(
        pageId: String,
        eventId: String,
        eventType: String,
        targetId: String,
        targetName: String,
        targetType: String,
        extDataMap: Map<String, String>
    ) {
        val commonData = CommonDataManager.commonData
        // extDataMap不支持null value
        val notNullMap = extDataMap.mapValues {
            it.value.orEmpty()
        }
        val clickSequence = PBClickSequence.newBuilder()
            .setCommonInfo(commonData)
            .setPageId(pageId)
            .setEventId(eventId)
            .setEventType(eventType)
            .setTargetId(targetId)
            .setTargetName(targetName)
            .setTargetType(targetType)
            .setClientTime(System.currentTimeMillis())
            .putAllDataMap(notNullMap)
            .build()
        LogHelper.i(logTag, "上报的点击数据:\n${clickSequence.toJsonString()}")
        // The data field holds Base64 of the message bytes, the same form uploadDbClickData
        // decodes; time comes from a second clock read, so it can differ slightly from clientTime.
        val bigData = BigData(
            time = System.currentTimeMillis().toString(),
            data = Base64.encode(clickSequence.toByteArray(), Base64.DEFAULT).toString(Charsets.UTF_8)
        )
        // Stored before posting, so a failed post leaves the row for the next batch upload.
        dbDao?.addBigData(bigData)
        reportClickData(bigData)
    }

    /**
     * 单个点击事件实时上报
     */
    private fun reportClickData(bigData: BigData) {
        HttpHelper.postData(DataType.CLICK, bigData.data, false, {
            // 数据上报成功则在本地删除
            dbDao?.removeBigData(bigData)
            LogHelper.d(logTag, "点击数据上报成功")
        }, {
            // A failure only logs, and the stored row stays.
            LogHelper.d(logTag, "点击数据上报失败:${it?.message}")
        })
    }

    /**
     * 批量上传本地点击事件
     */
    private fun uploadDbClickData() {
        val bigDataList = dbDao?.queryBigDataList()
        if (bigDataList == null || bigDataList.isEmpty()) {
            return
        }
        // Each stored row is turned back into a PBClickSequence so that all of them are sent as
        // one list.
        val dataMapList = bigDataList.map { bigData ->
            PBClickSequence.parseFrom(Base64.decode(bigData.data, Base64.DEFAULT))
        }
        val clickSequenceList = PBClickSequenceList.newBuilder().addAllDataList(dataMapList).build()
        LogHelper.i(logTag, "上报的本地批量点击数据:\n${clickSequenceList.toJsonString()}")
        val data = Base64.encode(clickSequenceList.toByteArray(), Base64.DEFAULT).toString(Charsets.UTF_8)
        HttpHelper.postData(DataType.CLICK, data, true, {
            // 数据上报成功则在本地删除
            dbDao?.removeBigDataList(bigDataList)
            LogHelper.d(logTag, "本地批量点击数据上报成功")
        }, {
            LogHelper.d(logTag, "本地批量点击数据上报失败:${it?.message}")
        })
    }
}
