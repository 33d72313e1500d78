/*
 * Provider for the CardStopContract.View binding. get, provideInstance and the proxy all end in
 * CardStopModule.providesCardStopContractView. create wraps a module in a new factory.
 */
package be.garmevik.toolkit.cardstop.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CardStopModule_ProvidesCardStopContractViewFactory implements Factory<CardStopContract.View> {
    private final CardStopModule module;

    public CardStopModule_ProvidesCardStopContractViewFactory(CardStopModule module) {
        this.module = module;
    }

    @Override
    public CardStopContract.View get() {
        return provideInstance(module);
    }

    public static CardStopContract.View provideInstance(CardStopModule module) {
        return proxyProvidesCardStopContractView(module);
    }

    public static CardStopModule_ProvidesCardStopContractViewFactory create(CardStopModule module) {
        return new CardStopModule_ProvidesCardStopContractViewFactory(module);
    }

    public static CardStopContract.View proxyProvidesCardStopContractView(CardStopModule instance) {
        // checkNotNull throws NullPointerException with this message when the module holds a null
        // view, so the fault shows up here instead of later inside the presenter.
        return Preconditions.checkNotNull(instance.providesCardStopContractView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
