/*
 * Shared steps for checkout tests. cartWithSlot seeds the stub backend with the cart, pickup point
 * and slot a customer would have by then. toCheckout and confirm click through the basket and
 * checkout screens in order, each one idling so backend replies land before it returns.
 */
package be.garmevik.collectandgo;

import static be.garmevik.collectandgo.BasketScreens.idle;

import android.app.Activity;
import android.content.Intent;
import be.garmevik.collectandgo.controllers.activities.CheckoutActivity;
import be.garmevik.collectandgo.controllers.activities.ConfirmActivity;
import java.time.LocalDateTime;
import stubs.backend.Gateway;
import stubs.backend.Orders;

/** The state earlier steps leave before a checkout, and the checkout's screens clicked through. */
final class Checkouts {
    /** Tomorrow 10:00, the start of the 10-12 slot reserved by {@link #cartWithSlot}. */
    static final LocalDateTime SLOT = LocalDateTime.now().plusDays(1).withHour(10).withMinute(0).withSecond(0).withNano(0);

    /** A cart of milk (2) and bread at pickup point 4003 with tomorrow's 10-12 slot, as earlier steps left it. */
    static void cartWithSlot(AppRun app) {
        Gateway gateway = app.backend.gateway;
        BasketLines.add(gateway, "5001", 2);
        BasketLines.add(gateway, "5005", 1);
        gateway.collectionPointId = "4003";
        gateway.handoverServiceId = "COLLECTNEXTDAY";
        // Reserves the 10:00 slot for tomorrow; without it, reserving shows the missing-slot alert
        // instead of opening the checkout.
        Orders.of(app.backend).reserve(SLOT, 2, "Gent Zuid");
    }

    /** From the start: the basket tab's reserve button, then the checkout screen. */
    static CheckoutActivity toCheckout(AppRun app) throws Exception {
        Activity home = app.toHome();
        home.findViewById(R.id.tabbaritem_right).performClick();
        idle(2000);
        home.findViewById(R.id.btn_basket_reserve).performClick();
        // The intent started by the reserve button is launched as the checkout screen.
        CheckoutActivity checkout = AppRun.open(AppRun.next(home));
        idle(2000);
        return checkout;
    }

    /** The checkout's steps clicked through to the confirmation screen. */
    static ConfirmActivity confirm(CheckoutActivity checkout) throws Exception {
        Intent next = null;
        // Presses confirm up to three times and stops at the first press that starts an activity;
        // if none does, next stays null.
        for (int step = 0; step < 3 && next == null; step++) {
            checkout.findViewById(R.id.btn_checkout_confirm).performClick();
            next = AppRun.next(checkout);
        }
        ConfirmActivity confirmation = AppRun.open(next);
        idle(2000);
        return confirmation;
    }
}
