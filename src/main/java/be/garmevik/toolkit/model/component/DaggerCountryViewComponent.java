/*
 * Wires a PhoneNumberView by building a CountriesListPresenter and a ProfileUpdatePresenter and
 * storing them in its fields through PhoneNumberView_MembersInjector. A caller gets the Builder,
 * supplies both modules and a NetComponent, and calls build, which rejects any missing one. The
 * constructor then runs initialize once to copy the NetComponent and wrap each module's view
 * factory in a caching provider. Each inject call creates new presenters, each taking a Retrofit
 * from the NetComponent and the view held by the matching provider, so views are shared for the
 * component's lifetime while presenters are not.
 */
package be.garmevik.toolkit.model.component;

import be.garmevik.toolkit.model.module.CountriesListModule;
import be.garmevik.toolkit.model.module.CountriesListModule_ProvidesCountriesListScreenFactory;
import be.garmevik.toolkit.model.module.ProfileUpdateModule;
import be.garmevik.toolkit.model.module.ProfileUpdateModule_ProvidesMainScreenContractViewFactory;
import be.garmevik.toolkit.presenter.CountriesListPresenter;
import be.garmevik.toolkit.presenter.ProfileUpdatePresenter;
import be.garmevik.toolkit.views.PhoneNumberView;
import be.garmevik.toolkit.views.PhoneNumberView_MembersInjector;
import be.garmevik.toolkit.views.contracts.CountryListContract;
import be.garmevik.toolkit.views.contracts.ProfileUpdateContract;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("ALL")
public final class DaggerCountryViewComponent implements CountryViewComponent {
    /**
     * Supplies the Retrofit instance handed to every presenter; it is queried again on each
     * presenter creation rather than cached here.
     */
    private NetComponent netComponent;
    /**
     * Wrapped by DoubleCheck, so the module's view is produced on the first get and the same
     * instance is returned on later calls from any thread.
     */
    private Provider<CountryListContract.View> providesCountriesListScreenProvider;
    private Provider<ProfileUpdateContract.View> profileUpdateContractViewProvider;

    private DaggerCountryViewComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private CountriesListPresenter getCountriesListPresenter() {
        // Builds a new presenter per call; checkNotNull throws NullPointerException with the given
        // message when netComponent.retrofit() returns null, before the view provider is asked.
        return new CountriesListPresenter(
                Preconditions.checkNotNull(
                        netComponent.retrofit(),
                        "Cannot return null from a non-@Nullable component method"),
                providesCountriesListScreenProvider.get());
    }

    @SuppressWarnings("unchecked")
    private ProfileUpdatePresenter getProfileUpdatePresenter() {
        return new ProfileUpdatePresenter(
                Preconditions.checkNotNull(
                        netComponent.retrofit(),
                        "Cannot return null from a non-@Nullable component method"),
                profileUpdateContractViewProvider.get());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // Must be set before either presenter getter runs, since both dereference netComponent;
        // the constructor ensures this by calling initialize first.
        this.netComponent = builder.netComponent;
        this.providesCountriesListScreenProvider =
                DoubleCheck.provider(
                        CountriesListModule_ProvidesCountriesListScreenFactory.create(
                                builder.countriesListModule));
        this.profileUpdateContractViewProvider =
                DoubleCheck.provider(
                        ProfileUpdateModule_ProvidesMainScreenContractViewFactory.create(
                                builder.profileUpdateModule));
    }

    @Override
    public void inject(PhoneNumberView phoneNumberView) {
        injectPhoneNumberView(phoneNumberView);
    }

    @SuppressWarnings("unchecked")
    private PhoneNumberView injectPhoneNumberView(PhoneNumberView instance) {
        // The countries presenter is created and set before the profile presenter is built, so if
        // the second getter throws, the instance is left with only its countries presenter set.
        PhoneNumberView_MembersInjector.injectCountriesListPresenter(
                instance, getCountriesListPresenter());
        PhoneNumberView_MembersInjector.injectProfileUpdatePresenter(
                instance, getProfileUpdatePresenter());
        return instance;
    }

    public static final class Builder {
        private CountriesListModule countriesListModule;
        private ProfileUpdateModule profileUpdateModule;
        private NetComponent netComponent;

        private Builder() {}

        /**
         * Checks run in field order and stop at the first missing value; for example, a builder
         * given only a NetComponent fails with
         * "be.garmevik.toolkit.model.module.CountriesListModule must be set". None of the three
         * inputs has a default.
         */
        public CountryViewComponent build() {
            if (countriesListModule == null) {
                throw new IllegalStateException(
                        CountriesListModule.class.getCanonicalName() + " must be set");
            }
            if (profileUpdateModule == null) {
                throw new IllegalStateException(
                        ProfileUpdateModule.class.getCanonicalName() + " must be set");
            }
            if (netComponent == null) {
                throw new IllegalStateException(
                        NetComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerCountryViewComponent(this);
        }

        public Builder countriesListModule(CountriesListModule countriesListModule) {
            // Null is rejected here with NullPointerException, so build only sees null when a
            // setter was never called.
            this.countriesListModule = Preconditions.checkNotNull(countriesListModule);
            return this;
        }

        public Builder profileUpdateModule(ProfileUpdateModule profileUpdateModule) {
            this.profileUpdateModule = Preconditions.checkNotNull(profileUpdateModule);
            return this;
        }

        public Builder netComponent(NetComponent netComponent) {
            this.netComponent = Preconditions.checkNotNull(netComponent);
            return this;
        }
    }
}
