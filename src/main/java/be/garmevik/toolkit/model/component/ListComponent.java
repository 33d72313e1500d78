/*
 * Declares a scoped component, built on NetComponent, that combines the postal code and street
 * details modules to inject a PostalCodeAdapter.
 */
package be.garmevik.toolkit.model.component;

import be.garmevik.toolkit.model.adapters.PostalCodeAdapter;
import be.garmevik.toolkit.model.module.PostalCodeModule;
import be.garmevik.toolkit.model.module.StreetDetailsModule;
import be.garmevik.toolkit.util.CustomScope;

import dagger.Component;

@CustomScope
@Component(dependencies = NetComponent.class,
        modules = {PostalCodeModule.class, StreetDetailsModule.class})
public interface ListComponent {

    void inject(PostalCodeAdapter postalCodeAdapter);
}
