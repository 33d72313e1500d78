/*
 * Supplies PostalCodePresenter instances for dependency injection from a Retrofit provider and a
 * postal code view provider. get routes through provideInstance, which asks both providers for
 * values each time, so every get constructs a separate presenter. create pairs two providers into
 * a factory, and newPostalCodePresenter builds a presenter from dependencies the caller already
 * holds.
 */
package be.garmevik.toolkit.presenter;

import be.garmevik.toolkit.views.contracts.PostalCodeContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class PostalCodePresenter_Factory implements Factory<PostalCodePresenter> {
    private final Provider<Retrofit> retrofitProvider;

    private final Provider<PostalCodeContract.View> mViewProvider;

    public PostalCodePresenter_Factory(
            Provider<Retrofit> retrofitProvider, Provider<PostalCodeContract.View> mViewProvider) {
        this.retrofitProvider = retrofitProvider;
        this.mViewProvider = mViewProvider;
    }

    @Override
    public PostalCodePresenter get() {
        return provideInstance(retrofitProvider, mViewProvider);
    }

    public static PostalCodePresenter provideInstance(
            Provider<Retrofit> retrofitProvider, Provider<PostalCodeContract.View> mViewProvider) {
        // The providers are consulted here on each call rather than once at construction, so the
        // values are fetched lazily.
        return new PostalCodePresenter(retrofitProvider.get(), mViewProvider.get());
    }

    public static PostalCodePresenter_Factory create(
            Provider<Retrofit> retrofitProvider, Provider<PostalCodeContract.View> mViewProvider) {
        return new PostalCodePresenter_Factory(retrofitProvider, mViewProvider);
    }

    public static PostalCodePresenter newPostalCodePresenter(
            Retrofit retrofit, PostalCodeContract.View view) {
        return new PostalCodePresenter(retrofit, view);
    }
}
