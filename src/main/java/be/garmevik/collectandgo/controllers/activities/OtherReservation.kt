/*
 * Maps each other-reservation option, read from JSON by Moshi under its annotated lowercase name,
 * to the string resource labelling it at checkout review and the interaction name reported to
 * analytics.
 */
package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.model.analytics.InteractionDetail
import com.squareup.moshi.Json

enum class OtherReservation {
    @Json(name = "dreamland") DREAMLAND {
        override val stringRes: Int = R.string.label_checkout_review_other_dreamland
        override val analytics: String = InteractionDetail.OTHER_DREAMLAND.interactionName
    },
    @Json(name = "dreambaby") DREAMBABY {
        override val stringRes: Int = R.string.label_checkout_review_other_dreambaby
        override val analytics: String = InteractionDetail.OTHER_DREAMBABY.interactionName
    },
    @Json(name = "klassewijnen") KLASSEWIJNEN {
        override val stringRes: Int = R.string.label_checkout_review_other_wines
        override val analytics: String = InteractionDetail.OTHER_SPIRIT.interactionName
    };

    /**
     * Every constant must override both properties: stringRes is an Android string resource id,
     * analytics an interaction name.
     */
    abstract val stringRes: Int
    abstract val analytics: String
}
