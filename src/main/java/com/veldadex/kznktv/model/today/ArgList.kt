/*
 * Holds one video's listing details, mostly as text; only all_index and new_index can be
 * reassigned after construction, and new_index and is_show_new_index are integers.
 */
package com.veldadex.kznktv.model.today

data class ArgList (
    var all_index: String,
    val collect_count: String,
    val copyright_begin_date: String,
    val copyright_date: String,
    val douban_score: String,
    val is_show_new_index: Int,
    val kind: String,
    var new_index: Int,
    val new_index_release_time: String,
    val online_time: String,
    val play_count_v2: String,
    val point: String,
    val time_len: String,
    val user_score: String,
    val video_id: String,
    val video_type: String,
    val view_type: String
)
