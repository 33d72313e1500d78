/*
 * Shows the maintenance messages passed in through the launching intent one at a time, in the
 * device language. loadView reads the list and shows the first entry. The continue button and the
 * back press both go through continueFlow, which moves indexMessage forward while the current
 * message allows running. After the last message it finishes and resets the session's message
 * state. A message that does not allow running closes the whole task instead.
 */
package be.garmevik.collectandgo.controllers.activities

import android.content.Intent
import android.net.Uri
import android.util.Patterns

import androidx.appcompat.widget.Toolbar

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.utilities.GlideApp

import com.dalreza.framework.controller.activity.BaseActivity
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.show
import com.dalreza.framework.logmodule.Log
import com.dalreza.framework.utility.LanguageUtility
import com.talvino.maintenancemodule.MaintenanceMessage
import com.talvino.maintenancemodule.Message

import kotlinx.android.synthetic.main.activity_maintenance.*

import org.jetbrains.anko.sdk25.coroutines.onClick

class MaintenanceActivity : BaseActivity() {
    override val layout = R.layout.activity_maintenance
    /**
     * Filled from the "maintenancePage" extra; loadView calls first() on it, which throws on an
     * empty list.
     */
    lateinit var message: List<MaintenanceMessage>
    var currentMsg: MaintenanceMessage? = null
    var indexMessage: Int = 0

    override fun loadListeners() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar_add_comment)
        toolbar.title = R.string.app_name.getString()

        btn_continue.onClick {
            continueFlow()
        }

        btn_more_info.onClick {
            // Translations are keyed by the lowercased language code, so a missing translation
            // gives null and nothing opens.
            val url = currentMsg?.messages?.get(LanguageUtility.getLanguage().toLowerCase())?.url
            if (url != null) {
                val formattedUrl = if (url.toLowerCase().startsWith("http")) url else "https://$url"
                if (Patterns.WEB_URL.matcher(formattedUrl).matches()) {
                    val openUrl = Intent(Intent.ACTION_VIEW, Uri.parse(formattedUrl))
                    startActivity(openUrl)
                } else {
                    Log.error("maintenance more info url not valid")
                }
            }
        }
    }

    override fun loadView() {
        message = intent.getParcelableArrayListExtra("maintenancePage")!!
        currentMsg = message.first()
        loadMessage(currentMsg!!)
    }

    fun loadMessage(msg: MaintenanceMessage){
        val messages: Message? = msg.messages?.get(LanguageUtility.getLanguage().toLowerCase())

        if (messages != null) {
            tv_title.text = messages.title
            // Turns the two-character text backslash-n from the message into real line breaks.
            tv_description.text = messages.message?.replace("\\n", "\n")
            GlideApp.with(this)
                    .load(messages.imageUrl)
                    .centerCrop()
                    .placeholder(R.drawable.maintenance_icon)
                    .into(iv_picture)
        }

        // Buttons
        btn_continue.show(msg.allowedToRun)
        // Hidden first so a button shown for an earlier message does not stay visible when the new
        // one has no link.
        btn_more_info.hide()
        if(messages?.url?.isNotBlank() == true){
            btn_more_info.show()
        }
    }

    override fun localize() {
        btn_continue.text = R.string.label_maintenance_continue.getString()
        btn_more_info.text = R.string.label_maintenance_more_info.getString()
    }

    override fun onBackPressed() {
        continueFlow()
    }

    private fun continueFlow() {
        if (currentMsg?.allowedToRun == true) {
            if (moreMessages()) {
                // Pre-increment moves the index before reading: at index 0 of a three-item list,
                // item 1 is shown next.
                currentMsg = message[++indexMessage]
                loadListeners()
                loadMessage(currentMsg!!)
            } else {
                finish()
                session.message = null
                session.showMessages = true
            }
        } else {
            // Closes this activity and every activity below it in the same task.
            finishAffinity()
        }
    }

    private fun moreMessages(): Boolean {
        // With three messages, index 0 and index 1 give true, and index 2 gives false.
        return !(indexMessage + 1 >= message.size)
    }

    override fun onResume() {
        super.onResume()
        CogoAnalytics.trackActivity(Screen.MAINTENANCE, this)
    }
}
