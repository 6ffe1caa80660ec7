/*
 * Handles key presses on the poster title view. Center and Enter report a click on the item at
 * focusNumber to each listener in focusListener2. Up and Down pass focus out of the view, or Up
 * scrolls the home list back a row. Left uses the time stored in vpPoster's tag to turn a quick
 * second press into a page switch, and otherwise shakes the poster.
 */
package com.veldadex.kznktv.selfview

import android.view.KeyEvent
import android.view.View

import com.veldadex.kznktv.ui.home.MainActivity
import com.veldadex.kznktv.utils.ShakeAnimatorUtils

internal class PosterTitleViewKeyListener(private val titleView: PosterTitleView) : View.OnKeyListener {

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        // Releases are consumed without action, so only ACTION_DOWN events reach the code below,
        // including the repeats sent while a key is held.
        if (event.action == KeyEvent.ACTION_UP) {
            return true
        }
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_CENTER -> titleView.focusListener2.forEach {
                try {
                    // A focusNumber outside mdataList, or an item that is not
                    // IPosterTitleViewData, throws here. The exception is swallowed, so that
                    // listener gets no click and the loop continues.
                    it.onItemClick(titleView.focusNumber, titleView.mdataList[titleView.focusNumber] as PosterTitleView.IPosterTitleViewData)
                } catch (e: Exception) {

                } finally {

                }
            }
            KeyEvent.KEYCODE_ENTER -> titleView.focusListener2.forEach {
                // As with DPAD_CENTER, a bad index or cast is swallowed and that listener gets no
                // click.
                try {
                    it.onItemClick(titleView.focusNumber, titleView.mdataList[titleView.focusNumber] as PosterTitleView.IPosterTitleViewData)
                } catch (e: Exception) {

                }
            }
            KeyEvent.KEYCODE_DPAD_UP -> {
                // Focus leaves upward only at the top row. From any later row, a scroll to
                // mhomeposition - 1 is posted on vpPoster with a 1 ms delay instead.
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
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // The tag holds the time of the previous press; a repeat press within 150-1000 ms switches page
                val currentDate = System.currentTimeMillis()
                try {
                    // toLong throws on a missing or non-numeric tag, and the catch then shakes
                    // vpPoster and clears isLongPress.
                    titleView.clickTime=titleView.vpPoster.tag.toString().toLong()
                    // Example: the last press was at 5000 and this one is at 5400. The 400 ms gap
                    // falls inside the window, so the pager moves to currentPosition - 1 and the
                    // new time is stored before returning.
                    if (titleView.vpPoster.tag != null && currentDate - titleView.clickTime > 150 && currentDate - titleView.clickTime < 1000){
                        if((titleView.context as MainActivity).mFragmentAdapter.currentPosition-1<(titleView.context as MainActivity).mFragmentList.size) {
                            titleView.isLongPress = false
                            (titleView.context as MainActivity).mViewPager.currentItem = (titleView.context as MainActivity).mFragmentAdapter.currentPosition - 1
                            titleView.vpPoster.tag=currentDate
                            return true
                        }
                    }
                    // A gap over 1000 ms counts as a fresh press and shakes. A shorter gap that
                    // did not switch pages shakes only when isLongPress is false, and it then sets
                    // isLongPress. This covers the 150 ms or less between repeats of a held key,
                    // so a held key shakes once.
                    if (currentDate-titleView.clickTime>1000) {
                        titleView.isLongPress = false
                        ShakeAnimatorUtils().apply {
                            setHorizontalShakeAnimator(titleView.vpPoster)
                            startHorizontalShakeAnimator()
                        }
                    }else if (!titleView.isLongPress) {
                        titleView.isLongPress = true
                        ShakeAnimatorUtils().apply {
                            setHorizontalShakeAnimator(titleView.vpPoster)
                            startHorizontalShakeAnimator()
                        }
                    }
                } catch (e: java.lang.Exception) {
                    ShakeAnimatorUtils().apply {
                        setHorizontalShakeAnimator(titleView.vpPoster)
                        startHorizontalShakeAnimator()
                    }
                    titleView.isLongPress = false
                }
                // The time is stored here on every path that did not return early, so the next
                // press measures its gap from this one.
                titleView.vpPoster.tag=currentDate
                return true
            }
        }
        // Every branch except Left falls through to here, so even keys handled above are reported
        // as not consumed.
        return false
    }
}
