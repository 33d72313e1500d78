/*
 * Exposes LoginScreenModule's view as a Factory. get() and provideInstance both go through the
 * static proxy, which calls the module on every invocation. create stores the module without
 * reading the view.
 */
package be.garmevik.toolkit.model.module;

import be.garmevik.toolkit.views.contracts.LoginScreenContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoginScreenModule_ProvidesMainScreenContractViewFactory implements Factory<LoginScreenContract.View> {
  private final LoginScreenModule module;

  public LoginScreenModule_ProvidesMainScreenContractViewFactory(LoginScreenModule module) {
    this.module = module;
  }

  @Override
  public LoginScreenContract.View get() {
    return provideInstance(module);
  }

  public static LoginScreenContract.View provideInstance(LoginScreenModule module) {
    return proxyProvidesMainScreenContractView(module);
  }

  public static LoginScreenModule_ProvidesMainScreenContractViewFactory create(LoginScreenModule module) {
    return new LoginScreenModule_ProvidesMainScreenContractViewFactory(module);
  }

  /**
   * A module built with the no-argument constructor returns null here, so this check throws a
   * NullPointerException with this message.
   */
  public static LoginScreenContract.View proxyProvidesMainScreenContractView(LoginScreenModule instance) {
    return Preconditions.checkNotNull(instance.providesMainScreenContractView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
