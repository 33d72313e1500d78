/*
 * Provides the Application passed to the constructor and a SharedPreferences opened from it under
 * the name "LoginComponent". Both are singletons in any component that installs this module.
 */
package be.garmevik.toolkit.model.module;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Puts the Application and the toolkit's preferences into the graph.
 */
@Module
public class AppModule {
    Application mApplication;

    public AppModule(Application application) {
        mApplication = application;
    }

    @Provides
    @Singleton
    Application provideApplication() {
        return mApplication;
    }

    @Provides
    @Singleton
    SharedPreferences providePreference() {
        // MODE_PRIVATE restricts the file to this app, and the same name always opens the same
        // preferences file, so every user of this binding shares its keys.
        return mApplication.getSharedPreferences("LoginComponent", Context.MODE_PRIVATE);
    }
}
