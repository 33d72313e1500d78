/*
 * Pairs the screen callbacks, which receive a status or an error message, with the presenter
 * requests that fetch campaign or game status.
 */
package be.garmevik.toolkit.cardstop.network;

public interface CardStopContract {
    interface View{
        void getCardStopStatus(CardStopStatus cardStopStatus);
        void showError(String message);
    }

    interface Presenter{
        void getCardStopStatus(String language, String client, String code);
        void getGameStatus(String language, String client, String code);
    }
}
