/*
 * Builds the card-stop dependency graph from a CardStopModule and a NetComponent set through
 * Builder. The view binding is cached once per component. A new CardStopPresenter is made for
 * every inject call, using NetComponent's Retrofit and the cached view. inject stores that
 * presenter into the given CardStopNotification.
 */
package be.garmevik.toolkit.cardstop.network;

import be.garmevik.toolkit.cardstop.CardStopNotification;
import be.garmevik.toolkit.cardstop.CardStopNotification_MembersInjector;
import be.garmevik.toolkit.model.component.NetComponent;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerCardStopComponent implements CardStopComponent {
    private Provider<CardStopContract.View> providesCardStopContractViewProvider;

    private NetComponent netComponent;

    private DaggerCardStopComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Throws NullPointerException when NetComponent returns a null Retrofit, before any presenter
     * is built.
     */
    private CardStopPresenter getCardStopPresenter() {
        return new CardStopPresenter(
                Preconditions.checkNotNull(
                        netComponent.retrofit(), "Cannot return null from a non-@Nullable component method"),
                providesCardStopContractViewProvider.get());
    }

    private void initialize(final Builder builder) {

        this.netComponent = builder.netComponent;
        // DoubleCheck caches the first view from the module, so every presenter from this
        // component shares that view.
        this.providesCardStopContractViewProvider =
                DoubleCheck.provider(
                        CardStopModule_ProvidesCardStopContractViewFactory.create(builder.cardStopModule));
    }

    @Override
    public void inject(CardStopNotification cardStopNotification) {
        injectCardStopNotification(cardStopNotification);
    }

    /**
     * Builds a new presenter for each inject call, so injecting twice gives two separate
     * presenters.
     */
    private CardStopNotification injectCardStopNotification(CardStopNotification instance) {
        CardStopNotification_MembersInjector.injectCardStopPresenter(instance,getCardStopPresenter());
        return instance;
    }

    public static final class Builder {
        private CardStopModule cardStopModule;

        private NetComponent netComponent;

        private Builder() {}

        /**
         * Both the module and NetComponent must be set before build, or IllegalStateException
         * names the missing one. The setters below also reject null.
         */
        public CardStopComponent build() {
            if (cardStopModule == null) {
                throw new IllegalStateException(CardStopModule.class.getCanonicalName() + " must be set");
            }
            if (netComponent == null) {
                throw new IllegalStateException(NetComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerCardStopComponent(this);
        }

        public Builder cardStopModule(CardStopModule cardStopModule) {
            this.cardStopModule = Preconditions.checkNotNull(cardStopModule);
            return this;
        }

        public Builder netComponent(NetComponent netComponent) {
            this.netComponent = Preconditions.checkNotNull(netComponent);
            return this;
        }
    }
}
