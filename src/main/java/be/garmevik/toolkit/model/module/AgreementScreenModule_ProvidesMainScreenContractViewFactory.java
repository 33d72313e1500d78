/*
 * Exposes AgreementScreenModule's view as a Factory. Both get() and provideInstance delegate to
 * the static proxy method, which invokes the module each time it is called. create only stores the
 * module and does not read the view yet.
 */
package be.garmevik.toolkit.model.module;

import be.garmevik.toolkit.views.contracts.AgreementsListContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AgreementScreenModule_ProvidesMainScreenContractViewFactory implements Factory<AgreementsListContract.View> {
  private final AgreementScreenModule module;

  public AgreementScreenModule_ProvidesMainScreenContractViewFactory(AgreementScreenModule module) {
    this.module = module;
  }

  @Override
  public AgreementsListContract.View get() {
    return provideInstance(module);
  }

  public static AgreementsListContract.View provideInstance(AgreementScreenModule module) {
    return proxyProvidesMainScreenContractView(module);
  }

  public static AgreementScreenModule_ProvidesMainScreenContractViewFactory create(AgreementScreenModule module) {
    return new AgreementScreenModule_ProvidesMainScreenContractViewFactory(module);
  }

  /**
   * Calls the module directly and turns a null view into a NullPointerException with this message,
   * since the binding is not Nullable.
   */
  public static AgreementsListContract.View proxyProvidesMainScreenContractView(AgreementScreenModule instance) {
    return Preconditions.checkNotNull(instance.providesMainScreenContractView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
