/*
 * Declares a closed set of singleton keys, each carrying in keyValue the string used to look up
 * one remote configuration entry. Because the class is sealed and every key is an object, only
 * these declared keys exist, and a `when` over them can be exhaustive. Each key compares by object
 * identity, so keyValue, not the Kotlin name, is what has to match the remote entry. Every
 * keyValue string here is distinct, so a key string maps back to exactly one object.
 */
package be.garmevik.collectandgo.model

/**
 * keyValue is the only state a key holds; it says nothing about the type of the stored value, so
 * flags, numbers and text all come through the same plain string key.
 */
sealed class RemoteConfigKey(val keyValue: String) {
    /**
     * Localised values come as FR/NL suffix pairs, one object per suffix; a caller chooses the
     * member that matches its suffix.
     */
    object HOME_DELIVERY_PRICE_FR : RemoteConfigKey("homeDeliveryPriceIndicationFR")
    object HOME_DELIVERY_PRICE_NL : RemoteConfigKey("homeDeliveryPriceIndicationNL")
    object COLLECT_NEXT_DAY_PRICE_FR : RemoteConfigKey("collectNextDayPriceIndicationFR")
    object COLLECT_NEXT_DAY_PRICE_NL : RemoteConfigKey("collectNextDayPriceIndicationNL")

    /**
     * The cache keys differ in their Kotlin names and strings (for example CACHE_LIST_CUT_OFF uses
     * "listCacheCutoff"), so when tracing a remote entry, search by keyValue.
     */
    object CACHE_LIST_CUT_OFF : RemoteConfigKey("listCacheCutoff")
    object CACHE_FSCA_CUT_OFF : RemoteConfigKey("fscaCacheCutoff")
    object CACHE_XCOMREG_CUT_OFF : RemoteConfigKey("xcomRegCacheCutoff")
    object CACHE_LIST_DURATION : RemoteConfigKey("listCacheDuration")

    object FEATURE_FLAG_HOME_DELIVERY : RemoteConfigKey("featureFlag_HomeDelivery")
    object FEATURE_FLAG_ONBOARDING : RemoteConfigKey("featureFlag_Onboarding")
    object FEATURE_FLAG_RECIPE_SHOP_HISTORY : RemoteConfigKey("featureFlag_RecipeShopHistory")
    object RECIPE_DEFAULT_QUANTITITY : RemoteConfigKey("recipeDefaultQuantity")
    object RECIPE_IMAGE_BASE_URL : RemoteConfigKey("recipeImageBaseUrl")
    /**
     * These keyValue strings are upper case and spelled differently from their object names, so a
     * rename of either side does not follow the other.
     */
    object BANNER_HOMESCREENT_TOP_CLP : RemoteConfigKey("ESPOT_HOMESCREEN_TOP_CLP")
    object BANNER_HOMESCREENT_TOP_BIO : RemoteConfigKey("ESPOT_HOMESCREEN_TOP_BIO")
    object BANNER_HOMESCREENT_BOT_CLP : RemoteConfigKey("ESPOT_HOMESCREEN_BOT_CLP")
    object BANNER_HOMESCREENT_BOT_BIO : RemoteConfigKey("ESPOT_HOMESCREEN_BOT_BIO")
    object APP_RATING_ENABLED : RemoteConfigKey("isAppRatingEnabled")
    object FREE_PRODUCT_ENABLED_CLP : RemoteConfigKey("isFreeProductEnabledCLP")
    object FREE_PRODUCT_ENABLED_BIO : RemoteConfigKey("isFreeProductEnabledBIO")
    object STORE_ID : RemoteConfigKey("storeId")
    object CGPLACES_API_KEY : RemoteConfigKey("cgPlacesAPIKey")
    object CART_PAGE_SIZE : RemoteConfigKey("cartPageSize")
    object WEIGHT_CONVERSION_FACTOR : RemoteConfigKey("weightConversionFactor")
    object CACHE_FREE_SERVICE_COST : RemoteConfigKey("freeServiceCostActionsCacheDuration")
    object SEARCH_SUGGESTION_DELAY : RemoteConfigKey("searchSuggestionDelay")

    object FIC_NL : RemoteConfigKey("ficNL")
    object FIC_FR : RemoteConfigKey("ficFR")

    object NUTRI_NL : RemoteConfigKey("nutriScoreInfoNL")
    object NUTRI_FR : RemoteConfigKey("nutriScoreInfoFR")

    object GENERAL_CONDITIONS_NL : RemoteConfigKey("generalConditionsNL")
    object GENERAL_CONDITIONS_FR : RemoteConfigKey("generalConditionsFR")

    object GENERAL_CONDITIONS_XTRA_NL : RemoteConfigKey("generalConditionsXtraNL")
    object GENERAL_CONDITIONS_XTRA_FR : RemoteConfigKey("generalConditionsXtraFR")

    object PRIVACY_POLICY_NL : RemoteConfigKey("privacyPolicyXtraNL")
    object PRIVACY_POLICY_FR : RemoteConfigKey("privacyPolicyXtraFR")

    object REQUEST_XTRA_CARD_FR : RemoteConfigKey("requestXtraCardFR")
    object REQUEST_XTRA_CARD_NL : RemoteConfigKey("requestXtraCardNL")

    object BASE_URL_IMAGES : RemoteConfigKey("imageBaseUrl")

    object HELPDESK_EMAIL : RemoteConfigKey("helpdeskEmail")
    object HELPDESK_TEL : RemoteConfigKey("helpdeskTelephoneNumber")
    object HELPDESK_INTERCOM : RemoteConfigKey("helpdeskIntercomEnabled")
    object HELPDESK_TWITTER_WEB_LINK : RemoteConfigKey("helpdeskTwitterWebLink")
    object HELPDESK_TWITTER_APP_LINK : RemoteConfigKey("helpdeskTwitterAppLink")
    object HELPDESK_FACEBOOK_WEB_LINK : RemoteConfigKey("helpdeskFacebookWebLink")
    /**
     * Here the string carries an "Android" suffix the object name lacks.
     */
    object HELPDESK_FACEBOOK_APP_LINK : RemoteConfigKey("helpdeskFacebookAppLinkAndroid")
    object HELPDESK_FAQ_NL_LINK : RemoteConfigKey("helpdeskFaqNL")
    object HELPDESK_FAQ_FR_LINK : RemoteConfigKey("helpdeskFaqFR")
    object PORT_CUTOFF_INTERVAL : RemoteConfigKey("portCutOffInterval")

    /**
     * The object name uses "SEC" where the string uses "Second".
     */
    object PORT_CUTOFF_INTERVAL_SEC : RemoteConfigKey("portSecondCutOffInterval")

    object AORT_CUTOFF_INTERVAL : RemoteConfigKey("aortCutOffInterval")

    object INTERCOM_APP_ID : RemoteConfigKey("intercomAppId")
    /**
     * Both strings end in "_Android" while their object names do not.
     */
    object INTERCOM_API_KEY : RemoteConfigKey("intercomAPIKey_Android")
    object INTERCOM_HASH_SECRET : RemoteConfigKey("intercomAppSecret_Android")
}
