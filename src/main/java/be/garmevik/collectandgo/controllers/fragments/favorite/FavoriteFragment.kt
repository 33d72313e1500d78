/*
 * Shows the shopper's own lists and the special lists (top 250, merchandiser, last order) as rows
 * of one CogoListAdapter, and lets a swipe delete an own list. onResume runs the ListsController
 * validation calls in a GlobalScope coroutine and then calls loadLists, which rebuilds every row
 * from the session data behind a spinner. The swipe handler set up in loadView deletes through the
 * web service, then edits session.customerLists and removes rows by index, so it depends on the
 * row order that loadLists builds. onDestroyView starts a customer list refresh and detaches the
 * adapter.
 */
package be.garmevik.collectandgo.controllers.fragments.favorite

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.activities.createList
import be.garmevik.collectandgo.controllers.activities.onCreateListClicked
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogoList
import be.garmevik.collectandgo.controllers.adapters.insertAt
import be.garmevik.collectandgo.controllers.adapters.removeAt
import be.garmevik.collectandgo.controllers.adapters.replaceAll
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListItemListView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.divider
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.header
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.itemList
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.orders.simpleMessageHolder
import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.controllers.fragments.CogoSearchBarFragment
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.extensions.openItemWithAnimation
import be.garmevik.collectandgo.extensions.showToast
import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.dto.ListProductItem
import be.garmevik.collectandgo.model.dto.ListProductsResponse
import be.garmevik.collectandgo.model.enums.ListType
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.utilities.CurrentList
import be.garmevik.collectandgo.utilities.DeleteHandler
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.webservices.ListsController
import be.garmevik.collectandgo.wcsAuthenticatedService
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.isNotNullOrEmpty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FavoriteFragment : CogoSearchBarFragment() {

    override val screen = Screen.LISTS

    override val layout = R.layout.fragment_favorite

    override val toolbar: Toolbar
        get() = requireView().findViewById(R.id.toolbar_favorite)

    override fun loadView() {
        super.loadView()

        // The unchecked cast a few lines below throws if the RecyclerView's adapter is not a
        // CogoListAdapter once this call has run.
        requireView().findViewById<RecyclerView>(R.id.rv_favorites).cogoList()

        val rvFavorite = requireView().findViewById<RecyclerView>(R.id.rv_favorites)
        val context = requireActivity()

        val adapter = rvFavorite.adapter as CogoListAdapter
        // Only ListItemListView rows react to the swipe; other row types are ignored. The confirm
        // dialog decides whether the row is deleted or rebound.
        ItemTouchHelper(DeleteHandler(context) { viewHolder ->
            if (viewHolder is ListItemListView) {
                // The list id is read when the swipe happens, before the dialog opens, so the id
                // stays tied to the swiped row.
                val listId = viewHolder.listId

                context.alertShow(
                    titleMsg = R.string.label_favorite_delete_list_title.getString(),
                    bodyMsg = R.string.label_favorite_delete_list_info.getString(),
                    positiveText = R.string.general_yes.getString(),
                    possitiveBtn = {
                        GlobalScope.launch(Main) {
                            // If deleteList throws, the catch logs the error and rebinds the row
                            // so the swiped item slides back; the session and the rows stay
                            // untouched.
                            try {
                                withContext(Dispatchers.IO) {
                                    wcsAuthenticatedService.deleteList(listId)
                                    CogoAnalytics.trackEvent(Event.REMOVE_FAVORITE_LIST)
                                }

                                // Drops the deleted id from the session copy; a null session list
                                // becomes an empty response.
                                session.customerLists = ListProductsResponse(listItems = session.customerLists?.listItems?.filter { it.listId != listId } ?: listOf())

                                // Without a layout manager the rows are not edited, even though
                                // the session already lost the list.
                                rvFavorite.layoutManager?.getPosition(viewHolder.itemView)?.let { position ->
                                    val listhasOneItem = session.customerLists?.listItems?.size == 0

                                    adapter.notifyItemRemoved(position)
                                    adapter.itemsList.removeAt(position)

                                    // When no list is left, an empty-state message takes the
                                    // removed row's slot.
                                    if (listhasOneItem) {
                                        adapter.insertAt(position) {
                                            simpleMessageHolder {
                                                message = R.string.label_favorite_no_customer_lists.getString().replace("||SHOPNAME||", session.shop.localizedName)
                                                whiteBackground = true
                                            }
                                        }
                                    } else {
                                        // drop the divider above the removed row; with one list left the "all my lists" row and its divider go too
                                        if ((session.customerLists?.listItems?.size ?: 0) == 1) {
                                            // Worked example with two lists: header 0, all-lists
                                            // 1, divider 2, list A 3, divider 4, list B 5. Swiping
                                            // B removes row 5, then divider 4, then rows 1 and 2,
                                            // leaving header and A. Swiping A removes row 3, then
                                            // divider 2, then all-lists and the divider that slid
                                            // to index 1.
                                            adapter.removeAt(position - 1)
                                            adapter.removeAt(1)
                                            adapter.removeAt(1)
                                        } else
                                            adapter.removeAt(position - 1)

                                    }
                                }
                            } catch (e: Exception) {
                                // Any failure in the network call or in the row edits ends here
                                // and the swiped row is rebound.
                                e.logException()
                                rvFavorite.layoutManager?.getPosition(viewHolder.itemView)?.let { position ->
                                    adapter.notifyItemChanged(position)
                                }
                            }
                        }
                    },
                    negativeText = R.string.general_no.getString(),
                    negativeBtn = {
                        rvFavorite.layoutManager?.getPosition(viewHolder.itemView)?.let { position ->
                            adapter.notifyItemChanged(position)
                        }
                    })
            }

        }).attachToRecyclerView(rvFavorite)
    }

    override fun localize() {
        super.localize()
        // The title text contains a ||SHOPNAME|| placeholder that is replaced case-sensitively
        // with the shop's localized name.
        requireView().findViewById<Toolbar>(R.id.toolbar_favorite)?.title = R.string.label_favorite_toolbar_title.getString().replace("||SHOPNAME||", session.shop.localizedName, false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on the default dispatcher, so the validation calls stay off the main thread. If any
        // step throws, the error is only logged and the rows are not reloaded.
        GlobalScope.launch {
            try {
                ListsController.validateAllLists()
                ListsController.validate(ListType.LASTORDER)
                // Resets the analytics "add list" context to all my lists each time the screen
                // resumes.
                SessionAnalytics.currentAddList = CurrentList.AllMyLists
                loadLists()
            } catch (e: Exception) {
                e.logException()
            }
        }

    }

    override fun onDestroyView() {
        // The refresh is launched in GlobalScope and is not tied to this fragment, so it may
        // finish after the view is gone.
        GlobalScope.launch(Main) {
            ListsController.refreshCustomerList()
        }
        // Detaches the adapter while requireView still returns the view, which is before
        // super.onDestroyView runs.
        requireView().findViewById<RecyclerView>(R.id.rv_favorites).adapter = null
        super.onDestroyView()
    }

    private fun loadLists() {
        // The spinner is shown before the coroutine starts and is hidden at the end of it, after
        // the rows are rebuilt.
        val spinner = CogoSpinnerDialog().show(requireActivity())
        GlobalScope.launch(Main) {

            // If the RecyclerView or its adapter is missing, no rows are built but the spinner is
            // still hidden.
            val cogoAdapter = (requireView().findViewById<RecyclerView>(R.id.rv_favorites)?.adapter) as? CogoListAdapter
            // Row order: my-lists header, then the all-lists row and a divider when there are at
            // least two lists, then own lists or a message, then the special header and special
            // lists or a message. The swipe delete in loadView removes rows by index based on this
            // order.
            cogoAdapter?.replaceAll {

                header {
                    showAddButton = true
                    title = R.string.label_favorite_my_list.getString()
                    // The dialog receives the existing lists. After createList succeeds, the
                    // customer list is refreshed and onResume is called again on Main to rebuild
                    // the rows. onError always shows the "already exists" toast.
                    onClickedPlusButton {
                        activity?.let { activity ->
                            activity.onCreateListClicked(session.customerLists?.listItems
                                ?: listOf()) { listName ->
                                createList(listName, session.shop.code, session.catalogId,
                                    afterListCreated = {
                                        GlobalScope.launch {
                                            ListsController.refreshList(ListType.CUSTOMER)
                                            withContext(Main) {onResume()}
                                        }
                                    },
                                    onError = {
                                        this@FavoriteFragment.activity?.let { it.showToast(R.string.label_favorite_validation_already_exist.getString()) }
                                    })
                            }
                        }
                    }
                }

                val customerListsSize = session.customerLists?.listItems?.size ?: 0
                // With a single list, an all-lists row would repeat that list, so it appears only
                // from two lists up.
                if (customerListsSize > 1) {
                    itemList {
                        title = R.string.label_favorite_all_my_lists.getString()
                        // Copies each group's category name onto its products, which changes the
                        // session's product objects. It then counts a product once per category
                        // across all lists. Example: A has p1 in Dairy, B has p1 in Dairy and p2
                        // in Bread, so the count is 2.
                        val allListItems =
                            session.customerLists?.listItems?.flatMap { listProductItem ->
                                listProductItem.listItems.flatMap { productItems ->
                                    productItems.products.map {
                                        it.categoryName = productItems.categoryName
                                        it
                                    }
                                }
                            }?.distinctBy { Pair(it.productId, it.categoryName) }

                        canDelete = false
                        listAmount = allListItems?.size ?: 0
                        checkMarkSpace = true
                        onClicked {

                            SessionAnalytics.currentAddList = CurrentList.List
                            // Opens the detail with the id "all" and listAllPersonals set, passing
                            // no list, so the detail screen must gather the products itself.
                            openItemWithAnimation(ListDetailFragment.instance(total = allListItems?.size  ?: 0, listId = "all", listName = R.string.label_favorite_all_my_lists.getString(), listIsPersonal = false, listAllPersonals = true, list = null))
                        }

                    }

                    divider()
                }

                // A null customer list makes this comparison false, so the else branch runs and
                // adds nothing. The message shows only for a loaded but empty list.
                if (session.customerLists?.listItems?.isNotNullOrEmpty == false) {
                    simpleMessageHolder {
                        message = R.string.label_favorite_no_customer_lists.getString().replace("||SHOPNAME||", session.shop.localizedName)
                        whiteBackground = true
                    }
                } else {
                    session.customerLists?.listItems?.forEachIndexed { index, customerLists ->
                        itemList {
                            // Sums products over all categories of this list without removing
                            // duplicates, unlike the all-lists count.
                            val allListItemsSize = customerLists.listItems.flatMap { it.products }.size

                            title = customerLists.identifier
                            listId = customerLists.listId
                            canDelete = true
                            listAmount = allListItemsSize
                            checkMarkSpace = true
                            onClicked {
                                SessionAnalytics.currentAddList = CurrentList.List
                                openItemWithAnimation(ListDetailFragment.instance(allListItemsSize,
                                    customerLists.listId, customerLists.identifier, true, false, null))
                            }
                        }

                        // Puts a divider between list rows but not after the last one.
                        if (index + 1 < (session.customerLists?.listItems?.size ?: 1))
                            divider()
                    }
                }

                header { title = R.string.label_favorite_special_lists.getString() }

                // The message appears only when none of the three special lists has any rows; a
                // null list counts as empty.
                if (session.top250?.listItems?.isNotNullOrEmpty != true && session.lastOrder?.listItems?.isNotNullOrEmpty != true && session.merchandiser?.listItems?.isNotNullOrEmpty != true) {
                    simpleMessageHolder {
                        message = R.string.label_favorite_no_special_lists.getString()
                            .replace("||SHOPNAME||", session.shop.localizedName)
                        whiteBackground = true
                    }
                } else {

                    session.top250?.let { top ->
                        addListCategory(
                            R.string.label_favorite_top_250_title.getString(),
                            top.listItems
                        )
                        // Adds a divider after the top 250 rows only when they exist and a later
                        // group (merchandiser or last order) will add rows below them.
                        if (top.listItems.isNotEmpty() && (((session.merchandiser != null) && (session.merchandiser?.listItems?.isNotEmpty() == true)) || ((session.lastOrder != null) && (session.lastOrder?.listItems?.isNotEmpty() == true))))
                            divider()
                    }
                    // No title is passed, so each merchandiser row shows its own identifier, and
                    // in addListCategory a null title selects the merchandiser analytics context.
                    session.merchandiser?.let { top ->
                        addListCategory(
                            category = top.listItems
                        )
                        if (session.lastOrder?.listItems?.isNotEmpty() == true)
                            divider()
                    }
                    session.lastOrder?.let { top ->
                        addListCategory(
                            R.string.label_favorite_last_reservation_title.getString(),
                            top.listItems
                        )
                    }

                }

            }
            spinner.hide()
        }
    }

    /**
     * Adds one row per ListProductItem, with dividers between rows. The given title replaces every
     * row's identifier. Each row passes the whole category to the detail screen, not only its own
     * entry.
     */
    fun CogoListAdapter.addListCategory(title: String? = null, category: List<ListProductItem>) {
        category.forEachIndexed { index, listCategory ->

            itemList {
                val allListItemsSize = listCategory.listItems.flatMap { it.products }.size
                listAmount = allListItemsSize
                checkMarkSpace = true
                this.title = title ?: listCategory.identifier
                onClicked {
                    // The analytics context is picked by comparing the title with the localized
                    // strings. A merchandiser title equal to one of them would pick that context
                    // instead.
                    if (title == R.string.label_favorite_top_250_title.getString()) {
                        SessionAnalytics.currentAddList = CurrentList.MostBoughtProduct
                    }
                    if (title == R.string.label_favorite_last_reservation_title.getString()) {
                        SessionAnalytics.currentAddList = CurrentList.RecentlyBoughtProducts
                    }
                    if (title == null) {
                        SessionAnalytics.currentAddList = CurrentList.Merchanise
                    }
                    openItemWithAnimation(
                        ListDetailFragment.instance(
                            total = allListItemsSize,
                            listId = listCategory.listId,
                            listName = title ?: listCategory.identifier,
                            listIsPersonal = false,
                            listAllPersonals = false,
                            list = category
                        )
                    )
                }
            }

            // Skips the divider after the category's last row; the caller decides whether one
            // follows.
            if (index + 1 < category.size) divider()
        }
    }
}
