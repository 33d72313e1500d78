/*
 * Application subclass that keeps a static reference to itself once created and hands out the
 * customer-preferences dependency graph. getCustPrefcomponent builds that Dagger component on
 * first use from the application and a base URL, then returns the cached instance.
 */
package be.garmevik.toolkit;

import android.app.Application;

import be.garmevik.toolkit.customerpreferences.di.components.CustPrefComponent;
import be.garmevik.toolkit.customerpreferences.di.components.DaggerCustPrefComponent;
import be.garmevik.toolkit.customerpreferences.di.modules.CustPrefModule;
import be.garmevik.toolkit.model.component.NetComponent;
import be.garmevik.toolkit.model.module.NetModule;

public class XtraToolApp extends Application {

    public static final String TAG = "XtraToolApp";

    private NetComponent mNetComponent;
    //customer pref component
    private CustPrefComponent custPrefComponent;

    /**
     * Assigned in onCreate, so it is null before the application has been created.
     */
    private static XtraToolApp mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;

    }

    public NetComponent getNetComponent() {
        return mNetComponent;
    }

    /**
     * The component is built once; baseUrl is used only on the first call, and later calls get the
     * cached component whatever URL they pass.
     */
    public CustPrefComponent getCustPrefcomponent(String baseUrl) {

        if (custPrefComponent == null) {
            custPrefComponent =
                    DaggerCustPrefComponent.builder()
                            // Provides the application object to the graph
                            .custPrefModule(new CustPrefModule(this))
                            // Injects the NetModule component into the graph
                            .netModule(new NetModule(baseUrl, this))
                            .build();

        }
        return custPrefComponent;
    }

}
