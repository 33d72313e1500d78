/*
 * Fills the missing-products list with a styled warning header and one row per missing product,
 * then hides the activity's spinner. The header text depends on which flow opened the activity. In
 * the basket-validation flow the warning is split into a bold lead and two paragraphs. In the
 * other flow it is split into a bold lead and one paragraph.
 */
package be.garmevik.collectandgo.controllers.activities

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan

import androidx.core.text.bold
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.article
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.spannedPageHeader
import be.garmevik.collectandgo.model.dto.CatalogEntryView

import com.dalreza.framework.extensions.getString

internal class MissingProductsLoader constructor(private val activity: ProductsNotInRangeActivity, private val products: List<CatalogEntryView>) {

    operator fun invoke() = with(activity.findViewById<RecyclerView>(be.garmevik.collectandgo.R.id.rv_missing_products)) {
        layoutManager = LinearLayoutManager(context)

        adapter = CogoListAdapter().apply {
            spannedPageHeader {
                // The warning texts mark the end of the bold part with ||END_BOLD|| and a paragraph break with ||BREAK||
                if (activity.basketValidation) {
                    // Worked example: "A||END_BOLD||B||BREAK||C" gives a bold "A" followed by "B",
                    // a blank line and "C". If the string lacks the ||BREAK|| marker,
                    // descriptionParts[1] throws.
                    val lines = getString(be.garmevik.collectandgo.R.string.label_checkout_products_not_in_range_warning).split(
                        "||END_BOLD||"
                    )
                    val descriptionParts = lines.last().split("||BREAK||")
                    span = SpannableStringBuilder().apply {
                        val relativeSizeSpan = RelativeSizeSpan(1.2f)
                        // The builder is new, so startsAt is 0 and the enlarged size covers the
                        // whole header.
                        val startsAt = length
                        bold {
                            append(lines[0])
                        }
                        append(descriptionParts[0])
                        append("\n\n")
                        append(descriptionParts[1])
                        // With EXCLUSIVE_EXCLUSIVE, text later inserted at either edge of the span
                        // is not enlarged.
                        setSpan(relativeSizeSpan, startsAt, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                } else {
                    // This string has no ||BREAK|| marker, but it needs ||END_BOLD||, or lines[1]
                    // throws.
                    val lines =
                        getString(be.garmevik.collectandgo.R.string.label_pickup_point_switch_products_not_in_range_warning).split(
                            "||END_BOLD||"
                        )
                    span = SpannableStringBuilder().apply {
                        val relativeSizeSpan = RelativeSizeSpan(1.2f)
                        val startsAt = length
                        bold {
                            append(lines[0])
                        }
                        append(lines[1])
                        append("\n\n")
                        setSpan(relativeSizeSpan, startsAt, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }

            // Each product becomes one article row flagged as missing, in list order after the
            // header.
            products.forEach {
                article {
                    article = it
                    isMissingArticle = true
                }
            }
        }

        (adapter as CogoListAdapter).let {
            // The spinner is hidden once the adapter has been set.
            activity.spinner.hide()
        }
    }
}
