/*
 * Shows a dialog for renaming a list and saves the new name remotely when it is valid. Anko builds
 * the dialog body: a message and a single-line field filled with the current name, with emoji
 * input blocked. The save button gets its own listener after show(), so the dialog stays open
 * until the name passes validation and the remote update works. On success, the new name goes to
 * the fragment and its toolbar. On failure, a toast is shown.
 */
package be.garmevik.collectandgo.controllers.fragments.favorite

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar

import be.garmevik.collectandgo.PaintCode
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.activities.validateList
import be.garmevik.collectandgo.extensions.noEmojis
import be.garmevik.collectandgo.extensions.showToast
import be.garmevik.collectandgo.model.dto.UpdateListBody
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.wcsAuthenticatedService
import be.garmevik.collectandgo.webservices.ListsController

import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.hideKeyBoard

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.padding
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView

/**
 * Implementing Function1 lets this object be passed wherever a (View) -> Unit is expected.
 */
class LoadListenersBlock(private val fragment: ListDetailFragment) :
    Function1<View, Unit> {

    override fun invoke(view: View) {
        // Nullable var because it is assigned inside the Anko builder lambda below.
        var nameField: EditText? = null

        val layout = fragment.requireActivity().baseContext.linearLayout {
            orientation = LinearLayout.VERTICAL
            textView {
                text = getString(R.string.label_favorite_dialog_message)
            }
            nameField = editText {
                setText(fragment.listName)
                textColor = PaintCode.cogo_gray_dark
                singleLine = true
            }
            padding = dip(16)
        }
        // Applied after the builder returns, once nameField holds the created field.
        nameField?.noEmojis()

        val dialog = AlertDialog.Builder(fragment.requireActivity())
            .setTitle(getString(R.string.label_favorite_dialog_title_change))
            .setView(layout)
            .setNegativeButton(getString(R.string.general_cancel)) { dialog, _ ->
                nameField?.hideKeyBoard()
                dialog.dismiss()
            }
            .setPositiveButton(getString(R.string.general_save)) { _, _ -> }
            .create()

        dialog.show()
        // Replaced after show() so the dialog only closes once the rename succeeded
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            val name = nameField?.text.toString()
            nameField?.run {
                // Runs with the edit field as receiver, checking it against the session's lists,
                // or an empty list when there are none; each error message is shown as a toast.
                val isValid = validateList(session.customerLists?.listItems ?: emptyList()) {
                    fragment.activity?.showToast(it)
                }
                if (isValid) {
                    nameField?.hideKeyBoard()
                    // The Main dispatcher lets the toolbar and dialog be updated after the IO
                    // block returns.
                    GlobalScope.launch(Dispatchers.Main) {
                        try {
                            // The list is refreshed only after the update returns; if either call
                            // throws, the title changes and dismiss are skipped.
                            withContext(Dispatchers.IO) {
                                wcsAuthenticatedService.updateList(UpdateListBody(name), fragment.listId)
                                ListsController.refreshCustomerList()
                            }
                            fragment.titleToolbar = name
                            fragment.requireView().findViewById<Toolbar>(R.id.tb_detail_list).title = name
                            dialog.dismiss()
                        } catch (e: Exception) {
                            e.logException()
                            fragment.activity?.showToast(getString(R.string.label_favorite_validation_already_exist))
                        }
                    }
                }
            }
        }
    }
}
