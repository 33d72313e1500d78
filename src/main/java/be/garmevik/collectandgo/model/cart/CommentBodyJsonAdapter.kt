/*
 * Converts CommentBody to and from a JSON object with snake_case keys. The three text fields share
 * one String adapter and the flag uses a boolean adapter. fromJson gathers each recognised key
 * into a nullable local and skips unknown keys. It builds the object only after endObject, so all
 * four keys must be present and non-null. toJson writes all four keys in a fixed order.
 */
package be.garmevik.collectandgo.model.cart

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CommentBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CommentBody>() {
  /**
   * selectName returns indexes 0 to 3 in this order, and the when branches in fromJson rely on it,
   * so reordering these names would swap fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("catentry_id",
      "orderitem_id", "comments", "remember_comments")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "catentryId")

  /**
   * javaPrimitiveType asks Moshi for the adapter of primitive boolean rather than the boxed
   * Boolean type.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "rememberComments")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("CommentBody").append(')') }

  /**
   * A repeated key overwrites the earlier value. A key present with a null value fails at once
   * with unexpectedNull, while an absent key fails only after the object is closed, with
   * missingProperty. For example, {"catentry_id":"1","comments":"x","remember_comments":true}
   * reaches the constructor and throws for orderitem_id.
   */
  override fun fromJson(reader: JsonReader): CommentBody {
    var catentryId: String? = null
    var orderItemId: String? = null
    var comments: String? = null
    var rememberComments: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          catentryId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("catentryId",
              "catentry_id", reader)
        }
        1 -> {
          orderItemId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderItemId",
              "orderitem_id", reader)
        }
        2 -> {
          comments = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("comments",
              "comments", reader)
        }
        3 -> {
          rememberComments = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "rememberComments", "remember_comments", reader)
        }
        -1 -> {
          // -1 means the name matches none of the options, so both the name and its value must be
          // consumed to leave the reader at the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CommentBody(
        catentryId = catentryId ?: throw Util.missingProperty("catentryId", "catentry_id",
            reader),
        orderItemId = orderItemId ?: throw Util.missingProperty("orderItemId", "orderitem_id",
            reader),
        comments = comments ?: throw Util.missingProperty("comments", "comments", reader),
        rememberComments = rememberComments ?: throw Util.missingProperty("rememberComments",
            "remember_comments", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CommentBody?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("catentry_id")
    stringAdapter.toJson(writer, value.catentryId)
    writer.name("orderitem_id")
    stringAdapter.toJson(writer, value.orderItemId)
    writer.name("comments")
    stringAdapter.toJson(writer, value.comments)
    writer.name("remember_comments")
    booleanAdapter.toJson(writer, value.rememberComments)
    writer.endObject()
  }
}
