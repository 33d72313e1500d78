/*
 * Hands out the module's Executor. get() goes through provideInstance to proxyGetExecutor, which
 * calls getExecutor and throws a NullPointerException if it returns null.
 */
package be.garmevik.toolkit.customerpreferences.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

public final class CustPrefModule_GetExecutorFactory implements Factory<Executor> {
  private final CustPrefModule module;

  public CustPrefModule_GetExecutorFactory(CustPrefModule module) {
    this.module = module;
  }

  @Override
  public Executor get() {
    // There is no caching here: each call reaches getExecutor, which builds a new two-thread pool.
    // Getting one shared pool depends on the result being reused.
    return provideInstance(module);
  }

  public static Executor provideInstance(CustPrefModule module) {
    return proxyGetExecutor(module);
  }

  public static CustPrefModule_GetExecutorFactory create(CustPrefModule module) {
    return new CustPrefModule_GetExecutorFactory(module);
  }

  public static Executor proxyGetExecutor(CustPrefModule instance) {
    return Preconditions.checkNotNull(instance.getExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
