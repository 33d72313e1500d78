/*
 * IOException and NonFatalException for JSON that could not be parsed, which stores the element as
 * text in extras.
 */
package be.garmevik.collectandgo.model.exceptions

import com.google.gson.JsonElement
import com.dalreza.framework.logmodule.NonFatalException

import java.io.IOException
import java.util.HashMap

class NonFatalJsonParseException(simpleName:String, jsonElement: JsonElement) : IOException(), NonFatalException {
    override val log = "API response for $simpleName contains invalid json!}"
    override val error: Exception = this
    /**
     * Declared before the init block, so the map already exists when the element is stored.
     */
    override var extras: HashMap<String, String>? = hashMapOf()

    init {
        extras?.set("jsonElement",jsonElement.toString())
    }
}
