/*
 * Turns DownloadModule's provides method into a Factory. get() and provideInstance both pass
 * through the static proxy, which calls the module and checks the result for null. create only
 * records the module.
 */
package be.garmevik.toolkit.model.module;

import be.garmevik.toolkit.views.contracts.DownloadContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DownloadModule_ProvidesDownloadContractViewFactory implements Factory<DownloadContract.View> {
  private final DownloadModule module;

  public DownloadModule_ProvidesDownloadContractViewFactory(DownloadModule module) {
    this.module = module;
  }

  @Override
  public DownloadContract.View get() {
    return provideInstance(module);
  }

  public static DownloadContract.View provideInstance(DownloadModule module) {
    return proxyProvidesDownloadContractView(module);
  }

  public static DownloadModule_ProvidesDownloadContractViewFactory create(DownloadModule module) {
    return new DownloadModule_ProvidesDownloadContractViewFactory(module);
  }

  /**
   * Fails with a NullPointerException and this message when the module's view is null.
   */
  public static DownloadContract.View proxyProvidesDownloadContractView(DownloadModule instance) {
    return Preconditions.checkNotNull(instance.providesDownloadContractView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
