/*
 * Supplies the presenter bound as CustPrefMvpPresenter<CustPrefMvpView>. It asks the presenter
 * provider for a CustPrefPresenter and passes that to the module's provideMlistPresenter. get()
 * and the static provideInstance take the same path, so callers can use either an instance built
 * by create() or the static helpers. If the module method returns null, the precondition check
 * turns it into a NullPointerException carrying the given message.
 */
package be.garmevik.toolkit.customerpreferences.di.modules;

import be.garmevik.toolkit.customerpreferences.view.CustPrefMvpPresenter;
import be.garmevik.toolkit.customerpreferences.view.CustPrefMvpView;
import be.garmevik.toolkit.customerpreferences.view.CustPrefPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides the MVP presenter.
 */
public final class CustPrefActivityModule_ProvideMlistPresenterFactory implements Factory<CustPrefMvpPresenter<CustPrefMvpView>> {
  /**
   * The module whose provideMlistPresenter decides what is returned; it is used on every get()
   * call.
   */
  private final CustPrefActivityModule module;

  /**
   * Queried afresh on each get(). Whether that yields a new presenter depends on the provider's
   * own scoping, since this factory keeps nothing.
   */
  private final Provider<CustPrefPresenter<CustPrefMvpView>> presenterProvider;

  public CustPrefActivityModule_ProvideMlistPresenterFactory(CustPrefActivityModule module, Provider<CustPrefPresenter<CustPrefMvpView>> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public CustPrefMvpPresenter<CustPrefMvpView> get() {
    return provideInstance(module, presenterProvider);
  }

  public static CustPrefMvpPresenter<CustPrefMvpView> provideInstance(CustPrefActivityModule module, Provider<CustPrefPresenter<CustPrefMvpView>> presenterProvider) {
    return proxyProvideMlistPresenter(module, presenterProvider.get());
  }

  public static CustPrefActivityModule_ProvideMlistPresenterFactory create(CustPrefActivityModule module, Provider<CustPrefPresenter<CustPrefMvpView>> presenterProvider) {
    return new CustPrefActivityModule_ProvideMlistPresenterFactory(module, presenterProvider);
  }

  public static CustPrefMvpPresenter<CustPrefMvpView> proxyProvideMlistPresenter(CustPrefActivityModule instance, CustPrefPresenter<CustPrefMvpView> presenter) {
    return Preconditions.checkNotNull(instance.provideMlistPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
