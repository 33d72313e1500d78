/*
 * Checks the countdown the home screen runs for an order being amended, by moving the main
 * looper's clock on instead of waiting in real time. The test places and amends an order through
 * the backend's Orders helper and writes the amend deadline into its slot. It then opens home and
 * idles the looper 11 and then 30 minutes. Along the way it checks the warning, then the deadline
 * alert whose OK confirms the order. The order's status, the amending state and the gateway's cart
 * show the confirmation's effect.
 */
package be.garmevik.collectandgo;

import static be.garmevik.collectandgo.BasketScreens.alert;
import static be.garmevik.collectandgo.BasketScreens.alertMessage;
import static be.garmevik.collectandgo.BasketScreens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import be.garmevik.collectandgo.model.test.CogoIdlingResource;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.Gateway;
import stubs.backend.Orders;

@RunWith(RobolectricTestRunner.class)
public class ReservationClockTest {
    private final AppRun app = new AppRun();
    /**
     * The gateway and Orders both come from the same backend of this test's app run, so their
     * state is what the app talks to.
     */
    private final Gateway gateway = app.backend.gateway;
    private final Orders orders = Orders.of(app.backend);

    @After
    public void stop() {
        app.stop();
    }

    /**
     * An order being amended whose amend window closes in 40 minutes: once the clock is 30
     * minutes from the deadline the home screen warns; when it reaches the deadline the app says so
     * and its OK confirms the amended order.
     */
    @Test
    public void amendWindowEndConfirmsTheAmendedOrder() throws Exception {
        Checkouts.cartWithSlot(app);
        JsonObject order = orders.place(new JsonObject());
        orders.amend(order);
        // Seconds are dropped, so the deadline lies 39 to 40 minutes after now, and the HHmm time
        // written below carries no seconds.
        LocalDateTime aort = LocalDateTime.now().plusMinutes(40).withSecond(0).withNano(0);
        orders.slot.addProperty("aortDate", aort.format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        orders.slot.addProperty("aortTime", aort.format(DateTimeFormatter.ofPattern("HHmm")));

        app.toHome();
        idle(2000);
        // The home screen starts the clock each time it is built, from the basket it holds; with
        // this backend the basket's first sync can end after that, so the phone is turned once it
        // has (the rebuilt screen balances the app's idling resource again).
        CogoIdlingResource.Companion.increment();
        AppRun.shown.recreate();
        idle(2000);
        assertNull(alertMessage());

        // With about 29 minutes or fewer left after this jump, the clock is inside the 30-minute
        // warning range.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        assertTrue(alertMessage(), alertMessage().contains(Screens.string(R.string.general_minutes)));
        // The warning is dismissed with its negative button so that only the later deadline alert
        // is pressed positively.
        alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // Another 30 minutes brings the clock 41 minutes on, past the deadline.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        idle(500);
        // The home screen is rebuilt after the confirmation and balances the app's idling
        // resource again, so the wait counts as busy, as the UI tests' harness has it.
        CogoIdlingResource.Companion.increment();
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(2000);

        // Confirming must move the order to status M, end the amending and empty the cart on the
        // gateway.
        assertEquals("M", order.get("orderStatus").getAsString());
        assertNull(orders.amending);
        assertEquals(0, gateway.cartItems.size());
    }
}
