/*
 * IOException that is also a NonFatalException: it reports itself as the error and builds its log
 * line from the URL it gets.
 */
package be.garmevik.collectandgo.model.exceptions

import com.dalreza.framework.logmodule.NonFatalException

import java.io.IOException
import java.util.HashMap

class NonFatalCogoApiException(
        url:String,
        override var extras: HashMap<String,String>? = null
) : IOException(), NonFatalException {
    override val log = "API call {$url} failed!}"
    override val error: Exception = this
}
