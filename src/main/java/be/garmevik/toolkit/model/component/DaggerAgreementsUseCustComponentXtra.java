/*
 * Implements the extended agreements component, which serves two targets, UseCustAgreXtraHomeView
 * and CanUseJob. initialize caches the two module view bindings, and each inject method builds new
 * presenters from netComponent's Retrofit plus those cached views. The home view receives a list
 * presenter and a register presenter, while the job receives only a list presenter. The Builder
 * requires both modules and the NetComponent before it creates the component.
 */
package be.garmevik.toolkit.model.component;

import be.garmevik.toolkit.model.module.AgreementRegisterModule;
import be.garmevik.toolkit.model.module.AgreementRegisterModule_ProvidesMainScreenContractViewFactory;
import be.garmevik.toolkit.model.module.AgreementScreenModule;
import be.garmevik.toolkit.model.module.AgreementScreenModule_ProvidesMainScreenContractViewFactory;
import be.garmevik.toolkit.presenter.AgreementsListPresenter;
import be.garmevik.toolkit.presenter.AgreementsRegisterPresenter;
import be.garmevik.toolkit.util.canuse.CanUseJob;
import be.garmevik.toolkit.util.canuse.CanUseJob_MembersInjector;
import be.garmevik.toolkit.views.UseCustAgreXtraHomeView;
import be.garmevik.toolkit.views.UseCustAgreXtraHomeView_MembersInjector;
import be.garmevik.toolkit.views.contracts.AgreementsListContract;
import be.garmevik.toolkit.views.contracts.AgreementsRegisterContract;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerAgreementsUseCustComponentXtra implements AgreementsUseCustComponentXtra {
  // AgreementsListContract.View from AgreementScreenModule. Both targets' list presenters receive
  // this one cached object.
  private Provider<AgreementsListContract.View> providesMainScreenContractViewProvider;

  // AgreementsRegisterContract.View from AgreementRegisterModule. Only the home-view path reads
  // it.
  private Provider<AgreementsRegisterContract.View> providesMainScreenContractViewProvider2;

  // Asked for Retrofit once per presenter built, on both injection paths.
  private NetComponent netComponent;

  private DaggerAgreementsUseCustComponentXtra(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  // Called from both injection paths, and each call returns a separate presenter.
  private AgreementsListPresenter getAgreementsListPresenter() {
    return new AgreementsListPresenter(Preconditions.checkNotNull(netComponent.retrofit(), "Cannot return null from a non-@Nullable component method"), providesMainScreenContractViewProvider.get());
  }

  private AgreementsRegisterPresenter getAgreementsRegisterPresenter() {
    return new AgreementsRegisterPresenter(Preconditions.checkNotNull(netComponent.retrofit(), "Cannot return null from a non-@Nullable component method"), providesMainScreenContractViewProvider2.get());
  }

  // Only stores provider wrappers. Module methods run lazily, on the first get().
  private void initialize(final Builder builder) {
    this.netComponent = builder.netComponent;
    this.providesMainScreenContractViewProvider = DoubleCheck.provider(AgreementScreenModule_ProvidesMainScreenContractViewFactory.create(builder.agreementScreenModule));
    this.providesMainScreenContractViewProvider2 = DoubleCheck.provider(AgreementRegisterModule_ProvidesMainScreenContractViewFactory.create(builder.agreementRegisterModule));
  }

  // Sets both presenter fields on the home view.
  @Override
  public void inject(UseCustAgreXtraHomeView useCustAgrXtraHomeView) {
    injectUseCustAgreXtraHomeView(useCustAgrXtraHomeView);
  }

  // Only the list view is requested on this path. Injecting only jobs therefore never calls
  // AgreementRegisterModule's method.
  @Override
  public void inject(CanUseJob canUseJob) {
    injectCanUseJob(canUseJob);
  }

  // Sets list, then register. Two retrofit() calls are made per home view.
  private UseCustAgreXtraHomeView injectUseCustAgreXtraHomeView(UseCustAgreXtraHomeView instance) {
    UseCustAgreXtraHomeView_MembersInjector.injectAgreementsListPresenter(instance, getAgreementsListPresenter());
    UseCustAgreXtraHomeView_MembersInjector.injectAgreementsRegisterPresenter(instance, getAgreementsRegisterPresenter());
    return instance;
  }

  // For example, a job and a home view injected from one component hold separate
  // AgreementsListPresenter objects that share one AgreementsListContract.View.
  private CanUseJob injectCanUseJob(CanUseJob instance) {
    CanUseJob_MembersInjector.injectAgreementsListPresenter(instance, getAgreementsListPresenter());
    return instance;
  }

  // Each setter rejects null when called. build checks that all three inputs were set.
  public static final class Builder {
    private NetComponent netComponent;

    private AgreementScreenModule agreementScreenModule;

    private AgreementRegisterModule agreementRegisterModule;

    private Builder() {
    }

    /**
     * Checks the screen module, then the register module, then NetComponent, and throws for the
     * first unset one. The register module is required even when only CanUseJob will be injected.
     */
    public AgreementsUseCustComponentXtra build() {
      if (agreementScreenModule == null) {
        throw new IllegalStateException(AgreementScreenModule.class.getCanonicalName() + " must be set");
      }
      if (agreementRegisterModule == null) {
        throw new IllegalStateException(AgreementRegisterModule.class.getCanonicalName() + " must be set");
      }
      if (netComponent == null) {
        throw new IllegalStateException(NetComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerAgreementsUseCustComponentXtra(this);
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
     * Required. Both injection paths need its Retrofit.
     */
    public Builder netComponent(NetComponent netComponent) {
      this.netComponent = Preconditions.checkNotNull(netComponent);
      return this;
    }
  }
}
