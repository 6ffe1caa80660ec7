/*
 * Builds a TV home-screen row with a large poster on the left, a vertical list of titles in the
 * middle and two fixed tiles on the right, and keeps them in step as focus moves with the remote.
 * setData splits the incoming list between the title list and the two tiles. Every change of the
 * shown title goes through the same steps: set focusNumber, repaint the rows in setForcus, then
 * load the poster and update the episode badge. The flags focusINlist and focusINBigImage are
 * written by the poster and row focus listeners, and setForcus reads them to choose between list
 * focus, the poster highlight, or the accent colour with the three-second auto-scroll running.
 * TitleAdapter reports row focus, edge key presses and clicks to listeners registered through
 * addRvFocusChangeListener, which also receive the bottom tile's events. setItemDataType has to be
 * called before the exposure callbacks set in setData fire, since they read itemDataType.
 */
package com.veldadex.kznktv.selfview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldadex.kznktv.R
import com.veldadex.kznktv.statistics.ReportBigDataUtils
import com.veldadex.kznktv.ui.home.MainActivity
import com.veldadex.kznktv.ui.home.clickevent.CustomOnClickListener
import com.veldadex.kznktv.ui.home.item.ItemDataType
import com.veldadex.kznktv.ui.home.item.ItemJsonUtils
import com.veldadex.kznktv.utils.ImageUtils
import com.veldadex.kznktv.utils.ShakeAnimatorUtils
import com.veldadex.kznktv.utils.SystemUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.json.JSONObject

/**
 * Horizontal LinearLayout that hosts one inflated layout; all three constructors run initViews, so
 * every child and listener exists before any setter is called.
 */
class PosterTitleView : LinearLayout {

    /**
     * Poster container; it takes focus whenever this view itself is focused, and its focus changes
     * flip focusINBigImage.
     */
    internal lateinit var vpPoster: RelativeLayout
    private lateinit var vpPosterImage: SimpleDraweeView
    private lateinit var imageView1: ImageView
    private lateinit var imageView2: ImageView
    private lateinit var vp_poster_img_bg: ImageView

    private lateinit var rvTitle: RecyclerView

    private lateinit var clRightArea: ConstraintLayout
    private lateinit var tvTop: DoubleTextView
    private lateinit var tvBottom: DoubleTextView
    private lateinit var ivTop: SimpleDraweeView
    internal lateinit var flTop: FrameLayout
    private lateinit var ivBottom: SimpleDraweeView
    private lateinit var flBottom: FrameLayout
    /**
     * True while a title row holds focus; setForcus checks it before focusINBigImage, and it is
     * cleared when focus leaves the list or moves to the poster.
     */
    private var focusINlist = false
    /**
     * True while the poster holds focus; when both flags are false, setForcus treats focus as
     * outside the row and restarts auto-scroll.
     */
    private var focusINBigImage = false
    private lateinit var item_bottom: View
    private lateinit var itemLayout: CustomerLinearLayout

    /**
     * Used by setForcus to reach the row views that are currently laid out; rows scrolled off
     * screen return null and are skipped.
     */
    internal lateinit var layoutManager: LinearLayoutManager
    internal var mhomeposition = -1
    internal lateinit var mhomeRecycler: RecyclerView
    /**
     * Titles shown in the list, index-aligned with adapter positions and focusNumber; it is empty
     * until setData assigns it, so setForcus and the auto-scroll tick do nothing before then.
     */
    internal var mdataList: List<IPosterTitleViewData> = listOf()
    /**
     * Holds two entries after setData: index 0 feeds the top tile and index 1 the bottom tile, and
     * showRightArea(true) reads both indices.
     */
    internal var rightList: List<IPosterTitleViewData> = listOf()
    private lateinit var set_number: RelativeLayout
    private lateinit var unfinished: RelativeLayout
    private lateinit var all_number_ur: URTextView
    private lateinit var with_new: TextView
    private lateinit var all_number: TextView
    private lateinit var itemDataType: ItemDataType
    /**
     * Time of the previous right press on the bottom tile, read back from its tag and compared
     * against the current press to tell a double press from a single one.
     */
    internal var clickTime: Long = 0
    /**
     * Set when a press comes within a second of the previous one without turning the page, so a
     * run of such presses shakes the tile only once. It is cleared when a press changes page,
     * comes after more than a second, or lands in the catch.
     */
    internal var isLongPress = false

    /**
     * Index into mdataList of the title currently shown on the poster. It is written by row focus
     * and by each auto-scroll tick, and read by setData, so a second setData call starts from the
     * previous index.
     */
    var focusNumber = 0


    /**
     * Subscription of the auto-scroll timer; it stays non-null after dispose, which is why
     * startAutoScroll checks isDisposed before deciding that a timer already runs.
     */
    var disposable: Disposable? = null

    /**
     * Data each title must supply; videoAll and videoNew are strings that the badge code parses
     * with toInt and compares as text.
     */
    interface IPosterTitleViewData {
        val posterUrl: String

        val title: String

        val titleUR: String

        val originalData: Any?

        val videoAll: String

        val videoNew: String

    }

    private var clickNum = 0

    /**
     * Callbacks for the list and the right tiles. onFocusChanged gets the newly focused row, and
     * onFocusOut gets a View.FOCUS_* direction when a key leaves the list or the bottom tile.
     * onItemClick carries a list row, and onItemClick2 carries the bottom tile's JSON at position
     * 1.
     */
    interface IFocusChangeListener {
        fun onFocusChanged(currentPosition: Int)
        fun onItemClick(position: Int, data: IPosterTitleViewData)
        fun onItemClick2(position: Int, data: JSONObject)
        fun onFocusOut(direction: Int)
        fun onFocusIn(direction: Int)

    }

    /**
     * Holds outside listeners only; the bottom tile's key handler walks this list, while list rows
     * notify the adapter's own list, which also holds the internal listener from initViews.
     */
    var focusListener2: List<IFocusChangeListener> = listOf()


    /**
     * Registers the listener in two places so it hears both the list rows and the bottom right
     * tile; adding the same listener twice makes it fire twice.
     */
    fun addRvFocusChangeListener(listener: IFocusChangeListener) {
        titleAdapter.addOnFocusPositionChangeListener(listener)
        focusListener2 += listener
    }

    /**
     * Property initialisers run before any secondary constructor body, so the adapter already
     * exists when initViews attaches it and registers its internal listener.
     */
    val titleAdapter = TitleAdapter()


    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initViews()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        initViews()
    }

    /**
     * Inflates the layout without attaching it, looks up every child, wires the focus and key
     * listeners, sets up the list and only then adds the inflated tree, so all lateinit fields are
     * set before any listener can fire.
     */
    private fun initViews() {
        orientation = LinearLayout.HORIZONTAL
        // attachToRoot is false, so the layout params come from this parent and the tree is added
        // with addView at the end of this method.
        val view = LayoutInflater.from(context).inflate(R.layout.ui_poster_and_title_cl, this, false)
        vpPoster = view.findViewById(R.id.vp_poster)
        vpPosterImage = view.findViewById(R.id.vp_poster_img)
        set_number = view.findViewById(R.id.set_number)
        all_number_ur = view.findViewById(R.id.all_number_ur)
        unfinished = view.findViewById(R.id.unfinished)
        with_new = view.findViewById(R.id.with_new)
        all_number = view.findViewById(R.id.all_number)
        rvTitle = view.findViewById(R.id.rv_title)
        clRightArea = view.findViewById(R.id.cl_right_area)
        tvTop = view.findViewById(R.id.tv_top)
        tvBottom = view.findViewById(R.id.tv_bottom)
        ivTop = view.findViewById(R.id.iv_top)
        ivBottom = view.findViewById(R.id.iv_bottom)
        flTop = view.findViewById(R.id.frameLayout)
        flBottom = view.findViewById(R.id.frameLayout2)
        imageView1 = view.findViewById(R.id.img_item_bg1)
        imageView2 = view.findViewById(R.id.img_item_bg2)
        vp_poster_img_bg = view.findViewById(R.id.vp_poster_img_bg)
        item_bottom = view.findViewById(R.id.item_bottom)
        itemLayout = view.findViewById(R.id.itemLayout)


        // Gives the spacer under the row a height of 25 dp, converted to pixels.
        if (item_bottom != null) {
            item_bottom.visibility = View.VISIBLE
            val px = SystemUtils.dp2px(context, 25f)
            val layoutLP = item_bottom.layoutParams
            layoutLP.height = px
            item_bottom.layoutParams = layoutLP

        }

        // On gaining focus, the poster is marked as focused, shows the focus frame and stops
        // auto-scroll; on losing it, the plain background comes back. Both paths repaint the rows
        // through setForcus so the current title follows the new state.
        vpPoster.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                var mm = flTop.width
                var pp = SystemUtils.dp2px(context, 30) + flTop.width
                var ww = pp / mm.toDouble()
                if (hasFocus) {
                    focusINlist = false
                    focusINBigImage = true
                    vp_poster_img_bg.setBackgroundResource(R.drawable.focuse_click_bg)
                    startAutoScroll(false)
                    setForcus(focusNumber)
                } else {
                    focusINBigImage = false
                    setForcus(focusNumber)
                    vp_poster_img_bg.setBackgroundResource(R.drawable.bg_noposter_title_gradient)
                }
            }
        })

        vpPoster.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                // Only key-down events are acted on; key-up is returned as handled, so it does
                // nothing further.
                if (event.action == KeyEvent.ACTION_UP) {
                    return true
                }
                when (keyCode) {

                    // Right on the poster turns the home ViewPager to the next page when one
                    // exists; this assumes the context is MainActivity and throws
                    // ClassCastException otherwise.
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        val mainActivity = context as MainActivity
                        val mFragmentAdapter = mainActivity.mFragmentAdapter
                        if (mFragmentAdapter.getCurrentPosition() + 1 < mainActivity.mFragmentList.size) {
                            val mainActivity1 = context as MainActivity
                            mainActivity1.mViewPager.setCurrentItem(mainActivity1.mFragmentAdapter.getCurrentPosition() + 1)
                        }

                    }
                    KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                    }
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                    }

                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                    }
                    KeyEvent.KEYCODE_DPAD_UP -> {
                    }
                }
                // Returning false leaves the event to the normal focus search, even after a page
                // change.
                return false
            }
        })

        // Vertical layout manager for the title list; setForcus and the auto-scroll tick both
        // drive the list through this instance.
        layoutManager = LinearLayoutManager(context)
        rvTitle.layoutManager = layoutManager

        rvTitle.adapter = titleAdapter

        // Internal listener that keeps the poster and badge in step with the focused row; it is
        // the first entry in the adapter's list, so it runs before any listener added later.
        titleAdapter.addOnFocusPositionChangeListener(object : IFocusChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onFocusChanged(currentPosition: Int) {
                try {
                    // The order matters: focusNumber and the flags are set before setForcus, so
                    // the repaint sees list focus and stops auto-scroll.
                    focusNumber = currentPosition
                    focusINlist = true
                    focusINBigImage = false
                    setForcus(focusNumber)
                    ImageUtils.loadImage(mdataList.get(focusNumber).posterUrl, vpPosterImage, true, 2, 0f);
                    // Badge rule: a videoAll of "1" or empty hides the episode count; otherwise
                    // the badge shows either the complete marker or "new of all". For example,
                    // videoNew "4" with videoAll "12" gives 5 of 12, and videoNew "11" with
                    // videoAll "12" gives the complete marker. A videoNew that is not a number
                    // throws inside the catch, which leaves the rest of the badge unchanged.
                    if (mdataList.get(focusNumber).videoAll == null || mdataList.get(focusNumber).videoAll.equals("1") || mdataList.get(focusNumber).videoAll.equals("")) {
                        set_number.visibility = View.GONE
                    } else {
                        set_number.visibility = View.VISIBLE
                        if (((mdataList.get(focusNumber).videoNew.toInt() + 1).toString()).equals(mdataList.get(focusNumber).videoAll) && mdataList.get(focusNumber).videoAll != null) {
                            unfinished.visibility = View.GONE
                            all_number_ur.visibility = View.VISIBLE
                        } else {
                            unfinished.visibility = View.VISIBLE
                            all_number_ur.visibility = View.GONE
                            with_new.text = (mdataList.get(focusNumber).videoNew.toInt() + 1).toString()

                            all_number.text = mdataList.get(focusNumber).videoAll
                        }

                    }
                } catch (e: Exception) {
                } finally {

                }


            }

            override fun onItemClick(position: Int, data: PosterTitleView.IPosterTitleViewData) {
            }

            override fun onItemClick2(position: Int, data: JSONObject) {

            }

            // Leaving the list clears list focus and repaints. setForcus then sees neither flag
            // and restarts auto-scroll; if the poster takes focus next, its listener stops the
            // timer again.
            override fun onFocusOut(direction: Int) {
                focusINlist = false
                setForcus(focusNumber)
            }

            override fun onFocusIn(direction: Int) {

            }

        }
        )

        rvTitle.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
            }
        }

        addView(view)
        // Focus given to this whole view is passed on to the poster, which makes the poster the
        // entry point of the row.
        setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (hasFocus)
                    vpPoster.requestFocus()
            }
        });


    }

    /**
     * Repaints every row of mdataList from focusNumber and the two flags. The focused row gets
     * white text and the focus background when the list is focused, the adapter highlight when the
     * poster is focused, or the accent colour otherwise. It also starts or stops auto-scroll, so
     * every call can change the timer.
     */
    @SuppressLint("ResourceType")
    private fun setForcus(position: Int) {

        for (i in 0 until mdataList.size) {
            if (i == position) {

                // List focus takes precedence over the poster flag; auto-scroll is stopped so the
                // timer does not move the highlight away from the row the user is on.
                if (focusINlist == true) {
                    if (layoutManager.findViewByPosition(i)?.findViewById<TextView>(R.id.tv_title_cn) != null) {
                        layoutManager.findViewByPosition(i)?.findViewById<TextView>(R.id.tv_title_cn)?.setTextColor(this.getResources().getColor(R.color.white))
                    }
                    if (layoutManager.findViewByPosition(i)?.findViewById<URTextView>(R.id.tv_title_ur) != null) {
                        layoutManager.findViewByPosition(i)?.findViewById<URTextView>(R.id.tv_title_ur)?.setTextColor(this.getResources().getColor(R.color.white))
                    }
                    startAutoScroll(false)
                    layoutManager.findViewByPosition(i)?.setBackgroundResource(R.drawable.bg_poster_title_gradient)

                } else if (focusINBigImage == true) {

                    // The adapter repaints the row through notifyDataSetChanged, using its own
                    // hard-coded colours rather than the resource colours used here.
                    titleAdapter.BigImageFocus(focusNumber)
                    startAutoScroll(false)

                    layoutManager.findViewByPosition(i)?.setBackgroundResource(R.drawable.bg_poster_title_gradient)

                } else {

                    // Focus is outside the row: the current title keeps the accent colour and the
                    // timer resumes; startAutoScroll(true) returns early if a timer already runs.
                    if (layoutManager.findViewByPosition(i)?.findViewById<TextView>(R.id.tv_title_cn) != null) {
                        layoutManager.findViewByPosition(i)?.findViewById<TextView>(R.id.tv_title_cn)?.setTextColor(this.getResources().getColor(R.color.color_fb4662))
                    }
                    if (layoutManager.findViewByPosition(i)?.findViewById<URTextView>(R.id.tv_title_ur) != null) {
                        layoutManager.findViewByPosition(i)?.findViewById<URTextView>(R.id.tv_title_ur)?.setTextColor(this.getResources().getColor(R.color.color_fb4662))
                    }

                    startAutoScroll(true)
                    layoutManager.findViewByPosition(i)?.setBackgroundResource(R.drawable.bg_noposter_title_gradient)
                }
            } else {
                // Every other row goes back to white text on the plain background.
                if (layoutManager.findViewByPosition(i)?.findViewById<TextView>(R.id.tv_title_cn) != null) {
                    layoutManager.findViewByPosition(i)?.findViewById<TextView>(R.id.tv_title_cn)?.setTextColor(this.getResources().getColor(R.color.white))
                }
                if (layoutManager.findViewByPosition(i)?.findViewById<URTextView>(R.id.tv_title_ur) != null) {
                    layoutManager.findViewByPosition(i)?.findViewById<URTextView>(R.id.tv_title_ur)?.setTextColor(this.getResources().getColor(R.color.white))
                }

                layoutManager.findViewByPosition(i)?.setBackgroundResource(R.drawable.bg_noposter_title_gradient)

            }
        }
    }


    /**
     * Needs at least five entries; a shorter list is ignored and the view keeps its previous
     * content. For example, seven entries give list titles from indices 1 to 4 and tiles from
     * indices 5 and 6, while five entries give two titles and two tiles.
     */
    @SuppressLint("SetTextI18n")
    fun setData(data: List<IPosterTitleViewData>) {
        if (data.size <= 4) return
        // the first entry is skipped, the last two go to the right area
        var lastTwo = data.subList(1, data.size)
        var first = listOf<IPosterTitleViewData>()

        // subList returns views backed by data, so later changes to the caller's list show through
        // here.
        first = lastTwo.subList(0, lastTwo.size - 2)
        rightList = lastTwo.subList(lastTwo.size - 2, lastTwo.size)
        showRightArea(true)


        // mdataList must be assigned before anything calls setForcus or startAutoScroll, since
        // both read it and it starts out empty.
        mdataList = first
        try {
            // Fills the poster and badge for focusNumber without going through setForcus; an index
            // left over from earlier, longer data throws inside the catch, which leaves the old
            // poster in place.
            ImageUtils.loadImage(mdataList[focusNumber].posterUrl, vpPosterImage, true, 2, 0f);
            if (mdataList[focusNumber].videoAll == null || mdataList[focusNumber].videoAll.equals("1") || mdataList[focusNumber].videoAll.equals("")) {
                set_number.visibility = View.GONE
            } else {
                set_number.visibility = View.VISIBLE
                if (((mdataList[focusNumber].videoNew.toInt() + 1).toString()).equals(mdataList[focusNumber].videoAll) && mdataList[focusNumber].videoAll != null) {
                    unfinished.visibility = View.GONE
                    all_number_ur.visibility = View.VISIBLE

                } else {
                    unfinished.visibility = View.VISIBLE
                    all_number_ur.visibility = View.GONE
                    with_new.text = (mdataList[focusNumber].videoNew.toInt() + 1).toString()
                    all_number.text = mdataList[focusNumber].videoAll
                }

            }

        } catch (e: Exception) {

        } finally {

        }
        // Hands the titles to the adapter, which binds each row through convert.
        titleAdapter.setNewData(first)
        Log.v("aaa", "set data")

        // Captured once, so the exposure callbacks report the title count of this call.
        var finalImageNumb = mdataList.size

        // Registers exposure reporting with the item layout, numbering titles from 1. With four
        // titles, each callback sends four ids, made of the instance id joined by a plus to 1, 2,
        // 3 and 4, all under the same instance id.
        itemLayout.setVisiableInterface(object : CustomerLinearLayout.VisiableInterface {

            override fun visiable() {
                var i = 1
                while (i < finalImageNumb + 1) {
                    ReportBigDataUtils.onExposureStart("HomeFragment", itemDataType!!.mInstanceId + "+" + i, itemDataType!!.mInstanceId, "", "model", HashMap())
                    i++
                }
            }

            override fun inVisiable() {
                var i = 1
                while (i < finalImageNumb + 1) {
                    ReportBigDataUtils.onExposureEnd("HomeFragment", itemDataType!!.mInstanceId + "+" + i, itemDataType!!.mInstanceId, "", "model", HashMap())
                    i++
                }
            }
        })
    }

    /**
     * Fills the two right tiles from rightList and wires their click, focus and key handling, so
     * it must run after rightList is set; passing false only hides the area.
     */
    fun showRightArea(b: Boolean) {
        clRightArea.visibility = if (b) View.VISIBLE else View.GONE
        if (b) {
            tvTop.setCNText(rightList[0].title)
            tvTop.setURText(rightList[0].titleUR)
            ImageUtils.loadImage(rightList[0].posterUrl, ivTop)

            // Each tile's original data must be a JSONObject; otherwise the cast throws
            // ClassCastException.
            val itemMap = ItemJsonUtils.getItemMapString(rightList[0].originalData as JSONObject)
            flTop.setOnClickListener(object : CustomOnClickListener(itemMap) {
                override fun onCustomClickEvent(view: View) {


                }
            })


            // Focus on the top tile shows its frame and starts auto-scroll, so the list keeps
            // cycling while this tile is focused.
            var flTopListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    var mm = flTop.width
                    var pp = SystemUtils.dp2px(context, 30) + flTop.width
                    var ww = pp / mm.toDouble()



                    if (hasFocus) {
                        imageView1.setBackgroundResource(R.drawable.focuse_click_bg)
                        startAutoScroll(true)
                    } else {
                        imageView1.setBackground(null)

                    }
                }
            }
            flTop.onFocusChangeListener = flTopListener


            // The top tile consumes key-up and leaves every key-down to normal handling.
            flTop.setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(p0: View?, p1: Int, p2: KeyEvent): Boolean {
                    if (p2.action == KeyEvent.ACTION_UP) {
                        return true
                    }
                    when (p1) {
                    }
                    return false
                }

            })


            // The bottom tile repeats the top tile's setup with rightList[1].
            tvBottom.setCNText(rightList[1].title)

            tvBottom.setURText(rightList[1].titleUR)
            ImageUtils.loadImage(rightList[1].posterUrl, ivBottom)


            val itemMap2 = ItemJsonUtils.getItemMapString(rightList[1].originalData as JSONObject)

            flBottom.setOnClickListener(object : CustomOnClickListener(itemMap2) {
                override fun onCustomClickEvent(view: View) {

                }
            })



            // Unlike the top tile, the bottom tile only toggles its frame and leaves the timer as
            // it is.
            var flBottomListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    var mm = flBottom.width
                    var pp = SystemUtils.dp2px(context, 30) + flBottom.width
                    var ww = pp / mm.toDouble()
                    if (hasFocus) {
                        imageView2.setBackgroundResource(R.drawable.focuse_click_bg)
                    } else {
                        imageView2.setBackground(null)

                    }
                }
            }
            flBottom.onFocusChangeListener = flBottomListener


            // The bottom tile is the right edge of the row: a right press turns the page only on a
            // quick second press, and down and select are reported to the outside listeners.
            flBottom.setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(p0: View?, p1: Int, p2: KeyEvent): Boolean {

                    if (p2.action == KeyEvent.ACTION_UP) {
                        return true
                    }
                    when (p1) {

                        KeyEvent.KEYCODE_DPAD_RIGHT -> {

                            // a second press within a second moves to the next page, otherwise the item shakes
                            var now = System.currentTimeMillis()
                            try {
                                // The tag holds the last press time; on the first press it holds
                                // none, so parsing fails and the catch shakes the tile.
                                clickTime = flBottom.tag.toString().toLong()


                                // Presses at 0 ms and 600 ms turn the page, while a second press
                                // after 1200 ms shakes the tile again. A press at 100 ms shakes
                                // once and sets isLongPress. The page only turns when MainActivity
                                // has a next fragment.
                                if (flBottom.getTag() != null && (now - clickTime) > 150 && (now - clickTime) < 1000
                                        && (context as MainActivity).mFragmentAdapter.getCurrentPosition() + 1 < (context as MainActivity).mFragmentList.size) {
                                    isLongPress = false

                                    val mainActivity1 = context as MainActivity
                                    mainActivity1.mViewPager.setCurrentItem(mainActivity1.mFragmentAdapter.getCurrentPosition() + 1)


                                } else if ((now - clickTime) > 1000) {
                                    // A slow second press is treated like a fresh first press.
                                    isLongPress = false
                                    var shakeAnimatorUtils = ShakeAnimatorUtils()
                                    shakeAnimatorUtils.setHorizontalShakeAnimator(flBottom)
                                    shakeAnimatorUtils.startHorizontalShakeAnimator()
                                } else if (!isLongPress) {
                                    isLongPress = true
                                    var shakeAnimatorUtils = ShakeAnimatorUtils()
                                    shakeAnimatorUtils.setHorizontalShakeAnimator(flBottom)
                                    shakeAnimatorUtils.startHorizontalShakeAnimator()

                                }

                            } catch (e: Exception) {
                                var shakeAnimatorUtils = ShakeAnimatorUtils()

                                shakeAnimatorUtils.setHorizontalShakeAnimator(flBottom)
                                shakeAnimatorUtils.startHorizontalShakeAnimator()
                                isLongPress = false

                            } finally {
                                // Runs on every path, so each press becomes the reference time for
                                // the next one.
                                flBottom.setTag(now)

                            }

                            // Consuming right keeps focus from moving off the tile; only the page
                            // change leaves it.
                            return true
                        }

                        // Notifies the outside listeners but returns false, so focus still moves
                        // down normally.
                        KeyEvent.KEYCODE_DPAD_DOWN -> {
                            for (elment in focusListener2) {
                                elment.onFocusOut(View.FOCUS_DOWN)
                            }

                            return false
                        }

                        // Enter and select both report the bottom tile as position 1 with its
                        // JSON. Select wraps each call in a try, so one throwing listener does not
                        // stop the rest, and then falls through to return false.
                        KeyEvent.KEYCODE_ENTER -> {
                            for (elment in focusListener2) {
                                val originalData = rightList[1].originalData as JSONObject
                                elment.onItemClick2(1, originalData)
                            }

                            return false
                        }
                        KeyEvent.KEYCODE_DPAD_CENTER -> {
                            for (elment in focusListener2) {
                                try {
                                    val originalData = rightList[1].originalData as JSONObject
                                    elment.onItemClick2(1, originalData)
                                } catch (e: Exception) {
                                } finally {
                                }
                            }
                        }
                    }
                    return false
                }

            })
        }


    }


    /**
     * Binds title rows and owns the list listeners; ImPosition marks the row highlighted by the
     * poster or the timer, and that row is redrawn through notifyDataSetChanged.
     */
    class TitleAdapter : BaseQuickAdapter<PosterTitleView.IPosterTitleViewData, BaseViewHolder>(R.layout.item_template_title) {
        /**
         * A value of -1 means no row is highlighted; it is set only through BigImageFocus.
         */
        var ImPosition: Int = -1
        var LunPosition: Int = -1

        var focusListener: List<IFocusChangeListener> = listOf()

        fun addOnFocusPositionChangeListener(listener: IFocusChangeListener) {
            focusListener += listener
        }

        /**
         * Redraws all bound rows, so the previously highlighted row loses its colours and the new
         * one gains them.
         */
        fun BigImageFocus(position: Int) {
            ImPosition = position
            LunPosition = -1
            notifyDataSetChanged()
        }


        /**
         * Runs on every bind, so listeners are set again on recycled views, and they read
         * helper.adapterPosition at event time rather than capturing a position.
         */
        override fun convert(helper: BaseViewHolder, item: IPosterTitleViewData) {
            helper.getView<TextView>(R.id.tv_title_cn).text = item.title
            helper.getView<URTextView>(R.id.tv_title_ur).text = item.titleUR

            // The highlighted row gets the accent text and a solid background; every other row is
            // reset, which recycled views need.
            if (ImPosition == helper.adapterPosition) {
                helper.getView<TextView>(R.id.tv_title_cn).setTextColor(Color.parseColor("#FB4662"))
                helper.getView<URTextView>(R.id.tv_title_ur).setTextColor(Color.parseColor("#FB4662"))
                helper.itemView.setBackgroundColor(Color.parseColor("#1F1A55"))

            } else {
                helper.getView<TextView>(R.id.tv_title_cn).setTextColor(Color.parseColor("#ffffff"))
                helper.getView<URTextView>(R.id.tv_title_ur).setTextColor(Color.parseColor("#ffffff"))
                helper.itemView.setBackgroundResource(R.drawable.bg_noposter_title_gradient)
            }

            // Row focus notifies every listener with the row's current position; the text sizes
            // are set on both gain and loss.
            helper.itemView.setOnFocusChangeListener(object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (hasFocus) {
                        helper.itemView.setBackgroundResource(R.drawable.bg_poster_title_gradient)
                        focusListener.forEach {
                            it.onFocusChanged(helper.adapterPosition)
                        }
                        helper.getView<TextView>(R.id.tv_title_cn).textSize = 14f
                        helper.getView<URTextView>(R.id.tv_title_ur).textSize = 12f
                    } else {
                        helper.itemView.setBackgroundResource(R.drawable.bg_noposter_title_gradient)
                        helper.getView<TextView>(R.id.tv_title_cn).textSize = 14f
                        helper.getView<URTextView>(R.id.tv_title_ur).textSize = 12f
                    }
                }
            })

            // Key-up is consumed; every key-down returns false, so the RecyclerView still moves
            // focus itself.
            helper.itemView.setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                    if (event.action == KeyEvent.ACTION_UP) {
                        return true
                    }
                    when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_LEFT -> {
                            focusListener.forEach {
                                it.onFocusOut(View.FOCUS_LEFT)
                            }
                            return false
                        }
                        KeyEvent.KEYCODE_DPAD_RIGHT -> {
                            focusListener.forEach {
                                it.onFocusOut(View.FOCUS_RIGHT)
                            }
                            return false
                        }
                        KeyEvent.KEYCODE_DPAD_DOWN -> {
                            // Down and up are reported only at the last and first row, where focus
                            // leaves the list; inside the list, these keys only move focus.
                            if (helper.adapterPosition == itemCount - 1) {
                                focusListener.forEach {
                                    it.onFocusOut(View.FOCUS_DOWN)
                                }
                            }
                        }
                        KeyEvent.KEYCODE_DPAD_UP -> {
                            if (helper.adapterPosition == 0) {
                                focusListener.forEach {
                                    it.onFocusOut(View.FOCUS_UP)
                                }
                            }
                        }
                        // Select and enter report the row and its item to every listener.
                        KeyEvent.KEYCODE_DPAD_CENTER -> {
                            focusListener.forEach {
                                it.onItemClick(helper.adapterPosition, getItem(helper.adapterPosition) as IPosterTitleViewData)
                            }
                        }
                        KeyEvent.KEYCODE_ENTER -> {
                            focusListener.forEach {
                                it.onItemClick(helper.adapterPosition, getItem(helper.adapterPosition) as IPosterTitleViewData)
                            }
                        }
                        else -> {
                        }
                    }
                    return false
                }
            })


        }


    }

    /**
     * Page transformer that cancels a ViewPager's sideways slide and moves pages vertically
     * instead. At position 0.5 with a height of 400, a page moves 200 px down, while a
     * translationX of minus half its width holds it in place horizontally; pages beyond ±1 are
     * hidden.
     */
    private class VerticalPageTransformer : ViewPager.PageTransformer {
        override fun transformPage(view: View, position: Float) {
            if (position < -1) {
                view.alpha = 0f
            } else if (position <= 1) {
                view.alpha = 1f
                view.translationX = view.width * -position
                val yPosition = position * view.height
                view.translationY = yPosition
            } else {
                view.alpha = 0f
            }

        }
    }


    /**
     * Error handler for the timer; it discards the error, and the interval stream ends after any
     * error.
     */
    private object AutoScrollErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
        }
    }

    /**
     * Passing true starts a three-second timer that advances focusNumber and refreshes the list,
     * poster and badge; passing false resets row backgrounds to the selector and disposes the
     * timer. It is called from setForcus and the focus listeners, so it is toggled often.
     */
    fun startAutoScroll(start: Boolean) {
        if (start) {
            // A live timer is kept as it is, so repeated starts never create a second one.
            if (disposable != null && !disposable!!.isDisposed )return
            // every 3 seconds advance the highlighted title and poster
            disposable = Observable.interval(3, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Wraps focusNumber back to 0 once it equals the list size.
                        if (focusNumber == mdataList.size) {
                            focusNumber = 0
                        } else {
                            focusNumber += 1
                        }
                        // Scrolls the current row to the top of the list and marks it through the
                        // adapter, then refreshes the poster and badge with the same rule as the
                        // focus listener.
                        for (elment in 0 until mdataList.size) {
                            if (elment == focusNumber) {


                                layoutManager.scrollToPositionWithOffset(elment, 0)
                                titleAdapter.BigImageFocus(elment)
                                if (focusNumber == 0) {
                                    titleAdapter.BigImageFocus(focusNumber)

                                }
                                ImageUtils.loadImage(mdataList[focusNumber].posterUrl, vpPosterImage, true, 2, 0f);
                                if (mdataList[focusNumber].videoAll == null || mdataList[focusNumber].videoAll.equals("1") || mdataList[focusNumber].videoAll.equals("")) {
                                    set_number.visibility = View.GONE
                                } else {
                                    set_number.visibility = View.VISIBLE
                                    if (((mdataList[focusNumber].videoNew.toInt() + 1).toString()).equals(mdataList[focusNumber].videoAll) && mdataList[focusNumber].videoAll != null) {
                                        unfinished.visibility = View.GONE
                                        all_number_ur.visibility = View.VISIBLE
                                    } else {
                                        unfinished.visibility = View.VISIBLE
                                        all_number_ur.visibility = View.GONE
                                        with_new.text = (mdataList[focusNumber].videoNew.toInt() + 1).toString()
                                        all_number.text = mdataList[focusNumber].videoAll
                                    }
                                }

                            }
                        }
                    }, AutoScrollErrorConsumer)

        } else {

            // Rows that are not laid out are skipped; rebound rows get their background from
            // convert.
            for (i in 0 until mdataList.size) {
                layoutManager.findViewByPosition(i)?.setBackgroundResource(R.drawable.bg_poster_title_template_selector)
            }


            if (disposable != null) {
                disposable?.dispose()
            }
        }
    }

    /**
     * Stops the timer when the view leaves the window, so ticks no longer touch its views.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        startAutoScroll(false)
    }


    /**
     * Stores the data type used for exposure ids, plus the host RecyclerView and this row's
     * position; itemDataType is lateinit, so exposure callbacks that run before this call throw.
     */
    fun setItemDataType(data: ItemDataType, mHomeRecycler: RecyclerView, position: Int) {
        this.itemDataType = data
        mhomeRecycler = mHomeRecycler
        mhomeposition = position
    }


}
