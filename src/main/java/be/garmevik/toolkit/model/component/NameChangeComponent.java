/*
 * Declares a scoped component, dependent on NetComponent, that injects a NameChange using the name
 * change and profile update modules.
 */
package be.garmevik.toolkit.model.component;

import be.garmevik.toolkit.NameChange;
import be.garmevik.toolkit.model.module.NameChangeModule;
import be.garmevik.toolkit.model.module.ProfileUpdateModule;
import be.garmevik.toolkit.util.CustomScope;

import dagger.Component;

@CustomScope
@Component(dependencies = NetComponent.class,
        modules = {NameChangeModule.class, ProfileUpdateModule.class})
public interface NameChangeComponent {
  void inject(NameChange nameChange);
}
