/*
 * Walks the pickup-point screen reached from the home screen's basket tab. It covers search by
 * postal code or place, current location with and without GPS or a fix, the store-locator
 * fallback, and the search history. Each test ends on what the test backend keeps or what the list
 * shows. openSelection is the shared entry, the sheet and points helpers read what it shows, and
 * Handover and the gateway fields give the backend side. Each test gets a new AppRun and a fresh
 * install before it, and waits with PickupScreens.idle.
 */
package be.garmevik.collectandgo;

import static be.garmevik.collectandgo.BasketScreens.tap;
import static be.garmevik.collectandgo.BasketScreens.texts;
import static be.garmevik.collectandgo.PickupScreens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import be.garmevik.collectandgo.controllers.activities.PickupPointSelectionActivity;
import be.garmevik.collectandgo.controllers.dialogs.PickupPointDetailsBottomSheet;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import android.Manifest;
import android.app.AlertDialog;
import android.location.Location;
import android.location.LocationManager;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.Handover;

/**
 * A 2000 dp tall screen gives the RecyclerViews room to lay out every row, so the text checks,
 * which read only shown views, see the whole list.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h2000dp")
public class PickupPointJobsTest {
    private final AppRun app = new AppRun();

    @Before
    public void emptyStore() {
        AppRun.freshInstall();
    }

    @After
    public void stop() {
        app.stop();
    }

    /** From the home screen's basket tab to the pickup-point screen, with its list loaded. */
    private PickupPointSelectionActivity openSelection(Activity home) {
        // The right tab bar item leads to the basket, whose select-pickup-point button is polled
        // for up to 10 s before it is tapped.
        home.findViewById(R.id.tabbaritem_right).performClick();
        idle(1500);
        PickupScreens.await(home, R.id.btn_select_pickup_point).performClick();
        // The intent that tap started is opened as the selection activity.
        PickupPointSelectionActivity selection = AppRun.open(AppRun.next(home));
        // The points load in the background; a slow machine must not have them land after a search.
        PickupScreens.awaitText(selection.findViewById(R.id.container), "Leuven Ring");
        idle(1000);
        return selection;
    }

    private static PickupPointDetailsBottomSheet sheet(FragmentActivity activity) {
        // Only the activity's top-level fragments are searched, and having no sheet there fails
        // the test at once instead of waiting.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PickupPointDetailsBottomSheet) return (PickupPointDetailsBottomSheet) f;
        }
        throw new AssertionError("no details sheet");
    }

    /**
     * The customer searches postal code 1000 on the pickup-point screen, opens the one point
     * found, reads its details (route and call) and chooses it: the
     * backend keeps it as the cart's pickup point and first in the history, and the basket names it.
     */
    @Test
    public void choosePickupPointBySearch() throws Exception {
        Activity home = app.toHome();
        PickupPointSelectionActivity selection = openSelection(home);
        View screen = selection.getWindow().getDecorView();
        // All four points are listed before any search, and the narrowing below is judged against
        // that.
        assertTrue(texts(screen).containsAll(List.of("Anderlecht", "Brussel Centrum", "Gent Zuid", "Leuven Ring")));

        selection.findViewById(R.id.pcbv_open_search).performClick();
        idle(2000);
        ((SearchView) selection.findViewById(R.id.sv_toolbar)).setQuery("1000", true);
        // The query 1000 is submitted (true), so it runs as a search rather than only updating
        // suggestions, and 2.5 s of looper time lets the filtered list arrive.
        idle(2500);
        assertTrue(texts(screen).contains("Brussel Centrum"));
        // Anderlecht dropping out shows the list was narrowed, not just added to.
        assertTrue(!texts(screen).contains("Anderlecht"));

        tap(selection.findViewById(R.id.container), "Brussel Centrum");
        idle(2500);
        PickupPointDetailsBottomSheet details = sheet(selection);
        View sheetView = details.requireView();
        // The sheet's phone text is the same digits the dial intent below must carry.
        assertTrue(texts(sheetView).contains("022345678"));
        sheetView.findViewById(R.id.btn_navigate).performClick();
        idle(300);
        // getNextStartedActivity hands over started intents one at a time. The route intent is
        // taken before the call button is pressed, so each check reads its own intent.
        Intent route = shadowOf(selection).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        // Only the coordinate prefix of the geo URI is checked, not what follows it.
        assertTrue(route.getDataString().startsWith("geo:50.8467,4.3499"));
        sheetView.findViewById(R.id.btn_call).performClick();
        idle(300);
        Intent call = shadowOf(selection).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:022345678", call.getDataString());

        sheetView.findViewById(R.id.btn_bottom_sheet_bottom).performClick();
        idle(4000);
        // Choosing closes the selection screen. The backend then holds 4001 as the cart's point
        // and puts it before 4003, the point that historyAndNoResults lists as Gent Zuid.
        assertTrue(selection.isFinishing());
        assertEquals("4001", app.backend.gateway.collectionPointId);
        assertEquals(List.of("4001", "4003"), Handover.of(app.backend).history);
        // Home is resumed by hand, as once the selection has finished, so its basket button names
        // the new point.
        PickupScreens.returnTo(home);
        PickupScreens.assertShows(home.findViewById(R.id.btn_select_pickup_point), "Brussel Centrum");
    }

    /**
     * Fallback: with the store locator down, the screen lists the fallback hops (no search bar);
     * a hop's details offer no route or call, and choosing it reserves it at the backend.
     */
    @Test
    public void fallbackHopsWhenLocatorDown() throws Exception {
        // Set before the screen opens, so the list loads in fallback mode from the start.
        Handover.of(app.backend).locatorDown = true;
        PickupPointSelectionActivity selection = openSelection(app.toHome());
        // With the locator down the search bar is GONE, so the points listed come from the
        // fallback alone.
        assertEquals(View.GONE, selection.findViewById(R.id.cl_search).getVisibility());
        assertTrue(texts(selection.findViewById(R.id.container)).containsAll(List.of("Anderlecht", "Leuven Ring")));

        tap(selection.findViewById(R.id.container), "Leuven Ring");
        idle(2500);
        View sheetView = sheet(selection).requireView();
        // Fallback hops offer neither route nor call, so both buttons are GONE rather than just
        // empty.
        assertEquals(View.GONE, sheetView.findViewById(R.id.btn_navigate).getVisibility());
        assertEquals(View.GONE, sheetView.findViewById(R.id.btn_call).getVisibility());
        sheetView.findViewById(R.id.btn_bottom_sheet_bottom).performClick();
        idle(4000);
        // The chosen hop is kept as 4004.
        assertEquals("4004", app.backend.gateway.collectionPointId);
    }

    /**
     * Current location with location permission granted but location services off on
     * Robolectric's location shadow: the location button offers the settings instead of searching.
     */
    @Test
    public void currentLocationNeedsLocationServices() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // Permission is granted but the GPS provider is off, so the button must stop at the
        // GPS-disabled alert rather than search.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        PickupPointSelectionActivity selection = openSelection(app.toHome());
        selection.findViewById(R.id.pcbv_search_location).performClick();
        idle(500);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // The message is read from the latest alert's view tree, so it must be among that dialog's
        // shown texts.
        assertTrue(texts(alert.getWindow().getDecorView()).contains(Screens.string(R.string.error_gps_disabled)));
    }

    /** The points that the place search gives near Anderlecht, nearest first, with their distance. */
    private static List<String> nearAnderlechtList() {
        // The exact order of the container's texts is the view-map label, then the results label
        // built with AMOUNT and 2 for the two points. Then, for each point, come its name, its
        // two-line address and its distance with a comma decimal, 0,4 KM before 3,0 KM.
        return List.of(Screens.string(R.string.label_pickup_point_select_view_map),
            Screens.string(R.string.label_pickup_point_results, "AMOUNT", "2"), "Anderlecht",
            "Bergensesteenweg 200\n1070 Anderlecht", "0,4 KM", "Brussel Centrum", "Anspachlaan 12\n1000 Brussel", "3,0 KM");
    }

    private static LocationManager gpsGranted() {
        // Only grants the permission: the provider state is left as the shadow has it, and callers
        // decide whether a fix exists.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
    }

    private static Location nearAnderlecht() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // The distances the expected list shows from this fix are 0,4 KM and 3,0 KM.
        here.setLatitude(50.836);
        here.setLongitude(4.31);
        return here;
    }

    private static List<String> points(PickupPointSelectionActivity selection) {
        // Each text is trimmed so padding whitespace in the rows does not break the exact list
        // comparison.
        return texts(selection.findViewById(R.id.container)).stream().map(String::trim).collect(java.util.stream.Collectors.toList());
    }

    /**
     * Current location with permission, GPS on and a fix near Anderlecht (the fused client answers
     * from Robolectric's location shadow, see FusedLocationShadow): the list shows the points there.
     */
    @Test
    public void searchFromCurrentLocation() throws Exception {
        // The fix is in place before the screen opens, so the location button's search can use it
        // at once.
        shadowOf(gpsGranted()).simulateLocation(nearAnderlecht());
        PickupPointSelectionActivity selection = openSelection(app.toHome());
        selection.findViewById(R.id.pcbv_search_location).performClick();
        idle(3000);
        assertEquals(nearAnderlechtList(), points(selection));
    }

    /** With no fix yet the button offers the active search; its yes waits for the fix, which gives the same list. */
    @Test
    public void activeSearchWhenNoLocationFound() throws Exception {
        LocationManager lm = gpsGranted();
        PickupPointSelectionActivity selection = openSelection(app.toHome());
        // No fix has been simulated, so this tap gets the no-location alert checked below.
        selection.findViewById(R.id.pcbv_search_location).performClick();
        idle(500);
        assertEquals(Screens.string(R.string.error_gps_no_location_found), BasketScreens.alertMessage());
        BasketScreens.alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(500);
        // The fix arrives only after yes, so the list can only come from the active search that is
        // waiting for it.
        shadowOf(lm).simulateLocation(nearAnderlecht());
        idle(3000);
        assertEquals(nearAnderlechtList(), points(selection));
    }

    /**
     * Places autocomplete: typing part of a town's name lists the matching postal areas; picking
     * one lists the pickup points of that postal code.
     */
    @Test
    public void placeSuggestionListsItsPoints() throws Exception {
        PickupPointSelectionActivity selection = openSelection(app.toHome());
        selection.findViewById(R.id.pcbv_open_search).performClick();
        idle(2000);
        ((SearchView) selection.findViewById(R.id.sv_toolbar)).setQuery("Leuv", false);
        // The query Leuv is not submitted, so only the place suggestions update, and the point
        // list changes only once a suggestion is tapped.
        idle(2500);
        View suggestions = selection.findViewById(R.id.rv_suggestions);
        PickupScreens.assertShows(suggestions, "Leuven, België");
        tap(suggestions, "Leuven, België");
        idle(3000);
        List<String> shown = texts(selection.findViewById(R.id.container));
        // The shown list is put in the failure message so a failure tells what was found.
        assertTrue(shown.toString(), shown.contains("Leuven Ring") && !shown.contains("Anderlecht"));
    }

    /** A point swiped off the search history is deleted at the backend and stays off the reloaded history. */
    @Test
    public void swipedHistoryPointIsDeleted() throws Exception {
        PickupPointSelectionActivity selection = openSelection(app.toHome());
        selection.findViewById(R.id.pcbv_open_search).performClick();
        idle(2000);
        RecyclerView suggestions = selection.findViewById(R.id.rv_suggestions);
        // Gent Zuid is the only history row at the start (historyAndNoResults shows no other), so
        // deleting it leaves the backend history empty.
        Screens.swipe(suggestions, Screens.row(suggestions, "Gent Zuid"));
        idle(3000);
        assertEquals(List.of(), Handover.of(app.backend).history);
        // The reloaded suggestions must not hold the point in any of their texts.
        assertTrue(texts(suggestions).toString(), !texts(suggestions).toString().contains("Gent Zuid"));
    }

    /**
     * Search history and no results: opening the search lists the points chosen before; a text no
     * pickup point matches shows the no-results state; a point from the history can be chosen
     * again, which the backend keeps.
     */
    @Test
    public void historyAndNoResults() throws Exception {
        PickupPointSelectionActivity selection = openSelection(app.toHome());
        selection.findViewById(R.id.pcbv_open_search).performClick();
        idle(2000);
        View suggestions = selection.findViewById(R.id.rv_suggestions);
        // On opening, the suggestions are just the history title and the one point chosen before.
        assertEquals(List.of(Screens.string(R.string.label_search_history_title), "Gent Zuid"), texts(suggestions).stream().map(String::trim).collect(java.util.stream.Collectors.toList()));

        ((SearchView) selection.findViewById(R.id.sv_toolbar)).setQuery("Zzz", true);
        // Zzz is submitted and matches no point, so the list gives way to the no-results label.
        idle(2500);
        PickupScreens.assertShows(selection.findViewById(R.id.container), Screens.string(R.string.label_pickup_point_no_results));

        // Closing and reopening the search puts the history list back before the tap.
        selection.findViewById(R.id.btn_close_search).performClick();
        selection.findViewById(R.id.pcbv_open_search).performClick();
        idle(2000);
        tap(suggestions, "Gent Zuid");
        idle(4000);
        // Choosing from the history sets the cart's point at the backend to 4003.
        assertEquals("4003", app.backend.gateway.collectionPointId);
    }
}
