/*
 * Adapts a ProfileScreenModule to Dagger's Factory interface. get() calls the static
 * provideInstance, which calls the proxy method, which asks the module for its view, so each call
 * yields the instance stored in the module. create builds a factory bound to one module.
 */
package be.garmevik.toolkit.model.module;

import be.garmevik.toolkit.views.contracts.ProfileScreenContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProfileScreenModule_ProvidesMainScreenContractViewFactory implements Factory<ProfileScreenContract.View> {
  private final ProfileScreenModule module;

  public ProfileScreenModule_ProvidesMainScreenContractViewFactory(ProfileScreenModule module) {
    this.module = module;
  }

  @Override
  public ProfileScreenContract.View get() {
    return provideInstance(module);
  }

  public static ProfileScreenContract.View provideInstance(ProfileScreenModule module) {
    return proxyProvidesMainScreenContractView(module);
  }

  public static ProfileScreenModule_ProvidesMainScreenContractViewFactory create(
      ProfileScreenModule module) {
    return new ProfileScreenModule_ProvidesMainScreenContractViewFactory(module);
  }

  public static ProfileScreenContract.View proxyProvidesMainScreenContractView(
      ProfileScreenModule instance) {
    // A null result from the module, for example when it was constructed with a null view, throws
    // NullPointerException here with this message, since the provider is not @Nullable.
    return Preconditions.checkNotNull(instance.providesMainScreenContractView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
