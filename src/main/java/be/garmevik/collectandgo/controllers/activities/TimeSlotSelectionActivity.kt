/*
 * Fetches the handover windows for a pickup point on a background coroutine, then shows them as a
 * strip of days in a grid and a pager with one fragment per day. The pages hold only the windows
 * sold by the shops picked in a three-way segmented button. Tapping a day or swiping a page both
 * go through setSelectedDay, and indexViewPager keeps the two views on the same date. Assigning
 * dates needs the days adapter that loadView creates, and getShops needs the segment that loadView
 * sets. A window picked in any page ends the screen with RESULT_OK.
 */
package be.garmevik.collectandgo.controllers.activities

import android.app.Activity
import android.content.Intent

import androidx.annotation.VisibleForTesting
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.CogoPagerStateAdapter
import be.garmevik.collectandgo.controllers.adapters.HandoverDatesAdapter
import be.garmevik.collectandgo.controllers.adapters.HandoverEntriesAdapter
import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.controllers.fragments.HandOverWindowFragment
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.model.events.HandoverWindowSelectedEvent
import be.garmevik.collectandgo.model.handoverwindows.HandoverDate
import be.garmevik.collectandgo.model.handoverwindows.HandoverWindow
import be.garmevik.collectandgo.model.handoverwindows.HandoverWindowDate
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.views.CogoTripleSegmentedBackgroundView
import be.garmevik.collectandgo.views.CogoTripleSegmentedButton
import be.garmevik.collectandgo.views.onSelect
import be.garmevik.collectandgo.wcsUnauthenticatedService

import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.invisible
import com.dalreza.framework.extensions.isNotNullOrEmpty
import com.dalreza.framework.extensions.show
import com.talvino.framework.busmodule.Bus

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_time_slot_selection.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TimeSlotSelectionActivity : CogoToolbarActivity() {
    override val screen = Screen.TIME_SLOT_SELECTION
    override val layout = R.layout.activity_time_slot_selection

    /**
     * Shop passed by the caller under NEW_SHOP; when present it overrides the START segment's shop
     * in getShops and is handed to every page fragment.
     */
    private val newShop: Shop? by lazy { intent.getSerializableExtra(NEW_SHOP) as Shop? }

    var adapter: CogoPagerStateAdapter? = null

    private var selectedDay: HandoverDate? = null
    private var handoverWindowEntries: List<HandoverWindow>? = null
    private var timeSlotAdapter: HandoverEntriesAdapter? = null

    @VisibleForTesting
    internal val hopId: String? by lazy { intent.getStringExtra(HOP_ID) }

    val selectedSegment by lazy { intent.getSerializableExtra(SEGMENT) as CogoTripleSegmentedButton.Segment? }

    @VisibleForTesting
    internal val spinner by lazy { CogoSpinnerDialog() }
    private var isCurrentShopSegment = false
    /**
     * Pager page to show. setSelectedDay writes it, the days adapter's index callback writes it,
     * and setAdapter counts it up, so all three must agree on the order of dates.
     */
    private var indexViewPager = 0
    /**
     * Handle to the GlobalScope fetch, which is not tied to the activity lifecycle; onDestroy
     * cancels it.
     */
    private var windowsJob: Job? = null

    override val toolbar: Toolbar get() = toolbar_time_slot_selection

    override val startEnterAnim: Int? = R.anim.slide_in_right
    override val startExitAnim: Int? = R.anim.slide_out_left
    override val finishEnterAnim: Int? = R.anim.slide_in_left
    override val finishExitAnim: Int? = R.anim.slide_out_right

    /**
     * Each assignment, null included, redraws the day strip through loadDates. That method casts
     * rv_days.adapter, so the days adapter must exist first; loadView creates it before the fetch
     * can assign.
     */
    @VisibleForTesting
    internal var dates: List<HandoverWindowDate>? = null
        set(value) {
            field = value
            loadDates()
        }

    /**
     * True while the button still shows the segment that getSegment derives from the intent or
     * cart; passed to each page fragment.
     */
    private fun isCurrentShopSegment(): Boolean {
        return ctsbtn_shop.findViewById<CogoTripleSegmentedBackgroundView>(R.id.v_triple_segment_background).selectedSegment == getSegment()
    }

    private fun setSelectedDay(value: HandoverDate?) {
        selectedDay = value
        (rv_days.adapter as HandoverDatesAdapter).selectedDay = selectedDay

        val selectedDay = this.selectedDay
        if (selectedDay != null) {
            // Number of dates before the selected day, or 0 when the day is not among the dates
            val viewPagerIndex = dates?.takeWhile {
                it.handoverDate != selectedDay
            }?.size?.takeIf { it < (dates?.size ?: 0) } ?: 0

            this.indexViewPager = viewPagerIndex

            vp_how.setCurrentItem(viewPagerIndex, true)
        }
    }

    /**
     * Stores the windows and then rebuilds the pager; loadDates passes null when there are no
     * dates.
     */
    private fun setHandoverWindowEntries(value: List<HandoverWindow>?) {
        handoverWindowEntries = value
        loadHandoverEntriesForSegment()
    }

    /**
     * This requires a segment to be selected already; loadView sets one from getSegment. For
     * START, the shop passed in the intent wins; otherwise Luxemburg stays Luxemburg and every
     * other shop maps to Garmevik.
     */
    fun getShops(): List<Shop> = when (ctsbtn_shop.findViewById<CogoTripleSegmentedBackgroundView>(R.id.v_triple_segment_background).selectedSegment!!) {
        CogoTripleSegmentedButton.Segment.START -> listOf(newShop ?: if (session.shop == Shop.Luxemburg) Shop.Luxemburg else Shop.Garmevik)
        CogoTripleSegmentedButton.Segment.MIDDLE -> listOf(Shop.BioPlanet)
        CogoTripleSegmentedButton.Segment.END -> listOf(Shop.Garmevik, Shop.BioPlanet)
    }

    override fun loadListeners() {
        // Cleared first so that calling loadListeners again does not stack duplicate page
        // listeners.
        vp_how.clearOnPageChangeListeners()
        vp_how.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                setSelectedDay(dates?.get(position)?.handoverDate)
            }
        })

        // Switching the shop segment rebuilds every page with windows filtered for the new shops.
        ctsbtn_shop.onSelect {
            loadHandoverEntriesForSegment()
        }

        // The subscription joins a CompositeDisposable keyed by this activity, the same key that
        // onStop passes to Bus.unsubscribe.
        val disposable: Disposable = Bus.publishSubject.ofType(HandoverWindowSelectedEvent::class.java).subscribe {
            setResult(Activity.RESULT_OK)
            finish()
        }
        (Bus.disposables[this] ?: CompositeDisposable().also { Bus.disposables[this] = it }).add(disposable)
    }

    override fun loadView() {
        super.loadView()

        // Tapping a day selects it and moves the pager there; the index callback writes the page
        // index directly.
        rv_days.adapter = HandoverDatesAdapter(
            block = {
                setSelectedDay(it)
            }, index = {
            indexViewPager = it
        }
        )


        // Runs the fetch on IO, and every UI step switches to Main. Main is busy with loadView
        // until it returns, so the segment set at the end of loadView is in place before any
        // result is handled.
        windowsJob = GlobalScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                spinner.show(this@TimeSlotSelectionActivity)
            }

            try {
                // A missing id lands in the catch below, so the user sees the same error alert,
                // which closes the screen.
                val id = hopId ?: session.pickupPointId ?: throw IllegalArgumentException("There is no hopId or PickupPointid")
                val windowInfo = wcsUnauthenticatedService.getWindows(id)
                val handoverWindowDates = windowInfo.handoverWindowDates
                // An empty response is treated as a failure. A response whose dates all lack
                // windows instead reaches the no-data label via loadDates.
                if (handoverWindowDates.isNotEmpty()) {
                    handoverWindowDates.forEach {
                        it.handoverWindows.let { hw ->
                            if (hw.size > 1) {
                                // Sorts each date's windows in place by start; windows with a null
                                // from sort first.
                                hw.sortBy { it.from?.toInt() }
                            }
                        }
                    }

                    // Dates without windows are dropped, and the rest are put in ascending date
                    // order.
                    val dates = handoverWindowDates
                        .filter { it.handoverWindows.isNotNullOrEmpty }
                        .sortedBy { it.handoverDate.date }

                    withContext(Dispatchers.Main) {
                        // Assigning dates fills the day strip first; setAdapter then reads that
                        // list back from the days adapter to build the pages.
                        this@TimeSlotSelectionActivity.dates = dates
                        setAdapter()
                        spinner.hide()
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        spinner.hide()
                        alertShow(
                            bodyMsg = R.string.error_timeslot_selection_fetch.getString(),
                            okClick = { finish() }
                        )
                    }
                }
            } catch (e: Exception) {
                // Any exception from the fetch or the sorting is logged and shown in an alert
                // whose OK closes the screen.
                e.logException()

                withContext(Dispatchers.Main) {
                    spinner.hide()
                    alertShow(
                        bodyMsg = R.string.error_timeslot_selection_fetch.getString(),
                        okClick = { finish() }
                    )
                }
            }
        }
        // Must run before getShops, which asserts that a segment is selected.
        ctsbtn_shop.findViewById<CogoTripleSegmentedBackgroundView>(R.id.v_triple_segment_background).selectedSegment = getSegment()

        // A RelaunchActivity event reselects the day kept in the session.
        val disposable: Disposable = Bus.publishSubject.ofType(RelaunchActivity::class.java).subscribe { setSelectedDay(session.handoverDate) }
        (Bus.disposables[this] ?: CompositeDisposable().also { Bus.disposables[this] = it }).add(disposable)

        // Home delivery hides the shop choice, but the segment from getSegment still drives
        // getShops.
        if (session.isHomeDelivery) ctsbtn_shop.hide()
    }

    override fun localize() {
        // The option order matches the START, MIDDLE and END branches of getShops.
        ctsbtn_shop.setOptions(R.string.shop_garmevik.getString(), R.string.shop_bioplanet.getString(), R.string.label_shop_both.getString())
        toolbar_time_slot_selection.title = R.string.label_timeslot_selection_title.getString()
        tv_days_no_data.text = R.string.label_timeslot_selection_no_days_data.getString()
        ctsbtn_shop.setAccessibility(
            start = R.string.accessibility_timeslots_shop_controller_garmevik.getString(),
            middle = R.string.accessibility_timeslots_shop_controller_bioplanet.getString(),
            end = R.string.accessibility_timeslots_shop_controller_both.getString()
        )

        tv_promo_warning.text = R.string.label_timeslots_promotions_warning.getString()
    }

    override fun onStop() {
        super.onStop()
        // Uses the same key as the Bus.disposables entries added in loadListeners and loadView.
        Bus.unsubscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cancels the fetch, which GlobalScope would otherwise let outlive the activity.
        windowsJob?.cancel()
        rv_days.adapter = null
    }

    @VisibleForTesting
    internal fun setAdapter() {
        // A fresh pager adapter is built on every call, so each segment switch replaces all pages.
        adapter = CogoPagerStateAdapter(supportFragmentManager)

        val dates = (rv_days.adapter as? HandoverDatesAdapter)?.dates
        // Counts pages before the session's day, starting from the current indexViewPager. Example
        // from 0 with days d1, d2, d3 and session day d2: d1 raises it to 1 and d2 stops the
        // count, so page 1. With no match it reaches 3, which equals the size, so it wraps to 0.
        var positionIsBefore = true
        // For END, a window survives only if its selling parameters include both Garmevik's and
        // BioPlanet's codes.
        dates?.forEach { handOverWindowDate ->
            if (handOverWindowDate.handoverDate == session.handoverDate) positionIsBefore = false
            // Keep only the windows sold by every selected shop
            val windows = handOverWindowDate.handoverWindows.filter { window ->
                getShops().all { shop -> window.windowSellingParameters.any { it.sellingPartnerId == shop.code } }
            }
            // Every date gets a page even when no window passes the filter, so page positions stay
            // aligned with the day strip.
            adapter?.add(
                HandOverWindowFragment.instance(handOverWindowDate.handoverDate, handOverWindowDate.handoverPointId, hopId, getShops(), windows, newShop, isCurrentShopSegment())
            )
            adapter?.notifyDataSetChanged()
            if (positionIsBefore) indexViewPager++

            if (indexViewPager == dates.size) indexViewPager = 0
        }
        // Recomputes indexViewPager from the session day's position in this.dates, or 0 when it is
        // absent, replacing the count above.
        setSelectedDay(session.handoverDate)

        // The pager gets the new adapter only now, then jumps to the computed page, and the day
        // strip is resynced from that page's date.
        vp_how.adapter = adapter
        vp_how.setCurrentItem(indexViewPager, true)

        setSelectedDay(dates?.get(indexViewPager)?.handoverDate)
    }

    private fun loadHandoverEntriesForSegment() {
        timeSlotAdapter?.shops = getShops()
        setAdapter()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any other successful result closes the time slot selection
        if (resultCode == Activity.RESULT_OK && requestCode != 65647 && requestCode != 72530) finish()
    }

    private fun loadDates() {
        // Non-empty dates show the strip; otherwise the no-data label is shown.
        if (dates.isNotNullOrEmpty) {
            tv_days_no_data.hide()
            rv_days.show()
            // One span per date puts all days in a single row.
            rv_days.layoutManager = GridLayoutManager(this, dates?.size ?: 5)
            (rv_days.adapter as HandoverDatesAdapter).dates = this.dates
            // Preselects the session's day when there is one, else the first date.
            session.handoverDate?.let {
                (rv_days.adapter as HandoverDatesAdapter).selectedDay = it
                setSelectedDay(it)
            } ?: run {
                (rv_days.adapter as HandoverDatesAdapter).selectedDay = this.dates!!.first().handoverDate
                setSelectedDay(dates?.firstOrNull()?.handoverDate)
            }
        } else {
            tv_days_no_data.show()
            rv_days.invisible()

            setHandoverWindowEntries(null)
        }
    }

    /**
     * The intent segment wins. Otherwise the cart's reserved shops decide: none, or both Garmevik
     * and BioPlanet, give END; BioPlanet alone gives MIDDLE; anything else gives START.
     */
    private fun getSegment() = selectedSegment ?: when {
        session.cartBasketModel == null -> CogoTripleSegmentedButton.Segment.END
        session.cartBasketModel?.reservedShops == null -> CogoTripleSegmentedButton.Segment.END
        session.cartBasketModel?.reservedShops!!.isEmpty() -> CogoTripleSegmentedButton.Segment.END
        session.cartBasketModel?.reservedShops!!.contains(Shop.BioPlanet.shopAvailableName) && session.cartBasketModel!!.reservedShops!!.contains(Shop.Garmevik.shopAvailableName) -> CogoTripleSegmentedButton.Segment.END
        session.cartBasketModel?.reservedShops!!.contains(Shop.BioPlanet.shopAvailableName) -> CogoTripleSegmentedButton.Segment.MIDDLE
        else -> CogoTripleSegmentedButton.Segment.START
    }

    companion object {
        /**
         * Intent extra keys read by the lazy properties above.
         */
        const val HOP_ID = "hopId"
        const val NEW_SHOP = "newShop"
        const val SEGMENT = "segment"
    }
}
