/*
 * Checks that reserving a basket with no pickup slot chosen shows an alert and goes no further.
 */
package be.garmevik.collectandgo;

import static be.garmevik.collectandgo.BasketScreens.alertMessage;
import static be.garmevik.collectandgo.BasketScreens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import stubs.backend.Gateway;
import stubs.backend.Orders;

@RunWith(RobolectricTestRunner.class)
public class CheckoutRulesTest {
    private final AppRun app = new AppRun();
    private final Gateway gateway = app.backend.gateway;

    @After
    public void stop() {
        app.stop();
    }

    /** Reserving a basket whose pickup moment is not chosen yet asks for one and starts no checkout. */
    @Test
    public void reserveWithoutSlotAsksForOne() throws Exception {
        // One line and a pickup point are set, but no slot is reserved, unlike
        // Checkouts.cartWithSlot.
        BasketLines.add(gateway, "5001", 1);
        gateway.collectionPointId = "4003";
        gateway.handoverServiceId = "COLLECTNEXTDAY";
        Activity home = app.toHome();
        home.findViewById(R.id.tabbaritem_right).performClick();
        idle(2000);
        home.findViewById(R.id.btn_basket_reserve).performClick();
        idle(1000);

        // The alert carries the missing-slot message, no activity is started and no order reaches
        // the backend.
        assertEquals(home.getString(R.string.error_timeslot_missing), alertMessage());
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());
        assertEquals(0, Orders.of(app.backend).orders.size());
    }
}
