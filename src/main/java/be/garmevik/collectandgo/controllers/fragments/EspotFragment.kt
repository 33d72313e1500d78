/*
 * Shows the promotions that waive the service cost. loadView creates a list adapter on the
 * recycler and fills it from the session's espots. A non-empty list becomes an info header plus a
 * two-column nested grid of promotions. An empty list becomes a single empty-state row.
 */
package be.garmevik.collectandgo.controllers.fragments

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogoList
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.checkout.nestedRecycler
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.espots.emptyEspot
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.header
import be.garmevik.collectandgo.controllers.adapters.replaceAll
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.extensions.espots
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.enums.Discount
import be.garmevik.collectandgo.model.espots.Espot
import be.garmevik.collectandgo.session
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.show
import kotlinx.android.synthetic.main.fragment_espot.*

class EspotFragment : CogoSearchBarFragment() {

    // Set in loadView before loadModel runs; loadModel would throw if it were called before that
    // assignment.
    private lateinit var adapter: CogoListAdapter
    override val screen = Screen.PROMOTION_OVERVIEW_NO_SERVICE_COST
    override val layout: Int = R.layout.fragment_espot
    override val toolbar: Toolbar?
        get() = toolbar_espots

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapter from the recycler once the view is torn down.
        rv_espots.adapter = null
    }

    //  overriding lifecycle

    override fun loadView() {
        super.loadView()

        // Must come before loadModel, which writes into this adapter.
        adapter = rv_espots.cogoList()
        loadModel(session.getEspots())
    }

    override fun localize() {
        super.localize()

        // The title comes from the Discount enum label instead of a string resource.
        toolbar_espots.title = Discount.PROMOTIONS_SERVICE_COST.label
    }


    //  helper methods

    private fun loadModel(espotList: List<Espot>) {
        rv_espots.show()

        adapter.replaceAll {
            // An empty list gets no header at all, only the empty-state row.
            if (espotList.isNotEmpty()) {
                header {
                    title = R.string.label_home_no_service_cost.getString()
                    showInfoIcon = true
                    // Tapping the header's info icon opens a cancelable alert explaining the
                    // service cost.
                    onClickedInfo {
                        this@EspotFragment.alertShow(
                            bodyMsg = R.string.label_checkout_review_totals_servicecost_info.getString(),
                            titleMsg = R.string.label_checkout_review_totals_servicecost.getString(),
                            isCancelable = true
                        )
                    }
                }

                nestedRecycler {
                    // Two columns, so five promotions fill three rows, the last row holding one
                    // item.
                    layoutManager = GridLayoutManager(requireActivity(), 2)
                    margin = 8

                    nestedList {
                        it.espots(espotList) {
                            // Each espot resolves its promotion with this fragment passed in.
                            it.getPromotion(fragment = this@EspotFragment)
                        }
                    }
                }
            } else {
                emptyEspot()
            }


        }
    }
}
