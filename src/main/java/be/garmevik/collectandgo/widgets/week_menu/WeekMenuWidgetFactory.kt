/*
 * Builds the rows of a week-menu app widget collection. The host calls onDataSetChanged to reload
 * recipeList through WeekMenuController, then getCount and getViewAt to build each row. For Large,
 * a title row is added at position 0 and another at the end. Each recipe row gets a title, a
 * cooking time, a rounded image loaded synchronously, and a fill-in intent carrying the recipe id.
 */
package be.garmevik.collectandgo.widgets.week_menu

import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import be.garmevik.collectandgo.Environment
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.model.recipe.RecipeDetail
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class WeekMenuWidgetFactory(
    val context: Context?,
    val widgetType: WeekMenuWidgetType
) : RemoteViewsService.RemoteViewsFactory {

    var recipeList: MutableList<RecipeDetail?> = mutableListOf()
    var title: String = ""

    override fun onCreate() {
    }

    /** The host calls this after onCreate, off the main thread, so the recipes load here. */
    override fun onDataSetChanged() {
        initData()
    }

    override fun onDestroy() {
    }

    /**
     * Large adds two title rows; with 3 recipes the count is 5, positions 1 to 3 are recipes and 0
     * and 4 are titles.
     */
    override fun getCount(): Int = if (widgetType == WeekMenuWidgetType.Large) {
        recipeList.size + 2
    } else {
        recipeList.size
    }

    override fun getViewAt(position: Int): RemoteViews {
        val rv: RemoteViews

        // position > recipeList.size only happens for the trailing title row of Large, at position
        // size + 1.
        if (
            (widgetType == WeekMenuWidgetType.Large && position == 0) ||
            position > recipeList.size
        ) {
            rv = RemoteViews(context?.packageName, R.layout.item_widget_week_menu_title)
        } else {
            // Large shifts by one to skip the leading title row, so position 1 maps to index 0.
            val index : Int = if (widgetType == WeekMenuWidgetType.Large) {
                position - 1
            } else{
                position
            }

            val currentListItem = recipeList[index]
            rv = RemoteViews(context?.packageName, R.layout.item_widget_week_menu)

            if (currentListItem != null) {
                rv.setTextViewText(
                    R.id.tv_recipe_title,
                    currentListItem.title
                )
                // The category description is shown when present, else cookingTimeLang.
                val totalCookingTimeCategory = currentListItem.totalCookingTimeCategory
                rv.setTextViewText(
                    R.id.tv_recipe_cookingtime,
                    totalCookingTimeCategory?.description ?: currentListItem.cookingTimeLang
                )

                // Any exception, including a null context hitting !!, is logged and the
                // placeholder drawable is shown instead.
                try {
                    // The bitmap is loaded synchronously for the remote view
                    val b = Glide.with(context!!)
                        .asBitmap()
                        .placeholder(R.drawable.icon_widget_placeholder)
                        .error(R.drawable.icon_widget_placeholder)
                        .fallback(R.drawable.icon_widget_placeholder)
                        .load(Environment.urlStaticImage + currentListItem.photoPath)
                        .transform(
                            CenterCrop(),
                            RoundedCorners(30)
                        )
                        .override(150)
                        .submit()
                        .get()

                    rv.setImageViewBitmap(R.id.civ_image, b)
                } catch (e: Exception) {
                    e.logException()
                    rv.setImageViewResource(R.id.civ_image, R.drawable.icon_widget_placeholder)
                }

                // The host merges this fill-in intent into the click template of the collection
                // view, adding the recipe id under "EXTRA_CLICKED_FILE".
                val intent = Intent().apply {
                    putExtra("EXTRA_CLICKED_FILE", currentListItem.id)
                }

                rv.setOnClickFillInIntent(R.id.widget_item_layout, intent)
            } else {
                // A null entry means no recipe data, so the row shows "--" text and the empty
                // background.
                rv.setTextViewText(
                    R.id.tv_recipe_title,
                    "--"
                )
                rv.setTextViewText(R.id.tv_recipe_cookingtime, "--")
                rv.setImageViewResource(R.id.civ_image, R.drawable.background_widget_empty_view)
            }
        }
        return rv
    }

    override fun getLoadingView(): RemoteViews? = null

    /**
     * Two layouts are used: the title row and the recipe row.
     */
    override fun getViewTypeCount(): Int = 2

    /**
     * Ids are positions, so with stable ids the host keys rows by position.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun hasStableIds(): Boolean = true

    /**
     * Runs on each onDataSetChanged, so the list changes when the widget's data is reloaded.
     */
    private fun initData() {
        // The old list is emptied, then replaced by a new list from the controller; that call
        // blocks this thread until recipes are loaded or fetched.
        recipeList.clear()
        recipeList = WeekMenuController.getRecipeData(widgetType)
    }
}
