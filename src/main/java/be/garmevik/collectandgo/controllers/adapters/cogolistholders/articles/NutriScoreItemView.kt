/*
 * Binds a nutrition-score row by setting a fixed title, picking a badge drawable from the item's
 * letter value and filling the image's accessibility text with that value. A tap on the row is
 * forwarded to the item's callback.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R

import com.dalreza.framework.extensions.getString

import org.jetbrains.anko.sdk25.coroutines.onClick

class NutriScoreItemView(v: View) : RecyclerView.ViewHolder(v) {

    fun bind(nutriItem : NutriScoreItem) {
        itemView.findViewById<TextView>(R.id.tv_holder_title).text = getString(R.string.label_product_detail_nutriscore)

        // Only the exact uppercase letters A to E get their own badge, and any other value, such
        // as "a", falls back to the A badge.
        itemView.findViewById<ImageView>(R.id.pcv_nutriscore).setBackgroundResource(
            when (nutriItem.value) {
                "A" -> R.drawable.icon_nutriscore_a
                "B" -> R.drawable.icon_nutriscore_b
                "C" -> R.drawable.icon_nutriscore_c
                "D" -> R.drawable.icon_nutriscore_d
                "E" -> R.drawable.icon_nutriscore_e
                else -> R.drawable.icon_nutriscore_a
            }
        )

        // The placeholder token in the localized string is replaced with the value's text, so a
        // value of "C" puts C in its place.
        itemView.findViewById<ImageView>(R.id.pcv_nutriscore).contentDescription = getString(R.string.accessibility_image_nutriscore).replace("||NUTRIVALUE||", nutriItem.value.toString())

        itemView.onClick {
            nutriItem.onClicked()
        }
    }

}
