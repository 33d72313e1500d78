/*
 * Builds DownloadPresenter instances for dependency injection from two providers, one for the
 * Retrofit client and one for the view. get delegates to provideInstance, which reads both
 * providers on every call, so each get yields a new presenter. create wraps the providers in a
 * factory, and newDownloadPresenter builds a presenter directly when both dependencies are already
 * in hand.
 */
package be.garmevik.toolkit.presenter;

import be.garmevik.toolkit.views.contracts.DownloadContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DownloadPresenter_Factory implements Factory<DownloadPresenter> {
    private final Provider<Retrofit> retrofitProvider;

    private final Provider<DownloadContract.View> mViewProvider;

    public DownloadPresenter_Factory(
            Provider<Retrofit> retrofitProvider, Provider<DownloadContract.View> mViewProvider) {
        this.retrofitProvider = retrofitProvider;
        this.mViewProvider = mViewProvider;
    }

    @Override
    public DownloadPresenter get() {
        return provideInstance(retrofitProvider, mViewProvider);
    }

    public static DownloadPresenter provideInstance(
            Provider<Retrofit> retrofitProvider, Provider<DownloadContract.View> mViewProvider) {
        // The providers are read here rather than in the factory constructor, so their values are
        // resolved lazily at each get.
        return new DownloadPresenter(retrofitProvider.get(), mViewProvider.get());
    }

    public static DownloadPresenter_Factory create(
            Provider<Retrofit> retrofitProvider, Provider<DownloadContract.View> mViewProvider) {
        return new DownloadPresenter_Factory(retrofitProvider, mViewProvider);
    }

    public static DownloadPresenter newDownloadPresenter(Retrofit retrofit, DownloadContract.View view) {
        return new DownloadPresenter(retrofit, view);
    }
}
