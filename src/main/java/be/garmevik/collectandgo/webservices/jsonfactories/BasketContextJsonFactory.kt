/*
 * Serves BasketContext by reading BasketContextDTO with Moshi's adapter and converting the result
 * through toBasketContext.
 */
package be.garmevik.collectandgo.webservices.jsonfactories

import be.garmevik.collectandgo.model.basketContext.BasketContext
import be.garmevik.collectandgo.model.basketContext.BasketContextDTO
import be.garmevik.collectandgo.model.basketContext.toBasketContext
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

/**
 * Reads a [BasketContext] through its wire form [BasketContextDTO]; see toBasketContext for when it
 * is a full Catalog and when a basic context. Writing is not supported.
 */
class BasketContextJsonFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        if (type != BasketContext::class.java) return null
        // Looked up once for each create call, then reused for every read.
        val dtoAdapter = moshi.adapter(BasketContextDTO::class.java)
        return object : JsonAdapter<BasketContext>() {
            override fun fromJson(reader: JsonReader) = dtoAdapter.fromJson(reader)?.toBasketContext()

            // Writing any non-null BasketContext throws; the nullSafe wrapper only writes JSON
            // null for a null value.
            override fun toJson(writer: JsonWriter, value: BasketContext?) =
                throw UnsupportedOperationException("BasketContext is only read")
        }.nullSafe()
    }
}
