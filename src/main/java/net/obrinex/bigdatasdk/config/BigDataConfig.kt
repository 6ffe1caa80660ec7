/*
 * Gathers every analytics SDK setting into one mutable data class. It has one config object per
 * section, a debug flag, a log flag and a nullable map of extra string fields. Every parameter has
 * a default, so BigDataConfig() alone is a complete configuration, and copy can swap single
 * sections.
 */
package net.obrinex.bigdatasdk.config

import net.obrinex.bigdatasdk.config.internal.AppConfig
import net.obrinex.bigdatasdk.config.internal.ExposureConfig
import net.obrinex.bigdatasdk.config.internal.HeartbeatConfig
import net.obrinex.bigdatasdk.config.internal.HostConfig
import net.obrinex.bigdatasdk.config.internal.LaunchEventConfig
import net.obrinex.bigdatasdk.config.internal.UserInfoConfig

/**
 * 描述: 大数据总配置
 */
data class BigDataConfig(

        /**
         * 是否是 Debug 模式
         */
        var isDebug: Boolean = false,


        /**
         * 应用配置
         */
        var appConfig: AppConfig = AppConfig(),

        /**
         * 大数据服务 Host 配置
         */
        var hostConfig: HostConfig = HostConfig(),

        /**
         * 曝光事件的配置
         */
        var exposureConfig: ExposureConfig = ExposureConfig(),

        /**
         * 心跳配置信息
         */
        var heartbeatConfig: HeartbeatConfig = HeartbeatConfig(),

        /**
         * 启动事件的配置
         */
        var launchEventConfig: LaunchEventConfig = LaunchEventConfig(),

        /**
         * 用户信息配置信息
         */
        var userInfoConfig: UserInfoConfig = UserInfoConfig(),

        /**
         * 每次上报固定携带上的字段
         */
        var commonExtDataMap: MutableMap<String, String>? = LinkedHashMap(),

        /**
         * 是否打印日志
         */
        var printLog: Boolean = true) {
    /**
     * DEFAULT is visible only inside this module and repeats the constructor defaults, so it
     * equals BigDataConfig(). It is one shared instance with var fields and a mutable map, so any
     * change to it is seen by every user of DEFAULT.
     */
    companion object {
        /**
         * 默认配置
         */
        internal val DEFAULT = BigDataConfig(isDebug = false,

                appConfig = AppConfig(),

                hostConfig = HostConfig(),

                exposureConfig = ExposureConfig(),

                heartbeatConfig = HeartbeatConfig(),

                launchEventConfig = LaunchEventConfig(),

                userInfoConfig = UserInfoConfig(),

                commonExtDataMap = LinkedHashMap(),

                printLog = true)
    }

}
