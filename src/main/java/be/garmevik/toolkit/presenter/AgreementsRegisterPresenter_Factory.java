/*
 * Dagger factory that builds a new AgreementsRegisterPresenter on every get() call. It resolves
 * the Retrofit instance and the view from their providers at the moment of each call.
 */
package be.garmevik.toolkit.presenter;

import be.garmevik.toolkit.views.contracts.AgreementsRegisterContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AgreementsRegisterPresenter_Factory implements Factory<AgreementsRegisterPresenter> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<AgreementsRegisterContract.View> mViewProvider;

  public AgreementsRegisterPresenter_Factory(
      Provider<Retrofit> retrofitProvider,
      Provider<AgreementsRegisterContract.View> mViewProvider) {
    this.retrofitProvider = retrofitProvider;
    this.mViewProvider = mViewProvider;
  }

  @Override
  public AgreementsRegisterPresenter get() {
    return provideInstance(retrofitProvider, mViewProvider);
  }

  /**
   * A static builder the generated component can call directly. It reads both providers anew on
   * each call, so presenters are never shared through this path.
   */
  public static AgreementsRegisterPresenter provideInstance(
      Provider<Retrofit> retrofitProvider,
      Provider<AgreementsRegisterContract.View> mViewProvider) {
    return new AgreementsRegisterPresenter(
        retrofitProvider.get(),
        mViewProvider.get());
  }

  /**
   * Stores the providers without calling them; they are resolved only later, by get().
   */
  public static AgreementsRegisterPresenter_Factory create(
      Provider<Retrofit> retrofitProvider,
      Provider<AgreementsRegisterContract.View> mViewProvider) {
    return new AgreementsRegisterPresenter_Factory(retrofitProvider, mViewProvider);
  }

  /**
   * Builds a presenter from objects that already exist, without going through any provider.
   */
  public static AgreementsRegisterPresenter newAgreementsRegisterPresenter(Retrofit retrofit, AgreementsRegisterContract.View view) {
    return new AgreementsRegisterPresenter(retrofit, view);
  }
}
