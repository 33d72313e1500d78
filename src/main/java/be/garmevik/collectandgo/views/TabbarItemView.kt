/*
 * Builds one tab bar item from an inflated layout and keeps its badges current from bus events.
 * The icon type read from XML decides the wiring: type 1 follows the basket count and the
 * countdown clock, and type 0 follows the order history count. Each seeds its badge from the
 * session straight away. Every subscription uses the view as owner, so onDetachedFromWindow
 * removes them together.
 */
package be.garmevik.collectandgo.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.clock
import be.garmevik.collectandgo.model.events.CounterBasketEvent
import be.garmevik.collectandgo.model.events.CurrentTime
import be.garmevik.collectandgo.model.events.OrderHistoryUpdatedEvent
import be.garmevik.collectandgo.session
import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.show
import com.talvino.framework.busmodule.Bus
import org.jetbrains.anko.runOnUiThread
import android.widget.TextView

class TabbarItemView @JvmOverloads constructor(context: Context,
                                               attrs: AttributeSet? = null,
                                               defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.view_tabbar_item, this)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TabbarItemView)
        // The first styleable attribute sets the icon type; with none set it stays -1, so neither
        // badge branch below runs.
        findViewById<TabbarIconView>(R.id.tabbaritem_icon).type = typedArray.getInteger(0, -1)

        typedArray.recycle()

        if (findViewById<TabbarIconView>(R.id.tabbaritem_icon).type ==  1) {
            Bus.subscribe<CounterBasketEvent>(this) {
                setCartIconBadges(it.count)
            }

            // If the session has no basket model or no items, nothing is seeded and the badge
            // keeps its layout state until the first event.
            session.cartBasketModel?.cartBasketItems?.let { setCartIconBadges(it.size) }

            Bus.subscribe<CurrentTime>(this) {
                // The event value is not read; each event re-reads clock.countDownDisplay and
                // updates the timer on the UI thread.
                context.runOnUiThread { setTimerIcon(clock.countDownDisplay) }
            }
        }

        if (findViewById<TabbarIconView>(R.id.tabbaritem_icon).type ==  0){
            Bus.subscribe<OrderHistoryUpdatedEvent>(this) {
                context.runOnUiThread { setBadge(it.count) }
            }

            session.cartBasketModel?.amendableOrderList?.let { setBadge(it.size) }
        }
    }

    override fun setSelected(selected: Boolean) {
        findViewById<TabbarIconView>(R.id.tabbaritem_icon).isSelected = isSelected
        super.setSelected(selected)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        Bus.unsubscribe(this)
    }

    private fun setCartIconBadges(number: Int?) {
        // In amend order mode the amend marker replaces the numeric badge, whatever the count.
        if (session.isAmendOrder) {
            findViewById<PaintCodeView>(R.id.v_amend_badge).show()
            findViewById<BadgeView>(R.id.tabbaritem_badge).hide()
        } else {
            findViewById<PaintCodeView>(R.id.v_amend_badge).hide()
            setBadge(number)
        }
    }

    private fun setBadge(number: Int?) {
        // Null, zero and negative counts hide the badge; a count of 3 shows it with the text "3".
        if (number != null && number > 0) {
            findViewById<BadgeView>(R.id.tabbaritem_badge).show()
            findViewById<BadgeView>(R.id.tabbaritem_badge).text = number.toString()
        } else {
            findViewById<BadgeView>(R.id.tabbaritem_badge).hide()
        }
    }

    private fun setTimerIcon(time: String) {
        // An empty countdown string hides the timer, so it shows only while the clock has text to
        // display.
        if (time.isNotEmpty()) {
            setTimer(time)
        } else {
            findViewById<TextView>(R.id.tabbaritem_timer).hide()
        }
    }

    private fun setTimer(time: String)  {
        if (time.isNotEmpty()) {
            findViewById<TextView>(R.id.tabbaritem_timer).show()
            findViewById<TextView>(R.id.tabbaritem_timer).text = time
        } else {
            findViewById<TextView>(R.id.tabbaritem_timer).hide()
        }
    }
}
