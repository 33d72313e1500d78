/*
 * Runs the login page in a WebView, shows a progress dialog while it loads and turns page results
 * into LoginResultListener callbacks. loadUrl shows the dialog and starts loading.
 * CustomWebViewClient, installed by putSettings, cancels the dialog when a page finishes or fails
 * and sends exiturl links to IntegrationUtility.loadExternalLinks. It also turns finished URLs and
 * load errors into XtraError codes, or into login data for parseLoginJsonData. JSBridge lets page
 * JavaScript send analytics events to the optional AnalyticEventListener. The listener must be set
 * through setResLis before any error can be reported.
 */
package be.garmevik.toolkit;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import be.garmevik.toolkit.model.beans.AnalyticEventListener;
import be.garmevik.toolkit.model.beans.JSInterface;
import be.garmevik.toolkit.util.IntegrationUtility;
import be.garmevik.toolkit.util.Objects.FaultError;
import be.garmevik.toolkit.util.XtraError;
import be.garmevik.toolkit.views.TransparentProgressDialog;
import be.garmevik.xtra.android.integration.toolkit.R;

import java.io.BufferedInputStream;
import java.io.InputStream;

public class LoginView extends WebView {


    /**
     * Shared singleton, used to open external links and to parse the login result.
     */
    IntegrationUtility integrationUtility;
    /**
     * Set to null after cancel, and loadUrl then creates a new one, so each load after a cancel
     * gets a fresh dialog.
     */
    private TransparentProgressDialog pDialog = null;
    Context context;
    /**
     * Every error path below calls it directly, so it has to be set before a page loads.
     */
    IntegrationUtility.LoginResultListener resLis;
    private AnalyticEventListener analyticEventListener= null;

    public LoginView(Context context) {
        super(context);
        initView(context);
    }

    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public LoginView(Context context, AnalyticEventListener analyticEventListener) {
        super(context);
        initView(context);
        this.analyticEventListener= analyticEventListener;
    }

    private void initView(Context context) {
        this.context = context;
        pDialog = new TransparentProgressDialog(context);
        integrationUtility = IntegrationUtility.getInstance();
        new JSInterface();
        // Page scripts reach JSBridge.track through the JavaScript object messageTealiumToAndroid,
        // which works only once putSettings has enabled JavaScript.
        addJavascriptInterface( new JSBridge(), "messageTealiumToAndroid");
        IntegrationUtility.Log("LoginView Created", context);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A paused view also drops its loading dialog so the dialog cannot stay over another
        // screen.
        dialogCancel();
    }

    /**
     * The null and isShowing checks make repeated calls harmless; nulling the dialog makes the
     * next loadUrl build a new one.
     */
    public void dialogCancel(){
        if ( pDialog != null && pDialog.isShowing() ){
            pDialog.cancel();
            pDialog = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    @Override
    protected void onFinishInflate() {
        // When inflated from XML the view gets its client and settings here; LoginFragment builds
        // it in code and calls putSettings itself.
        IntegrationUtility.Log("LoginView onAttachedToWindow", context);
        super.onFinishInflate();
        putSettings();
        IntegrationUtility.Log("LoginView webSetting modified", context);
    }

    /**
     * A new CustomWebViewClient replaces any earlier one, so calling this more than once is
     * harmless.
     */
    public void putSettings(){
        setWebViewClient(new CustomWebViewClient());
        try {
            WebSettings webSettings = this.getSettings();
            // JavaScript is needed both by the login page and by JSBridge; form entries typed into
            // the page are not saved by the WebView.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setDisplayZoomControls(true);
            webSettings.setSaveFormData(false);
        }catch (Exception e){
            IntegrationUtility.Logc(Log.getStackTraceString(e));
        }
    }

    @Override
    public void loadUrl(String url) {
        IntegrationUtility.Log("LoginView loadUrl UIR is "+url, context);

        if (pDialog == null) {
            pDialog = new TransparentProgressDialog(context);
        }

        pDialog.show();
        // A null, empty or malformed URL is reported as XtraError code 0, InvalidURL, and
        // super.loadUrl is still called after the report.
        if (url == null || url.isEmpty() || !URLUtil.isValidUrl(url)) {
            IntegrationUtility.Log("LoginView loadUrl URL is invalid url "+url, context);
            resLis.onError(new XtraError(0, "InvalidURL", url));
        }

        super.loadUrl(url);
    }

    public void setResLis(IntegrationUtility.LoginResultListener resLis) {
        this.resLis = resLis;
    }

    /**
     * Maps WebView navigation and load events to listener callbacks, and cancels the loading
     * dialog on each finished or failed page.
     */
    private class CustomWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            /*
            when url contains exitURL: to load in partner browser
             */
            if (url != null && url.contains("exiturl:")) {
                integrationUtility.loadExternalLinks(context, url);
                return true;
            }
            IntegrationUtility.Log("shouldOverrideUrlLoading we got is::" + url, context);
            return false;
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            // WebResourceRequest exists only from Lollipop, so older versions handle exiturl links
            // in the string overload above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String url = request.getUrl().toString();
            /*
            when url contains exitURL: to load in partner browser
             */
                if (url != null && url.contains("exiturl:")) {
                    integrationUtility.loadExternalLinks(context, url);
                    return true;
                }
                IntegrationUtility.Log("shouldOverrideUrlLoading we got is::" + url, context);
            }
            return false;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                IntegrationUtility.Log("shouldInterceptRequest we got is::" + request.getUrl(), context);
                // Any request whose URL contains favicon is answered with the bundled loading icon
                // instead of being fetched from the network.
                if (request.getUrl().toString().contains("favicon")) {
                    try {
                        AssetManager assetManager = context.getAssets();
                        InputStream ims = new BufferedInputStream(assetManager.open("xtra_loading_icon.9.png"));

                        WebResourceResponse res = new WebResourceResponse("image/png", null, ims);
                        return res;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return new WebResourceResponse("image/png", null, new BufferedInputStream(null));
                    }
                }
            }
            // Every other request is loaded by the WebView as usual.
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            IntegrationUtility.Log("onPageStarted:: we got URL::" + url, context);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            IntegrationUtility.Log(" onLoadResource:: we got URL::" + url, context);


            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The dialog is cancelled before any branch runs, so every finished page hides it.
            super.onPageFinished(view, url);

            IntegrationUtility.Log("onPageFinished:: we got URL::" + url, context);
            dialogCancel();
            // A brace in the final URL means login data came back in it; parseLoginJsonData reads
            // it and reports the result to resLis.
            if (url != null && url.contains("{")) {
                integrationUtility.parseLoginJsonData(context, url, LoginView.this, resLis);

            } else if (url != null && url.contains("error=true")) {
                IntegrationUtility.Log("Got Exception from inside webview:: error true", context);

                if (url.contains(context.getString(R.string.toolkit_url_fault))) {
                    resLis.onError(new XtraError(1, "fault page", url, getFaultError(url)));
                } else {
                    resLis.onError(new XtraError(7, "Internal webview Error", url));
                }
            } else if (url.contains(context.getString(R.string.toolkit_url_fault))) {
                resLis.onError(new XtraError(1, "fault page", url, getFaultError(url)));
            } else {
                // Any other finished page only logs and sends no callback.
                IntegrationUtility.Log("Got Exception SOMETHING WENT WRONG PLEASE CHECK AGAIN error not true still no proper responce", context);
            }

        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

            // On M and later this callback reports main-frame errors; the older overload only reports
            // below M, so each error is passed on once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && request.isForMainFrame()) {
                dialogCancel();
                IntegrationUtility.Log("onReceivedError:" + error.getDescription(), context);
                // Only main-frame failures are reported; failures of subresources such as images
                // are ignored here.
                errorRecived(error.getDescription().toString(), "");
            }
            super.onReceivedError(view, request, error);
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            IntegrationUtility.Log("depricted onReceivedError:" + failingUrl + " description " + description, context);
            dialogCancel();
            // On M and later the newer overload's super call also lands here, so limiting the
            // report to older versions keeps one report per failure.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                errorRecived(description, failingUrl);
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }


        /* Builds a FaultError from the query parameters of a fault page URL. */
        public FaultError getFaultError(String url) {
            // Each of reason, variant, client, from and ts is copied only when present and
            // non-empty; for a query reason=x&ts= only reason is set.
            Uri uri = Uri.parse(url);
            IntegrationUtility.Log("Got fault page " + uri.getQueryParameter("reason"), context);

            FaultError e = new FaultError();
            if (uri.getQueryParameter("reason") != null && uri.getQueryParameter("reason").length() > 0) {
                e.setReason(uri.getQueryParameter("reason"));
            }
            if (uri.getQueryParameter("variant") != null && uri.getQueryParameter("variant").length() > 0) {
                e.setVariant(uri.getQueryParameter("variant"));
            }
            if (uri.getQueryParameter("client") != null && uri.getQueryParameter("client").length() > 0) {
                e.setClient(uri.getQueryParameter("client"));
            }
            if (uri.getQueryParameter("from") != null && uri.getQueryParameter("from").length() > 0) {
                e.setFrom(uri.getQueryParameter("from"));
            }
            if (uri.getQueryParameter("ts") != null && uri.getQueryParameter("ts").length() > 0) {
                e.setTs(uri.getQueryParameter("ts"));
            }
            return e;
        }

        /**
         * Network failures become code 30 and proxy failures code 8; for example,
         * net::ERR_TIMED_OUT matches ERR_TIMED_OUT and gives 30. Any other description sends no
         * callback, though the dialog is still cancelled.
         */
        public void errorRecived(String description, String failingUrl) {
            dialogCancel();
            if (description.contains("Couldn't find the URL") || description.contains("ERR_NAME_NOT_RESOLVED") || description.contains("ERR_CONNECTION_TIMED_OUT")
                    || description.contains("ERR_INTERNET_DISCONNECTED") || description.contains("ERR_TIMED_OUT") || description.contains("ERR_CONNECTION_REFUSED")
                    || description.contains("ERR_ADDRESS_UNREACHABLE") || description.contains("ERR_INTERNET_DISCONNECTED") || description.contains("ERR_CONNECTION_RESET")) {
                resLis.onError(new XtraError(30, description, failingUrl));
            } else if (description.contains("ERR_PROXY_CONNECTION_FAILED")) {
                resLis.onError(new XtraError(8, description, failingUrl));
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            IntegrationUtility.Log("onReceivedHttpError:" + errorResponse, context);
            dialogCancel();

            // The response's toString text is matched against the same network strings as
            // errorRecived, with no failing URL; a null response gives code 5.
            if (errorResponse != null) {
                String description = errorResponse.toString();
                IntegrationUtility.Log("onReceivedHttpError:" + errorResponse.toString(), context);

                if (description.contains("Couldn't find the URL") || description.contains("ERR_NAME_NOT_RESOLVED") || description.contains("ERR_CONNECTION_TIMED_OUT")
                        || description.contains("ERR_INTERNET_DISCONNECTED") || description.contains("ERR_TIMED_OUT") || description.contains("ERR_CONNECTION_REFUSED")
                        || description.contains("ERR_ADDRESS_UNREACHABLE") || description.contains("ERR_INTERNET_DISCONNECTED") || description.contains("ERR_CONNECTION_RESET")) {
                    resLis.onError(new XtraError(30, description));
                } else if (description.contains("ERR_PROXY_CONNECTION_FAILED")) {
                    resLis.onError(new XtraError(8, description));
                }
            } else {
                IntegrationUtility.Log("onReceivedHttpError: errorResponse is null", context);
                resLis.onError(new XtraError(5));
            }
        }
    }

    /**
     * WebView calls these methods on a background thread, not the main thread, when page
     * JavaScript invokes them; track logs the message and forwards all three values when a
     * listener was given.
     */
    class JSBridge {

        @JavascriptInterface
        public void track(String category, String action, String message){
            Log.d("JSBridge", message);
            if (analyticEventListener != null) {
                Log.d("listener not null ",message);
                analyticEventListener.track(category, action, message);
            }


        }
    }


}
