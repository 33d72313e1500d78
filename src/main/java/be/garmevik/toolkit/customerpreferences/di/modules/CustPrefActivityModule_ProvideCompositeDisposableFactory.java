/*
 * Dagger factory for the module's CompositeDisposable. It calls provideCompositeDisposable on
 * every get, so nothing is cached here. A null result from the module throws a
 * NullPointerException with Dagger's message instead of being injected.
 */
package be.garmevik.toolkit.customerpreferences.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.disposables.CompositeDisposable;

public final class CustPrefActivityModule_ProvideCompositeDisposableFactory implements Factory<CompositeDisposable> {
  private final CustPrefActivityModule module;

  public CustPrefActivityModule_ProvideCompositeDisposableFactory(CustPrefActivityModule module) {
    this.module = module;
  }

  @Override
  public CompositeDisposable get() {
    return provideInstance(module);
  }

  public static CompositeDisposable provideInstance(CustPrefActivityModule module) {
    return proxyProvideCompositeDisposable(module);
  }

  public static CustPrefActivityModule_ProvideCompositeDisposableFactory create(CustPrefActivityModule module) {
    return new CustPrefActivityModule_ProvideCompositeDisposableFactory(module);
  }

  public static CompositeDisposable proxyProvideCompositeDisposable(CustPrefActivityModule instance) {
    return Preconditions.checkNotNull(instance.provideCompositeDisposable(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
