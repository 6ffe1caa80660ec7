/*
 * Turns custom events into protobuf records, stores each one Base64-encoded through a DAO scoped
 * to DataType.CUSTOM, and posts it at once. The stored copy is removed only in the success
 * callback, so records whose post fails stay behind. init must run first: it creates the DAO and
 * sends all stored records in one batch. Before init, the safe calls on dbDao skip storing and
 * removing, but events are still posted.
 */
package net.obrinex.bigdatasdk.manager

import android.content.Context
import android.util.Base64
import net.obrinex.bigdatasdk.common.BigData
import net.obrinex.bigdatasdk.common.DataType
import net.obrinex.bigdatasdk.db.BigDataDbDao
import net.obrinex.bigdatasdk.http.HttpHelper
import net.obrinex.bigdatasdk.proto.ProbeSdk.PBCustomerSequence
import net.obrinex.bigdatasdk.proto.ProbeSdk.PBCustomerSequenceList
import net.obrinex.bigdatasdk.util.LogHelper
import net.obrinex.bigdatasdk.util.logTag
import net.obrinex.bigdatasdk.util.toJsonString

object CustomDataManager {

    /**
     * Null until init; every use goes through a safe call, so nothing is stored or removed before
     * then.
     */
    private var dbDao: BigDataDbDao? = null

    fun init(context: Context) {
        dbDao = BigDataDbDao(context, DataType.CUSTOM)
        // Runs on every init call, so records left by earlier failed posts are sent again once per
        // call.
        uploadDbCustomData()
    }

    fun onCustomEvent(eventType: String, extDataMap: Map<String, String?>) {
        val commonData = CommonDataManager.commonData
        // null values are sent as empty strings
        val tempExtDataMap = extDataMap.map { it.key to (it.value ?: "") }.toMap()
        val customData = PBCustomerSequence.newBuilder()
            .setCommonInfo(commonData)
            .setEventType(eventType)
            .setClientTime(System.currentTimeMillis())
            .putAllDataMap(tempExtDataMap)
            .build()
        LogHelper.i(logTag, "上报的自定义数据:\n${customData.toJsonString()}")

        // The same Base64 text is stored and posted, and the success callback passes this same
        // BigData back to removeBigData.
        val bigData = BigData(
            System.currentTimeMillis().toString(),
            String(Base64.encode(customData.toByteArray(), Base64.DEFAULT))
        )
        dbDao?.addBigData(bigData)

        reportCustomData(bigData)
    }

    private fun reportCustomData(bigData: BigData) {
        HttpHelper.postData(
            DataType.CUSTOM,
            bigData.data,
            false,
            {
                // 成功
                dbDao?.removeBigData(bigData)
                LogHelper.d(logTag, "自定义数据上报成功")
            },
            {
                // 失败
                LogHelper.d(logTag, "自定义数据上报失败:${it?.message}")
            }
        )
    }

    private fun uploadDbCustomData() {
        val dbBigDataList = dbDao?.queryBigDataList()
        if (dbBigDataList.isNullOrEmpty()) {
            return
        }

        val pbCustomSequenceList = PBCustomerSequenceList.newBuilder()
            .addAllDataList(dbBigDataList.map {
                // Each stored string is decoded back to a message so that all of them go out
                // inside one list message.
                PBCustomerSequence.parseFrom(Base64.decode(it.data, Base64.DEFAULT))
            })
            .build()
        LogHelper.i(
            logTag,
            "上报的本地批量自定义事件数据:\n${pbCustomSequenceList.toJsonString()}"
        )
        val base64Data = String(Base64.encode(pbCustomSequenceList.toByteArray(), Base64.DEFAULT))

        HttpHelper.postData(
            DataType.CUSTOM,
            base64Data,
            true,
            {
                // 成功
                dbDao?.removeBigDataList(dbBigDataList)
                LogHelper.d(logTag, "本地批量自定义事件数据上报成功")
            },
            {
                // 失败
                LogHelper.d(logTag, "本地批量自定义事件数据上报失败:${it?.message}")
            }
        )
    }
}
