/*
 * Implements the agreements component for CustAgreementsView. The Builder gathers two modules and
 * the NetComponent, initialize wraps each module's view binding in a memoizing provider, and
 * inject sets a list presenter and a register presenter on the view. Both presenters take Retrofit
 * from NetComponent and are created anew on each injection. The view objects they receive are
 * computed once per component.
 */
package be.garmevik.toolkit.model.component;

import be.garmevik.toolkit.model.module.AgreementRegisterModule;
import be.garmevik.toolkit.model.module.AgreementRegisterModule_ProvidesMainScreenContractViewFactory;
import be.garmevik.toolkit.model.module.AgreementScreenModule;
import be.garmevik.toolkit.model.module.AgreementScreenModule_ProvidesMainScreenContractViewFactory;
import be.garmevik.toolkit.presenter.AgreementsListPresenter;
import be.garmevik.toolkit.presenter.AgreementsRegisterPresenter;
import be.garmevik.toolkit.views.CustAgreementsView;
import be.garmevik.toolkit.views.CustAgreementsView_MembersInjector;
import be.garmevik.toolkit.views.contracts.AgreementsListContract;
import be.garmevik.toolkit.views.contracts.AgreementsRegisterContract;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerAgreementsFragmentComponent implements AgreementsFragmentComponent {
  // AgreementsListContract.View from AgreementScreenModule, computed on the first get() and reused
  // after. The 2-suffixed field below holds the register view instead.
  private Provider<AgreementsListContract.View> providesMainScreenContractViewProvider;

  // AgreementsRegisterContract.View from AgreementRegisterModule, cached the same way.
  private Provider<AgreementsRegisterContract.View> providesMainScreenContractViewProvider2;

  // Read each time a presenter is built. A null retrofit() result throws NullPointerException
  // there.
  private NetComponent netComponent;

  private DaggerAgreementsFragmentComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  // Builds a new presenter on each call, paired with the one cached list view.
  private AgreementsListPresenter getAgreementsListPresenter() {
    return new AgreementsListPresenter(Preconditions.checkNotNull(netComponent.retrofit(), "Cannot return null from a non-@Nullable component method"), providesMainScreenContractViewProvider.get());
  }

  private AgreementsRegisterPresenter getAgreementsRegisterPresenter() {
    return new AgreementsRegisterPresenter(Preconditions.checkNotNull(netComponent.retrofit(), "Cannot return null from a non-@Nullable component method"), providesMainScreenContractViewProvider2.get());
  }

  // Copies what it needs out of the builder. Setter calls made on the Builder afterwards do not
  // change this component.
  private void initialize(final Builder builder) {
    this.netComponent = builder.netComponent;
    this.providesMainScreenContractViewProvider = DoubleCheck.provider(AgreementScreenModule_ProvidesMainScreenContractViewFactory.create(builder.agreementScreenModule));
    this.providesMainScreenContractViewProvider2 = DoubleCheck.provider(AgreementRegisterModule_ProvidesMainScreenContractViewFactory.create(builder.agreementRegisterModule));
  }

  // Sets the list presenter first, then the register presenter. Each one makes its own retrofit()
  // call.
  @Override
  public void inject(CustAgreementsView custAgreementsView) {
    injectCustAgreementsView(custAgreementsView);
  }

  private CustAgreementsView injectCustAgreementsView(CustAgreementsView instance) {
    CustAgreementsView_MembersInjector.injectAgreementsListPresenter(instance, getAgreementsListPresenter());
    CustAgreementsView_MembersInjector.injectAgreementsRegisterPresenter(instance, getAgreementsRegisterPresenter());
    return instance;
  }

  // Collects the inputs. Each setter rejects null immediately, and build checks that all three
  // were set.
  public static final class Builder {
    private NetComponent netComponent;

    private AgreementScreenModule agreementScreenModule;

    private AgreementRegisterModule agreementRegisterModule;

    private Builder() {
    }

    /**
     * Throws IllegalStateException for the first unset input, in the order screen module, register
     * module, NetComponent. For example, with only NetComponent set, the message names
     * AgreementScreenModule.
     */
    public AgreementsFragmentComponent build() {
      if (agreementScreenModule == null) {
        throw new IllegalStateException(AgreementScreenModule.class.getCanonicalName() + " must be set");
      }
      if (agreementRegisterModule == null) {
        throw new IllegalStateException(AgreementRegisterModule.class.getCanonicalName() + " must be set");
      }
      if (netComponent == null) {
        throw new IllegalStateException(NetComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerAgreementsFragmentComponent(this);
    }

    public Builder agreementScreenModule(AgreementScreenModule agreementScreenModule) {
      this.agreementScreenModule = Preconditions.checkNotNull(agreementScreenModule);
      return this;
    }

    public Builder agreementRegisterModule(AgreementRegisterModule agreementRegisterModule) {
      this.agreementRegisterModule = Preconditions.checkNotNull(agreementRegisterModule);
      return this;
    }

    /**
     * Required. Both presenters get their Retrofit through it.
     */
    public Builder netComponent(NetComponent netComponent) {
      this.netComponent = Preconditions.checkNotNull(netComponent);
      return this;
    }
  }
}
