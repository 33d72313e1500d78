/*
 * Creates CustPrefApiHelperImp for Dagger by calling the no-argument constructor and then
 * assigning the Retrofit taken from the provider. Instances returned by get are therefore ready to
 * call.
 */
package be.garmevik.toolkit.customerpreferences.data.remote;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CustPrefApiHelperImp_Factory implements Factory<CustPrefApiHelperImp> {
  private final Provider<Retrofit> retrofitProvider;

  public CustPrefApiHelperImp_Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CustPrefApiHelperImp get() {
    return provideInstance(retrofitProvider);
  }

  /**
   * Pulls a Retrofit from the provider on every call, so any sharing of Retrofit depends on the
   * provider passed in.
   */
  public static CustPrefApiHelperImp provideInstance(Provider<Retrofit> retrofitProvider) {
    CustPrefApiHelperImp instance = new CustPrefApiHelperImp();
    CustPrefApiHelperImp_MembersInjector.injectRetrofit(instance, retrofitProvider.get());
    return instance;
  }

  public static CustPrefApiHelperImp_Factory create(Provider<Retrofit> retrofitProvider) {
    return new CustPrefApiHelperImp_Factory(retrofitProvider);
  }

  /**
   * Returns an instance whose Retrofit field is still null until it is injected separately.
   */
  public static CustPrefApiHelperImp newCustPrefApiHelperImp() {
    return new CustPrefApiHelperImp();
  }
}
