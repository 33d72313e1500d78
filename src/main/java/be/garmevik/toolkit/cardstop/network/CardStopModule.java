/*
 * Hands the view given to its constructor to Dagger as the CardStopContract.View binding, scoped
 * so that one component reuses that view.
 */
package be.garmevik.toolkit.cardstop.network;

import be.garmevik.toolkit.util.CustomScope;

import dagger.Module;
import dagger.Provides;

@Module
public class CardStopModule {
    private final CardStopContract.View mView;
    public CardStopModule(CardStopContract.View view){
        mView = view;
    }

    @CustomScope
    @Provides
    CardStopContract.View providesCardStopContractView(){
        return mView;
    }
}
