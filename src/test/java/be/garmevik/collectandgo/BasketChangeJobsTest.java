package be.garmevik.collectandgo;

import static be.garmevik.collectandgo.BasketScreens.idle;
import static be.garmevik.collectandgo.BasketScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import be.garmevik.collectandgo.controllers.fragments.profile.ReservationDetailsFragment;
import com.google.gson.JsonObject;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.Orders;

/** B4 products not in range after a change, B5 promotions lost by a slot change, B8's order-detail link. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h2000dp")
public class BasketChangeJobsTest {
    private final AppRun app = new AppRun();

    @After
    public void stop() {
        app.stop();
    }

    /** B8: the link /OrderDetail?orderId= opens, through the loading screen, the placed order's details. */
    @Test
    public void orderDetailLinkOpensTheReservation() throws Exception {
        Checkouts.cartWithSlot(app);
        Orders.of(app.backend).place(new JsonObject());
        app.toHome();
        androidx.fragment.app.FragmentManager.enableDebugLogging(true); org.robolectric.shadows.ShadowLog.stream = System.out;
        org.robolectric.RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(android.app.Activity a, android.os.Bundle b) {
                System.out.println("DBG created " + a);
                if (a instanceof FragmentActivity) ((FragmentActivity) a).getSupportFragmentManager().registerFragmentLifecycleCallbacks(new androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks() {
                    public void onFragmentAttached(androidx.fragment.app.FragmentManager fm, androidx.fragment.app.Fragment f, android.content.Context c) {
                        System.out.println("DBG attached " + f + " parent " + f.getParentFragment());
                    }
                    public void onFragmentDetached(androidx.fragment.app.FragmentManager fm, androidx.fragment.app.Fragment f) {
                        System.out.println("DBG detached " + f + " parent " + f.getParentFragment());
                    }
                }, true);
            }
            public void onActivityStarted(android.app.Activity a) {}
            public void onActivityResumed(android.app.Activity a) { System.out.println("DBG resumed " + a); }
            public void onActivityPaused(android.app.Activity a) { System.out.println("DBG paused " + a); }
            public void onActivityStopped(android.app.Activity a) {}
            public void onActivitySaveInstanceState(android.app.Activity a, android.os.Bundle b) {}
            public void onActivityDestroyed(android.app.Activity a) {}
        });
        FragmentActivity home = WidgetAndLinkJobsTest.openLink(WidgetAndLinkJobsTest.HOST + "/OrderDetail?orderId=3000001");
        idle(3000);
        assertEquals(1, WidgetAndLinkJobsTest.count(home, ReservationDetailsFragment.class));
        List<String> shown = texts(home.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("2 products") && shown.contains("Cancel reservation"));
    }
}
