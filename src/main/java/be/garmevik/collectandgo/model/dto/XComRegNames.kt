/*
 * Maps each setting to the parameter-name string used to request its value. The names are computed
 * in getters, so each read gives the current value.
 */
package be.garmevik.collectandgo.model.dto

import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.session

enum class XComRegNames {
    RecipesServiceSwitch {
        override val parameterName: String
            get() {
                // session.shop is read on every access, so the returned name follows the shop at
                // the time of the call.
                return if (session.shop == Shop.Garmevik) "COL_SMART_WITH_FOOD_CLP_SWITCH" else "COL_SMART_WITH_FOOD_BIOBE_SWITCH"
            }
    },
    DefaultWeightStep {
        override val parameterName: String
            get() {
                return "DEFAULT_WEIGHT_STEP"
            }
    },
    SERVICE {
        override val parameterName: String
            get() {
                return "COL_XTRA_ACTIVATE_COMPONENT_CODE"
            }
    };

    abstract val parameterName: String
}
