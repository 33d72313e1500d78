/*
 * Memberless class whose instances mark skeleton rows in itemsList.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe

class RecipeSkeleton
