/*
 * Implements NetComponent from the two modules given to its builder. initialize links one provider
 * per binding, and retrofit() pulls the Retrofit through that chain. Retrofit needs Gson and
 * OkHttpClient, OkHttpClient needs the cache, and the cache needs the Application, so the first
 * retrofit() call builds them in that order. Each provider is wrapped in DoubleCheck, so every
 * module method runs once and later gets return the same instance.
 */
package be.garmevik.toolkit.model.component;

import android.app.Application;

import be.garmevik.toolkit.model.module.AppModule;
import be.garmevik.toolkit.model.module.AppModule_ProvideApplicationFactory;
import be.garmevik.toolkit.model.module.NetModule;
import be.garmevik.toolkit.model.module.NetModule_ProvideGsonFactory;
import be.garmevik.toolkit.model.module.NetModule_ProvideHttpCacheFactory;
import be.garmevik.toolkit.model.module.NetModule_ProvideOkhttpClientFactory;
import be.garmevik.toolkit.model.module.NetModule_ProvideRetrofitFactory;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerNetComponent implements NetComponent {
  private Provider<Gson> provideGsonProvider;

  private Provider<Application> provideApplicationProvider;

  private Provider<Cache> provideHttpCacheProvider;

  private Provider<OkHttpClient> provideOkhttpClientProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private DaggerNetComponent(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers are assigned in dependency order, because each factory receives the already-assigned
   * provider it reads from. For example, provideApplicationProvider must exist before the cache
   * factory is created.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.provideGsonProvider = DoubleCheck.provider(NetModule_ProvideGsonFactory.create(builder.netModule));
    this.provideApplicationProvider = DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(builder.appModule));
    this.provideHttpCacheProvider = DoubleCheck.provider(NetModule_ProvideHttpCacheFactory.create(builder.netModule, provideApplicationProvider));
    this.provideOkhttpClientProvider = DoubleCheck.provider(NetModule_ProvideOkhttpClientFactory.create(builder.netModule, provideHttpCacheProvider));
    this.provideRetrofitProvider = DoubleCheck.provider(NetModule_ProvideRetrofitFactory.create(builder.netModule, provideGsonProvider, provideOkhttpClientProvider));
  }

  @Override
  public Retrofit retrofit() {
    // The first call builds the whole chain; later calls return the stored Retrofit.
    return provideRetrofitProvider.get();
  }

  public static final class Builder {
    private AppModule appModule;

    private NetModule netModule;

    private Builder() {}

    public NetComponent build() {
      // Both modules hold constructor state, such as the base URL and the Application, so no
      // default instance can be made. A module that was never set fails here rather than at first
      // use.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (netModule == null) {
        throw new IllegalStateException(NetModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerNetComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // checkNotNull throws at once on null, so build() only has to detect a module that was never
      // set.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder netModule(NetModule netModule) {
      this.netModule = Preconditions.checkNotNull(netModule);
      return this;
    }
  }
}
