/*
 * Adapts a video record to the today-news list interface, mapping its name, summary, large image
 * and episode counters onto display properties; each getter reads current fields, so later
 * assignments show through.
 */
package com.veldadex.kznktv.model.today

import com.veldadex.kznktv.ui.home.today.TodaysNews

class Video : TodaysNews.ITodaysNewsData {
    /**
     * Placeholder with empty text and zero counters, except user_score "0", so counters read "0"
     * until data is assigned.
     */
    var arg_list: ArgList = ArgList("", "", "", "", "", 0, "", 0, "", "", "", "", "", "0", "", "", "")
    var cp_id: String = ""
    var id: String = ""
    var img_big: String = ""
    var img_v: String = ""
    var name: String = ""
    var type: String = ""
    var summary: String = ""

    override val titleUR: String get() {
        return name
    }

    override val titleCN: String get() {
        return ""
    }

    /**
     * Both update labels show new_index as text, so 12 gives "12".
     */
    override val updateCN: String get() {
        return arg_list.new_index.toString()
    }

    override val updateUR: String get() {
        return arg_list.new_index.toString()
    }

    override val updateDescUR: String get() {
        return summary
    }

    override val posterUrl: String get() {
        return img_big
    }

    override val allIndex: String get() {
        return arg_list.all_index.toString()
    }

    override val newIndex: String get() {
        return arg_list.new_index.toString()
    }

    override val originalData: Any get() {
        return this
    }

}
