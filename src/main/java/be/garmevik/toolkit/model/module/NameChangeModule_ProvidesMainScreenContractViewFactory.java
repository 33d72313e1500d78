/*
 * Adapts a NameChangeModule to Dagger's Factory interface. get(), the static provideInstance and
 * the proxy method all end in the module's providesMainScreenContractView, so each call returns
 * the one view the module holds. The static create and provideInstance let a component obtain the
 * factory or the value without calling get().
 */
package be.garmevik.toolkit.model.module;

import be.garmevik.toolkit.views.contracts.ProfileNameUpdateContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NameChangeModule_ProvidesMainScreenContractViewFactory implements Factory<ProfileNameUpdateContract.View> {
  private final NameChangeModule module;

  public NameChangeModule_ProvidesMainScreenContractViewFactory(NameChangeModule module) {
    this.module = module;
  }

  @Override
  public ProfileNameUpdateContract.View get() {
    return provideInstance(module);
  }

  public static ProfileNameUpdateContract.View provideInstance(NameChangeModule module) {
    return proxyProvidesMainScreenContractView(module);
  }

  public static NameChangeModule_ProvidesMainScreenContractViewFactory create(
      NameChangeModule module) {
    return new NameChangeModule_ProvidesMainScreenContractViewFactory(module);
  }

  public static ProfileNameUpdateContract.View proxyProvidesMainScreenContractView(
      NameChangeModule instance) {
    // The provider method is not marked @Nullable, so a module built with a null view fails here
    // with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.providesMainScreenContractView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
