/*
 * Runs BasketControllerSync against the cart service of the backend owned by AppRun. Before each
 * test it registers a WCS token pair on the gateway and in Session, launches the basket context
 * load on the IO dispatcher and waits until Session holds a basket model. Tests then order or
 * change items, or add cart lines to the gateway directly. They use until to wait for the
 * asynchronous reload before comparing the gateway's lines with Session's cart or basket.
 * app.stop() in the after hook shuts the backend down.
 */
package be.garmevik.collectandgo.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import be.garmevik.collectandgo.AppRun;
import be.garmevik.collectandgo.CogoApplicationKt;
import be.garmevik.collectandgo.model.assortment.CatalogArticleSealed;
import be.garmevik.collectandgo.model.assortment.OrderableArticle;
import be.garmevik.collectandgo.model.cart.OrderItem;
import be.garmevik.collectandgo.model.cart.QuantityUnit;
import be.garmevik.collectandgo.utilities.Session;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.Cart;

/** BasketControllerSync against the cart service of stubs/backend, in an open WCS session. */
@RunWith(RobolectricTestRunner.class)
public class BasketControllerSyncTest {
    private final AppRun app = new AppRun();
    private final Session session = CogoApplicationKt.getSession();

    @Before
    public void openWcsSession() throws Exception {
        // The gateway and Session get the same token pair, so the session's cart requests are
        // recognised.
        app.backend.gateway.wcsTokens.put("wc-token", "wc-trusted");
        session.setWcToken("wc-token");
        session.setWcTrustedToken("wc-trusted");
        // The basket context load switches to the main thread, so it runs off it while the main looper turns.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, cont) -> BasketControllerSync.INSTANCE.loadBasketContextData(
                false, null, false, false, () -> Unit.INSTANCE, () -> Unit.INSTANCE, () -> Unit.INSTANCE, () -> Unit.INSTANCE, () -> Unit.INSTANCE, cont));
        until(() -> session.getCartBasketModel() != null);
    }

    @After
    public void stop() {
        app.stop();
    }

    /**
     * Polls up to 100 times. Each round advances the main looper by 100 ms and sleeps 50 ms of
     * real time so IO work can progress, giving about 5 s of real time and 10 s of looper time
     * before the assertion fails.
     */
    private static void until(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    private static OrderableArticle article(String productId) throws Exception {
        // Fetches the product detail synchronously with runBlocking and casts it to the Orderable
        // variant. A product that is not orderable therefore throws ClassCastException here.
        Object view = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> ShopController.INSTANCE.getProductsViewByIdDetails(productId, "10001", cont));
        return (CatalogArticleSealed.Orderable) ((be.garmevik.collectandgo.model.dto.CatalogEntryView) view).getOrdereableOrUnavailable();
    }

    private JsonObject line(int i) {
        // The i-th cart line as the gateway stores it, read as raw JSON.
        return app.backend.gateway.cartItems.get(i).getAsJsonObject();
    }

    /** An added item becomes a cart line in the backend and a basket item of the session. */
    @Test
    public void orderItemAddsALineAndReloadsTheBasket() throws Exception {
        OrderableArticle yoghurt = article("5002");
        BasketControllerSync.INSTANCE.orderItem("5002", "5002", 3f, "P|1|st", yoghurt, "10001");
        // The basket items appear only after the order is sent and the basket is reloaded, so the
        // test waits for them before checking the gateway line.
        until(() -> session.getCartBasketModel().getCartBasketItems().size() == 1);
        assertEquals("3.0", line(0).get("quantity").getAsString());
        assertEquals("4.35", line(0).get("orderItemPrice").getAsString());
        assertEquals("5002", session.getCartBasketModel().getCartBasketItems().get(0).getProductId());
        assertEquals(QuantityUnit.Piece, session.getCartBasketModel().getCartBasketItems().get(0).getUnitType());
    }

    /** A cart longer than a page (75 lines) is read page by page: the session gets each line once. */
    @Test
    public void aCartLongerThanAPageIsReadWhole() throws Exception {
        // Seeds one line, then adds 75 copies whose orderItemIds get the suffixes "-1" to "-75".
        // The 76 lines are one more than a 75-line page, so a second page must be read.
        JsonObject first = Cart.of(app.backend).add(app.backend.gateway.product("5002"), 1f, "P|1|st");
        for (int i = 1; i < 76; i++) {
            JsonObject copy = first.deepCopy();
            copy.addProperty("orderItemId", first.get("orderItemId").getAsString() + "-" + i);
            app.backend.gateway.cartItems.add(copy);
        }
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, cont) -> BasketControllerSync.INSTANCE.syncCart(cont));
        // The wait asks for exactly 76 items. A lost second page would leave 75, and lines read
        // twice would go past 76, so both fail the check.
        until(() -> session.getCart() != null && session.getCart().getItems().size() == 76);
    }

    /** An unknown product is refused by the cart: nothing is added. */
    @Test
    public void orderItemOfAnUnknownProductLeavesTheCartEmpty() throws Exception {
        OrderableArticle yoghurt = article("5002");
        // The product id "9999" differs from the article's and is unknown to the gateway, so the
        // order is expected to be refused.
        BasketControllerSync.INSTANCE.orderItem("5002", "9999", 1f, "P|1|st", yoghurt, "10001");
        // Nothing changes state here, so the test idles a fixed 20 rounds before checking that
        // neither the gateway nor the basket gained a line.
        for (int i = 0; i < 20; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50); }
        assertEquals(0, app.backend.gateway.cartItems.size());
        assertEquals(0, session.getCartBasketModel().getCartBasketItems().size());
    }

    /** Apples ordered by the piece (4 × 0.25 kg) switched to 1.5 kg by weight: the line changes unit, quantity and price. */
    @Test
    public void updateToDifferentUnitChangesTheLinesUnit() throws Exception {
        // Seeds one line of product 5003 ordered by the piece in unit "P|0.25|kg" and keeps its
        // orderItemId for the update.
        String orderItemId = Cart.of(app.backend).add(app.backend.gateway.product("5003"), 1f, "P|0.25|kg").get("orderItemId").getAsString();
        BasketControllerSync.INSTANCE.updateToDifferentUnit("5003", "5003", orderItemId, 1.5f, "W|0.25|kg", "10001");
        // Waits until the only cart item reports Weight, which shows the reload after the unit
        // change has reached Session.
        until(() -> session.getCart() != null && session.getCart().getItems().size() == 1 && session.getCart().getItems().get(0).getUnit() == QuantityUnit.Weight);
        OrderItem item = session.getCart().getItems().get(0);
        assertEquals(1.5f, item.getOrderedQuantity(), 0f);
        assertEquals("W|0.25|kg", line(0).get("xitem_field2").getAsString());
        assertEquals("4.80", line(0).get("orderItemPrice").getAsString());
    }
}
