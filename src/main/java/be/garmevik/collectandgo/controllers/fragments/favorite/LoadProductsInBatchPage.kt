/*
 * Fetches one slice of the fragment's products on the IO dispatcher and tags each result with a
 * category name. Each result is added to products and fragment.productsList, then
 * fragment.loadProductsInBatch is called for the next loop. Any failure is logged and hides the
 * spinner.
 */
package be.garmevik.collectandgo.controllers.fragments.favorite

import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.model.assortment.ProductViewsResponse
import be.garmevik.collectandgo.model.dto.CatalogEntryView
import be.garmevik.collectandgo.webservices.ShopController

import java.io.IOException

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Load products in batch
 */
internal suspend fun loadProductsInBatchPage(
	fragment: ListDetailFragment,
	start: Ref.IntRef,
	end: Ref.IntRef,
	amount: Ref.IntRef,
	size: Int,
	products: MutableList<CatalogEntryView>?,
	loop: Int
)
{
	try
	{
		val response: ProductViewsResponse = withContext(Dispatchers.IO) {
			// start is inclusive and end exclusive; out-of-range bounds throw into the catch.
			val list = fragment.list.map { basketProductDto -> basketProductDto.productId }.subList(start.element, end.element)
			ShopController.getProductsById(list, null)
		}
		if(response.catalogEntryViewOnLists == null)
			throw IOException("Empty response")
		// With size 50 and amount 20, amount becomes 30.
		amount.element = size - amount.element
		response.catalogEntryViewOnLists!!.forEach {
			val categoryNames = mutableListOf<String?>()
			fragment.list.filter { basketProductDto -> basketProductDto.productId == it.productId }.forEach { basketProductDto -> categoryNames.add(basketProductDto.categoryName) }
			// The nth copy of a productId already in products gets the nth matching category name;
			// with null products, index 0.
			it.categoryName = categoryNames[products?.count { productView -> productView.productId == it.productId } ?: 0]
			products?.add(it)
			fragment.productsList.add(it)
		}
		fragment.loadProductsInBatch(loop + 1, amount.element, products?.distinctBy { it.productId to it.categoryName }?.toMutableList() ?: mutableListOf())
	}
	catch(e: Exception)
	{
		e.logException()
		withContext(Dispatchers.Main) {
			fragment.spinner.hide()
		}
	}
}
