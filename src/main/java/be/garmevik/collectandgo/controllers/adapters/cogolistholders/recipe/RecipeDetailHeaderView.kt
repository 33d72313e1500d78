/*
 * Fills a recipe detail header row with the title and a subtitle that joins cooking time and
 * price. It also loads a banner image with Glide from the static image host and sets a cooking
 * badge chosen by the session's shop and language.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.Environment
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.utilities.GlideApp

class RecipeDetailHeaderView(v: View) : RecyclerView.ViewHolder(v) {

    fun bind(item: RecipeDetailHeader) = with(itemView) {

        findViewById<TextView>(R.id.tv_header_recipe).text = item.recipe.title
        // A null or empty display price becomes an empty string, so it drops out of the subtitle.
        var priceValue = if (item.recipe.displayPrice.isNullOrEmpty()) "" else item.recipe.displayPrice
        // The time text prefers the cooking-time category's description when the category exists
        // and its description is non-empty; otherwise it falls back to cookingTimeLang, or to an
        // empty string when that is null.
        var timeValue = if(
            item.recipe.totalCookingTimeCategory != null
            && !item.recipe.totalCookingTimeCategory!!.description.isNullOrEmpty()
            && item.recipe.totalCookingTimeCategory!!.description!!.isNotEmpty()
        )
        {
            item.recipe.totalCookingTimeCategory!!.description  !!
        } else {
            item.recipe.cookingTimeLang ?: ""
        }
        // The bullet separator appears only when both parts are non-blank. For example, "30 min"
        // and "€12" give "30 min ● €12", while an empty price leaves just "30 min".
        val subtitle = when {
            timeValue.isNotBlank() && priceValue.toString().isNotBlank() -> "$timeValue ● ${priceValue.toString()}"
            else -> "$timeValue$priceValue"
        }
        findViewById<TextView>(R.id.tv_header_price).text = subtitle

        // The image URL is the static image base followed directly by the recipe's photoPath; the
        // placeholder drawable shows until the load completes.
        GlideApp.with(this).load(Environment.urlStaticImage + (item.recipe.photoPath)).placeholder(R.drawable.iconarticleplaceholder)
            .centerInside()
            .into(findViewById<ImageView>(R.id.iv_banner))

        // Only the exact id "fr" selects the French badge, and every other language gets the Dutch
        // one; the BioPlanet shop takes precedence over both.
        val isFr = session.currentLanguageId == "fr";
        if (session.shop == Shop.BioPlanet) {
            findViewById<ImageView>(R.id.iv_coocking).setImageResource(R.drawable.icon_recipe_detail_bioplanet)
        } else {
            findViewById<ImageView>(R.id.iv_coocking).setImageResource(if(isFr) R.drawable.fr_lekkerkoken else R.drawable.nl_lekkerkoken)
        }
    }
}
