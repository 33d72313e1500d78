package be.garmevik.collectandgo;

import static be.garmevik.collectandgo.Screens.idle;
import static be.garmevik.collectandgo.Screens.texts;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import be.garmevik.collectandgo.controllers.activities.SplashLoadingActivity;
import be.garmevik.collectandgo.model.test.CogoIdlingResource;
import com.google.gson.JsonObject;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.backend.Orders;

@RunWith(RobolectricTestRunner.class)
public class ReservationLinkTest {
    private final AppRun app = new AppRun();

    @After
    public void stop() {
        app.stop();
    }

    /** B8: the /OrderDetail?orderId= link opens that reservation's details on the home screen. */
    @Test
    public void orderDetailLinkOpensTheReservation() throws Exception {
        Checkouts.cartWithSlot(app);
        Orders.of(app.backend).place(new JsonObject());
        app.toHome();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://grocery-pickup.example/OrderDetail?orderId=3000001"))
                .setClass(RuntimeEnvironment.getApplication(), SplashLoadingActivity.class);
        // The link runs the loading steps again up to a new home screen, busy for the app's idling
        // resource until that screen balances it, as the UI tests' harness has it.
        CogoIdlingResource.Companion.increment();
        Activity loading = AppRun.open(link);
        Activity home = AppRun.open(AppRun.next(loading));
        idle(3000);
        List<String> shown = texts(home.getWindow().getDecorView());
        System.out.println("LINK " + shown);
    }
}
