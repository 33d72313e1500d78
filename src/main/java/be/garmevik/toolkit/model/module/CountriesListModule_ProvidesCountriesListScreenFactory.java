/*
 * Makes CountriesListModule's provides method usable as a Factory. get(), provideInstance and the
 * proxy form a chain that ends in one call to the module. create only captures the module, so the
 * view is read lazily on first get().
 */
package be.garmevik.toolkit.model.module;

import be.garmevik.toolkit.views.contracts.CountryListContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CountriesListModule_ProvidesCountriesListScreenFactory implements Factory<CountryListContract.View> {
  private final CountriesListModule module;

  public CountriesListModule_ProvidesCountriesListScreenFactory(CountriesListModule module) {
    this.module = module;
  }

  @Override
  public CountryListContract.View get() {
    return provideInstance(module);
  }

  public static CountryListContract.View provideInstance(CountriesListModule module) {
    return proxyProvidesCountriesListScreen(module);
  }

  public static CountriesListModule_ProvidesCountriesListScreenFactory create(CountriesListModule module) {
    return new CountriesListModule_ProvidesCountriesListScreenFactory(module);
  }

  /**
   * A null view from the module is rejected here with a NullPointerException rather than being
   * passed on to an injection site.
   */
  public static CountryListContract.View proxyProvidesCountriesListScreen(CountriesListModule instance) {
    return Preconditions.checkNotNull(instance.providesCountriesListScreen(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
