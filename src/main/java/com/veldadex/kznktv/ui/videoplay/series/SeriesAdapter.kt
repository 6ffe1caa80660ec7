/*
 * Shows a series' episodes six at a time, cut from a full list kept in originalData.
 * setOriginalData resets the page and loads the first one. changePage steps between pages. scroll
 * rotates the shown page one slot at a time. convert paints the row at getMiddle with a red
 * background, and gives the episode whose indexNumber equals selected red text elsewhere.
 */
package com.veldadex.kznktv.ui.videoplay.series

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldadex.kznktv.R

class SeriesAdapter : BaseQuickAdapter<SeriesAdapter.ISeriesDataProvider, BaseViewHolder>(R.layout.item_series) {
    /**
     * The full list; pages are sliced from it, and scroll only rearranges the adapter's own data.
     */
    private var originalData = emptyList<ISeriesDataProvider>()
    val PER_PAGE_COUNT = 6 // 每页 6 条
    /**
     * A 1-based page; setOriginalData sets 0 so the following changePage(true) lands on page 1.
     */
    var page = 1

    /**
     * Compared with indexNumber rather than a row position, so the mark follows the episode while
     * rows rotate.
     */
    var selected = -1 // 记录当前已选决的剧集

    fun setOriginalData(data: List<ISeriesDataProvider>, currentIndex: Int) {
        originalData = data
        page = 0
        selected = currentIndex
        changePage(true)
    }

    override fun convert(helper: BaseViewHolder, item: ISeriesDataProvider) {
        val position = helper.adapterPosition
        if (position == getMiddle()) {
            helper.itemView.setBackgroundResource(R.drawable.round_bg_red_fa526b_radius_15)
        } else {
            helper.itemView.setBackgroundResource(R.drawable.bg_transparent)
        }

        // The middle row already has a red background, so a selected episode keeps white text
        // there.
        if (item.indexNumber == selected && position != getMiddle()) {
            helper.getView<TextView>(R.id.tv_series).setTextColor(mContext.resources.getColor(R.color.red_fb4f64))
        } else {
            helper.getView<TextView>(R.id.tv_series).setTextColor(Color.WHITE)
        }

        helper.setText(R.id.tv_series, item.indexNumber.toString())
    }

    /**
     * For size 6 this gives 3, for size 5 it gives 4 / 2 = 2, and -1 when empty so no row matches.
     */
    fun getMiddle(): Int {
        if (data.size == 0) {
            // 空数据
            return -1
        }

        // 中间位置， size 或走 size - 1
        val size = if (data.size % 2 == 0) data.size else data.size - 1
        return size / 2
    }

    fun changePage(next: Boolean) {
        if (next) {
            if (page + 1 > getMaxPage()) {
                // 到末尾了
                return
            }
            page += 1
        } else {
            if (page-1 < 1) {
                // 到头了
                return
            }
            page -= 1
        }
        // Page 3 of 14 items gives from 12, and to is 18 clipped to 14, so the last page shows
        // two.
        val from = (page - 1) * PER_PAGE_COUNT
        var to = page * PER_PAGE_COUNT
        if (to > originalData.size) {
            to = originalData.size
        }
        var newData = originalData.subList(from, to)
        var temp = emptyList<ISeriesDataProvider>()
        for (item in newData) {
            temp = temp.plus(item)
        }
        super.setNewData(temp)
    }

    fun scroll(up: Boolean) {
        // 左右移动
        if (data.isNullOrEmpty()) {
            return
        }
        // Rotates the current page: up turns [1,2,3,4,5,6] into [6,1,2,3,4,5], and down turns it
        // into [2,3,4,5,6,1].
        if (up) {
            // 向上移动，相当于移除了尾部一个元素，在前面增加了一个元素
            val last = data.last()
            // 去除最后一个元素
            val newData = data.subList(0, data.size - 1)
            // 为新数据在首部增加一个元素
            newData.add(0, last)
            super.setNewData(newData)
        } else {
            // 向下移动，相当于移除了头一个元素，在后面增加了一个元素
            val first = data.first()
            // 去除第一个元素
            val newData = data.subList(1, data.size)
            // 为新数据插入一个元素
            newData.add(first)
            super.setNewData(newData)
        }
    }

    /**
     * Rounds the page count up: 12 items give 2, 13 give 3, and none gives 0.
     */
    private fun getMaxPage(): Int {
        if (originalData.size % PER_PAGE_COUNT == 0) {
            return originalData.size / PER_PAGE_COUNT
        } else {
            return originalData.size / PER_PAGE_COUNT + 1
        }
    }

    interface ISeriesDataProvider {
        val originalData: Any

        val indexNumber: Int
    }

    interface IOnSerialSelectedListener {
        fun onSelected(index: ISeriesDataProvider)
    }
}
