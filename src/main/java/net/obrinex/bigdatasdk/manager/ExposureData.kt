package net.obrinex.bigdatasdk.manager

/**
 * 曝光数据
 */
data class ExposureData(
    /** 页面id */
    val pageId: String = "",  //pageId
    /** 事件id */
    val eventId: String = "", // 事件id
    /** 目标id */
    val targetId: String = "", // 目标id
    /** 目标数据名 */
    val targetName: String = "", // 目标数据名
    /** 目标数据类型 */
    val targetType: String = "", // 目标数据类型
    /** 曝光时间 */
    var exposureTime: Long = 0L, // 曝光时间
    /** 曝光间隔 */
    var exposureCount: Long = 0L, // 曝光间隔
    /** 扩展字段 */
    val extDataMap: MutableMap<String, String> = mutableMapOf(), // 扩展字段

    /** 通用字段 */
    var startTime: Long = 0L, // 开始曝光时间
    var endTime: Long = 0L, // 结束曝光时间
)
