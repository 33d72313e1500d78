/*
 * Reified shortcuts over Gson that supply class and type objects, plus key checks and lenient
 * field reads on a JsonObject.
 */
package com.dalreza.framework.extensions

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken

/**
 * The anonymous TypeToken subclass keeps generic arguments, so a List<Foo> target still yields Foo
 * elements.
 */
inline fun <reified T> Gson.fromJson(json: String): T = fromJson(json, object: TypeToken<T>() {}.type)

inline fun <reified T> GsonBuilder.typeAdapter(typeAdapter: Any): GsonBuilder
        = registerTypeAdapter(T::class.java, typeAdapter)

fun JsonObject.containsAll(vararg strings: String): Boolean
    = strings.asSequence().all { has(it) }

/**
 * A JsonParseException yields null instead of propagating.
 */
inline fun <reified T: Any> JsonObject.getAs(name: String, context: JsonDeserializationContext): T? =
    try {
        context.deserialize(get(name), T::class.java)
    } catch (e: JsonParseException) {
        null
    }
