/*
 * Lets the user add one product, named by intent extras, to one of their customer lists or remove
 * it from one, create a new list, or swipe a list away to delete it. loadView reads the extras and
 * attaches the swipe-delete handler. It then refreshes session.customerLists on the main thread
 * and rebuilds the RecyclerView as a header, one row per list with dividers between rows, or a
 * placeholder row when there are no lists. Tapping a row calls onItemAdded or onItemRemoved, which
 * call the web service, refresh the lists and finish the activity. The plus button chains
 * onCreateListClicked, createList and onItemAdded, and the shared blockUI flag stops a second tap
 * once a request has started.
 */
package be.garmevik.collectandgo.controllers.activities

import android.app.Activity
import android.content.Context
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import be.garmevik.collectandgo.PaintCode
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.add
import be.garmevik.collectandgo.controllers.adapters.cogoList
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.favorites.AddToListItemView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.favorites.addToList
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListItemListView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.dividerFullLength
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.header
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.item
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.orders.simpleMessageHolder
import be.garmevik.collectandgo.controllers.adapters.insertAt
import be.garmevik.collectandgo.controllers.adapters.removeAt
import be.garmevik.collectandgo.controllers.adapters.replaceAll
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.extensions.noEmojis
import be.garmevik.collectandgo.extensions.showToast
import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.dto.AddItemToListBody
import be.garmevik.collectandgo.model.dto.CreateListBody
import be.garmevik.collectandgo.model.dto.ListProductItem
import be.garmevik.collectandgo.model.dto.ListProductsResponse
import be.garmevik.collectandgo.model.dto.contains
import be.garmevik.collectandgo.model.enums.ListType
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.utilities.DeleteHandler
import be.garmevik.collectandgo.views.PaintCodeView
import be.garmevik.collectandgo.wcsAuthenticatedService
import be.garmevik.collectandgo.webservices.ListsController
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.hideKeyBoard
import com.dalreza.framework.extensions.show
import com.dalreza.framework.extensions.showKeyboard
import com.dalreza.framework.extensions.string
import kotlinx.android.synthetic.main.activity_add_item_to_list.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView

class AddItemToListActivity : CogoToolbarActivity() {
    /**
     * Set to true just before an add, remove or create request starts and never set back in this
     * class, so only the first tap on a row or the plus button takes effect; on success the
     * activity finishes.
     */
    private var blockUI: Boolean = false

    private lateinit var productShopCode: String
    /**
     * Starts from the session's catalog id and is replaced in loadView by the intent extra when
     * one is given; it may stay null, and createList then falls back to session.catalogId again.
     */
    private var productCatalogId: String? = session.catalogId

    /**
     * Intent extra keys; PRODUCT_ID is required, while the shop code and catalog id fall back to
     * the session values.
     */
    companion object {
        const val PRODUCT_ID: String = "product_id"
        const val PRODUCT_SHOP_CODE: String = "product_shop_code"
        const val PRODUCT_CATALOG_ID: String = "product_catalog_id"
    }

    override val layout = R.layout.activity_add_item_to_list

    override val toolbar: Toolbar
        get() = findViewById(R.id.toolbar_addItemToList)

    override val screen = Screen.LISTS_ADD_PRODUCT

    override fun localize() {
        findViewById<Toolbar>(R.id.toolbar_addItemToList).title = R.string.label_favorite_add_to_list.string
    }

    override fun loadView() {
        super.loadView()

        val productId = intent.getStringExtra(PRODUCT_ID)
        productShopCode = intent.getStringExtra(PRODUCT_SHOP_CODE) ?: session.shop.code
        productCatalogId = intent.getStringExtra(PRODUCT_CATALOG_ID) ?: session.catalogId

        // Throws IllegalArgumentException for a missing or empty product id, so every handler
        // below has a usable id; the shop code is already set at this point but the RecyclerView
        // is not.
        require(!productId.isNullOrEmpty()) { "Alternative ProductId is null/empty" }

        this@AddItemToListActivity.rv_lists.cogoList()

        val context = this
        // Hard cast, made after the cogoList() setup call; it throws ClassCastException if
        // rv_lists holds any other adapter type.
        val adapter: CogoListAdapter = rv_lists.adapter as CogoListAdapter

        //
        // Swiping a list away deletes it after confirmation
        //
        ItemTouchHelper(DeleteHandler(context) { listItemHolder ->
            if (listItemHolder is AddToListItemView) {
                // The list id comes from the swiped holder, and the same holder is later used to
                // find the row's current position.
                val targetListIdentifier = when (listItemHolder) {
                    is ListItemListView -> listItemHolder.listId
                    else -> (listItemHolder as AddToListItemView).listId
                }

                // OK deletes the list on the server and then in the UI; No only redraws the swiped
                // row so it slides back.
                context.alertShow(
                    R.string.label_favorite_delete_list_title.string,
                    R.string.label_favorite_delete_list_info.string,
                    okClick = {

                        GlobalScope.launch(Dispatchers.Main) {
                            try {
                                // The request and the analytics event run on IO, and the code
                                // after withContext resumes on Main, where the session and adapter
                                // are changed. If deleteList throws, neither is touched and the
                                // catch restores the row.
                                withContext(Dispatchers.IO) {
                                    wcsAuthenticatedService.deleteList(targetListIdentifier)
                                    CogoAnalytics.trackEvent(Event.REMOVE_FAVORITE_LIST)
                                }

                                // Rebuilds the cache without the deleted id; a null cache becomes
                                // an empty list, so deleting the only list leaves size 0 and
                                // hasEmptyList true.
                                session.customerLists = ListProductsResponse(
                                    listItems = session.customerLists?.listItems?.filter { it.listId != targetListIdentifier }.orEmpty()
                                )

                                val layoutManager: RecyclerView.LayoutManager? = rv_lists.layoutManager
                                layoutManager?.getPosition(listItemHolder.itemView)?.let { position: Int ->
                                    val hasEmptyList: Boolean = session.customerLists?.listItems?.size == 0

                                    // Example with three lists: header at 0, rows at 1, 3 and 5,
                                    // dividers at 2 and 4. Deleting row 5 leaves size 5, so the
                                    // divider at 4 goes. Deleting row 1 removes the divider that
                                    // slid up into 1.
                                    adapter.notifyItemRemoved(position)
                                    adapter.itemsList.removeAt(position)

                                    // With no lists left, the placeholder row shown at load time
                                    // takes the deleted row's place; a single list has no divider,
                                    // so there is nothing else to remove.
                                    if (hasEmptyList) {
                                        adapter.insertAt(position) {
                                            item {
                                                title = R.string.label_favorite_no_my_lists.string
                                            }
                                        }
                                    } else {
                                        // Each list row except the last is followed by a
                                        // divider, so the divider now at position belonged to
                                        // the deleted row; for the last row, the one above it.
                                        if (position < adapter.itemsList.size) adapter.removeAt(position) else adapter.removeAt(position - 1)
                                    }
                                }
                            } catch (exception: Exception) {
                                // The row is redrawn at its current position so it moves back into
                                // view; the cache is only filtered after deleteList returns, so a
                                // failed request leaves it as it was.
                                exception.logException()
                                val layoutManager: RecyclerView.LayoutManager? = rv_lists.layoutManager
                                layoutManager?.getPosition(listItemHolder.itemView)?.let { position: Int ->
                                    adapter.notifyItemChanged(position)
                                }
                            }
                        }
                    },
                    negativeBtn = {
                        val layoutManager: RecyclerView.LayoutManager? = rv_lists.layoutManager
                        layoutManager?.getPosition(listItemHolder.itemView)?.let { position: Int ->
                            adapter.notifyItemChanged(position)
                        }
                    },
                    negativeText = R.string.general_no.string
                )
            }
        }).attachToRecyclerView(this@AddItemToListActivity.rv_lists)
        //
        // Load the list
        //
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // The cache is refreshed for this product's shop and catalog before it is read; a
                // failure here is only logged and the RecyclerView is left as it was.
                ListsController.refreshCustomerList(productShopCode, productCatalogId)

                // Snapshot taken once; the create-list callback checks this same snapshot, not the
                // refreshed cache, to learn whether the placeholder row is present.
                val listItems: List<ListProductItem> = session.customerLists?.listItems.orEmpty()
                (this@AddItemToListActivity.rv_lists.adapter as CogoListAdapter)
                    .replaceAll {

                        // Position 0 always holds this header; its plus button opens the
                        // create-list dialog.
                        header {
                            showAddButton = true
                            title = R.string.label_favorite_choose_list.string

                            onClickedPlusButton {
                                if (!blockUI) {
                                    // The dialog checks for duplicate names against the snapshot
                                    // from load time.
                                    onCreateListClicked(listItems) { input: String ->
                                        createList(input, productShopCode, productCatalogId, { productItemList: List<ListProductItem> ->
                                            GlobalScope.launch {
                                                // Launched without waiting; the rows below are
                                                // updated at once, whether or not this refresh has
                                                // finished.
                                                ListsController.refreshList(ListType.CUSTOMER)
                                            }

                                            // With no lists at load time the adapter held the
                                            // header at 0 and the placeholder at 1, so index 1 is
                                            // the placeholder, removed before the new row is
                                            // appended.
                                            if (listItems.isEmpty()) {
                                                val adapter = rv_lists.adapter
                                                (adapter as? CogoListAdapter)?.apply {
                                                    this.removeAt(1)
                                                }
                                            }

                                            val adapter = rv_lists.adapter
                                            (adapter as? CogoListAdapter)?.apply {
                                                // Appends a divider and a row for
                                                // productItemList.last(), taken as the new list,
                                                // with its check mark forced on because the product
                                                // is about to be added.
                                                add {
                                                    this.dividerFullLength()
                                                    this.addToList {
                                                        currentList = productItemList.last()
                                                        currentProductId = productId
                                                        this.forceShowCheckMark = true
                                                    }
                                                }
                                            }

                                            blockUI = true

                                            // Finds the new list by the exact name typed. first
                                            // throws NoSuchElementException when nothing matches;
                                            // createList catches that and runs the empty onError
                                            // passed here.
                                            val listId: String = productItemList.first { it.identifier == input }.listId

                                            // On success onItemAdded finishes the activity, so the
                                            // appended row is shown only briefly.
                                            onItemAdded(
                                                productId,
                                                listId
                                            )
                                        }, { })
                                    }
                                }
                            }
                        }

                        // Used to skip the divider after the final row; three lists give lastIndex
                        // 2, so dividers follow only rows 0 and 1.
                        val lastItem = listItems.lastIndex
                        listItems.forEach {
                            addToList {
                                currentList = it
                                currentProductId = productId
                                // A tap flips the check icon at once, showing it when the product
                                // was not yet in the list, and then sends the matching request; a
                                // list that already holds the product hides the icon and calls
                                // onItemRemoved.
                                onClicked { view ->
                                    if (!blockUI) {
                                        blockUI = true

                                        view.findViewById<PaintCodeView>(R.id.pv_check)?.show(!it.contains(productId))

                                        if (!it.contains(productId)) {
                                            onItemAdded(
                                                productId,
                                                it.listId
                                            )
                                        } else {
                                            onItemRemoved(
                                                productId,
                                                it.listId
                                            )
                                        }
                                    }
                                }
                            }

                            // indexOf returns the first equal entry, so if two entries compare
                            // equal both get that first index when deciding on a divider.
                            if (listItems.indexOf(it) != lastItem) {
                                dividerFullLength()
                            }
                        }

                        // With no lists the header is followed by a single placeholder row, which
                        // the create path removes at index 1.
                        if (listItems.isEmpty()) {
                            item {
                                title = R.string.label_favorite_no_my_lists.string
                            }
                        }
                    }
            } catch (e: Exception) {
                e.logException()
            }
        }
    }

    /**
     * Sends a one-product add request for the given list id, records analytics, refreshes the
     * cache and closes the screen. GlobalScope is not tied to this activity, so the work continues
     * even if the screen is closed first. A failure at any step is logged, and every row is
     * rebound from the adapter's items.
     */
    @Suppress("SameParameterValue")
    internal fun onItemAdded(productId: String, list: String) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                wcsAuthenticatedService.addToList(
                    AddItemToListBody(
                        listOf(
                            productId
                        )
                    ), list
                )

                CogoAnalytics.trackEvent(Event.ADD_PRODUCT_FAVORITE_LIST)

                // Refreshing before finish means session.customerLists already holds the change
                // when the activity closes.
                ListsController.refreshCustomerList(productShopCode, productCatalogId)

                finish()
            } catch (exception: Exception) {
                exception.logException()

                findViewById<RecyclerView>(R.id.rv_lists).adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Works like onItemAdded, but calls deleteListItem with the list id first and the product id
     * second; refresh, finish and failure handling are the same.
     */
    @Suppress("SameParameterValue")
    internal fun onItemRemoved(productId: String, list: String) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                wcsAuthenticatedService.deleteListItem(list, productId)

                CogoAnalytics.trackEvent(Event.REMOVE_PRODUCT_FAVORITE_LIST)

                ListsController.refreshCustomerList(productShopCode, productCatalogId)

                finish()
            } catch (exception: Exception) {
                exception.logException()

                findViewById<RecyclerView>(R.id.rv_lists).adapter?.notifyDataSetChanged()

            }
        }
    }

    override fun loadListeners() {
    }

    override fun onDestroy() {
        super.onDestroy()

        // Setting the adapter to null detaches it from the RecyclerView when the screen is
        // destroyed.
        rv_lists.adapter = null
    }
}

/**
 * Shows a dialog with a message and a name field. Save validates the name against lists and calls
 * afterListValidated with the raw text only when it passes; Cancel hides the keyboard and closes
 * without calling back.
 */
fun Activity.onCreateListClicked(lists: List<ListProductItem>,
                afterListValidated: (listName: String) -> Unit) {

    var etValue: EditText? = null

    val layout = baseContext.linearLayout {
        orientation = LinearLayout.VERTICAL
        textView() {
            text = com.dalreza.framework.extensions.getString(R.string.label_favorite_dialog_message)
        }

        etValue = editText {
            textColor = PaintCode.cogo_black
            // The ||NR|| token in the hint becomes the next list number; two existing lists give
            // 3.
            hint = com.dalreza.framework.extensions.getString(R.string.label_favorite_dialog_hint).replace("||NR||",
                    (lists.size + 1).toString())
        }
        padding = dip(16)
    }
    // Applied after the layout is built, because etValue is only assigned inside the builder
    // lambda.
    etValue?.noEmojis()

    // Save gets an empty listener here and its real one after show, because a normal dialog button
    // dismisses the dialog on click even when validation fails.
    val alert = AlertDialog.Builder(this)
            .setTitle(com.dalreza.framework.extensions.getString(R.string.label_favorite_dialog_title))
            .setView(layout)
            .setNegativeButton(com.dalreza.framework.extensions.getString(R.string.general_cancel)) { dialog, _ ->
                etValue?.let { it.hideKeyBoard(0) }
                dialog.dismiss()
            }.setPositiveButton(com.dalreza.framework.extensions.getString(R.string.general_save)) { _, _ -> }
            .create()


    alert.show()

    // Called after show, since AlertDialog buttons exist only once the dialog is shown and
    // getButton returns null before that.
    alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {

        etValue?.apply {

            val text = this.text.toString()

            // An invalid name shows a toast and keeps the dialog open. The text passed on is
            // untrimmed, while the duplicate check compares trimmed, lower-cased names.
            if(validateList(lists) { showToast(it) }) {
                etValue?.let {
                    it.hideKeyBoard(0)
                }
                alert.dismiss()
                afterListValidated(text)
            }
        }
    }

    // Focuses the name field and opens the keyboard once the dialog is visible.
    etValue?.requestFocus()
    this.showKeyboard(2, 1)
}

/**
 * Creates the list and refreshes the cache on IO, then on Main logs analytics and passes the
 * refreshed lists to afterListCreated. A null shop code or catalog id falls back to the session
 * values. Any exception lands in the catch and runs onError on Main, including the error() for a
 * null cache and anything thrown by afterListCreated itself.
 */
fun createList(input: String, shopCode: String?, catalogId: String?,
               afterListCreated: (listItems: List<ListProductItem>) -> Unit,
               onError: () -> Unit = {}) {
    GlobalScope.launch (Dispatchers.IO){
        try {
            wcsAuthenticatedService.createList(CreateListBody(
                    input, shopCode ?: session.shop.code))
            ListsController.refreshCustomerList(shopCode ?: session.shop.code,
                                catalogId ?: session.catalogId)
            withContext(Dispatchers.Main) {
                CogoAnalytics.trackEvent(Event.CREATE_FAVORITE_LIST)
                session.customerLists?.listItems?.let {
                    listItems -> afterListCreated(listItems)
                } ?: error("lists = null")
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                onError()
            }
        }
    }
}

/**
 * Returns true when the field's text can be used as a new list name; otherwise it passes a
 * localized message to onError and returns false. -1 marks the no-error case.
 */
fun EditText.validateList(lists: List<ListProductItem>, onError: (String) -> Unit): Boolean {
    val text = this.text.toString()
    val error = when {
        text.isEmpty() -> R.string.label_favorite_validation_length_min_1
        // Length is counted on the untrimmed text, so spaces count toward the 50 and a name made
        // only of spaces passes the empty check.
        text.length > 50 -> R.string.label_favorite_validation_length_max_50
        //checking if list already exist
        lists.any { it.identifier.trim().toLowerCase() == text.trim().toLowerCase() } -> R.string.label_favorite_validation_already_exist
        else -> -1
    }

    if(error != -1){
        onError(getString(error))
        return false
    }
    return true
}

/**
 * Attaches swipe-to-delete to a RecyclerView with a CogoListAdapter, acting only on holders that
 * cast to the reified T. A matching holder must be a ListItemListView or AddToListItemView, or the
 * swipe throws IllegalArgumentException. After confirmation the list is deleted on the server,
 * dropped from the cache, and its row and nearby lines are removed; a shop-specific message
 * replaces the row when no lists remain.
 */
inline fun <reified T> addOnSwipeDeleteList(recyclerView: RecyclerView, context: Context) {

    // Read once here, so the swipe handler always edits this adapter instance.
    val adapter = recyclerView.adapter as CogoListAdapter

    ItemTouchHelper(DeleteHandler(context) { holder ->
        (holder as? T)?.let {
            val listId =
                    if (holder is ListItemListView) holder.listId
                    else if (holder is AddToListItemView) holder.listId
                    else throw IllegalArgumentException("class ${T::class.java.simpleName} is not compatible with addOnSwipeDeleteList (must be a list viewHolder with listId)")

            context.alertShow(getString(R.string.label_favorite_delete_list_title),
                    getString(R.string.label_favorite_delete_list_info),
                    okClick = {
                        GlobalScope.launch(Dispatchers.Main) {
                            try {
                                withContext(Dispatchers.IO) {
                                    wcsAuthenticatedService.deleteList(listId)
                                    CogoAnalytics.trackEvent(Event.REMOVE_FAVORITE_LIST)
                                }
                                session.customerLists = ListProductsResponse(
                                        session.customerLists?.listItems?.filter { it.listId != listId } ?: listOf())

                                // With no layout manager the coroutine returns without changing
                                // the adapter, after the server delete and cache update have
                                // already run.
                                val position = recyclerView.layoutManager?.getPosition(holder.itemView) ?: return@launch
                                val messageLine =  session.customerLists?.listItems?.size == 0
                                adapter.notifyItemRemoved(position)
                                // Deletes the entry straight from itemsList, paired with the
                                // notifyItemRemoved call above.
                                adapter.itemsList.removeAt(position)
                                if (messageLine) {
                                    adapter.insertAt(position) {
                                        simpleMessageHolder {
                                            // ||SHOPNAME|| is replaced with the current shop's
                                            // analytics name.
                                            message = getString(R.string.label_favorite_no_customer_lists).replace("||SHOPNAME||", session.shop.analyticsName)
                                            whiteBackground = true
                                        }
                                    }

                                } else  {

                                    //if only one list remains, also remove two lines at index 1
                                    (session.customerLists?.listItems?.size ?: 0).also {
                                        // Example: two lists before the delete and one after, so
                                        // position-1 is removed first and then index 1 twice; the
                                        // second call removes the item that had moved up from
                                        // index 2.
                                        if(it == 1){
                                            adapter.removeAt(position - 1)
                                            adapter.removeAt(1)
                                            adapter.removeAt(1)
                                        }else{
                                            // Removes only the line directly above the deleted
                                            // row.
                                            adapter.removeAt(position - 1)
                                        }
                                    }
                                }

                            } catch (e: Exception) {
                                e.logException()
                                //We don't know why the request failed. So we cannot delete the list item. So we just    notify to reset the item to origin position
                                recyclerView.layoutManager?.getPosition(holder.itemView)?.also {
                                    adapter.notifyItemChanged(it)
                                }
                            }
                        }
                    },
                    negativeText = getString(R.string.general_no),
                    negativeBtn = {
                        recyclerView.layoutManager?.getPosition(holder.itemView)?.also {
                            // No was chosen: the swiped row is redrawn at its position and nothing
                            // is deleted.
                            adapter.notifyItemChanged(it)
                        }
                    }
            )
        }
    }).attachToRecyclerView(recyclerView)
}
