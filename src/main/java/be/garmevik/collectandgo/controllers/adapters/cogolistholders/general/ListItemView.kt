package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import android.view.View
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import be.garmevik.collectandgo.PaintCode
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.extensions.makeBold
import be.garmevik.collectandgo.model.RemoteConfigSession
import be.garmevik.collectandgo.model.events.InterComMessageUpdateEvent
import be.garmevik.collectandgo.views.BadgeView
import be.garmevik.collectandgo.views.ButtonIconView
import be.garmevik.collectandgo.views.PaintCodeView
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.setHeight
import com.dalreza.framework.extensions.show
import com.talvino.framework.busmodule.Bus
import io.intercom.android.sdk.Intercom
import io.reactivex.disposables.CompositeDisposable
import org.jetbrains.anko.runOnUiThread
import org.jetbrains.anko.sdk25.coroutines.onClick

class ListItemView(v: View) : RecyclerView.ViewHolder(v) {
        fun bind(item: ListItem) {
            if (!item.isTappable) {
                itemView.background = null
                itemView.setBackgroundColor(PaintCode.cogo_white)
            } else {
                itemView.background = AppCompatResources.getDrawable(itemView.context, R.drawable.ripple_selectable_item)
            }
            itemView.findViewById<TextView>(R.id.tv_holder_title).text = hasFullDescription(item)
            itemView.findViewById<TextView>(R.id.tv_info).text = item.info
            itemView.findViewById<TextView>(R.id.tv_info).setTextColor(PaintCode.cogo_gray)
            item.bottomInfo?.let {
                itemView.findViewById<TextView>(R.id.tv_bottom_info)
                        .apply {
                            show()
                            text = item.bottomInfo
                            setTextColor(PaintCode.cogo_gray)
                        }
                itemView.setHeight(180)
            }
            if (item.badge > 0) {
                itemView.findViewById<BadgeView>(R.id.badgeView).text = item.badge.toString()
                itemView.findViewById<BadgeView>(R.id.badgeView).show()
            }
            else itemView.findViewById<BadgeView>(R.id.badgeView).hide()
            itemView.findViewById<PaintCodeView>(R.id.pcv_garmevik).show(item.showImageCol)
            itemView.findViewById<PaintCodeView>(R.id.pcv_bio_planet).show(item.showImageBio)
            itemView.findViewById<PaintCodeView>(R.id.pv_arrow).show(item.showArrow)
            itemView.findViewById<ButtonIconView>(R.id.pcv_icon_info).onClick {
                item.onIconClicked.invoke()
            }
            itemView.findViewById<ButtonIconView>(R.id.pcv_icon_info).show(item.isInfo)
            if (RemoteConfigSession.helpDeskIntercomEnabled && item.title == getString(R.string.label_profile_contact_intercom)) {
                itemView.findViewById<PaintCodeView>(R.id.pcv_intercom).apply {
                    val client = Intercom.client()
                    show(client.unreadConversationCount > 0)
                }
                val disposable = Bus.publishSubject.ofType(InterComMessageUpdateEvent::class.java)
                    .subscribe {
                        it.apply {
                            itemView.context.runOnUiThread { itemView.findViewById<PaintCodeView>(R.id.pcv_intercom).show(it.hasMessages) }
                        }
                    }
                // Subscriptions are collected per view in the bus
                val disposables = Bus.disposables[itemView]
                        ?: CompositeDisposable().also { Bus.disposables[itemView] = it }
                disposables.add(disposable)
            }
            itemView.findViewById<PaintCodeView>(R.id.pv_check).show(item.showCheck)
            itemView.onClick {
                item.onClicked()
                itemView.invalidate()
            }
            itemView.contentDescription = item.accessibilityShop
        }

        private fun hasFullDescription(item: ListItem): CharSequence? {
            var description: CharSequence? = null
            if(item.searchText != null) {
                description = item.title?.makeBold(item.searchText)
            } else {
                description = item.title
            }
            return description

        }
}
