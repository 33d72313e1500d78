/*
 * Gives Moshi an adapter for lists of PickupPointFallBackData. Failures in single array elements
 * are handled according to the ArrayParsingBehaviour supplied at construction. Writing simply
 * wraps Moshi's PickupPointFallBackData adapter in array brackets. Reading collects the elements
 * that convert and either rethrows or discards the rest.
 */
package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.model.pickuppoints.PickupPointFallBackData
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
 * A [JsonAdapter.Factory] that parse data of type [List<PickupPointFallBackData>].
 */
class PickupPointFallBackDataListJsonFactory(private val behaviour: ArrayParsingBehaviour) : JsonAdapter.Factory {

	/**
	 * Matches only List<PickupPointFallBackData> exactly. Returning null for other types hands
	 * them to the next factory in Moshi's chain.
	 */
	override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? =
		if (type ==
			Types.newParameterizedType(List::class.java, PickupPointFallBackData::class.java)
		) {
			object : JsonAdapter<List<PickupPointFallBackData>>() {

				override fun toJson(writer: JsonWriter, value: List<PickupPointFallBackData>?) {
					writer.beginArray()
					value?.forEach { moshi.adapter(PickupPointFallBackData::class.java).toJson(writer, it) }
					writer.endArray()
				}

				override fun fromJson(reader: JsonReader): List<PickupPointFallBackData> {
					val data = mutableListOf<PickupPointFallBackData>()
					return if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
						with(reader) {
							beginArray()
							while (hasNext()) {
								try {
									// The element is consumed whole before conversion, so the loop
									// stays aligned on the array even when this element fails.
									moshi.adapter(PickupPointFallBackData::class.java).fromJsonValue(reader.readJsonValue())?.also { data.add(it) }
								} catch (e: JsonDataException) {
									// Only JsonDataException reaches here. With LogOnException,
									// [a, bad, c] gives [a, c] plus one debug log entry.
									// Behaviours other than FailOnException drop the element
									// without logging.
									when (behaviour) {
										ArrayParsingBehaviour.FailOnException -> throw e
										ArrayParsingBehaviour.LogOnException -> {
											Log.debug(
												"Non fatal parsing exception on array element of type '${PickupPointFallBackData::class.java.simpleName}', parser ignores element.",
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
						// Returns a read-only copy of the collected elements.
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
