/*
 * Shows a five-column TV grid of either collected or watched items, with a delete mode toggled
 * from a trash icon. The launch intent goes to the presenter, which loads a list and calls setView
 * back with the list and its type. setView rebinds the adapter and rewires D-pad focus between the
 * two tabs, the trash icon and the grid. Item key presses call back into confirmDelete or
 * goToDetail, and removeData runs after a presenter delete. Tab clicks, delete toggles and page
 * start and end are sent as analytics events through a single shared click model.
 */
package com.veldadex.kznktv.ui.personal.hisllect

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.support.v7.widget.GridLayoutManager
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldadex.kznktv.R
import com.veldadex.kznktv.basic.BaseLogicActivity
import com.veldadex.kznktv.database.DataBaseManage
import com.veldadex.kznktv.model.PersonalBean
import com.veldadex.kznktv.model.VideoHistoryInfo
import com.veldadex.kznktv.statistics.BigDataClickModel
import com.veldadex.kznktv.statistics.ReportBigDataUtils
import com.veldadex.kznktv.ui.videoplay.VideoInfoActivity
import com.veldadex.kznktv.utils.ImageUtils
import com.veldadex.kznktv.utils.SystemUtils
import android.support.v7.widget.RecyclerView
import android.widget.ImageView

/**
 * Acts as its own view for the presenter; the base class supplies mPresenter through setPresenter
 * and setView.
 */
class HisllectActivity : BaseLogicActivity<Hisllect.IHisllectPresenter, Hisllect.IHisllectView>(),
    Hisllect.IHisllectView {

    private var isCollec: Boolean = false
    var position: Int = 0
    private var hisllectType: HisllectType = HisllectType.Collect
    /**
     * Shared by every click handler: pageId is set once in onCreate, and each handler overwrites
     * eventId, eventType, targetType and clientTime before reporting.
     */
    private var bigDataClickModel: BigDataClickModel = BigDataClickModel()


    /**
     * Created when the activity is constructed, so its posted runnables run on the thread that
     * built the activity.
     */
    private val handler = Handler()
    private val rv_content by lazy { findViewById<RecyclerView>(R.id.rv_content) }
    private val img_delete_normal by lazy { findViewById<ImageView>(R.id.img_delete_normal) }
    private val tv_history by lazy { findViewById<TextView>(R.id.tv_history) }
    private val tv_collect by lazy { findViewById<TextView>(R.id.tv_collect) }
    private val iv_wifi by lazy { findViewById<View>(R.id.iv_wifi) }
    private val iv_history by lazy { findViewById<View>(R.id.iv_history) }
    private val iv_collect by lazy { findViewById<View>(R.id.iv_collect) }


    companion object INSTANCE {
        /**
         * Puts the chosen type's value under "type" in the intent that the presenter receives
         * through handleIntent.
         */
        fun startActivity(context: Context, isCollection: Boolean) {
            val intent = Intent(context, HisllectActivity::class.java)
            if (isCollection) {
                intent.putExtra("type", HisllectType.Collect.value)
            } else
                intent.putExtra("type", HisllectType.History.value)

            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_uni_collect_history)
        setContentFullScreen()

        bigDataClickModel.pageId = "HisllectActivity"
        bigDataClickModel.targetId = ""
        bigDataClickModel.targetName = ""

        // The adapter must be attached before handleIntent runs, because the presenter's result
        // arrives in setView, which writes to the adapter.
        initViews()
        showSystemTime()
        initData()

    }


    /**
     * A relaunch of an existing instance passes its new intent straight to the presenter, so the
     * list can switch type without a new activity.
     */
    override fun onNewIntent(intent: Intent) {
        mPresenter.handleIntent(intent)
    }

    private fun initData() {
        mPresenter.handleIntent(intent)
    }

    private fun initViews() {
        rv_content.adapter = adapter
        // The grid width of 5 must match the modulo 5 checks in MyAdapter's key listener.
        rv_content.layoutManager = GridLayoutManager(this, 5)
        adapter.bindToRecyclerView(rv_content)
        adapter.emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, rv_content, false)
        // Switching delete mode does not rebind items that are already shown, so each focus
        // listener reads the new mode the next time it runs.
        img_delete_normal.setOnClickListener { v ->
            adapter.toggleDeleteMode()
            deleteImgSelected(adapter.deleteMode)

            // The event names depend on the presenter's current type, not on the adapter's copy of
            // it.
            if (mPresenter.currentType == HisllectType.Collect) {
                bigDataClickModel.eventId = "collectionDelete"
                bigDataClickModel.eventType = "eventCollectionDelete"

            } else {
                bigDataClickModel.eventId = "recordDelete"
                bigDataClickModel.eventType = "eventRecordDelete"

            }
            bigDataClickModel.targetType = "confirm"
            bigDataClickModel.clientTime = System.currentTimeMillis().toInt()

            ReportBigDataUtils.onClickEvent(bigDataClickModel)

        }

        // Tab clicks set the tab colours right away; setView sets them again when the data
        // arrives.
        tv_history.setOnClickListener {
            tv_history.setTextColor(ContextCompat.getColor(this, R.color.red_fb4f64))
            tv_collect.setTextColor(ContextCompat.getColor(this, R.color.white))
            mPresenter.toggleType(HisllectType.History)
            mPresenter.fetchData()

            bigDataClickModel.eventId = "record"
            bigDataClickModel.eventType = "eventRecord"
            bigDataClickModel.targetType = "confirm"
            bigDataClickModel.clientTime = System.currentTimeMillis().toInt()

            ReportBigDataUtils.onClickEvent(bigDataClickModel)

        }

        tv_collect.setOnClickListener {
            tv_collect.setTextColor(ContextCompat.getColor(this, R.color.red_fb4f64))
            tv_history.setTextColor(ContextCompat.getColor(this, R.color.white))
            mPresenter.toggleType(HisllectType.Collect)
            mPresenter.fetchData()

            bigDataClickModel.eventId = "collection"
            bigDataClickModel.eventType = "eventCollection"
            bigDataClickModel.targetType = "confirm"
            bigDataClickModel.clientTime = System.currentTimeMillis().toInt()

            ReportBigDataUtils.onClickEvent(bigDataClickModel)
        }
    }

    override fun setPresenter(): Hisllect.IHisllectPresenter {
        return Hisllect.IHisllectPresenter(this)
    }

    override fun setView(): Hisllect.IHisllectView {
        return this
    }

    /**
     * Both the Collect colour branch and the else branch set the colours, so any non-Collect type
     * highlights the history tab.
     */
    override fun setView(data: List<PersonalBean>, type: HisllectType) {
        adapter.setNewData(data)
        Log.i("TAG", "当前的数值====" + type + "    size==" + data.size)

        if (type == HisllectType.Collect) {
            tv_collect.setTextColor(ContextCompat.getColor(this, R.color.red_fb4f64))
            tv_history.setTextColor(ContextCompat.getColor(this, R.color.white))
        } else {
            tv_collect.setTextColor(ContextCompat.getColor(this, R.color.white))
            tv_history.setTextColor(ContextCompat.getColor(this, R.color.red_fb4f64))
        }
        // The adapter reads hisllectType in convert to hide the played-time label for collections,
        // so it must match the list just set.
        adapter.hisllectType = type
        adapter.position = 1
        // With no items, right-focus chains from the collect tab to the history tab to the trash
        // icon. The down key (code 20, KEYCODE_DPAD_DOWN) on the top-bar views sends focus back to
        // a tab. Each listener returns false, so the key still gets its normal handling.
        if (data.size == 0) {  //没有数据的时候
            tv_collect.requestFocus()
            tv_collect.nextFocusRightId = R.id.tv_history
            tv_history.nextFocusRightId = R.id.img_delete_normal
            draweeView.setOnKeyListener { view, i, keyEvent ->
                if (i == 20) {
                    tv_collect.requestFocus();
                }
                false
            }
            img_delete_normal.setOnKeyListener { view, i, keyEvent ->
                if (i == 20) {
                    tv_history.requestFocus();
                }
                false
            }
            iv_wifi.setOnKeyListener { view, i, keyEvent ->
                if (i == 20) {
                    tv_history.requestFocus();
                }
                false
            }

        } else {
            tv_collect.nextFocusRightId = R.id.rv_content
            tv_history.nextFocusRightId = R.id.rv_content
            draweeView.setOnKeyListener { view, i, keyEvent ->
                false
            }
            img_delete_normal.setOnKeyListener { view, i, keyEvent ->
                false
            }
            iv_wifi.setOnKeyListener { view, i, keyEvent ->
                false
            }

            // The grid is focused after 200 ms, which gives the new data time to be laid out
            // before focus is requested.
            rv_content.postDelayed({
                rv_content.requestFocus()
            }, 200)

        }

    }

    /**
     * The row leaves the adapter at once; the focus rewiring below runs only when data equals 1,
     * after a 200 ms delay.
     */
    override fun removeData(index: Int, data: Int) {
        adapter.remove(index)
        if (data == 1) {
            handler.postDelayed(
                Runnable {

                    tv_history.requestFocus()
                    tv_collect.nextFocusRightId = R.id.tv_history
                    tv_history.nextFocusRightId = R.id.img_delete_normal
                    // From here, down from any top-bar view, and from either tab indicator, goes
                    // to the history tab.
                    draweeView.setOnKeyListener { view, i, keyEvent ->
                        if (i == 20) {
                            tv_history.requestFocus();
                        }
                        false
                    }
                    img_delete_normal.setOnKeyListener { view, i, keyEvent ->
                        if (i == 20) {
                            tv_history.requestFocus();

                        }
                        false
                    }

                    iv_history.setOnKeyListener { view, i, keyEvent ->
                        if (i == 20) {
                            tv_history.requestFocus();

                        }
                        false
                    }

                    iv_collect.setOnKeyListener { view, i, keyEvent ->
                        if (i == 20) {
                            tv_history.requestFocus();

                        }
                        false
                    }

                    iv_wifi.setOnKeyListener { view, i, keyEvent ->
                        if (i == 20) {
                            tv_history.requestFocus();

                        }
                        false
                    }

                }, 200
            )
        }

    }


    /**
     * In delete mode, back only leaves delete mode. The notifyDataSetChanged call rebinds the
     * items so their focus listeners use the normal look again. Outside delete mode, back closes
     * the activity.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && adapter.deleteMode) {//表示需要删除
            if (adapter.deleteMode) {
                adapter.toggleDeleteMode()
                deleteImgSelected(adapter.deleteMode)
                adapter.notifyDataSetChanged()
                return true
            }
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }

        return super.onKeyDown(keyCode, event)

    }


    /**
     * Binds each item and handles its keys and focus. deleteMode and toright are adapter-wide
     * flags that every bound item reads when an event arrives.
     */
    class MyAdapter(
        val iHisllectView: Hisllect.IHisllectView,
        var hisllectType: HisllectType,
        var position: Int
    ) : BaseQuickAdapter<PersonalBean, BaseViewHolder>(R.layout.item_record_item_v2) {

        var deleteMode = false

        /**
         * Set by a down press on a last-column item and cleared by any left press. While it is
         * set, right presses on every item are consumed.
         */
        var toright = false


        override fun convert(helper: BaseViewHolder, item: PersonalBean) {

            helper.setText(R.id.tv_movie_title, item.name) //剧集名称

            helper.setText(R.id.tv_movie_title2, item.video_new_index.toString())  //多集的标题

            helper.setText(R.id.tv_movie_title2_number, item.video_all_index.toString())


            // The image is loaded into the same view that the focus listener pads and gives a
            // background to.
            ImageUtils.loadImage(item.img_v, helper.getView(R.id.img), 3)

            // The played time is shown only for history; the branch below hides it for
            // collections.
            helper.setText(R.id.video_info, SystemUtils.castS2HMS(item.played_time_len))

            helper.setText(R.id.ur_name, item.name)


            helper.setText(R.id.cn_name, item.video_new_index.toString())  //多集的标题

            helper.setText(R.id.cn_name_all, item.video_all_index.toString())

            if (hisllectType == HisllectType.Collect) {
                helper.getView<TextView>(R.id.video_info).setVisibility(View.GONE)

            } else {
                helper.getView<TextView>(R.id.video_info).setVisibility(View.VISIBLE)

            }

            // The listener is re-set on each bind, so it always captures the current item and
            // holder.
            helper.itemView.setOnKeyListener { _, i, keyEvent ->

                if (keyEvent!!.action == KeyEvent.ACTION_UP) {

                    return@setOnKeyListener true

                }

                // Enter does not return early, so the method still reaches the final false after
                // the callback.
                if (i == KeyEvent.KEYCODE_DPAD_CENTER || i == KeyEvent.KEYCODE_ENTER) {

                    if (deleteMode)
                        // adapterPosition is read at press time, so the index stays correct after
                        // earlier rows are removed.
                        iHisllectView.confirmDelete(
                            item,
                            helper.adapterPosition
                        )  //确定删除的方法
                    else

                        iHisllectView.goToDetail(item)
                }

                if (i == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.action == KeyEvent.ACTION_DOWN) {

                    if (toright) {
                        return@setOnKeyListener true
                    }

                    // last column of the 5-wide grid: block moving right
                    if ((helper.adapterPosition + 1) % 5 == 0) {
                        return@setOnKeyListener true
                    }
                }

                if (i == KeyEvent.KEYCODE_DPAD_DOWN && keyEvent.action == KeyEvent.ACTION_DOWN) {
                    // Moving down from a last-column item arms toright, so right stays blocked on
                    // the item below even when that item is not in the last column.
                    if ((helper.adapterPosition + 1) % 5 == 0) {
                        toright = true
                    }
                }

                if (i == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.action == KeyEvent.ACTION_DOWN) {

                    toright = false
                }
                return@setOnKeyListener false


            }
            // In delete mode, focus only shows or hides the ll_delete overlay, with no padding on
            // the image. In normal mode, focus scales the frame to 1.1, adds the shadow behind the
            // 3-pixel padding, and swaps item_detail for ll_bottom; losing focus undoes each of
            // these.
            helper.itemView.setOnFocusChangeListener { view, b ->
                val item = helper.getView<FrameLayout>(R.id.item)
                val imgDetail = helper.getView<SimpleDraweeView>(R.id.img)
                if (deleteMode) {  //如果是删除模式
                    imgDetail.setPadding(0, 0, 0, 0)


                    if (b) {
                        helper.getView<RelativeLayout>(R.id.ll_delete).visibility = View.VISIBLE


                    } else if (!b)
                        helper.getView<RelativeLayout>(R.id.ll_delete).visibility = View.GONE
                } else { //如果不是删除模式
                    imgDetail.setPadding(3, 3, 3, 3)
                    if (b) {
                        scaleUp(item, 1.1f, 1.1f)
                        imgDetail.setBackgroundResource(R.drawable.shadow_record_backgroud)
                        helper.getView<LinearLayout>(R.id.item_detail).visibility =
                            View.GONE
                        helper.getView<LinearLayout>(R.id.ll_bottom).visibility =
                            View.VISIBLE
                    } else if (!b) {
                        scaleUp(item, 1.0f, 1.0f)
                        imgDetail.background = null
                        helper.getView<LinearLayout>(R.id.item_detail).visibility =
                            View.VISIBLE
                        helper.getView<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
                    }
                }

            }

        }

        /**
         * 放大
         */
        private fun scaleUp(view: View, scaleX: Float, scaleY: Float) {
            // The scale values are absolute targets, so 1.0 restores the normal size whatever the
            // current scale is.
            ViewCompat.animate(view).setDuration(200).scaleX(scaleX)
                .scaleY(scaleY).start()
        }

        /**
         * 切换删除模式
         */
        fun toggleDeleteMode() {
            // This only flips the flag. Callers update the trash icon, and onKeyDown also rebinds
            // the items.
            deleteMode = !deleteMode
        }
    }

    /**
     * Writes a VideoHistoryInfo with fixed field values for this item's video_id to the local
     * database. Any exception is ignored, so the presenter's delete runs whether or not the
     * database write worked.
     */
    override fun confirmDelete(personalBean: PersonalBean, position: Int) {
        try {
            var dataBaseManage: DataBaseManage = DataBaseManage(this)
            var historyInfo =
                VideoHistoryInfo(personalBean.video_id, "", "", "0", "1", 0)
            dataBaseManage.updateVideoHistoryInfo(historyInfo)

        } catch (e: Exception) {
        }

        mPresenter.delete(personalBean, position)
    }

    /**
     * Passes the item's video id, media asset id and category to the detail screen under the keys
     * it reads.
     */
    override fun goToDetail(personalBean: PersonalBean) {
        var intent = Intent(this, VideoInfoActivity::class.java)
        intent.putExtra("videoId", personalBean.video_id)
        intent.putExtra("mediaAssetsId", personalBean.media_assets_id)
        intent.putExtra("categoryId", personalBean.category)
        startActivity(intent)
    }

    /**
     * Switches the presenter to history and asks for data. Focus goes to the tab now, and setView
     * may move it again when the data comes back.
     */
    override fun requestFocusOnHistory() {
        mPresenter.toggleType(HisllectType.History)
        mPresenter.fetchData()
        tv_history.requestFocus()

    }

    override fun requestFocusOnCollection() {
        mPresenter.toggleType(HisllectType.Collect)
        mPresenter.fetchData()


        tv_collect.requestFocus()
    }

    /**
     * Shows the trash icon while in delete mode and the normal icon otherwise, to match the
     * adapter flag passed in.
     */
    fun deleteImgSelected(b: Boolean) {
        if (b) {
            img_delete_normal.setImageResource(R.drawable.college_trash)

        } else {
            img_delete_normal.setImageResource(R.drawable.img_normal_style)

        }
    }


    override fun onResume() {
        super.onResume()

        // This start call pairs with onPageEnd in onPause, under the same page name with an empty
        // parameter map.
        ReportBigDataUtils.onPageStart("HisllectActivity", HashMap())
    }


    override fun onPause() {
        super.onPause()

        ReportBigDataUtils.onPageEnd("HisllectActivity", HashMap())

    }

    /**
     * Built when the activity is constructed, after the fields above it, so it starts with Collect
     * and 0. setView later overwrites its hisllectType and position.
     */
    val adapter = MyAdapter(this, hisllectType, position)

}
