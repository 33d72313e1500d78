/*
 * Makes a toolbar the activity's action bar with an up arrow shown. Taps on its navigation icon go
 * to the activity's back handling.
 */
package be.garmevik.collectandgo.extensions

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

fun Toolbar.setup(activity: AppCompatActivity) {
    activity.setSupportActionBar(this)?.let {
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        activity.supportActionBar?.setDisplayShowHomeEnabled(true)
    }
    setNavigationOnClickListener { activity.onBackPressed() }
}
