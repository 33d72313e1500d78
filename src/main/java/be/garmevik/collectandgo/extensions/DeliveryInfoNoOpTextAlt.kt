package be.garmevik.collectandgo.extensions

/**
 * The same empty handler as DeliveryInfoNoOpText, except that it also accepts a null text.
 */
internal object DeliveryInfoNoOpTextAlt : (String?) -> Unit {

    override fun invoke(dataText: String?) {
    }
}
