/*
 * When the timer fires, posts addItem to the UI thread if the sheet is still added, then clears
 * the sheet's timer field.
 */
package be.garmevik.collectandgo.controllers.dialogs

import java.util.TimerTask

class ArticleDetailBottomSheetTimerTask(private val sheet: ArticleDetailBottomSheet):TimerTask() {
    override fun run() {
        try {
            sheet.requireActivity().runOnUiThread {
                if (sheet.isAdded)
                sheet.addItem()
            }
            sheet.timer = null
        } catch (e:Exception){
        }
    }
}
