/*
 * Gives callers a bound mutable reference to the sheet's article property.
 */
package be.garmevik.collectandgo.controllers.dialogs

import be.garmevik.collectandgo.model.assortment.CatalogArticleSealed

import kotlin.reflect.KMutableProperty0

fun ArticleDetailBottomSheet.loadView1(): KMutableProperty0<CatalogArticleSealed.Orderable> = this::article
