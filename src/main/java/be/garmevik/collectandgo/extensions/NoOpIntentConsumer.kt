/*
 * An Intent callback that leaves the intent untouched when invoked.
 */
package be.garmevik.collectandgo.extensions

import android.content.Intent

object NoOpIntentConsumer : (Intent) -> Unit {
	override fun invoke(intent: Intent) {
		//NO-OP
	}
}
