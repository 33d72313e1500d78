/*
 * Declares the application-wide Dagger component, held to Singleton scope, built from AppModule
 * and LocalStorageModule. It exposes a SharedPreferences instance to callers.
 */
package be.garmevik.toolkit.model.component;

import android.content.SharedPreferences;

import be.garmevik.toolkit.model.module.AppModule;
import be.garmevik.toolkit.model.module.LocalStorageModule;

import dagger.Component;

import javax.inject.Singleton;

@Component(modules = {AppModule.class, LocalStorageModule.class})
@Singleton
public interface AppComponent {
    SharedPreferences prefs();
}
