/*
 * Converts JSON arrays to and from lists of ListProductItem for Moshi. Each element goes through
 * Moshi's own ListProductItem adapter, and this class handles only the surrounding array and
 * elements that fail to parse. The ArrayParsingBehaviour given at construction decides whether a
 * bad element stops the whole read or is dropped.
 */
package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.model.dto.ListProductItem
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
 * A [JsonAdapter.Factory] that parse data of type [List<ListProductItem>].
 */
class ListProductItemListJsonFactory(private val behaviour: ArrayParsingBehaviour) : JsonAdapter.Factory {

	/**
	 * Only the exact type List<ListProductItem> gets an adapter. Any other type returns null, so
	 * Moshi tries its next factory.
	 */
	override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? =
		if (type ==
			Types.newParameterizedType(List::class.java, ListProductItem::class.java)
		) {
			object : JsonAdapter<List<ListProductItem>>() {

				/**
				 * A null list is still written, as an empty array [].
				 */
				override fun toJson(writer: JsonWriter, value: List<ListProductItem>?) {
					writer.beginArray()
					value?.forEach { moshi.adapter(ListProductItem::class.java).toJson(writer, it) }
					writer.endArray()
				}

				override fun fromJson(reader: JsonReader): List<ListProductItem> {
					val data = mutableListOf<ListProductItem>()
					return if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
						with(reader) {
							beginArray()
							while (hasNext()) {
								try {
									// readJsonValue consumes the whole element before conversion.
									// If conversion then throws, the reader already sits at the
									// next element and the loop can go on. A null result is not
									// added.
									moshi.adapter(ListProductItem::class.java).fromJsonValue(reader.readJsonValue())?.also { data.add(it) }
								} catch (e: JsonDataException) {
									// FailOnException rethrows and ends the read. Any other
									// behaviour drops the element, so [a, bad, c] yields [a, c].
									when (behaviour) {
										ArrayParsingBehaviour.FailOnException -> throw e
										ArrayParsingBehaviour.LogOnException -> {
											Log.debug(
												"Non fatal parsing exception on array element of type '${ListProductItem::class.java.simpleName}', parser ignores element.",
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
						reader.skipObject()
						listOf()
					}
				}
			}
		} else {
			null
		}
}
