/*
 * Tests the GDPR agreement pop-ups opened through IntegrationUtility and CanUseUtility after
 * AppRun signs in and reaches home. Each test opens the pop-up activity from the intent the
 * library started and waits with boxes until its agreement list is filled. It then ticks boxes and
 * saves, and checks the activity's result code and the agreements recorded in the backend
 * Toolkit's accepted map. Toolkit state is forgotten before and after each test, so accepted
 * agreements do not carry over.
 */
package be.garmevik.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import be.garmevik.collectandgo.AppRun;
import be.garmevik.toolkit.util.IntegrationUtility;
import be.garmevik.toolkit.util.canuse.CanUseUtility;
import be.garmevik.xtra.android.integration.toolkit.R;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.Toolkit;

/** The GDPR agreement pop-ups, opened by the library's calls after the app's sign-in. */
@RunWith(RobolectricTestRunner.class)
public class AgreementsTest {
    private final AppRun app = new AppRun();

    @Before
    public void forget() {
        Toolkits.forgetToolkitState();
    }

    @After
    public void stop() {
        app.stop();
        Toolkits.forgetToolkitState();
    }

    /**
     * Keyed by agreement code. An absent key means the agreement was not accepted, and tests can
     * write to the map to pre-accept agreements.
     */
    private Map<String, String> accepted() {
        return Toolkit.of(app.backend).accepted;
    }

    /** The check boxes the pop-up shows once its agreements are loaded. */
    private static LinearLayout boxes(Activity popUp) {
        // The list is filled asynchronously once the agreements load, so callers must not read its
        // children before this returns.
        LinearLayout list = popUp.findViewById(R.id.cust_agreements_list);
        Toolkits.until(() -> list.getChildCount() > 0);
        return list;
    }

    /** The consents pop-up lists what the Xtra service still needs; ticking the first box and saving accepts it. */
    @Test
    public void acceptingTheXtraAgreementsInThePopUpRegistersThem() throws Exception {
        Activity home = app.toHome();
        // The call only records an intent on home's shadow, and AppRun.open launches that intent
        // as the pop-up activity.
        IntegrationUtility.getInstance().showConcentsPopUp(home, "S_XTRA");
        PopUpConsentsActivity popUp = AppRun.open(shadowOf(home).getNextStartedActivity());

        ((CheckBox) boxes(popUp).getChildAt(0)).setChecked(true);
        popUp.findViewById(R.id.agreements_saveBtn).performClick();

        Toolkits.until(popUp::isFinishing);
        // Every successful save in this file is expected to finish the pop-up with result code 31.
        assertEquals(31, shadowOf(popUp).getResultCode());
        assertEquals("3", accepted().get("TC_XTRA"));
        assertEquals("2", accepted().get("PRIV_XTRA"));
        assertNull("the optional agreement was left unticked", accepted().get("MKT_XTRA"));
    }

    /** Saving with the first box unticked shows the error and registers nothing; an unknown service shows the backend's refusal. */
    @Test
    public void anUntickedBoxOrAnUnknownServiceRegistersNothing() throws Exception {
        Activity home = app.toHome();
        IntegrationUtility.getInstance().showConcentsPopUp(home, "S_XTRA");
        PopUpConsentsActivity popUp = AppRun.open(shadowOf(home).getNextStartedActivity());
        boxes(popUp);
        // With nothing ticked, the error message is visible right after the click and nothing is
        // recorded.
        popUp.findViewById(R.id.agreements_saveBtn).performClick();

        assertEquals(View.VISIBLE, popUp.findViewById(R.id.consents_error_message).getVisibility());
        assertTrue(accepted().isEmpty());

        // For an unknown service code, the list's first child is a TextView carrying the backend's
        // 400 refusal instead of a check box.
        IntegrationUtility.getInstance().showConcentsPopUp(home, "S_NONE");
        PopUpConsentsActivity unknown = AppRun.open(shadowOf(home).getNextStartedActivity());
        assertTrue(((TextView) boxes(unknown).getChildAt(0)).getText().toString().contains("400"));
        assertTrue(accepted().isEmpty());
    }

    /** The data-type pop-up needs every consent ticked by hand, then registers them. */
    @Test
    public void managingDataTypesRegistersEveryTickedConsent() throws Exception {
        Activity home = app.toHome();
        Bundle extras = new Bundle();
        extras.putString("servicecodekey", "S_XTRA");
        PopUpManageDataTypesActivity popUp = AppRun.open(new Intent(home, PopUpManageDataTypesActivity.class).putExtras(extras));
        LinearLayout list = boxes(popUp);
        CheckBox privacy = (CheckBox) list.getChildAt(0);
        assertEquals("We keep your purchases to give you your Xtra advantages", privacy.getText().toString());
        // Ticking only this first box does not register anything, so the third box must also be
        // ticked before a save is recorded.
        privacy.setChecked(true);
        popUp.findViewById(R.id.agreements_saveBtn).performClick();
        assertTrue(accepted().isEmpty());

        ((CheckBox) list.getChildAt(2)).setChecked(true);
        popUp.findViewById(R.id.agreements_saveBtn).performClick();

        Toolkits.until(popUp::isFinishing);
        assertEquals(31, shadowOf(popUp).getResultCode());
        assertEquals("1", accepted().get("MKT_XTRA"));
        assertEquals("2", accepted().get("PRIV_XTRA"));
    }

    /** The can-use job opens the Xtra home pop-up, which takes each required contract in turn. */
    @Test
    public void theCanUseJobOpensThePopUpThatAcceptsEachContract() throws Exception {
        Activity home = app.toHome();
        // The constructor alone starts the can-use job. Its pop-up is started asynchronously, so
        // the test polls the application's started activities for it.
        new CanUseUtility(home, new Bundle());
        Intent[] started = new Intent[1];
        // The lambda stores the intent it finds in the array, so it can be opened after the wait.
        Toolkits.until(() -> (started[0] = shadowOf(home.getApplication()).getNextStartedActivity()) != null);
        PopUpUseConsentsXtraHome popUp = AppRun.open(started[0]);
        Toolkits.until(() -> popUp.findViewById(R.id.xtra_home_container).getVisibility() == View.VISIBLE);

        TextView title = popUp.findViewById(R.id.consents_alert_title);
        assertEquals(Toolkits.string(R.string.use_service_alert_title_agreements) + " Xtra", title.getText().toString());
        // The first save-and-proceed accepts the terms and switches the title to the privacy
        // consents step. The second accepts that step and finishes the pop-up.
        popUp.findViewById(R.id.agreements_saveproceedBtn).performClick();
        Toolkits.until(() -> title.getText().toString().equals(Toolkits.string(R.string.use_service_alert_title_consents) + " Xtra privacy"));
        assertEquals("3", accepted().get("TC_XTRA"));
        popUp.findViewById(R.id.agreements_saveproceedBtn).performClick();

        Toolkits.until(popUp::isFinishing);
        assertEquals(31, shadowOf(popUp).getResultCode());
        assertEquals("2", accepted().get("PRIV_XTRA"));
    }

    /** Once everything is accepted the job opens nothing and the plain can-use pop-up closes with "no agreements". */
    @Test
    public void withNothingLeftToAcceptNoPopUpStays() throws Exception {
        Activity home = app.toHome();
        // Both required agreements are accepted directly in the backend map, so the job finds
        // nothing left to ask.
        accepted().put("TC_XTRA", "3");
        accepted().put("PRIV_XTRA", "2");

        new CanUseUtility(home, new Bundle());
        // The plain can-use pop-up is opened from its intent. It is expected to finish on its own
        // with result 33 while nothing else is started.
        PopUpUseConsentsActivity popUp = AppRun.open(IntegrationUtility.getInstance().getCanUsePopupIntent(home));

        Toolkits.until(popUp::isFinishing);
        assertEquals(33, shadowOf(popUp).getResultCode());
        assertNull(shadowOf(home.getApplication()).getNextStartedActivity());
    }
}
