/*
 * Factory that builds CardStopPresenter from a Retrofit provider and a view provider. get and
 * provideInstance pull from the providers, create wraps them, and newCardStopPresenter takes ready
 * instances.
 */
package be.garmevik.toolkit.cardstop.network;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CardStopPresenter_Factory implements Factory<CardStopPresenter> {
    private final Provider<Retrofit> retrofitProvider;

    private final Provider<CardStopContract.View> mDetailsViewProvider;

    public CardStopPresenter_Factory(
            Provider<Retrofit> retrofitProvider,
            Provider<CardStopContract.View> mDetailsViewProvider) {
        this.retrofitProvider = retrofitProvider;
        this.mDetailsViewProvider = mDetailsViewProvider;
    }

    @Override
    public CardStopPresenter get() {
        return provideInstance(retrofitProvider, mDetailsViewProvider);
    }

    public static CardStopPresenter provideInstance(
            Provider<Retrofit> retrofitProvider, Provider<CardStopContract.View> mDetailsViewProvider) {
        // Every call builds a new presenter. Any sharing of the Retrofit or view instance depends
        // on how those providers are scoped.
        return new CardStopPresenter(retrofitProvider.get(), mDetailsViewProvider.get());
    }

    public static CardStopPresenter_Factory create(
            Provider<Retrofit> retrofitProvider,
            Provider<CardStopContract.View> mDetailsViewProvider) {
        return new CardStopPresenter_Factory(retrofitProvider, mDetailsViewProvider);
    }

    /**
     * Bypasses the providers and builds the presenter straight from the given arguments.
     */
    public static CardStopPresenter newCardStopPresenter(
            Retrofit retrofit, CardStopContract.View mDetailsView) {
        return new CardStopPresenter(retrofit, mDetailsView);
    }
}
