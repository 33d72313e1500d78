/*
 * Holds a phone entry's input mode, country code, number and selection callback. A nested Builder
 * fills it, with defaults of EDIT_NUMBER, null code and number, and a no-op callback.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.phone

data class InputPhone(val type: PhoneInputType,
                      var countryCode: String?,
                      var phoneNum: String?,
                      val onSelected: (phone: String?) -> Unit = {}) {
    class Builder {
        var countryCode: String? = null
        var phoneNum: String? = null
        var phoneInputType: PhoneInputType = PhoneInputType.EDIT_NUMBER
        /**
         * Private, so onSelect is the only way to set it; the last call before build wins.
         */
        private var onSelected: (phone: String?) -> Unit = {}

        fun build() = InputPhone(phoneInputType, countryCode, phoneNum, onSelected)

        fun onSelect(block: (phone: String?) -> Unit) {
            onSelected = block
        }
    }
}
