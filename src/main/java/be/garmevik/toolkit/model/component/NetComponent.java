/*
 * Application-wide singleton component built from AppModule and NetModule. Its one method hands
 * Retrofit to dependent components.
 */
package be.garmevik.toolkit.model.component;

import be.garmevik.toolkit.model.module.AppModule;
import be.garmevik.toolkit.model.module.NetModule;

import dagger.Component;

import javax.inject.Singleton;

import retrofit2.Retrofit;

@Singleton @Component(modules = {AppModule.class, NetModule.class})
public interface NetComponent {

    Retrofit retrofit();

}
