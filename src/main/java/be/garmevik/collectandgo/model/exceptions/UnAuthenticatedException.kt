/*
 * IOException and NonFatalException whose log text and optional extras are passed in by the
 * caller.
 */
package be.garmevik.collectandgo.model.exceptions

import com.dalreza.framework.logmodule.NonFatalException

import java.io.IOException
import java.util.HashMap

class UnAuthenticatedException(
        override val log: String,
        override var extras: HashMap<String,String>? = null
) : IOException(), NonFatalException {
    override val error: Exception = this
}
