/*
 * Implements the address-fragment component. A Builder collects the modules and the NetComponent,
 * initialize wraps each module's view or context binding in a memoizing provider, and inject hands
 * AddressEditFragment three presenters. Each presenter is built fresh on every injection from
 * netComponent's Retrofit and one of those cached bindings. As a result the views and the context
 * are shared across injections from one component, while the presenters are not. Builder.build
 * throws unless every required module and the NetComponent are set.
 */
package be.garmevik.toolkit.model.component;

import android.content.Context;

import be.garmevik.toolkit.model.module.CountriesListModule;
import be.garmevik.toolkit.model.module.CountriesListModule_ProvidesCountriesListScreenFactory;
import be.garmevik.toolkit.model.module.ProfileScreenModule;
import be.garmevik.toolkit.model.module.ProfileUpdateModule;
import be.garmevik.toolkit.model.module.ProfileUpdateModule_ProvidesMainScreenContractViewFactory;
import be.garmevik.toolkit.model.module.TokenModule;
import be.garmevik.toolkit.model.module.TokenModule_ProvidesActivityFactory;
import be.garmevik.toolkit.model.module.TokenModule_ProvidesMainScreenContractViewFactory;
import be.garmevik.toolkit.presenter.CountriesListPresenter;
import be.garmevik.toolkit.presenter.ProfileUpdatePresenter;
import be.garmevik.toolkit.presenter.TokensPresenter;
import be.garmevik.toolkit.views.AddressEditFragment;
import be.garmevik.toolkit.views.AddressEditFragment_MembersInjector;
import be.garmevik.toolkit.views.contracts.CountryListContract;
import be.garmevik.toolkit.views.contracts.ProfileUpdateContract;
import be.garmevik.toolkit.views.contracts.TokensContract;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerAdressFragmentComponent implements AdressFragmentComponent {
  // CountriesListModule's view binding. DoubleCheck ensures the module method runs at most once
  // per component, on the first get(), and the result is reused after that.
  private Provider<CountryListContract.View> providesCountriesListScreenProvider;

  // ProfileUpdateModule's view binding. The unsuffixed name belongs to this one and the 2-suffixed
  // field below belongs to TokenModule, because both module methods share one name.
  private Provider<ProfileUpdateContract.View> providesMainScreenContractViewProvider;

  private Provider<TokensContract.View> providesMainScreenContractViewProvider2;

  // Context from TokenModule, passed only to TokensPresenter.
  private Provider<Context> providesActivityProvider;

  // The component keeps the NetComponent itself, so retrofit() is called again each time a
  // presenter is built.
  private NetComponent netComponent;

  // Only Builder.build reaches this, and only after its null checks, so initialize reads the
  // builder fields without guarding them.
  private DaggerAdressFragmentComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  // Builds a new presenter on every call. If retrofit() returns null, checkNotNull throws
  // NullPointerException with the given message rather than passing null on.
  private TokensPresenter getTokensPresenter() {
    return new TokensPresenter(Preconditions.checkNotNull(netComponent.retrofit(), "Cannot return null from a non-@Nullable component method"), providesMainScreenContractViewProvider2.get(), providesActivityProvider.get());
  }

  // Two calls give two presenters that hold the same ProfileUpdateContract.View, because the view
  // provider is memoized.
  private ProfileUpdatePresenter getProfileUpdatePresenter() {
    return new ProfileUpdatePresenter(Preconditions.checkNotNull(netComponent.retrofit(), "Cannot return null from a non-@Nullable component method"), providesMainScreenContractViewProvider.get());
  }

  private CountriesListPresenter getCountriesListPresenter() {
    return new CountriesListPresenter(Preconditions.checkNotNull(netComponent.retrofit(), "Cannot return null from a non-@Nullable component method"), providesCountriesListScreenProvider.get());
  }

  // Only wraps the factories. The module methods are not called until a presenter asks for its
  // view or context, so a failing module method fails during inject, not during build.
  private void initialize(final Builder builder) {
    this.netComponent = builder.netComponent;
    this.providesMainScreenContractViewProvider2 = DoubleCheck.provider(TokenModule_ProvidesMainScreenContractViewFactory.create(builder.tokenModule));
    this.providesActivityProvider = DoubleCheck.provider(TokenModule_ProvidesActivityFactory.create(builder.tokenModule));
    this.providesMainScreenContractViewProvider = DoubleCheck.provider(ProfileUpdateModule_ProvidesMainScreenContractViewFactory.create(builder.profileUpdateModule));
    this.providesCountriesListScreenProvider = DoubleCheck.provider(CountriesListModule_ProvidesCountriesListScreenFactory.create(builder.countriesListModule));
  }

  // For example, injecting two fragments from one component yields two TokensPresenter objects
  // that share one TokensContract.View and one Context.
  @Override
  public void inject(AddressEditFragment addressEditFragment) {
    injectAddressEditFragment(addressEditFragment);
  }

  // Sets tokens, then profile update, then countries list. Each step asks netComponent for
  // Retrofit, so one injection calls retrofit() three times.
  private AddressEditFragment injectAddressEditFragment(AddressEditFragment instance) {
    AddressEditFragment_MembersInjector.injectTokensPresenter(instance, getTokensPresenter());
    AddressEditFragment_MembersInjector.injectProfileUpdatePresenter(instance, getProfileUpdatePresenter());
    AddressEditFragment_MembersInjector.injectCountriesListPresenter(instance, getCountriesListPresenter());
    return instance;
  }

  // Each setter rejects null at once. Calling a setter twice keeps the later value.
  public static final class Builder {
    private NetComponent netComponent;

    private ProfileUpdateModule profileUpdateModule;

    private CountriesListModule countriesListModule;

    private TokenModule tokenModule;

    private Builder() {
    }

    /**
     * Checks run in a fixed order. With both tokenModule and netComponent unset, the message names
     * TokenModule. Each build returns a new component with its own cached views.
     */
    public AdressFragmentComponent build() {
      if (tokenModule == null) {
        throw new IllegalStateException(TokenModule.class.getCanonicalName() + " must be set");
      }
      if (profileUpdateModule == null) {
        throw new IllegalStateException(ProfileUpdateModule.class.getCanonicalName() + " must be set");
      }
      if (countriesListModule == null) {
        throw new IllegalStateException(CountriesListModule.class.getCanonicalName() + " must be set");
      }
      if (netComponent == null) {
        throw new IllegalStateException(NetComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerAdressFragmentComponent(this);
    }

    @Deprecated
    public Builder profileScreenModule(ProfileScreenModule profileScreenModule) {
      Preconditions.checkNotNull(profileScreenModule);
      return this;
    }

    public Builder countriesListModule(CountriesListModule countriesListModule) {
      this.countriesListModule = Preconditions.checkNotNull(countriesListModule);
      return this;
    }

    public Builder profileUpdateModule(ProfileUpdateModule profileUpdateModule) {
      this.profileUpdateModule = Preconditions.checkNotNull(profileUpdateModule);
      return this;
    }

    public Builder tokenModule(TokenModule tokenModule) {
      this.tokenModule = Preconditions.checkNotNull(tokenModule);
      return this;
    }

    /**
     * Required. Every presenter here needs the Retrofit it supplies.
     */
    public Builder netComponent(NetComponent netComponent) {
      this.netComponent = Preconditions.checkNotNull(netComponent);
      return this;
    }
  }
}
