/*
 * Lists a recipe's orderable articles as article rows that can be updated. A tap on a row's
 * cParent stores its position in row_index. Each bind paints the row at that position with the
 * highlight colour and every other row white. Row callbacks forward the article and a flag to
 * onUpdateClicked together with the adapter's fixed index, not the row position. Replacing
 * orderableArticles redraws everything.
 */
package be.garmevik.collectandgo.controllers.adapters

import android.graphics.Color
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.ArticleItemList
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.ArticleItemListView
import be.garmevik.collectandgo.model.assortment.OrderableArticle

import com.dalreza.framework.extensions.inflate

import org.jetbrains.anko.sdk25.coroutines.onClick

class RecipeItemsAdapter(
    var onUpdateClicked: (OrderableArticle, Int, Boolean) -> Unit,
    var index: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * -1 means no row has been picked. The click only stores the position and calls no notify
     * method, so the highlight moves when rows are next bound.
     */
    var row_index = -1

    var orderableArticles: List<OrderableArticle> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.holder_article_list).apply {
            layoutParams = ConstraintLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        }
        return ArticleItemListView(view)
    }

    override fun getItemCount() = orderableArticles.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ArticleItemListView) {
            val cParent = holder.cParent
            cParent.onClick {
                row_index = position;
            }

            // Only the row at position 0 is bound as the first item, whatever row_index holds.
            var isClicked = position == 0;
            if (row_index==position) {
                holder.cParent.setBackgroundColor(Color.parseColor("#567845"))
            } else {
                holder.cParent.setBackgroundColor(Color.parseColor("#ffffff"))
            }
            holder.bind(
                ArticleItemList(
                    isFavoriteList = false,
                    isFirstItem = isClicked,
                    article = orderableArticles[position],
                    { article, boolean ->
                        onUpdateClicked(article, index, boolean)
                    })
            )
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Calls the holder's unbind so it is cleared before being reused for another article.
        super.onViewRecycled(holder)
        (holder as? ArticleItemListView)?.unbind()
    }
}
