/*
 * Mutable data class of five string settings, all empty by default except device type, "phone".
 */
package net.obrinex.bigdatasdk.config.internal

data class AppConfig(var appKey: String = "",
                     var appVersion: String = "",
                     var appChannel: String = "",
                     var appLanguage: String = "",
                     var appDeviceType: String = "phone")
