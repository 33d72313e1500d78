/*
 * Fills the Retrofit field of an existing CustPrefApiHelperImp. It does this either from a held
 * provider through injectMembers or from a given value through the static injectRetrofit, which
 * the factory uses.
 */
package be.garmevik.toolkit.customerpreferences.data.remote;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CustPrefApiHelperImp_MembersInjector
    implements MembersInjector<CustPrefApiHelperImp> {
  private final Provider<Retrofit> retrofitProvider;

  public CustPrefApiHelperImp_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<CustPrefApiHelperImp> create(Provider<Retrofit> retrofitProvider) {
    return new CustPrefApiHelperImp_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(CustPrefApiHelperImp instance) {
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static void injectRetrofit(CustPrefApiHelperImp instance, Retrofit retrofit) {
    // Writes the package-private field directly, which works only because this class sits in the
    // same package as CustPrefApiHelperImp.
    instance.retrofit = retrofit;
  }
}
