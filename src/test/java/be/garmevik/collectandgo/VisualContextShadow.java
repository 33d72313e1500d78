/*
 * A Robolectric shadow of android.app.ContextImpl that keeps all of ShadowContextImpl's behaviour
 * and replaces only getDisplay; it applies only where a test's configuration lists it as a shadow.
 */
package be.garmevik.collectandgo;

import android.view.Display;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDisplay;

/**
 * The host's part: Robolectric's activity contexts are not tied to a display, so
 * {@code Context.getDisplay()} (API 30+) throws there, while on a device an activity gives its
 * display. This hands out the default display instead.
 */
@Implements(className = "android.app.ContextImpl")
public class VisualContextShadow extends ShadowContextImpl {
    @Implementation
    protected Display getDisplay() {
        // Every context gets this same default display, whatever activity or window it belongs to.
        return ShadowDisplay.getDefaultDisplay();
    }
}
