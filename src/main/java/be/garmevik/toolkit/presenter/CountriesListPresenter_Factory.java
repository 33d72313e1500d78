/*
 * Dagger factory that builds a new CountriesListPresenter on every get() call. It takes the
 * Retrofit instance and the view from their providers at the moment of each call.
 */
package be.garmevik.toolkit.presenter;

import be.garmevik.toolkit.views.contracts.CountryListContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CountriesListPresenter_Factory implements Factory<CountriesListPresenter> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<CountryListContract.View> mViewProvider;

  public CountriesListPresenter_Factory(
      Provider<Retrofit> retrofitProvider,
      Provider<CountryListContract.View> mViewProvider) {
    this.retrofitProvider = retrofitProvider;
    this.mViewProvider = mViewProvider;
  }

  @Override
  public CountriesListPresenter get() {
    return provideInstance(retrofitProvider, mViewProvider);
  }

  /**
   * A static builder the generated component can call directly. It reads both providers on every
   * call, so this factory never reuses a presenter.
   */
  public static CountriesListPresenter provideInstance(
      Provider<Retrofit> retrofitProvider,
      Provider<CountryListContract.View> mViewProvider) {
    return new CountriesListPresenter(
        retrofitProvider.get(),
        mViewProvider.get());
  }

  /**
   * Holds the providers without resolving them; resolution happens on each get().
   */
  public static CountriesListPresenter_Factory create(
      Provider<Retrofit> retrofitProvider,
      Provider<CountryListContract.View> mViewProvider) {
    return new CountriesListPresenter_Factory(retrofitProvider, mViewProvider);
  }

  /**
   * Builds a presenter from objects that already exist, bypassing the providers.
   */
  public static CountriesListPresenter newCountriesListPresenter(Retrofit retrofit, CountryListContract.View view) {
    return new CountriesListPresenter(retrofit, view);
  }
}
