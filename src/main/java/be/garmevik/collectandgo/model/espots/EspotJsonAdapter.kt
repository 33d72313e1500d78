/*
 * Reads and writes Espot objects as JSON with Moshi. fromJson matches each name against the
 * options list, decodes nine optional fields with a nullable String adapter and the two dates with
 * a non-null one, and skips unknown names. It then builds an Espot and fails if either date is
 * missing. toJson writes all eleven names in the same fixed order.
 */
package be.garmevik.collectandgo.model.espots

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EspotJsonAdapter (moshi: Moshi) : JsonAdapter<Espot>() {
    /**
     * selectName returns an index into this list, so the order here must match the when branches 0
     * to 10 in fromJson; an unknown name gives -1.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("shopName",
            "image",
            "title",
            "subTitle",
            "description",
            "couponId",
            "couponVersion",
            "brand",
            "promotionLimit",
            "startDate",
            "endDate")

    /**
     * Both adapters are looked up for String with no qualifier annotations. The last argument
     * names the property in error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "shopName")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "startDate")

    override fun toString(): String {
        // 27 is the exact length of the result: 21 prefix characters, 5 for Espot and the closing
        // parenthesis.
        val sb = StringBuilder(27)
        sb.append("GeneratedJsonAdapter(").append("Espot").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): Espot {
        var shopName: String? = null
        var image: String? = null
        var title: String? = null
        var subTitle: String? = null
        var description: String? = null
        var couponId: String? = null
        var couponVersion: String? = null
        var brand: String? = null
        var promotionLimit: String? = null
        var startDate: String? = null
        var endDate: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> shopName = nullableStringAdapter.fromJson(reader)
                1 -> image = nullableStringAdapter.fromJson(reader)
                2 -> title = nullableStringAdapter.fromJson(reader)
                3 -> subTitle = nullableStringAdapter.fromJson(reader)
                4 -> description = nullableStringAdapter.fromJson(reader)
                5 -> couponId = nullableStringAdapter.fromJson(reader)
                6 -> couponVersion = nullableStringAdapter.fromJson(reader)
                7 -> brand = nullableStringAdapter.fromJson(reader)
                8 -> promotionLimit = nullableStringAdapter.fromJson(reader)
                // An explicit JSON null for a date throws at once through Util.unexpectedNull. A
                // repeated key simply overwrites the earlier value.
                9 -> startDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "startDate", "startDate", reader)
                10 -> endDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "endDate", "endDate", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName consumes only the name, so skipValue must follow to consume its
                    // value, nested content included, before hasNext runs again.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing required key can only be known once the whole object has been read, so
        // Util.missingProperty is thrown here. For example, {"startDate":"x"} fails on endDate,
        // while absent optional fields stay null.
        return Espot(
                shopName = shopName,
                image = image,
                title = title,
                subTitle = subTitle,
                description = description,
                couponId = couponId,
                couponVersion = couponVersion,
                brand = brand,
                promotionLimit = promotionLimit,
                startDate = startDate ?: throw Util.missingProperty("startDate", "startDate",
                        reader),
                endDate = endDate ?: throw Util.missingProperty("endDate", "endDate", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Espot?) {
        // A null value throws rather than writing JSON null; callers that need null output wrap
        // the adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // For null optional fields, whether the name and null appear in the output depends on the
        // writer's serializeNulls setting.
        writer.name("shopName")
        nullableStringAdapter.toJson(writer, value.shopName)
        writer.name("image")
        nullableStringAdapter.toJson(writer, value.image)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("subTitle")
        nullableStringAdapter.toJson(writer, value.subTitle)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("couponId")
        nullableStringAdapter.toJson(writer, value.couponId)
        writer.name("couponVersion")
        nullableStringAdapter.toJson(writer, value.couponVersion)
        writer.name("brand")
        nullableStringAdapter.toJson(writer, value.brand)
        writer.name("promotionLimit")
        nullableStringAdapter.toJson(writer, value.promotionLimit)
        writer.name("startDate")
        stringAdapter.toJson(writer, value.startDate)
        writer.name("endDate")
        stringAdapter.toJson(writer, value.endDate)
        writer.endObject()
    }
}
