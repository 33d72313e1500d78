/*
 * Builds a contact and help screen as one scrolling list of rows in the fragment's recycler view.
 * loadView fills the list in a fixed order: FAQ block, an optional Intercom chat row, phone, mail,
 * then social media rows. onCreate subscribes to OrderHistoryUpdatedEvent on the bus and rewrites
 * only the chat row to refresh its unread badge, which relies on that row sitting at a fixed
 * index. The subscription is added to compositeDisposable, and onDestroyView detaches the adapter
 * from the list.
 */
package be.garmevik.collectandgo.controllers.fragments.profile

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogoList
import be.garmevik.collectandgo.controllers.adapters.replaceAll
import be.garmevik.collectandgo.controllers.adapters.replaceAt
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ContactItemType
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.button
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.contactItem
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.dividerFullLength
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.header
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.space
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.text
import be.garmevik.collectandgo.controllers.fragments.CogoToolbarFragment
import be.garmevik.collectandgo.extensions.FR
import be.garmevik.collectandgo.extensions.disposed
import be.garmevik.collectandgo.model.RemoteConfigSession
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.events.OrderHistoryUpdatedEvent

import com.dalreza.framework.currentActivity
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.utility.LanguageUtility
import com.talvino.framework.busmodule.Bus

import io.intercom.android.sdk.Intercom

import kotlinx.android.synthetic.main.fragment_contact.view.*

import org.jetbrains.anko.runOnUiThread

class ContactFragment : CogoToolbarFragment() {
    override val screen: Screen
        get() = Screen.PROMOTION_MULTI_PRODUCT
    override val layout: Int
        get() = R.layout.fragment_contact

    /**
     * Replaced with a fresh instance on every loadView, so each newly created view gets its own
     * layout manager.
     */
    private var layoutManager: LinearLayoutManager = LinearLayoutManager(currentActivity())

    /**
     * Built on first access from the fragment's recycler view, so it can only be read once the
     * view exists; view!! throws before that.
     */
    val adapter: CogoListAdapter by lazy {
        view!!.rv_contact.cogoList()
    }

    /**
     * Read from the inflated view, so it throws if used before the view exists or after it is
     * gone.
     */
    override val toolbar: Toolbar?
        get() = view!!.toolbar_contact

    override fun localize() {
        toolbar?.title = R.string.label_profile_contact_us.getString()
    }

    /**
     * Nothing to register here; every click handler is attached to its list row inside loadView.
     */
    override fun loadListeners() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The handler posts its work to the UI thread because the adapter must be changed there.
        // The context?.apply guard skips the update when the fragment has no context.
        Bus.publishSubject.ofType(OrderHistoryUpdatedEvent::class.java).subscribe {
            context?.apply {
                runOnUiThread {
                    // Set the unread badge on the intercom contact item to the current number of unread conversations
                    if(RemoteConfigSession.helpDeskIntercomEnabled) {
                        // Index 7 is the chat row: header 0, text 1, space 2, button 3, space 4,
                        // text 5, space 6, chat 7. Adding or removing any row above it in loadView
                        // shifts that index. The same remote config flag guards both this block
                        // and the chat row in loadView, so this never overwrites a different row.
                        adapter.replaceAt(7) {
                            contactItem {
                                title = R.string.label_profile_contact_chat_title.getString()
                                info = R.string.label_profile_contact_chat_info.getString()
                                // Reads the current unread count each time the event fires, so the
                                // badge follows new conversations.
                                badge = Intercom.client().unreadConversationCount
                                type = ContactItemType.Chat

                                onClicked {
                                    Intercom.client().displayMessenger()
                                }
                            }
                        }
                    }
                }
            }
        }.disposed(compositeDisposable)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Bus.unsubscribe(this)
        // Drops the adapter from the recycler view so the destroyed view no longer holds the list
        // rows.
        view!!.rv_contact.adapter = null
    }

    override fun loadView() {
        layoutManager = LinearLayoutManager(currentActivity())
        // The order of the rows matters: the chat row must stay at index 7 for the refresh in
        // onCreate.
        adapter.replaceAll {
            header {
                title = R.string.label_profile_faq_title.getString()
            }
            text {
                info = R.string.label_profile_faq_info.getString()
                textSize = 16f
            }
            space {}
            button {
                title = R.string.label_profile_faq_open.getString()
                onclick {
                    // French users get the French FAQ link; every other language falls back to the
                    // NL link.
                    val link = if (LanguageUtility.language == FR) {
                        RemoteConfigSession.helpdeskFaqFRLink
                    } else {
                        RemoteConfigSession.helpdeskFaqNLLink
                    }

                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                }
            }
            space {}
            text {
                info = R.string.label_profile_contact_header_questions.getString()
            }
            space {}

            // Only show the chat item when Intercom is enabled in the remote config
            if(RemoteConfigSession.helpDeskIntercomEnabled) {
                contactItem {
                    title = R.string.label_profile_contact_chat_title.getString()
                    info = R.string.label_profile_contact_chat_info.getString()
                    // The badge starts from the unread count at build time and is refreshed later
                    // by the bus handler in onCreate.
                    badge = Intercom.client().unreadConversationCount
                    type = ContactItemType.Chat

                    onClicked {
                        Intercom.client().displayMessenger()
                    }
                }
                dividerFullLength()
            }

            contactItem {
                title = R.string.label_profile_contact_call_title.getString()
                        .replace("||PHONE_NUMBER||", RemoteConfigSession.helpDeskTel)
                info = R.string.label_profile_contact_call_info.getString()
                type = ContactItemType.Phone

                onClicked {
                    // ACTION_DIAL opens the dialer with the number filled in, and the user still
                    // has to place the call.
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${RemoteConfigSession.helpDeskTel}"))
                    startActivity(intent)
                }
            }
            dividerFullLength()
            contactItem {
                title = R.string.label_profile_contact_mail_title.getString()
                info = R.string.label_profile_contact_mail_info.getString()
                type = ContactItemType.Mail

                onClicked {
                    val intent = Intent(Intent.ACTION_SENDTO)
                    intent.data = Uri.parse("mailto:${RemoteConfigSession.helpDeskEmail}")
                    // Starts the mail app only if some app can handle the mailto intent; otherwise
                    // the tap does nothing.
                    if (intent.resolveActivity(requireActivity().packageManager) != null) {
                        startActivity(intent)
                    }
                }
            }
            dividerFullLength()
            // Its height of 40 gives this spacer a larger gap than the default ones, setting the
            // social media section apart from the rows above.
            space {
                height = 40
            }
            text {
                info = R.string.label_profile_contact_header_social_media.getString()
            }
            space {}
            contactItem {
                title = R.string.label_profile_contact_twitter_title.getString()
                info = R.string.label_profile_contact_twitter_info.getString()
                type = ContactItemType.Twitter

                onClicked(block = {
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW,
                                Uri.parse(RemoteConfigSession.helpDeskTwitterAppLink)))
                    } catch (exception: Exception) {
                        startActivity(Intent(Intent.ACTION_VIEW,
                                Uri.parse(RemoteConfigSession.helpDeskTwitterWebLink)))
                    }
                })
            }
            dividerFullLength()
            contactItem {
                title = R.string.label_profile_contact_facebook_title.getString()
                info = R.string.label_profile_contact_facebook_info.getString()
                type = ContactItemType.Facebook

                onClicked(block = {
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW,
                                Uri.parse(RemoteConfigSession.helpDeskFacebookAppLink)))
                    } catch (e: Exception) {
                        startActivity(Intent(Intent.ACTION_VIEW,
                                Uri.parse(RemoteConfigSession.helpDeskFacebookWebLink)))
                    }
                })
            }
        }
        // Attached after the rows are filled, using the fresh manager created at the start of this
        // method.
        view!!.rv_contact.layoutManager = layoutManager
    }
}
