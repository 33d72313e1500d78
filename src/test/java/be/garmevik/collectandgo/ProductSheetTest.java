/*
 * Drives one product's detail sheet from the home screen through add, increase and long-press
 * decrease, against the stubbed backend that an AppRun holds. After each step the test checks two
 * things: the cart lines the backend gateway recorded and the quantity the sheet's bar shows. Both
 * change asynchronously after a click, so each step waits with until(...) instead of asserting at
 * once. stop() tears the run down after every test.
 */
package be.garmevik.collectandgo;

import static be.garmevik.collectandgo.JobSteps.openSheet;
import static be.garmevik.collectandgo.JobSteps.until;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import be.garmevik.collectandgo.controllers.dialogs.ArticleDetailBottomSheet;
import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The product sheet. */
@RunWith(RobolectricTestRunner.class)
public class ProductSheetTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own app run and
     * backend stub.
     */
    private final AppRun app = new AppRun();

    @After
    public void stop() {
        app.stop();
    }

    /**
     * Throws when the gateway holds fewer than i + 1 lines, so callers wait for the size before
     * reading.
     */
    private JsonObject line(int i) {
        return app.backend.gateway.cartItems.get(i).getAsJsonObject();
    }

    /**
     * The counter's value text, for example "1" once the first add is shown.
     */
    private static String quantity(View bar) {
        return ((TextView) bar.findViewById(R.id.et_value)).getText().toString();
    }

    /** The customer adds the milk, raises it to 2, then removes it; the cart keeps each step. */
    @Test
    public void productSheetAddsChangesAndRemovesTheBasketLine() throws Exception {
        // Set before the app reaches home, so the session starts with a collection point.
        app.backend.gateway.collectionPointId = "B100";
        Activity home = app.toHome();
        ArticleDetailBottomSheet sheet = openSheet(home, "5001");
        View bar = sheet.getCustomView();

        bar.findViewById(R.id.pcv_background_add_article).performClick();
        // Waiting for the line first keeps line(0) from reading an empty list.
        until(() -> app.backend.gateway.cartItems.size() == 1);
        assertEquals("5001", line(0).get("xitem_parentProductId").getAsString());
        assertEquals("1.0", line(0).get("quantity").getAsString());
        // Price for one unit; at quantity 2 the same line must read 2.18 (2 × 1.09).
        assertEquals("1.09", line(0).get("orderItemPrice").getAsString());
        until(() -> bar.findViewById(R.id.cl_article_tile).getVisibility() == View.VISIBLE && "1".equals(quantity(bar)));

        bar.findViewById(R.id.btn_increase).performClick();
        // Increasing updates the existing line instead of adding a second one, which the size
        // check below confirms.
        until(() -> "2.0".equals(line(0).get("quantity").getAsString()));
        assertEquals("2.18", line(0).get("orderItemPrice").getAsString());
        assertEquals(1, app.backend.gateway.cartItems.size());
        until(() -> "2".equals(quantity(bar)));

        // A long press on decrease drops the whole line, here straight from quantity 2 to an empty
        // cart.
        bar.findViewById(R.id.btn_decrease).performLongClick();
        until(() -> app.backend.gateway.cartItems.size() == 0);
    }
}
