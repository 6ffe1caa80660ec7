/*
 * Holds two mutable host base strings, debug and release, each preset.
 */
package net.obrinex.bigdatasdk.config.internal

data class HostConfig(var debugHost: String = "http://203.0.113.10:9797/",
                      var releaseHost: String = "http://api.analytics.example:8081/")
