/*
 * Handles key presses on the right-hand area of the poster title view. Center and Enter pass index
 * 0 and the JSONObject held as originalData by the first rightList item to each listener's
 * onItemClick2. Up and Down hand focus out upward or downward, or Up scrolls the home list back a
 * row. Right uses the time stored in flTop's tag to turn a quick second press into a move to the
 * next page, and otherwise shakes flTop.
 */
package com.veldadex.kznktv.selfview

import android.view.KeyEvent
import android.view.View

import com.veldadex.kznktv.ui.home.MainActivity
import com.veldadex.kznktv.utils.ShakeAnimatorUtils

import org.json.JSONObject

internal class RightAreaKeyListener(private val titleView: PosterTitleView) : View.OnKeyListener {

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        // Consuming releases limits the handlers below to ACTION_DOWN events, which also arrive
        // repeatedly while a key is held.
        if (event.action == KeyEvent.ACTION_UP) {
            return true
        }
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_CENTER -> {
                titleView.focusListener2.forEach {
                    try {
                        // The click always names index 0 and the first rightList entry, whatever
                        // was focused. originalData must be a JSONObject or the cast throws and
                        // that listener is skipped.
                        it.onItemClick2(0, (titleView.rightList[0] as PosterTitleView.IPosterTitleViewData).originalData as JSONObject)
                    } catch (e: Exception) {

                    } finally {

                    }
                }
            }
            KeyEvent.KEYCODE_ENTER -> {
                titleView.focusListener2.forEach {
                    // An empty rightList or failed cast is swallowed here.
                    try {
                        it.onItemClick2(0, (titleView.rightList[0] as PosterTitleView.IPosterTitleViewData).originalData as JSONObject)
                    } catch (e: Exception) {

                    }
                }
            }
            KeyEvent.KEYCODE_DPAD_UP -> {
                // Focus leaves upward only at mhomeposition 0. From any later row, the scroll to
                // mhomeposition - 1 is posted on vpPoster with a 1 ms delay.
                if (titleView.mhomeposition == 0) {
                    for (focusListener in titleView.focusListener2) {
                        focusListener.onFocusOut(View.FOCUS_UP)
                    }
                } else {
                    try {
                        titleView.vpPoster.postDelayed({
                            titleView.mhomeRecycler.scrollToPosition(
                                titleView.mhomeposition - 1
                            )
                        }, 1)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                titleView.focusListener2.forEach {
                    it.onFocusOut(View.FOCUS_DOWN)
                }
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                // The tag holds the time of the previous press; a repeat press within 150-1000 ms switches page
                val currentDate = System.currentTimeMillis()
                try {
                    // toLong throws on a missing or non-numeric tag, so the catch shakes flTop and
                    // clears isLongPress.
                    titleView.clickTime = titleView.flTop.tag.toString().toLong()
                    // Example: the last press was at 2000 and this one is at 2300. The 300 ms gap
                    // is inside the window, so the pager moves to currentPosition + 1, the time is
                    // stored and the key is consumed.
                    if (titleView.flTop.tag != null && currentDate - titleView.clickTime > 150 && currentDate - titleView.clickTime < 1000) {
                        if((titleView.context as MainActivity).mFragmentAdapter.currentPosition-1<(titleView.context as MainActivity).mFragmentList.size) {
                            titleView.isLongPress = false
                            (titleView.context as MainActivity).mViewPager.currentItem = (titleView.context as MainActivity).mFragmentAdapter.currentPosition + 1
                            titleView.flTop.tag = currentDate
                            return true
                        }
                    }
                    // Past 1000 ms the press is treated as new and shakes. A shorter gap that did
                    // not switch pages shakes only while isLongPress is false and then sets it, so
                    // a held key shakes once rather than on every repeat.
                    if (currentDate - titleView.clickTime > 1000) {
                        titleView.isLongPress = false
                        ShakeAnimatorUtils().apply {
                            setHorizontalShakeAnimator(titleView.flTop)
                            startHorizontalShakeAnimator()
                        }
                    }else if (!titleView.isLongPress) {
                        titleView.isLongPress = true
                        ShakeAnimatorUtils().apply {
                            setHorizontalShakeAnimator(titleView.flTop)
                            startHorizontalShakeAnimator()
                        }
                    }
                } catch (e: java.lang.Exception) {
                    ShakeAnimatorUtils().apply {
                        setHorizontalShakeAnimator(titleView.flTop)
                        startHorizontalShakeAnimator()
                    }
                    titleView.isLongPress = false
                }
                // Storing the time on every remaining path gives the next press a starting point
                // for its gap.
                titleView.flTop.tag = currentDate
                return true
            }
        }
        // Only the Right branch returns true. Center, Enter, Up and Down fall through and report
        // the key as not consumed.
        return false
    }
}
