/*
 * Gives a NameChange object a ProfileNamePresenter and a ProfileUpdatePresenter, each created with
 * a Retrofit from the NetComponent and a view from its own module. build requires
 * NameChangeModule, ProfileUpdateModule and NetComponent and supplies no defaults. The constructor
 * then runs initialize, which wraps both view factories in DoubleCheck so that each view is made
 * once and reused. Each inject call builds both presenters anew and sets them through
 * NameChange_MembersInjector, the name presenter first.
 */
package be.garmevik.toolkit.model.component;

import be.garmevik.toolkit.NameChange;
import be.garmevik.toolkit.NameChange_MembersInjector;
import be.garmevik.toolkit.model.module.NameChangeModule;
import be.garmevik.toolkit.model.module.NameChangeModule_ProvidesMainScreenContractViewFactory;
import be.garmevik.toolkit.model.module.ProfileUpdateModule;
import be.garmevik.toolkit.model.module.ProfileUpdateModule_ProvidesMainScreenContractViewFactory;
import be.garmevik.toolkit.presenter.ProfileNamePresenter;
import be.garmevik.toolkit.presenter.ProfileUpdatePresenter;
import be.garmevik.toolkit.views.contracts.ProfileNameUpdateContract;
import be.garmevik.toolkit.views.contracts.ProfileUpdateContract;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("ALL")
public final class DaggerNameChangeComponent implements NameChangeComponent {
    private NetComponent netComponent;
    /**
     * Filled from NameChangeModule's factory in initialize and read only by
     * getProfileNamePresenter.
     */
    private Provider<ProfileNameUpdateContract.View> nameChangeContractViewProvider;
    private Provider<ProfileUpdateContract.View> profileUpdateContractViewProvider;

    private DaggerNameChangeComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private ProfileNamePresenter getProfileNamePresenter() {
        // Retrofit is fetched and null-checked first, so a null from NetComponent throws
        // NullPointerException before the name-change view is requested.
        return new ProfileNamePresenter(
                Preconditions.checkNotNull(
                        netComponent.retrofit(),
                        "Cannot return null from a non-@Nullable component method"),
                nameChangeContractViewProvider.get());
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
        // Copied before the providers are set up; both presenter getters dereference it, and
        // because the constructor calls initialize, it is set before any inject.
        this.netComponent = builder.netComponent;
        this.nameChangeContractViewProvider =
                DoubleCheck.provider(
                        NameChangeModule_ProvidesMainScreenContractViewFactory.create(
                                builder.nameChangeModule));
        this.profileUpdateContractViewProvider =
                DoubleCheck.provider(
                        ProfileUpdateModule_ProvidesMainScreenContractViewFactory.create(
                                builder.profileUpdateModule));
    }

    @Override
    public void inject(NameChange nameChange) {
        injectNameChange(nameChange);
    }

    @SuppressWarnings("unchecked")
    private NameChange injectNameChange(NameChange instance) {
        // If building the update presenter fails, the name presenter has already been assigned,
        // which leaves the instance partly injected.
        NameChange_MembersInjector.injectProfileNamePresenter(instance, getProfileNamePresenter());
        NameChange_MembersInjector.injectProfileUpdatePresenter(
                instance, getProfileUpdatePresenter());
        return instance;
    }

    public static final class Builder {
        private NameChangeModule nameChangeModule;
        private ProfileUpdateModule profileUpdateModule;
        private NetComponent netComponent;

        private Builder() {}

        public NameChangeComponent build() {
            // Checks stop at the first absent value in the order name, update, net; for example, a
            // builder given only a NetComponent reports NameChangeModule as missing, not
            // ProfileUpdateModule.
            if (nameChangeModule == null) {
                throw new IllegalStateException(
                        NameChangeModule.class.getCanonicalName() + " must be set");
            }
            if (profileUpdateModule == null) {
                throw new IllegalStateException(
                        ProfileUpdateModule.class.getCanonicalName() + " must be set");
            }
            if (netComponent == null) {
                throw new IllegalStateException(
                        NetComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerNameChangeComponent(this);
        }

        public Builder nameChangeModule(NameChangeModule nameChangeModule) {
            // checkNotNull returns its argument, so the field is set and the builder is returned
            // for chaining; a null argument throws NullPointerException instead.
            this.nameChangeModule = Preconditions.checkNotNull(nameChangeModule);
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
