/*
 * Adapts a ProfileUpdateModule to Dagger's Factory interface. get(), provideInstance and the proxy
 * method form one chain that ends at the module's providesMainScreenContractView, so each call
 * returns the view the module holds. create ties a new factory to a given module.
 */
package be.garmevik.toolkit.model.module;

import be.garmevik.toolkit.views.contracts.ProfileUpdateContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProfileUpdateModule_ProvidesMainScreenContractViewFactory implements Factory<ProfileUpdateContract.View> {
  private final ProfileUpdateModule module;

  public ProfileUpdateModule_ProvidesMainScreenContractViewFactory(ProfileUpdateModule module) {
    this.module = module;
  }

  @Override
  public ProfileUpdateContract.View get() {
    return provideInstance(module);
  }

  public static ProfileUpdateContract.View provideInstance(ProfileUpdateModule module) {
    return proxyProvidesMainScreenContractView(module);
  }

  public static ProfileUpdateModule_ProvidesMainScreenContractViewFactory create(
      ProfileUpdateModule module) {
    return new ProfileUpdateModule_ProvidesMainScreenContractViewFactory(module);
  }

  public static ProfileUpdateContract.View proxyProvidesMainScreenContractView(
      ProfileUpdateModule instance) {
    // The provider method lacks @Nullable, so if the module holds a null view this call throws
    // NullPointerException with this message instead of returning null.
    return Preconditions.checkNotNull(instance.providesMainScreenContractView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
