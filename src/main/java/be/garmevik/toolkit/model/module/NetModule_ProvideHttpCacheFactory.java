/*
 * Cache factory that needs the module and a provider of the Application. get resolves the
 * Application, then asks NetModule for the cache, and checkNotNull turns a null cache into a
 * NullPointerException.
 */
package be.garmevik.toolkit.model.module;

import android.app.Application;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Cache;

public final class NetModule_ProvideHttpCacheFactory implements Factory<Cache> {
  private final NetModule module;

  private final Provider<Application> applicationProvider;

  public NetModule_ProvideHttpCacheFactory(NetModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Cache get() {
    return provideInstance(module, applicationProvider);
  }

  public static Cache provideInstance(NetModule module, Provider<Application> applicationProvider) {
    // The Application is fetched from its provider on each call, not at construction. This lets
    // the component wire factories before anything exists, and the wrapped provider gives the same
    // Application every time.
    return proxyProvideHttpCache(module, applicationProvider.get());
  }

  /**
   * The component passes its DoubleCheck-wrapped Application provider here, so the module's
   * Application is not looked up again per cache.
   */
  public static NetModule_ProvideHttpCacheFactory create(NetModule module, Provider<Application> applicationProvider) {
    return new NetModule_ProvideHttpCacheFactory(module, applicationProvider);
  }

  public static Cache proxyProvideHttpCache(NetModule instance, Application application) {
    return Preconditions.checkNotNull(instance.provideHttpCache(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
