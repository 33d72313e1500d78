/*
 * Tests the profile tab of the home screen and every page its menu opens. These cover the menu's
 * contents, log off with and without confirmation, switching language and its effect on the
 * session's basket context, and editing the customer's details. They also cover web pages whose
 * addresses come from Remote Config, the contact badge and dial intent, cookie consent, licences
 * and rating. The static helpers work as a chain: profile() opens the tab, rows() flattens the
 * adapter for assertions, and tap() or row() scroll a row into view before clicking it. Each of
 * these pumps the main looper through idle(), because list binding and the pages' loading happen
 * on posted work.
 */
package be.garmevik.collectandgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import be.garmevik.collectandgo.controllers.activities.ShopSelectionActivity;
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter;
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ButtonItem;
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ContactItem;
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ContactItemType;
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListHeader;
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListItem;
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.SwitchItem;
import be.garmevik.collectandgo.model.RemoteConfigSession;
import be.garmevik.collectandgo.utilities.OneTrust;
import be.garmevik.toolkit.util.IntegrationUtility;
import be.garmevik.toolkit.util.TokenHelper;
import com.dalreza.framework.utility.LanguageUtility;
import io.intercom.android.sdk.Intercom;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The profile tab (HomeActivity tab 0) and the pages its menu opens, driven from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    private final AppRun app = new AppRun();

    @After
    public void stop() {
        app.stop();
    }

    /**
     * Ten rounds, each advancing the main looper by 100 ms of simulated time and then sleeping 30
     * ms of real time, about one simulated second in all. The real sleeps give background threads
     * time to post their results before the next round runs them.
     */
    static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(30); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Opens the profile tab and returns its list. */
    static RecyclerView profile(Activity home) {
        home.findViewById(R.id.tabbaritem_left).performClick();
        idle();
        return home.findViewById(R.id.rv_profile);
    }

    /** The rows of a list as its adapter holds them: "# header", item titles, "[] switch". */
    static List<String> rows(RecyclerView rv) {
        // Items of other types, such as ContactItem or ButtonItem, add no row. A header with an
        // empty title appears as "# ".
        List<String> rows = new ArrayList<>();
        for (Object o : ((CogoListAdapter) rv.getAdapter()).getItemsList()) {
            if (o instanceof ListItem) rows.add(((ListItem) o).getTitle());
            else if (o instanceof ListHeader) rows.add("# " + ((ListHeader) o).getTitle());
            else if (o instanceof SwitchItem) rows.add("[] " + ((SwitchItem) o).getTitle());
        }
        return rows;
    }

    /** Scrolls the list to the row with this title, checks it shows that title and taps it. */
    static void tap(RecyclerView rv, String title) {
        List<Object> items = ((CogoListAdapter) rv.getAdapter()).getItemsList();
        // -1 marks "not found". The loop runs to the end, so when two rows share a title the last
        // one is tapped.
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof ListItem && title.equals(((ListItem) items.get(i)).getTitle())) position = i;
        }
        assertTrue("no row " + title + " in " + rows(rv), position >= 0);
        // Scrolling first matters: findViewHolderForAdapterPosition returns null for a position
        // that is not laid out.
        rv.scrollToPosition(position);
        idle();
        android.view.View row = rv.findViewHolderForAdapterPosition(position).itemView;
        // Comparing the bound view's title with the adapter's title makes a wrong binding fail
        // here instead of clicking another row.
        assertEquals(title, ((TextView) row.findViewById(R.id.tv_holder_title)).getText().toString());
        row.performClick();
        idle();
    }

    /** The profile tab lists every section and item the menu builds, in order. */
    @Test
    public void profileMenuListsItsItems() throws Exception {
        // The expected order includes a header with an empty title between reservations and my
        // info.
        RecyclerView rv = profile(app.toHome());
        assertEquals(Arrays.asList("# " + Screens.string(R.string.label_profile_history), Screens.string(R.string.label_profile_reservations), "# ", Screens.string(R.string.label_profile_my_info), "# " + Screens.string(R.string.label_profile_settings),
                Screens.string(R.string.label_profile_language), Screens.string(R.string.label_profile_onetrust_settings), Screens.string(R.string.label_profile_general_conditions_xtra), Screens.string(R.string.label_profile_privacy_policy_xtra),
                Screens.string(R.string.label_profile_logoff), "# " + Screens.string(R.string.label_profile_customer_service), Screens.string(R.string.label_profile_contact_us), "# " + Screens.string(R.string.label_profile_about),
                Screens.string(R.string.label_profile_general_conditions), Screens.string(R.string.label_profile_third_party_licenses), Screens.string(R.string.label_profile_appversion)), rows(rv));
        // Tapping the last row proves that the end of the list can be scrolled to, bound and
        // clicked.
        tap(rv, Screens.string(R.string.label_profile_appversion));
    }

    /** Log off after confirming erases the Xtra tokens and the QR card and returns to shop selection. */
    @Test
    public void logOffErasesTokensAndCard() throws Exception {
        Activity home = app.toHome();
        Context context = home.getApplicationContext();
        RecyclerView rv = profile(home);
        // The card number sits in the "IZIAPP" preferences under "qrNum", and the card image is
        // qr.jpg in the files directory. Both must exist before logging off, or the later checks
        // would prove nothing.
        assertNotNull("card number kept after sign-in", context.getSharedPreferences("IZIAPP", Context.MODE_PRIVATE).getString("qrNum", null));
        assertTrue(new File(context.getFilesDir(), "qr.jpg").exists());
        assertFalse(TokenHelper.getInstance().getAccessToken(context).isEmpty());

        tap(rv, Screens.string(R.string.label_profile_logoff));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // In this dialog the negative button confirms the log off. The next test uses the positive
        // one to cancel.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The intent the home activity started after the confirmation.
        Intent next = AppRun.next(home);

        assertEquals(ShopSelectionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
        // An empty access token means the signed-in state is gone. The card number and image are
        // checked next.
        assertTrue(TokenHelper.getInstance().getAccessToken(context).isEmpty());
        assertEquals(null, context.getSharedPreferences("IZIAPP", Context.MODE_PRIVATE).getString("qrNum", null));
        assertFalse(new File(context.getFilesDir(), "qr.jpg").exists());
    }

    /** Cancelling the confirmation keeps the customer signed in on the profile. */
    @Test
    public void logOffCancelledKeepsTheSession() throws Exception {
        Activity home = app.toHome();
        tap(profile(home), Screens.string(R.string.label_profile_logoff));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // No started activity means the app stayed on the profile.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
        assertFalse(TokenHelper.getInstance().getAccessToken(home).isEmpty());
    }

    /** Choosing French sets the app's and the toolkit's language and reloads the basket context in French. */
    @Test
    public void languageSwitchesToFrench() throws Exception {
        Activity home = app.toHome();
        Context context = home.getApplicationContext();
        tap(profile(home), Screens.string(R.string.label_profile_language));
        RecyclerView languages = home.findViewById(R.id.rv_language);
        tap(languages, "Français");

        // The language is held in three places that must all agree: the framework's
        // LanguageUtility, the resources' configuration locale and the toolkit's
        // IntegrationUtility.
        assertEquals("fr", LanguageUtility.INSTANCE.getLanguage());
        assertEquals("fr", context.getResources().getConfiguration().locale.getLanguage());
        assertEquals("fr", IntegrationUtility.getInstance().getLanguage(context));
        // The basket context the backend computed for the French store path
        assertEquals(be.garmevik.collectandgo.model.enums.LangId.FR, ((be.garmevik.collectandgo.model.basketContext.BasketContext.Catalog) CogoApplicationKt.getSession().getBasketContext()).getLangId());
        // Row 2 of the language list is the French entry, and its check mark must be visible.
        assertTrue(languages.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.pv_check).isShown());
        home.onBackPressed();
        idle();
        RecyclerView rv = home.findViewById(R.id.rv_profile);
        // Index 5 is the language row. Counting from the expected menu, the rows run history
        // header, reservations, empty header, my info, settings header, then language. Its info
        // text names the chosen language.
        assertEquals("Français", ((ListItem) ((CogoListAdapter) rv.getAdapter()).getItemsList().get(5)).getInfo());
        // The profile reads its texts again in French, and in Dutch when it is chosen back
        tap(rv, "Langue");
        tap(home.findViewById(R.id.rv_language), "Nederlands");
        home.onBackPressed();
        idle();
        // AppRun.text reads the Dutch string, so this tap only succeeds if the titles returned to
        // Dutch.
        tap(home.findViewById(R.id.rv_profile), AppRun.text("nl", R.string.label_profile_language));
    }

    /** Choosing the language already in use changes nothing and reloads nothing. */
    @Test
    public void sameLanguageReloadsNothing() throws Exception {
        Activity home = app.toHome();
        tap(profile(home), Screens.string(R.string.label_profile_language));
        // Keeps a reference so that identity, not equality, can be compared after the tap.
        Object context = CogoApplicationKt.getSession().getBasketContext();
        tap(home.findViewById(R.id.rv_language), "Nederlands");
        assertEquals("nl", LanguageUtility.INSTANCE.getLanguage());
        // The same object means no new basket context was built for an unchanged language.
        assertTrue(context == CogoApplicationKt.getSession().getBasketContext());
    }

    /** The position of the first row of this type whose title passes, scrolled into view. */
    static android.view.View row(RecyclerView rv, java.util.function.Predicate<Object> which) {
        // Returns the item view of the first item that passes, after scrolling it into view. It
        // throws AssertionError when none passes. The predicate gets the raw adapter objects, so
        // it can match any item type.
        List<Object> items = ((CogoListAdapter) rv.getAdapter()).getItemsList();
        for (int i = 0; i < items.size(); i++) {
            if (which.test(items.get(i))) {
                rv.scrollToPosition(i);
                idle();
                return rv.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no such row");
    }

    static String loadedUrl(Activity home) {
        // The shadow records the last URL loaded into the page's WebView, or null if nothing was
        // loaded.
        return shadowOf((WebView) home.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /** My details shows the backend's customer; a new first name saved there is kept and shown. */
    @Test
    public void xtraInfoShowsAndSavesTheCustomer() throws Exception {
        Activity home = app.toHome();
        tap(profile(home), Screens.string(R.string.label_profile_my_info));
        Activity xtra = AppRun.open(AppRun.next(home));
        idle();
        TextView salutation = xtra.findViewById(R.id.saluation_edittext);
        // The salutation field joins salutation and name, birth date and language on separate
        // lines, all from the backend stub's customer.
        assertEquals(Screens.string(R.string.mrs_salutation) + " An Peeters\n14 maart 1985\nNederlands", salutation.getText().toString());
        // The expected address keeps a space after the city before the line break, exactly as the
        // screen builds it.
        assertEquals("Grote Markt 1\n1000 Brussel \nBelgië", ((TextView) xtra.findViewById(R.id.address_edittext)).getText().toString());
        assertEquals("an@example.test", ((TextView) xtra.findViewById(R.id.contactInfo_edittext)).getText().toString());

        xtra.findViewById(R.id.edit_salutation).performClick();
        EditText firstName = xtra.findViewById(R.id.first_name_edittext);
        assertEquals("An", firstName.getText().toString());
        firstName.setText("Anne");
        xtra.findViewById(R.id.salutation_saveBtn).performClick();
        idle();

        // The saved first name reached the backend stub's customer record, not just the screen.
        assertEquals("Anne", app.backend.customer.get("firstName").getAsString());
        assertTrue(salutation.getText().toString().startsWith(Screens.string(R.string.mrs_salutation) + " Anne Peeters"));
        assertTrue(salutation.isShown());
    }

    /** An empty last name is flagged and nothing is sent to the backend. */
    @Test
    public void xtraInfoRefusesAnEmptyName() throws Exception {
        Activity home = app.toHome();
        tap(profile(home), Screens.string(R.string.label_profile_my_info));
        Activity xtra = AppRun.open(AppRun.next(home));
        idle();
        xtra.findViewById(R.id.edit_salutation).performClick();
        ((EditText) xtra.findViewById(R.id.name_edittext)).setText("");
        xtra.findViewById(R.id.salutation_saveBtn).performClick();
        idle();

        // An unchanged last name on the backend shows that no save request went out.
        assertEquals("Peeters", app.backend.customer.get("lastName").getAsString());
        // The dialog that flags the empty name must still be open, and the edit form must stay
        // visible.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(xtra.findViewById(R.id.salutation_edit_layout).isShown());
    }

    /** The general conditions page loads the Dutch address Remote Config gives. */
    @Test
    public void generalConditionsLoadTheDutchPage() throws Exception {
        Activity home = app.toHome();
        tap(profile(home), Screens.string(R.string.label_profile_general_conditions));
        // Checks both the literal Dutch address and that it equals what RemoteConfigSession
        // returns. A changed default therefore fails on the first line.
        assertEquals("https://grocery-pickup.example/nl/algemene-voorwaarden", loadedUrl(home));
        assertEquals(RemoteConfigSession.INSTANCE.getGeneralConditionNL(), loadedUrl(home));
    }

    /** In French, the Xtra conditions and the privacy policy load their French addresses. */
    @Test
    public void xtraConditionsAndPrivacyFollowTheLanguage() throws Exception {
        Activity home = app.toHome();
        tap(profile(home), Screens.string(R.string.label_profile_language));
        tap(home.findViewById(R.id.rv_language), "Français");
        home.onBackPressed();
        idle();
        // Rows are found by their French titles because the profile was rebuilt after the switch.
        tap(home.findViewById(R.id.rv_profile), "Conditions générales Xtra");
        assertEquals(RemoteConfigSession.INSTANCE.getGeneralConditionXtraFR(), loadedUrl(home));
        assertTrue(loadedUrl(home).contains("/fr/"));
        home.onBackPressed();
        idle();
        tap(home.findViewById(R.id.rv_profile), "Politique de confidentialité");
        assertEquals(RemoteConfigSession.INSTANCE.getPrivacyPolicyFR(), loadedUrl(home));
        assertTrue(loadedUrl(home).contains("/fr/"));
    }

    /** An unread Intercom message badges the contact row; the help desk page dials the configured number. */
    @Test
    public void contactShowsUnreadAndDialsTheHelpDesk() throws Exception {
        // A help desk message waits for the customer when the app starts
        Intercom.client().onMessageReceived();
        Activity home = app.toHome();
        RecyclerView rv = profile(home);
        android.view.View contact = row(rv, o -> o instanceof ListItem && Screens.string(R.string.label_profile_contact_us).equals(((ListItem) o).getTitle()));
        // The badge shows the count of unread messages, here one.
        assertEquals("1", ((TextView) contact.findViewById(R.id.badgeView)).getText().toString());

        contact.performClick();
        idle();
        RecyclerView page = home.findViewById(R.id.rv_contact);
        // The phone item of the contact page. Its tap must start a dial intent.
        row(page, o -> o instanceof ContactItem && ((ContactItem) o).getType() == ContactItemType.Phone).performClick();
        idle();
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent's data is "tel:" followed by the configured help desk number.
        assertEquals("tel:" + RemoteConfigSession.INSTANCE.getHelpDeskTel(), dial.getData().toString());
        // The page's first ButtonItem opens the FAQ address through a started intent.
        row(page, o -> o instanceof ButtonItem).findViewById(R.id.btn).performClick();
        idle();
        Intent faq = shadowOf(home).getNextStartedActivity();
        assertEquals("https://grocery-pickup.example/nl/faq", faq.getData().toString());
    }

    /** The cookie settings open the preference centre; a consent given there is what the app reads. */
    @Test
    public void cookieSettingsSaveAConsent() throws Exception {
        Activity home = app.toHome();
        tap(profile(home), Screens.string(R.string.label_profile_onetrust_settings));
        Activity centre = AppRun.open(AppRun.next(home));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Selects the first choice in the dialog's list, then saves with the positive button.
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(0), 0, 0);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The preference centre activity closes once the consent is saved.
        assertTrue(centre.isFinishing());
        // With the first choice selected, performance consent reads true and targeting consent
        // stays false.
        assertTrue(OneTrust.INSTANCE.getPerformConsent(home));
        assertFalse(OneTrust.INSTANCE.getTargetConsent(home));
    }

    /** The licences page lists the libraries; one opens its licence page. */
    @Test
    public void thirdPartyLicencesOpenALicence() throws Exception {
        Activity home = app.toHome();
        tap(profile(home), Screens.string(R.string.label_profile_third_party_licenses));
        RecyclerView list = home.findViewById(R.id.rv_third_party);
        // containsAll leaves room for more libraries in the list than these three.
        assertTrue(rows(list).containsAll(Arrays.asList("Glide", "OkHttp", "Retrofit")));
        tap(list, "Retrofit");
        assertEquals("https://github.com/square/retrofit/blob/master/LICENSE.txt", loadedUrl(home));
    }

    /** With rating switched on in Remote Config, the profile's rate row opens the store page and the app asks no more. */
    @Test
    public void rateTheAppOpensTheStore() throws Exception {
        // The default is set before the app starts, so the profile is built with the rate row. A
        // default applies when no fetched value has been activated.
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().setDefaultsAsync(java.util.Collections.singletonMap("isAppRatingEnabled", true));
        Activity home = app.toHome();
        tap(profile(home), Screens.string(R.string.label_profile_rate_app));
        Intent store = AppRun.next(home);
        assertEquals("market://details?id=be.garmevik.collectandgo", store.getDataString());
        // The stored already-rated flag is what keeps the app from asking again.
        assertTrue(CogoApplicationKt.getPrefs().getAlreadyRate());
    }
}
