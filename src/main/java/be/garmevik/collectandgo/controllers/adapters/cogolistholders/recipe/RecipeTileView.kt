/*
 * Fills a recycled recipe row from a RecipeTile: image, title, a label with cooking time, an
 * optional price and a click callback.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.Environment
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.utilities.GlideApp

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.px
import com.dalreza.framework.extensions.show
import com.dalreza.framework.extensions.string

import org.jetbrains.anko.sdk25.coroutines.onClick

class RecipeTileView(v: View) : RecyclerView.ViewHolder(v) {

    fun bind(recipeTile: RecipeTile) {
        // itemView is the receiver, so the view lookups and onClick below target this row.
        itemView.apply {

            // bind the recipe image
            GlideApp.with(this)
                    .load(Environment.urlStaticImage + recipeTile.details.photoPath)
                    .placeholder(R.drawable.iconarticleplaceholder)
                    .centerInside()
                    .transform(RoundedCorners(8.px))
                    .into(findViewById<ImageView>(R.id.iv_recipe))

            // bind recipe name
            findViewById<TextView>(R.id.tv_recipe_name).text = recipeTile.details.title


            // bind cooking time & lekker koken label
            val cavanTime = recipeTile.details.totalCookingTimeCategory?.description
                    ?: recipeTile.details.cookingTimeLang
            // The time comes from the category description, else from cookingTimeLang. A non-empty
            // time such as "30 min" adds " - 30 min" after the label, and a null or empty time
            // adds nothing.
            findViewById<TextView>(R.id.tv_recipe_description).text =
                    R.string.label_recipes_lekker_koken.string + if(!cavanTime.isNullOrEmpty()) " - $cavanTime" else ""

            // bind price
            findViewById<AppCompatTextView>(R.id.tv_price_per_person).hide()
            // The price view was hidden first so a recycled row never keeps a previous recipe's
            // price; it reappears only when displayPrice is non-null.
            recipeTile.details.displayPrice?.let{
                findViewById<AppCompatTextView>(R.id.tv_price_per_person).text = it
                findViewById<AppCompatTextView>(R.id.tv_price_per_person).show()
            }

            // The listener is set anew on each bind, so a recycled row invokes the callback of the
            // tile bound last.
            onClick {
                recipeTile.onClicked()
            }
        }
    }

}
