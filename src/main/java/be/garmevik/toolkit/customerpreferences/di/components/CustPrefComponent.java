/*
 * Application-wide singleton component assembled from CustPrefModule and NetModule. Its three
 * methods are the only bindings that dependent components such as CustPrefActivityComponent can
 * reach: the application Context, the Application and the shared DataManager.
 */
package be.garmevik.toolkit.customerpreferences.di.components;

import android.app.Application;
import android.content.Context;

import be.garmevik.toolkit.customerpreferences.data.DataManager;
import be.garmevik.toolkit.customerpreferences.di.ApplicationContext;
import be.garmevik.toolkit.customerpreferences.di.modules.CustPrefModule;
import be.garmevik.toolkit.model.module.NetModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {CustPrefModule.class, NetModule.class})
public interface CustPrefComponent {

    @ApplicationContext
    Context context();

    Application application();

    DataManager getDataManager();
}
