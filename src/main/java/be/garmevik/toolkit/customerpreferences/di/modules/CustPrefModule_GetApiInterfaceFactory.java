/*
 * Produces the CustomerPreferenceService. It takes a Retrofit from its provider and passes it to
 * CustPrefModule.getApiInterface, which builds the service from the interface. get() forwards to
 * provideInstance, which fetches the Retrofit on each call. proxyGetApiInterface rejects a null
 * result with a NullPointerException carrying the given message. The factory itself keeps no
 * instance, so each get() calls the module again.
 */
package be.garmevik.toolkit.customerpreferences.di.modules;

import be.garmevik.toolkit.customerpreferences.data.remote.CustomerPreferenceService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CustPrefModule_GetApiInterfaceFactory implements Factory<CustomerPreferenceService> {
  private final CustPrefModule module;

  private final Provider<Retrofit> retroFitProvider;

  public CustPrefModule_GetApiInterfaceFactory(CustPrefModule module, Provider<Retrofit> retroFitProvider) {
    this.module = module;
    this.retroFitProvider = retroFitProvider;
  }

  @Override
  public CustomerPreferenceService get() {
    return provideInstance(module, retroFitProvider);
  }

  public static CustomerPreferenceService provideInstance(CustPrefModule module, Provider<Retrofit> retroFitProvider) {
    return proxyGetApiInterface(module, retroFitProvider.get());
  }

  public static CustPrefModule_GetApiInterfaceFactory create(CustPrefModule module, Provider<Retrofit> retroFitProvider) {
    return new CustPrefModule_GetApiInterfaceFactory(module, retroFitProvider);
  }

  public static CustomerPreferenceService proxyGetApiInterface(CustPrefModule instance, Retrofit retroFit) {
    return Preconditions.checkNotNull(instance.getApiInterface(retroFit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
