/*
 * A button that starts hidden and, once told a campaign is active, shows itself, opens a web
 * screen with the campaign URL when clicked, and listens for a broadcast that hides it again. It
 * keeps its state in the "IZIAPP" shared preferences: two timestamps and a cached CardStopStatus
 * for each language. showOrHide and the receiver work as a pair: showing registers the receiver,
 * and the broadcast rewrites the cached status as inactive and calls showOrHide(false). The
 * receiver is removed on detach. Unlike CardStopNotification, this class asks no presenter for a
 * status.
 */
package be.garmevik.toolkit.cardstop;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import be.garmevik.toolkit.cardstop.network.CardStopStatus;
import be.garmevik.toolkit.model.component.DaggerNetComponent;
import be.garmevik.toolkit.model.module.AppModule;
import be.garmevik.toolkit.model.module.NetModule;
import be.garmevik.toolkit.util.IntegrationUtility;

import java.util.Calendar;

public class CardStopNoCampign extends AppCompatButton {

    /**
     * Opened in init; holds card_stop_showntime, card_stopped_time and the cached status that the
     * receiver reads and overwrites.
     */
    SharedPreferences sharedpreferences;
    public final static int NO_OF_HOURS_TIME = 3;
    public final static int NO_OF_DAYS_TIME = 20;
    /**
     * Optional observer; every call to it is guarded by a null check, so it may stay unset.
     */
    public ViewClicked listenerCli = null;

    public ViewClicked getListenerCli() {
        return listenerCli;
    }

    public void setListenerCli(ViewClicked listenerCli) {
        this.listenerCli = listenerCli;
    }

    public CardStopNoCampign(Context context) {
        super(context);
        init(null, 0);
    }

    public CardStopNoCampign(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CardStopNoCampign(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        Application app = (Application) getContext().getApplicationContext();
        sharedpreferences = getContext().getSharedPreferences("IZIAPP", Context
                .MODE_PRIVATE);
        // The NetModule gets the card-stop base URL, the application and a listener whose errors
        // are only logged.
        DaggerNetComponent.builder()
                // list of modules that are part of this component need to be created here too
                .appModule(new AppModule(app))
                .netModule(new NetModule(IntegrationUtility.getInstance().getCardStopUrl(getContext()), app,
                        new IntegrationUtility.ResultListener() {
                            @Override
                            public void onError(int value) {
                                IntegrationUtility.Logc("Error recived while refresh " + value);
                                // 24: logout error code
                                if (value == 24) {
                                    try {
                                        IntegrationUtility.Log("Inside set Logout no action taken on screen",
                                                getContext());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }))
                .build();
        // The button starts hidden; only showOrHide(true) makes it visible.
        setVisibility(GONE);
        if (listenerCli != null) {
            listenerCli.visibilityChanged(false);
        }
    }

    /**
     * Shows the button and listens for the hide broadcast when active, otherwise hides it.
     *
     * @param active            whether the campaign button should be shown
     * @param campaignActionUrl url opened when the button is clicked
     */
    private void showOrHide(Boolean active, final String campaignActionUrl) {
        // active is a boxed Boolean, so a null would throw NullPointerException on unboxing; the
        // call below passes an evaluated boolean expression.
        if (active) {
            // Resetting the stop time to 0 sends CardStopNotification's init straight to a fetch,
            // with no 20-day wait, once its 3-hour window has passed.
            putSharedValue("card_stopped_time", 0, sharedpreferences);
            registerReciver(getContext());

            // The URL is captured by this listener, so each showOrHide(true) call replaces the
            // listener and the URL it opens.
            CardStopNoCampign.this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(), MainActivityWebTest.class);
                    i.putExtra("campignUrl", campaignActionUrl);
                    getContext().startActivity(i);
                    if (listenerCli != null) {
                        listenerCli.viewClicked();
                    }
                }
            });
            CardStopNoCampign.this.setVisibility(View.VISIBLE);
            if (listenerCli != null) {
                listenerCli.visibilityChanged(true);
            }
        } else {
            CardStopNoCampign.this.setVisibility(GONE);
            if (listenerCli != null) {
                listenerCli.visibilityChanged(false);
            }
        }
    }


    /**
     * Reacts only to the card web action; persisting the status as inactive keeps the button
     * hidden for later cache reads as well, not just on this screen.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getFromOffline returns null when nothing is cached for the current language; the
            // button is then hidden without saving a state.
            if (intent.getAction().equals("be.garmevik.xtra.card.web.action")) {
                Log.d("testing", "recieved trying to hide ");
                CardStopStatus cardStopStatusResponse = OfflineSupport.getFromOffline(sharedpreferences,
                        CardStopStatus.class, IntegrationUtility.getInstance().getLanguage(getContext()));
                if (cardStopStatusResponse == null) {
                    showOrHide(false, null);
                    invalidate();
                    return;
                }
                // Both flags are cleared and saved before showOrHide, so the condition passed
                // below is false and the stored copy agrees with it.
                cardStopStatusResponse.setActive(false);
                cardStopStatusResponse.setCanCustomerParticipate(false);
                OfflineSupport.putToOffline(cardStopStatusResponse, sharedpreferences, IntegrationUtility.getInstance()
                        .getLanguage(getContext()));
                showOrHide(cardStopStatusResponse.isActive() && cardStopStatusResponse.isCanCustomerParticipate(),
                        cardStopStatusResponse.getCampaignActionUrl());
                invalidate();
            }
        }
    };

    /**
     * The filter holds the single card web action, so the receiver sees no other broadcasts.
     */
    private void registerReciver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("be.garmevik.xtra.card.web.action");
        context.registerReceiver(receiver, filter);
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
     * for example when the button was never shown; the catch absorbs it.
     */
    private void derigisterReciver(Context context) {
        try {
            if (receiver != null) {
                context.unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Detaching is where the receiver registered by showOrHide(true) is removed, so broadcasts
     * stop reaching a view that is gone.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        derigisterReciver(getContext());
    }

    /**
     * Stores the current time in milliseconds; CardStopNotification adds its 3-hour window to this
     * value.
     */
    public void showedCardNotifOn(SharedPreferences sharedpreferences) {
        Calendar cal = Calendar.getInstance();
        putSharedValue("card_stop_showntime", cal.getTimeInMillis(), sharedpreferences);
    }

    /**
     * Returns 0 when nothing has been recorded yet.
     */
    public long shownOn(SharedPreferences sharedpreferences) {
        long lastNotificationShowntime = sharedpreferences.getLong("card_stop_showntime", 0);
        return lastNotificationShowntime;
    }

    /**
     * Returns 0 when the key is unset or after showOrHide(true) has reset it.
     */
    public long stoppedOn(SharedPreferences sharedpreferences) {
        long lastNotificationStopedntime = sharedpreferences.getLong("card_stopped_time", 0);
        return lastNotificationStopedntime;
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * an immediate getLong sees the new value.
     */
    public void putSharedValue(String key, long value, SharedPreferences sharedpreferences) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Host callback: viewClicked fires after a click has started the web activity,
     * visibilityChanged after each show or hide with the new state.
     */
    public interface ViewClicked {
        void viewClicked();
        void visibilityChanged(boolean visibility);
    }

}
