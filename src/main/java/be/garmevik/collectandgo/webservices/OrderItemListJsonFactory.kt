/*
 * Reads and writes JSON arrays of OrderItem for Moshi. The array brackets and element errors are
 * handled here, while each element goes through Moshi's own OrderItem adapter. How a bad element
 * is treated comes from the ArrayParsingBehaviour passed in.
 */
package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.model.cart.OrderItem
import com.dalreza.framework.extensions.ArrayParsingBehaviour
import com.dalreza.framework.extensions.skipObject
import com.dalreza.framework.logmodule.Log
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * A [JsonAdapter.Factory] that parse data of type [List<OrderItem>].
 */
class OrderItemListJsonFactory(private val behaviour: ArrayParsingBehaviour) : JsonAdapter.Factory {

	/**
	 * Returns null for any type other than exactly List<OrderItem>, letting Moshi fall through to
	 * another factory.
	 */
	override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? =
		if (type ==
			Types.newParameterizedType(List::class.java, OrderItem::class.java)
		) {
			object : JsonAdapter<List<OrderItem>>() {

				/**
				 * A null list still produces an empty array, [].
				 */
				override fun toJson(writer: JsonWriter, value: List<OrderItem>?) {
					writer.beginArray()
					value?.forEach { moshi.adapter(OrderItem::class.java).toJson(writer, it) }
					writer.endArray()
				}

				override fun fromJson(reader: JsonReader): List<OrderItem> {
					val data = mutableListOf<OrderItem>()
					return if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
						with(reader) {
							beginArray()
							while (hasNext()) {
								try {
									// readJsonValue reads the element in full before conversion. A
									// JsonDataException therefore never leaves the reader inside
									// the element, and the next one can still be read.
									moshi.adapter(OrderItem::class.java).fromJsonValue(reader.readJsonValue())?.also { data.add(it) }
								} catch (e: JsonDataException) {
									when (behaviour) {
										ArrayParsingBehaviour.FailOnException -> throw e
										ArrayParsingBehaviour.LogOnException -> {
											Log.debug(
												"Non fatal parsing exception on array element of type '${OrderItem::class.java.simpleName}', parser ignores element.",
												e
											)
											null
										}
										else -> null
									}
								}
							}
							endArray()
						}
						data.toList()
					} else {
						// Any value that is not an array is skipped and yields an empty list
						// rather than an error.
						reader.skipObject()
						listOf()
					}
				}
			}
		} else {
			null
		}
}
