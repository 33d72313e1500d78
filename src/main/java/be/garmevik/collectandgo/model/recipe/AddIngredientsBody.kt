/*
 * Holds the ingredient list sent as a JSON request body, with Moshi mapping it through
 * AddIngredientsBodyJsonAdapter. It can also pass through an Android Parcel, where the data is a
 * count followed by each ingredient's own parcel data. createFromParcel must read back in that
 * same order.
 */
package be.garmevik.collectandgo.model.recipe

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddIngredientsBody(
    @Json(name = "ingredients")
    val ingredients: List<IngredientsBody> = listOf()
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count is written first so that createFromParcel knows how many ingredient records
        // follow; an empty list writes only the zero.
        parcel.writeInt(ingredients.size)
            for(ingredient in ingredients){
                ingredient.writeToParcel(parcel,0)
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AddIngredientsBody> {
        override fun createFromParcel(parcel: Parcel): AddIngredientsBody {
            var size = parcel.readInt()
            var ingredients: MutableList<IngredientsBody> = mutableListOf()
            // Reads exactly as many ingredients as writeToParcel counted, so a stored count of 0
            // yields an empty list.
            while (size !=0){
                ingredients.add(IngredientsBody.createFromParcel(parcel))
                size--
            }
            return AddIngredientsBody(ingredients)
        }

        override fun newArray(size: Int): Array<AddIngredientsBody?> {
            return arrayOfNulls(size)
        }
    }
}
