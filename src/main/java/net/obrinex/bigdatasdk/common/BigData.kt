package net.obrinex.bigdatasdk.common

/**
 * 描述: 大数据信息
 */
data class BigData(
        /**
         * 发送时间
         */
        var time: String = "0",

        /**
         * 具体数据
         */
        var data: String = "")
