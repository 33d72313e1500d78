/*
 * Declares a Dagger component, in CustomScope, that injects PhoneNumberView using the country-list
 * and profile-update bindings plus NetComponent.
 */
package be.garmevik.toolkit.model.component;

import be.garmevik.toolkit.model.module.CountriesListModule;
import be.garmevik.toolkit.model.module.ProfileUpdateModule;
import be.garmevik.toolkit.util.CustomScope;
import be.garmevik.toolkit.views.PhoneNumberView;

import dagger.Component;

@CustomScope
@Component(dependencies = NetComponent.class,
        modules = {CountriesListModule.class, ProfileUpdateModule.class}
)
public interface CountryViewComponent {
    // Fills the view's injected fields with presenters built from these modules.
    void inject(PhoneNumberView phoneNumberView);
}
