/*
 * Tests name and phone editing in My details (XtraProfileActivity) and the NameChange confirmation
 * it leads to. Each test signs in, drives the screens by clicks and text, and then checks the
 * backend's customer JSON. The details helper waits until the salutation shows a last name, and
 * addPhoneRow opens the contact editor and adds one empty phone row. The phone tests set
 * robolectric.useRealSpinnerSelection, and stop() clears it again so it does not carry over to
 * other tests.
 */
package be.garmevik.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import be.garmevik.collectandgo.AppRun;
import be.garmevik.collectandgo.controllers.activities.XtraProfileActivity;
import be.garmevik.xtra.android.integration.toolkit.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The profile editor's name change confirmation and the phone prefixes of its contact editor. */
@RunWith(RobolectricTestRunner.class)
public class NameAndPhoneEditTest {
    private final AppRun app = new AppRun();

    @Before
    public void forget() {
        Toolkits.forgetToolkitState();
    }

    @After
    public void stop() {
        app.stop();
        Toolkits.forgetToolkitState();
        // Without this, the system property set by the phone tests would stay set for every later
        // test in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** My details, once it shows the customer's name. */
    private Activity details(Activity home) {
        Activity xtra = AppRun.open(new Intent(home, XtraProfileActivity.class));
        // Either of the two last names is accepted, so the helper works both before and after a
        // major name change.
        Toolkits.until(() -> text(xtra, R.id.saluation_edittext).contains("Peeters") || text(xtra, R.id.saluation_edittext).contains("Janssens"));
        return xtra;
    }

    /** The contact editor of a customer with no phone, opened in My details, with one phone row added. */
    private static ViewGroup addPhoneRow(Activity xtra) {
        // The add-contact link gets its click listener only once the editor has loaded, so
        // clicking it earlier would do nothing.
        xtra.findViewById(R.id.edit_contactInfo).performClick();
        Toolkits.until(() -> xtra.findViewById(R.id.custom_add_contact_textview).hasOnClickListeners());
        xtra.findViewById(R.id.custom_add_contact_textview).performClick();
        ViewGroup rows = xtra.findViewById(R.id.userPhoneNumberLL);
        // The count must be exactly 1, so the customer must have no phone yet. An existing phone
        // row plus the added one would never satisfy this wait.
        Toolkits.until(() -> rows.getChildCount() == 1);
        return rows;
    }

        /**
         * The cast throws if the id names a view that is not a TextView.
         */
        private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A major name change, as the editor opens it, asks for a comment, is sent and then shown in My details. */
    @Test
    public void majorNameChangeIsConfirmedAndKept() throws Exception {
        Activity home = app.toHome();
        // NameChange is opened directly with the extras the editor passes: new first and last
        // name, title (under the key tiltle), the current full name, and isMajor set to true.
        Activity change = AppRun.open(new Intent(home, NameChange.class).putExtra("firstName", "Anna").putExtra("lastName", "Janssens")
                .putExtra("tiltle", "Ms").putExtra("fullNameUser", "An Peeters").putExtra("isMajor", true));
        // The proceed button ends with the title and new names, joined by single spaces.
        assertTrue(text(change, R.id.name_edit_proceed).endsWith("Ms Anna Janssens"));
        // The first click on proceed does not send anything. It reveals the comment option, which
        // must be filled before sending.
        change.findViewById(R.id.name_edit_proceed).performClick();
        assertEquals(View.VISIBLE, change.findViewById(R.id.user_comments_option).getVisibility());
        ((EditText) change.findViewById(R.id.profile_name_edit_proceed_comments)).setText("Getrouwd");
        change.findViewById(R.id.comments_enter_proceed).performClick();
        // The activity finishes only after the change is sent, so this wait orders the backend
        // checks after it.
        Toolkits.until(change::isFinishing);

        assertEquals("Anna", app.backend.customer.get("firstName").getAsString());
        assertEquals("Janssens", app.backend.customer.get("lastName").getAsString());
        Activity xtra = details(home);
        // The shown text is the failure message, so a mismatch reports what My details actually
        // displays.
        assertTrue(text(xtra, R.id.saluation_edittext), text(xtra, R.id.saluation_edittext).contains("Anna Janssens"));
    }

    /**
     * My details' name edit: a new last name, beyond a small correction, is not kept but leads to
     * the major name change; a small correction is kept.
     */
    @Test
    public void nameChangeBeyondACorrectionLeadsToNameChange() throws Exception {
        Activity xtra = details(app.toHome());
        // A different last name is entered as a plain edit. On save, the screen starts NameChange
        // with isMajor set instead of saving, and the backend keeps the old last name.
        xtra.findViewById(R.id.edit_salutation).performClick();
        ((EditText) xtra.findViewById(R.id.name_edittext)).setText("Janssens");
        xtra.findViewById(R.id.salutation_saveBtn).performClick();
        // A one-element array lets the lambda store the intent it found, since lambdas can only
        // capture effectively final locals.
        Intent[] next = {null};
        Toolkits.until(() -> (next[0] = org.robolectric.Shadows.shadowOf(xtra).getNextStartedActivity()) != null);
        assertEquals(NameChange.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].getBooleanExtra("isMajor", false));
        assertEquals("Peeters", app.backend.customer.get("lastName").getAsString());

        xtra.findViewById(R.id.edit_salutation).performClick();
        ((EditText) xtra.findViewById(R.id.name_edittext)).setText("Peeteres");
        xtra.findViewById(R.id.salutation_saveBtn).performClick();
        Toolkits.until(() -> "Peeteres".equals(app.backend.customer.get("lastName").getAsString()));
    }

    /** The contact editor offers the backend's phone prefixes; a number moved to another prefix is kept and shown with it. */
    @Test
    public void phoneNumberTakesAnotherPrefix() throws Exception {
        // The spinners select as a device's do: Robolectric's own would tell the listener again on
        // each of the listener's own setSelection calls, without end.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The phone is added before sign-in, so My details shows it as "+" country, a space, then
        // the number: "+32 470123456".
        app.backend.customer.add("phones", JsonParser.parseString("[{\"country\":\"32\",\"number\":\"470123456\"}]"));
        Activity xtra = details(app.toHome());
        assertTrue(text(xtra, R.id.contactInfo_edittext).contains("+32 470123456"));
        xtra.findViewById(R.id.edit_contactInfo).performClick();
        ViewGroup rows = xtra.findViewById(R.id.userPhoneNumberLL);
        Toolkits.until(() -> rows.getChildCount() == 1);
        Spinner prefixes = Toolkits.find(rows, Spinner.class);
        // The adapter offers four prefixes and holds them as Integers: assertEquals compares the
        // item with a boxed 31, so the String "31" would not match.
        assertEquals(4, prefixes.getAdapter().getCount());
        assertEquals(31, prefixes.getAdapter().getItem(1));
        // The user picks +31 in the drop-down and types the number.
        prefixes.getOnItemSelectedListener().onItemSelected(prefixes, null, 1, 1);
        Toolkits.find(rows, EditText.class).setText("612345678");
        xtra.findViewById(R.id.contact_saveBtn).performClick();
        Toolkits.until(() -> text(xtra, R.id.contactInfo_edittext).contains("+31 612345678"));

        // The backend keeps the country without "+" and the number without the prefix, both as
        // strings.
        JsonObject kept = app.backend.customer.getAsJsonArray("phones").get(0).getAsJsonObject();
        assertEquals("31", kept.get("country").getAsString());
        assertEquals("612345678", kept.get("number").getAsString());
    }

    /** A customer with no phone adds one in the contact editor; a number its prefix does not take (+352 12) is refused and not kept. */
    @Test
    public void aPhoneThePrefixDoesNotTakeIsRefused() throws Exception {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        Activity xtra = details(app.toHome());
        ViewGroup rows = addPhoneRow(xtra);
        Spinner prefixes = Toolkits.find(rows, Spinner.class);
        // Position 3 is the prefix the test's own comment names, +352. The two-digit number is too
        // short for it.
        prefixes.getOnItemSelectedListener().onItemSelected(prefixes, null, 3, 3);
        Toolkits.find(rows, EditText.class).setText("12");
        xtra.findViewById(R.id.contact_saveBtn).performClick();
        // All shown dialogs are searched rather than only the latest, and the match is on the
        // start of the message text.
        Toolkits.until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(android.R.id.message) != null
                && ((TextView) d.findViewById(android.R.id.message)).getText().toString().startsWith("Ongeldig telefoonnummer")));
        // The phones array stays empty, so the refused number was never sent.
        assertEquals(0, app.backend.customer.getAsJsonArray("phones").size());
    }

    /** A phone row added and left empty is not sent: the editor asks for all fields. */
    @Test
    public void anAddedPhoneLeftEmptyAsksForAllFields() throws Exception {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        Activity xtra = details(app.toHome());
        addPhoneRow(xtra);
        // Saving an untouched added row shows the all-fields alert as the latest dialog, and
        // nothing is sent.
        xtra.findViewById(R.id.contact_saveBtn).performClick();
        Toolkits.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(xtra.getString(R.string.alert_allfields), ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(0, app.backend.customer.getAsJsonArray("phones").size());
    }

    /** An emptied first name is not sent: the editor asks for all fields and the backend keeps the name. */
    @Test
    public void anEmptyNameIsNotSent() throws Exception {
        Activity xtra = details(app.toHome());
        xtra.findViewById(R.id.edit_salutation).performClick();
        ((EditText) xtra.findViewById(R.id.first_name_edittext)).setText("");
        xtra.findViewById(R.id.salutation_saveBtn).performClick();
        Toolkits.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(xtra.getString(R.string.alert_allfields), ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals("An", app.backend.customer.get("firstName").getAsString());
    }
}
