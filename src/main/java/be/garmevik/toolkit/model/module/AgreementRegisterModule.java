/*
 * Holds the AgreementsRegisterContract.View given at construction and provides it, under
 * CustomScope, to any component that installs this module.
 */
package be.garmevik.toolkit.model.module;

import be.garmevik.toolkit.util.CustomScope;
import be.garmevik.toolkit.views.contracts.AgreementsRegisterContract;

import dagger.Module;
import dagger.Provides;

@Module
public class AgreementRegisterModule {

    private final AgreementsRegisterContract.View mView;

    public AgreementRegisterModule(AgreementsRegisterContract.View mView) {
        this.mView = mView;
    }

    @CustomScope
    @Provides
    AgreementsRegisterContract.View providesMainScreenContractView() {
        return mView;
    }

}
