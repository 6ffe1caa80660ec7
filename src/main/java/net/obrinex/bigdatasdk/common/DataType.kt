package net.obrinex.bigdatasdk.common

/**
 * 描述: 数据类型
 */
enum class DataType {

    /**
     * 点击事件
     */
    CLICK,

    /**
     * 页面事件
     */
    PAGE,

    /**
     * 曝光事件
     */
    EXPOSURE,

    /**
     * 自定义事件
     */
    CUSTOM,

    /**
     * 心跳事件
     */
    HEARTBEAT,

    /**
     * 错误事件
     */
    ERROR
}
