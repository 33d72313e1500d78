/*
 * Supplies CustPrefApiHelper by getting a CustPrefApiHelperImp from its provider and passing it
 * through CustPrefModule.provideApiHelper, which returns it unchanged as the interface type. get()
 * delegates to provideInstance. proxyProvideApiHelper wraps the module call in a null check that
 * throws a NullPointerException with the message. The factory stores no result, so each get() asks
 * the provider again.
 */
package be.garmevik.toolkit.customerpreferences.di.modules;

import be.garmevik.toolkit.customerpreferences.data.remote.CustPrefApiHelper;
import be.garmevik.toolkit.customerpreferences.data.remote.CustPrefApiHelperImp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CustPrefModule_ProvideApiHelperFactory implements Factory<CustPrefApiHelper> {
  private final CustPrefModule module;

  /**
   * The source of the concrete helper; its get() is called once per factory get().
   */
  private final Provider<CustPrefApiHelperImp> cpApiHelperProvider;

  public CustPrefModule_ProvideApiHelperFactory(CustPrefModule module, Provider<CustPrefApiHelperImp> cpApiHelperProvider) {
    this.module = module;
    this.cpApiHelperProvider = cpApiHelperProvider;
  }

  @Override
  public CustPrefApiHelper get() {
    return provideInstance(module, cpApiHelperProvider);
  }

  public static CustPrefApiHelper provideInstance(CustPrefModule module, Provider<CustPrefApiHelperImp> cpApiHelperProvider) {
    return proxyProvideApiHelper(module, cpApiHelperProvider.get());
  }

  public static CustPrefModule_ProvideApiHelperFactory create(CustPrefModule module, Provider<CustPrefApiHelperImp> cpApiHelperProvider) {
    return new CustPrefModule_ProvideApiHelperFactory(module, cpApiHelperProvider);
  }

  public static CustPrefApiHelper proxyProvideApiHelper(CustPrefModule instance, CustPrefApiHelperImp cpApiHelper) {
    return Preconditions.checkNotNull(instance.provideApiHelper(cpApiHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
