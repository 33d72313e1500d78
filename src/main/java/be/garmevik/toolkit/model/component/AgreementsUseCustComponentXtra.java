/*
 * Declares a Dagger component, in CustomScope, that injects agreement presenters into two kinds of
 * target, a home view and a CanUseJob. Both targets draw on one set of agreement modules and on
 * NetComponent.
 */
package be.garmevik.toolkit.model.component;

import be.garmevik.toolkit.model.module.AgreementRegisterModule;
import be.garmevik.toolkit.model.module.AgreementScreenModule;
import be.garmevik.toolkit.util.CustomScope;
import be.garmevik.toolkit.util.canuse.CanUseJob;
import be.garmevik.toolkit.views.UseCustAgreXtraHomeView;

import dagger.Component;

@CustomScope
@Component(dependencies = {NetComponent.class},
        modules = {AgreementScreenModule.class, AgreementRegisterModule.class})
public interface AgreementsUseCustComponentXtra {
    // The home view receives both the list presenter and the register presenter.
    void inject(UseCustAgreXtraHomeView useCustAgrXtraHomeView);
    // The job receives only the list presenter.
    void inject(CanUseJob canUseJob);
}
