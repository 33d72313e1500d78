/*
 * A data class holding one flag, selectCurrentDate, defaulting to true.
 */
package be.garmevik.collectandgo.controllers.activities

data class RelaunchActivity(val selectCurrentDate: Boolean = true)
