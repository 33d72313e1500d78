/*
 * Robolectric tests that write maintenance-message documents into Firestore, start the
 * AppMaintenance listener and check the titles in the newest list handed to its callback. Each
 * test gets its own application id and so its own messages collection. message() builds one
 * document map with a validity window relative to the current time, and listen() registers the
 * callback that fills received. Most tests write their documents before calling listen(); stop()
 * switches the listener off after every test.
 */
package com.talvino.maintenancemodule;

import static org.junit.Assert.assertEquals;

import com.dalreza.framework.RefApplication;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = RefApplication.class)
public class AppMaintenanceTest {
    /**
     * JUnit creates a new instance for each test method, so this counter gives each test a
     * distinct appId such as be.test.app1, be.test.app2.
     */
    private static int apps = 0;
    // The store lives as long as the test process, so each test reads its own application's messages.
    private final String appId = "be.test.app" + (++apps);
    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    /**
     * For appId be.test.app3 the collection is maintenance/app/android/be_test_app3/messages.
     */
    private final CollectionReference messages = firestore.collection("maintenance").document("app")
            .collection("android").document(appId.replace(".", "_")).collection("messages");
    /**
     * Each callback delivery appends its whole list, so this holds one snapshot per delivery in
     * arrival order.
     */
    private final List<List<MaintenanceMessage>> received = new ArrayList<>();

    /**
     * Offsets are in seconds from now: fromOffset -60 with tillOffset 60 makes a window from one
     * minute ago to one minute ahead. Only Dutch ("nl") text is written, which lastTitles depends
     * on.
     */
    private static HashMap<String, Object> message(String title, boolean enabled, long fromOffset, long tillOffset,
                                                   String severity, long order, boolean allowedToRun, String... versions) {
        // Timestamp takes whole seconds plus nanoseconds, hence milliseconds divided by 1000.
        long now = System.currentTimeMillis() / 1000L;
        HashMap<String, Object> nl = new HashMap<>();
        nl.put("title", title);
        nl.put("message", "tekst " + title);
        HashMap<String, HashMap<String, Object>> languages = new HashMap<>();
        languages.put("nl", nl);
        HashMap<String, Object> doc = new HashMap<>();
        doc.put("isAppAllowedToRun", allowedToRun);
        doc.put("isMessageEnabled", enabled);
        doc.put("validFrom", new Timestamp(now + fromOffset, 0));
        doc.put("validTill", new Timestamp(now + tillOffset, 0));
        doc.put("severity", severity);
        doc.put("order", order);
        doc.put("messages", languages);
        // Without versions the key is left out of the document entirely rather than stored as an
        // empty list.
        if (versions.length > 0) doc.put("versionsAllowedToRun", Arrays.asList(versions));
        return doc;
    }

    private void listen() {
        AppMaintenance.INSTANCE.init(appId, Arrays.asList("NL", "fr"));
        AppMaintenance.INSTANCE.enableMaintenanceMessages(firestore, list -> {
            received.add(list);
            // The callback is a Kotlin function type that returns Unit, so the Java lambda must
            // return Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        });
    }

    private List<String> lastTitles() {
        List<String> titles = new ArrayList<>();
        // Reads only the newest delivery; with no delivery yet, get(-1) throws.
        for (MaintenanceMessage m : received.get(received.size() - 1)) titles.add(m.getMessages().get("nl").getTitle());
        return titles;
    }

    /**
     * AppMaintenance is a single shared INSTANCE, so listening is switched off after each test,
     * before the next test calls listen().
     */
    @After
    public void stop() {
        AppMaintenance.INSTANCE.disableMaintenanceMessages();
    }

    @Test
    public void keepsOnlyEnabledMessagesInsideTheirWindow() {
        // Only "now" is both enabled and inside its window: "past" ended 60 s ago, "future" starts
        // in 60 s, and "off" is disabled.
        messages.document("now").set(message("now", true, -60, 60, "normal", 1, true));
        messages.document("off").set(message("off", false, -60, 60, "normal", 1, true));
        messages.document("past").set(message("past", true, -120, -60, "normal", 1, true));
        messages.document("future").set(message("future", true, 60, 120, "normal", 1, true));
        listen();
        assertEquals(Arrays.asList("now"), lastTitles());
    }

    @Test
    public void blockingFirstThenWarningsThenHigherOrder() {
        messages.document("a").set(message("low", true, -60, 60, "normal", 1, true));
        messages.document("b").set(message("high", true, -60, 60, "normal", 5, true));
        messages.document("c").set(message("warn", true, -60, 60, "warning", 1, true));
        // "block" has an unrecognised severity but isAppAllowedToRun false. The expected order
        // puts it first, then the warning, then normal messages with order 5 before order 1.
        messages.document("d").set(message("block", true, -60, 60, "unknown", 1, false));
        listen();
        assertEquals(Arrays.asList("block", "warn", "high", "low"), lastTitles());
    }

    @Test
    public void versionSpecificMessagesReachOnlyMatchingVersions() {
        // Set before the documents and listen(). Only "mine", with "1.2.>=3(*)", is expected to
        // reach version 1.2.3 build 45. "2.0.0(1)" and the non-numeric "1.2.>=beta(*)" are
        // expected to be dropped.
        AppMaintenance.INSTANCE.enableVersionSpecific("1.2.3", "45");
        messages.document("mine").set(message("mine", true, -60, 60, "normal", 1, true, "1.2.>=3(*)"));
        messages.document("other").set(message("other", true, -60, 60, "normal", 1, true, "2.0.0(1)"));
        messages.document("odd").set(message("odd", true, -60, 60, "normal", 1, true, "1.2.>=beta(*)"));
        listen();
        assertEquals(Arrays.asList("mine"), lastTitles());
    }

    @Test
    public void newDocumentsReachTheListener() {
        // Listening starts on an empty collection, so the first delivery is expected to be an
        // empty list. The later write must then arrive as a further delivery.
        listen();
        assertEquals(0, received.get(0).size());
        messages.document("late").set(message("late", true, -60, 60, "normal", 1, true));
        assertEquals(Arrays.asList("late"), lastTitles());
    }
}
