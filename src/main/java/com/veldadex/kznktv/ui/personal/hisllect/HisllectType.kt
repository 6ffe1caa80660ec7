/*
 * Names the two personal lists, each with the string matched against the intent type extra.
 */
package com.veldadex.kznktv.ui.personal.hisllect

enum class HisllectType(val value: String) {
    History("HISTORY"),
    Collect("COLLECT")
}
