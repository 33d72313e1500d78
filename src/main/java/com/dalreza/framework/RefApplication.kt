/*
 * Application base class that stores itself in the companion's instance during onCreate and holds
 * two pieces of activity state set from outside: currentActivity, and the visibility flag toggled
 * by activityResumed and activityPaused.
 */
package com.dalreza.framework

import android.app.Application
import androidx.appcompat.app.AppCompatActivity

/**
 * Base application of the framework: keeps itself reachable for the extensions and tracks the
 * activity in front, which BaseActivity sets and clears.
 */
open class RefApplication : Application() {
    var currentActivity: AppCompatActivity? = null

    /** True while one of the app's activities is resumed. */
    var isActivityVisible = false
        private set

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    fun activityResumed() {
        isActivityVisible = true
    }

    fun activityPaused() {
        isActivityVisible = false
    }

    companion object {
        /**
         * JvmName renames the property getter to instance() in Java so it does not clash with
         * getInstance(); reading either before onCreate has run throws
         * UninitializedPropertyAccessException.
         */
        @get:JvmName("instance")
        lateinit var instance: RefApplication
            private set

        @JvmStatic
        fun getInstance(): RefApplication = instance
    }
}

/** The activity in front, or null when none is. */
fun currentActivity(): AppCompatActivity? = RefApplication.getInstance().currentActivity
