package be.garmevik.collectandgo.model.dto

import android.os.Parcel
import android.os.Parcelable
import be.garmevik.collectandgo.model.cart.QuantityUnit
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IngredientProductQuantity(
    @Json(name = "unitType") val unitType: QuantityUnit,
    @Json(name = "quantity") val quantity: String?
) : Parcelable {
    /**
     * A quantity that is not a valid number yields null,
     * including during JSON parsing or unparceling.
     */
    val mQuantity: Float? = quantity?.toFloatOrNull()
    /**
     * Validity requires a quantity that is present and parses as a number.
     */
    val isValid: Boolean = mQuantity != null

    override fun describeContents(): Int = 0

    /**
     * Field order here must match the read order in createFromParcel; the unit travels as its enum
     * name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(unitType.name)
        parcel.writeString(quantity)
    }

    class Creator : Parcelable.Creator<IngredientProductQuantity> {
        override fun createFromParcel(parcel: Parcel): IngredientProductQuantity? {
            return IngredientProductQuantity(
                QuantityUnit.valueOf(parcel.readString()!!),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<IngredientProductQuantity?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<IngredientProductQuantity> = Creator()
    }
}
