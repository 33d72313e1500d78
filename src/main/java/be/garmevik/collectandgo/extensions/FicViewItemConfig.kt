/*
 * Configures a list row that opens the FIC screen for one catalog article: invoking it on a
 * ListItem.Builder sets the arrow and title and registers a click handler. On click, an Intent for
 * FICActivity is passed through FicViewIntentLambda wrapping FicViewArticleLambda for the article.
 * It is then started with clear-top and single-top flags, so an existing instance on top of the
 * stack is reused rather than stacked again.
 */
package be.garmevik.collectandgo.extensions

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.activities.FICActivity
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListItem
import be.garmevik.collectandgo.model.assortment.CatalogArticle
import com.dalreza.framework.extensions.getString

internal class FicViewItemConfig(
        private val activity: FragmentActivity,
        private val article: CatalogArticle
) : (ListItem.Builder) -> Unit {
    override fun invoke(builder: ListItem.Builder) {
        builder.showArrow = true
        builder.title = R.string.label_product_detail_fic_title.getString()
        builder.onClicked {
            Intent(activity, FICActivity::class.java).also {
                FicViewIntentLambda(FicViewArticleLambda(article))(it)
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                activity.startActivity(it, null)
            }
        }
    }
}
