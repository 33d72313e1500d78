/*
 * Declares a private Intent extension lambda whose body does nothing.
 */
package be.garmevik.collectandgo.controllers.fragments

import android.content.Intent

private val MealboxesAlertIntentLambda: Intent.() -> Unit = { }
