/*
 * Runs the home screen: a two-column grid of banner items built from session data, shop switch
 * buttons, shortcut buttons that push other fragments, and routing of deep links. loadView sets up
 * the grid and adapter, fetches top, bottom and emergency banners into the session on the main
 * thread, then rebuilds the list through loadModel. onResume fetches the banners again but reloads
 * the list only when the session's refreshNoServiceCost flag is set. Deep links stored in the
 * session go to handleDeepLinkShop behind a spinner, and deepLinkLogic maps each link type to a
 * fragment, a delayed action or the in-app web view. When scrolling stops, visibleItems records
 * banner impressions for analytics.
 */
package be.garmevik.collectandgo.controllers.fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.activities.CogoActivity
import be.garmevik.collectandgo.controllers.activities.InAppWebViewActivity
import be.garmevik.collectandgo.controllers.activities.setDeepLinkObject
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogoList
import be.garmevik.collectandgo.controllers.adapters.replaceAll
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.WebViewItem
import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.controllers.fragments.assortment.CategoryFragment
import be.garmevik.collectandgo.controllers.fragments.discount.DiscountFragment
import be.garmevik.collectandgo.controllers.fragments.favorite.FavoriteFragment
import be.garmevik.collectandgo.controllers.fragments.profile.ReservationDetailsFragment
import be.garmevik.collectandgo.controllers.fragments.recipe.RecipeDetailFragment
import be.garmevik.collectandgo.controllers.fragments.recipe.RecipeMenuListFragment
import be.garmevik.collectandgo.controllers.fragments.recipe.WeekMenuFragment
import be.garmevik.collectandgo.extensions.addItem
import be.garmevik.collectandgo.extensions.openArticleDetails
import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.utilities.DeepLinkObject
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.utilities.TypeDeepLink
import be.garmevik.collectandgo.webservices.EspotsController
import com.dalreza.framework.currentActivity
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.show
import kotlinx.android.synthetic.main.fragment_home.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.jetbrains.anko.sdk25.coroutines.onClick

class HomeFragment: CogoSearchBarFragment() {

    override val layout: Int = R.layout.fragment_home

    override val screen: Screen
        get() = Screen.HOME

    /**
     * Looked up in the current view on each access, so it is null before the view exists and after
     * it is destroyed.
     */
    override val toolbar: Toolbar? get() = this.view?.findViewById(R.id.toolbar_home)

    override fun loadListeners() {
        super.loadListeners()

        // Both shop buttons go through setShop, which does nothing when that shop is already
        // active.
        btn_garmevik.onClick { setShop(Shop.Garmevik) }
        btn_bioplanet.onClick { setShop(Shop.BioPlanet) }

        topbtn_assortment.onClick { this@HomeFragment.addItem(CategoryFragment()) }
        topbtn_promotions.onClick { this@HomeFragment.addItem(DiscountFragment()) }
        topbtn_favourites.onClick { this@HomeFragment.addItem(FavoriteFragment()) }
        // The shop is read at click time: BioPlanet opens the week menu, and every other shop
        // opens the recipe list.
        topbtn_recipes.onClick {
            when(session.shop) {
                Shop.BioPlanet -> this@HomeFragment.addItem(WeekMenuFragment())
                else -> this@HomeFragment.addItem(RecipeMenuListFragment())
            }
        }
    }

	/**
	 * Kept so that visibleItems can ask which positions are fully visible. It is set to null in
	 * onDestroyView.
	 */
	private var layoutManager : LinearLayoutManager? = null

    /**
     * Assigned in loadView. Calling loadModel before loadView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: CogoListAdapter

    // Highest banner index reported for impression tracking
    private var endIndexList: Int = 0

    override fun loadView() {
        super.loadView()

        v_shop_selection.invalidate()

        val context = this.requireActivity()
        // GridLayoutManager extends LinearLayoutManager, so it fits the field's type and still
        // offers findLastCompletelyVisibleItemPosition.
        layoutManager = GridLayoutManager(context, 2)

        rv_home.layoutManager = layoutManager
        adapter = rv_home.cogoList()


        rv_home.performClick()
        // The three banner lists are fetched one after another, and a null result becomes an empty
        // list. loadModel runs only after all three are stored, so the grid is built from fresh
        // session data.
        GlobalScope.launch(Dispatchers.Main) {
            EspotsController.validateServiceCostAction()
			session.topHomeBanners = EspotsController.getBannerSuspend(true) ?: emptyList()
            session.botHomeBanners = EspotsController.getBannerSuspend(false) ?: emptyList()
            session.emergencyBanners = EspotsController.getBannerSuspend(true, true) ?: emptyList()
			loadModel()
        }




        rv_home.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Impressions are counted only once scrolling settles, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                    visibleItems()
            }
        })
        // Covers items shown before any scroll. At this point the banner fetch above has not run
        // yet, so the list may hold no banners.
        visibleItems()
    }


    override fun localize() {
        super.localize()

        topbtn_assortment.setText()
        topbtn_promotions.setText()
        topbtn_favourites.setText()
        topbtn_recipes.setText()

        localizeAccessibility()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The keyboard is hidden only when the view exists and the activity yields an
        // InputMethodManager. Otherwise null passes through both lets and nothing happens.
        super.onActivityCreated(savedInstanceState)
        // Hide soft input keyboard
        this.view?.let { v -> (this.requireActivity() as? Context)?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager }.let { imm -> imm?.hideSoftInputFromWindow(this.view?.windowToken, 0) }
    }

    override fun onResume() {
        super.onResume()
        rv_home.setItemViewCacheSize(20)

        // Get support action bar
        (this.requireActivity() as? CogoActivity)?.let { c -> c.supportActionBar }?.also {
            // Turned off only when the host is a CogoActivity with an action bar.
            it.setDisplayHomeAsUpEnabled(false)
            it.setDisplayShowHomeEnabled(false)
        }

        setRecipeBtn()

	    GlobalScope.launch (Dispatchers.Main){
		    EspotsController.validateServiceCostAction()
		    session.topHomeBanners = EspotsController.getBannerSuspend(true) ?: emptyList()
            session.botHomeBanners = EspotsController.getBannerSuspend(false) ?: emptyList()
            session.emergencyBanners = EspotsController.getBannerSuspend(true, true) ?: emptyList()

		    // Unlike loadView, this path rebuilds the list only when the flag is set. The flag is
		    // cleared before loadModel, so later resumes skip the reload until something sets it
		    // again.
		    if (session.refreshNoServiceCost) {
			    EspotsController.getServiceCostActionsSuspend()
			    session.refreshNoServiceCost = false
                loadModel()
            }

	    }
	    // The coroutine above is dispatched to the main thread later, so the deep link is handled
	    // before those banner fetches start.
	    handleDeeplink()
	}

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter, layout manager and action bar are released with the view, and loadView sets
        // them up again.
        layoutManager = null
        rv_home.adapter = null
        rv_home.layoutManager = null
        (this.requireActivity() as? CogoActivity)?.setSupportActionBar(null)
    }

    /**
     * Replaces the whole adapter content with a HomeFragmentLoadModel built from this fragment.
     */
    fun loadModel() = adapter.replaceAll(HomeFragmentLoadModel(this))

    private fun localizeAccessibility() {
        btn_garmevik.contentDescription =  R.string.accessibility_shop_switch_to_garmevik.getString()
        btn_bioplanet.contentDescription = R.string.accessibility_shop_switch_to_bioplanet.getString()
        // Combines the current shop's name with the "is selected" label. It is refreshed only when
        // localize runs, not when the shop changes.
        v_shop_selection.contentDescription = "${session.shop.localizedName} ${R.string.label_pickup_point_detail_is_selected.getString()}"
        topbtn_assortment.contentDescription = R.string.accessibility_assortment_open.getString()
        topbtn_promotions.contentDescription = R.string.accessibility_promotions_open.getString()
        topbtn_favourites.contentDescription = R.string.accessibility_favourites_open.getString()
        topbtn_recipes.contentDescription = R.string.accessibility_weekmenu_open.getString()
    }

	/**
	 * Selecting the current shop returns at once: no spinner is shown and success is never called.
	 * Otherwise the open spinner is passed to setShopSuspend.
	 */
	fun setShop(newShop: Shop, success: () -> Unit = {}) {
		if (session.shop == newShop) {
			return
		}
		val dialog = CogoSpinnerDialog().show(requireActivity())
		GlobalScope.launch (Dispatchers.Main){
			setShopSuspend(newShop, success, dialog)
		}
	}

    fun setRecipeBtn() {

        topbtn_recipes.show()

        topbtn_recipes.setText()
    }

    /**
     * Stores the parsed link in the session through setDeepLinkObject, then follows the same path
     * as onResume.
     */
    fun handleUrlDeepLink(url: String) {
        val deepLinkUri = Uri.parse(url)
        setDeepLinkObject(deepLinkUri)
        handleDeeplink()
    }

    private fun handleDeeplink() {
        // Without a stored deep link nothing happens and no spinner is shown.
        session.deepLinkObject?.let { deeplink ->
            val dialog = CogoSpinnerDialog().show(requireActivity())
            GlobalScope.launch(Dispatchers.Main) {
                handleDeepLinkShop(deeplink, dialog)
            }
        }
    }

    fun deepLinkLogic(deepLinkObject: DeepLinkObject) {

        when(deepLinkObject.typeDeepLink) {
            TypeDeepLink.Scan -> {
                // Runs on the main looper after 2000 ms, and the runnable holds a reference to
                // this fragment.
                Handler(Looper.getMainLooper()).postDelayed(ScanPermissionRunnable(this), 2000)
            }
            TypeDeepLink.Promotion -> {
                //promotion/articles/nl/prom_1523253_prom_136580

                val searchWord = deepLinkObject.data.split("/").last().split("_")
                // Example: "prom_1523253_prom_136580" splits into four parts. Fewer parts end
                // handling without any navigation.
                if (searchWord.size < 4) return

                // With the example, number is "1523253" and espotId is "prom_136580".
                val number = searchWord[1]
                val espotId = searchWord[2] + "_" + searchWord[3]

                // launch without a dispatcher runs on Dispatchers.Default.
                GlobalScope.launch{
                    this@HomeFragment.showPromotionDeepLink(espotId, number)
                }
            }
            TypeDeepLink.RecipeDetail -> {
                //"/recipes/nl/receipt_1561563614623"

                val searchWord = deepLinkObject.data.split("/").last()
                // Example: "receipt_1561563614623" is matched against each recipe's dataId, and
                // price stays null when nothing matches. The list fragment is added before the
                // detail, so the detail sits on top of it.
                GlobalScope.launch {
                    val recipes = EspotsController.getRecipesSuspend()
                    val price = recipes.find { it.dataId == searchWord }?.price
                    val recipeList = EspotsController.getRecipeNavigationList()
                    this@HomeFragment.addItem(RecipeMenuListFragment.instance(recipeList))
                    this@HomeFragment.addItem(RecipeDetailFragment.instance(searchWord, price))
                }
            }
            TypeDeepLink.RecipeList -> {
                when(session.shop) {
                    Shop.BioPlanet -> this@HomeFragment.addItem(WeekMenuFragment())
                    else -> {
                        GlobalScope.launch {
                            val recipeList = EspotsController.getRecipeNavigationList()
                            this@HomeFragment.addItem(RecipeMenuListFragment.instance(recipeList))
                        }
                    }
                }
            }
            TypeDeepLink.Search -> {

                // Example: "search?searchTerm=milk&page=1" splits into "search", "searchTerm=milk"
                // and "page=1", which gives "milk". With no such parameter, or no "=", the value
                // is null.
                val searchWord = deepLinkObject.data.split("&", "?").find { it.contains("searchTerm") }?.split("=")?.getOrNull(1)

                Handler(Looper.getMainLooper()).postDelayed({
                    // A missing or empty term opens a plain search screen instead of a prefilled
                    // one.
                    if (searchWord.isNullOrEmpty())
                        this@HomeFragment.addItem(SearchFragment())
                    else
                        this@HomeFragment.addItem(SearchFragment.instance(searchWord))
                }, 2000)

            }
            TypeDeepLink.Detail -> {

                // Example: data ending in "-pdp_123" gives "pdp_123", which becomes id "123" with
                // commercial false. Data ending in "-12345" keeps "12345" as an EAN with
                // commercial true.
                var id = deepLinkObject.data.split("-").last()

                val isEan = !id.contains("pdp")
                id = if (isEan) id else id.split("pdp_").last()

                this@HomeFragment.openArticleDetails(id, false, commercial = isEan)
            }
            TypeDeepLink.ReservationDetail -> {
                try {
                    // Only "&" separates parameters here. A segment holding "orderId" but no "="
                    // makes get(1) throw, and the catch below logs that error.
                    val orderIdDetails = deepLinkObject.data.split("&").find { it.contains("orderId") }?.split("=")?.get(1)

                    orderIdDetails?.let { orderNumber ->
                        this@HomeFragment.addItem(ReservationDetailsFragment.instance(orderNumber))
                    }
                }
                catch (e: Exception) {
                    e.logException()
                }
            }
			TypeDeepLink.Favorite ->
			{
				Handler(Looper.getMainLooper()).postDelayed({
					this@HomeFragment.addItem(FavoriteFragment())
                  }, 2000)
			}
			// Cart links are accepted but cause no navigation here.
			TypeDeepLink.Cart -> {}
            else -> {
                // When the fragment is detached, activity is null and no web view opens.
                activity?.let {
	                Intent(it, InAppWebViewActivity::class.java).apply {
		                // Link types not handled above open in the in-app web view, with the link
		                // data, which already holds the whole link.
		                DeepLinkIntentLambda(deepLinkObject)(this)
		                // With CLEAR_TOP and SINGLE_TOP, an existing web view activity in the task
		                // is brought forward, the activities above it are cleared, and it receives
		                // the intent instead of a new copy being created.
		                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
		                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
		                it.startActivity(this, null)
	                }
                }
            }
        }
    }

    /**
     * Reports the banner (WebViewItem) entries seen so far as promotion impressions, keeping
     * endIndexList as a high-water mark across calls.
     */
    fun visibleItems(){

        (rv_home?.adapter as? CogoListAdapter)?.let {
            (it.itemsList)?.filterIsInstance<WebViewItem>()
        }?.let { listWebview->
            try {
                // With more than five banners, the last completely visible adapter position is
                // used, counted over all items rather than only banners, and it is 1 if the layout
                // manager is gone. Otherwise every banner counts. Example: three banners give 3.
                var lastVisibleItem = if(listWebview.size>5)(layoutManager?.findLastCompletelyVisibleItemPosition() ?: 1) else
                    listWebview.size
                // The mark only grows, so scrolling back up never shrinks the reported range.
                if (lastVisibleItem>endIndexList)
                    endIndexList = lastVisibleItem
                // Every banner from the first up to the mark is sent again on each call. Banners
                // whose webViewObject is null are dropped before numbering, so indexes stay
                // 1-based and contiguous, e.g. (1,a),(2,b),(3,c).
                listWebview.subList(0,endIndexList).mapNotNull {
                    it.webViewObject
                }.mapIndexed { index, baseMarketingSpotRecipe ->
                    Pair(index+1,baseMarketingSpotRecipe)
                }.apply {
                    // An empty result leaves savedBanners unchanged and sends no event.
                    if (isNotEmpty()) {
                        SessionAnalytics.savedBanners = toMutableList()
                        CogoAnalytics.trackEvent(Event.PROMOTION_IMPRESSION)
                    }
                }
            }catch (e: Exception){
                // Any error, such as a mark beyond the banner count making subList fail, resets
                // the mark so the next call counts from zero.
                endIndexList = 0
            }
        }
    }


}
