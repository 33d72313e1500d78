/*
 * Supplies StreetListPresenter instances for Dagger, taking the Retrofit client and the view from
 * providers. get() queries both providers and constructs a new presenter each time, keeping no
 * instance. The static create and newStreetListPresenter helpers build a factory from providers or
 * a presenter from plain values.
 */
package be.garmevik.toolkit.presenter;

import be.garmevik.toolkit.views.contracts.StreetListContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class StreetListPresenter_Factory implements Factory<StreetListPresenter> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<StreetListContract.View> mViewProvider;

  public StreetListPresenter_Factory(
      Provider<Retrofit> retrofitProvider, Provider<StreetListContract.View> mViewProvider) {
    this.retrofitProvider = retrofitProvider;
    this.mViewProvider = mViewProvider;
  }

  @Override
  public StreetListPresenter get() {
    return provideInstance(retrofitProvider, mViewProvider);
  }

  public static StreetListPresenter provideInstance(
      Provider<Retrofit> retrofitProvider, Provider<StreetListContract.View> mViewProvider) {
    // Provider values are read at this point, not when the factory is created.
    return new StreetListPresenter(retrofitProvider.get(), mViewProvider.get());
  }

  public static StreetListPresenter_Factory create(
      Provider<Retrofit> retrofitProvider, Provider<StreetListContract.View> mViewProvider) {
    return new StreetListPresenter_Factory(retrofitProvider, mViewProvider);
  }

  public static StreetListPresenter newStreetListPresenter(
      Retrofit retrofit, StreetListContract.View mView) {
    return new StreetListPresenter(retrofit, mView);
  }
}
