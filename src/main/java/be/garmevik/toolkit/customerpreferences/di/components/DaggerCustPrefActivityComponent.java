/*
 * Implements CustPrefActivityComponent. inject builds a CustPrefPresenter from three inputs: the
 * parent component's DataManager, and the scheduler provider and composite disposable from
 * CustPrefActivityModule. It then passes that presenter through the module's presenter method and
 * stores the result in the fragment. Nothing is cached here, so each inject call produces a new
 * presenter with new scheduler and disposable objects, while the DataManager is whatever the
 * parent returns.
 */
package be.garmevik.toolkit.customerpreferences.di.components;

import be.garmevik.toolkit.customerpreferences.di.modules.CustPrefActivityModule;
import be.garmevik.toolkit.customerpreferences.di.modules.CustPrefActivityModule_ProvideCompositeDisposableFactory;
import be.garmevik.toolkit.customerpreferences.di.modules.CustPrefActivityModule_ProvideMlistPresenterFactory;
import be.garmevik.toolkit.customerpreferences.di.modules.CustPrefActivityModule_ProvideSchedulerProviderFactory;
import be.garmevik.toolkit.customerpreferences.view.CustPrefMvpPresenter;
import be.garmevik.toolkit.customerpreferences.view.CustPrefMvpView;
import be.garmevik.toolkit.customerpreferences.view.CustPrefPresenter;
import be.garmevik.toolkit.customerpreferences.view.CustomerPrefernceFragment;
import be.garmevik.toolkit.customerpreferences.view.CustomerPrefernceFragment_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerCustPrefActivityComponent implements CustPrefActivityComponent {
  private CustPrefActivityModule custPrefActivityModule;

  private CustPrefComponent custPrefComponent;

  private DaggerCustPrefActivityComponent(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Throws NullPointerException with the given message if the parent's getDataManager returns
   * null.
   */
  private CustPrefPresenter<CustPrefMvpView> getCustPrefPresenterOfCustPrefMvpView() {
    return new CustPrefPresenter<CustPrefMvpView>(
        Preconditions.checkNotNull(
            custPrefComponent.getDataManager(),
            "Cannot return null from a non-@Nullable component method"),
        CustPrefActivityModule_ProvideSchedulerProviderFactory.proxyProvideSchedulerProvider(
            custPrefActivityModule),
        CustPrefActivityModule_ProvideCompositeDisposableFactory.proxyProvideCompositeDisposable(
            custPrefActivityModule));
  }

  /**
   * Whatever the module method returns for the concrete presenter, rather than the concrete
   * presenter itself, is what the fragment receives.
   */
  private CustPrefMvpPresenter<CustPrefMvpView> getCustPrefMvpPresenterOfCustPrefMvpView() {
    return CustPrefActivityModule_ProvideMlistPresenterFactory.proxyProvideMlistPresenter(
        custPrefActivityModule, getCustPrefPresenterOfCustPrefMvpView());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Only copies the two required inputs; every dependency is then built on demand inside inject.
    this.custPrefActivityModule = builder.custPrefActivityModule;
    this.custPrefComponent = builder.custPrefComponent;
  }

  @Override
  public void inject(CustomerPrefernceFragment fragment) {
    injectCustomerPrefernceFragment(fragment);
  }

  private CustomerPrefernceFragment injectCustomerPrefernceFragment(
      CustomerPrefernceFragment instance) {
    // The presenter is the only member this component sets on the fragment.
    CustomerPrefernceFragment_MembersInjector.injectCustPrefPresenter(
        instance, getCustPrefMvpPresenterOfCustPrefMvpView());
    return instance;
  }

  public static final class Builder {
    private CustPrefActivityModule custPrefActivityModule;

    private CustPrefComponent custPrefComponent;

    private Builder() {}

    /**
     * Both the module and the parent component must be given before build, otherwise it throws
     * IllegalStateException naming the missing type.
     */
    public CustPrefActivityComponent build() {
      if (custPrefActivityModule == null) {
        throw new IllegalStateException(
            CustPrefActivityModule.class.getCanonicalName() + " must be set");
      }
      if (custPrefComponent == null) {
        throw new IllegalStateException(
            CustPrefComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerCustPrefActivityComponent(this);
    }

    public Builder custPrefActivityModule(CustPrefActivityModule custPrefActivityModule) {
      // Rejects null at once with NullPointerException, so the checks in build catch only setters
      // that were never called.
      this.custPrefActivityModule = Preconditions.checkNotNull(custPrefActivityModule);
      return this;
    }

    public Builder custPrefComponent(CustPrefComponent custPrefComponent) {
      this.custPrefComponent = Preconditions.checkNotNull(custPrefComponent);
      return this;
    }
  }
}
