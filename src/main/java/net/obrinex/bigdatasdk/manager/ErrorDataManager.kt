/*
 * Records error events the same way CustomDataManager records custom events, but each
 * PBErrorSequence also carries an error type, code and description, and storage goes through a DAO
 * scoped to DataType.ERROR. Every event is saved Base64-encoded and then posted on its own, and
 * the saved copy is dropped only when that post succeeds. init creates the DAO and sends all saved
 * records as one PBErrorSequenceList, so events whose post failed are retried on a later init.
 */
package net.obrinex.bigdatasdk.manager

import android.content.Context
import android.util.Base64
import net.obrinex.bigdatasdk.common.BigData
import net.obrinex.bigdatasdk.common.DataType
import net.obrinex.bigdatasdk.db.BigDataDbDao
import net.obrinex.bigdatasdk.http.HttpHelper
import net.obrinex.bigdatasdk.proto.ProbeSdk.PBErrorSequence
import net.obrinex.bigdatasdk.proto.ProbeSdk.PBErrorSequenceList
import net.obrinex.bigdatasdk.util.LogHelper
import net.obrinex.bigdatasdk.util.logTag
import net.obrinex.bigdatasdk.util.toJsonString

object ErrorDataManager {

    /**
     * Stays null until init, so an error reported earlier is posted but neither saved nor later
     * removed.
     */
    private var dbDao: BigDataDbDao? = null

    fun init(context: Context) {
        dbDao = BigDataDbDao(context, DataType.ERROR)
        uploadDbErrorData()
    }

    fun onErrorEvent(
        errorType: String,
        errorCode: String,
        errorDesc: String,
        extDataMap: Map<String, String?>
    ) {
        val commonData = CommonDataManager.commonData
        // null values are sent as empty strings
        val tempExtDataMap = extDataMap.map { it.key to (it.value ?: "") }.toMap()
        val customData = PBErrorSequence.newBuilder()
            .setCommonInfo(commonData)
            .setErrorType(errorType)
            .setErrorCode(errorCode)
            .setErrorDesc(errorDesc)
            .setClientTime(System.currentTimeMillis())
            .putAllDataMap(tempExtDataMap)
            .build()
        LogHelper.i(logTag, "上报的错误数据:\n${customData.toJsonString()}")

        val bigData = BigData(
            System.currentTimeMillis().toString(),
            String(Base64.encode(customData.toByteArray(), Base64.DEFAULT))
        )
        dbDao?.addBigData(bigData)

        // Posting comes after saving, so while the post is pending or after it fails, the event is
        // still among the stored records.
        reportErrorData(bigData)
    }

    private fun reportErrorData(bigData: BigData) {
        HttpHelper.postData(
            DataType.ERROR,
            bigData.data,
            false,
            {
                // 成功
                dbDao?.removeBigData(bigData)
                LogHelper.d(logTag, "错误数据上报成功")
            },
            {
                // 失败
                LogHelper.d(logTag, "错误数据上报失败:${it?.message}")
            }
        )
    }

    private fun uploadDbErrorData() {
        val dbBigDataList = dbDao?.queryBigDataList()
        // Returns without posting anything when init has not run or no records are stored.
        if (dbBigDataList.isNullOrEmpty()) {
            return
        }

        val pbErrorSequenceList = PBErrorSequenceList.newBuilder()
            .addAllDataList(dbBigDataList.map {
                // Stored strings are decoded back into messages so that the batch goes out as one
                // list message, not as separate Base64 strings.
                PBErrorSequence.parseFrom(Base64.decode(it.data, Base64.DEFAULT))
            })
            .build()
        LogHelper.i(logTag, "上报的本地批量错误数据:\n${pbErrorSequenceList.toJsonString()}")
        val base64Data = String(Base64.encode(pbErrorSequenceList.toByteArray(), Base64.DEFAULT))

        HttpHelper.postData(
            DataType.ERROR,
            base64Data,
            true,
            {
                // 成功
                dbDao?.removeBigDataList(dbBigDataList)
                LogHelper.d(logTag, "本地批量错误数据上报成功")
            },
            {
                // 失败
                LogHelper.d(logTag, "本地批量错误数据上报失败:${it?.message}")
            }
        )
    }
}
