/*
 * Fills a card inflated from view_pickup_point with one pickup point's texts. Setting pickupPoint
 * and setting showDistance both end in updateDistance, so the chip comes out right whichever is
 * set first. The phone number is set on its own.
 */
package be.garmevik.collectandgo.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.model.pickuppoints.PickupPoint

import com.dalreza.framework.extensions.show

/**
 * Card of one pickup point: name, address, optional distance chip and phone number.
 */
class PickupPointView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var pickupPoint: PickupPoint? = null
        set(value) {
            field = value
            // A null point clears the name and address and, through updateDistance, hides the
            // chip.
            findViewById<TextView>(R.id.tv_pickup_point_name).text = value?.name
            findViewById<TextView>(R.id.tv_pickup_point_address).text = value?.address
            // This runs after field is assigned, because updateDistance reads pickupPoint.
            updateDistance()
        }

    /** The distance chip shows only when this is set and the point has a distance. */
    var showDistance = false
        set(value) {
            field = value
            updateDistance()
        }

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_pickup_point, this)
    }

    fun setPhoneNumber(number: String?) {
        findViewById<TextView>(R.id.tv_pickup_point_phone).apply {
            text = number
            // The number is hidden when it is null, empty or only whitespace.
            show(!number.isNullOrBlank())
        }
    }

    private fun updateDistance() {
        val distance = pickupPoint?.distanceString
        findViewById<PaintCodeTextView>(R.id.tv_pickup_point_distance).apply {
            text = distance
            // Both conditions must hold, e.g. showDistance true with no distanceString hides the
            // chip.
            show(showDistance && distance != null)
        }
    }
}
