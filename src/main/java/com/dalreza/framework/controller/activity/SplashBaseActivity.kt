/*
 * Splash base activity that hides the navigation bar before any layout is set.
 */
package com.dalreza.framework.controller.activity

import com.dalreza.framework.extensions.hideNavigationBar

abstract class SplashBaseActivity : BaseActivity() {
    override fun preContentViewInit() {
        super.preContentViewInit()
        hideNavigationBar()
    }
}
