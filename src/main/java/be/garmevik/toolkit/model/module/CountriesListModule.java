/*
 * Stores the country list view passed in and provides it under CustomScope to components that
 * install this module.
 */
package be.garmevik.toolkit.model.module;

import be.garmevik.toolkit.util.CustomScope;
import be.garmevik.toolkit.views.contracts.CountryListContract;

import dagger.Module;
import dagger.Provides;

@Module
public class CountriesListModule {

  private final CountryListContract.View mView;

  public CountriesListModule(CountryListContract.View mView) {
    this.mView = mView;
  }

  @CustomScope
  @Provides
  CountryListContract.View providesCountriesListScreen() {
    return mView;
  }

}
