/*
 * Lists each address field the server can reject, with its dotted JSON field path and the input
 * type it affects. ValidationResponse.getListErrors compares the path of each returned error with
 * fieldKey to choose a constant.
 */
package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.InputType

enum class ValidationKeyErrors {
    Zipcode{
        override val fieldKey: String
            get() = "customer.address.locationName"
        override val inputType: InputType
            get() = InputType.ZipCode
    },
    Street{
        override val fieldKey: String
            get() = "customer.address.streetName"
        override val inputType: InputType
            get() = InputType.Street
    },
    HouseNumber{
        override val fieldKey: String
            get() = "customer.address.houseNr"
        override val inputType: InputType
            get() = InputType.Number
    },
    /**
     * Box has the same fieldKey as HouseNumber, and HouseNumber is matched first, so Box is only
     * reached as the fallback for unrecognised paths.
     */
    Box{
        override val fieldKey: String
            get() = "customer.address.houseNr"
        override val inputType: InputType
            get() = InputType.Other

    };
    abstract val fieldKey :String
    abstract val inputType :InputType
}
