/*
 * Converts AuthBodyLogin to and from JSON through Moshi, with one String adapter shared by both
 * text fields and a ClientContext adapter for the context. fromJson matches each key by its index
 * in options and records in a bit mask which defaultable fields arrived. It then builds the object
 * through the reflective constructor that takes that mask, so absent fields get their Kotlin
 * defaults. That constructor is looked up on first use and reused afterwards. toJson writes all
 * three fields in a fixed order.
 */
package be.garmevik.collectandgo.webservices

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AuthBodyLoginJsonAdapter(moshi: Moshi) : JsonAdapter<AuthBodyLogin>() {

  private val options: JsonReader.Options = JsonReader.Options.of("loginName", "password", "clientContext")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "loginName")

  private val clientContextAdapter: JsonAdapter<ClientContext> =
      moshi.adapter(ClientContext::class.java, emptySet(), "clientContext")

  @Volatile
  private var constructorRef: Constructor<AuthBodyLogin>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("AuthBodyLogin").append(')')
  }

  override fun fromJson(reader: JsonReader): AuthBodyLogin {
    var loginName: String? = null
    var password: String? = null
    var clientContext: ClientContext? = null
    // Every bit starts set, meaning "use the default"; reading a field clears its bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
          0 -> {
              loginName = stringAdapter.fromJson(reader)
              if (loginName == null) {
                  throw Util.unexpectedNull("loginName", "loginName", reader)
              }
              // Clearing bit 0 marks loginName as supplied; if only password and clientContext
              // arrive, mask0 ends as -3 (binary ...11101), so loginName is still defaulted.
              mask0 = mask0 and 0xfffffffeL.toInt()
          }
          1 -> {
              password = stringAdapter.fromJson(reader)
              if (password == null) {
                  throw Util.unexpectedNull("password", "password", reader)
              }
              mask0 = mask0 and 0xfffffffdL.toInt()
          }
          2 -> {
              // No mask bit is cleared here because clientContext has no default; if the key is
              // absent, the constructor call below throws.
              clientContext = clientContextAdapter.fromJson(reader)
              if (clientContext == null) {
                  throw Util.unexpectedNull("clientContext", "clientContext", reader)
              }
          }
          -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
          }
      }
    }
    reader.endObject()
    // Concurrent callers may each look up the constructor and store it, but any stored result
    // behaves the same.
    val localConstructor = constructorRef ?:
        AuthBodyLogin::class.java.getDeclaredConstructor(String::class.java, String::class.java, ClientContext::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    return localConstructor.newInstance(
        loginName,
        password,
        clientContext ?: throw Util.missingProperty("clientContext", "clientContext", reader),
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: AuthBodyLogin?) {
      // Nulls are rejected rather than written as JSON null.
      if (value == null) {
          throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("loginName")
      stringAdapter.toJson(writer, value.loginName)
      writer.name("password")
      stringAdapter.toJson(writer, value.password)
      writer.name("clientContext")
      clientContextAdapter.toJson(writer, value.clientContext)
      writer.endObject()
  }
}
