/*
 * Shows one promotion and the products it covers, fetching them by id in pages of 50 and adding
 * them to a RecyclerView as the user scrolls. The companion factory stores the promotion profile
 * and espot as Parcelable arguments, and loadView reads them before it starts the first fetch.
 * loadModel builds fixed rows 0 to 3 ahead of the articles, and the event-bus listener and later
 * pages overwrite rows 2 and 3 by index. Each later page comes from searchMoreProduct, which
 * replaces a trailing block of 50 skeleton rows with real articles. isLoading, isLastPage and
 * currentPage are shared with the scroll listener and decide when it may start another page.
 */
package be.garmevik.collectandgo.controllers.fragments

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.controllers.activities.AlternativesActivity
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.add
import be.garmevik.collectandgo.controllers.adapters.cogoList
import be.garmevik.collectandgo.controllers.adapters.removeAt
import be.garmevik.collectandgo.controllers.adapters.replaceAll
import be.garmevik.collectandgo.controllers.adapters.replaceAt
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.article
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.articleSkeleton
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.noServiceCostStrapLine
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.spannedPageHeader
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.header
import be.garmevik.collectandgo.extensions.addArticles
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.extensions.getBoldTag
import be.garmevik.collectandgo.extensions.getByPaging
import be.garmevik.collectandgo.extensions.openArticleDetails
import be.garmevik.collectandgo.extensions.shareUrl
import be.garmevik.collectandgo.extensions.smoothScrollToSelected
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.assortment.ProductViewsResponse
import be.garmevik.collectandgo.model.dto.PromotionProfile
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.model.enums.toShop
import be.garmevik.collectandgo.model.espots.Espot
import be.garmevik.collectandgo.model.events.UpdateArticleEvent
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.utilities.CurrentList
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.utilities.preparePromotionUrl
import be.garmevik.collectandgo.webservices.ShopController
import com.dalreza.framework.currentActivity
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.show
import com.talvino.framework.busmodule.Bus
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_multi_product_promotion_profile.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.sdk25.coroutines.onClick

class MultiProductPromotionProfileFragment : CogoToolbarFragment() {
      override val toolbar: Toolbar?
            get() = toolbar_promotion_multi_product
      override val screen: Screen = Screen.PROMOTION_MULTI_PRODUCT
      override val layout = R.layout.fragment_multi_product_promotion_profile
      /**
       * Built from the RecyclerView on first access, so it must not be read before the view
       * exists; the same instance is reused afterwards.
       */
      val adapter: CogoListAdapter by lazy {
            rv_promotion_multi_product.cogoList()
      }

      /**
       * Number of promotion product ids, set once the first page arrives; loadModel uses it to
       * estimate the product count shown in the header.
       */
      var totalItems = 0;
      /**
       * loadView replaces this with a fresh instance before attaching it. The scroll listener
       * reads this field at scroll time, so it measures the instance that is actually attached.
       */
      var  layoutManager: LinearLayoutManager = LinearLayoutManager(currentActivity())
      /**
       * Requests the next page once the user has scrolled roughly a third of the way through the
       * current rows.
       */
      private val recyclerViewOnScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                  super.onScrolled(recyclerView, dx, dy)
                  val visibleItemCount = layoutManager.childCount
                  val totalItemCount = layoutManager.itemCount
                  val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                  // isLoading blocks a second request while one is running, and isLastPage blocks
                  // requests once every id page has been fetched.
                  if (!isLoading && !isLastPage) {
                        // Uses integer division. With 104 rows (4 headers, 50 articles, 50
                        // skeletons), (104 - 1) / 3 = 34, so 8 visible rows starting at position
                        // 27 give 35 and trigger a load. findFirstVisibleItemPosition returns -1
                        // when nothing is laid out, which is why position is also checked.
                        if (visibleItemCount + firstVisibleItemPosition >= (totalItemCount - 1) / 3
                                && firstVisibleItemPosition >= 0) {
                              // Lists with fewer than 50 rows never page.
                              if (totalItemCount >= articlesPerPage)
                                    loadMoreItems()
                        }
                  }
            }
      }

      /**
       * Both lateinit fields are assigned in loadView from the arguments; any use before that
       * throws.
       */
      lateinit var promotionProfile: PromotionProfile
      lateinit var espot: Espot
      var isLoading: Boolean = false
      var isLastPage: Boolean = false
      lateinit var productResponse: ProductViewsResponse
      /**
       * Page size; the literal 50 used for skeleton blocks and page counts elsewhere in this class
       * must stay equal to it.
       */
      val articlesPerPage: Int = 50
      /**
       * 1-based page index passed to getByPaging. It is incremented before each further fetch and
       * decremented again if that fetch throws.
       */
      var currentPage: Int = 1
      /**
       * Product count shown in the row-3 header. It starts from loadModel's estimate and shrinks
       * by the ids each later page fails to return.
       */
      var currentTitle = 0

      override fun loadListeners() {
            // Each UpdateArticleEvent rebuilds row 2, the strap line created by loadModel, with
            // the first strap line message. This assumes the list is already built and
            // promotionStrapLines is not empty.
            val disposable: Disposable = Bus.publishSubject.ofType(UpdateArticleEvent::class.java)
                    .subscribe {
                          adapter.replaceAt(2) {
                                noServiceCostStrapLine {
                                      message = promotionProfile.promotionProfile.promotionStrapLines[0].strapLineMessage
                                      displayFrame = true
                                }
                          }
                    }
            // Subscriptions are collected per fragment under this fragment's key in
            // Bus.disposables, so they can be disposed together; the CompositeDisposable is
            // created on first use.
            var compositeDisposable = Bus.disposables[this]
            if (compositeDisposable == null) {
                  compositeDisposable = CompositeDisposable()
                  Bus.disposables[this] = compositeDisposable
            }
            compositeDisposable.add(disposable)
      }

      override fun loadView() {
            layoutManager = LinearLayoutManager(currentActivity())
            // The click handler reads promotionProfile only when tapped, which works because the
            // field is assigned just below, within this same call.
            pcbv_share.onClick {
                  shareUrl(
                          preparePromotionUrl(promotionProfile.promotionProfile.promotionSummary),
                          promotionProfile.promotionProfile.strapLine
                  )
            }

            // A missing argument throws here rather than failing later at a lateinit access.
            promotionProfile = arguments?.getParcelable(PROMOTIONPROFILE)
                    ?: throw Exception("must be a promotionProfile")

            espot = arguments?.getParcelable(ESPOT)
                    ?: throw Exception("must be a espots")

            // Loads the first page: the network call runs on IO, and list and adapter updates run
            // back on Main.
            GlobalScope.launch(Dispatchers.Main) {
                  try {
                        currentPage = 1
                        isLastPage = false
                        // With no product ids nothing is fetched, the list stays hidden and no
                        // scroll listener is attached.
                        if (promotionProfile.promotionProfile.promotionProductIds.isNullOrEmpty()) return@launch
                        productResponse = withContext(Dispatchers.IO) {
                              ShopController.getProductsById(
                                      promotionProfile.promotionProfile.promotionProductIds.getByPaging(currentPage),
                                      session.catalogId,
                                      "x_productstock:${session.catalogId}*_Y"
                              )
                        }

                        // The page count is the id count divided by 50, rounded up: 120 ids give 2
                        // + 1 = 3 pages, while 100 ids give exactly 2.
                        var nbPage = promotionProfile.promotionProfile.promotionProductIds.size / 50

                      if ((promotionProfile.promotionProfile.promotionProductIds.size % 50) != 0) {
                          nbPage += 1
                      }
                      if ( currentPage >= nbPage) {
                          isLastPage = true
                      }
                        totalItems = promotionProfile.promotionProfile.promotionProductIds.size
                        // The second argument tells loadModel that ids remain beyond this
                        // response, so it may fetch the next page at once if this one came back
                        // empty.
                        loadModel(productResponse, totalItems > productResponse.recordSetCount && !isLastPage)
                      // Skeleton placeholders for the next page
                      if (totalItems > productResponse.recordSetCount  && !isLastPage )
                            repeat(50) {
                                  adapter.add {
                                        articleSkeleton()
                                  }
                            }
                        adapter.notifyDataSetChanged()
                        // The layout manager and scroll listener are attached only after the first
                        // page is in the list, so scrolling cannot start paging earlier.
                        rv_promotion_multi_product.layoutManager = layoutManager
                        rv_promotion_multi_product.addOnScrollListener(recyclerViewOnScrollListener)
                  } catch (ex: Exception) {
                        // Any failure in the fetch or list building is logged and shown as a
                        // generic error, and the list keeps whatever state it had reached.
                        ex.logException()
                        withContext(Dispatchers.Main) {
                              alertShow(bodyMsg = R.string.error_default.getString(), isError = true)
                        }
                  }
            }
      }

      override fun localize() {
            toolbar?.title = R.string.label_promotions_detail_title.getString()
      }

      override fun onResume() {
            super.onResume()
            // Sets SessionAnalytics.currentAddList to FreeService each time the fragment resumes.
            SessionAnalytics.currentAddList = CurrentList.FreeService
      }

      /**
       * Rebuilds the whole list from the first response. The order of the four header rows fixes
       * the indices 2 and 3 used by the event listener and by searchMoreProduct. A null response
       * leaves the adapter untouched but still shows the RecyclerView.
       */
      private fun loadModel(productResponse: ProductViewsResponse?, nextPage: Boolean) {
            rv_promotion_multi_product.show()

            productResponse?.let {
                  adapter.replaceAll {
                        spannedPageHeader {
                              header = espot.title
                              span = espot.description?.getBoldTag()
                        }

                        header {
                              title = R.string.label_promotions_detail_header_conditions.getString()
                        }

                        noServiceCostStrapLine {
                              message = promotionProfile.promotionProfile.promotionStrapLines[0].strapLineMessage
                              displayFrame = true
                        }

                        // With more than 50 ids, the ids missing from the first page are
                        // subtracted from the total: 120 ids with 47 returned give 120 - 3 = 117.
                        // Otherwise the returned count is used directly, so 30 ids with 28
                        // returned give 28.
                        currentTitle = if (totalItems > articlesPerPage)
                              totalItems - (50 - productResponse.recordSetTotal)
                        else
                              productResponse.recordSetTotal

                        header {
                              title = R.string.label_products_count.getString()
                                    .replace("||AMOUNT||", currentTitle.toString())
                        }

                        // If the first page is empty and ids remain, the next page is requested at
                        // once instead of waiting for a scroll.
                        if (productResponse.catalogEntryView.isNullOrEmpty() && nextPage) {
                            loadMoreItems()
                        }

                        // Recomputes isLastPage with the same rounded-up page count as loadView
                        // before the articles are added.
                        productResponse.catalogEntryView?.let { articles ->
                            var nbPage = promotionProfile.promotionProfile.promotionProductIds.size / articlesPerPage
                            if ((promotionProfile.promotionProfile.promotionProductIds.size % articlesPerPage) != 0) {
                                nbPage += 1
                            }
                            if ( currentPage >= nbPage) {
                                isLastPage = true
                            }
                            addArticles(articles, requireActivity()) {
                                smoothScrollToSelected(rv_promotion_multi_product, it)
                            }
                        }

                        adapter.notifyDataSetChanged()
                  }
            }
      }


      /**
       * Called from the scroll listener and whenever a fetched page is empty while pages remain.
       * It sets isLoading first so the listener cannot start a second request; searchMoreProduct
       * clears it when done.
       */
      fun loadMoreItems() {
            isLoading = true
            currentPage += 1
            searchMoreProduct()
      }

      /**
       * Fetches currentPage, updates the count header and fills the trailing skeleton block with
       * the returned articles.
       */
      private fun searchMoreProduct() {
            GlobalScope.launch(Dispatchers.Main) {
                  try {
                        val productResponse = withContext(Dispatchers.IO) {
                              ShopController.getProductsById(
                                      promotionProfile.promotionProfile.promotionProductIds.getByPaging(currentPage),
                                      session.catalogId,
                                      "x_productstock:${session.catalogId}*_Y"
                              )
                        }

                      // Each page holds up to 50 ids, so the page's id count minus recordSetTotal
                      // ids that came back without a product are subtracted from the count. Example:
                      // 120 ids, first page returns 47, second returns 48: 120 - 3 = 117, then 117
                      // - 2 = 115.
                      val pageIdCount = minOf(articlesPerPage,
                              promotionProfile.promotionProfile.promotionProductIds.size - (currentPage - 1) * articlesPerPage)
                      // pageIdCount is 50 except on the final page, where for 120 ids page 3 gives
                      // min(50, 120 - 100) = 20.
                      currentTitle = currentTitle - (pageIdCount - productResponse.recordSetTotal)

                      // Row 3 is the count header built by loadModel.
                      adapter.replaceAt(3) {
                          header {
                              title = R.string.label_products_count.getString()
                                      .replace("||AMOUNT||", currentTitle.toString())
                          }
                      }

                        // When catalogEntryView is null this block is skipped, the skeletons stay,
                        // and only the check further down clears isLoading.
                        productResponse.catalogEntryView?.let { articles ->
                          var nbPage = promotionProfile.promotionProfile.promotionProductIds.size / articlesPerPage
                          if ((promotionProfile.promotionProfile.promotionProductIds.size % articlesPerPage) != 0) {
                              nbPage += 1
                          }
                          if ( currentPage >= nbPage) {
                              isLastPage = true
                          }
                                // An empty page with pages left chains straight to the next page,
                                // and isLoading stays true throughout.
                                if (articles.isEmpty() && !isLastPage)
                                      loadMoreItems()
                                else {
                                      // Replace the trailing skeleton placeholders with the loaded articles
                                      var start = layoutManager.itemCount - 50;
                                      // start is the first skeleton row, because the 50 skeletons
                                      // were the last rows added; end is one past that block.
                                      var end = start + 50;
                                      productResponse.catalogEntryView?.toMutableList()?.forEach {
                                            // Each article overwrites the skeleton at start and
                                            // then start advances, so 48 articles move start 48
                                            // rows forward.
                                            adapter.replaceAt(start) {

                                                  article {
                                                        article = it
                                                        onClicked {
                                                              openArticleDetails(it.productId, false, catalogEntryView = it)
                                                        }
                                                        onAddClicked {
                                                              openArticleDetails(it.productId, true, catalogEntryView = it)
                                                        }
                                                        onAlternativeClicked {
                                                              this@MultiProductPromotionProfileFragment.activity?.let { context ->
                                                                    val intent = Intent(context, AlternativesActivity::class.java)
                                                                    intent.putExtra("product_id", it.productId)
                                                                    intent.putExtra(
                                                                            "catalog_id",
                                                                            if (it.shopCode?.toShop() == Shop.BioPlanet) session.bioCatalogId else session.clpCatalogId)
                                                                    // CLEAR_TOP together with SINGLE_TOP reuses an
                                                                    // existing AlternativesActivity in the task and
                                                                    // clears the activities above it, rather than
                                                                    // stacking a new copy.
                                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                                                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                                                    context.startActivity(intent, null)
                                                              }
                                                        }
                                                  }
                                            }
                                            start += 1
                                      }


                                      // end - start is the number of unused skeletons, which are
                                      // removed from the tail; 48 articles leave 2 to remove. If
                                      // more pages remain, a new block of 50 skeletons is appended
                                      // for the next fetch.
                                      if (!productResponse.catalogEntryView.isNullOrEmpty()) {
                                            repeat(end - start) {
                                                  adapter.removeAt(layoutManager.itemCount - 1)
                                            }
                                            if (!isLastPage) {
                                                  repeat(50) {
                                                        adapter.add {
                                                              articleSkeleton()
                                                        }
                                                  }
                                            }
                                      } else {
                                            // An empty final page replaces nothing, so all 50
                                            // skeletons are removed.
                                            repeat(end - start) {
                                                  adapter.removeAt(layoutManager.itemCount - 1)
                                            }
                                      }

                                        isLoading = false
                                  }

                        }
                        if (productResponse.catalogEntryView == null)
                              isLoading = false

                  } catch (ex: Exception) {
                        withContext(Dispatchers.Main) {
                              alertShow(
                                      R.string.general_webservice_fail.getString(),
                                      R.string.error_fetch_products.getString(),
                                      isError = true
                              )
                              // Rolls back the failed page so the next scroll requests it again.
                              currentPage -= 1
                              isLoading = false
                        }
                  }
            }
      }



      override fun onDestroyView() {
            super.onDestroyView()
            // Detaches the adapter from the RecyclerView when the view is destroyed; the lazy
            // adapter instance stays with the fragment.
            rv_promotion_multi_product.adapter = null
      }
      companion object {
            const val ESPOT = "espot"
            const val PROMOTIONPROFILE = "promotionprofile"
            /**
             * Stores both objects in the arguments under these keys, and loadView throws if either
             * is missing.
             */
            fun instance(promotionProfile: PromotionProfile, espot: Espot) =  MultiProductPromotionProfileFragment().apply {
                  arguments = Bundle(1).apply {
                        putParcelable(PROMOTIONPROFILE, promotionProfile)
                        putParcelable(ESPOT, espot)
                  }
            }
      }
}
