/*
 * Puts the END value of the triple segmented button's Segment type into an intent under the
 * "segment" extra key.
 */
package be.garmevik.collectandgo.webservices

import android.content.Intent

import be.garmevik.collectandgo.views.CogoTripleSegmentedButton

internal object TimeSlotSegmentExtra : (Intent) -> Unit {

    override fun invoke(intent: Intent) {
        intent.putExtra("segment", CogoTripleSegmentedButton.Segment.END)
    }

}
