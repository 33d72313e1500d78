/*
 * Maps attribute JSON to ArticleAttribute subclasses by reflection. The identifier is looked up as
 * a nested class of ArticleAttribute, which is then built either as its singleton object or
 * through its one-argument constructor from the first value. The factory serves one attribute and
 * also List<ArticleAttribute>, where elements read as null are dropped.
 */
package be.garmevik.collectandgo.webservices.jsonfactories

import be.garmevik.collectandgo.extensions.cogoApiBoolean
import be.garmevik.collectandgo.model.assortment.ArticleAttribute
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * Reads the attributes of a product, e.g. {"identifier": "BrandName", "values": [{"value": "X"}]}
 * (or a plain "value"): the identifier names the [ArticleAttribute] subclass, the first value
 * fills it. Attributes the app does not know are left out of lists (and read as null alone).
 */
class ArticleAttributeJsonFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        val single = ArticleAttributeAdapter(moshi)
        return when (type) {
            ArticleAttribute::class.java -> single
            // Matches exactly List<ArticleAttribute>; other lists go to Moshi's own adapters, and
            // nullSafe reads a JSON null list as null.
            Types.newParameterizedType(List::class.java, ArticleAttribute::class.java) -> object : JsonAdapter<List<ArticleAttribute>>() {
                override fun fromJson(reader: JsonReader): List<ArticleAttribute> {
                    val list = mutableListOf<ArticleAttribute>()
                    reader.beginArray()
                    // E.g. three elements with one unknown identifier give a list of two.
                    while (reader.hasNext()) single.fromJson(reader)?.let { list += it }
                    reader.endArray()
                    return list
                }

                override fun toJson(writer: JsonWriter, value: List<ArticleAttribute>?) {
                    writer.beginArray()
                    value?.forEach { single.toJson(writer, it) }
                    writer.endArray()
                }
            }.nullSafe()
            else -> null
        }
    }
}

private class ArticleAttributeAdapter(private val moshi: Moshi) : JsonAdapter<ArticleAttribute>() {

    override fun fromJson(reader: JsonReader): ArticleAttribute? {
        @Suppress("UNCHECKED_CAST")
        val json = reader.readJsonValue() as? Map<String, Any?> ?: return null
        val identifier = json["identifier"] as? String ?: return null
        // E.g. identifier "BrandName" loads ArticleAttribute$BrandName; a class that does not
        // exist or is no ArticleAttribute gives null.
        val subclass = runCatching { Class.forName("${ArticleAttribute::class.java.name}\$$identifier") }.getOrNull()
            ?.takeIf { ArticleAttribute::class.java.isAssignableFrom(it) } ?: return null
        // The first entry of "values" wins, and a plain "value" is used only when that gives null.
        val rawValue = (json["values"] as? List<*>)?.let { values -> (values.firstOrNull() as? Map<*, *>)?.get("value") } ?: json["value"]
        val text = rawValue?.toString()
        // An object subclass acts as a flag: it is returned when there is no value or the value is
        // true under cogoApiBoolean, and null otherwise.
        runCatching { subclass.getField("INSTANCE").get(null) }.getOrNull()?.let {
            return if (text == null || text.cogoApiBoolean) it as ArticleAttribute else null
        }
        val constructor = subclass.constructors.firstOrNull { it.parameterTypes.size == 1 } ?: return null
        // A parameter of any other type is read by Moshi from the whole values list, or from the
        // raw value when there is no list; if that fails, the result is null.
        val value: Any? = when (constructor.parameterTypes[0]) {
            String::class.java -> text
            java.lang.Boolean.TYPE, java.lang.Boolean::class.java -> text?.cogoApiBoolean
            // Commas count as decimal points, e.g. "1,5" gives 1.5; text that does not parse gives
            // null.
            java.lang.Float.TYPE, java.lang.Float::class.java -> text?.replace(',', '.')?.toFloatOrNull()
            java.lang.Integer.TYPE, java.lang.Integer::class.java -> text?.toIntOrNull()
            java.lang.Double.TYPE, java.lang.Double::class.java -> text?.replace(',', '.')?.toDoubleOrNull()
            else -> runCatching { moshi.adapter<Any>(constructor.genericParameterTypes[0]).fromJsonValue(json["values"] ?: rawValue) }.getOrNull()
        }
        // A value that is present but fails to convert drops the attribute.
        return value?.let { constructor.newInstance(it) as ArticleAttribute }
    }

    override fun toJson(writer: JsonWriter, value: ArticleAttribute?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        // The simple class name is written out, which is the name fromJson turns back into the
        // nested class.
        writer.name("identifier").value(value.javaClass.simpleName)
        // Objects without a value field are written with the identifier alone, and that reads back
        // as the flag object.
        value.javaClass.declaredFields.firstOrNull { it.name == "value" }?.let { field ->
            field.isAccessible = true
            // The value is always written as a string or null, inside a one-element values array.
            writer.name("values").beginArray().beginObject().name("value").value(field.get(value)?.toString()).endObject().endArray()
        }
        writer.endObject()
    }
}
