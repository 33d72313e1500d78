/*
 * Describes a node in an article or assortment group tree. Moshi builds it from JSON, and Android
 * components pass it between themselves as a Parcelable. catalogGroupView holds child nodes of the
 * same type, so writing and reading a parcel both recurse through the tree. writeToParcel and
 * createFromParcel must handle the fields in exactly the same order.
 */
package be.garmevik.collectandgo.model.assortment

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Descriptor of an article or assortment group.
 * Its category attributes are held in [categoryAttributes].
 */
@JsonClass(generateAdapter = true)
data class AssortmentEntry(
    @Json(name = "name") val name: String,
    @Json(name = "uniqueID") val uniqueId: String,
    @Json(name = "catalogGroupView") val catalogGroupView: List<AssortmentEntry>?,
    @Json(name = "x_catgroupattr") override val categoryAttributes: List<String> = emptyList()
) : Parcelable, CategoryAttributesArticle {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int): Unit = parcel.run {
        writeString(this@AssortmentEntry.name)
        writeString(this@AssortmentEntry.uniqueId)
        // The child list is written as a flag (1 for present, 0 for null), then the count, then
        // each child recursively. For example, two leaf children produce 1, 2, then each child's
        // own fields, each ending with its own 0 flag and attribute list.
        if (catalogGroupView != null) {
            writeInt(1)
            val size = catalogGroupView.size
            writeInt(size)
            catalogGroupView.forEach {
                it.writeToParcel(this, 0)
            }
        } else {
            writeInt(0)
        }
        // The attribute list is written last, after all nested children, so it must also be read
        // last.
        writeStringList(categoryAttributes)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AssortmentEntry> = object : Parcelable.Creator<AssortmentEntry> {
            override fun newArray(i: Int): Array<AssortmentEntry?> = arrayOfNulls(i)

            // Fields are read back in the order writeToParcel wrote them. A null name or uniqueId
            // makes the !! throw, because those properties are non-null.
            override fun createFromParcel(parcel: Parcel): AssortmentEntry = parcel.run {
                AssortmentEntry(
                    name = readString()!!,
                    uniqueId = readString()!!,
                    catalogGroupView =
                    if (readInt() != 0) {
                        // The count follows the present-flag, and each child is rebuilt by calling
                        // createFromParcel again on the same parcel.
                        readInt().let { size ->
                            ArrayList<AssortmentEntry>(size).apply {
                                repeat(size) {
                                    add(createFromParcel(parcel))
                                }
                            }
                        }
                    } else {
                        null
                    },
                    categoryAttributes = createStringArrayList()!!
                )

            }

        }
    }

}
