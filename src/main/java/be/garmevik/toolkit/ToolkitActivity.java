/*
 * Makes every toolkit screen that extends it use the language stored for the toolkit instead of
 * the device locale.
 */
package be.garmevik.toolkit;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import be.garmevik.toolkit.util.IntegrationUtility;
import be.garmevik.toolkit.util.ToolkitLocaleHelper;

/**
 * Base of the toolkit's own screens: they show in the language stored by initSdk/putLanguage,
 * whatever the language of the device.
 */
public abstract class ToolkitActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, so the wrapped context is in place before any
        // resource lookup. The language is read through base because the activity's own context is
        // not attached yet.
        super.attachBaseContext(ToolkitLocaleHelper.setLocale(base, IntegrationUtility.getInstance().getLanguage(base)));
    }
}
