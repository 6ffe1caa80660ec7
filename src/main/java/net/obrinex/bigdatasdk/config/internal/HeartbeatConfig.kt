/*
 * Mutable settings: a Long interval, a HeartbeatStrategy defaulting to ONLY_FOREGROUND, and a
 * nullable string map starting empty.
 */
package net.obrinex.bigdatasdk.config.internal

data class HeartbeatConfig(var interval: Long = 30000L,
                           var strategy: HeartbeatStrategy = HeartbeatStrategy.ONLY_FOREGROUND,
                           var extDataMap: MutableMap<String, String>? = mutableMapOf())
