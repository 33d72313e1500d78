/*
 * Retrofit converter factory that returns null for a zero-length response body and hands any other
 * body to the converter registered after this factory.
 */
package be.garmevik.collectandgo.webservices.jsonfactories

import java.lang.reflect.Type

import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.Retrofit

// Yields null for an empty response body instead of handing it to the next converter
val nullOnEmptyConverterFactory = object: Converter.Factory() {
    // Inside the nested converter object `this` means the converter, so this helper gives access
    // to the factory itself.
    fun converterFactory() = this
    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit) =
        object : Converter<ResponseBody, Any?> {
            // Passing this factory as the one to skip stops the lookup from returning this same
            // converter again.
            val nextResponseBodyConverter = retrofit.nextResponseBodyConverter<Any?>(converterFactory(), type, annotations)
            override fun convert(value: ResponseBody) =
                if (value.contentLength() != 0L) {
                    nextResponseBodyConverter.convert(value)
                } else {
                    null
                }
        }
}
