/*
 * Shows a cancelable alert with the webservice-failure title and the product-fetch error message,
 * then clears the fragment's isLoading flag.
 */
package be.garmevik.collectandgo.controllers.fragments.discount

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.extensions.alertShow
import com.dalreza.framework.extensions.getString
import kotlinx.coroutines.CoroutineScope

class SearchFailureAlert(
    private val outer: SearchMoreProduct
) : suspend (CoroutineScope) -> Unit
{
    override suspend fun invoke(coroutineScope: CoroutineScope)
    {
        outer.fragment.alertShow(
            getString(R.string.general_webservice_fail),
            getString(R.string.error_fetch_products),
            isCancelable = true
        )
        // The flag is cleared only after alertShow has been called, on the same fragment that
        // SearchMoreProduct holds.
        outer.fragment.isLoading = false
    }
}
