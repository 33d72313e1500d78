/*
 * Fills the three presenter fields of an AddressEditFragment from the providers given at
 * construction. injectMembers asks each provider for an instance in a fixed order (tokens, profile
 * update, countries list) and passes it to the matching static setter, which writes it straight
 * into the fragment's field. The static setters can also be called on their own to set a single
 * field.
 */
package be.garmevik.toolkit.views;

import be.garmevik.toolkit.presenter.CountriesListPresenter;
import be.garmevik.toolkit.presenter.ProfileUpdatePresenter;
import be.garmevik.toolkit.presenter.TokensPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddressEditFragment_MembersInjector
    implements MembersInjector<AddressEditFragment> {
  private final Provider<TokensPresenter> tokensPresenterProvider;

  private final Provider<ProfileUpdatePresenter> profileUpdatePresenterProvider;

  private final Provider<CountriesListPresenter> countriesListPresenterProvider;

  public AddressEditFragment_MembersInjector(
      Provider<TokensPresenter> tokensPresenterProvider,
      Provider<ProfileUpdatePresenter> profileUpdatePresenterProvider,
      Provider<CountriesListPresenter> countriesListPresenterProvider) {
    this.tokensPresenterProvider = tokensPresenterProvider;
    this.profileUpdatePresenterProvider = profileUpdatePresenterProvider;
    this.countriesListPresenterProvider = countriesListPresenterProvider;
  }

  /**
   * Only wraps the three providers in a new injector; nothing is requested from them until
   * injectMembers runs.
   */
  public static MembersInjector<AddressEditFragment> create(
      Provider<TokensPresenter> tokensPresenterProvider,
      Provider<ProfileUpdatePresenter> profileUpdatePresenterProvider,
      Provider<CountriesListPresenter> countriesListPresenterProvider) {
    return new AddressEditFragment_MembersInjector(
        tokensPresenterProvider,
        profileUpdatePresenterProvider,
        countriesListPresenterProvider);
  }

  @Override
  public void injectMembers(AddressEditFragment instance) {
    injectTokensPresenter(instance, tokensPresenterProvider.get());
    injectProfileUpdatePresenter(instance, profileUpdatePresenterProvider.get());
    injectCountriesListPresenter(instance, countriesListPresenterProvider.get());
  }

  /**
   * Assigns the field directly, so the field must be reachable from this package; the argument is
   * stored without any check.
   */
  public static void injectTokensPresenter(
      AddressEditFragment instance, TokensPresenter tokensPresenter) {
    instance.tokensPresenter = tokensPresenter;
  }

  public static void injectProfileUpdatePresenter(
      AddressEditFragment instance, ProfileUpdatePresenter profileUpdatePresenter) {
    instance.profileUpdatePresenter = profileUpdatePresenter;
  }

  public static void injectCountriesListPresenter(
      AddressEditFragment instance, CountriesListPresenter countriesListPresenter) {
    instance.countriesListPresenter = countriesListPresenter;
  }
}
