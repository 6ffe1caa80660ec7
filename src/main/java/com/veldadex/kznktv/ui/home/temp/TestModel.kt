/*
 * Gives PosterTitleView fixed sample values through its data interface: a constant title,
 * secondary title and poster address, with an empty string as the original data.
 */
package com.veldadex.kznktv.ui.home.temp

import com.veldadex.kznktv.selfview.PosterTitleView

class TestModel : PosterTitleView.IPosterTitleViewData {
    override val videoNew: String
        get() = TODO("not implemented")
    override val videoAll: String
        get() = TODO("not implemented")
    override val title: String
        get() = "分享"
    override val titleUR: String
        get() = " weiyuayiuhojpkl"
    override val posterUrl: String
        get() = "https://tva1.sinaimg.cn/large/6f8a2832gy1g8ph7fs6cdj22yo1o0kju.jpg"
    override val originalData: Any
        get() = ""
}
