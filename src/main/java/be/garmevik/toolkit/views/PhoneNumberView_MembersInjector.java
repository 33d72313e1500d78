/*
 * Dagger members injector for PhoneNumberView: injectMembers takes one CountriesListPresenter and
 * one ProfileUpdatePresenter from the providers given at construction and assigns them to the
 * view's fields through the static setters. create builds the same object statically. Since the
 * assignment is direct, the view's fields have to remain non-private and visible in this package.
 */
package be.garmevik.toolkit.views;

import be.garmevik.toolkit.presenter.CountriesListPresenter;
import be.garmevik.toolkit.presenter.ProfileUpdatePresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class PhoneNumberView_MembersInjector implements MembersInjector<PhoneNumberView> {
  private final Provider<CountriesListPresenter> countriesListPresenterProvider;

  private final Provider<ProfileUpdatePresenter> profileUpdatePresenterProvider;

  public PhoneNumberView_MembersInjector(Provider<CountriesListPresenter> countriesListPresenterProvider, Provider<ProfileUpdatePresenter> profileUpdatePresenterProvider) {
    this.countriesListPresenterProvider = countriesListPresenterProvider;
    this.profileUpdatePresenterProvider = profileUpdatePresenterProvider;
  }

  public static MembersInjector<PhoneNumberView> create(Provider<CountriesListPresenter> countriesListPresenterProvider, Provider<ProfileUpdatePresenter> profileUpdatePresenterProvider) {
    return new PhoneNumberView_MembersInjector(countriesListPresenterProvider, profileUpdatePresenterProvider);
  }

  @Override
  public void injectMembers(PhoneNumberView instance) {
    injectCountriesListPresenter(instance, countriesListPresenterProvider.get());
    injectProfileUpdatePresenter(instance, profileUpdatePresenterProvider.get());
  }

  /**
   * Public and static, so a caller can set one field with a presenter it already has.
   */
  public static void injectCountriesListPresenter(PhoneNumberView instance, CountriesListPresenter countriesListPresenter) {
    instance.countriesListPresenter = countriesListPresenter;
  }

  public static void injectProfileUpdatePresenter(PhoneNumberView instance, ProfileUpdatePresenter profileUpdatePresenter) {
    instance.profileUpdatePresenter = profileUpdatePresenter;
  }
}
