/*
 * Builds ProfileUpdatePresenter instances for Dagger from a Retrofit provider and a view provider.
 * get() asks both providers for a value each time and constructs a new presenter, so no instance
 * is kept here. The static helpers let callers build a factory from providers or a presenter
 * directly from plain values.
 */
package be.garmevik.toolkit.presenter;

import be.garmevik.toolkit.views.contracts.ProfileUpdateContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ProfileUpdatePresenter_Factory implements Factory<ProfileUpdatePresenter> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<ProfileUpdateContract.View> mViewProvider;

  public ProfileUpdatePresenter_Factory(
      Provider<Retrofit> retrofitProvider,
      Provider<ProfileUpdateContract.View> mViewProvider) {
    this.retrofitProvider = retrofitProvider;
    this.mViewProvider = mViewProvider;
  }

  @Override
  public ProfileUpdatePresenter get() {
    // Delegates to provideInstance, so a presenter is constructed on every call.
    return provideInstance(retrofitProvider, mViewProvider);
  }

  public static ProfileUpdatePresenter provideInstance(
      Provider<Retrofit> retrofitProvider,
      Provider<ProfileUpdateContract.View> mViewProvider) {
    return new ProfileUpdatePresenter(retrofitProvider.get(), mViewProvider.get());
  }

  public static ProfileUpdatePresenter_Factory create(
      Provider<Retrofit> retrofitProvider,
      Provider<ProfileUpdateContract.View> mViewProvider) {
    return new ProfileUpdatePresenter_Factory(retrofitProvider, mViewProvider);
  }

  public static ProfileUpdatePresenter newProfileUpdatePresenter(
      Retrofit retrofit, ProfileUpdateContract.View mView) {
    return new ProfileUpdatePresenter(retrofit, mView);
  }
}
