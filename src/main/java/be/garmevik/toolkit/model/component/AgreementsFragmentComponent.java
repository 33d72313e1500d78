/*
 * Declares a Dagger component, in CustomScope, that gives a CustAgreementsView its agreement
 * presenters. Retrofit comes from NetComponent and the views come from the two agreement modules.
 */
package be.garmevik.toolkit.model.component;

import be.garmevik.toolkit.model.module.AgreementRegisterModule;
import be.garmevik.toolkit.model.module.AgreementScreenModule;
import be.garmevik.toolkit.util.CustomScope;
import be.garmevik.toolkit.views.CustAgreementsView;

import dagger.Component;

@CustomScope
@Component(dependencies = {NetComponent.class},
        modules = {AgreementScreenModule.class, AgreementRegisterModule.class})
public interface AgreementsFragmentComponent {
    // Sets both presenter fields on the given view, replacing any it already held.
    void inject(CustAgreementsView custAgreementsView);
}
