package be.garmevik.collectandgo;

import static be.garmevik.collectandgo.BasketJobsTest.idle;
import static be.garmevik.collectandgo.BasketJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import java.time.LocalDateTime;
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

    /** B2: the basket's reserve button leads through the review to the confirmed order. */
    @Test
    public void reserveConfirmsTheOrder() throws Exception {
        BasketLines.add(gateway, "5001", 2);
        BasketLines.add(gateway, "5005", 1);
        gateway.collectionPointId = "4003";
        gateway.handoverServiceId = "COLLECTNEXTDAY";
        orders.reserve(LocalDateTime.now().plusDays(1).withHour(10).withMinute(0), 2, "Garmevik Brussel");
        Activity home = app.toHome();
        home.findViewById(R.id.tabbaritem_right).performClick();
        idle(2000);
        home.findViewById(R.id.btn_basket_reserve).performClick();
        Intent checkoutIntent = AppRun.next(home);
        System.out.println("NEXT " + checkoutIntent);
        Activity checkout = AppRun.open(checkoutIntent);
        idle(2000);
        System.out.println("TEXTS " + texts(checkout.getWindow().getDecorView()));
        checkout.findViewById(R.id.btn_checkout_confirm).performClick();
        idle(2000);
        System.out.println("TEXTS2 " + texts(checkout.getWindow().getDecorView()));
        Intent confirm = AppRun.next(checkout);
        System.out.println("NEXT2 " + confirm);
        System.out.println("ORDERS " + orders.orders);
    }
}
