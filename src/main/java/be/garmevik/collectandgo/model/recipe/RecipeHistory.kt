/*
 * Pairs a recipe id with a date string, parcelable for Android and convertible to JSON; date
 * defaults to the current time as formatted by Date.toString().
 */
package be.garmevik.collectandgo.model.recipe

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date
import kotlinx.android.parcel.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class RecipeHistory (
    @Json(name = "date")
    var date: String = Date().toString(),
    @Json(name = "recipeId")
    val recipeId: String
) : Parcelable
