/*
 * Shows today's update recommendations as a paged dialog driven by remote-control keys. show()
 * only starts a presenter fetch, and the AlertDialog appears from setViews once a non-empty list
 * arrives, with one adapter page per item. The pager's key listener handles back, left/right and
 * confirm. Left and right animate an arrow on the neighbouring page, found through arrowMap, which
 * the adapter fills as pages are built. Confirm reports a click through ReportBigDataUtils and
 * opens VideoInfoActivity for the current item, while the confirm button reports its own click and
 * closes the dialog.
 */
package com.veldadex.kznktv.ui.home.today

import android.content.Context
import android.content.Intent
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView

import com.facebook.drawee.view.SimpleDraweeView
import com.veldadex.kznktv.R
import com.veldadex.kznktv.selfview.DoubleTextView
import com.veldadex.kznktv.selfview.URTextView
import com.veldadex.kznktv.statistics.BigDataClickModel
import com.veldadex.kznktv.statistics.ReportBigDataUtils
import com.veldadex.kznktv.ui.videoplay.VideoInfoActivity
import com.veldadex.kznktv.utils.ImageUtils

import java.util.HashMap

/**
 * 今日更新推荐弹窗
 */
class TodaysUpdateDialog(ctx: Context) :
    TodaysNews.ITodaysNewsView {
    var rp: ViewPager
    /**
     * Created last in init, after the listeners that use it are registered; those listeners only
     * read it on user input, by which time it is set.
     */
    lateinit var ad: AlertDialog
    /**
     * Shared with the adapter. Keys are a page position followed by "left" or "right", e.g.
     * "2left", and each maps to that page's arrow ImageView.
     */
    private val arrowMap = HashMap<String, ImageView>()
    private var adapter = MyAdapter(
        emptyList(),
        ctx,
        arrowMap
    )
    private val presenter =
        TodaysNews.TodaysNewsPresenter(
            ctx
        )

    /**
     * One model object is reused for every report, and each handler overwrites all of its fields
     * before sending.
     */
    private var bigDataClickModel = BigDataClickModel()

    init {
        // Attaching this dialog lets the presenter's success callback reach setViews.
        presenter.attachView(this)
        val builder = AlertDialog.Builder(ctx, R.style.center_dialog)
        val view = LayoutInflater.from(ctx).inflate(R.layout.dialog_today_news, null, false)
        rp = view.findViewById(R.id.vp_content)
        view.findViewById<DoubleTextView>(R.id.tv_confirm).apply {
            setOnClickListener {
                bigDataClickModel.pageId = "TodaysUpdate"
                bigDataClickModel.eventId = "recommend"
                bigDataClickModel.eventType = "eventRecommendct"
                bigDataClickModel.targetId = ""
                bigDataClickModel.targetName = ""
                bigDataClickModel.targetType = "confirm"
                bigDataClickModel.clientTime = System.currentTimeMillis().toInt()
                ReportBigDataUtils.onClickEvent(bigDataClickModel)
                ad.dismiss()
            }
        }

        rp.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                // Every key-up is consumed, so only key-down events reach the cases below and each
                // press is handled once.
                if (event.action == KeyEvent.ACTION_UP) {
                    return true
                }
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        dismiss()
                        return true
                    }
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        val animation =
                            AnimationUtils.loadAnimation(
                                ctx,
                                R.anim.anim_scale_big_3_times
                            )
                        (arrowMap[(rp.currentItem - 1).toString() + "left"])?.startAnimation(
                            animation
                        )
                        // Returning false leaves the event unconsumed, so the pager's own key
                        // handling can still turn the page.
                        return false
                    }
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        val animation =
                            AnimationUtils.loadAnimation(
                                ctx,
                                R.anim.anim_scale_big_3_times
                            )
                        (arrowMap[(rp.currentItem + 1).toString() + "right"])?.startAnimation(
                            animation
                        )
                        return false
                    }
                    KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                        val itemData = presenter.getItemData(rp.currentItem)
                        // A press on an item with an empty id is consumed with no report and no
                        // navigation.
                        if (itemData.id.isEmpty()) {
                            return true
                        }

                        bigDataClickModel.pageId = "TodaysUpdate"
                        bigDataClickModel.eventId = "recommend"
                        bigDataClickModel.eventType = "eventRecommendct"
                        bigDataClickModel.targetId = itemData.id
                        bigDataClickModel.targetName = itemData.name
                        bigDataClickModel.targetType = "video"
                        bigDataClickModel.clientTime = System.currentTimeMillis().toInt()
                        ReportBigDataUtils.onClickEvent(bigDataClickModel)

                        // The dialog stays open behind the started activity; only the item id
                        // varies, and the media-asset and category extras are fixed.
                        ctx.startActivity(
                            Intent().setClass(
                                ctx,
                                VideoInfoActivity::class.java
                            ).putExtra("videoId", itemData.id).putExtra(
                                "mediaAssetsId",
                                "ott-jinrijingxuan"
                            ).putExtra("categoryId", "1000")
                        )
                        return true
                    }
                }
                // Other keys are left unconsumed for the pager's default handling.
                return false
            }

        })
        rp.adapter = adapter
        builder.setView(view)
        // Only builds the dialog; it is first shown from setViews.
        ad = builder.create()
    }

    fun show() {
        // Displays nothing itself; the dialog appears only if the fetch succeeds with at least one
        // item.
        presenter.fetchData()
    }

    fun dismiss() {
        // The check makes the call harmless when the dialog was never shown or is already closed.
        if (ad.isShowing) {
            ad.dismiss()
        }
    }

    override fun setViews(datas: List<TodaysNews.ITodaysNewsData>) {
        adapter.setData(datas)
        // An empty result still clears the adapter but keeps the dialog hidden.
        if (datas.isNotEmpty()) {
            ad.show()
        }
    }

    private class MyAdapter(
        var datas: List<TodaysNews.ITodaysNewsData>,
        val ctx: Context,
        val arrowMap: HashMap<String, ImageView>
    ) : PagerAdapter() {
        private val idPre = 9966
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // Pages are keyed by their own root view, which instantiateItem returns.
            return view == obj
        }

        override fun getCount(): Int {
            return datas.size
        }

        fun setData(datas: List<TodaysNews.ITodaysNewsData>) {
            this.datas = datas
            notifyDataSetChanged()
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = View.inflate(container.context, R.layout.item_today_news, null)
            val stv = view.findViewById<SimpleDraweeView>(R.id.iv_poster)
            val ivLeft = view.findViewById<ImageView>(R.id.iv_left)
            val ivRight = view.findViewById<ImageView>(R.id.iv_right)
            val tvInfo = view.findViewById<DoubleTextView>(R.id.tv_info)
            val tvUpdates = view.findViewById<DoubleTextView>(R.id.tv_updates)
            val tvDesc = view.findViewById<URTextView>(R.id.tv_desc)

            // A page re-created at the same position replaces these entries; destroyItem does not
            // remove them.
            arrowMap[position.toString() + "left"] = ivLeft
            arrowMap[position.toString() + "right"] = ivRight

            // On the last page the right arrow is hidden, and on the first page the left one. With
            // a single item, position 0 matches the first branch, so only the right arrow is set
            // to GONE.
            if (position == datas.size - 1) {
                ivRight.visibility = View.GONE
            } else if (position == 0) {
                ivLeft.visibility = View.GONE
            } else {
                ivRight.visibility = View.VISIBLE
                ivLeft.visibility = View.VISIBLE
            }

            // The two index strings are compared as text, e.g. "24" and "24" select the
            // end-of-update strings; otherwise the update templates are filled.
            if (datas[position].allIndex == datas[position].newIndex) {
                tvUpdates.setURText(
                    ctx.getString(R.string.index_update_end_ur)
                )
                tvUpdates.setCNText(
                    ctx.getString(R.string.index_update_end_cn)
                )
            } else {
                tvUpdates.setURText(
                    String.format(
                        ctx.getString(R.string.updates_template_ur),
                        datas[position].updateUR
                    )
                )
                // The CN line gets updateUR alone, or updateUR, a space and titleCN when titleCN
                // is non-empty, e.g. "12" and "X" fill the template with "12 X".
                if (datas[position].titleCN.isEmpty()) {
                    tvUpdates.setCNText(
                        String.format(
                            ctx.getString(R.string.updates_template_cn),
                            datas[position].updateUR
                        )
                    )
                } else {
                    tvUpdates.setCNText(
                        String.format(
                            ctx.getString(R.string.updates_template_cn),
                            datas[position].updateUR + " " + datas[position].titleCN
                        )
                    )
                }
            }
            tvInfo.setURText(datas[position].titleUR)
            tvInfo.setCnTextViewVisible(false)
            tvDesc.text = datas[position].updateDescUR

            ImageUtils.loadImage(datas[position].posterUrl, stv, 2)
            // The page must be added to the container before it is returned as its key, or the
            // pager has nothing to show for that position.
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // 页面视图未设置 id，直接移除对应的页面对象
            container.removeView(obj as View)
        }
    }

}
