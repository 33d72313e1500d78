/*
 * Supplies QrScreenPresenter instances for Dagger from a Retrofit provider and a view provider.
 * get() pulls a value from each provider and constructs a new presenter on every call, keeping no
 * instance. create wraps two providers in a factory, and newQrScreenPresenter constructs a
 * presenter from plain values without providers.
 */
package be.garmevik.toolkit.presenter;

import be.garmevik.toolkit.views.contracts.QrScreenContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class QrScreenPresenter_Factory implements Factory<QrScreenPresenter> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<QrScreenContract.View> mViewProvider;

  public QrScreenPresenter_Factory(
      Provider<Retrofit> retrofitProvider, Provider<QrScreenContract.View> mViewProvider) {
    this.retrofitProvider = retrofitProvider;
    this.mViewProvider = mViewProvider;
  }

  @Override
  public QrScreenPresenter get() {
    return provideInstance(retrofitProvider, mViewProvider);
  }

  public static QrScreenPresenter provideInstance(
      Provider<Retrofit> retrofitProvider, Provider<QrScreenContract.View> mViewProvider) {
    // Both providers are queried here, Retrofit first, at the moment a presenter is built.
    return new QrScreenPresenter(retrofitProvider.get(), mViewProvider.get());
  }

  public static QrScreenPresenter_Factory create(
      Provider<Retrofit> retrofitProvider, Provider<QrScreenContract.View> mViewProvider) {
    return new QrScreenPresenter_Factory(retrofitProvider, mViewProvider);
  }

  public static QrScreenPresenter newQrScreenPresenter(
      Retrofit retrofit, QrScreenContract.View mView) {
    return new QrScreenPresenter(retrofit, mView);
  }
}
