/*
 * Dagger module that binds the Application given at construction, a Retrofit-built service, a
 * two-thread executor, and the interface types for the API helper and data manager. The API helper
 * and data manager bindings just return the injected implementation, so anyone asking for the
 * interface receives that implementation.
 */
package be.garmevik.toolkit.customerpreferences.di.modules;

import android.app.Application;
import android.content.Context;

import be.garmevik.toolkit.customerpreferences.data.CustomerPreferenceDataManager;
import be.garmevik.toolkit.customerpreferences.data.DataManager;
import be.garmevik.toolkit.customerpreferences.data.remote.CustPrefApiHelper;
import be.garmevik.toolkit.customerpreferences.data.remote.CustPrefApiHelperImp;
import be.garmevik.toolkit.customerpreferences.data.remote.CustomerPreferenceService;
import be.garmevik.toolkit.customerpreferences.di.ApplicationContext;

import dagger.Provides;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.inject.Singleton;

import retrofit2.Retrofit;

@dagger.Module
public class CustPrefModule {

  private final Application mApplication;

  public CustPrefModule(Application application){
    this.mApplication = application;
  }

  @ApplicationContext
  @Provides
  Context provideContext(){
    return mApplication;
  }

  @Provides
  Application provideApplication(){
    return mApplication;
  }

  //API interface
  @Provides
  @Singleton
  CustomerPreferenceService getApiInterface(Retrofit retrofit){
    return retrofit.create(CustomerPreferenceService.class);
  }

  @Singleton
  @Provides
  public Executor getExecutor(){
    // A fixed pool runs at most two submitted tasks at once, and the rest wait in its queue.
    // @Singleton keeps one pool per component.
    return Executors.newFixedThreadPool(2);
  }

  @Provides
  @Singleton
  CustPrefApiHelper provideApiHelper(CustPrefApiHelperImp apiHelper){
    return apiHelper;
  }

  //Data manager
  @Provides
  @Singleton
  DataManager provideDataManager(CustomerPreferenceDataManager dataManager){
    return dataManager;
  }

}
