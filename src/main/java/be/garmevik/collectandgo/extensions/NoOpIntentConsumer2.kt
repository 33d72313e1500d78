package be.garmevik.collectandgo.extensions

import android.content.Intent

/**
 * Same behaviour as NoOpIntentConsumer: the intent is left untouched.
 */
object NoOpIntentConsumer2 : (Intent) -> Unit {
	override fun invoke(intent: Intent) {
		//NO-OP
	}
}
