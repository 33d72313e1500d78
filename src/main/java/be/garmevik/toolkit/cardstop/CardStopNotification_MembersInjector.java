/*
 * A Dagger MembersInjector that fills the cardStopPresenter field of a CardStopNotification from a
 * Provider; each injectMembers call takes one presenter from the provider.
 */
package be.garmevik.toolkit.cardstop;

import be.garmevik.toolkit.cardstop.network.CardStopPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardStopNotification_MembersInjector implements MembersInjector<CardStopNotification> {
  private final Provider<CardStopPresenter> cardStopPresenterProvider;

  public CardStopNotification_MembersInjector(Provider<CardStopPresenter> cardStopPresenterProvider) {
    this.cardStopPresenterProvider = cardStopPresenterProvider;
  }

  public static MembersInjector<CardStopNotification> create(
      Provider<CardStopPresenter> cardStopPresenterProvider) {
    return new CardStopNotification_MembersInjector(cardStopPresenterProvider);
  }

  @Override
  public void injectMembers(CardStopNotification instance) {
    // The provider decides whether each call yields a new presenter or a shared one.
    injectCardStopPresenter(instance, cardStopPresenterProvider.get());
  }

  /**
   * Writes the package-private field directly, so it only works from the same package.
   */
  public static void injectCardStopPresenter(CardStopNotification instance,
      CardStopPresenter cardStopPresenter) {
    instance.cardStopPresenter = cardStopPresenter;
  }
}
