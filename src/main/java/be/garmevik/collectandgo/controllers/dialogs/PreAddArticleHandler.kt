/*
 * Makes the given order the active cart off the main thread while a spinner shows, then adds the
 * sheet's article and refreshes the view on success.
 */
package be.garmevik.collectandgo.controllers.dialogs

import android.content.DialogInterface
import be.garmevik.collectandgo.model.assortment.OrderableArticle
import be.garmevik.collectandgo.model.orders.OrderDetailsDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class PreAddArticleHandler(
    val order: OrderDetailsDTO,
    val sheet: ArticleDetailBottomSheet
) : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {

        it.dismiss()

        val spinner = CogoSpinnerDialog()
        val dlg = spinner.show(sheet.requireActivity())
        // The cart selection may block, so it runs on the IO dispatcher.
        GlobalScope.launch (Dispatchers.IO) {
            val ok = order.selectAsActiveCart()

            // Hiding the spinner and changing the view must happen on the main thread.
            withContext(Dispatchers.Main) {
                dlg.hide()
                // On failure only the spinner is hidden.
                if (ok) {
                    sheet.article.cartBasketItem?.let {
                        // Adds any quantity already in the cart, e.g. current 1 plus cart 2 gives
                        // 3; a null cart quantity counts as 0.
                        sheet.article.currentQuantity = sheet.article.currentQuantity + (it.quantity ?: 0f)
                    }
                    (sheet.article as OrderableArticle).order(catalogId = sheet.article.catalogId,
                        shopCode = sheet.article.shopCode ?: sheet.orderItem?.shop?.code)

                    sheet.updateView()
                }
            }
        }
    }
}
