/*
 * Exposes Remote Config values as typed, read-only properties on a singleton object. Each property
 * has a custom getter that looks up one RemoteConfigKey's keyValue in the shared
 * firebaseRemoteConfig instance. Nothing is stored here, so every read reflects whatever that
 * instance holds at the moment of access, and newly activated values show up on the next read.
 * Numeric keys are read as Long or Double and narrowed to the property's type. The three Intercom
 * values return a fixed literal when the configured string is blank.
 */
package be.garmevik.collectandgo.model

import be.garmevik.collectandgo.firebaseRemoteConfig

/**
 * Single source for the latest values cached locally from Firebase Remote Config.
 */
object RemoteConfigSession {
    /**
     * Strings come back exactly as configured, with no trimming, formatting or locale handling, so
     * callers choose the NL or FR variant themselves.
     */
    val homeDeliveryPriceNL: String
        get() = firebaseRemoteConfig.getString(RemoteConfigKey.HOME_DELIVERY_PRICE_NL.keyValue)

    val homeDeliveryPriceFR: String
        get() = firebaseRemoteConfig.getString(RemoteConfigKey.HOME_DELIVERY_PRICE_FR.keyValue)

    val collectNextDayPriceNL: String
        get() = firebaseRemoteConfig.getString(RemoteConfigKey.COLLECT_NEXT_DAY_PRICE_NL.keyValue)

    val collectNextDayPriceFR: String
        get() = firebaseRemoteConfig.getString(RemoteConfigKey.COLLECT_NEXT_DAY_PRICE_FR.keyValue)

    /**
     * getLong is narrowed with toInt, which keeps only the low 32 bits: a configured 90 gives 90,
     * but 4294967386 also gives 90 and 2147483648 wraps to -2147483648, so values must stay within
     * Int range.
     */
    val cacheListsInMinutes: Int
        get() = firebaseRemoteConfig.getLong(RemoteConfigKey.CACHE_LIST_DURATION.keyValue).toInt()

    val cacheServiceCostsInMinutes: Int
        get() = firebaseRemoteConfig.getLong(RemoteConfigKey.CACHE_FREE_SERVICE_COST.keyValue).toInt()

    /**
     * The cut-off properties go through the same Long-to-Int narrowing as the cache durations
     * above.
     */
    val cacheListsCutOff: Int
        get() = firebaseRemoteConfig.getLong(RemoteConfigKey.CACHE_LIST_CUT_OFF.keyValue).toInt()

    val cacheFSCACutOff: Int
        get() = firebaseRemoteConfig.getLong(RemoteConfigKey.CACHE_FSCA_CUT_OFF.keyValue).toInt()

    val cacheXComRegCutOff: Int
        get() = firebaseRemoteConfig.getLong(RemoteConfigKey.CACHE_XCOMREG_CUT_OFF.keyValue).toInt()

    /**
     * Flags are read with getBoolean on every access, so each check follows the currently active
     * value for its key rather than one fixed at startup.
     */
    val enableHomeDelivery: Boolean
        get() = firebaseRemoteConfig.getBoolean(RemoteConfigKey.FEATURE_FLAG_HOME_DELIVERY.keyValue)

    val enableOnboardingScreen: Boolean
        get() = firebaseRemoteConfig.getBoolean(RemoteConfigKey.FEATURE_FLAG_ONBOARDING.keyValue)

    val enableRecipeHistory: Boolean
        get() = firebaseRemoteConfig.getBoolean(RemoteConfigKey.FEATURE_FLAG_RECIPE_SHOP_HISTORY.keyValue)

    val getDefaultRecipeQuantity: Int
        get() = firebaseRemoteConfig.getLong(RemoteConfigKey.RECIPE_DEFAULT_QUANTITITY.keyValue).toInt()

    val getBaseUrlRecipeImage: String
        get() = firebaseRemoteConfig.getString(RemoteConfigKey.RECIPE_IMAGE_BASE_URL.keyValue)

    /**
     * The four banner values are plain Int reads, and what each number selects is decided by the
     * code that consumes it.
     */
    val bannerHomeTopClp: Int
        get() = firebaseRemoteConfig.getLong(RemoteConfigKey.BANNER_HOMESCREENT_TOP_CLP.keyValue).toInt()

    val bannerHomeBottomClp: Int
        get() = firebaseRemoteConfig.getLong(RemoteConfigKey.BANNER_HOMESCREENT_BOT_CLP.keyValue).toInt()

    val bannerHomeTopBio: Int
        get() = firebaseRemoteConfig.getLong(RemoteConfigKey.BANNER_HOMESCREENT_TOP_BIO.keyValue).toInt()

    val bannerHomeBottomBio: Int
        get() = firebaseRemoteConfig.getLong(RemoteConfigKey.BANNER_HOMESCREENT_BOT_BIO.keyValue).toInt()

    val storeId: String?
        get() = firebaseRemoteConfig.getString(RemoteConfigKey.STORE_ID.keyValue)

    val showRate: Boolean
        get() = firebaseRemoteConfig.getBoolean(RemoteConfigKey.APP_RATING_ENABLED.keyValue)

    val showFreeProductsClp: Boolean
        get() = firebaseRemoteConfig.getBoolean(RemoteConfigKey.FREE_PRODUCT_ENABLED_CLP.keyValue)

    val showFreeProductsBio: Boolean
        get() = firebaseRemoteConfig.getBoolean(RemoteConfigKey.FREE_PRODUCT_ENABLED_BIO.keyValue)

    val cgPlacesKey: String
        get() = firebaseRemoteConfig.getString(RemoteConfigKey.CGPLACES_API_KEY.keyValue)

    val cartPaging: Int
        get() = firebaseRemoteConfig.getLong(RemoteConfigKey.CART_PAGE_SIZE.keyValue).toInt()

    /**
     * getDouble is narrowed to Float, which loses precision beyond about seven significant digits;
     * for example, 0.123456789 becomes roughly 0.12345679.
     */
    val weightConversionFactor: Float
        get() = firebaseRemoteConfig.getDouble(RemoteConfigKey.WEIGHT_CONVERSION_FACTOR.keyValue).toFloat()

    /**
     * Unlike the other numeric properties, this one is returned as the full Long with no
     * narrowing.
     */
    val searchSuggestionDelay: Long
        get() = firebaseRemoteConfig.getLong(RemoteConfigKey.SEARCH_SUGGESTION_DELAY.keyValue)

    val generalConditionNL: String
        get() = firebaseRemoteConfig.getString(RemoteConfigKey.GENERAL_CONDITIONS_NL.keyValue)

    val generalConditionFR: String
        get() = firebaseRemoteConfig.getString(RemoteConfigKey.GENERAL_CONDITIONS_FR.keyValue)

    val generalConditionXtraNL: String
        get() = firebaseRemoteConfig.getString(RemoteConfigKey.GENERAL_CONDITIONS_XTRA_NL.keyValue)

    val generalConditionXtraFR: String
        get() = firebaseRemoteConfig.getString(RemoteConfigKey.GENERAL_CONDITIONS_XTRA_FR.keyValue)

    val privacyPolicyNL: String
        get() = firebaseRemoteConfig.getString(RemoteConfigKey.PRIVACY_POLICY_NL.keyValue)

    val privacyPolicyFR: String
        get() = firebaseRemoteConfig.getString(RemoteConfigKey.PRIVACY_POLICY_FR.keyValue)

    val ficNL: String
        get() = firebaseRemoteConfig.getString(RemoteConfigKey.FIC_NL.keyValue)

    val ficFR: String
        get() = firebaseRemoteConfig.getString(RemoteConfigKey.FIC_FR.keyValue)

    val nutriNL: String
        get() = firebaseRemoteConfig.getString(RemoteConfigKey.NUTRI_NL.keyValue)

    val nutriFR: String
        get() = firebaseRemoteConfig.getString(RemoteConfigKey.NUTRI_FR.keyValue)

    val xtraRequestNL:String
        get() = firebaseRemoteConfig.getString(RemoteConfigKey.REQUEST_XTRA_CARD_NL.keyValue)

    val xtraRequestFR:String
        get() = firebaseRemoteConfig.getString(RemoteConfigKey.REQUEST_XTRA_CARD_FR.keyValue)

    /**
     * The URL strings are returned unvalidated, so a malformed or empty value reaches the caller
     * unchanged.
     */
    val baseImageUrl:String
        get() = firebaseRemoteConfig.getString(RemoteConfigKey.BASE_URL_IMAGES.keyValue)

    val helpDeskTel:String
        get() = firebaseRemoteConfig.getString(RemoteConfigKey.HELPDESK_TEL.keyValue)

    val helpDeskEmail:String
        get() = firebaseRemoteConfig.getString(RemoteConfigKey.HELPDESK_EMAIL.keyValue)

    val helpDeskIntercomEnabled:Boolean
        get() = firebaseRemoteConfig.getBoolean(RemoteConfigKey.HELPDESK_INTERCOM.keyValue)

    val helpDeskTwitterWebLink:String
        get() = firebaseRemoteConfig.getString(RemoteConfigKey.HELPDESK_TWITTER_WEB_LINK.keyValue)

    val helpDeskTwitterAppLink:String
        get() = firebaseRemoteConfig.getString(RemoteConfigKey.HELPDESK_TWITTER_APP_LINK.keyValue)

    val helpDeskFacebookWebLink:String
        get() = firebaseRemoteConfig.getString(RemoteConfigKey.HELPDESK_FACEBOOK_WEB_LINK.keyValue)

    val helpDeskFacebookAppLink:String
        get() = firebaseRemoteConfig.getString(RemoteConfigKey.HELPDESK_FACEBOOK_APP_LINK.keyValue)

    val helpdeskFaqFRLink:String
        get() = firebaseRemoteConfig.getString(RemoteConfigKey.HELPDESK_FAQ_FR_LINK.keyValue)

    val helpdeskFaqNLLink:String
        get() = firebaseRemoteConfig.getString(RemoteConfigKey.HELPDESK_FAQ_NL_LINK.keyValue)

    /**
     * portOne, portTwo and aortOne return their interval keys as raw Strings, so any parsing into
     * numbers is up to the caller.
     */
    val portOne: String
        get() = firebaseRemoteConfig.getString(RemoteConfigKey.PORT_CUTOFF_INTERVAL.keyValue)

    val portTwo: String
        get() = firebaseRemoteConfig.getString(RemoteConfigKey.PORT_CUTOFF_INTERVAL_SEC.keyValue)

    val aortOne: String
        get() = firebaseRemoteConfig.getString(RemoteConfigKey.AORT_CUTOFF_INTERVAL.keyValue)

    /**
     * Only this property and the two Intercom properties below have a fallback: isBlank is true
     * for an empty or whitespace-only string, and in that case a fixed literal is returned instead
     * of the configured value.
     */
    val intercomAppId: String
        get() {
            val property =  firebaseRemoteConfig.getString(RemoteConfigKey.INTERCOM_APP_ID.keyValue)
            if(property.isBlank()){
                return "INTERCOM_APP_ID_PLACEHOLDER"
            }

            return property
        }

    val intercomApiKey: String
        get() {
            val property =  firebaseRemoteConfig.getString(RemoteConfigKey.INTERCOM_API_KEY.keyValue)
            // This uses the same check as intercomAppId, so a value made only of spaces is treated
            // as unset and replaced by the literal.
            if(property.isBlank()){
                return "INTERCOM_API_KEY_PLACEHOLDER"
            }

            return property
        }

    val intercomHashSecret: String
        get() {
            val property = firebaseRemoteConfig.getString(RemoteConfigKey.INTERCOM_HASH_SECRET.keyValue)
            // Any non-blank value is returned as is, including surrounding whitespace, because no
            // trimming is applied before returning.
            if(property.isBlank()){
                return "INTERCOM_HASH_SECRET_PLACEHOLDER"
            }

            return property
    }


}
