/*
 * Creates LoginScreenPresenter instances for dependency injection from a Retrofit provider and a
 * login view provider. get calls provideInstance, which pulls a value from each provider every
 * time, so every get returns a distinct presenter. create wraps the two providers in a new
 * factory, and newLoginScreenPresenter takes ready-made dependencies and skips the providers.
 */
package be.garmevik.toolkit.presenter;

import be.garmevik.toolkit.views.contracts.LoginScreenContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class LoginScreenPresenter_Factory implements Factory<LoginScreenPresenter> {
    private final Provider<Retrofit> retrofitProvider;

    private final Provider<LoginScreenContract.View> mViewProvider;

    public LoginScreenPresenter_Factory(
            Provider<Retrofit> retrofitProvider, Provider<LoginScreenContract.View> mViewProvider) {
        this.retrofitProvider = retrofitProvider;
        this.mViewProvider = mViewProvider;
    }

    @Override
    public LoginScreenPresenter get() {
        return provideInstance(retrofitProvider, mViewProvider);
    }

    public static LoginScreenPresenter provideInstance(
            Provider<Retrofit> retrofitProvider, Provider<LoginScreenContract.View> mViewProvider) {
        // The providers are resolved only at this point, so what they return can differ from one
        // get to the next.
        return new LoginScreenPresenter(retrofitProvider.get(), mViewProvider.get());
    }

    public static LoginScreenPresenter_Factory create(
            Provider<Retrofit> retrofitProvider, Provider<LoginScreenContract.View> mViewProvider) {
        return new LoginScreenPresenter_Factory(retrofitProvider, mViewProvider);
    }

    public static LoginScreenPresenter newLoginScreenPresenter(
            Retrofit retrofit, LoginScreenContract.View view) {
        return new LoginScreenPresenter(retrofit, view);
    }
}
