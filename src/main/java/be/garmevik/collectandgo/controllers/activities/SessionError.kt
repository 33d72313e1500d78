package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.utilities.AppErrorHelper

/**
 * Holds the current session error (if not null)
 * */
object SessionError {
    /**
     * Global mutable state: a null value means there is no pending session error.
     */
    var currentError: AppErrorHelper? = null
}
