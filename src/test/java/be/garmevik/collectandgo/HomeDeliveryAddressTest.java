/*
 * Tests the home-delivery tab of the pickup-point screen, from adding an address through the
 * postcode and street completion to choosing, editing and deleting one. The helpers chain in
 * order: openDelivery reaches the tab, openForm opens the add form, pickPlace and field fill it,
 * and returnTo resumes the screen underneath once the form is done. Results are read both from the
 * screens and from the stubbed backend's contacts, where added addresses carry the nickname
 * "alternative". The fixed idle waits give each asynchronous step time to finish.
 */
package be.garmevik.collectandgo;

import static be.garmevik.collectandgo.BasketScreens.find;
import static be.garmevik.collectandgo.BasketScreens.idle;
import static be.garmevik.collectandgo.BasketScreens.tap;
import static be.garmevik.collectandgo.BasketScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import be.garmevik.collectandgo.controllers.activities.AddAddressActivity;
import be.garmevik.collectandgo.controllers.activities.PickupPointSelectionActivity;
import be.garmevik.collectandgo.controllers.dialogs.SelectAddressBottomSheet;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import stubs.backend.Handover;

/** The home-delivery addresses of the pickup-point screen's delivery tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class HomeDeliveryAddressTest {
    private final AppRun app = new AppRun();
    /**
     * Set by openDelivery and used later to return to the basket.
     */
    private Activity home;

    /** A fresh install (no stored pickup points) with home delivery switched on in Remote Config. */
    @Before
    public void start() {
        AppRun.freshInstall();
        // Sets a Remote Config default so the home-delivery tab is switched on without any fetch.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("featureFlag_HomeDelivery", true));
    }

    @After
    public void stop() {
        app.stop();
    }

    /** From the start: basket tab, pickup point button, then the home-delivery tab. */
    private PickupPointSelectionActivity openDelivery() throws Exception {
        home = app.toHome();
        home.findViewById(R.id.tabbaritem_right).performClick();
        idle(1500);
        home.findViewById(R.id.btn_select_pickup_point).performClick();
        PickupPointSelectionActivity selection = AppRun.open(AppRun.next(home));
        idle(3000);
        tap(selection.findViewById(R.id.csb_view_selection), Screens.string(R.string.label_pickup_point_home_delivery));
        idle(3000);
        return selection;
    }

    /** The add-address form, opened from the delivery list's add strap. */
    private static AddAddressActivity openForm(PickupPointSelectionActivity selection) throws Exception {
        // The add strap shows a "+ " prefix and the label upper-cased, so the tap matches that
        // exact text.
        tap(selection.findViewById(R.id.rv_pickup_points_delivery), "+ " + Screens.string(R.string.label_home_delivery_add_address).toUpperCase());
        AddAddressActivity form = AppRun.open(AppRun.next(selection));
        idle(1000);
        return form;
    }

    /** The input of the form's field with this title, or null if the form does not show it. */
    private static EditText field(Activity form, int title) {
        View label = find(form.findViewById(R.id.rv_add_address), Screens.string(title));
        // The title and its input share a parent, so the input is found beside the label. The
        // result is null if the form does not show that title, which the outside-region test
        // relies on.
        return label == null ? null : ((View) label.getParent()).findViewById(R.id.et_input);
    }

    /** Types the start of a postcode and picks the place the completion offers. */
    private static void pickPlace(Activity form, String typed, String place) throws Exception {
        // Setting the text starts the postcode completion, and the wait lets its suggestions show
        // before one is tapped.
        field(form, R.string.label_home_delivery_add_address_zipcode).setText(typed);
        idle(1500);
        tap(form.findViewById(R.id.rv_suggestions), place);
        idle(2500);
    }

    /** Back to the activity the system resumes once the one started over it has finished. */
    private static void returnTo(Activity activity) throws Exception {
        // Calls the activity's own pause and resume hooks reflectively, which makes it run its
        // resume work as the system would after the form finished. The wait lets any reload
        // finish.
        ReflectionHelpers.callInstanceMethod(activity, "performPause");
        ReflectionHelpers.callInstanceMethod(activity, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false),
                ReflectionHelpers.ClassParameter.from(String.class, "returned to"));
        idle(2000);
    }

    /** The customer's contact with this nickname at the backend, or null. */
    private JsonObject contact(String nickName) {
        // Scans the contacts for the first one with a matching nickname.
        for (JsonElement e : Handover.of(app.backend).contacts) {
            if (e.getAsJsonObject().get("nickName").getAsString().equals(nickName)) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * The customer adds an address with the postcode and street completion: the backend keeps it,
     * the delivery list shows it, and choosing it reserves home delivery from its region's hub; the
     * basket names it.
     */
    @Test
    public void addAddressAndDeliverThere() throws Exception {
        PickupPointSelectionActivity selection = openDelivery();
        RecyclerView list = selection.findViewById(R.id.rv_pickup_points_delivery);
        // A height above zero shows that the delivery list is laid out on the tall screen, so its
        // rows can be found.
        assertTrue(list.getHeight() > 0);
        AddAddressActivity form = openForm(selection);
        pickPlace(form, "10", "1000 Brussel");
        field(form, R.string.label_home_delivery_add_address_street).setText("Wet");
        idle(1500);
        tap(form.findViewById(R.id.rv_suggestions_street), "Wetstraat");
        idle(1000);
        field(form, R.string.label_home_delivery_add_address_house_number).setText("16");
        idle(500);
        form.findViewById(R.id.btnDone).performClick();
        idle(3000);
        assertTrue(form.isFinishing());
        JsonObject added = contact("alternative");
        assertEquals("1000", added.get("zipCode").getAsString());
        // The stored address line holds the house number, then an empty entry, then the street, in
        // that order.
        assertEquals("[\"16\",\"\",\"Wetstraat\"]", added.get("addressLine").toString());

        returnTo(selection);
        // The row shows the street before the house number.
        Screens.row(list, "Wetstraat 16").findViewById(R.id.btn_select).performClick();
        idle(1500);
        JobSteps.find(selection, SelectAddressBottomSheet.class).requireView().findViewById(R.id.btn_bottom_select_address).performClick();
        idle(4000);
        assertEquals("true", contact("alternative").get("primary").getAsString());
        assertEquals("4901", app.backend.gateway.collectionPointId);
        // Choosing the address makes it primary and sets the gateway to collection point 4901 with
        // the next-day home-delivery service.
        assertEquals("HOMEDELIVERYNEXTDAY", app.backend.gateway.handoverServiceId);
        selection.onBackPressed();
        idle(500);
        // Returning home is what reloads the basket, so the chosen address can be seen there.
        returnTo(home);
        assertTrue(texts(home.getWindow().getDecorView()).contains("Wetstraat 16"));
    }

    /**
     * A postcode outside the delivery regions opens no street fields, and an unknown street is
     * refused on done: nothing is kept. An address edited from its row is kept changed (and the
     * app does not crash when the answer comes before its spinner shows); swiped off the list (not
     * covered by the search's dim overlay, which looked like a dialog with no texts and took the
     * swipe) and confirmed, it is deleted.
     */
    @Test
    public void refusedAddressesEditAndDelete() throws Exception {
        PickupPointSelectionActivity selection = openDelivery();
        AddAddressActivity form = openForm(selection);
        pickPlace(form, "20", "2000 Antwerpen");
        // This postcode leads to no street field, so field returns null.
        assertNull(field(form, R.string.label_home_delivery_add_address_street));

        pickPlace(form, "10", "1000 Brussel");
        EditText street = field(form, R.string.label_home_delivery_add_address_street);
        street.setText("Xyz");
        idle(1500);
        // Pressing done on the street input gets no completion match for "Xyz".
        street.onEditorAction(EditorInfo.IME_ACTION_DONE);
        field(form, R.string.label_home_delivery_add_address_house_number).setText("5");
        idle(500);
        form.findViewById(R.id.btnDone).performClick();
        idle(3000);
        // The form stays open with the street error, and no contact is stored.
        assertFalse(form.isFinishing());
        assertTrue(texts(form.getWindow().getDecorView()).contains(Screens.string(R.string.label_home_delivery_street_error)));
        assertNull(contact("alternative"));
        form.finish();

        // Seeds an alternative contact straight into the backend, so the edit starts from a known
        // address.
        Handover.of(app.backend).addAlternative("9000", "Gent", "Veldstraat", "3");
        returnTo(selection);
        RecyclerView list = selection.findViewById(R.id.rv_pickup_points_delivery);
        Screens.row(list, "Veldstraat 3").findViewById(R.id.tv_change_address).performClick();
        form = AppRun.open(AppRun.next(selection));
        idle(3000);
        field(form, R.string.label_home_delivery_add_address_house_number).setText("5");
        idle(500);
        Throwable[] crash = new Throwable[1];
        // Any uncaught exception, on any thread, is recorded during the save instead of ending the
        // run. The handler is reset afterwards, and the exception's text becomes the failure
        // message.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        form.findViewById(R.id.btnDone).performClick();
        idle(3000);
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertNull(String.valueOf(crash[0]), crash[0]);
        assertTrue(form.isFinishing());
        assertEquals("[\"5\",\"\",\"Veldstraat\"]", contact("alternative").get("addressLine").toString());
        returnTo(selection);
        // The overlay must be hidden, or it would take the swipe meant for the row.
        assertFalse(selection.findViewById(R.id.v_overlay).isShown());
        Screens.swipe(list, Screens.row(list, "Veldstraat 5"));
        idle(500);
        Screens.confirm();
        idle(3000);
        assertNull(contact("alternative"));
        // The confirmed swipe removes the contact from the backend and the row from the list.
        assertFalse(texts(list).contains("Veldstraat 5"));
    }
}
