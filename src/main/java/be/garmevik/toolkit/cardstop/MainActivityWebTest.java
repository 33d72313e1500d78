/*
 * Shows a campaign web page whose URL arrives in the "campignUrl" intent extra, and turns that
 * page's navigations into app actions. When a navigation carries a "campaign:" JSON result with
 * cardStopped true, the current time is saved to the "IZIAPP" preferences and a broadcast is sent.
 * Share links open in an outside browser, and every other URL loads inside the WebView. When the
 * device is offline at start, or the page fails with a network-type error, the WebView is swapped
 * for a no-internet panel. That panel's retry button reloads the page only once connectivity is
 * back.
 */
package be.garmevik.toolkit.cardstop;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import be.garmevik.toolkit.ToolkitActivity;
import be.garmevik.toolkit.util.ConnectivityReceiver;
import be.garmevik.toolkit.util.IntegrationUtility;
import be.garmevik.toolkit.views.customtextview.IZITextView;
import be.garmevik.xtra.android.integration.toolkit.R;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivityWebTest extends ToolkitActivity {


    String baseUrl = "http://campaign-static.example/ecustomermw/static/xtra/campaign/cardstop/poc_campaign_event.html";
    WebView testWeb;
    /**
     * Starts empty so that loadWebView does nothing until onCreate has copied the extra into it.
     */
    String testUrl = "";
    /**
     * Opened in onCreate and used by recivedUrl to record when the page reported the card as
     * stopped.
     */
    SharedPreferences sharedPreferences;
    /**
     * The no-internet panel and its views, filled in by onCreate and toggled by showNoInternet.
     */
    LinearLayout nointernetLay;
    IZITextView nointtitle;
    IZITextView nointmessage;
    Button noInternetRetry;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_cardstop);

        // Mode 0 is the private mode, so only this app reads the "IZIAPP" file.
        sharedPreferences = getSharedPreferences("IZIAPP",0);
        nointernetLay = (LinearLayout)findViewById(R.id.general_no_internet_layout);
        nointtitle = (IZITextView)findViewById(R.id.purchases_no_data_title);
        nointmessage = (IZITextView) findViewById(R.id.purchases_no_data_description);
        noInternetRetry = (Button) findViewById(R.id.purchases_button_retry);

        // The panel's title and message are set to the web-specific no-internet texts up front, so
        // they are ready whenever showNoInternet(true) reveals the panel.
        nointtitle.setVisibility(View.VISIBLE);
        nointtitle.setText(getString(R.string.toolkit_no_internet_web_title));
        nointmessage.setText(getString(R.string.toolkit_no_internet_web_message));

        testWeb = (WebView)findViewById(R.id.test_webview);
        Button closeBtn = (Button) findViewById(R.id.button_close_wv);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The page is loaded only when ConnectivityReceiver reports a connection. Otherwise the
        // panel is shown, and the retry button does the load later.
        if (getIntent() != null){
            testUrl = getIntent().getStringExtra("campignUrl");
            if (ConnectivityReceiver.isConnected(this))
                loadWebView();
            else
                showNoInternet(true);
        }
        else
            finish();
    }

    /**
     * Does nothing while testUrl is empty. Installing MyBrowser first makes every later navigation
     * pass through recivedUrl. JavaScript is enabled for the page's scripts, and LOAD_NO_CACHE
     * makes each load fetch fresh content. Because both onCreate and the retry path call this, the
     * settings are simply applied again on each load.
     */
    private void loadWebView(){
        if (testUrl.length() > 0){
            testWeb.setWebViewClient(new MyBrowser());
            testWeb.getSettings().setLoadsImagesAutomatically(true);
            testWeb.getSettings().setJavaScriptEnabled(true);
            testWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            testWeb.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            testWeb.loadUrl(testUrl);
            Log.d("testing", "loading done ");
        }
    }

    /**
     * true hides the WebView, shows the panel and arms the retry button. false reverses that and
     * reloads. A retry tap while still offline does nothing, so the panel stays until a tap
     * happens with a connection.
     */
    public void showNoInternet(boolean show){
        if (show){
            testWeb.setVisibility(View.GONE);
            nointernetLay.setVisibility(View.VISIBLE);
            noInternetRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ConnectivityReceiver.isConnected(MainActivityWebTest.this)){
                        showNoInternet(false);
                    }
                }
            });
        }
        else{
            testWeb.setVisibility(View.VISIBLE);
            loadWebView();
            nointernetLay.setVisibility(View.GONE);
        }

    }



    /**
     * Sends both overloads of shouldOverrideUrlLoading to recivedUrl, and sends both error
     * callbacks to errorRecived.
     */
    private class MyBrowser extends WebViewClient {

        /**
         * Takes the URL string out of the request so that this overload and the string overload
         * share one routing path.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (Build.VERSION.SDK_INT>=21) {
                String url=request.getUrl().toString();
                return recivedUrl(view, url);
            } else {
                view.loadUrl(null);
                return true;
            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){
            return recivedUrl(view,url);
        }

        /**
         * Returns true on every path, so the WebView never follows a link by itself. Plain URLs
         * are loaded explicitly at the end. The checks run in order: a "campaign:" result first,
         * then the two share-link patterns, then everything else.
         */
        private boolean recivedUrl(WebView view,String url){
            Log.d("testing", "Url " + url);
            if (url != null && url.contains("campaign:")) {
                // the campaign page passes its result as JSON after the "campaign:" prefix
                String jsonPart = url.substring(Math.max(url.indexOf('{'), 0));
                JSONObject jobj = null;
                try {
                    jobj = new JSONObject(jsonPart);
                    // getBoolean throws JSONException when the key is missing or not a boolean.
                    // The catch then swallows the navigation.
                    boolean cardStopped = jobj.getBoolean("cardStopped");
                    if (cardStopped) {
                        // Stores epoch milliseconds under "card_stopped_time" before broadcasting,
                        // so a receiver that reads the preferences already sees the new time.
                        putSharedValue("card_stopped_time", Calendar.getInstance().getTimeInMillis(),sharedPreferences);
                        notifyCaller("be.garmevik.xtra.card.web.action");
                        return true;

                    } else {
                        view.loadUrl(url);
                        return true;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
            else if (url != null && url.contains("https://www.facebook.com/sharer/sharer.php")){
                Log.d("testing", "Facebook " + url);
                IntegrationUtility.getInstance().openInBrowserNewTask(getBaseContext(),url);
                return true;
            }
            else if (url != null && url.contains("https://twitter.com/intent/tweet")) {
                Log.d("testing", "Twitter " + url);
                IntegrationUtility.getInstance().openInBrowserNewTask(getBaseContext(),url);
                return true;
            }


            // Any other URL is loaded into the same WebView.
            view.loadUrl(url);
            return true;
        }

        /**
         * This overload acts only on M and later, and the string overload only below M. So each
         * failure reaches errorRecived once, even though the super call may also invoke the string
         * overload.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                // The failing URL is passed as empty because errorRecived only inspects the
                // description.
                errorRecived(error.getDescription().toString(),"");
            }
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                errorRecived( description,  failingUrl);
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        /**
         * Matches substrings of the error description. For example "net::ERR_NAME_NOT_RESOLVED"
         * contains "ERR_NAME_NOT_RESOLVED" and switches to the panel. Any description outside the
         * listed network and proxy failures leaves the WebView as it is.
         */
        public void errorRecived(String description, String failingUrl){
            if ( description.contains("Couldn't find the URL") ||
                    description.contains("ERR_NAME_NOT_RESOLVED") ||
                    description.contains("ERR_CONNECTION_TIMED_OUT") ||
                    description.contains("ERR_INTERNET_DISCONNECTED") ||
                    description.contains("ERR_TIMED_OUT") ||
                    description.contains("ERR_CONNECTION_REFUSED") ||
                    description.contains("ERR_ADDRESS_UNREACHABLE") ||
                    description.contains("ERR_INTERNET_DISCONNECTED") ||
                    description.contains("ERR_CONNECTION_RESET")
                    ){
                showNoInternet(true);
            }
            else if (description.contains("ERR_PROXY_CONNECTION_FAILED")){
                showNoInternet(true);
            }
        }
    }


    /**
     * Sends a broadcast that carries only the action string and no extras. Receivers registered
     * for that action learn that the card was stopped, and read the time from the preferences if
     * they need it.
     */
    public void notifyCaller(String intent){
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(intent);
        sendBroadcast(broadcastIntent);
    }



    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so the
     * WebView callback does not block on I/O.
     */
    public void putSharedValue(String key, long value, SharedPreferences sharedPreferences){
        SharedPreferences prefs = sharedPreferences;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key,value);
        editor.apply();
    }

    /**
     * Same pattern as putSharedValue, for a boolean value.
     */
    public void putSharedBool(String key, boolean value, SharedPreferences sharedPreferences){
        SharedPreferences prefs = sharedPreferences;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key,value);
        editor.apply();
    }

}
