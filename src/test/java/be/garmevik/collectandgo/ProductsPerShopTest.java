/*
 * Checks the path from the checkout review to one shop's product list. The test prepares a cart
 * with a slot and reaches checkout through the Checkouts helpers. It then taps the shop row by its
 * "2 products" label and launches the activity that the tap requested. The opened screen must be
 * ProductsPerShopActivity and must show both products' prices.
 */
package be.garmevik.collectandgo;

import static be.garmevik.collectandgo.BasketScreens.idle;
import static be.garmevik.collectandgo.BasketScreens.tap;
import static be.garmevik.collectandgo.BasketScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import be.garmevik.collectandgo.controllers.activities.CheckoutActivity;
import be.garmevik.collectandgo.controllers.activities.ProductsPerShopActivity;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductsPerShopTest {
    private final AppRun app = new AppRun();

    @After
    public void stop() {
        app.stop();
    }

    /** The checkout review's shop row ("2 products") opens that shop's products in the cart. */
    @Test
    public void reviewShopRowListsItsProducts() throws Exception {
        Checkouts.cartWithSlot(app);
        CheckoutActivity checkout = Checkouts.toCheckout(app);
        // The label comes from the string resource with AMOUNT replaced by "2", so the tap finds
        // the row by its visible text.
        tap(checkout.getWindow().getDecorView(), Screens.string(R.string.label_products_count, "AMOUNT", "2"));
        // next() gives the intent the checkout started, and open() launches it as a real activity.
        Activity products = AppRun.open(AppRun.next(checkout));
        idle(1000);
        assertEquals(ProductsPerShopActivity.class, products.getClass());
        List<String> shown = texts(products.getWindow().getDecorView());
        // Prices use the comma-decimal euro format the screen shows. The failure message prints
        // every text found.
        assertTrue(shown.toString(), shown.contains("€ 2,18") && shown.contains("€ 2,35"));
    }
}
