/*
 * Adapts a PostalCodeModule to Dagger's Factory interface. get() and the static provideInstance
 * both route through the proxy method to the module's providesMainScreenContractView, so every
 * call returns the view the module was built with.
 */
package be.garmevik.toolkit.model.module;

import be.garmevik.toolkit.views.contracts.PostalCodeContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PostalCodeModule_ProvidesMainScreenContractViewFactory implements Factory<PostalCodeContract.View> {
  private final PostalCodeModule module;

  public PostalCodeModule_ProvidesMainScreenContractViewFactory(PostalCodeModule module) {
    this.module = module;
  }

  @Override
  public PostalCodeContract.View get() {
    return provideInstance(module);
  }

  public static PostalCodeContract.View provideInstance(PostalCodeModule module) {
    return proxyProvidesMainScreenContractView(module);
  }

  public static PostalCodeModule_ProvidesMainScreenContractViewFactory create(
      PostalCodeModule module) {
    return new PostalCodeModule_ProvidesMainScreenContractViewFactory(module);
  }

  public static PostalCodeContract.View proxyProvidesMainScreenContractView(
      PostalCodeModule instance) {
    // Because the provider is not @Nullable, a null view stops here with a NullPointerException
    // and this message rather than reaching the injected class.
    return Preconditions.checkNotNull(instance.providesMainScreenContractView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
