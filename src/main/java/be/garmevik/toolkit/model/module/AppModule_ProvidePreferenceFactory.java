/*
 * Wraps AppModule.providePreference as a Factory of SharedPreferences. Each get() asks the module
 * again, and a null result fails with a NullPointerException instead of being injected. Building
 * the factory through create does not call the module yet.
 */
package be.garmevik.toolkit.model.module;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidePreferenceFactory implements Factory<SharedPreferences> {
  private final AppModule module;

  public AppModule_ProvidePreferenceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return provideInstance(module);
  }

  public static SharedPreferences provideInstance(AppModule module) {
    return proxyProvidePreference(module);
  }

  public static AppModule_ProvidePreferenceFactory create(AppModule module) {
    return new AppModule_ProvidePreferenceFactory(module);
  }

  public static SharedPreferences proxyProvidePreference(AppModule instance) {
    return Preconditions.checkNotNull(instance.providePreference(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
