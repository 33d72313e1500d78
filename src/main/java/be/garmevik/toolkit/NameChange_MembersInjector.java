/*
 * Fills NameChange's two presenter fields. injectMembers fetches one instance from each provider
 * at the moment of injection and assigns it through the static setters, which can also be called
 * directly with ready-made presenters.
 */
package be.garmevik.toolkit;

import be.garmevik.toolkit.presenter.ProfileNamePresenter;
import be.garmevik.toolkit.presenter.ProfileUpdatePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NameChange_MembersInjector implements MembersInjector<NameChange> {
  private final Provider<ProfileNamePresenter> profileNamePresenterProvider;

  private final Provider<ProfileUpdatePresenter> profileUpdatePresenterProvider;

  public NameChange_MembersInjector(
      Provider<ProfileNamePresenter> profileNamePresenterProvider,
      Provider<ProfileUpdatePresenter> profileUpdatePresenterProvider) {
    this.profileNamePresenterProvider = profileNamePresenterProvider;
    this.profileUpdatePresenterProvider = profileUpdatePresenterProvider;
  }

  public static MembersInjector<NameChange> create(
      Provider<ProfileNamePresenter> profileNamePresenterProvider,
      Provider<ProfileUpdatePresenter> profileUpdatePresenterProvider) {
    return new NameChange_MembersInjector(
        profileNamePresenterProvider, profileUpdatePresenterProvider);
  }

  @Override
  public void injectMembers(NameChange instance) {
    // get() is called on every injection, so whether two activities share a presenter depends on
    // how each provider is bound.
    injectProfileNamePresenter(instance, profileNamePresenterProvider.get());
    injectProfileUpdatePresenter(instance, profileUpdatePresenterProvider.get());
  }

  public static void injectProfileNamePresenter(
      NameChange instance, ProfileNamePresenter profileNamePresenter) {
    // The field is written directly, which relies on NameChange declaring it without private
    // access.
    instance.profileNamePresenter = profileNamePresenter;
  }

  public static void injectProfileUpdatePresenter(
      NameChange instance, ProfileUpdatePresenter profileUpdatePresenter) {
    instance.profileUpdatePresenter = profileUpdatePresenter;
  }
}
