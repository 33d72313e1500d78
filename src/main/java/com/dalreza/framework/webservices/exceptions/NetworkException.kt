/*
 * An IOException raised when no active network is available.
 */
package com.dalreza.framework.webservices.exceptions

import java.io.IOException

class NetworkException : IOException("There is no active network available")
