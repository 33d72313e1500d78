/*
 * Fills ProfileDetailsFragment's three presenter fields: the profile screen, countries list and
 * profile update presenters. injectMembers fetches one instance from each provider at the moment
 * of injection and assigns it through a matching static setter. The setters can also be called
 * directly with ready-made presenters.
 */
package be.garmevik.toolkit;

import be.garmevik.toolkit.presenter.CountriesListPresenter;
import be.garmevik.toolkit.presenter.ProfileScreenPresenter;
import be.garmevik.toolkit.presenter.ProfileUpdatePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileDetailsFragment_MembersInjector implements MembersInjector<ProfileDetailsFragment> {
  /**
   * The provider for the presenter stored in the fragment's profilePresenter field.
   */
  private final Provider<ProfileScreenPresenter> profilePresenterProvider;

  private final Provider<CountriesListPresenter> countriesListPresenterProvider;

  private final Provider<ProfileUpdatePresenter> profileUpdatePresenterProvider;

  public ProfileDetailsFragment_MembersInjector(
      Provider<ProfileScreenPresenter> profilePresenterProvider,
      Provider<CountriesListPresenter> countriesListPresenterProvider,
      Provider<ProfileUpdatePresenter> profileUpdatePresenterProvider) {
    this.profilePresenterProvider = profilePresenterProvider;
    this.countriesListPresenterProvider = countriesListPresenterProvider;
    this.profileUpdatePresenterProvider = profileUpdatePresenterProvider;
  }

  /**
   * Builds the same injector as the constructor. The providers must be given in the order profile,
   * countries, update.
   */
  public static MembersInjector<ProfileDetailsFragment> create(
      Provider<ProfileScreenPresenter> profilePresenterProvider,
      Provider<CountriesListPresenter> countriesListPresenterProvider,
      Provider<ProfileUpdatePresenter> profileUpdatePresenterProvider) {
    return new ProfileDetailsFragment_MembersInjector(
        profilePresenterProvider,
        countriesListPresenterProvider,
        profileUpdatePresenterProvider);
  }

  @Override
  public void injectMembers(ProfileDetailsFragment instance) {
    // A fresh get() happens on every injection, so whether fragments share presenters depends on
    // each provider's binding. The fields are filled in the order shown.
    injectProfilePresenter(instance, profilePresenterProvider.get());
    injectCountriesListPresenter(instance, countriesListPresenterProvider.get());
    injectProfileUpdatePresenter(instance, profileUpdatePresenterProvider.get());
  }

  public static void injectProfilePresenter(
      ProfileDetailsFragment instance, ProfileScreenPresenter profilePresenter) {
    // Writes the field directly, which relies on the fragment declaring it without private access,
    // as with the other two setters.
    instance.profilePresenter = profilePresenter;
  }

  public static void injectCountriesListPresenter(
      ProfileDetailsFragment instance, CountriesListPresenter countriesListPresenter) {
    instance.countriesListPresenter = countriesListPresenter;
  }

  public static void injectProfileUpdatePresenter(
      ProfileDetailsFragment instance, ProfileUpdatePresenter profileUpdatePresenter) {
    instance.profileUpdatePresenter = profileUpdatePresenter;
  }
}
