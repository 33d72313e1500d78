/*
 * Adapts TokenModule's view provider to Dagger's Factory interface, alongside the separate factory
 * for its Context. get(), provideInstance and the proxy method form one chain ending at
 * providesMainScreenContractView, so each call returns the TokensContract.View held by the module.
 */
package be.garmevik.toolkit.model.module;

import be.garmevik.toolkit.views.contracts.TokensContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TokenModule_ProvidesMainScreenContractViewFactory implements Factory<TokensContract.View> {
  private final TokenModule module;

  public TokenModule_ProvidesMainScreenContractViewFactory(TokenModule module) {
    this.module = module;
  }

  @Override
  public TokensContract.View get() {
    return provideInstance(module);
  }

  public static TokensContract.View provideInstance(TokenModule module) {
    return proxyProvidesMainScreenContractView(module);
  }

  public static TokenModule_ProvidesMainScreenContractViewFactory create(TokenModule module) {
    return new TokenModule_ProvidesMainScreenContractViewFactory(module);
  }

  public static TokensContract.View proxyProvidesMainScreenContractView(TokenModule instance) {
    // A null view stored in the module makes this call throw NullPointerException with this
    // message, because the provider method is not marked @Nullable.
    return Preconditions.checkNotNull(instance.providesMainScreenContractView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
