/*
 * Hosts the app's main screen: a non-swipeable pager with profile, home and basket pages at
 * indices 0, 1 and 2, driven by a three-item tab bar whose selected flags mirror the current page.
 * Setup in loadView picks the starting page from the launch intent's hopId or the session's deep
 * link, and may open shop, time-slot or pickup-point selection on top. Each resume subscribes to
 * bus events for debug mode, catalog reset and basket check results, and stores those
 * subscriptions under this activity as key. Back navigation, tab re-taps, language changes and
 * deep links all pop a page's child stack back to its base child, mostly through onParentFragment,
 * which waits until the page fragment is added.
 */
package be.garmevik.collectandgo.controllers.activities

import android.content.Intent
import android.view.View
import be.garmevik.collectandgo.CogoApplication
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.prefs
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.controllers.adapters.CogoPagerAdapter
import be.garmevik.collectandgo.controllers.adapters.cogoPagerAdapter
import be.garmevik.collectandgo.controllers.dialogs.BaseBottomSheetDialogFragment
import be.garmevik.collectandgo.controllers.fragments.BasketFragment
import be.garmevik.collectandgo.controllers.fragments.HomeParentFragment
import be.garmevik.collectandgo.controllers.fragments.PagerParentFragment
import be.garmevik.collectandgo.controllers.fragments.ProfileParentFragment
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.model.RemoteConfigSession
import be.garmevik.collectandgo.model.analytics.toScreen
import be.garmevik.collectandgo.model.cart.UpdateOrderItemCheckResult
import be.garmevik.collectandgo.model.enums.AddToBasketAnimation
import be.garmevik.collectandgo.model.enums.ArticleIncreaseCheckEvent
import be.garmevik.collectandgo.model.enums.BasketAction
import be.garmevik.collectandgo.model.events.HandleIntercomEvent
import be.garmevik.collectandgo.model.events.ResetCatalogEvent
import be.garmevik.collectandgo.model.events.UpdateArticleEvent
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.model.test.CogoIdlingResource
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.utilities.OneTrust
import be.garmevik.collectandgo.utilities.RateApp
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.utilities.SwitchDebugModEvent
import be.garmevik.collectandgo.utilities.TypeDeepLink
import be.garmevik.collectandgo.webservices.BasketControllerSync
import be.garmevik.toolkit.util.IntegrationUtility
import be.garmevik.toolkit.util.TokenHelper
import com.dalreza.framework.debugmodule.DebugFragment
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.onClick
import com.talvino.framework.busmodule.Bus
import io.intercom.android.sdk.Intercom
import io.reactivex.disposables.CompositeDisposable
import java.util.Date
import kotlinx.android.synthetic.main.activity_home.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Suppress("unused")
class HomeActivity : CogoUpdateAwareActivity() {
    /**
     * Assigned in loadView and read in onResume to check whether the home page is attached. It
     * stays null until loadView runs, and in that case the deep-link reset is skipped.
     */
    private var pagerAdapter: CogoPagerAdapter? = null
    override val screen: Nothing? = null
    override val layout = R.layout.activity_home

    override val finishEnterAnim: Int? get() = R.anim.fade_in

    override val finishExitAnim: Int? get() = R.anim.fade_out

    /**
     * Each tab tap either resets the current page or switches pages. Any exception thrown inside
     * is logged instead of propagating, so a failed tap leaves the pager where it was.
     */
    override fun loadListeners() = mutableListOf(
            tabbaritem_left,
            tabbaritem_center,
            tabbaritem_right
    ).onClick { it: View?, _: Int ->
        try {
            when {
                // Tapping the tab that is already selected keeps the page and pops its child stack
                // back to the base child entry. Flag 0 keeps that entry.
                it?.isSelected == true -> onParentFragment(vp_home.currentItem) {
                    it.childFragmentManager.popBackStack(it.baseChildId, 0)
                }
                else -> vp_home.setCurrentItem(when (it?.id) {
                    R.id.tabbaritem_left   -> {
                        tabbaritem_left.isSelected = true
                        tabbaritem_center.isSelected = false
                        tabbaritem_right.isSelected = false
                        0
                    }
                    R.id.tabbaritem_center -> {
                        tabbaritem_left.isSelected = false
                        tabbaritem_center.isSelected = true
                        tabbaritem_right.isSelected = false
                        1
                    }
                    R.id.tabbaritem_right  -> {
                        tabbaritem_left.isSelected = false; tabbaritem_center.isSelected = false; tabbaritem_right.isSelected = true
                        2
                    }
                    else                   -> {
                        tabbaritem_left.isSelected = false
                        tabbaritem_center.isSelected = false
                        tabbaritem_right.isSelected = false
                        throw IllegalArgumentException("This item has no connected fragment ")
                    }
                })
            }
        } catch (e: Exception) {
            e.logException()
        }
    }


    /**
     * Read once from the launching intent on first access. A missing extra gives null, and
     * loadView then falls back to choosing the page from the deep link.
     */
    private val hopId: String? by lazy {
        intent.getStringExtra("hopId")
    }


    override fun loadView() {
        // Basket context loads in the background on GlobalScope. It is not tied to this activity's
        // lifecycle and may finish after the page setup below.
        GlobalScope.launch {
            BasketControllerSync.loadBasketContextData(true)
        }
        // Runs before the page choice further down, which reads session.deepLinkObject.
        intent?.data?.let { setDeepLinkObject(it) }

        // Without an authenticated session, shop selection is opened and this activity is
        // finished. CLEAR_TOP with SINGLE_TOP brings back an existing shop selection instance in
        // the task instead of stacking a new one.
        if (session.isAuthenticated.not()) {
            Intent(this, ShopSelectionActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

            }.also { startActivity(it) }
            finish()
        }
        session.homeActivityAvailable = true

        //Idling Resource
        CogoIdlingResource.decrement()
        // Only the tab bar and code change pages, never swipes, so the tab selection flags stay in
        // step with the visible page.
        vp_home.swipeable = false


        // Pages are added in this order, which fixes the indices used throughout: 0 profile, 1
        // home, 2 basket.
        pagerAdapter = vp_home.cogoPagerAdapter(supportFragmentManager) {
            add(ProfileParentFragment())
            add(HomeParentFragment())
            add(BasketFragment())
        }


        // Any hopId, even "0", opens the basket page and then time-slot selection on top. Only a
        // value other than "0" passes the session pickup point's branchid to that screen, under
        // the same key.
        hopId?.let {
            vp_home.setCurrentItem(2)
            tabbaritem_right.isSelected = true

            Intent(this@HomeActivity, TimeSlotSelectionActivity::class.java).apply {
                if (it != "0") putExtra("hopId", session.pickupPointDetails?.branchid)
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }.also { startActivity(it) }

        } ?: run {
            // Without a hopId, a cart deep link opens the basket page and anything else opens
            // home. The tab matching the opened page is marked selected.
            val pageSelectIndex = if (session.deepLinkObject?.typeDeepLink == TypeDeepLink.Cart) 2 else 1
            vp_home.setCurrentItem(pageSelectIndex)
            tabbaritem_center.isSelected = pageSelectIndex == 1
            tabbaritem_right.isSelected = pageSelectIndex == 2
        }

        // Checked after the page choice, so pickup-point selection opens on top of whichever page
        // was chosen above.
        if (session.shouldPreventHomeDeliveryOrder) {
            Intent(this, PickupPointSelectionActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

            }.also { startActivity(it) }
        }


    }

    override fun localize() {
        localizeAccessibility()
    }


    /**
     * After a language change, the home page is popped back to its base child. Unlike
     * onParentFragment, this does not wait for the fragment to be added, and nothing happens if
     * page 1 is not a PagerParentFragment.
     */
    override fun onLanguageChanged() {
        super.onLanguageChanged()
        vp_home.run {
            (adapter as CogoPagerAdapter).fragments[1]?.apply {
                val nestedFragment = this as? PagerParentFragment
                nestedFragment?.apply { nestedFragment.childFragmentManager.popBackStack(nestedFragment.baseChildId, 0) }
            }
        }
    }

    /**
     * Back from the basket goes to home. On other pages, a child stack deeper than one entry is
     * popped by one, after the first SessionAnalytics.lastPage entry is tracked as a screen.
     * Example: home with three child entries pops to two, while profile with one entry switches to
     * page 1. Other pages at their base run the default back handling.
     */
    override fun onBackPressed() {
        if (vp_home.currentItem == 2) {
            tabbaritem_center.callOnClick()
        } else {
            onParentFragment(vp_home.currentItem) { baseChildFragment ->
                when {
                    baseChildFragment.childFragmentManager.backStackEntryCount > 1 -> {

                        SessionAnalytics.lastPage.firstOrNull()?.apply {
                            CogoAnalytics.trackActivity(toScreen(), this@HomeActivity)
                        }
                        baseChildFragment.childFragmentManager.popBackStack()
                    }
                    baseChildFragment is ProfileParentFragment -> {
                        tabbaritem_center.callOnClick()
                    }
                    else -> super.onBackPressed()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // The consent session is saved on every resume.
        OneTrust.saveConsentSession(this)

        // When the remote flag is on, Intercom push messages are handled and in-app messages are
        // made visible on each resume.
        if (RemoteConfigSession.helpDeskIntercomEnabled) {
            HandleIntercomEvent.triggerListerenerMessages().also {
                Intercom.client().handlePushMessage()
                Intercom.client().setInAppMessageVisibility(Intercom.Visibility.VISIBLE)
            }

        }

        // An incoming deep link resets the screen before it is handled. This activity's
        // bottom-sheet entries are dropped, the center tab is shown, the home stack is popped back
        // to its base child, and any article detail overlay is removed. A new screen, whose home
        // page is not attached yet, is already at its start: a reset deferred until the page is
        // attached would drop the screens the link itself opens.
        session.deepLinkObject?.takeIf { pagerAdapter?.fragments?.getOrNull(1)?.isAdded == true }?.apply {
            BaseBottomSheetDialogFragment.bottomSheetShownList.removeAll {
                it.get() == this@HomeActivity
            }

            // performClick goes through the tab listener, which switches to page 1, or pops it
            // there if the center tab is already selected.
            tabbaritem_center.performClick()
            onParentFragment(1) { baseChildFragment ->
                baseChildFragment.childFragmentManager.popBackStack(baseChildFragment.baseChildId, 0)
            }
            // The article detail is looked up by tag on the activity's own fragment manager, not
            // on a page's child manager, so it needs its own removal. The commit runs
            // asynchronously.
            supportFragmentManager.findFragmentByTag("articleDetailTag")?.apply {
                supportFragmentManager.beginTransaction().remove(this).commit()
            }

        }
        if (session.catalogInvalidated) session.catalogInvalidated = false


        // Turning debug mode off removes the first DebugFragment found, if there is one. Turning
        // it on loads the debug console.
        Bus.publishSubject.ofType(SwitchDebugModEvent::class.java).subscribe { event ->
            if (event.isOn.not()) supportFragmentManager.fragments.find { fragment -> fragment is DebugFragment }?.also {
                supportFragmentManager.beginTransaction().remove(it).commit()
            } else {
                loadDebugConsole()
            }
        }.also { subscription ->
            Bus.disposables[this@HomeActivity]?.also { disposables ->
                disposables.add(subscription)
            } ?: run {
                // The first subscription for this activity creates its CompositeDisposable entry,
                // and later ones are added to it. This is the same key that onPause passes to
                // Bus.unsubscribe.
                Bus.disposables[this@HomeActivity] = CompositeDisposable().apply { add(subscription) }
            }
        }

        // A catalog reset pops the home page back to its base child, waiting through
        // onParentFragment if the page is not added yet.
        Bus.publishSubject.ofType(ResetCatalogEvent::class.java).subscribe {
            onParentFragment(1) { baseChildFragment ->
                baseChildFragment.childFragmentManager.popBackStack(baseChildFragment.baseChildId, 0)            }
        }.also { subscription ->
            Bus.disposables[this@HomeActivity]?.also { disposables ->
                disposables.add(subscription)
            } ?: run {
                Bus.disposables[this@HomeActivity] = CompositeDisposable().apply { add(subscription) }
            }
        }

        // Unavailable articles and price increases ask the user first. Any other check result
        // places the order straight away.
        Bus.publishSubject.ofType(ArticleIncreaseCheckEvent::class.java).subscribe {
            when(it.checkResult) {
                UpdateOrderItemCheckResult.ARTICLE_UNAVAILABLE -> showArticleUnavailableAlert(it)
                UpdateOrderItemCheckResult.PRICE_INCREASE -> showArticlePriceIncreaseAlert(it)
                else -> BasketControllerSync.orderFromCheckEvent(it)
            }
        }.also { subscription ->
            Bus.disposables[this@HomeActivity]?.also { disposables ->
                disposables.add(subscription)
            } ?: run {
                Bus.disposables[this@HomeActivity] = CompositeDisposable().apply { add(subscription) }
            }
        }

        if (Date().time < session.xtraTokenRefreshed + 1800000) {
            TokenHelper.getInstance().requestForRefreshTokens(CogoApplication.instance, object : IntegrationUtility.RefreshResultListener {
                override fun onRefreshComplete() {
                    session.xtraTokenRefreshed = Date().time
                }

                override fun onError(i: Int) {}
            })
        }

        // The rate dialog shows only when the stored preference and the remote flag are both true.
        if (prefs.rateMyApp && RemoteConfigSession.showRate) {
            RateApp().showRateDialog(this)
        }
    }

    override fun onPause() {
        super.onPause()
        // Bus.unsubscribe receives this activity, the same key under which onResume stored its
        // subscriptions.
        Bus.unsubscribe(this)
        Intercom.client().removeUnreadConversationCountListener { }
    }

    override fun onDestroy() {
        super.onDestroy()
        // vp_home may be null at this point, in which case the call is skipped.
        vp_home?.adapter = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        // A confirmed time-slot choice places the pending session.addOrder. If there is none,
        // nothing happens.
        if (requestCode == SELECT_TIME_REQUEST_HOME && resultCode == RESULT_OK) {
            session.addOrder?.order()
        }

        if (requestCode == 124) {
            session.addOrder?.order()
        }
    }

    /**
     * Descriptions are read from string resources on each localize call, so they follow the
     * current language.
     */
    private fun localizeAccessibility() {
        tabbaritem_left.contentDescription = R.string.accessibility_profile_open.getString()
        tabbaritem_center.contentDescription = R.string.accessibility_home_open.getString()
    }

    /**
     * The single button reports the article's quantity change to bus listeners with a FAILURE
     * animation.
     */
    private fun showArticleUnavailableAlert (checkEvent: ArticleIncreaseCheckEvent) {
        alertShow(
            titleMsg = R.string.label_add_to_basket_article_unavailable_title.getString(),
            bodyMsg = R.string.label_add_to_basket_article_unavailable_message.getString(),
            positiveText = R.string.label_add_to_basket_article_unavailable_ok.getString(),
            possitiveBtn = {
                Bus.post(UpdateArticleEvent(checkEvent.productId, AddToBasketAnimation.FAILURE, BasketAction.ChangeQuantity))
            },
        )
    }

    /**
     * Confirming places the order exactly as an unflagged check result would. Cancelling posts the
     * same FAILURE update that the unavailable alert sends.
     */
    private fun showArticlePriceIncreaseAlert(checkEvent: ArticleIncreaseCheckEvent) {
        alertShow(
            titleMsg = R.string.label_add_to_basket_price_change_title.getString(),
            bodyMsg = R.string.label_add_to_basket_price_change_message.getString(),
            positiveText = R.string.label_add_to_basket_price_change_confirm.getString(),
            negativeText = R.string.label_add_to_basket_price_change_cancel.getString(),
            negativeBtn = {
                Bus.post(UpdateArticleEvent(checkEvent.productId, AddToBasketAnimation.FAILURE, BasketAction.ChangeQuantity))
            },
            possitiveBtn = {
                BasketControllerSync.orderFromCheckEvent(checkEvent)
            }
        )
    }

    /**
     * Runs block on the page at item only when that page is a PagerParentFragment. While the page
     * is not yet added, it retries every 100 ms on the main thread with no limit on attempts. For
     * example, a catalog reset that arrives before the home page attaches runs once the page is
     * added.
     */
    fun onParentFragment(item: Int, block: (PagerParentFragment) -> Unit) {
        ((vp_home.adapter as CogoPagerAdapter).fragments[item] as? PagerParentFragment)
                ?.apply {
                    if (isAdded) block(this)
                    else GlobalScope.launch(Dispatchers.Main) {
                        delay(100)
                        onParentFragment(item, block)
                    }
                }
    }

    companion object {
        const val DEEPLINK = "deepLink"
        /**
         * Request code for the time-slot selection result, matched in onActivityResult.
         */
        const val SELECT_TIME_REQUEST_HOME = 1234
    }
}
