/*
 * Adapts a StreetDetailsModule to Dagger's Factory interface for StreetListContract.View. get()
 * and the static provideInstance both reach the module's providesMainScreenContractView through
 * the proxy method, so each call returns the view the module was built with.
 */
package be.garmevik.toolkit.model.module;

import be.garmevik.toolkit.views.contracts.StreetListContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StreetDetailsModule_ProvidesMainScreenContractViewFactory implements Factory<StreetListContract.View> {
  private final StreetDetailsModule module;

  public StreetDetailsModule_ProvidesMainScreenContractViewFactory(StreetDetailsModule module) {
    this.module = module;
  }

  @Override
  public StreetListContract.View get() {
    return provideInstance(module);
  }

  public static StreetListContract.View provideInstance(StreetDetailsModule module) {
    return proxyProvidesMainScreenContractView(module);
  }

  public static StreetDetailsModule_ProvidesMainScreenContractViewFactory create(
      StreetDetailsModule module) {
    return new StreetDetailsModule_ProvidesMainScreenContractViewFactory(module);
  }

  public static StreetListContract.View proxyProvidesMainScreenContractView(
      StreetDetailsModule instance) {
    // Since the provider is not marked @Nullable, a module holding a null view makes this call
    // throw NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providesMainScreenContractView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
