/*
 * Stores and reads tracking records as time/data text pairs in the SQLite table tied to one data
 * type, using the writable database from the shared helper. Every public method is synchronized on
 * the instance, so calls through one DAO never overlap; removeBigDataList reenters removeBigData
 * under the same lock.
 */
package net.obrinex.bigdatasdk.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteFullException

import net.obrinex.bigdatasdk.common.BigData
import net.obrinex.bigdatasdk.common.DataType
import net.obrinex.bigdatasdk.common.DataType.*
import net.obrinex.bigdatasdk.util.LogHelper

/**
 *    desc   : 数据库增删改查
 */
class BigDataDbDao(context: Context, dataType: DataType) {
    private var database: SQLiteDatabase? = BigDataDbHelper.getInstance(context).writableDatabase
    /**
     * Null for HEARTBEAT or any type not mapped in getTableName, since the helper creates no table
     * for those.
     */
    private var table: String? = getTableName(dataType)

    @Synchronized
    fun addBigData(bigData: BigData) {
        runWithTrySQLiteFullException {
            database?.let {
                val values = ContentValues()
                values.put(FIELD_TIME, bigData.time)
                values.put(FIELD_DATA, bigData.data)
                // A full disk is only logged, so the record is dropped without an error reaching
                // the caller.
                it.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE)
            }
        }
    }

    @Synchronized
    fun removeBigData(bigData: BigData) {
        runWithTrySQLiteFullException {
            database?.let {
                // Deletes every row matching both time and data, so duplicate records are all
                // removed in one call.
                it.delete(
                    table,
                    "$FIELD_TIME=? and $FIELD_DATA=?",
                    arrayOf(bigData.time, bigData.data)
                )
            }
        }
    }

    @Synchronized
    fun queryBigDataList(): List<BigData> {
        val bigDataList = ArrayList<BigData>()
        val sql = "select * from $table"
        var cursor: Cursor? = null
        database?.let {
            cursor = it.rawQuery(sql, null)
        }
        // Empty list if there is no database or no rows.
        while (cursor?.moveToNext() == true) {
            val time = cursor!!.getString(cursor!!.getColumnIndex(FIELD_TIME))
            val data = cursor!!.getString(cursor!!.getColumnIndex(FIELD_DATA))
            val bigData = BigData(time, data)
            bigDataList.add(bigData)
        }
        cursor?.close()
        return bigDataList
    }

    @Synchronized
    fun removeBigDataList(bigDataList: List<BigData>) {
        bigDataList.forEach {
            removeBigData(it)
        }
    }

    private fun getTableName(dataType: DataType): String? {
        return when (dataType) {
            CLICK -> TABLE_NAME_ClICK_DATA
            PAGE -> TABLE_NAME_PAGE_DATA
            EXPOSURE -> TABLE_NAME_EXPOSURE_DATA
            ERROR -> TABLE_NAME_ERROR_DATA
            CUSTOM -> TABLE_NAME_CUSTOM_DATA
            else -> null
        }
    }

    /**
     * Only SQLiteFullException is caught and logged; any other exception from the block reaches
     * the caller.
     */
    private inline fun runWithTrySQLiteFullException(block: () -> Unit) {
        try {
            block()
        } catch (e: SQLiteFullException) {
            LogHelper.e(msg = "SD卡存储空间已满,无法写入")
        }
    }
}
