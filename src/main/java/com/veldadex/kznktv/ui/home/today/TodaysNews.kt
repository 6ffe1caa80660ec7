/*
 * Defines the data and view contracts for today's update recommendations, and a presenter that
 * loads them through UserService, keeps the last list received and pushes it to its attached view.
 */
package com.veldadex.kznktv.ui.home.today

import android.content.Context
import android.util.Log

import com.veldadex.kznktv.api.Common
import com.veldadex.kznktv.api.UserService
import com.veldadex.kznktv.basic.BasePresenter
import com.veldadex.kznktv.basic.IView
import com.veldadex.kznktv.model.today.Video

/**
 *          需要的数据格式为
 *              1、个人设置的cn名字(可选)
 *              2、电影封面背景图片
 *              3、更新的文字
 *              4、名字部分
 *              5、简介文字部分
 *              6、提供更新集数、总集数的数据
 *
 */

class TodaysNews {
    interface ITodaysNewsData {
        val titleCN: String
        val posterUrl: String
        val updateCN: String
        val updateUR: String
        val originalData: Any
        val updateDescUR: String
        val titleUR: String
        val newIndex: String
        val allIndex: String
    }

    interface ITodaysNewsView :
        IView {
        fun setViews(datas: List<ITodaysNewsData>)
    }

    class TodaysNewsPresenter(private val ctx: Context) :
        BasePresenter<ITodaysNewsView>() {
        var data = emptyList<Video>()

        fun fetchData() {
            // Errors from the request or the mapping step reach the second lambda and are only
            // logged, leaving data and the view as they were.
            UserService.fetchTodayNewsRec(ctx).map(Common.mapRepCheckAndReturnRecILList<Video>())
                .subscribe({
                    data = it
                    view.setViews(data)
                }, {
                    Log.d("TodaysNewsPresenter", it.toString())
                })
        }

        fun getItemData(position: Int): Video {
            // A position at or past the end yields a new Video instead of throwing; e.g. with 3
            // items, position 3 returns Video().
            return if (data.size > position) {
                data.get(position)
            } else {
                Video()
            }
        }

    }
}
