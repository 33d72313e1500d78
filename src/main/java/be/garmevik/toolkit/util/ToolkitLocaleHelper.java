/*
 * Changes both the process default locale and the given context's resource configuration to the
 * language code, then returns the same context.
 */
package be.garmevik.toolkit.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Switches the resources of a context to the toolkit language ("nl" or "fr").
 */
public class ToolkitLocaleHelper {

    public static Context setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        // setDefault affects the whole process, not only this context.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // The configuration is copied before setLocale so the current one is not changed in place;
        // updateConfiguration then makes later lookups through these Resources use the new
        // language.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }
}
