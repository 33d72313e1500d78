package be.garmevik.collectandgo.model.exceptions

import java.io.IOException

/** generic Api exception carrying a plain error message **/
class CogoApiException(val error: String): IOException(error)
