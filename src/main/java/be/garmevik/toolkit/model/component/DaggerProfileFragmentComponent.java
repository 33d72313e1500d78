/*
 * Equips a ProfileDetailsFragment with three presenters: a profile screen presenter, a countries
 * list presenter and a profile update presenter. Its Builder takes three modules plus a
 * NetComponent, all mandatory, along with a tokenModule setter that only null-checks its argument.
 * Once the component is built, the constructor runs initialize, which keeps the NetComponent and
 * caches one view per module through DoubleCheck. Every inject call constructs three fresh
 * presenters, each with the NetComponent's Retrofit and its cached view, and stores them in the
 * fragment through ProfileDetailsFragment_MembersInjector.
 */
package be.garmevik.toolkit.model.component;

import be.garmevik.toolkit.ProfileDetailsFragment;
import be.garmevik.toolkit.ProfileDetailsFragment_MembersInjector;
import be.garmevik.toolkit.model.module.CountriesListModule;
import be.garmevik.toolkit.model.module.CountriesListModule_ProvidesCountriesListScreenFactory;
import be.garmevik.toolkit.model.module.ProfileScreenModule;
import be.garmevik.toolkit.model.module.ProfileScreenModule_ProvidesMainScreenContractViewFactory;
import be.garmevik.toolkit.model.module.ProfileUpdateModule;
import be.garmevik.toolkit.model.module.ProfileUpdateModule_ProvidesMainScreenContractViewFactory;
import be.garmevik.toolkit.model.module.TokenModule;
import be.garmevik.toolkit.presenter.CountriesListPresenter;
import be.garmevik.toolkit.presenter.ProfileScreenPresenter;
import be.garmevik.toolkit.presenter.ProfileUpdatePresenter;
import be.garmevik.toolkit.views.contracts.CountryListContract;
import be.garmevik.toolkit.views.contracts.ProfileScreenContract;
import be.garmevik.toolkit.views.contracts.ProfileUpdateContract;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("ALL")
public final class DaggerProfileFragmentComponent implements ProfileFragmentComponent {
    /**
     * The only source of Retrofit for the three presenters; it is asked once per presenter, so
     * three times per inject.
     */
    private NetComponent netComponent;
    /**
     * Each of the three view providers returns the same instance after its first get, so
     * injections into different fragments share the views created by this component.
     */
    private Provider<ProfileScreenContract.View> profileScreenContractViewProvider;
    private Provider<CountryListContract.View> providesCountriesListScreenProvider;
    private Provider<ProfileUpdateContract.View> profileUpdateContractViewProvider;

    private DaggerProfileFragmentComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private ProfileScreenPresenter getProfileScreenPresenter() {
        // A null Retrofit trips checkNotNull and throws NullPointerException with this message;
        // because arguments evaluate left to right, the profile view is not requested in that
        // case.
        return new ProfileScreenPresenter(
                Preconditions.checkNotNull(
                        netComponent.retrofit(),
                        "Cannot return null from a non-@Nullable component method"),
                profileScreenContractViewProvider.get());
    }

    @SuppressWarnings("unchecked")
    private CountriesListPresenter getCountriesListPresenter() {
        // Like the other getters, this returns a new presenter on each call; only the view it
        // receives is shared.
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
        // Runs once from the constructor; because build rejected every null module, each factory
        // below is created from a real module.
        this.netComponent = builder.netComponent;
        this.profileScreenContractViewProvider =
                DoubleCheck.provider(
                        ProfileScreenModule_ProvidesMainScreenContractViewFactory.create(
                                builder.profileScreenModule));
        this.providesCountriesListScreenProvider =
                DoubleCheck.provider(
                        CountriesListModule_ProvidesCountriesListScreenFactory.create(
                                builder.countriesListModule));
        // The order of these three assignments does not change behaviour, since DoubleCheck does
        // not call the wrapped factory until its first get.
        this.profileUpdateContractViewProvider =
                DoubleCheck.provider(
                        ProfileUpdateModule_ProvidesMainScreenContractViewFactory.create(
                                builder.profileUpdateModule));
    }

    @Override
    public void inject(ProfileDetailsFragment profileDetailsFragment) {
        injectProfileDetailsFragment(profileDetailsFragment);
    }

    @SuppressWarnings("unchecked")
    private ProfileDetailsFragment injectProfileDetailsFragment(ProfileDetailsFragment instance) {
        // Injection runs in profile, countries, update order, and each getter runs just before its
        // setter, so a failure partway leaves earlier presenters in place and later fields unset.
        ProfileDetailsFragment_MembersInjector.injectProfilePresenter(
                instance, getProfileScreenPresenter());
        ProfileDetailsFragment_MembersInjector.injectCountriesListPresenter(
                instance, getCountriesListPresenter());
        ProfileDetailsFragment_MembersInjector.injectProfileUpdatePresenter(
                instance, getProfileUpdatePresenter());
        return instance;
    }

    public static final class Builder {
        private ProfileScreenModule profileScreenModule;
        private CountriesListModule countriesListModule;
        private ProfileUpdateModule profileUpdateModule;
        private NetComponent netComponent;

        private Builder() {}

        /**
         * No module has a default here. For example, a builder missing only profileUpdateModule
         * fails with "be.garmevik.toolkit.model.module.ProfileUpdateModule must be set", while one
         * missing several reports the first in the order checked below.
         */
        public ProfileFragmentComponent build() {
            if (profileScreenModule == null) {
                throw new IllegalStateException(
                        ProfileScreenModule.class.getCanonicalName() + " must be set");
            }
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
            return new DaggerProfileFragmentComponent(this);
        }

        public Builder profileScreenModule(ProfileScreenModule profileScreenModule) {
            this.profileScreenModule = Preconditions.checkNotNull(profileScreenModule);
            return this;
        }

        public Builder profileUpdateModule(ProfileUpdateModule profileUpdateModule) {
            this.profileUpdateModule = Preconditions.checkNotNull(profileUpdateModule);
            return this;
        }

        public Builder countriesListModule(CountriesListModule countriesListModule) {
            this.countriesListModule = Preconditions.checkNotNull(countriesListModule);
            return this;
        }

        @Deprecated
        public Builder tokenModule(TokenModule tokenModule) {
            Preconditions.checkNotNull(tokenModule);
            return this;
        }

        /**
         * Required by build; the same NetComponent serves every presenter this component makes.
         */
        public Builder netComponent(NetComponent netComponent) {
            this.netComponent = Preconditions.checkNotNull(netComponent);
            return this;
        }
    }
}
