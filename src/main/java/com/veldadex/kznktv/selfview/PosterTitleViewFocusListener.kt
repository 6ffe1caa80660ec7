/*
 * Acts when the title view gains focus, and reads the last key code from SharedData to learn which
 * direction focus came from. Arrival by Up either notifies the adapter's focus listeners or, past
 * the top row, posts a scroll of mhomeRecycler to the previous row, and then focuses the last
 * title item. Arrival by Down notifies the listeners and focuses the first item.
 */
package com.veldadex.kznktv.selfview

import android.view.KeyEvent
import android.view.View

import com.veldadex.kznktv.SharedData

internal class PosterTitleViewFocusListener(private val titleView: PosterTitleView) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            val lastKeyCode = SharedData.getInstance(titleView.context).lastKeyCode
            if (lastKeyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (titleView.mhomeposition==0) {
                    for (focusListener in titleView.titleAdapter.focusListener) {
                        focusListener.onFocusIn(View.FOCUS_UP)
                    }
                }else{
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
                // findViewByPosition returns null when that position has no laid-out view, and
                // then no focus is requested.
                var lastview = titleView.layoutManager.findViewByPosition(titleView.titleAdapter.itemCount - 1)
                lastview?.requestFocus()
            } else if (lastKeyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                for (focusListener in titleView.titleAdapter.focusListener) {
                    focusListener.onFocusIn(View.FOCUS_DOWN)
                }
                // Any other last key code leaves focus where it landed, with no listener call.
                var firstview = titleView.layoutManager.findViewByPosition(0)
                firstview?.requestFocus()
            }
        }
    }
}
