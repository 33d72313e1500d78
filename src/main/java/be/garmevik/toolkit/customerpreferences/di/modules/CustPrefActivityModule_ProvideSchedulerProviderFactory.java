/*
 * Dagger factory for the module's SchedulerProvider. It calls provideSchedulerProvider on each
 * get, so every request gets a new provider object. A null result throws a NullPointerException
 * carrying Dagger's message instead of being injected.
 */
package be.garmevik.toolkit.customerpreferences.di.modules;

import be.garmevik.toolkit.customerpreferences.utils.rx.SchedulerProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CustPrefActivityModule_ProvideSchedulerProviderFactory implements Factory<SchedulerProvider> {
  private final CustPrefActivityModule module;

  public CustPrefActivityModule_ProvideSchedulerProviderFactory(CustPrefActivityModule module) {
    this.module = module;
  }

  @Override
  public SchedulerProvider get() {
    return provideInstance(module);
  }

  public static SchedulerProvider provideInstance(CustPrefActivityModule module) {
    return proxyProvideSchedulerProvider(module);
  }

  public static CustPrefActivityModule_ProvideSchedulerProviderFactory create(CustPrefActivityModule module) {
    return new CustPrefActivityModule_ProvideSchedulerProviderFactory(module);
  }

  public static SchedulerProvider proxyProvideSchedulerProvider(CustPrefActivityModule instance) {
    return Preconditions.checkNotNull(instance.provideSchedulerProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
