/*
 * Mutable settings: event type string, Long background interval and a nullable map starting empty.
 */
package net.obrinex.bigdatasdk.config.internal

data class LaunchEventConfig(var eventType: String = "app_launch",
                             var backgroundInterval: Long = 30000L,
                             var extDataMap: MutableMap<String, String>? = mutableMapOf())
