/*
 * Fetches the activity's promotion by coupon version, coupon id and shop code; throws if
 * activity.promotion is null.
 */
package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.wcsAuthenticatedService

internal suspend fun fetchPromotion(activity: MultiProductPromotionActivity, shopCode: String) =
    wcsAuthenticatedService.getPromotion(
        activity.promotion!!.couponVersion,
        activity.promotion!!.couponId,
        shopCode
    )
