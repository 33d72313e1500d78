/*
 * Covers the screens the basket opens when a change of pickup point or time slot affects the cart.
 * Each test seeds the stub backend first: cart lines, a current point 4003 with next-day
 * collection, which products a point does not sell, and a promotion's end date. It then drives the
 * app through the intents Robolectric records, where AppRun.next reads the next started intent and
 * AppRun.open launches it. Assertions read both the texts on screen and the stub's state, so every
 * idle between clicks is there to let backend replies land before the next read. The class config
 * uses a 2000dp-tall screen.
 */
package be.garmevik.collectandgo;

import static be.garmevik.collectandgo.BasketScreens.idle;
import static be.garmevik.collectandgo.BasketScreens.tap;
import static be.garmevik.collectandgo.BasketScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import be.garmevik.collectandgo.controllers.activities.PickupPointSelectionActivity;
import be.garmevik.collectandgo.controllers.activities.ProductsLostPromotionsActivity;
import be.garmevik.collectandgo.controllers.activities.ProductsNotInRangeActivity;
import be.garmevik.collectandgo.controllers.activities.SwitchPickupPointSuggestedOptionActivity;
import be.garmevik.collectandgo.controllers.activities.TimeSlotSelectionActivity;
import be.garmevik.collectandgo.controllers.dialogs.ArticleDetailBottomSheet;
import be.garmevik.collectandgo.controllers.fragments.profile.ReservationDetailsFragment;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.Gateway;
import stubs.backend.Handover;
import stubs.backend.Orders;
import stubs.backend.Promotions;

/** Products not in range after a change, promotions lost by a slot change, the order-detail link. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h2000dp")
public class BasketChangeJobsTest {
    private final AppRun app = new AppRun();
    private final Gateway gateway = app.backend.gateway;

    @Before
    public void freshInstall() {
        // Runs before every test here, so each test starts from AppRun's fresh-install state.
        AppRun.freshInstall();
    }

    @After
    public void stop() {
        app.stop();
    }

    /**
     * A cart of milk (2) and bread at Gent Zuid; from the basket tab the customer switches to
     * Anderlecht, which does not carry the bread: the not-in-range screen opens.
     */
    private ProductsNotInRangeActivity switchToPointWithoutBread() throws Exception {
        // Point 4002 is marked as not selling the bread 5005; the assertion on collectionPointId
        // in the test shows that choosing Anderlecht selects 4002.
        Handover.of(app.backend).unsold.put("4002", List.of("5005"));
        BasketLines.add(gateway, "5001", 2);
        BasketLines.add(gateway, "5005", 1);
        // The starting point and handover service the switch moves away from.
        gateway.collectionPointId = "4003";
        gateway.handoverServiceId = "COLLECTNEXTDAY";
        return switchPoint(app.toHome(), "Anderlecht");
    }

    /** From the basket tab the customer switches to the named point, and the not-in-range screen opens. */
    private ProductsNotInRangeActivity switchPoint(Activity home, String point) throws Exception {
        home.findViewById(R.id.tabbaritem_right).performClick();
        idle(2000);
        home.findViewById(R.id.btn_select_pickup_point).performClick();
        // The intent started by the pickup-point button is read from the home activity and
        // launched as the selection screen.
        PickupPointSelectionActivity selection = AppRun.open(AppRun.next(home));
        PickupScreens.choosePoint(selection, point);
        // A point whose range lacks a cart line leads straight to the not-in-range screen.
        ProductsNotInRangeActivity missing = AppRun.open(AppRun.next(selection));
        idle(2000);
        return missing;
    }

    /**
     * The new point's range lacks the bread: the screen lists it (not the milk), and continuing
     * deletes its line at the backend and goes on to the new point's time slots.
     */
    @Test
    public void pickupPointWithoutAProductDropsIt() throws Exception {
        ProductsNotInRangeActivity missing = switchToPointWithoutBread();
        List<String> shown = texts(missing.getWindow().getDecorView());
        // The full list of texts is the failure message, so a mismatch shows what was actually on
        // screen.
        assertTrue(shown.toString(), shown.contains("Volkorenbrood gesneden") && !shown.contains("Halfvolle melk 1L"));
        // The new point is already stored at the backend before the customer continues.
        assertEquals("4002", gateway.collectionPointId);

        missing.findViewById(R.id.pcbv_continue).performClick();
        Intent next = AppRun.next(missing);
        assertEquals(SwitchPickupPointSuggestedOptionActivity.class.getName(), next.getComponent().getClassName());
        // Continuing deletes the bread's line; only the milk's line, part number P5001, is left.
        assertEquals(1, gateway.cartItems.size());
        assertEquals("P5001", gateway.cartItems.get(0).getAsJsonObject().get("partNumber").getAsString());
        Activity suggested = AppRun.open(next);
        // The suggested-option screen at once starts the time-slot selection for the new point.
        assertEquals(TimeSlotSelectionActivity.class.getName(), AppRun.next(suggested).getComponent().getClassName());
    }

    /**
     * Lines added in the running session through the product sheet at Gent Zuid; Brussel
     * Centrum does not sell the bananas (a Garmevik-only product): the screen lists them.
     */
    @Test
    public void linesAddedInTheSessionAreListed() throws Exception {
        // Point 4001 is marked as not selling the bananas 5004; the yoghurt 5002 stays sellable
        // there.
        Handover.of(app.backend).unsold.put("4001", List.of("5004"));
        gateway.collectionPointId = "4003";
        gateway.handoverServiceId = "COLLECTNEXTDAY";
        Activity home = app.toHome();
        for (String product : List.of("5005", "5002", "5004")) {
            ArticleDetailBottomSheet sheet = JobSteps.openSheet(home, product);
            // The line count is read before each click, so the wait that follows is relative to
            // whatever the cart held then.
            int lines = gateway.cartItems.size();
            sheet.getCustomView().findViewById(R.id.pcv_background_add_article).performClick();
            JobSteps.until(() -> gateway.cartItems.size() == lines + 1);
            sheet.dismiss();
            // Waits until the sheet has been removed before opening the next one, so two sheets
            // are never open at the same time.
            JobSteps.until(() -> !sheet.isAdded());
        }
        ProductsNotInRangeActivity missing = switchPoint(home, "Brussel Centrum");
        List<String> shown = texts(missing.getWindow().getDecorView());
        // Lines added during the session are checked as well: the bananas are listed, the yoghurt
        // is not.
        assertTrue(shown.toString(), shown.contains("Bananen") && !shown.contains("Volle yoghurt 500g"));
    }

    /** Cancelling the not-in-range screen closes it and deletes nothing. */
    @Test
    public void cancelKeepsTheLines() throws Exception {
        ProductsNotInRangeActivity missing = switchToPointWithoutBread();
        missing.findViewById(R.id.pcbv_cancel).performClick();
        idle(1000);
        // Cancel finishes the screen, and both seeded lines are still in the cart.
        assertTrue(missing.isFinishing());
        assertEquals(2, gateway.cartItems.size());
    }

    /**
     * Three milks hold "2 + 1 gratis", which ends today; choosing tomorrow's 08:00 slot lists
     * the milk as losing it, and continuing takes the slot at the backend.
     */
    @Test
    public void slotAfterThePromotionEndsLosesIt() throws Exception {
        BasketLines.add(gateway, "5001", 3);
        gateway.collectionPointId = "4003";
        gateway.handoverServiceId = "COLLECTNEXTDAY";
        // Promotion 700001's end date is set to today in yyyyMMdd form, so any slot tomorrow falls
        // after it.
        Promotions.of(app.backend).promotion("700001", "v_1").addProperty("endDate", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
        Activity home = app.toHome();
        home.findViewById(R.id.tabbaritem_right).performClick();
        idle(2000);
        home.findViewById(R.id.btn_select_time_slot).performClick();
        TimeSlotSelectionActivity slots = AppRun.open(AppRun.next(home));
        idle(3000);
        // The 08:00 to 10:00 entry is found by the text built from the same string resource the
        // slot page shows.
        tap(slots.findViewById(R.id.vp_how), Screens.string(R.string.label_timeslot_selection_hour_entry, "FROM", "08:00", "TILL", "10:00"));
        Intent shownIntent = AppRun.next(slots);
        ProductsLostPromotionsActivity lost = AppRun.open(shownIntent);
        idle(1000);
        List<String> shown = texts(lost.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Halfvolle melk 1L") && shown.contains("2 + 1 gratis"));

        lost.findViewById(R.id.pcbv_continue).performClick();
        idle(500);
        assertTrue(lost.isFinishing());
        // Robolectric does not pass a finished activity's result back on its own, so RESULT_OK for
        // the intent the slot screen started is handed to it here.
        shadowOf(slots).receiveResult(shownIntent, Activity.RESULT_OK, new Intent());
        idle(4000);
        JsonObject reservation = Handover.of(app.backend).reservation;
        // Continuing reserves the chosen slot at the backend, starting at 0800.
        assertEquals("0800", reservation.get("handoverFrom").getAsString());
    }

    /** The link /OrderDetail?orderId= opens, through the loading screen, the placed order's details. */
    @Test
    public void orderDetailLinkOpensTheReservation() throws Exception {
        Checkouts.cartWithSlot(app);
        Orders.of(app.backend).place(new JsonObject());
        app.toHome();
        // 3000001 is the id the stub gives the first order placed, which is the order placed just
        // above.
        FragmentActivity home = WidgetAndLinkJobsTest.openLink(WidgetAndLinkJobsTest.HOST + "/OrderDetail?orderId=3000001");
        idle(3000);
        assertEquals(1, WidgetAndLinkJobsTest.count(home, ReservationDetailsFragment.class));
        List<String> shown = texts(home.getWindow().getDecorView());
        // The details show the order's two lines and its cancel action.
        assertTrue(shown.toString(), shown.contains(Screens.string(R.string.label_products_count, "AMOUNT", "2")) && shown.contains(Screens.string(R.string.label_reservation_details_cancel)));
    }
}
