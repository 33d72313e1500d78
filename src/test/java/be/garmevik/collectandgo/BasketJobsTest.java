/*
 * Checks the basket tab and its totals sheet against cart lines seeded in the stub backend. Each
 * test opens the basket tab and idles so the cart sync can answer before any text is read. The
 * totals sheet is found as a DialogFragment in the support fragment manager that has a view.
 */
package be.garmevik.collectandgo;

import static be.garmevik.collectandgo.BasketScreens.idle;
import static be.garmevik.collectandgo.BasketScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.google.gson.JsonParser;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.Cart;
import stubs.backend.Orders;

@RunWith(RobolectricTestRunner.class)
public class BasketJobsTest {
    private final AppRun app = new AppRun();

    @After
    public void stop() {
        app.stop();
    }

    /** The basket tab lists the cart's lines per category with their total; the totals sheet adds it up. */
    @Test
    public void basketTabListsTheCartAndItsTotals() throws Exception {
        // Two milks at 1.09 give the dairy total of 2.18 and one bread gives 2.35, so the grand
        // total is 2.18 + 2.35 = 4.53.
        BasketLines.add(app.backend.gateway, "5001", 2);
        BasketLines.add(app.backend.gateway, "5005", 1);
        Activity home = app.toHome();
        home.findViewById(R.id.tabbaritem_right).performClick();
        idle(2000);
        List<String> basket = texts(home.findViewById(R.id.rv_basket));
        assertTrue(basket.toString(), basket.contains("ZUIVEL") && basket.contains("€ 2,18") && basket.contains("BROOD EN PASTA") && basket.contains("€ 2,35"));
        assertTrue(texts(home.findViewById(R.id.tv_total_price)).contains("€ 4,53"));

        home.findViewById(R.id.tv_total_price).performClick();
        idle(1000);
        List<String> sheet = null;
        // The last DialogFragment with a view wins; if there is none, sheet stays null and the
        // assertion fails with "null".
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getView() != null) sheet = texts(f.getView());
        }
        assertTrue(String.valueOf(sheet), sheet != null && sheet.contains(Screens.string(R.string.label_checkout_review_totals_products)) && sheet.contains("€ 4,53"));
    }

    /**
     * With three milks (2 + 1 free), two breads (no service cost from two) and a window
     * reserved for both shops, the totals sheet takes the free milk off and shows the window's
     * service cost; its estimated total is what is left to pay, with the service cost waived.
     */
    @Test
    public void totalsSheetShowsDiscountsAndServiceCost() throws Exception {
        // Products cost 3 × 1.09 + 2 × 2.35 = 7.97; the free milk takes 1.09 off, leaving 6.88 as
        // the estimated total, while the 7.90 service cost is shown but not added.
        BasketLines.add(app.backend.gateway, "5001", 3);
        BasketLines.add(app.backend.gateway, "5005", 2);
        Orders.of(app.backend).reserve(Checkouts.SLOT, 2, "Gent Zuid");
        // Two shops are added to the reserved slot's reservedShops array.
        Orders.of(app.backend).slot.add("reservedShops", JsonParser.parseString("[\"CLP\",\"BIO\"]"));
        Activity home = app.toHome();
        home.findViewById(R.id.tabbaritem_right).performClick();
        idle(2000);
        home.findViewById(R.id.tv_total_price).performClick();
        idle(1000);
        List<String> sheet = null;
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getView() != null) sheet = texts(f.getView());
        }
        assertTrue(String.valueOf(sheet), sheet != null && sheet.containsAll(List.of("€ 7,97", "-€ 1,09", "€ 7,90", "€ 6,88")));
    }

    /** A sold-out product's new line is not buyable, so the basket's sync takes it out of the cart. */
    @Test
    public void soldOutLineIsTakenOutOnSync() throws Exception {
        Cart cart = Cart.of(app.backend);
        // Added through the cart stub rather than BasketLines; after the sync only 5001's line is
        // left, so 5006's line was not buyable.
        cart.add(app.backend.gateway.product("5001"), 1, "P|1|st");
        cart.add(app.backend.gateway.product("5006"), 1, "P|1|st");
        Activity home = app.toHome();
        home.findViewById(R.id.tabbaritem_right).performClick();
        idle(3000);
        assertEquals(1, app.backend.gateway.cartItems.size());
        assertEquals("5001", app.backend.gateway.cartItems.get(0).getAsJsonObject().get("productId").getAsString());
    }
}
