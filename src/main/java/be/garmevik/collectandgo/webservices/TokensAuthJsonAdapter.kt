/*
 * Converts TokensAuth to and from JSON by walking Moshi's reader and writer directly, handing
 * every string value to one shared String adapter. Reading matches each key against a fixed option
 * list, stores the value in a nullable local, and builds the object after endObject. It fails if
 * either token is missing or null. Writing always emits both keys in a fixed order.
 */
package be.garmevik.collectandgo.webservices

internal class TokensAuthJsonAdapter(moshi : com.squareup.moshi.Moshi) : com.squareup.moshi.JsonAdapter<be.garmevik.collectandgo.webservices.TokensAuth>() {
 private val options : com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("access_token",
        "refresh_token")

 private val stringAdapter : com.squareup.moshi.JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "access_token")

 override fun toString(): String {
    return buildString { append("GeneratedJsonAdapter(").append("TokensAuth").append(')') }
  }

 override fun fromJson(reader: com.squareup.moshi.JsonReader): be.garmevik.collectandgo.webservices.TokensAuth {
    var access_token : String? = null
    var refresh_token : String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the key's position in options (0 for access_token, 1 for refresh_token)
      // or -1 for any other key.
      when (reader.selectName(options)) {
        0 -> {
            access_token = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("access_token", "access_token", reader)
        }
        1 -> {
            refresh_token = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("refresh_token", "refresh_token", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value is skipped along with the name so the reader lands on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that appears twice keeps its last value. A key that never appeared throws
    // missingProperty here, while an explicit JSON null has already thrown unexpectedNull inside
    // the loop.
    return be.garmevik.collectandgo.webservices.TokensAuth(
        access_token = access_token ?: throw com.squareup.moshi.internal.Util.missingProperty("access_token", "access_token", reader),
        refresh_token = refresh_token ?: throw com.squareup.moshi.internal.Util.missingProperty("refresh_token", "refresh_token", reader)
    )
  }

 override fun toJson(writer: com.squareup.moshi.JsonWriter, value: be.garmevik.collectandgo.webservices.TokensAuth?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("access_token")
    stringAdapter.toJson(writer, value.access_token)
    writer.name("refresh_token")
    stringAdapter.toJson(writer, value.refresh_token)
    writer.endObject()
  }
}
