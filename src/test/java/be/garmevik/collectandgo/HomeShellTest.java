/*
 * Checks the tabbed home shell: the cart seeded at the backend must become the session's basket
 * context, and the tab bar must move the pager between its three pages. Pager positions run from 0
 * (profile) through 1 (home, the start page) to 2 (basket); each click is followed by a poll until
 * the pager settles.
 */
package be.garmevik.collectandgo;

import static be.garmevik.collectandgo.JobSteps.session;
import static be.garmevik.collectandgo.JobSteps.shown;
import static be.garmevik.collectandgo.JobSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import be.garmevik.collectandgo.controllers.fragments.BasketFragment;
import be.garmevik.collectandgo.controllers.fragments.HomeFragment;
import be.garmevik.collectandgo.controllers.fragments.ProfileParentFragment;
import be.garmevik.collectandgo.views.CogoPager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.Cart;

/** The tabbed home shell. */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {
    private final AppRun app = new AppRun();

    @After
    public void stop() {
        app.stop();
    }

    /** The basket the backend holds is loaded as the basket context; the three tabs open profile, home and basket. */
    @Test
    public void homeShellLoadsTheBasketContextAndSwitchesTabs() throws Exception {
        // Seeds one line of product 5005, quantity 2, before home opens, so the app's first basket
        // load finds it.
        Cart.of(app.backend).add(app.backend.gateway.product("5005"), 2f, "P|1|st");
        Activity home = app.toHome();
        CogoPager pager = home.findViewById(R.id.vp_home);
        assertEquals(1, pager.getCurrentItem());
        shown(home, HomeFragment.class);
        // The basket loads asynchronously, so the test polls until the session holds exactly the
        // one seeded line.
        until(() -> session().getCartBasketModel() != null && session().getCartBasketModel().getCartBasketItems().size() == 1);
        assertEquals("5005", session().getCartBasketModel().getCartBasketItems().get(0).getProductId());
        // The session's basket carries the same order id as the gateway.
        assertEquals(app.backend.gateway.orderId, session().getCartBasketModel().getOrderId());

        home.findViewById(R.id.tabbaritem_left).performClick();
        until(() -> pager.getCurrentItem() == 0);
        shown(home, ProfileParentFragment.class);
        home.findViewById(R.id.tabbaritem_right).performClick();
        until(() -> pager.getCurrentItem() == 2);
        // Besides moving the pager, the click marks the right tab item as selected.
        assertTrue(home.findViewById(R.id.tabbaritem_right).isSelected());
        shown(home, BasketFragment.class);
        home.findViewById(R.id.tabbaritem_center).performClick();
        until(() -> pager.getCurrentItem() == 1);
        assertTrue(home.findViewById(R.id.tabbaritem_center).isSelected());
    }
}
