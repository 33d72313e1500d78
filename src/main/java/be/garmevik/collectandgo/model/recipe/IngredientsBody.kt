/*
 * Request body pairing an ingredient string with a selection flag, which defaults to true. Moshi
 * maps it to the keys "ingredient" and "isSelected", and the Parcelable code below lets it travel
 * between Android components.
 */
package be.garmevik.collectandgo.model.recipe

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IngredientsBody(
  @Json(name = "ingredient") val ingredients: String,
  @Json(name = "isSelected") val isSelected: Boolean = true,
) : Parcelable {
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(ingredients)
    // The flag is stored as 1 or 0, and createFromParcel reads the fields back in the same order,
    // treating any nonzero int as true.
    parcel.writeInt(if (isSelected) 1 else 0)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<IngredientsBody> {
    override fun createFromParcel(parcel: Parcel): IngredientsBody {
      return IngredientsBody(parcel.readString()!!, parcel.readInt() != 0)
    }

    override fun newArray(size: Int): Array<IngredientsBody?> {
      return arrayOfNulls(size)
    }
  }
}
