/*
 * Leaves the given Intent unchanged; invoking it adds no extras or flags.
 */
package be.garmevik.collectandgo.extensions

import android.content.Intent

internal object NutriscoreLaunchIntentConfig : (Intent) -> Unit {
    override fun invoke(intent: Intent) { }
}
