/*
 * Drives the checkout confirmation screen through the AppRun harness, against a stubbed backend
 * whose gateway and order store are read back to check what the app sent. Each test builds a cart
 * with a reserved pickup slot, walks through checkout to the confirmation, acts on it, and then
 * asserts on the intents it started, the backend state or the texts shown. The @After hook stops
 * the harness, so no run carries over into the next test.
 */
package be.garmevik.collectandgo;

import static be.garmevik.collectandgo.BasketScreens.find;
import static be.garmevik.collectandgo.BasketScreens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.CalendarContract;
import be.garmevik.collectandgo.controllers.activities.ConfirmActivity;
import java.time.ZoneId;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.Gateway;
import stubs.backend.Orders;

@RunWith(RobolectricTestRunner.class)
public class ConfirmJobsTest {
    private final AppRun app = new AppRun();
    /**
     * Field initializers run in declaration order, so gateway and orders can read app.backend only
     * because app is declared first.
     */
    private final Gateway gateway = app.backend.gateway;
    private final Orders orders = Orders.of(app.backend);

    @After
    public void stop() {
        app.stop();
    }

    /** The confirmation puts the pickup slot in the calendar and reopens the order for amending. */
    @Test
    public void confirmationAddsToCalendarAndAmends() throws Exception {
        // Checkouts.cartWithSlot fills the cart and reserves Checkouts.SLOT, which the calendar
        // assertions below compare against.
        Checkouts.cartWithSlot(app);
        ConfirmActivity confirmation = Checkouts.confirm(Checkouts.toCheckout(app));

        find(confirmation.getWindow().getDecorView(), Screens.string(R.string.label_checkout_confirmation_add_to_agenda)).performClick();
        // Waits so the click's work has run before the started intent is read; without it
        // getNextStartedActivity may find nothing yet.
        idle(500);
        Intent agenda = shadowOf(confirmation).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, agenda.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, agenda.getData());
        assertEquals("Gent Zuid Woodrow wilsonplein 4, 9000 Gent", agenda.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
        // The calendar extras carry epoch milliseconds, so the slot is converted with millis; the
        // event ends two hours after the slot starts.
        assertEquals(millis(Checkouts.SLOT), agenda.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(millis(Checkouts.SLOT.plusHours(2)), agenda.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));

        find(confirmation.getWindow().getDecorView(), Screens.string(R.string.label_confirm_reservation_amend_reservation_amend)).performClick();
        // The amend goes through the backend, so a longer wait lets its round trip finish before
        // the gateway is checked.
        idle(2000);
        assertEquals("3000001", gateway.orderId);
        assertEquals(2, gateway.cartItems.size());
        // Amending reopens order 3000001: the gateway points at it, its two lines are back in the
        // cart and the stored status is "P".
        assertEquals("P", orders.order("3000001").get("orderStatus").getAsString());
        assertTrue(confirmation.isFinishing());
    }

    /** Once a window is reserved on the time slot screen, the confirmation names the pickup point it is reserved at. */
    @Test
    public void confirmationNamesTheReservedPoint() throws Exception {
        // The basket line and the gateway's collection point and handover service are set before
        // home opens, so the app loads them on start.
        BasketLines.add(gateway, "5001", 2);
        gateway.collectionPointId = "4001";
        gateway.handoverServiceId = "COLLECTNEXTDAY";
        android.app.Activity home = app.toHome();
        home.findViewById(R.id.tabbaritem_right).performClick();
        PickupScreens.await(home, R.id.btn_select_time_slot).performClick();
        // AppRun.next gives the intent started from home, and AppRun.open launches it as the time
        // slot activity.
        android.app.Activity slots = AppRun.open(AppRun.next(home));
        idle(3000);
        // The slot entry is matched by the label formatted with its placeholder arguments, the
        // same way the row renders it.
        BasketScreens.tap(slots.findViewById(R.id.vp_how), Screens.string(R.string.label_timeslot_selection_hour_entry, "FROM", "08:00", "TILL", "10:00"));
        idle(5000);
        // Resumes home after the slot screen, so the basket reloads with the reserved window
        // before the reserve button is clicked.
        PickupScreens.returnTo(home);
        home.findViewById(R.id.btn_basket_reserve).performClick();
        be.garmevik.collectandgo.controllers.activities.CheckoutActivity checkout = AppRun.open(AppRun.next(home));
        idle(2000);
        ConfirmActivity confirmation = Checkouts.confirm(checkout);
        assertTrue(BasketScreens.texts(confirmation.getWindow().getDecorView()).contains("BRUSSEL CENTRUM"));
    }

    /**
     * Converts a wall-clock time to epoch milliseconds in the JVM's default zone, the unit that
     * the calendar intent's begin and end extras use.
     */
    private static long millis(java.time.LocalDateTime t) {
        return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
