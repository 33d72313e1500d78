package be.garmevik.collectandgo.webservices.jsonfactories

import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException

/**
 * Reads a Kotlin data class through the constructor whose parameters carry @Json names, for
 * models that have no generated adapter. A key that is absent takes the parameter's Kotlin
 * default; a missing or null value for a non-null parameter fails with a JsonDataException.
 * Writing emits the properties behind those parameters under the same names.
 */
internal class ConstructorJsonAdapter<T>(moshi: Moshi, private val type: Class<T>) : JsonAdapter<T>() {

    private val constructor: Constructor<*> = type.declaredConstructors
        .filter { c -> c.parameterAnnotations.any { a -> a.any { it is Json } } }
        .maxByOrNull { it.parameterTypes.size }
        ?: throw IllegalArgumentException("No @Json constructor in $type")

    private val names = constructor.parameterAnnotations.map { a -> a.filterIsInstance<Json>().firstOrNull()?.name }

    private val count = names.size

    private val options = JsonReader.Options.of(*names.map { it ?: "" }.toTypedArray())

    private val adapters = constructor.genericParameterTypes.map { moshi.adapter<Any?>(it) }

    /** Kotlin's constructor with a bit mask of the parameters to default, when the class has defaults. */
    private val defaultsConstructor = type.declaredConstructors.firstOrNull {
        it.isSynthetic && it.parameterTypes.size == count + (count + 31) / 32 + 1
    }?.apply { isAccessible = true }

    /**
     * The getters of the constructor properties, in constructor order: the data class's componentN
     * functions, since the runtime may list the fields in another order.
     */
    private val getters by lazy { (1..count).map { type.getMethod("component$it") } }

    init {
        constructor.isAccessible = true
    }

    override fun fromJson(reader: JsonReader): T? {
        if (reader.peek() == JsonReader.Token.NULL) return reader.nextNull()
        val values = arrayOfNulls<Any?>(count)
        val masks = IntArray((count + 31) / 32) { -1 }
        reader.beginObject()
        while (reader.hasNext()) {
            val index = reader.selectName(options)
            if (index < 0) {
                reader.skipName()
                reader.skipValue()
                continue
            }
            values[index] = adapters[index].fromJson(reader)
            masks[index / 32] = masks[index / 32] and (1 shl (index % 32)).inv()
        }
        reader.endObject()
        constructor.parameterTypes.forEachIndexed { i, t -> if (t.isPrimitive && values[i] == null) values[i] = zeroOf(t) }
        return try {
            @Suppress("UNCHECKED_CAST")
            if (defaultsConstructor != null) {
                defaultsConstructor.newInstance(*values, *masks.toTypedArray(), null) as T
            } else {
                constructor.newInstance(*values) as T
            }
        } catch (e: InvocationTargetException) {
            throw JsonDataException("Cannot build ${type.simpleName} at ${reader.path}: ${e.cause?.message}", e.cause)
        }
    }

    override fun toJson(writer: JsonWriter, value: T?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        getters.forEachIndexed { i, getter ->
            names[i]?.let {
                writer.name(it)
                adapters[i].toJson(writer, getter.invoke(value))
            }
        }
        writer.endObject()
    }

    private fun zeroOf(type: Class<*>): Any = when (type) {
        java.lang.Boolean.TYPE -> false
        java.lang.Character.TYPE -> 0.toChar()
        java.lang.Byte.TYPE -> 0.toByte()
        java.lang.Short.TYPE -> 0.toShort()
        java.lang.Integer.TYPE -> 0
        java.lang.Long.TYPE -> 0L
        java.lang.Float.TYPE -> 0f
        else -> 0.0
    }

    override fun toString() = "ConstructorJsonAdapter(${type.simpleName})"
}

/** A factory that reads exactly [type] with a [ConstructorJsonAdapter]. */
open class ConstructorJsonFactory(private val type: Class<*>) : JsonAdapter.Factory {
    override fun create(type: java.lang.reflect.Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? =
        if (type == this.type && annotations.isEmpty()) ConstructorJsonAdapter(moshi, this.type).nullSafe() else null
}
