/*
 * Streaming helpers for Moshi that read JSON objects and arrays through caller-supplied lambdas,
 * write them back, and register List and ArrayList adapters on a Moshi.Builder. Every array reader
 * follows the same pattern: it records the reader's path before each element, runs the element
 * parser, and on a JsonDataException applies an ArrayParsingBehaviour. It then skips the element
 * only if the path has not moved. The list readers and factory adapters also accept a non-array
 * token, handing it to skipObject and returning an empty list. The writers mirror the readers, and
 * the factories delegate each element to the adapter Moshi resolves for T.
 */
package com.dalreza.framework.extensions

import com.dalreza.framework.logmodule.Log
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * Runs body once per remaining name in the current object. Each call must consume one name and its
 * value, otherwise hasNext stays true and the loop does not end.
 */
fun JsonReader.readObject(body: () -> Unit) {
    this.beginObject()
    while (this.hasNext()) {
        body.invoke()
    }
    this.endObject()
}

/**
 * Skips a pending name and a following scalar value; objects and arrays are left in place.
 */
fun JsonReader.skipObject() {
    // A pending name is dropped first so the value check below sees the value token itself.
    if (this.peek() == JsonReader.Token.NAME) {
        skipName()
    }
    if (this.peek() == JsonReader.Token.STRING ||
        this.peek() == JsonReader.Token.NUMBER ||
        this.peek() == JsonReader.Token.BOOLEAN ||
        this.peek() == JsonReader.Token.NULL
    ) {
        skipValue()
    }
}

/**
 * Wraps each element of the current array in its own try block, so with the default behaviour one
 * malformed element does not abort the rest of the array. The reader must be positioned at
 * BEGIN_ARRAY, since beginArray is called unconditionally.
 */
fun JsonReader.readArray(
    behaviour: ArrayParsingBehaviour = ArrayParsingBehaviour.IgnoreOnException,
    body: () -> Unit
) {
    this.beginArray()
    while (this.hasNext()) {
        val elementPath = this.path
        // A JsonDataException drops the current element; an element left unread is skipped, else
        // the loop continues from the reader's current position; other exception types always
        // propagate.
        try {
            body.invoke()
        } catch (e: JsonDataException) {
            when (behaviour) {
                ArrayParsingBehaviour.FailOnException -> throw e
                ArrayParsingBehaviour.LogOnException -> {
                    Log.debug(
                        message = "Non fatal parsing exception on array element, parser ignores element.",
                        throwable = e
                    )
                }
                ArrayParsingBehaviour.IgnoreOnException -> {}
            }
            // Example: before the third element the path is "$[2]". If body threw before consuming
            // anything, the path is still "$[2]", so skipValue moves past the element to "$[3]".
            // Once the element has been partly read, the paths differ and nothing is skipped.
            if (this.path == elementPath) this.skipValue()
        }
    }
    this.endArray()
}

/**
 * Parses an array into a read-only list, calling body once per element. Unlike readArray, it
 * tolerates a non-array token, so a null or missing array yields an empty list instead of
 * throwing.
 */
inline fun <reified T : Any?> JsonReader.readArrayToList(
    behaviour: ArrayParsingBehaviour = ArrayParsingBehaviour.IgnoreOnException,
    crossinline body: () -> T
): List<T> {
    val list = ArrayList<T>()

    if (this.peek() == JsonReader.Token.BEGIN_ARRAY) {
        this.beginArray()
        while (this.hasNext()) {
            val elementPath = this.path
            try {
                // Null results from body are dropped rather than stored, so the list can be
                // shorter than the JSON array even without errors.
                body.invoke()?.let { list.add(it) }
            } catch (e: JsonDataException) {
                when (behaviour) {
                    ArrayParsingBehaviour.FailOnException -> throw e
                    ArrayParsingBehaviour.LogOnException -> {
                        Log.debug(
                            message = "Non fatal parsing exception on array element of type '${T::class.java.simpleName}', parser ignores element.",
                            throwable = e
                        )
                    }
                    ArrayParsingBehaviour.IgnoreOnException -> {}
                }
                // Same path check as in readArray: the element is skipped only when body failed
                // before consuming any of it.
                if (this.path == elementPath) this.skipValue()
            }
        }
        this.endArray()
    } else {
        // For example, a null value here is consumed and the result is an empty list. An object
        // value is left unread by skipObject.
        this.skipObject()
    }

    // A copy is returned, so the local ArrayList never escapes.
    return list.toList()
}

/**
 * Same parsing as readArrayToList, including dropped nulls and the non-array fallback, but the
 * caller receives a mutable ArrayList.
 */
inline fun <reified T : Any?> JsonReader.readArrayToArrayList(
    behaviour: ArrayParsingBehaviour = ArrayParsingBehaviour.IgnoreOnException,
    crossinline body: () -> T
): ArrayList<T> {
    val list = ArrayList<T>()

    if (this.peek() == JsonReader.Token.BEGIN_ARRAY) {
        this.beginArray()
        while (this.hasNext()) {
            val elementPath = this.path
            try {
                body.invoke()?.let { list.add(it) }
            } catch (e: JsonDataException) {
                when (behaviour) {
                    ArrayParsingBehaviour.FailOnException -> throw e
                    ArrayParsingBehaviour.LogOnException -> {
                        Log.debug(
                            message = "Non fatal parsing exception on array element of type '${T::class.java.simpleName}', parser ignores element.",
                            throwable = e
                        )
                    }
                    ArrayParsingBehaviour.IgnoreOnException -> {}
                }
                if (this.path == elementPath) this.skipValue()
            }
        }
        this.endArray()
    } else {
        this.skipObject()
    }

    // The working list itself is returned, not a copy.
    return list
}

/**
 * A null value writes nothing at all, not even a JSON null, so the caller must have already
 * written any name or handle that case itself.
 */
fun <T : Any?> JsonWriter.writeObject(
    value: T?,
    body: (T) -> Unit
) {
    value?.let {
        this.beginObject()
        body.invoke(it)
        this.endObject()
    }
}

/**
 * A null list is written as an empty array "[]", not as null.
 */
fun <T : Any?> JsonWriter.writeArray(
    value: List<T>?,
    body: (T) -> Unit
) {
    this.beginArray()
    value?.forEach {
        body.invoke(it)
    }
    this.endArray()
}

/**
 * Identical to writeArray but typed for ArrayList; null also yields "[]".
 */
fun <T : Any?> JsonWriter.writeArrayList(
    value: ArrayList<T>?,
    body: (T) -> Unit
) {
    this.beginArray()
    value?.forEach {
        body.invoke(it)
    }
    this.endArray()
}

/**
 * Registers a factory that handles only List<T> for the reified class T. Elements are serialized
 * and parsed by whatever adapter Moshi resolves for T. Error handling follows the same behaviour
 * rules as readArrayToList.
 */
inline fun <reified T : Any> Moshi.Builder.addListJsonFactory(
    behaviour: ArrayParsingBehaviour = ArrayParsingBehaviour.IgnoreOnException
): Moshi.Builder = apply {
    this.add(object : JsonAdapter.Factory {
        override fun create(
            type: Type,
            annotations: MutableSet<out Annotation>,
            moshi: Moshi
        ): JsonAdapter<*>? {
            // Only a type equal to List parameterized with exactly T's class matches; annotations
            // are not consulted. Returning null below lets Moshi try its other factories.
            if (type == Types.newParameterizedType(List::class.java, T::class.java)) {
                return object : JsonAdapter<List<T>>() {
                    override fun toJson(writer: JsonWriter, value: List<T>?) {
                        writer.beginArray()
                        value?.forEach { element ->
                            moshi.adapter(T::class.java).apply {
                                this.toJson(writer, element)
                            }
                        }
                        writer.endArray()
                    }

                    override fun fromJson(reader: JsonReader): List<T>? {
                        val list = ArrayList<T>()
                        if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
                            reader.beginArray()
                            while (reader.hasNext()) {
                                // Element failures are handled exactly as in readArrayToList,
                                // including skipping an element only when the path has not moved.
                                val elementPath = reader.path
                                try {
                                    moshi.adapter(T::class.java).apply {
                                        this.fromJson(reader)?.let { list.add(it) }
                                    }
                                } catch (e: JsonDataException) {
                                    when (behaviour) {
                                        ArrayParsingBehaviour.FailOnException -> throw e
                                        ArrayParsingBehaviour.LogOnException -> {
                                            Log.debug(
                                                message = "Non fatal parsing exception on array element of type '${T::class.java.simpleName}', parser ignores element.",
                                                throwable = e
                                            )
                                        }
                                        ArrayParsingBehaviour.IgnoreOnException -> {}
                                    }
                                    if (reader.path == elementPath) reader.skipValue()
                                }
                            }
                            reader.endArray()
                        } else {
                            // A non-array token, such as null, yields an empty list rather than a
                            // null result.
                            reader.skipObject()
                        }
                        // Never returns null despite the nullable signature: non-array input
                        // becomes an empty list.
                        return list.toList()
                    }
                }
            }
            return null
        }
    })
}

/**
 * ArrayList counterpart of addListJsonFactory. It matches only ArrayList parameterized with T's
 * class, so a List<T> request is not served by this factory.
 */
inline fun <reified T : Any> Moshi.Builder.addArrayListJsonFactory(
    behaviour: ArrayParsingBehaviour = ArrayParsingBehaviour.IgnoreOnException
): Moshi.Builder = apply {
    this.add(object : JsonAdapter.Factory {
        override fun create(
            type: Type,
            annotations: MutableSet<out Annotation>,
            moshi: Moshi
        ): JsonAdapter<*>? {
            if (type == Types.newParameterizedType(ArrayList::class.java, T::class.java)) {
                return object : JsonAdapter<ArrayList<T>>() {
                    override fun toJson(writer: JsonWriter, value: ArrayList<T>?) {
                        writer.beginArray()
                        value?.forEach { element ->
                            moshi.adapter(T::class.java).apply {
                                this.toJson(writer, element)
                            }
                        }
                        writer.endArray()
                    }

                    /**
                     * The non-null return type holds: a non-array token produces an empty
                     * ArrayList after skipObject.
                     */
                    override fun fromJson(reader: JsonReader): ArrayList<T> {
                        val list = ArrayList<T>()
                        if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
                            reader.beginArray()
                            while (reader.hasNext()) {
                                val elementPath = reader.path
                                try {
                                    moshi.adapter(T::class.java).apply {
                                        this.fromJson(reader)?.let { list.add(it) }
                                    }
                                } catch (e: JsonDataException) {
                                    when (behaviour) {
                                        ArrayParsingBehaviour.FailOnException -> throw e
                                        ArrayParsingBehaviour.LogOnException -> {
                                            Log.debug(
                                                message = "Non fatal parsing exception on array element of type '${T::class.java.simpleName}', parser ignores element.",
                                                throwable = e
                                            )
                                        }
                                        ArrayParsingBehaviour.IgnoreOnException -> {}
                                    }
                                    if (reader.path == elementPath) reader.skipValue()
                                }
                            }
                            reader.endArray()
                        } else {
                            reader.skipObject()
                        }
                        // The working list is returned directly, with nulls from the element
                        // adapter already dropped.
                        return list
                    }
                }
            }
            // Any other type is left to the remaining factories.
            return null
        }
    })
}
