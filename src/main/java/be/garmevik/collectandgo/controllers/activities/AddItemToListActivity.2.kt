package be.garmevik.collectandgo.controllers.activities

import android.app.Activity
import android.content.Context
import android.widget.EditText
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.PaintCode
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.insertAt
import be.garmevik.collectandgo.controllers.adapters.removeAt
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.favorites.AddToListItemView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListItemListView
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.orders.simpleMessageHolder
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.extensions.noEmojis
import be.garmevik.collectandgo.extensions.showToast
import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.model.dto.CreateListBody
import be.garmevik.collectandgo.model.dto.ListProductItem
import be.garmevik.collectandgo.model.dto.ListProductsResponse
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.utilities.DeleteHandler
import be.garmevik.collectandgo.webservices.ListsController
import be.garmevik.collectandgo.wcsAuthenticatedService

import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.hideKeyBoard
import com.dalreza.framework.extensions.showKeyboard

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
            // The hint suggests the next number, for example 3 existing lists give 4 in place of
            // ||NR||.
            hint = com.dalreza.framework.extensions.getString(R.string.label_favorite_dialog_hint).replace("||NR||",
                    (lists.size + 1).toString())
        }
        padding = dip(16)
    }
    etValue?.noEmojis()

    val alert = AlertDialog.Builder(this)
            .setTitle(com.dalreza.framework.extensions.getString(R.string.label_favorite_dialog_title))
            .setView(layout)
            .setNegativeButton(com.dalreza.framework.extensions.getString(R.string.general_cancel)) { dialog, _ ->
                etValue?.let { it.hideKeyBoard(0) }
                dialog.dismiss()
            }.setPositiveButton(com.dalreza.framework.extensions.getString(R.string.general_save)) { _, _ -> }
            .create()


    alert.show()

    // The click listener is replaced after show() so that an invalid name keeps the dialog open;
    // the default positive button would always dismiss it.
    alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {

        etValue?.apply {

            val text = this.text.toString()

            // Validation reads the EditText again; the text captured above is what gets passed on,
            // and the two are read from the same field.
            if(validateList(lists) { showToast(it) }) {
                etValue?.let {
                    it.hideKeyBoard(0)
                }
                alert.dismiss()
                afterListValidated(text)
            }
        }
    }

    etValue?.requestFocus()
    this.showKeyboard(2, 1)
}

fun createList(input: String, shopCode: String?, catalogId: String?,
               afterListCreated: (listItems: List<ListProductItem>) -> Unit,
               onError: () -> Unit = {}) {
    // Runs on a global scope, so the request is not cancelled when the calling screen goes away.
    GlobalScope.launch (Dispatchers.IO){
        try {
            wcsAuthenticatedService.createList(CreateListBody(
                    input, shopCode ?: session.shop.code))
            ListsController.refreshCustomerList(shopCode ?: session.shop.code,
                                catalogId ?: session.catalogId)
            withContext(Dispatchers.Main) {
                CogoAnalytics.trackEvent(Event.CREATE_FAVORITE_LIST)
                // After the refresh, a null list is turned into an exception so that onError runs
                // instead of afterListCreated.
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
 * Returns false and calls onError once with the first matching message; true means the name may be
 * used.
 */
fun EditText.validateList(lists: List<ListProductItem>, onError: (String) -> Unit): Boolean {
    val text = this.text.toString()
    val error = when {
        // An empty name fails, but a name of only spaces passes this check.
        text.isEmpty() -> R.string.label_favorite_validation_length_min_1
        // More than 50 characters fails; exactly 50 passes.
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

inline fun <reified T> addOnSwipeDeleteList(recyclerView: RecyclerView, context: Context) {

    val adapter = recyclerView.adapter as CogoListAdapter

    ItemTouchHelper(DeleteHandler(context) { holder ->
        (holder as? T)?.let {
            // Only the two holder types with a listId are supported; any other T throws once it is
            // swiped.
            val listId =
                    if (holder is ListItemListView) holder.listId
                    else if (holder is AddToListItemView) holder.listId
                    else throw IllegalArgumentException("class ${T::class.java.simpleName} is not compatible with addOnSwipeDeleteList (must be a list viewHolder with listId)")

            context.alertShow(getString(R.string.label_favorite_delete_list_title),
                    getString(R.string.label_favorite_delete_list_info),
                    positiveAction = {
                        GlobalScope.launch(Dispatchers.Main) {
                            try {
                                // The delete call and the analytics event run off the main thread;
                                // everything after this block runs on Main because the coroutine
                                // was launched there.
                                withContext(Dispatchers.IO) {
                                    wcsAuthenticatedService.deleteList(listId)
                                    CogoAnalytics.trackEvent(Event.REMOVE_FAVORITE_LIST)
                                }
                                session.customerLists = ListProductsResponse(
                                        session.customerLists?.listItems?.filter { it.listId != listId } ?: listOf())

                                // The holder may have been recycled or detached while the request
                                // ran; without a position there is nothing to update, so the
                                // coroutine stops after the session was already updated.
                                val position = recyclerView.layoutManager?.getPosition(holder.itemView) ?: return@launch
                                // Computed from the session list after the filter above, so true
                                // only when the deleted list was the last one.
                                val messageLine =  session.customerLists?.listItems?.size == 0
                                // The notify comes before the removal from itemsList; both use the
                                // same position, so the adapter and its backing list end up in
                                // step.
                                adapter.notifyItemRemoved(position)
                                adapter.itemsList.removeAt(position)
                                if (messageLine) {
                                    adapter.insertAt(position) {
                                        simpleMessageHolder {
                                            message = getString(R.string.label_favorite_no_customer_lists).replace("||SHOPNAME||", session.shop.analyticsName)
                                            whiteBackground = true
                                        }
                                    }

                                } else  {

                                    //if only one list remains, also remove two lines at index 1
                                    (session.customerLists?.listItems?.size ?: 0).also {
                                        if(it == 1){
                                            // Removes the line at position - 1, which this code
                                            // treats as belonging to the deleted row.
                                            adapter.removeAt(position - 1)
                                            adapter.removeAt(1)
                                            adapter.removeAt(1)
                                        }else{
                                            adapter.removeAt(position - 1)
                                        }
                                    }
                                }

                            } catch (e: Exception) {
                                // Any failure, including one from the session or adapter updates,
                                // lands here and redraws the swiped row in place.
                                e.logException()
                                //We don't know why the request failed. So we cannot delete the list item. So we just    notify to reset the item to origin position
                                recyclerView.layoutManager?.getPosition(holder.itemView)?.also {
                                    adapter.notifyItemChanged(it)
                                }
                            }
                        }
                    },
                    negativeText = getString(R.string.general_no),
                    negativeAction = {
                        recyclerView.layoutManager?.getPosition(holder.itemView)?.also {
                            // Cancelling redraws the row so the swipe is undone; the list is left
                            // as it was.
                            adapter.notifyItemChanged(it)
                        }
                    }
            )
        }
    }).attachToRecyclerView(recyclerView)
}
