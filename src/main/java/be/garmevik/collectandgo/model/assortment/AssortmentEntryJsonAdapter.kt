/*
 * Converts an assortment entry between its JSON object and the AssortmentEntry class using Moshi.
 * fromJson reads the four known keys into locals, skips other keys, then builds the object through
 * Kotlin's defaults constructor, which it finds by reflection and caches. A bit mask passed to
 * that constructor tells it which optional argument was actually read. toJson writes the same four
 * keys back out in a fixed order.
 */
package be.garmevik.collectandgo.model.assortment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AssortmentEntryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AssortmentEntry>() {
    /**
     * Key order matters: selectName returns a key's index here, so 0 is name and 3 is
     * x_catgroupattr.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "uniqueID",
        "catalogGroupView", "x_catgroupattr")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "name")

    private val nullableListOfAssortmentEntryAdapter:
            JsonAdapter<List<AssortmentEntry>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
            AssortmentEntry::class.java), emptySet(), "catalogGroupView")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "categoryAttributes")

    /**
     * The constructor is looked up on the first parse and reused; if two threads race, each does
     * the lookup once and the same constructor is stored.
     */
    @Volatile
    private var constructorRef: Constructor<AssortmentEntry>? = null

    /**
     * The capacity of 37 is the exact length: 21 for the prefix, 15 for the class name and 1 for
     * the closing bracket.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("AssortmentEntry").append(')')
    }

    override fun fromJson(reader: JsonReader): AssortmentEntry {
        var name: String? = null
        var uniqueId: String? = null
        var entries: List<AssortmentEntry>? = null
        var categoryAttributes: List<String>? = null
        // Starts with all bits set, so every defaulted parameter falls back to its declared
        // default unless its bit is cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null here throws at once; a key that is absent is only caught
                // after the loop.
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                    "name", reader)
                1 -> uniqueId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "uniqueId", "uniqueID", reader)
                2 -> {
                    // A null or absent catalogGroupView is accepted and passed on as null.
                    entries = nullableListOfAssortmentEntryAdapter.fromJson(reader)
                }
                3 -> {
                    categoryAttributes = listOfStringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("categoryAttributes", "x_catgroupattr", reader)
                    // 0xfffffff7 clears bit 3 (value 8), marking the fourth argument,
                    // categoryAttributes, as supplied.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<AssortmentEntry> = this.constructorRef ?:
            AssortmentEntry::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Arguments follow the constructor signature: four values, the mask, then a null marker.
        return localConstructor.newInstance(
            name ?: throw Util.missingProperty("name", "name", reader),
            uniqueId ?: throw Util.missingProperty("uniqueId", "uniqueID", reader),
            entries,
            categoryAttributes,
            mask0,
            /*DefaultConstructorMarker*/null
        )
    }

    override fun toJson(writer: JsonWriter, value: AssortmentEntry?) {
        // Nullable values need the adapter wrapped with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("uniqueID")
        stringAdapter.toJson(writer, value.uniqueId)
        writer.name("catalogGroupView")
        nullableListOfAssortmentEntryAdapter.toJson(writer, value.catalogGroupView)
        writer.name("x_catgroupattr")
        listOfStringAdapter.toJson(writer, value.categoryAttributes)
        writer.endObject()
    }
}
