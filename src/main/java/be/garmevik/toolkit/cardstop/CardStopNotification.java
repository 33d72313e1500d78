/*
 * A button that decides at construction whether to fetch the card-stop campaign status or reuse a
 * cached one, and shows itself only when the status is active and the customer can participate.
 * init injects a CardStopPresenter and then checks two timestamps in the "IZIAPP" preferences.
 * Within 3 hours of the last stored response it uses the cached status for the current language.
 * Otherwise it asks the presenter when online, waiting 20 days when a stop time is recorded.
 * Results come back through getCardStopStatus or showError. Showing registers a receiver whose
 * broadcast rewrites the cache as inactive and hides the button; it is removed on detach.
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

import be.garmevik.toolkit.cardstop.network.CardStopContract;
import be.garmevik.toolkit.cardstop.network.CardStopModule;
import be.garmevik.toolkit.cardstop.network.CardStopPresenter;
import be.garmevik.toolkit.cardstop.network.CardStopStatus;
import be.garmevik.toolkit.cardstop.network.DaggerCardStopComponent;
import be.garmevik.toolkit.model.component.DaggerNetComponent;
import be.garmevik.toolkit.model.component.NetComponent;
import be.garmevik.toolkit.model.module.AppModule;
import be.garmevik.toolkit.model.module.NetModule;
import be.garmevik.toolkit.util.ConnectivityReceiver;
import be.garmevik.toolkit.util.IntegrationUtility;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.inject.Inject;

public class CardStopNotification extends AppCompatButton implements CardStopContract.View {

    /**
     * Filled by the inject call in init; the timing checks below already use it, so injection must
     * come first.
     */
    @Inject
    CardStopPresenter cardStopPresenter;
    /**
     * Shared store for card_stop_showntime, card_stopped_time, cardStopLanguage and the cached
     * status for each language.
     */
    SharedPreferences sharedpreferences;
    public final static int NO_OF_HOURS_TIME = 3;
    public final static int NO_OF_DAYS_TIME = 20;
    public ViewClicked listenerCli = null;

    public ViewClicked getListenerCli() {
        return listenerCli;
    }

    public void setListenerCli(ViewClicked listenerCli) {
        this.listenerCli = listenerCli;
    }

    public CardStopNotification(Context context) {
        super(context);
        init(null, 0);
    }

    public CardStopNotification(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CardStopNotification(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        Application app = (Application) getContext().getApplicationContext();
        sharedpreferences = getContext().getSharedPreferences("IZIAPP", Context
                .MODE_PRIVATE);
        // This component is kept because DaggerCardStopComponent is built on top of it.
        NetComponent netComponent = DaggerNetComponent.builder()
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
        // This view is handed to CardStopModule, and inject sets cardStopPresenter before any of
        // the presenter calls below.
        DaggerCardStopComponent.builder()
                .netComponent(netComponent)
                .cardStopModule(new CardStopModule(this))
                .build()
                .inject(this);

        Calendar notificationTime = Calendar.getInstance();
        // The formatter serves only the debug logs; hh is the 12-hour field.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mm:ss");
        // Example: shown at 10:00 gives a window end of 13:00; at 12:30 the cache is used, at
        // 13:30 a fetch is tried. If nothing was recorded, 0 plus 3 hours lies far in the past, so
        // a fetch is tried.
        notificationTime.setTimeInMillis(shownOn(sharedpreferences));
        // Check for Last show on time in sharedpreffrence if it is less than 3 hours then do not show
        notificationTime.add(Calendar.HOUR_OF_DAY, NO_OF_HOURS_TIME);
        Calendar cal = Calendar.getInstance();
        Log.d("testing", "Current " + sdf.format(cal.getTime()) + " Shown on " + sdf.format(notificationTime.getTime()) +
                "long time " + shownOn(sharedpreferences));
        if (cal.after(notificationTime)) {
            // When offline no request is made and init falls through to hide the button.
            if (ConnectivityReceiver.isConnected(getContext())) {
                Calendar cardStopNoActionTime = Calendar.getInstance();
                long lastNotificationStopedntime = stoppedOn(sharedpreferences);
                Log.d("testing", "Current " + sdf.format(cal.getTime()) + " Shown on " + sdf.format(cardStopNoActionTime
                        .getTime()));
                // A non-zero stop time delays fetching by 20 days. Example: stopped on the 1st,
                // requests are allowed after the 21st at the same time; before that the button
                // stays hidden and nothing is requested.
                if (lastNotificationStopedntime > 0) {
                    cardStopNoActionTime.setTimeInMillis(lastNotificationStopedntime);
                    cardStopNoActionTime.add(Calendar.DATE, NO_OF_DAYS_TIME);
                    Log.d("testing", "Current " + sdf.format(cal.getTime()) + " Shown on 20 min " + sdf.format
                            (cardStopNoActionTime.getTime()));
                    if (cal.after(cardStopNoActionTime)) {
                        // The stop time is rewritten before the request, so the next 20-day period
                        // starts now whatever the response turns out to be.
                        putSharedValue("card_stopped_time", Calendar.getInstance().getTimeInMillis(),
                                sharedpreferences);
                        cardStopPresenter.getCardStopStatus(IntegrationUtility.getInstance().getLanguage
                                        (getContext())
                                , IntegrationUtility.getInstance().getClient(getContext()), "cardstop");
                    }
                } else {
                    // A zero stop time, either never set or reset when the button was last shown,
                    // means no wait.
                    cardStopPresenter.getCardStopStatus(IntegrationUtility.getInstance().getLanguage(getContext())
                            , IntegrationUtility.getInstance().getClient(getContext()), "cardstop");
                }
            }
        } else {
            // Inside the 3-hour window the cached status decides; the early return keeps the
            // visibility showOrHide set instead of the GONE below.
            CardStopStatus cardStopStatusResponse = OfflineSupport.getFromOffline(sharedpreferences,
                    CardStopStatus.class, IntegrationUtility.getInstance().getLanguage(getContext()));
            if (cardStopStatusResponse != null) {
                showOrHide(cardStopStatusResponse.isActive() && cardStopStatusResponse.isCanCustomerParticipate(),
                        cardStopStatusResponse.getCampaignActionUrl());
                return;
            } else {// No cached status: refresh when the cached language differs from the current one
                // On a cache miss, a fetch happens only when a stored language is non-empty and
                // differs from the current one; otherwise the button stays hidden until the window
                // ends.
                String lang = OfflineSupport.getStringValue("cardStopLanguage", sharedpreferences);
                if (lang != null && lang.length() > 0 && !lang.equals(IntegrationUtility.getInstance().getLanguage
                        (getContext()))) {
                    cardStopPresenter.getCardStopStatus(IntegrationUtility.getInstance().getLanguage
                                    (getContext())
                            , IntegrationUtility.getInstance().getClient(getContext()), "cardstop");
                }
            }
        }

        // Every path that did not return above ends with the button hidden; a status delivered
        // later through getCardStopStatus can change that.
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
        // Precondition: active must not be null, since the boxed value is unboxed here.
        if (active) {
            // Resetting the stop time means the next init past the 3-hour window fetches at once,
            // with no 20-day wait.
            putSharedValue("card_stopped_time", 0, sharedpreferences);
            registerReciver(getContext());

            // Each showing installs a new listener, so the most recent campaignActionUrl is the
            // one opened.
            CardStopNotification.this.setOnClickListener(new OnClickListener() {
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
            CardStopNotification.this.setVisibility(View.VISIBLE);
            if (listenerCli != null) {
                listenerCli.visibilityChanged(true);
            }
        } else {
            CardStopNotification.this.setVisibility(GONE);
            if (listenerCli != null) {
                listenerCli.visibilityChanged(false);
            }
        }
    }


    /**
     * The saved inactive status is what a later init inside the 3-hour window reads, so the hide
     * outlasts this view.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("be.garmevik.xtra.card.web.action")) {
                Log.d("testing", "recieved trying to hide ");
                // Returns null when nothing is cached for the current language; the button is
                // then hidden without saving a state.
                CardStopStatus cardStopStatusResponse = OfflineSupport.getFromOffline(sharedpreferences,
                        CardStopStatus.class, IntegrationUtility.getInstance().getLanguage(getContext()));
                if (cardStopStatusResponse == null) {
                    showOrHide(false, null);
                    invalidate();
                    return;
                }
                // With both flags cleared, the condition passed to showOrHide below is false, and
                // the copy saved first matches it.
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

    private void registerReciver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("be.garmevik.xtra.card.web.action");
        context.registerReceiver(receiver, filter);
    }

    /**
     * unregisterReceiver throws IllegalArgumentException when nothing is registered, for example
     * when the button was never shown; the catch swallows it.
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
     * Detaching removes the receiver registered by showOrHide(true).
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        derigisterReciver(getContext());
    }

    /**
     * A null response is ignored and leaves the button as init left it. Otherwise the shown time
     * is stamped first, so the next 3 hours reuse this cached status even when it is inactive. The
     * cache is stored under the current language.
     */
    @Override
    public void getCardStopStatus(CardStopStatus cardStopStatusResponse) {
        if (cardStopStatusResponse != null) {
            showedCardNotifOn(sharedpreferences);
            OfflineSupport.putToOffline(cardStopStatusResponse, sharedpreferences, IntegrationUtility.getInstance()
                    .getLanguage(getContext()));
            showOrHide(cardStopStatusResponse.isActive() && cardStopStatusResponse.isCanCustomerParticipate(),
                    cardStopStatusResponse.getCampaignActionUrl());
        }
    }

    @Override
    public void showError(String error) {
        Log.d("testing", "Error " + error);
    }

    /**
     * Starts the 3-hour window that init measures from.
     */
    public void showedCardNotifOn(SharedPreferences sharedpreferences) {
        Calendar cal = Calendar.getInstance();
        putSharedValue("card_stop_showntime", cal.getTimeInMillis(), sharedpreferences);
    }

    /**
     * 0 when no response has been stored yet, which makes init try a fetch.
     */
    public long shownOn(SharedPreferences sharedpreferences) {
        long lastNotificationShowntime = sharedpreferences.getLong("card_stop_showntime", 0);
        return lastNotificationShowntime;
    }

    /**
     * Read by init; a value of 0 skips the 20-day wait.
     */
    public long stoppedOn(SharedPreferences sharedpreferences) {
        long lastNotificationStopedntime = sharedpreferences.getLong("card_stopped_time", 0);
        return lastNotificationStopedntime;
    }

    /**
     * apply() makes the new value visible to reads at once and writes it to disk in the
     * background.
     */
    public void putSharedValue(String key, long value, SharedPreferences sharedpreferences) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Host callback: viewClicked fires after the web activity is started, visibilityChanged after
     * every show or hide.
     */
    public interface ViewClicked {
        void viewClicked();
        void visibilityChanged(boolean visibility);
    }
}
