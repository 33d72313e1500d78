/*
 * Provides the Context passed at construction, under CustomScope, to components that install this
 * module.
 */
package be.garmevik.toolkit.model.module;

import android.content.Context;

import be.garmevik.toolkit.util.CustomScope;

import dagger.Module;
import dagger.Provides;

@Module
public class LocalStorageModule {

    private Context context;

    public LocalStorageModule(Context context) {
        this.context = context;
    }

    @CustomScope
    @Provides
    Context providesContext() {
        return this.context;
    }
}
