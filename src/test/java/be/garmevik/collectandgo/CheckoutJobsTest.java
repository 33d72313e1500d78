/*
 * Runs checkout flows from a seeded cart and reserved slot. The flow goes through the basket's
 * reserve button, then the review screen, then the confirmation. Results are checked on screen and
 * in the orders and cart kept by the stub backend.
 */
package be.garmevik.collectandgo;

import static be.garmevik.collectandgo.BasketScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import be.garmevik.collectandgo.controllers.activities.CheckoutActivity;
import be.garmevik.collectandgo.controllers.activities.ConfirmActivity;
import com.google.gson.JsonObject;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.Gateway;
import stubs.backend.Orders;

@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {
    private final AppRun app = new AppRun();
    private final Gateway gateway = app.backend.gateway;
    private final Orders orders = Orders.of(app.backend);

    @After
    public void stop() {
        app.stop();
    }

    /** The basket's reserve button leads through the review to the confirmed order. */
    @Test
    public void reserveConfirmsTheOrder() throws Exception {
        Checkouts.cartWithSlot(app);
        // Opens the basket tab and presses reserve, returning the checkout screen that this
        // starts.
        CheckoutActivity checkout = Checkouts.toCheckout(app);
        List<String> review = texts(checkout.getWindow().getDecorView());
        assertTrue(review.toString(), review.contains("Gent Zuid"));
        ConfirmActivity confirmation = Checkouts.confirm(checkout);

        // One order is placed with id 3000001. Its grand total of 4.53 is 2.18 of milk plus 2.35
        // of bread, it has two lines, and the cart is emptied afterwards.
        assertEquals(1, orders.orders.size());
        JsonObject order = orders.orders.get(0);
        assertEquals("3000001", order.get("orderId").getAsString());
        assertEquals("4.53", order.get("grandTotal").getAsString());
        assertEquals(2, order.getAsJsonArray("orderItem").size());
        assertEquals(0, gateway.cartItems.size());
        // The confirmation shows the order id in parentheses.
        assertTrue(texts(confirmation.getWindow().getDecorView()).contains("(3000001)"));
    }

    /**
     * Three milks (2 + 1 free) and a bread with a window reserved for both shops: the review
     * takes the free milk off and adds the window's service cost.
     */
    @Test
    public void checkoutCountsDiscountAndServiceCost() throws Exception {
        BasketLines.add(gateway, "5001", 3);
        BasketLines.add(gateway, "5005", 1);
        gateway.collectionPointId = "4003";
        gateway.handoverServiceId = "COLLECTNEXTDAY";
        // The same slot as cartWithSlot, but the cart holds three milks.
        orders.reserve(Checkouts.SLOT, 2, "Gent Zuid");
        orders.slot.add("reservedShops", com.google.gson.JsonParser.parseString("[\"CLP\",\"BIO\"]"));
        CheckoutActivity checkout = Checkouts.toCheckout(app);
        List<String> review = texts(checkout.getWindow().getDecorView());
        // The review shows the free milk as -1.09 and the service cost as 7.90.
        assertTrue(review.toString(), review.containsAll(List.of("-€ 1,09", "€ 7,90")));
    }
}
