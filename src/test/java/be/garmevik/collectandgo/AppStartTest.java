/*
 * Checks the app's start one screen at a time, building each screen on its own with Robolectric
 * rather than reaching it from the one before. It covers the launcher, the loading screen under a
 * maintenance message and without a network, and shop selection with its update alert, layout and
 * language switch. One stub backend serves the whole class, with its URL passed by system
 * property. Tests that change Firestore documents write them back in finally blocks, since those
 * documents persist beyond the test.
 */
package be.garmevik.collectandgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;
import be.garmevik.collectandgo.controllers.activities.LoginActivity;
import be.garmevik.collectandgo.controllers.activities.MaintenanceActivity;
import be.garmevik.collectandgo.controllers.activities.ShopSelectionActivity;
import be.garmevik.collectandgo.controllers.activities.SplashActivity;
import be.garmevik.collectandgo.controllers.activities.SplashLoadingActivity;
import be.garmevik.collectandgo.model.enums.Shop;
import be.garmevik.collectandgo.utilities.AppErrorHelper;
import com.dalreza.framework.utility.LanguageUtility;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.talvino.maintenancemodule.MaintenanceMessage;
import java.util.Arrays;
import java.util.HashMap;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Shared by all tests of the class; it is started before the first test and stopped after the
     * last.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = new BackendServer();
        server.start();
        System.setProperty("cogo.backendUrl", server.url());
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    private static Intent next(android.app.Activity activity) {
        // Runs up to 50 rounds. Each round runs only the main-looper tasks already due, without
        // moving the looper clock, and then sleeps 100 ms of real time, so it waits about 5 s at
        // most. Returns null if nothing starts; work scheduled later on the clock needs
        // AppRun.next instead.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) return intent;
            try { Thread.sleep(100); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        return null;
    }

    /** The Firestore documents outlive each test, so every test that writes one writes it back harmless. */
    private static DocumentReference appDocument(String root, String... path) {
        // Every call shares this base path under the root collection. With a path, the first two
        // parts name a sub-collection and its document and any further parts are ignored, so a
        // single part fails on path[1].
        DocumentReference doc = FirebaseFirestore.getInstance().collection(root).document("app")
                .collection("android").document("be_garmevik_collectandgo");
        return path.length == 0 ? doc : doc.collection(path[0]).document(path[1]);
    }

    private static HashMap<String, Object> maintenance(boolean enabled) {
        // Works in seconds, matching the Timestamp constructor. The message is valid from one
        // minute before now to one minute after, e.g. now 1000 gives 940 to 1060, so it is current
        // while the test runs.
        long now = System.currentTimeMillis() / 1000L;
        HashMap<String, Object> text = new HashMap<>();
        text.put("title", "Onderhoud");
        text.put("message", "even geduld");
        HashMap<String, Object> languages = new HashMap<>();
        // Dutch and French share one text, so either app language shows the same title.
        languages.put("nl", text);
        languages.put("fr", text);
        HashMap<String, Object> doc = new HashMap<>();
        doc.put("isAppAllowedToRun", true);
        // This is the only field that differs between the enabled document the test writes and the
        // disabled one it restores.
        doc.put("isMessageEnabled", enabled);
        doc.put("validFrom", new Timestamp(now - 60, 0));
        doc.put("validTill", new Timestamp(now + 60, 0));
        doc.put("severity", "normal");
        doc.put("order", 1L);
        doc.put("messages", languages);
        doc.put("versionsAllowedToRun", Arrays.asList("8.0.3(*)"));
        return doc;
    }

    /** The launcher downloads the consent data, then opens the loading screen. */
    @Test
    public void launcherOpensTheLoadingScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent loading = next(splash);
        assertEquals(SplashLoadingActivity.class.getName(), loading.getComponent().getClassName());
    }

    /**
     * A message valid now opens the maintenance screen once, whose intent survives the trip
     * through a Parcel; its Continue lets the loading screen go on with its start.
     */
    @Test
    public void maintenanceMessageOpensMaintenanceScreen() {
        DocumentReference doc = appDocument("maintenance", "messages", "start");
        try {
            doc.set(maintenance(true));
            SplashLoadingActivity loadingScreen = Robolectric.buildActivity(SplashLoadingActivity.class).setup().get();
            Intent intent = next(loadingScreen);
            assertEquals(MaintenanceActivity.class.getName(), intent.getComponent().getClassName());
            // Once next has taken the maintenance intent, no second start is queued, so the
            // maintenance screen opened exactly once.
            assertNull(shadowOf(loadingScreen).getNextStartedActivity());
            // Writes the intent to a Parcel and reads it back, as delivery to another activity
            // does, to check that its extras survive. The class loader is set because the extras
            // hold a MaintenanceMessage, which the reader has to find.
            Parcel parcel = Parcel.obtain();
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent delivered = Intent.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            delivered.setExtrasClassLoader(MaintenanceMessage.class.getClassLoader());
            MaintenanceActivity screen = Robolectric.buildActivity(MaintenanceActivity.class, delivered).setup().get();
            assertEquals("Onderhoud", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());

            // Continue must finish the screen. The result that screen would give back is then
            // delivered by hand as RESULT_CANCELED, and the loading screen must go on to shop
            // selection.
            screen.findViewById(R.id.btn_continue).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screen.isFinishing());
            shadowOf(loadingScreen).receiveResult(intent, android.app.Activity.RESULT_CANCELED, null);
            // Uses AppRun.next here because it also advances the looper clock.
            assertEquals(ShopSelectionActivity.class.getName(), AppRun.next(loadingScreen).getComponent().getClassName());
        } finally {
            doc.set(maintenance(false));
        }
    }

    /** A newer store version shows the update alert on an update-aware screen. */
    @Test
    public void newerStoreVersionShowsUpdateAlert() {
        // With no path, storeVersion sits on the app document itself. The alert shown must be the
        // very one the screen keeps as its version alert.
        DocumentReference doc = appDocument("updateInfo");
        HashMap<String, Object> update = new HashMap<>();
        try {
            update.put("storeVersion", "8.1.0");
            doc.set(update);
            ShopSelectionActivity shops = Robolectric.buildActivity(ShopSelectionActivity.class).setup().get();
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(alert.isShowing());
            assertSame(alert, shops.getVersionAlert());
        } finally {
            // Restored in finally so that later tests and runs do not see a pending update.
            update.put("storeVersion", "8.0.3");
            doc.set(update);
        }
    }

    /** Error path: without a network the loading screen sends the user to shop selection with that error, shown in an alert. */
    @Test
    public void noNetworkReachesShopSelectionWithError() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports the active network as a disconnected Wi-Fi and the default network as inactive,
        // so the loading screen takes its no-internet branch.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setDefaultNetworkActive(false);
        SplashLoadingActivity loadingScreen = Robolectric.buildActivity(SplashLoadingActivity.class).setup().get();
        Intent intent = next(loadingScreen);
        assertEquals(ShopSelectionActivity.class.getName(), intent.getComponent().getClassName());
        // The error travels as the name string in the extra. Building shop selection from this
        // same intent is what must raise the alert.
        assertEquals(AppErrorHelper.noInternetConnection.getErrorName(), intent.getStringExtra(ShopSelectionActivity.SHOWERROR));
        Robolectric.buildActivity(ShopSelectionActivity.class, intent).setup();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** The shop buttons and the language control lie inside the window, each with its height. */
    @Test
    public void shopSelectionShowsItsControlsInsideTheWindow() {
        ShopSelectionActivity shops = Robolectric.buildActivity(ShopSelectionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the window height after the looper has run. Each control needs a positive height
        // and a bottom edge inside the window, e.g. a 150 px control at y 1700 in a 1920 px window
        // ends at 1850 and passes.
        int windowHeight = shops.getWindow().getDecorView().getHeight();
        for (int id : new int[] {R.id.btn_garmevik, R.id.btn_bio_planet, R.id.csb_language_selection}) {
            View control = shops.findViewById(id);
            int[] at = new int[2];
            control.getLocationInWindow(at);
            assertTrue(control.getHeight() > 0 && at[1] + control.getHeight() <= windowHeight);
        }
    }

    /** The screen's text follows the language picked (French, back to Dutch, French again); French and the Garmevik shop without a session opens the login with that shop. */
    @Test
    public void pickingLanguageAndShopStartsLogin() {
        ShopSelectionActivity shops = Robolectric.buildActivity(ShopSelectionActivity.class).setup().get();
        TextView choose = shops.findViewById(R.id.tv_choose_shop);
        // cl_end switches to French and cl_start back to Dutch. The Dutch text is taken from the
        // resources through AppRun.text, while the French one is compared literally.
        shops.findViewById(R.id.cl_end).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Choisissez votre magasin", choose.getText().toString());
        shops.findViewById(R.id.cl_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppRun.text("nl", R.string.label_pick_assortment), choose.getText().toString());
        shops.findViewById(R.id.cl_end).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the third switch, LanguageUtility itself holds French, not only the screen text.
        assertEquals("fr", LanguageUtility.INSTANCE.getLanguage());
        shops.findViewById(R.id.btn_garmevik).performClick();
        Intent login = next(shops);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Shop.Garmevik.getCode(), login.getStringExtra("shopname"));
    }
}
