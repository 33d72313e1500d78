/*
 * Builds https deep links under the environment's deep-link namespace, the current shop and the
 * current language.
 */
@file:JvmName("UrlUtilitiesKt")

package be.garmevik.collectandgo.utilities

import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.Environment
import be.garmevik.collectandgo.model.dto.PromotionSummary
import be.garmevik.collectandgo.model.enums.toUrlString

/**
 * The promotion is addressed by a fragment; e.g. couponId 12 and version 3 give #promo_12_3.
 */
fun preparePromotionUrl(promotionSummary: PromotionSummary) =
    "https://${Environment.deepLinkNamespace}/${session.shop.toUrlString()}/${session.currentLanguageId}/home#promo_${promotionSummary.couponId}_${promotionSummary.couponVersion}"

fun prepareRecipeUrl(recipeId: String) =
    "https://${Environment.deepLinkNamespace}/${session.shop.toUrlString()}/${session.currentLanguageId}/weekly-recipes/$recipeId"
