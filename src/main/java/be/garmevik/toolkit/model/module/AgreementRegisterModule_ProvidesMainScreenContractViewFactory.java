/*
 * Adapts AgreementRegisterModule's provides method to Dagger's Factory interface. Both get() and
 * the static provideInstance route to proxyProvidesMainScreenContractView, which calls the module
 * and rejects a null view. Components call create once and may wrap the result in a scoping
 * provider such as DoubleCheck.
 */
package be.garmevik.toolkit.model.module;

import be.garmevik.toolkit.views.contracts.AgreementsRegisterContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AgreementRegisterModule_ProvidesMainScreenContractViewFactory implements Factory<AgreementsRegisterContract.View> {
  private final AgreementRegisterModule module;

  public AgreementRegisterModule_ProvidesMainScreenContractViewFactory(AgreementRegisterModule module) {
    this.module = module;
  }

  @Override
  public AgreementsRegisterContract.View get() {
    return provideInstance(module);
  }

  public static AgreementsRegisterContract.View provideInstance(AgreementRegisterModule module) {
    return proxyProvidesMainScreenContractView(module);
  }

  public static AgreementRegisterModule_ProvidesMainScreenContractViewFactory create(AgreementRegisterModule module) {
    return new AgreementRegisterModule_ProvidesMainScreenContractViewFactory(module);
  }

  /**
   * A null from the module raises a NullPointerException here, because the provided type is not
   * marked Nullable.
   */
  public static AgreementsRegisterContract.View proxyProvidesMainScreenContractView(AgreementRegisterModule instance) {
    return Preconditions.checkNotNull(instance.providesMainScreenContractView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
