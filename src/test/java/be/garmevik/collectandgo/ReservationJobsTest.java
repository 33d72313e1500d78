/*
 * Follows a placed order through the profile tab: the reservations list, the order's detail screen
 * and amending it again. Each test prepares a cart and a slot with Checkouts, places the order
 * through Orders, and opens home. It then taps texts found anywhere in the decor view, idling
 * between steps while screens load. Results are read both from the shown texts and from what the
 * gateway and Orders hold afterwards.
 */
package be.garmevik.collectandgo;

import static be.garmevik.collectandgo.BasketScreens.idle;
import static be.garmevik.collectandgo.BasketScreens.tap;
import static be.garmevik.collectandgo.BasketScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import com.google.gson.JsonObject;
import java.time.LocalDateTime;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.Gateway;
import stubs.backend.Orders;

@RunWith(RobolectricTestRunner.class)
public class ReservationJobsTest {
    private final AppRun app = new AppRun();
    private final Gateway gateway = app.backend.gateway;
    private final Orders orders = Orders.of(app.backend);

    @After
    public void stop() {
        app.stop();
    }

    /** The profile's reservations list the placed order; its details reopen it for amending. */
    @Test
    public void profileReservationsShowAndAmendTheOrder() throws Exception {
        Checkouts.cartWithSlot(app);
        orders.place(new JsonObject());
        Activity home = app.toHome();
        // The decor view is searched rather than one list, because the profile's screens replace
        // each other inside the same activity window.
        View screen = home.getWindow().getDecorView();
        home.findViewById(R.id.tabbaritem_left).performClick();
        idle(1000);
        tap(screen, Screens.string(R.string.label_profile_reservations));
        idle(2000);
        List<String> list = texts(screen);
        // The order is found by its filled-in order-id label, for example ||ORDERID|| set to
        // 3000001, and by its total.
        assertTrue(list.toString(), list.contains(Screens.string(R.string.label_order_order_id, "ORDERID", "3000001")) && list.contains("€ 4,53"));
        tap(screen, Screens.string(R.string.label_order_order_id, "ORDERID", "3000001"));
        idle(2000);
        List<String> details = texts(screen);
        assertTrue(details.toString(), details.contains(Screens.string(R.string.label_products_count, "AMOUNT", "2")) && details.contains(Screens.string(R.string.label_reservation_details_cancel)) && details.contains(Screens.string(R.string.label_reservation_details_amend)));

        // Amending reopens the order: the gateway's order id and cart must take over the order's
        // two products.
        tap(screen, Screens.string(R.string.label_reservation_details_amend));
        idle(2000);
        assertEquals("3000001", gateway.orderId);
        assertEquals(2, gateway.cartItems.size());
        // The order's own status stays P after amending starts.
        assertEquals("P", orders.order("3000001").get("orderStatus").getAsString());
    }

    /** An order whose amend deadline has passed is listed as no longer amendable, without amend or cancel. */
    @Test
    public void pastDeadlineOrderIsNotAmendable() throws Exception {
        Checkouts.cartWithSlot(app);
        // The slot is set on the hour one to two hours from now, for example 16:00 when run at
        // 14:25, and the test expects the order to show as past its amend deadline.
        orders.reserve(LocalDateTime.now().plusHours(2).withMinute(0).withSecond(0).withNano(0), 2, "Garmevik Brussel");
        orders.place(new JsonObject());
        Activity home = app.toHome();
        View screen = home.getWindow().getDecorView();
        home.findViewById(R.id.tabbaritem_left).performClick();
        idle(1000);
        tap(screen, Screens.string(R.string.label_profile_reservations));
        idle(2000);
        tap(screen, Screens.string(R.string.label_order_order_id, "ORDERID", "3000001"));
        idle(2000);
        List<String> details = texts(screen);
        assertTrue(details.toString(), details.contains(Screens.string(R.string.label_order_not_amendable)) && details.contains(Screens.string(R.string.label_products_count, "AMOUNT", "2")));
        // Without amend rights the cancel action is not offered either.
        assertFalse(details.toString(), details.contains(Screens.string(R.string.label_reservation_details_cancel)));
    }
}
