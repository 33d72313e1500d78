/*
 * Lists the order history kept in session.orderHistory. It draws the cached history at once, then
 * fetches the history on the IO dispatcher, stores it back in the session and redraws if the view
 * still exists. Each row opens ReservationDetailsFragment for its order id.
 */
package be.garmevik.collectandgo.controllers.fragments.profile

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogoList
import be.garmevik.collectandgo.controllers.adapters.replaceAll
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.orders.order
import be.garmevik.collectandgo.controllers.fragments.CogoToolbarFragment
import be.garmevik.collectandgo.extensions.openItemWithAnimation
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.wcsAuthenticatedService
import com.dalreza.framework.extensions.getString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The customer's reservations, newest history from the server; a row opens its details.
 */
class ReservationsFragment : CogoToolbarFragment() {

    override val screen = Screen.PROFILE_RESERVATIONS
    override val layout = R.layout.fragment_reservations
    override val toolbar: Toolbar? get() = view?.findViewById(R.id.toolbar_reservations)
    private lateinit var adapter: CogoListAdapter

    override fun loadListeners() = Unit

    override fun loadView() {
        adapter = requireView().findViewById<RecyclerView>(R.id.rv_reservations).cogoList()
        // Drawing the cached history first keeps the list filled while the request runs.
        loadModel()
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // The fresh history replaces the shared session copy, so other readers of the
                // session see it as well.
                session.orderHistory = withContext(Dispatchers.IO) { wcsAuthenticatedService.getOrderHistory() }
                // Redraws only when the view outlived the request.
                if (view != null) loadModel()
            } catch (e: Exception) {
                // On failure the error is logged and the cached list stays on screen.
                e.logException()
            }
        }
    }

    private fun loadModel() {
        // With no history, or no order list in it, nothing is redrawn and the adapter keeps what
        // it had.
        val orders = session.orderHistory?.order ?: return
        adapter.replaceAll {
            orders.forEach { dto ->
                order {
                    order = dto
                    onClicked { openItemWithAnimation(ReservationDetailsFragment.instance(dto.orderId)) }
                }
            }
        }
    }

    override fun localize() {
        toolbar?.title = R.string.label_profile_reservations.getString()
    }
}
