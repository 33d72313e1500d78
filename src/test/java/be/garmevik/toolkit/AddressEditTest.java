/*
 * Drives the address form of the profile editor, reached from My details through AppRun.
 * editAddress goes to home, opens XtraProfileActivity, waits until the stored address shows, taps
 * edit and waits for the postal code field's PostalCodeAdapter. pick and count query an adapter's
 * filter and wait with Toolkits.until for the asynchronous look-up. pick then fires the field's
 * item-click listener the way a drop-down choice would. Toolkit state is forgotten before and
 * after each test so nothing carries over.
 */
package be.garmevik.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import be.garmevik.collectandgo.AppRun;
import be.garmevik.collectandgo.controllers.activities.XtraProfileActivity;
import be.garmevik.toolkit.model.adapters.PostalCodeAdapter;
import be.garmevik.toolkit.model.beans.PostCodeDetails;
import be.garmevik.xtra.android.integration.toolkit.R;
import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The profile editor's address, with its postal code and street look-ups, from the app's My details. */
@RunWith(RobolectricTestRunner.class)
public class AddressEditTest {
    private final AppRun app = new AppRun();
    private Activity xtra;

    @Before
    public void forget() {
        Toolkits.forgetToolkitState();
    }

    @After
    public void stop() {
        app.stop();
        Toolkits.forgetToolkitState();
    }

    /** Opens My details, taps edit on the address and waits for the editor's look-ups. */
    private PostalCodeAdapter editAddress() throws Exception {
        Activity home = app.toHome();
        xtra = AppRun.open(new Intent(home, XtraProfileActivity.class));
        // Waits until the loaded address shows postal code 1000, so the form holds the customer's
        // data before edit is tapped.
        Toolkits.until(() -> ((TextView) xtra.findViewById(R.id.address_edittext)).getText().toString().contains("1000"));
        xtra.findViewById(R.id.edit_address).performClick();
        // The editor's views exist only after the click, and both the field and its adapter must
        // be present before the adapter is returned.
        Toolkits.until(() -> xtra.findViewById(R.id.postcode_edittext) != null
                && ((AutoCompleteTextView) xtra.findViewById(R.id.postcode_edittext)).getAdapter() != null);
        return (PostalCodeAdapter) ((AutoCompleteTextView) xtra.findViewById(R.id.postcode_edittext)).getAdapter();
    }

    /** Types into a look-up field's filter and picks the first suggestion as the drop-down would. */
    private static Object pick(AutoCompleteTextView field, String typed) {
        PostalCodeAdapter adapter = (PostalCodeAdapter) field.getAdapter();
        adapter.getFilter().filter(typed);
        Toolkits.until(() -> adapter.getCount() > 0);
        // The listener gets a ListView wrapping the adapter, so it can read position 0 from its
        // parent as a real drop-down would. The view argument is null and the id is 0.
        ListView list = new ListView(field.getContext());
        list.setAdapter(adapter);
        field.getOnItemClickListener().onItemClick(list, null, 0, 0);
        // Postal code look-ups return PostCodeDetails and street look-ups return String, so
        // callers cast or compare to match.
        return adapter.getItem(0);
    }

    @Test
    public void aLookedUpAddressIsSavedAndShown() throws Exception {
        editAddress();
        AutoCompleteTextView postCode = xtra.findViewById(R.id.postcode_edittext);
        // Typing "200" is expected to pick Antwerpen and fill the town field. The street look-up
        // that follows then works within that place.
        assertEquals("Antwerpen", ((PostCodeDetails) pick(postCode, "200")).getName());
        assertEquals("Antwerpen", ((TextView) xtra.findViewById(R.id.town_edittext)).getText().toString());
        AutoCompleteTextView street = xtra.findViewById(R.id.street_edittext);
        assertEquals("Groenplaats", pick(street, "groen"));
        ((EditText) xtra.findViewById(R.id.house_address_edittext)).setText("12");
        xtra.findViewById(R.id.saveBtn).performClick();
        // Waiting for the shown address to contain 2000 confirms the save reached the backend
        // before its stored address is read.
        Toolkits.until(() -> ((TextView) xtra.findViewById(R.id.address_edittext)).getText().toString().contains("2000"));

        JsonObject kept = app.backend.customer.getAsJsonObject("address");
        assertEquals("2000", kept.get("postalCode").getAsString());
        assertEquals("Antwerpen", kept.get("locationName").getAsString());
        assertEquals("Groenplaats", kept.get("streetName").getAsString());
        assertEquals("12", kept.get("houseNr").getAsString());
        String shown = ((TextView) xtra.findViewById(R.id.address_edittext)).getText().toString();
        assertTrue(shown, shown.contains("Groenplaats 12") && shown.contains("2000 Antwerpen"));
    }

    /** How many suggestions the look-up answers for the typed text. */
    private static int count(PostalCodeAdapter adapter, String typed) {
        // -1 means no answer yet. The count arrives in a filter callback, and the array lets that
        // lambda write it.
        int[] found = {-1};
        adapter.getFilter().filter(typed, count -> found[0] = count);
        Toolkits.until(() -> found[0] >= 0);
        return found[0];
    }

    /** An unknown postal code finds no place, and a street of another town is not offered. */
    @Test
    public void unknownPlacesAndStreetsAreNotOffered() throws Exception {
        PostalCodeAdapter places = editAddress();
        assertEquals(0, count(places, "99"));
        // An adapter built directly for 1000 Brussel with true as its last argument answers with
        // street names. "Meir" is not offered there, while "wet" matches only Wetstraat.
        PostalCodeAdapter streets = new PostalCodeAdapter(xtra, "nl", "1000", "Brussel", true);
        assertEquals(0, count(streets, "Meir"));
        assertEquals(1, count(streets, "wet"));
        assertEquals("Wetstraat", streets.getItem(0));
    }
}
