/*
 * IOException that keeps its message in a readable error property.
 */
package be.garmevik.collectandgo.model.exceptions

import java.io.IOException

class CogoApiOfflineException(val error: String): IOException(error)
