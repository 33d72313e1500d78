/*
 * Yields ProfileScreenPresenter instances for dependency injection from a Retrofit provider and a
 * profile screen view provider. get hands off to provideInstance, which obtains a value from each
 * provider every time, so each get creates its own presenter. create bundles two providers into a
 * factory, and newProfileScreenPresenter makes a presenter directly from dependencies passed in.
 */
package be.garmevik.toolkit.presenter;

import be.garmevik.toolkit.views.contracts.ProfileScreenContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ProfileScreenPresenter_Factory implements Factory<ProfileScreenPresenter> {
    private final Provider<Retrofit> retrofitProvider;

    private final Provider<ProfileScreenContract.View> mViewProvider;

    public ProfileScreenPresenter_Factory(
            Provider<Retrofit> retrofitProvider, Provider<ProfileScreenContract.View> mViewProvider) {
        this.retrofitProvider = retrofitProvider;
        this.mViewProvider = mViewProvider;
    }

    @Override
    public ProfileScreenPresenter get() {
        return provideInstance(retrofitProvider, mViewProvider);
    }

    public static ProfileScreenPresenter provideInstance(
            Provider<Retrofit> retrofitProvider, Provider<ProfileScreenContract.View> mViewProvider) {
        // The providers are queried at this point on every call, so the presenter always gets what
        // they currently return.
        return new ProfileScreenPresenter(retrofitProvider.get(), mViewProvider.get());
    }

    public static ProfileScreenPresenter_Factory create(
            Provider<Retrofit> retrofitProvider, Provider<ProfileScreenContract.View> mViewProvider) {
        return new ProfileScreenPresenter_Factory(retrofitProvider, mViewProvider);
    }

    public static ProfileScreenPresenter newProfileScreenPresenter(
            Retrofit retrofit, ProfileScreenContract.View view) {
        return new ProfileScreenPresenter(retrofit, view);
    }
}
