/*
 * Decides where the app goes at startup from a first-login flag held in SharedData: a returning
 * user is sent to LauncherActivity and this activity finishes, while a first-time user takes the
 * network-settings branch.
 */
package com.veldadex.kznktv.ui.home.strategy

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.veldadex.kznktv.SharedData
import com.veldadex.kznktv.ui.home.LauncherActivity
import com.veldadex.kznktv.ui.home.temp.TestTemplateActivity

class StrategyActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isUserFirstTimeLogin()) {
            goToNetworkSettingsPage()
        } else {
            goToLauncherPage()
        }

        // finish() does not end onCreate, so this line runs after either branch and writes the
        // flag as false; from the next launch on, the launcher branch is taken.
        SharedData.getInstance(this).setIsUserFirstTimeLogin(false)
    }

    /**
     * 跳转到launcher页面
     */
    private fun goToLauncherPage() {
        startActivity(Intent(this, LauncherActivity::class.java))
        finish()
    }

    private fun goToTestTemplatePage() {
        startActivity(Intent(this, TestTemplateActivity::class.java))
        finish()
    }

    /**
     * @return 是否为用户第一次登录
     */
    private fun isUserFirstTimeLogin(): Boolean {
        return SharedData.getInstance(this).isUserFirstTimeLogin
    }

    /**
     * 网络设置页面，目前为空
     */
    private fun goToNetworkSettingsPage() {

    }
}
