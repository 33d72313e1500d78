/*
 * Declares a Dagger component, in CustomScope, that gives UseCustAgreementsView the same pair of
 * agreement presenters. It uses the same modules and the same NetComponent dependency as the
 * fragment component.
 */
package be.garmevik.toolkit.model.component;

import be.garmevik.toolkit.model.module.AgreementRegisterModule;
import be.garmevik.toolkit.model.module.AgreementScreenModule;
import be.garmevik.toolkit.util.CustomScope;
import be.garmevik.toolkit.views.UseCustAgreementsView;

import dagger.Component;

@CustomScope
@Component(dependencies = {NetComponent.class},
        modules = {AgreementScreenModule.class, AgreementRegisterModule.class})
public interface AgreementsUseCustComponent {
    // Sets the list and register presenters on the given view.
    void inject(UseCustAgreementsView useCustAgreementsView);
}
