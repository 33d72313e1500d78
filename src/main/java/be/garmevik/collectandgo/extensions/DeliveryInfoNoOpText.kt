package be.garmevik.collectandgo.extensions

/**
 * Accepts a non-null text and does nothing with it.
 */
internal object DeliveryInfoNoOpText : (String) -> Unit {

    override fun invoke(dataText: String) {
    }
}
