/*
 * Base screen for test actions that uses a fixed layout with three buttons. Each button's click is
 * wired to an abstract hook, which a subclass implements to trigger a crash, a non-fatal error or
 * an analytics event.
 */
package com.dalreza.framework.controller.activity

import android.widget.Button
import com.dalreza.framework.R
import org.jetbrains.anko.sdk25.coroutines.onClick

abstract class TestBaseActivity : BaseActivity() {
    private val layoutRes: Int = R.layout.activity_test_base

    override val layout = layoutRes

    override fun loadView() {
    }

    abstract fun testCrash()
    abstract fun testNonFatal()
    abstract fun testAnalyticsEvent()

    override fun loadListeners() {
        findViewById<Button>(R.id.btn_test_crash).onClick {
            testCrash()
        }

        findViewById<Button>(R.id.btn_test_non_fatal).onClick {
            testNonFatal()
        }

        findViewById<Button>(R.id.btn_test_analytics_event).onClick {
            testAnalyticsEvent()
        }
    }

    override fun localize() {
    }
}
