/*
 * Binds a recipe history row: loads the recipe photo with Glide, shows the title, cooking time
 * text and display price, and makes the whole row report clicks.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.Environment
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.utilities.GlideApp

import android.view.View

class RecipeHistoryItemView(v: View) : RecyclerView.ViewHolder(v) {

    fun bind(item: RecipeHistoryItem): Unit = with(itemView) {
        GlideApp.with(itemView).load(Environment.urlStaticImage + item.recipeDetail.photoPath).placeholder(R.drawable.iconarticleplaceholder)
            .centerInside()
            .into(findViewById<AppCompatImageView>(R.id.iv_recipe_icon))
        findViewById<AppCompatTextView>(R.id.tv_recipe_info).text = item.recipeDetail.title
        // Unlike the detail header, this row uses cookingTimeLang directly, with no fallback to a
        // cooking-time category description.
        findViewById<AppCompatTextView>(R.id.tv_recipe_desc).text = item.recipeDetail.cookingTimeLang
        findViewById<AppCompatTextView>(R.id.tv_recipe_amount).text = item.recipeDetail.displayPrice
        // The listener is set on the row itself and passes the bound recipe detail to the item's
        // callback.
        this.setOnClickListener { item.onClicked(item.recipeDetail) }
    }
}
