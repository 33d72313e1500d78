package be.garmevik.collectandgo.model

import be.garmevik.toolkit.util.XtraError

/**
 * Extension of [Exception] that encapsulates a [XtraError] for easier retrieval.
 */
class XtraException(val error: XtraError?) : Exception()
