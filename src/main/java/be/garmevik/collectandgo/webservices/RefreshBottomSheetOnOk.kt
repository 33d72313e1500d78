/*
 * Dialog callback that posts a RefreshBottomSheet event with an empty string; showStockAlert uses
 * it as the OK-button listener.
 */
package be.garmevik.collectandgo.webservices

import android.content.DialogInterface
import be.garmevik.collectandgo.model.events.RefreshBottomSheet
import com.talvino.framework.busmodule.Bus

object RefreshBottomSheetOnOk: (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        Bus.post(RefreshBottomSheet(""))
    }
}
