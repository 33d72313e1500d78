/*
 * Keeps the agreements list view passed to its constructor and provides it under CustomScope, so a
 * component installing this module injects that same view.
 */
package be.garmevik.toolkit.model.module;

import be.garmevik.toolkit.util.CustomScope;
import be.garmevik.toolkit.views.contracts.AgreementsListContract;

import dagger.Module;
import dagger.Provides;

@Module
public class AgreementScreenModule {

    private final AgreementsListContract.View mView;

    public AgreementScreenModule(AgreementsListContract.View mView) {
        this.mView = mView;
    }

    @CustomScope
    @Provides
    AgreementsListContract.View providesMainScreenContractView() {
        return mView;
    }

}
