/*
 * Adapts TokenModule's Context provider to Dagger's Factory interface. get() calls the static
 * provideInstance, which calls the proxy method, which returns the Context stored in the module,
 * so every call yields that same object.
 */
package be.garmevik.toolkit.model.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TokenModule_ProvidesActivityFactory implements Factory<Context> {
  private final TokenModule module;

  public TokenModule_ProvidesActivityFactory(TokenModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideInstance(module);
  }

  public static Context provideInstance(TokenModule module) {
    return proxyProvidesActivity(module);
  }

  public static TokenModule_ProvidesActivityFactory create(TokenModule module) {
    return new TokenModule_ProvidesActivityFactory(module);
  }

  public static Context proxyProvidesActivity(TokenModule instance) {
    // The provider is not @Nullable, so a module built with a null Context throws
    // NullPointerException here with this message.
    return Preconditions.checkNotNull(instance.providesActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
