package be.garmevik.collectandgo.model.dto

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Represents a category of products.
 *
 * This data class encapsulates a category name along with a list of products that belong to the
 * category. It implements [Parcelable].
 *
 * @property categoryName The name of the product category.
 * @property products A mutable list of [CategoryProductItem] objects that belong to this category. Defaults to an empty list.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class CategoryProduct(
    @Json(name = "categoryName") val categoryName: String,
    @Json(name = "products") val products: ArrayList<CategoryProductItem> = ArrayList(),
) : Parcelable
