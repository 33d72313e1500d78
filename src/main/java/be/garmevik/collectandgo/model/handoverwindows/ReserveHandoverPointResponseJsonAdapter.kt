/*
 * Converts ReserveHandoverPointResponse to and from a JSON object with a single optional
 * string-array key. Reading skips unknown keys and leaves the array null when the key is absent or
 * null. Writing always names the key and delegates the value to a String array adapter obtained
 * from Moshi.
 */
package be.garmevik.collectandgo.model.handoverwindows

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class ReserveHandoverPointResponseJsonAdapter(moshi: Moshi) :
        JsonAdapter<ReserveHandoverPointResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("productsNotInRange")

    private val nullableArrayOfStringAdapter: JsonAdapter<Array<String>?> =
            moshi.adapter<Array<String>?>(Types.arrayOf(String::class.java), emptySet(),
                    "productsNotInRange")

    /**
     * 50 equals 21 prefix characters, 28 for the class name and one closing parenthesis.
     */
    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("ReserveHandoverPointResponse").append(')') }

    override fun fromJson(reader: JsonReader): ReserveHandoverPointResponse {
        var productsNotInRange: Array<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Unlike ProductNotInStock, nothing throws here: an absent key and a JSON null
                // both give null.
                0 -> productsNotInRange = nullableArrayOfStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ReserveHandoverPointResponse(
                productsNotInRange = productsNotInRange
        )
    }

    override fun toJson(writer: JsonWriter, value: ReserveHandoverPointResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("productsNotInRange")
        // A null array is passed on as JSON null, and the writer's serializeNulls setting decides
        // whether the key stays.
        nullableArrayOfStringAdapter.toJson(writer, value.productsNotInRange)
        writer.endObject()
    }
}
