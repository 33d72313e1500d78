/*
 * Robolectric tests of the AppUpdate singleton for an installed version 1.2.3, build 45.
 * checkAppUpdate compares a store version string with that version and answers with one of the
 * AppUpdateResult objects. The forcing flag and the Firestore document under
 * updateInfo/app/android/<app id with underscores> change that answer. AppUpdate.INSTANCE keeps
 * its settings between tests, so setUp re-initialises and un-forces it. tearDown removes the
 * Firestore listener and the stored check version.
 */
package com.talvino.upgrademodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.dalreza.framework.RefApplication;
import com.google.firebase.firestore.FirebaseFirestore;
import java.util.HashMap;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = RefApplication.class)
public class AppUpdateTest {
    private final AppUpdate update = AppUpdate.INSTANCE;

    @Before
    public void setUp() {
        update.init("be.test.update", "1.2.3", "45");
        update.setShouldForce(false);
    }

    @After
    public void tearDown() {
        update.disableAppUpdate(FirebaseFirestore.getInstance());
        // Without this, the check version left by updateDocumentHandsOnTheStoreVersion would still
        // be set in the next test.
        update.setCheckVersion(null);
    }

    @Test
    public void storeVersionDecidesTheKindOfUpdate() {
        // Starting from 1.2.3: 2.0.0 raises the first number, 1.3.0 the second, and 1.2.4 only the
        // third.
        assertSame(AppUpdateResult.MAJOR_UPDATE.INSTANCE, update.checkAppUpdate("2.0.0"));
        assertSame(AppUpdateResult.MINOR_UPDATE.INSTANCE, update.checkAppUpdate("1.3.0"));
        assertSame(AppUpdateResult.PATCH_UPDATE.INSTANCE, update.checkAppUpdate("1.2.4"));
        // The version is read off the shared PATCH_UPDATE object, so it reflects the store version
        // of the check just made.
        assertEquals("1.2.4", AppUpdateResult.PATCH_UPDATE.INSTANCE.getVersion());
    }

    @Test
    public void sameOrOlderStoreVersionIsNoUpdate() {
        // Equal and older versions both give NO_UPDATE: 1.1.9 counts as older even though its last
        // number is higher than 3.
        assertSame(AppUpdateResult.NO_UPDATE.INSTANCE, update.checkAppUpdate("1.2.3"));
        assertSame(AppUpdateResult.NO_UPDATE.INSTANCE, update.checkAppUpdate("1.1.9"));
        assertSame(AppUpdateResult.NO_UPDATE.INSTANCE, update.checkAppUpdate("0.9.9"));
    }

    @Test
    public void forcedUpdateMakesEveryNewerVersionMajor() {
        update.setShouldForce(true);
        // With forcing on, even a patch step such as 1.2.4 is reported as MAJOR_UPDATE.
        assertSame(AppUpdateResult.MAJOR_UPDATE.INSTANCE, update.checkAppUpdate("1.2.4"));
        assertSame(AppUpdateResult.MAJOR_UPDATE.INSTANCE, update.checkAppUpdate("1.3.0"));
    }

    @Test
    public void malformedStoreVersionIsNoUpdate() {
        // Only three-part versions are compared; two or four parts give NO_UPDATE rather than an
        // exception.
        assertSame(AppUpdateResult.NO_UPDATE.INSTANCE, update.checkAppUpdate("1.3"));
        assertSame(AppUpdateResult.NO_UPDATE.INSTANCE, update.checkAppUpdate("1.2.3.4"));
    }

    @Test
    public void updateDocumentHandsOnTheStoreVersion() {
        HashMap<String, Object> doc = new HashMap<>();
        doc.put("storeVersion", "1.4.0");
        doc.put("updateUrl", "https://example.org/app");
        doc.put("shouldForce", true);
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        // The document id is the app id with dots replaced: be.test.update becomes be_test_update.
        firestore.collection("updateInfo").document("app").collection("android").document("be_test_update").set(doc);
        update.enableAppUpdate(firestore, resources -> {
            // Any valid string ids serve here, because the assertions below read only the version
            // data, not the dialog text.
            resources.setAppName(android.R.string.untitled);
            resources.setTitle(android.R.string.dialog_alert_title);
            resources.setMessage(android.R.string.untitled);
            resources.setSkip(android.R.string.no);
            resources.setCancel(android.R.string.cancel);
            resources.setAccept(android.R.string.ok);
            return kotlin.Unit.INSTANCE;
        });
        // These values are read right after enableAppUpdate. Because the document's shouldForce is
        // true, 1.4.0 comes back as MAJOR_UPDATE even though only the second number rises.
        assertEquals("1.4.0", update.getCheckVersion());
        assertEquals("https://example.org/app", update.getCheckVersionUpdateUrl());
        assertSame(AppUpdateResult.MAJOR_UPDATE.INSTANCE, update.checkAppUpdate("1.4.0"));
    }
}
