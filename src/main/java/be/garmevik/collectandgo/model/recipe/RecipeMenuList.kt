/*
 * Holds two optional lists of RecipeMenu, weekly menus and thematic recipes, read from JSON and
 * made Parcelable. Each list is written as a presence flag, then, if present, its size and each
 * menu's own parcel data. createFromParcel reads these back in the same order, so a null list
 * stays null and an empty list stays empty.
 */
package be.garmevik.collectandgo.model.recipe

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecipeMenuList (
    @Json(name = "WeeklyMenus")     val weeklyMenus: List<RecipeMenu>? = null,
    @Json(name = "ThematicRecipes") val thematicRecipes: List<RecipeMenu>? = null,
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (weeklyMenus != null) {
            // The flag keeps empty apart from null: an empty weekly list writes 1 then 0, while a
            // null one writes only 0.
            parcel.writeInt(1)
            parcel.writeInt(weeklyMenus.size)
            weeklyMenus.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
        if (thematicRecipes != null) {
            parcel.writeInt(1)
            parcel.writeInt(thematicRecipes.size)
            thematicRecipes.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RecipeMenuList> {
        override fun createFromParcel(parcel: Parcel): RecipeMenuList {
            // Reading order must mirror writeToParcel exactly, or later values are read from the
            // wrong slots.
            val weeklyMenus = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                val list = ArrayList<RecipeMenu>(size)
                repeat(size) {
                    // RecipeMenu's creator reads exactly the four strings each menu wrote, leaving
                    // the parcel at the next menu.
                    list.add(RecipeMenu.createFromParcel(parcel))
                }
                list
            } else null
            val thematicRecipes = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                val list = ArrayList<RecipeMenu>(size)
                repeat(size) {
                    list.add(RecipeMenu.createFromParcel(parcel))
                }
                list
            } else null
            return RecipeMenuList(weeklyMenus, thematicRecipes)
        }

        override fun newArray(size: Int): Array<RecipeMenuList?> {
            return arrayOfNulls(size)
        }
    }
}
