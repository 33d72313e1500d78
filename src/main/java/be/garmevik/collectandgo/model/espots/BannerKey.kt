/*
 * Maps each banner or static-image slot to a lookup key string and a maximum count. The four
 * home-screen slots read their maximum from RemoteConfigSession and embed a ||POSITION|| token in
 * the key. The emergency and map slots use a fixed key with a maximum of 1.
 */
package be.garmevik.collectandgo.model.espots

import be.garmevik.collectandgo.model.RemoteConfigSession

enum class BannerKey {
    BannerHomeTopClp {
        override fun getKey() = "APP_HOMESCREEN_TOP_||POSITION||_CLP"
        override fun getMax() = RemoteConfigSession.bannerHomeTopClp
    },
    BannerHomeBottomClp {
        override fun getKey() = "APP_HOMESCREEN_BOT_||POSITION||_CLP"
        override fun getMax() = RemoteConfigSession.bannerHomeBottomClp
    },
    BannerHomeTopBio {
        override fun getKey() = "APP_HOMESCREEN_TOP_||POSITION||_BIO"
        override fun getMax() = RemoteConfigSession.bannerHomeTopBio
    },
    BannerHomeBottomBio {
        override fun getKey() = "APP_HOMESCREEN_BOT_||POSITION||_BIO"
        override fun getMax() = RemoteConfigSession.bannerHomeBottomBio
    },
    BannerEmergencyCLP {
        override fun getKey() = "APP_EMERGENCY_MESSAGE_CLP"
        override fun getMax() = 1
    },
    BannerEmergencyBIO {
        override fun getKey() = "APP_EMERGENCY_MESSAGE_BIO"
        override fun getMax() = 1
    },
    HomeDeliveryStaticMap {
        override fun getKey() = "HOME_DELIVERY_MAP_IMAGE"
        override fun getMax() = 1
    };

    /**
     * Key text for this slot. For the home-screen slots it still contains the ||POSITION|| token.
     */
    abstract fun getKey(): String
    abstract fun getMax(): Int
}
