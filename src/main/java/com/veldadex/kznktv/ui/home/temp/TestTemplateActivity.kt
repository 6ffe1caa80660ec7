/*
 * Displays a template test screen whose PosterTitleView is filled with eight identical TestModel
 * items.
 */
package com.veldadex.kznktv.ui.home.temp

import android.app.Activity
import android.os.Bundle

import com.veldadex.kznktv.R
import com.veldadex.kznktv.selfview.PosterTitleView

class TestTemplateActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_template)
    }

    override fun onStart() {
        super.onStart()
        // Filling the view in onStart rather than onCreate means setData is given a new list each
        // time the screen becomes visible again.
        initData()
    }

    private fun initData() {
        (findViewById(R.id.pt_vip) as PosterTitleView).setData(listOf(TestModel(), TestModel(), TestModel(), TestModel(), TestModel(), TestModel(), TestModel(), TestModel()))
    }
}
