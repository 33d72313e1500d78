/*
 * Binds a LostPromotionItem to its row, showing the product name, price, promo strapline and
 * quantity of the wrapped article. Price and quantity text come from the article's showPrice and
 * showQuantity, and the other two fields are shown as they are.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.model.validation.ProductLostPromotion

class LostPromotionItemView(v: View) : RecyclerView.ViewHolder(v) {
    fun bind(item: LostPromotionItem) {
        with(itemView) {
            val promoArticle: ProductLostPromotion = item.lostPromoArticle
            findViewById<AppCompatTextView>(R.id.tv_name).text = promoArticle.productName
            findViewById<AppCompatTextView>(R.id.tv_price).text = promoArticle.showPrice()
            findViewById<TextView>(R.id.tv_comment).text = promoArticle.promoStrapLine
            findViewById<AppCompatTextView>(R.id.tv_quantity).text = promoArticle.showQuantity()
        }
    }
}
