/*
 * Dagger factory that returns CustPrefModule's Context. It calls provideContext on each get and
 * caches nothing. A null result throws a NullPointerException with Dagger's message.
 */
package be.garmevik.toolkit.customerpreferences.di.modules;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CustPrefModule_ProvideContextFactory implements Factory<Context> {
  private final CustPrefModule module;

  public CustPrefModule_ProvideContextFactory(CustPrefModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideInstance(module);
  }

  public static Context provideInstance(CustPrefModule module) {
    return proxyProvideContext(module);
  }

  public static CustPrefModule_ProvideContextFactory create(CustPrefModule module) {
    return new CustPrefModule_ProvideContextFactory(module);
  }

  public static Context proxyProvideContext(CustPrefModule instance) {
    return Preconditions.checkNotNull(instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
