/*
 * Adapts a QrScreenModule to Dagger's Factory interface. get() delegates to the static
 * provideInstance, which goes through the proxy method to the module's
 * providesMainScreenContractView, so each call returns whatever view the module currently holds.
 */
package be.garmevik.toolkit.model.module;

import be.garmevik.toolkit.views.contracts.QrScreenContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class QrScreenModule_ProvidesMainScreenContractViewFactory implements Factory<QrScreenContract.View> {
  private final QrScreenModule module;

  public QrScreenModule_ProvidesMainScreenContractViewFactory(QrScreenModule module) {
    this.module = module;
  }

  @Override
  public QrScreenContract.View get() {
    return provideInstance(module);
  }

  public static QrScreenContract.View provideInstance(QrScreenModule module) {
    return proxyProvidesMainScreenContractView(module);
  }

  public static QrScreenModule_ProvidesMainScreenContractViewFactory create(
      QrScreenModule module) {
    return new QrScreenModule_ProvidesMainScreenContractViewFactory(module);
  }

  public static QrScreenContract.View proxyProvidesMainScreenContractView(QrScreenModule instance) {
    // When the module was made with the no-argument constructor, mView is still null and this call
    // throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providesMainScreenContractView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
