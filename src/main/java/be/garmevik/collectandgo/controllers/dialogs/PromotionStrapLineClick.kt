/*
 * Tap handler for a promotion strap line; it switches the sheet's unit before any timer start.
 */
package be.garmevik.collectandgo.controllers.dialogs

class PromotionStrapLineClick(private val sheet: ArticleDetailBottomSheet):Function0<Unit> {
    override fun invoke() {
        sheet.changeUnit()
        // The timer starts only when isLoading is exactly false.
        if (sheet.isLoading==false)
        sheet.startTimer()
    }
}
