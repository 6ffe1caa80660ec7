/*
 * Mutable data class holding one Long threshold, 2000 unless set otherwise.
 */
package net.obrinex.bigdatasdk.config.internal

data class ExposureConfig(var exposureThreshold: Long = 2000L)
