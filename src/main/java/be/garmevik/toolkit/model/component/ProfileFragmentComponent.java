/*
 * Declares a scoped component that depends on NetComponent for Retrofit. It injects a
 * ProfileDetailsFragment from four modules: profile screen, profile update, country list and
 * token.
 */
package be.garmevik.toolkit.model.component;

import be.garmevik.toolkit.ProfileDetailsFragment;
import be.garmevik.toolkit.model.module.CountriesListModule;
import be.garmevik.toolkit.model.module.ProfileScreenModule;
import be.garmevik.toolkit.model.module.ProfileUpdateModule;
import be.garmevik.toolkit.model.module.TokenModule;
import be.garmevik.toolkit.util.CustomScope;

import dagger.Component;

@CustomScope
@Component(dependencies = NetComponent.class,
        modules = {ProfileScreenModule.class, ProfileUpdateModule.class,
                CountriesListModule.class, TokenModule.class})
public interface ProfileFragmentComponent {
    void inject(ProfileDetailsFragment profileScreen);
}
