/*
 * Dagger factory that returns CustPrefModule's Application. It calls provideApplication on each
 * get and caches nothing. A null result throws a NullPointerException with Dagger's message.
 */
package be.garmevik.toolkit.customerpreferences.di.modules;

import android.app.Application;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CustPrefModule_ProvideApplicationFactory implements Factory<Application> {
  private final CustPrefModule module;

  public CustPrefModule_ProvideApplicationFactory(CustPrefModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return provideInstance(module);
  }

  public static Application provideInstance(CustPrefModule module) {
    return proxyProvideApplication(module);
  }

  public static CustPrefModule_ProvideApplicationFactory create(CustPrefModule module) {
    return new CustPrefModule_ProvideApplicationFactory(module);
  }

  public static Application proxyProvideApplication(CustPrefModule instance) {
    return Preconditions.checkNotNull(instance.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
