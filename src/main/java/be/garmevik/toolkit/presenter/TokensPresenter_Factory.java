/*
 * Supplies TokensPresenter instances for Dagger from three providers: the Retrofit client, the
 * view and an Android Context. get() queries all three and builds a new presenter each time,
 * keeping no instance. create wraps the providers in a factory, and newTokensPresenter builds a
 * presenter from plain values.
 */
package be.garmevik.toolkit.presenter;

import android.content.Context;

import be.garmevik.toolkit.views.contracts.TokensContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class TokensPresenter_Factory implements Factory<TokensPresenter> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<TokensContract.View> mViewProvider;

  private final Provider<Context> contextProvider;

  public TokensPresenter_Factory(
      Provider<Retrofit> retrofitProvider,
      Provider<TokensContract.View> mViewProvider,
      Provider<Context> contextProvider) {
    this.retrofitProvider = retrofitProvider;
    this.mViewProvider = mViewProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public TokensPresenter get() {
    return provideInstance(retrofitProvider, mViewProvider, contextProvider);
  }

  public static TokensPresenter provideInstance(
      Provider<Retrofit> retrofitProvider,
      Provider<TokensContract.View> mViewProvider,
      Provider<Context> contextProvider) {
    // Values are read in the order the constructor expects: Retrofit, then the view, then the
    // Context.
    return new TokensPresenter(
        retrofitProvider.get(), mViewProvider.get(), contextProvider.get());
  }

  public static TokensPresenter_Factory create(
      Provider<Retrofit> retrofitProvider,
      Provider<TokensContract.View> mViewProvider,
      Provider<Context> contextProvider) {
    return new TokensPresenter_Factory(retrofitProvider, mViewProvider, contextProvider);
  }

  public static TokensPresenter newTokensPresenter(
      Retrofit retrofit, TokensContract.View mView, Context context) {
    return new TokensPresenter(retrofit, mView, context);
  }
}
