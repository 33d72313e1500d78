/*
 * Dagger factory that builds a new AgreementsListPresenter on every get() call. It pulls the
 * Retrofit instance and the view from their providers at that moment rather than caching them.
 */
package be.garmevik.toolkit.presenter;

import be.garmevik.toolkit.views.contracts.AgreementsListContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AgreementsListPresenter_Factory implements Factory<AgreementsListPresenter> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<AgreementsListContract.View> mViewProvider;

  public AgreementsListPresenter_Factory(
      Provider<Retrofit> retrofitProvider,
      Provider<AgreementsListContract.View> mViewProvider) {
    this.retrofitProvider = retrofitProvider;
    this.mViewProvider = mViewProvider;
  }

  @Override
  public AgreementsListPresenter get() {
    return provideInstance(retrofitProvider, mViewProvider);
  }

  /**
   * A static path the generated component can call directly. It asks each provider for a value on
   * every call, so no presenter is reused here.
   */
  public static AgreementsListPresenter provideInstance(
      Provider<Retrofit> retrofitProvider,
      Provider<AgreementsListContract.View> mViewProvider) {
    return new AgreementsListPresenter(
        retrofitProvider.get(),
        mViewProvider.get());
  }

  /**
   * Wraps the two providers in a factory without resolving them yet.
   */
  public static AgreementsListPresenter_Factory create(
      Provider<Retrofit> retrofitProvider,
      Provider<AgreementsListContract.View> mViewProvider) {
    return new AgreementsListPresenter_Factory(retrofitProvider, mViewProvider);
  }

  /**
   * Builds a presenter from values that already exist, bypassing the providers.
   */
  public static AgreementsListPresenter newAgreementsListPresenter(Retrofit retrofit, AgreementsListContract.View view) {
    return new AgreementsListPresenter(retrofit, view);
  }
}
