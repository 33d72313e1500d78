/*
 * Reserves pickup time slots through the real selection screens and checks what the backend's
 * Handover keeps as the cart's reservation. openTimeSlots signs in, picks a pickup point in the
 * basket tab and opens the time slot screen. Each test then taps a window by its filled-in label
 * and checks that the screen finishes, and what the reservation holds. Other tests start from a
 * cart with a slot, a placed or amended order, or a reservation on a date no longer offered. These
 * cover carrying the order over, cancelling it, or refusing a full window.
 */
package be.garmevik.collectandgo;

import static be.garmevik.collectandgo.BasketScreens.tap;
import static be.garmevik.collectandgo.BasketScreens.texts;
import static be.garmevik.collectandgo.PickupScreens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import be.garmevik.collectandgo.controllers.activities.TimeSlotSelectionActivity;
import be.garmevik.collectandgo.controllers.activities.PickupPointSelectionActivity;
import com.google.gson.JsonObject;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.Handover;
import stubs.backend.Orders;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h2000dp")
public class TimeSlotJobsTest {
    private final AppRun app = new AppRun();

    /**
     * Each test starts without stored tokens, so sign-in and the pickup flow run in full.
     */
    @org.junit.Before
    public void noTokens() {
        AppRun.freshInstall();
    }

    @After
    public void stop() {
        app.stop();
    }

    /** The first day the window service offers: tomorrow, or Monday after a Sunday. */
    private static String firstDay() {
        LocalDate day = LocalDate.now().plusDays(1);
        // For example, run on a Saturday the next day is a Sunday, so Monday's date is expected.
        if (day.getDayOfWeek() == DayOfWeek.SUNDAY) day = day.plusDays(1);
        return day.format(DateTimeFormatter.ofPattern("yyyyMMdd"));
    }

    /**
     * Signed in, the customer chooses pickup point Brussel Centrum (4001) from the basket tab's
     * pickup-point list, then taps the basket's time slot button.
     */
    private TimeSlotSelectionActivity openTimeSlots(Activity[] home) throws Exception {
        // The array hands the home activity back to the caller next to the returned slot screen.
        home[0] = app.toHome();
        home[0].findViewById(R.id.tabbaritem_right).performClick();
        PickupScreens.await(home[0], R.id.btn_select_pickup_point).performClick();
        // The pickup-point screen is a separate activity, opened from the intent home started.
        PickupPointSelectionActivity selection = AppRun.open(AppRun.next(home[0]));
        PickupScreens.choosePoint(selection, "Brussel Centrum");
        idle(4000);
        // The gateway records the chosen point, which confirms the choice reached the backend
        // before the slot screen opens.
        assertEquals("4001", app.backend.gateway.collectionPointId);
        // Returning to home is needed before the basket's time slot button can be used.
        PickupScreens.returnTo(home[0]);
        PickupScreens.await(home[0], R.id.btn_select_time_slot).performClick();
        TimeSlotSelectionActivity slots = AppRun.open(AppRun.next(home[0]));
        idle(3000);
        return slots;
    }

    /**
     * With both shops' segment, the customer taps the first day's 08:00-10:00 window; the
     * backend keeps it as the cart's reservation for both shops, the screen closes and the basket
     * shows the slot.
     */
    @Test
    public void reserveTimeSlot() throws Exception {
        Activity[] home = new Activity[1];
        TimeSlotSelectionActivity slots = openTimeSlots(home);
        // The window is tapped by its label with ||FROM|| and ||TILL|| filled, exactly as the
        // screen shows it.
        tap(slots.findViewById(R.id.vp_how), Screens.string(R.string.label_timeslot_selection_hour_entry, "FROM", "08:00", "TILL", "10:00"));
        idle(5000);
        assertTrue(slots.isFinishing());
        JsonObject reservation = Handover.of(app.backend).reservation;
        // Date and start time follow the yyyyMMdd and HHmm forms, and both shops' booking status
        // must be 1.
        assertEquals(firstDay(), reservation.get("handoverDate").getAsString());
        assertEquals("0800", reservation.get("handoverFrom").getAsString());
        assertEquals("1", reservation.get("clpBookingStatus").getAsString());
        assertEquals("1", reservation.get("bioBookingStatus").getAsString());
        PickupScreens.returnTo(home[0]);
        // The basket shows the slot as a line ending in a separator and the window's label.
        assertTrue(texts(home[0].getWindow().getDecorView()).stream().anyMatch(t -> t.endsWith("| " + Screens.string(R.string.label_timeslot_selection_hour_entry, "FROM", "08:00", "TILL", "10:00"))));
    }

    /**
     * After a first order was placed: the basket context (with the amendable order) loads while
     * the screen's clock runs ahead, so the spinner shows before the window is taken; the window is
     * still reserved and the screen closes.
     */
    @Test
    public void reserveTimeSlotAfterPlacedOrder() throws Exception {
        Checkouts.cartWithSlot(app);
        Orders.of(app.backend).place(new JsonObject());
        // A product is put in the cart after the order is placed, so the basket has a line while
        // the slot is reserved.
        BasketLines.add(app.backend.gateway, "5001", 1);
        Activity[] home = new Activity[1];
        TimeSlotSelectionActivity slots = openTimeSlots(home);
        tap(slots.findViewById(R.id.vp_how), Screens.string(R.string.label_timeslot_selection_hour_entry, "FROM", "08:00", "TILL", "10:00"));
        BasketScreens.idle(5000);
        assertTrue(slots.isFinishing());
        assertEquals("0800", Handover.of(app.backend).reservation.get("handoverFrom").getAsString());
    }

    /** With a reservation on a day no longer offered: the screen opens at the first day, whose window is reserved. */
    @Test
    public void reservationOnADayNoLongerOfferedOpensAtTheFirstDay() throws Exception {
        Checkouts.cartWithSlot(app);
        // The reservation is moved 30 days past the usual slot, to a date the window service does
        // not offer.
        Orders.of(app.backend).reserve(Checkouts.SLOT.plusDays(30), 2, "Gent Zuid");
        Activity home = app.toHome();
        home.findViewById(R.id.tabbaritem_right).performClick();
        PickupScreens.await(home, R.id.btn_select_time_slot).performClick();
        TimeSlotSelectionActivity slots = AppRun.open(AppRun.next(home));
        idle(3000);
        tap(slots.findViewById(R.id.vp_how), Screens.string(R.string.label_timeslot_selection_hour_entry, "FROM", "08:00", "TILL", "10:00"));
        idle(5000);
        assertTrue(slots.isFinishing());
        assertEquals(firstDay(), Handover.of(app.backend).reservation.get("handoverDate").getAsString());
    }

    /**
     * While amending: the order placed at Gent Zuid cannot keep its reservation at Brussel
     * Centrum; after the point's warning a window there asks to cancel the reservation, and yes
     * cancels the order.
     */
    @Test
    public void amendedOrderAtAnotherPointIsCancelled() throws Exception {
        Checkouts.cartWithSlot(app);
        JsonObject order = Orders.of(app.backend).place(new JsonObject());
        Orders.of(app.backend).amend(order);
        Activity home = app.toHome();
        // The pickup-point screen is opened directly, without the basket tab.
        PickupPointSelectionActivity selection = AppRun.open(new android.content.Intent(home, PickupPointSelectionActivity.class));
        PickupScreens.choosePoint(selection, "Brussel Centrum");
        idle(500);
        // The warning shown for the point change is accepted before the slot screen opens.
        BasketScreens.alert().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TimeSlotSelectionActivity slots = AppRun.open(AppRun.next(selection));
        idle(3000);
        tap(slots.findViewById(R.id.vp_how), Screens.string(R.string.label_timeslot_selection_hour_entry, "FROM", "08:00", "TILL", "10:00"));
        idle(3000);
        // The amend-deadline warning may or may not appear, so it is accepted only when it is the
        // message shown.
        if (Screens.string(R.string.label_warning_handoverwindow_switch_amend_aort_message).equals(BasketScreens.alertMessage())) {
            BasketScreens.alert().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            idle(3000);
        }
        // Whatever came before, the cancel warning must be the alert shown last, and accepting it
        // cancels the order, status X.
        assertEquals(Screens.string(R.string.label_warning_will_cancel_reservation), BasketScreens.alertMessage());
        BasketScreens.alert().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle(3000);
        assertEquals("X", order.get("orderStatus").getAsString());
        assertTrue(slots.isFinishing());
    }

    /**
     * Rules: in the Garmevik segment the 17:00-19:00 window has no room: it is shown "Full" and a
     * tap on it books nothing.
     */
    @Test
    public void fullWindowIsNotReserved() throws Exception {
        Activity[] home = new Activity[1];
        TimeSlotSelectionActivity slots = openTimeSlots(home);
        // Clicking the start of the shop switch moves the screen to the Garmevik segment, where
        // that window is full.
        slots.findViewById(R.id.ctsbtn_shop).findViewById(R.id.cl_start).performClick();
        idle(1500);
        View page = slots.findViewById(R.id.vp_how);
        assertTrue(texts(page).containsAll(java.util.List.of(Screens.string(R.string.label_timeslot_selection_hour_entry, "FROM", "17:00", "TILL", "19:00"), Screens.string(R.string.label_timeslot_selection_occupied))));
        tap(page, Screens.string(R.string.label_timeslot_selection_hour_entry, "FROM", "17:00", "TILL", "19:00"));
        idle(3000);
        // A null reservation shows that the tap on the full window booked nothing.
        assertNull(Handover.of(app.backend).reservation);
    }
}
