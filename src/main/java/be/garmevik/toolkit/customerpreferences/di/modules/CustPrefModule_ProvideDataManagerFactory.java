/*
 * Supplies DataManager by getting a CustomerPreferenceDataManager from its provider and passing it
 * to CustPrefModule.provideDataManager, which returns the same object typed as the interface. The
 * call path is get(), then provideInstance, then proxyProvideDataManager, whose precondition
 * throws a NullPointerException if the module returns null. create() and the constructor only
 * store the module and provider, and nothing is resolved until get() runs.
 */
package be.garmevik.toolkit.customerpreferences.di.modules;

import be.garmevik.toolkit.customerpreferences.data.CustomerPreferenceDataManager;
import be.garmevik.toolkit.customerpreferences.data.DataManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CustPrefModule_ProvideDataManagerFactory implements Factory<DataManager> {
  private final CustPrefModule module;

  private final Provider<CustomerPreferenceDataManager> custPrefDataManagerProvider;

  public CustPrefModule_ProvideDataManagerFactory(CustPrefModule module, Provider<CustomerPreferenceDataManager> custPrefDataManagerProvider) {
    this.module = module;
    this.custPrefDataManagerProvider = custPrefDataManagerProvider;
  }

  @Override
  public DataManager get() {
    return provideInstance(module, custPrefDataManagerProvider);
  }

  public static DataManager provideInstance(CustPrefModule module, Provider<CustomerPreferenceDataManager> custPrefDataManagerProvider) {
    // The provider is resolved here, on every call, before the module is invoked.
    return proxyProvideDataManager(module, custPrefDataManagerProvider.get());
  }

  public static CustPrefModule_ProvideDataManagerFactory create(CustPrefModule module, Provider<CustomerPreferenceDataManager> custPrefDataManagerProvider) {
    return new CustPrefModule_ProvideDataManagerFactory(module, custPrefDataManagerProvider);
  }

  public static DataManager proxyProvideDataManager(CustPrefModule instance, CustomerPreferenceDataManager custPrefDataManager) {
    return Preconditions.checkNotNull(instance.provideDataManager(custPrefDataManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
