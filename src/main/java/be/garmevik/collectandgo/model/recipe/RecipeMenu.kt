/*
 * Holds one recipe menu entry, in which only the title is required, read from JSON and made
 * Parcelable so it can be passed between Android components. writeToParcel and createFromParcel
 * must handle the four strings in the same order: title, image URL, app header and recipe list.
 */
package be.garmevik.collectandgo.model.recipe

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecipeMenu (
    @Json(name = "title")           var title: String,
    @Json(name = "imageURL")        var imageUrl: String? = null,
    @Json(name = "espotAppHeader")  var espotAppHeader: String? = null,
    @Json(name = "espotRecipeList") var espotRecipeList: String? = null
): Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(imageUrl)
        parcel.writeString(espotAppHeader)
        parcel.writeString(espotRecipeList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RecipeMenu> {
        override fun createFromParcel(parcel: Parcel): RecipeMenu {
            // Title is always written non-null, so it is read back with a non-null assertion; a
            // parcel holding null in that slot throws.
            return RecipeMenu(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<RecipeMenu?> {
            return arrayOfNulls(size)
        }
    }
}
