/*
 * Fetches the recipes service switch, stores its availability in isShopable, then on the main
 * thread shows either the add-recipe button or the navigation.
 */
package be.garmevik.collectandgo.controllers.fragments.recipe

import be.garmevik.collectandgo.model.dto.XComRegNames
import be.garmevik.collectandgo.wcsUnauthenticatedService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RecipeDetailFragment.loadIsShopable() {
    // A null response or xcomreg counts as not shoppable.
    this.isShopable =
        wcsUnauthenticatedService.getXComRegValues(XComRegNames.RecipesServiceSwitch.parameterName)?.xcomreg?.isAvailable ?: false
    // View changes run on the main dispatcher, because this suspend function may be called from
    // another thread.
    withContext(Dispatchers.Main) {
        if (isShopable) {
            hideNavigation()
            showAddRecipeButton()
        } else {
            showNavigation()
            hideAddRecipeButton()
        }
    }
}
