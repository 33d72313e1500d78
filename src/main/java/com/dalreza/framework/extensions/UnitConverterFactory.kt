/*
 * Registered as a Retrofit converter factory, it answers only for the Unit type, whose converter
 * closes the body unread and returns Unit; returning null for any other type makes Retrofit ask
 * the next factory.
 */
package com.dalreza.framework.extensions

import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Lets a Retrofit call declare `Unit` as its result: the body is read and dropped. Other types go
 * to the next converter.
 */
object UnitConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? =
        if (type == Unit::class.java) Converter<ResponseBody, Unit> { it.close() } else null
}
