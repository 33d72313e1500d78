/*
 * Supplies Moshi with an adapter for lists of PromotionStrapLine. It writes each item through
 * Moshi's PromotionStrapLine adapter inside array brackets. When reading, it keeps the elements
 * that convert. Whether a failing element is rethrown or skipped depends on the
 * ArrayParsingBehaviour passed to the constructor.
 */
package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.model.dto.PromotionStrapLine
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
 * A [JsonAdapter.Factory] that parse data of type [List<PromotionStrapLine>].
 */
class PromotionStrapLineListJsonFactory(private val behaviour: ArrayParsingBehaviour) : JsonAdapter.Factory {

	/**
	 * Compared against the exact type List<PromotionStrapLine>. Any other type returns null so
	 * Moshi continues with its remaining factories.
	 */
	override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? =
		if (type ==
			Types.newParameterizedType(List::class.java, PromotionStrapLine::class.java)
		) {
			object : JsonAdapter<List<PromotionStrapLine>>() {

				override fun toJson(writer: JsonWriter, value: List<PromotionStrapLine>?) {
					writer.beginArray()
					// With a null value nothing is delegated and [] is written.
					value?.forEach { moshi.adapter(PromotionStrapLine::class.java).toJson(writer, it) }
					writer.endArray()
				}

				override fun fromJson(reader: JsonReader): List<PromotionStrapLine> {
					val data = mutableListOf<PromotionStrapLine>()
					return if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
						with(reader) {
							beginArray()
							while (hasNext()) {
								try {
									// readJsonValue takes the whole element off the reader first.
									// A JsonDataException from conversion thus leaves the reader
									// ready for the next element.
									moshi.adapter(PromotionStrapLine::class.java).fromJsonValue(reader.readJsonValue())?.also { data.add(it) }
								} catch (e: JsonDataException) {
									// For [a, bad, c], FailOnException throws at bad, while any
									// other behaviour returns [a, c].
									when (behaviour) {
										ArrayParsingBehaviour.FailOnException -> throw e
										ArrayParsingBehaviour.LogOnException -> {
											Log.debug(
												"Non fatal parsing exception on array element of type '${PromotionStrapLine::class.java.simpleName}', parser ignores element.",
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
