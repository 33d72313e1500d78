/*
 * Converts ProductLostPromotion to and from a JSON object whose eight keys match the property
 * names, with every value read and written through one shared String adapter. fromJson gathers
 * each key into a nullable local and skips unknown keys. It builds the object only after the whole
 * JSON object is consumed, so every key must be present and non-null. toJson writes the same eight
 * keys in a fixed order and rejects a null value.
 */
package be.garmevik.collectandgo.model.validation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProductLostPromotionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProductLostPromotion>() {
    /**
     * selectName returns the position of the matched name in this list, so this order must match
     * the when branches 0 to 7 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("unit", "shopType", "price",
            "totalProductPrice", "promoStrapLine", "quantity", "promoType", "productName")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "unit")

    /**
     * The 42 only presizes the builder; the result is GeneratedJsonAdapter(ProductLostPromotion).
     */
    override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("ProductLostPromotion").append(')')
        }

    override fun fromJson(reader: JsonReader): ProductLostPromotion {
        var unit: String? = null
        var shopType: String? = null
        var price: String? = null
        var totalProductPrice: String? = null
        var promoStrapLine: String? = null
        var quantity: String? = null
        var promoType: String? = null
        var productName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice keeps its last value, since each branch just overwrites its
            // local; an explicit JSON null throws JsonDataException through unexpectedNull at
            // once.
            when (reader.selectName(options)) {
                0 -> unit = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unit",
                        "unit", reader)
                1 -> shopType = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("shopType", "shopType", reader)
                2 -> price = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price",
                        "price", reader)
                3 -> totalProductPrice = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("totalProductPrice", "totalProductPrice", reader)
                4 -> promoStrapLine = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("promoStrapLine", "promoStrapLine", reader)
                5 -> quantity = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity"
                        , "quantity", reader)
                6 -> promoType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("promoType"
                        , "promoType", reader)
                7 -> productName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productName"
                        , "productName", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName consumes the unknown key and skipValue consumes its value,
                    // including any nested object or array, so the loop stays aligned on the next
                    // key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the object leaves its local null, which missingProperty turns into an
        // exception; for example an object without quantity fails here even if the other seven
        // keys are present.
        return ProductLostPromotion(
            unit = unit ?: throw Util.missingProperty("unit", "unit", reader),
            shopType = shopType ?: throw Util.missingProperty("shopType", "shopType", reader),
            price = price ?: throw Util.missingProperty("price", "price", reader),
            totalProductPrice = totalProductPrice ?: throw
            Util.missingProperty("totalProductPrice", "totalProductPrice", reader),
            promoStrapLine = promoStrapLine ?: throw
            Util.missingProperty("promoStrapLine", "promoStrapLine", reader),
            quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
            promoType = promoType ?: throw Util.missingProperty("promoType", "promoType", reader),
            productName = productName ?: throw Util.missingProperty("productName", "productName",
                    reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ProductLostPromotion?) {
        // A null value is never written as JSON null here; callers who need that must use the
        // nullSafe wrapper.
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("unit")
        stringAdapter.toJson(writer, value.unit)
        writer.name("shopType")
        stringAdapter.toJson(writer, value.shopType)
        writer.name("price")
        stringAdapter.toJson(writer, value.price)
        writer.name("totalProductPrice")
        stringAdapter.toJson(writer, value.totalProductPrice)
        writer.name("promoStrapLine")
        stringAdapter.toJson(writer, value.promoStrapLine)
        writer.name("quantity")
        stringAdapter.toJson(writer, value.quantity)
        writer.name("promoType")
        stringAdapter.toJson(writer, value.promoType)
        writer.name("productName")
        stringAdapter.toJson(writer, value.productName)
        writer.endObject()
    }
}
