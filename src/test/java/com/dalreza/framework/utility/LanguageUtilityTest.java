/*
 * Robolectric tests of LanguageUtility on a German device, with Dutch and French as the supported
 * languages in that order. Each test may seed current_language in the "language" preferences and
 * then calls initialize() before touching the singleton. Effects are checked three ways: the
 * stored preference, the locale of the application's resources, and two counters. The counters are
 * the LanguageChangedEvents collected from the Bus and the calls to the callback handed to
 * initialize.
 */
package com.dalreza.framework.utility;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import org.robolectric.RuntimeEnvironment;
import com.dalreza.framework.RefApplication;
import com.talvino.framework.busmodule.Bus;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The "de" qualifier makes the system language one that is not supported, which the fall-back test
 * relies on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RefApplication.class, qualifiers = "de")
public class LanguageUtilityTest {
    private SharedPreferences prefs;
    private final List<Object> events = new ArrayList<>();
    private Disposable subscription;
    /**
     * Both counters should rise only on a real change: no event and no callback are expected when
     * initialize stores its fall-back or when the current language is chosen again.
     */
    private int callbacks = 0;

    @Before
    public void setUp() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("language", Context.MODE_PRIVATE);
        // The subscription is made before initialize() runs, so an event sent during
        // initialization would be counted too; the first test expects none.
        subscription = Bus.INSTANCE.listen(LanguageChangedEvent.class).subscribe(events::add);
    }

    @After
    public void tearDown() {
        // Bus.INSTANCE outlives the test, so without disposing, an earlier test's subscriber would
        // keep adding to its own list on later changes.
        subscription.dispose();
    }

    private void initialize() {
        // The list order matters: nl, the first entry, is the fall-back, and toggling from fr, the
        // last entry, wraps back to nl.
        LanguageUtility.INSTANCE.initialize(prefs, Arrays.asList("nl", "fr"), () -> {
            callbacks++;
            return kotlin.Unit.INSTANCE;
        });
    }

    @Test
    public void unsupportedSystemLanguageFallsBackToTheFirstSupported() {
        initialize();
        assertEquals("nl", prefs.getString("current_language", null));
        assertEquals("nl", RefApplication.getInstance().getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(0, events.size());
    }

    @Test
    public void choosingALanguageStoresItAndTellsTheApp() {
        initialize();
        LanguageUtility.INSTANCE.setAppLanguage("fr");
        assertEquals("fr", LanguageUtility.INSTANCE.getLanguage());
        assertEquals("fr", RefApplication.getInstance().getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(1, events.size());
        assertEquals(1, callbacks);
    }

    @Test
    public void anUnsupportedChoiceKeepsTheStoredLanguage() {
        prefs.edit().putString("current_language", "fr").apply();
        initialize();
        LanguageUtility.INSTANCE.setAppLanguage("en");
        assertEquals("fr", LanguageUtility.INSTANCE.getLanguage());
    }

    @Test
    public void choosingTheCurrentLanguageChangesNothing() {
        initialize();
        LanguageUtility.INSTANCE.setAppLanguage("nl");
        assertEquals(0, events.size());
        assertEquals(0, callbacks);
    }

    @Test
    public void toggleWrapsAroundTheSupportedLanguages() {
        prefs.edit().putString("current_language", "fr").apply();
        initialize();
        LanguageUtility.INSTANCE.toggleLanguage();
        assertEquals("nl", LanguageUtility.INSTANCE.getLanguage());
    }
}
