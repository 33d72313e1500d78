/*
 * Builds the home screen list by appending rows to a CogoListAdapter in a fixed order: emergency
 * banners, top banners, an espot section, then bottom banners. Banner lists and espots are read
 * from the shared session, so their contents decide which rows appear. Every banner click records
 * the clicked banner with setClickedEspot and passes the URL to the fragment's handleUrlDeepLink.
 * The espot section is a header with an info alert above a two-column nested grid, or an empty
 * placeholder when there is nothing at all to show.
 */
package be.garmevik.collectandgo.controllers.fragments

import androidx.recyclerview.widget.GridLayoutManager

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.checkout.nestedRecycler
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.espots.emptyEspot
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.header
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.roundedWebview
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.extensions.espots
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.utilities.analytics.ecommercetracking.setClickedEspot

import com.dalreza.framework.extensions.getString

/**
 * Being a (CogoListAdapter) -> Unit function object, it can be passed wherever an adapter-filling
 * lambda is expected; the fragment supplies the deep-link handler, the alert and the activity for
 * the grid.
 */
internal class HomeFragmentLoadModel(private val fragment: HomeFragment) : (CogoListAdapter) -> Unit {
    override fun invoke(adapter: CogoListAdapter) {

        session.emergencyBanners.forEach { recipe ->
            adapter.roundedWebview {

                // Uses the marketingText of the first content description, which is null when the
                // list is null or empty.
                url = recipe.marketingContentDescription?.firstOrNull()?.marketingText

                webViewObject = recipe

                emergency = true

                onClicked {
                    // Only emergency banners set this session flag, and they set it before the
                    // click is recorded and the link is followed.
                    session.refreshNoServiceCost = true
                    setClickedEspot(recipe)

                    fragment.handleUrlDeepLink(it)
                }
            }
        }

        session.topHomeBanners.forEach { recipe ->
            adapter.roundedWebview {

                url = recipe.marketingContentDescription?.firstOrNull()?.marketingText

                webViewObject = recipe

                onClicked {
                    setClickedEspot(recipe)
                    fragment.handleUrlDeepLink(it)
                }
            }
        }

        // Espots are read once and used for both the section check and the grid. The isAdded check
        // matters because requireActivity below throws when the fragment is not attached.
        val espots = session.getEspots()

        //building the espot item
        if (espots.isNotEmpty() && fragment.isAdded) {
            adapter.header {
                title = getString(R.string.label_home_no_service_cost)
                showInfoIcon = true
                textSize = 20f
                onClickedInfo {
                    fragment.alertShow(
                            titleMsg = getString(R.string.label_checkout_review_totals_servicecost),
                            bodyMsg = getString(R.string.label_checkout_review_totals_servicecost_info),
                            okClick = { }
                    )
                }
            }

            adapter.nestedRecycler {
                // With two columns, five espots fill three rows and the last row holds one cell.
                layoutManager = GridLayoutManager(fragment.requireActivity(), 2)
                margin = 8

                nestedList { nested ->
                    nested.espots(espots) {
                        it.getPromotion(fragment = fragment)
                    }
                }
            }
        } else {
            // The placeholder appears only if all three banner lists are empty. For example, a
            // single bottom banner with no espots suppresses it.
            if (session.topHomeBanners.isEmpty() && session.botHomeBanners.isEmpty() && session.emergencyBanners.isEmpty()) adapter.emptyEspot()
        }

        // Bottom banners are added after the espot section, so they are always the last rows.
        session.botHomeBanners.forEach { recipe ->
            adapter.roundedWebview {
                url = recipe.marketingContentDescription?.firstOrNull()?.marketingText

                webViewObject = recipe

                onClicked {
                    setClickedEspot(recipe)
                    fragment.handleUrlDeepLink(it)
                }
            }
        }
    }
}
