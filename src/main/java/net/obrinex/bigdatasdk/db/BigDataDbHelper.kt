/*
 * Defines the database name, the table and column names, and an SQLiteOpenHelper shared through a
 * singleton companion that the DAO uses to get its writable database. On first creation it builds
 * the same schema in each of the five data tables.
 */
package net.obrinex.bigdatasdk.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import net.obrinex.bigdatasdk.singleton.SingletonHolder

/**
 *    desc   : 增删改查数据库的helper类
 */
const val BIG_DATA_DB_NAME = "big_data_sdk"//数据库名称
/**
 * onUpgrade does nothing, so raising this version changes no existing table.
 */
const val BIG_DATA_DB_VERSION = 1//数据库版本
const val TABLE_NAME_ClICK_DATA = "click_data"//点击数据表
const val TABLE_NAME_PAGE_DATA = "page_data"//页面数据表
const val TABLE_NAME_EXPOSURE_DATA = "exposure_data"//曝光数据表
const val TABLE_NAME_ERROR_DATA = "error_data"//错误数据表
const val TABLE_NAME_CUSTOM_DATA = "custom_data"//自定义数据表
const val FIELD_TIME = "time"//时间字段
const val FIELD_DATA = "data"//数据字段

class BigDataDbHelper private constructor(context: Context) :
    SQLiteOpenHelper(context, BIG_DATA_DB_NAME, null, BIG_DATA_DB_VERSION, null) {
    companion object : SingletonHolder<BigDataDbHelper, Context>(::BigDataDbHelper)

    override fun onCreate(db: SQLiteDatabase?) {
        val tableNameArray = arrayOf(
            TABLE_NAME_ClICK_DATA,
            TABLE_NAME_PAGE_DATA,
            TABLE_NAME_EXPOSURE_DATA,
            TABLE_NAME_ERROR_DATA,
            TABLE_NAME_CUSTOM_DATA
        )
        for (i in tableNameArray.indices) {
            val tableName = tableNameArray[i]
            val createSql =
                "CREATE TABLE IF NOT EXISTS $tableName (_id INTEGER PRIMARY KEY AUTOINCREMENT,$FIELD_TIME TEXT,$FIELD_DATA TEXT)"
            db?.execSQL(createSql)
        }
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        //升级数据库操作
    }
}
