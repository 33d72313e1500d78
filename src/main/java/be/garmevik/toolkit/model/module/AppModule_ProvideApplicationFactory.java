/*
 * Factory that yields the module's Application: get calls provideInstance, which calls
 * proxyProvideApplication, which calls the module method. A null from the module is turned into a
 * NullPointerException carrying the non-@Nullable message, so it never enters the graph.
 */
package be.garmevik.toolkit.model.module;

import android.app.Application;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideApplicationFactory implements Factory<Application> {
  private final AppModule module;

  public AppModule_ProvideApplicationFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return provideInstance(module);
  }

  public static Application provideInstance(AppModule module) {
    return proxyProvideApplication(module);
  }

  /**
   * The component calls create once and wraps the result in DoubleCheck, so the module method runs
   * only on the first get.
   */
  public static AppModule_ProvideApplicationFactory create(AppModule module) {
    return new AppModule_ProvideApplicationFactory(module);
  }

  public static Application proxyProvideApplication(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
