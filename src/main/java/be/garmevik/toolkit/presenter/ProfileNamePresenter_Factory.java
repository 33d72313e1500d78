/*
 * Produces ProfileNamePresenter instances for dependency injection from a Retrofit provider and a
 * profile name view provider. get forwards to provideInstance, which draws a fresh value from each
 * provider on every call, so each get gives a new presenter. create combines two providers into a
 * factory, and newProfileNamePresenter constructs a presenter straight from supplied dependencies.
 */
package be.garmevik.toolkit.presenter;

import be.garmevik.toolkit.views.contracts.ProfileNameUpdateContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ProfileNamePresenter_Factory implements Factory<ProfileNamePresenter> {
    private final Provider<Retrofit> retrofitProvider;

    private final Provider<ProfileNameUpdateContract.View> mViewProvider;

    public ProfileNamePresenter_Factory(
            Provider<Retrofit> retrofitProvider, Provider<ProfileNameUpdateContract.View> mViewProvider) {
        this.retrofitProvider = retrofitProvider;
        this.mViewProvider = mViewProvider;
    }

    @Override
    public ProfileNamePresenter get() {
        return provideInstance(retrofitProvider, mViewProvider);
    }

    public static ProfileNamePresenter provideInstance(
            Provider<Retrofit> retrofitProvider, Provider<ProfileNameUpdateContract.View> mViewProvider) {
        // Both providers are read only here, so nothing is resolved until a presenter is actually
        // requested.
        return new ProfileNamePresenter(retrofitProvider.get(), mViewProvider.get());
    }

    public static ProfileNamePresenter_Factory create(
            Provider<Retrofit> retrofitProvider, Provider<ProfileNameUpdateContract.View> mViewProvider) {
        return new ProfileNamePresenter_Factory(retrofitProvider, mViewProvider);
    }

    public static ProfileNamePresenter newProfileNamePresenter(
            Retrofit retrofit, ProfileNameUpdateContract.View view) {
        return new ProfileNamePresenter(retrofit, view);
    }
}
