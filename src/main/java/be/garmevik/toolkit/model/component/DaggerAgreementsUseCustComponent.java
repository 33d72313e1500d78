/*
 * Implements the agreements component for UseCustAgreementsView, with the same wiring as the
 * fragment variant. The Builder gathers two modules and the NetComponent, initialize caches each
 * module's view binding, and inject sets a new list presenter and a new register presenter on the
 * view. Repeated injections from one component reuse the cached views but never reuse a presenter.
 */
package be.garmevik.toolkit.model.component;

import be.garmevik.toolkit.model.module.AgreementRegisterModule;
import be.garmevik.toolkit.model.module.AgreementRegisterModule_ProvidesMainScreenContractViewFactory;
import be.garmevik.toolkit.model.module.AgreementScreenModule;
import be.garmevik.toolkit.model.module.AgreementScreenModule_ProvidesMainScreenContractViewFactory;
import be.garmevik.toolkit.presenter.AgreementsListPresenter;
import be.garmevik.toolkit.presenter.AgreementsRegisterPresenter;
import be.garmevik.toolkit.views.UseCustAgreementsView;
import be.garmevik.toolkit.views.UseCustAgreementsView_MembersInjector;
import be.garmevik.toolkit.views.contracts.AgreementsListContract;
import be.garmevik.toolkit.views.contracts.AgreementsRegisterContract;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerAgreementsUseCustComponent implements AgreementsUseCustComponent {
  // AgreementsListContract.View from AgreementScreenModule. DoubleCheck runs the module method
  // once, on the first get().
  private Provider<AgreementsListContract.View> providesMainScreenContractViewProvider;

  // AgreementsRegisterContract.View from AgreementRegisterModule. The 2 suffix only separates it
  // from the list-view field, whose module method has the same name.
  private Provider<AgreementsRegisterContract.View> providesMainScreenContractViewProvider2;

  // Asked for Retrofit on every presenter construction.
  private NetComponent netComponent;

  private DaggerAgreementsUseCustComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  // Builds a new presenter per call. A null Retrofit triggers NullPointerException with the
  // message shown.
  private AgreementsListPresenter getAgreementsListPresenter() {
    return new AgreementsListPresenter(Preconditions.checkNotNull(netComponent.retrofit(), "Cannot return null from a non-@Nullable component method"), providesMainScreenContractViewProvider.get());
  }

  private AgreementsRegisterPresenter getAgreementsRegisterPresenter() {
    return new AgreementsRegisterPresenter(Preconditions.checkNotNull(netComponent.retrofit(), "Cannot return null from a non-@Nullable component method"), providesMainScreenContractViewProvider2.get());
  }

  // Only creates provider wrappers, so no module method runs until the first injection.
  private void initialize(final Builder builder) {
    this.netComponent = builder.netComponent;
    this.providesMainScreenContractViewProvider = DoubleCheck.provider(AgreementScreenModule_ProvidesMainScreenContractViewFactory.create(builder.agreementScreenModule));
    this.providesMainScreenContractViewProvider2 = DoubleCheck.provider(AgreementRegisterModule_ProvidesMainScreenContractViewFactory.create(builder.agreementRegisterModule));
  }

  // For example, two views injected from one component get four distinct presenters but only two
  // distinct view contract objects.
  @Override
  public void inject(UseCustAgreementsView useCustAgreementsView) {
    injectUseCustAgreementsView(useCustAgreementsView);
  }

  // Sets the list presenter before the register presenter. If building the register presenter
  // throws, the list presenter is already set on the instance.
  private UseCustAgreementsView injectUseCustAgreementsView(UseCustAgreementsView instance) {
    UseCustAgreementsView_MembersInjector.injectAgreementsListPresenter(instance, getAgreementsListPresenter());
    UseCustAgreementsView_MembersInjector.injectAgreementsRegisterPresenter(instance, getAgreementsRegisterPresenter());
    return instance;
  }

  // Holds the inputs until build. Null arguments are refused immediately by each setter.
  public static final class Builder {
    private NetComponent netComponent;

    private AgreementScreenModule agreementScreenModule;

    private AgreementRegisterModule agreementRegisterModule;

    private Builder() {
    }

    /**
     * Each build yields an independent component with its own cached views. The first missing
     * input, checked in the order shown, is named in the IllegalStateException.
     */
    public AgreementsUseCustComponent build() {
      if (agreementScreenModule == null) {
        throw new IllegalStateException(AgreementScreenModule.class.getCanonicalName() + " must be set");
      }
      if (agreementRegisterModule == null) {
        throw new IllegalStateException(AgreementRegisterModule.class.getCanonicalName() + " must be set");
      }
      if (netComponent == null) {
        throw new IllegalStateException(NetComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerAgreementsUseCustComponent(this);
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
     * Required, because the component has no other source of Retrofit.
     */
    public Builder netComponent(NetComponent netComponent) {
      this.netComponent = Preconditions.checkNotNull(netComponent);
      return this;
    }
  }
}
