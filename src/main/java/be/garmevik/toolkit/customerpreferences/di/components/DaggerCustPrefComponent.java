/*
 * Implements CustPrefComponent by wiring a chain of providers once in initialize. Gson and the
 * HTTP cache feed OkHttp, then Gson and OkHttp feed Retrofit. Retrofit feeds the API helper, the
 * helper feeds CustomerPreferenceDataManager, and that object is exposed as DataManager. Most
 * links are wrapped in DoubleCheck, so each is created on first use and then reused for the life
 * of this component. context() and application() skip the providers and call the module methods
 * directly on every call.
 */
package be.garmevik.toolkit.customerpreferences.di.components;

import android.app.Application;
import android.content.Context;

import be.garmevik.toolkit.customerpreferences.data.CustomerPreferenceDataManager;
import be.garmevik.toolkit.customerpreferences.data.CustomerPreferenceDataManager_Factory;
import be.garmevik.toolkit.customerpreferences.data.DataManager;
import be.garmevik.toolkit.customerpreferences.data.remote.CustPrefApiHelper;
import be.garmevik.toolkit.customerpreferences.data.remote.CustPrefApiHelperImp_Factory;
import be.garmevik.toolkit.customerpreferences.di.modules.CustPrefModule;
import be.garmevik.toolkit.customerpreferences.di.modules.CustPrefModule_ProvideApiHelperFactory;
import be.garmevik.toolkit.customerpreferences.di.modules.CustPrefModule_ProvideApplicationFactory;
import be.garmevik.toolkit.customerpreferences.di.modules.CustPrefModule_ProvideContextFactory;
import be.garmevik.toolkit.customerpreferences.di.modules.CustPrefModule_ProvideDataManagerFactory;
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

public final class DaggerCustPrefComponent implements CustPrefComponent {
  private CustPrefModule custPrefModule;

  private Provider<Gson> provideGsonProvider;

  /**
   * Not wrapped in DoubleCheck, so each get asks the module again. Its only consumer is the cache
   * provider, which is itself cached.
   */
  private CustPrefModule_ProvideApplicationFactory provideApplicationProvider;

  private Provider<Cache> provideHttpCacheProvider;

  private Provider<OkHttpClient> provideOkhttpClientProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  /**
   * An uncached factory, yet only one helper instance results because its only consumer,
   * provideApiHelperProvider, is cached.
   */
  private CustPrefApiHelperImp_Factory custPrefApiHelperImpProvider;

  private Provider<CustPrefApiHelper> provideApiHelperProvider;

  private Provider<CustomerPreferenceDataManager> customerPreferenceDataManagerProvider;

  private Provider<DataManager> provideDataManagerProvider;

  private DaggerCustPrefComponent(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.custPrefModule = builder.custPrefModule;
    // Order matters: each provider is created after the providers it is handed, because the
    // factories keep the references passed in at this point. Moving a line above its dependency
    // would pass a null provider.
    this.provideGsonProvider = DoubleCheck.provider(NetModule_ProvideGsonFactory.create(builder.netModule));
    this.provideApplicationProvider = CustPrefModule_ProvideApplicationFactory.create(builder.custPrefModule);
    this.provideHttpCacheProvider = DoubleCheck.provider(NetModule_ProvideHttpCacheFactory.create(builder.netModule, provideApplicationProvider));
    this.provideOkhttpClientProvider = DoubleCheck.provider(NetModule_ProvideOkhttpClientFactory.create(builder.netModule, provideHttpCacheProvider));
    this.provideRetrofitProvider = DoubleCheck.provider(NetModule_ProvideRetrofitFactory.create(builder.netModule, provideGsonProvider, provideOkhttpClientProvider));
    this.custPrefApiHelperImpProvider = CustPrefApiHelperImp_Factory.create(provideRetrofitProvider);
    this.provideApiHelperProvider = DoubleCheck.provider(CustPrefModule_ProvideApiHelperFactory.create(builder.custPrefModule, custPrefApiHelperImpProvider));
    this.customerPreferenceDataManagerProvider =
        DoubleCheck.provider(CustomerPreferenceDataManager_Factory.create(provideApiHelperProvider));
    this.provideDataManagerProvider =
        DoubleCheck.provider(CustPrefModule_ProvideDataManagerFactory.create(builder.custPrefModule, customerPreferenceDataManagerProvider));
  }

  @Override
  public Context context() {
    // Calls the module on every call, so whether the same Context comes back depends on
    // CustPrefModule.
    return CustPrefModule_ProvideContextFactory.proxyProvideContext(custPrefModule);
  }

  @Override
  public Application application() {
    return CustPrefModule_ProvideApplicationFactory.proxyProvideApplication(custPrefModule);
  }

  @Override
  public DataManager getDataManager() {
    // For example, the first call builds the whole chain, from CustomerPreferenceDataManager down
    // through Retrofit and OkHttp to the HTTP cache and Application. A second call returns the
    // same DataManager without building anything.
    return provideDataManagerProvider.get();
  }

  public static final class Builder {
    private CustPrefModule custPrefModule;

    private NetModule netModule;

    private Builder() {}

    /**
     * Both modules must be supplied explicitly; a missing one makes build throw
     * IllegalStateException with that module's class name.
     */
    public CustPrefComponent build() {
      if (custPrefModule == null) {
        throw new IllegalStateException(CustPrefModule.class.getCanonicalName() + " must be set");
      }
      if (netModule == null) {
        throw new IllegalStateException(NetModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerCustPrefComponent(this);
    }

    public Builder custPrefModule(CustPrefModule custPrefModule) {
      // Null is rejected here with NullPointerException, before build runs.
      this.custPrefModule = Preconditions.checkNotNull(custPrefModule);
      return this;
    }

    public Builder netModule(NetModule netModule) {
      this.netModule = Preconditions.checkNotNull(netModule);
      return this;
    }
  }
}
