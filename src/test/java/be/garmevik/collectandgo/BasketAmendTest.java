/*
 * Covers cancelling a reservation from a basket that amends a placed order. The test sets up a
 * cart with a slot, places an order at the stub backend and marks it as amended. It then taps the
 * basket's cancel label and confirms the alert. Finally it checks the order status, the gateway's
 * current order id and the cart.
 */
package be.garmevik.collectandgo;

import static be.garmevik.collectandgo.BasketScreens.alert;
import static be.garmevik.collectandgo.BasketScreens.idle;
import static be.garmevik.collectandgo.BasketScreens.tap;
import static be.garmevik.collectandgo.BasketScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.Gateway;
import stubs.backend.Orders;

@RunWith(RobolectricTestRunner.class)
public class BasketAmendTest {
    private final AppRun app = new AppRun();
    private final Gateway gateway = app.backend.gateway;
    /**
     * A view of the orders on the same backend the gateway belongs to, so orders and cart state
     * stay consistent.
     */
    private final Orders orders = Orders.of(app.backend);

    @After
    public void stop() {
        app.stop();
    }

    /** A basket that amends a placed order offers to cancel that reservation; yes cancels it and leaves an empty cart. */
    @Test
    public void amendedBasketCancelsTheReservation() throws Exception {
        Checkouts.cartWithSlot(app);
        JsonObject order = orders.place(new JsonObject());
        orders.amend(order);
        Activity home = app.toHome();
        home.findViewById(R.id.tabbaritem_right).performClick();
        idle(2000);
        // tap looks up the cancel label by its text and climbs to the nearest ancestor that has a
        // click listener.
        tap(home.findViewById(R.id.rv_basket), Screens.string(R.string.label_reservation_details_cancel));
        idle(500);
        // alert() returns the newest AlertDialog still showing, so a progress dialog shown after
        // it does not hide it.
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(2000);

        // The order is marked "X", the gateway's order id is no longer the placed order's 3000001,
        // and the cart is empty.
        assertEquals("X", order.get("orderStatus").getAsString());
        assertNotEquals("3000001", gateway.orderId);
        assertEquals(0, gateway.cartItems.size());
    }
}
