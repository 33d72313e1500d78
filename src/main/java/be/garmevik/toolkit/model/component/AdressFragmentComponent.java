/*
 * Declares a Dagger component, in CustomScope, that fills the presenter fields of an
 * AddressEditFragment. It takes Retrofit from NetComponent and its view bindings from the listed
 * modules.
 */
package be.garmevik.toolkit.model.component;

import be.garmevik.toolkit.model.module.CountriesListModule;
import be.garmevik.toolkit.model.module.ProfileScreenModule;
import be.garmevik.toolkit.model.module.ProfileUpdateModule;
import be.garmevik.toolkit.model.module.TokenModule;
import be.garmevik.toolkit.util.CustomScope;
import be.garmevik.toolkit.views.AddressEditFragment;

import dagger.Component;

@CustomScope
@Component(dependencies = NetComponent.class,
        modules = {ProfileScreenModule.class, CountriesListModule.class,
                ProfileUpdateModule.class, TokenModule.class}
)
public interface AdressFragmentComponent {
    // Call this before the fragment touches its presenters. Each call sets newly built presenter
    // objects on the fragment.
    void inject(AddressEditFragment addressEditFragment);
}
