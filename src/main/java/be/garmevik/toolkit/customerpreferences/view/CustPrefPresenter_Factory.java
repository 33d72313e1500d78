/*
 * Supplies CustPrefPresenter instances through Dagger's Factory contract, using three providers: a
 * data manager, a scheduler provider and a composite disposable. get() hands the stored providers
 * to provideInstance, which asks each provider for a value and builds a new presenter, so every
 * call produces a fresh presenter. create wraps providers into a factory, and newCustPrefPresenter
 * builds a presenter directly from ready values.
 */
package be.garmevik.toolkit.customerpreferences.view;

import be.garmevik.toolkit.customerpreferences.data.DataManager;
import be.garmevik.toolkit.customerpreferences.utils.rx.SchedulerProvider;

import dagger.internal.Factory;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

/**
 * The view type V is only carried through to the presenter's type; the factory itself stores no
 * view.
 */
public final class CustPrefPresenter_Factory<V extends CustPrefMvpView> implements Factory<CustPrefPresenter<V>> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  public CustPrefPresenter_Factory(Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
  }

  @Override
  public CustPrefPresenter<V> get() {
    // Delegates to the static builder, so the providers are queried anew on each call and nothing
    // is cached between calls.
    return provideInstance(dataManagerProvider, schedulerProvider, compositeDisposableProvider);
  }

  public static <V extends CustPrefMvpView> CustPrefPresenter<V> provideInstance(
      Provider<DataManager> dataManagerProvider, Provider<SchedulerProvider> schedulerProvider,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    return new CustPrefPresenter<>(dataManagerProvider.get(), schedulerProvider.get(), compositeDisposableProvider.get());
  }

  public static <V extends CustPrefMvpView> CustPrefPresenter_Factory<V> create(
      Provider<DataManager> dataManagerProvider, Provider<SchedulerProvider> schedulerProvider,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    return new CustPrefPresenter_Factory<V>(dataManagerProvider, schedulerProvider, compositeDisposableProvider);
  }

  public static <V extends CustPrefMvpView> CustPrefPresenter<V> newCustPrefPresenter(
      DataManager dataManager, SchedulerProvider schedulerProvider,
      CompositeDisposable compositeDisposable) {
    return new CustPrefPresenter<V>(dataManager, schedulerProvider, compositeDisposable);
  }
}
