/*
 * Sets up process-wide services when the Android process starts and exposes them to the rest of
 * the app. onCreate runs a fixed sequence: it records the singleton, starts the environment, then
 * initializes Firebase, language handling (including a one-time carry-over of a language kept
 * under older preference keys), the session, a process lifecycle observer, maintenance messages,
 * app update prompts, Intercom and performance collection. Firebase Analytics, Remote Config and
 * Firestore are created lazily on first read, so FirebaseApp.initializeApp has to run before any
 * of them is touched. The companion object holds the static instance and a set of service
 * interfaces, each built lazily from a ServiceGenerator factory the first time it is read.
 */
package be.garmevik.collectandgo

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import androidx.lifecycle.ProcessLifecycleOwner
import be.garmevik.collectandgo.controllers.activities.CogoActivity
import be.garmevik.collectandgo.extensions.FR
import be.garmevik.collectandgo.extensions.NL
import be.garmevik.collectandgo.model.RemoteConfigSession
import be.garmevik.collectandgo.utilities.LifecycleListener
import be.garmevik.collectandgo.utilities.OneTrust
import be.garmevik.collectandgo.utilities.PreferenceHelper
import be.garmevik.collectandgo.utilities.Session
import be.garmevik.collectandgo.utilities.TimerClock
import be.garmevik.collectandgo.webservices.EcustomerMWUnauth
import be.garmevik.collectandgo.webservices.GoogleServices
import be.garmevik.collectandgo.webservices.ServiceGenerator
import be.garmevik.collectandgo.webservices.TestServices
import be.garmevik.collectandgo.webservices.WCSAuthenticatedService
import be.garmevik.collectandgo.webservices.WCSUnauthenticatedService
import be.garmevik.collectandgo.webservices.demo.CGPlacesServices
import be.garmevik.collectandgo.webservices.demo.EspotService
import be.garmevik.collectandgo.webservices.demo.WCSAuthenticatedServiceDemo
import be.garmevik.collectandgo.webservices.demo.WCSHostService
import be.garmevik.collectandgo.webservices.demo.WCSServiceSuspendDemo
import be.garmevik.collectandgo.webservices.demo.WCSServiceTokenSuspendDemo
import be.garmevik.collectandgo.webservices.demo.WCSUnauthenticatedServiceDemo
import be.garmevik.collectandgo.webservices.syst.EcogoAuthenticatedSuspend
import be.garmevik.collectandgo.webservices.syst.EcogoAuthenticatedTokenSuspend
import be.garmevik.collectandgo.webservices.syst.WCSServiceSuspend
import be.garmevik.collectandgo.webservices.syst.WCSServiceTokenSuspend
import be.garmevik.toolkit.util.IntegrationUtility
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreSettings
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.dalreza.framework.RefApplication
import com.dalreza.framework.utility.LanguageChangedEvent
import com.dalreza.framework.utility.LanguageUtility
import com.talvino.framework.busmodule.Bus
import com.talvino.maintenancemodule.AppMaintenance
import com.talvino.maintenancemodule.MaintenanceMessage
import com.talvino.upgrademodule.AppUpdate
import io.intercom.android.sdk.Intercom

/**
 * CogoApplication is the custom Application, inheriting from [RefApplication].
 *
 * On start it sets up Firebase, the language handling, maintenance messages, app updates and Intercom,
 * and it holds the shared web services.
 */
@Suppress("unused")
class CogoApplication : RefApplication() {

    /**
     * The activity that is currently active
     */
    var currentCogoActivity: CogoActivity? = null

    /** [FirebaseAnalytics] instance */
    val firebaseAnalytics: FirebaseAnalytics by lazy { initFirebaseAnalytics() }
    /** [FirebaseRemoteConfig] instance */
    val firebaseRemoteConfig: FirebaseRemoteConfig by lazy { initFirebaseRemoteConfig() }
    /** [FirebaseFirestore] instance */
    val firebaseFirestore: FirebaseFirestore by lazy { initFirebaseFirestore() }
    /**
     * Built on first access, which happens when onCreate registers it with the process lifecycle.
     */
    private val lifecycleListener by lazy { LifecycleListener() }
    /** PreferenceHelper instance */
    val prefs by lazy { PreferenceHelper(applicationContext) }
    /**
     * Created when the application object is constructed, but started only in onCreate, after the
     * language has been settled.
     */
    val session = Session()
    val clock = TimerClock()

    override fun onCreate() {
        super.onCreate()

        // Set first so that code run later in onCreate, or anywhere through getInstance, can reach
        // the application; reading the lateinit instance before this line throws
        // UninitializedPropertyAccessException.
        instance = this

        val app = this
        Environment.onStart(app)

        // Must come before any of the lazy Firebase properties are read; configureAppUpdate reads
        // firebaseFirestore further down this method.
        FirebaseApp.initializeApp(this)

        // Uses the same preferences file as LANGUAGE_PREFERENCES, which setLanguageFromVersion6
        // also reads for its first-login flag; the lambda posts a LanguageChangedEvent on the Bus
        // whenever LanguageUtility invokes it.
        LanguageUtility.initialize(getSharedPreferences("language_preferences", Context.MODE_PRIVATE),
            supportedLanguages) { Bus.post(LanguageChangedEvent()) }
        // Has to follow LanguageUtility.initialize, because it may call
        // LanguageUtility.setAppLanguage.
        setLanguageFromVersion6()
        // The toolkit gets the app's client and environment on every start, so a silent re-login
        // with stored tokens reaches the same hosts as the first sign-in.
        session.start()

        // Observes the whole process rather than a single activity, so the listener sees the app
        // moving between foreground and background.
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleListener)

        configureMaintenance()
        configureAppUpdate()

        // Both values are read before Intercom.initialize, which takes the key and the app id
        // together.
        val intercomApiKey = RemoteConfigSession.intercomApiKey
        val intercomAppId = RemoteConfigSession.intercomAppId

        Intercom.initialize(this, intercomApiKey, intercomAppId)
        Intercom.client().setBottomPadding(120)

        val performance = FirebasePerformance.getInstance()
        // Applies the consent stored at this start; this code does not apply a later change in
        // consent.
        performance.isPerformanceCollectionEnabled = OneTrust.getPerformConsent(app)

    }

    /**
     * Property initializers run when the object is constructed, so this list is already filled
     * when onCreate runs, even though it is declared below it. It filters the carried-over
     * language and is handed to LanguageUtility and AppMaintenance.
     */
    var supportedLanguages : MutableList<String> = mutableListOf(
        NL,
        FR
    )

    /**
     * When upgrading from version 6 to a later version, try to set the language from V6 Settings module
     */
    private fun setLanguageFromVersion6() {
        // This local shadows the prefs property: it is a raw SharedPreferences file, not the
        // PreferenceHelper.
        val prefs = getSharedPreferences(LANGUAGE_PREFERENCES, Context.MODE_PRIVATE)
        // A missing key counts as true, so on a fresh install or the first start after upgrading,
        // the carry-over runs once.
        val firstLogin = prefs.getBoolean(IS_FIRST_LOGIN, true)
        if (firstLogin) {
            val v6Prefs = getSharedPreferences(V6_LANGUAGE_PREFERENCES, Context.MODE_PRIVATE)
            // Read the stored v6 language
            var lang = v6Prefs.getString(V6_LANGUAGE, null)
            // Only a stored value equal to an entry of supportedLanguages is applied; a missing or
            // other value leaves the current language as it is.
            if (lang != null && supportedLanguages.contains(lang)) {
                LanguageUtility.setAppLanguage(lang)
                // Passes the same language to IntegrationUtility, so the toolkit and the app agree
                // on it.
                IntegrationUtility.getInstance().putLanguage(this, lang)
            }
            // The flag is cleared whether or not a language was found, so the older value is never
            // read again.
            val prefsEditor = prefs.edit()
            prefsEditor.putBoolean(IS_FIRST_LOGIN, false)
            // commit writes synchronously, so the flag is stored before onCreate continues.
            prefsEditor.commit()
        }
    }

    private fun configureMaintenance() {
        AppMaintenance.init(BuildConfig.APPLICATION_ID, CogoApplication().supportedLanguages)
        // The version code is passed as text, matching the form AppUpdate.init receives.
        AppMaintenance.enableVersionSpecific(BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE.toString())
        AppMaintenance.enableMaintenanceMessages(CogoApplication().firebaseFirestore) { maintenanceMessages ->
            val map = HashMap<MaintenanceMessage, Boolean>()
            // Each message received is mapped to false; equal messages collapse into one key.
            // Every callback builds a new map and replaces the session's message with it.
            for (mt in maintenanceMessages) {
                map[mt] = false
            }
            getSession().message = map
        }
    }

    private fun configureAppUpdate() {
        // The package name, version name and version code come from BuildConfig here, as in
        // AppMaintenance.enableVersionSpecific.
        AppUpdate.init(BuildConfig.APPLICATION_ID, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE.toString())
        // The lambda's receiver is the update builder; each field gets a string resource id, not
        // resolved text.
        AppUpdate.enableAppUpdate(firebaseFirestore) { val builder = this
            builder.appName = R.string.app_name

            builder.title = R.string.app_update_alert_title
            builder.message = R.string.app_update_alert_message
            builder.accept = R.string.app_update_alert_accept
            builder.skip = R.string.app_update_alert_skip
            builder.cancel = R.string.app_update_alert_cancel
        }
    }

    /**
     * Gets a [FirebaseRemoteConfig] that fetches at most every 3600 seconds */
    private fun initFirebaseRemoteConfig(): FirebaseRemoteConfig {
        // getInstance returns the default instance, so these settings and defaults apply to every
        // user of that instance.
        val firebaseRemoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val fetchInterval: Long = 3600L
        firebaseRemoteConfig.setConfigSettingsAsync(FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(fetchInterval)
            .build())
        // Both the settings and the defaults calls are asynchronous; the instance is returned
        // before either task has finished.
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        return firebaseRemoteConfig
    }

    /** Initialise [FirebaseAnalytics] */
    private fun initFirebaseAnalytics(): FirebaseAnalytics {
        return FirebaseAnalytics.getInstance(this)
    }

    private fun initFirebaseFirestore(): FirebaseFirestore {
        // With persistence disabled, Firestore keeps no on-disk cache, so reads are not served
        // offline from earlier sessions.
        val settings = FirebaseFirestoreSettings.Builder()
            .setPersistenceEnabled(false)
            .build()
        val firestore = FirebaseFirestore.getInstance()
        // Firestore only accepts settings before the instance is first used, so this must run
        // before any other access; the lazy property guarantees that when all access goes through
        // firebaseFirestore.
        firestore.firestoreSettings = settings
        return firestore
    }

    private fun connectionNetworkListener(networkAvailable: () -> Unit, networkLost: () -> Unit) {
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            cm.registerDefaultNetworkCallback(object: ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) = networkAvailable()

                override fun onLost(network: Network) {
                    super.onLost(network)
                    networkLost()
                }
            })

    }

    companion object {

        /**
         * Key of the one-time carry-over flag inside LANGUAGE_PREFERENCES.
         */
        const val IS_FIRST_LOGIN = "firstLogin"
        const val LANGUAGE_PREFERENCES = "language_preferences"

        /**
         * Key and file name from which setLanguageFromVersion6 reads the older stored language.
         */
        const val V6_LANGUAGE = "language"
        const val V6_LANGUAGE_PREFERENCES = "locale"

        /**
         * Without these JvmName annotations, the generated getter would have the same JVM
         * signature as the getInstance function below; Java callers use instance() for the
         * property.
         */
        @get:JvmName("instance")
        @set:JvmName("instance")
        lateinit var instance: CogoApplication
            private set
        fun getInstance(): CogoApplication = instance

        private fun setInstance(application: CogoApplication) {
            instance = application
        }

        /**
         * Each service below is built once, on first read, through Kotlin's default synchronized
         * lazy, so every caller in the process shares one instance.
         */
        val cgPlacesServices: CGPlacesServices by lazy {
            ServiceGenerator.createCGPlacesService()
                .create(CGPlacesServices::class.java)
        }

        val ecogoAuthenticatedSuspend: EcogoAuthenticatedSuspend by lazy {
            ServiceGenerator.createWcsServiceMoshi(ServiceGenerator.ecogoAuthenticatedSystClient)
                .create(EcogoAuthenticatedSuspend::class.java)
        }

        /**
         * Uses the same token client as wcsServiceTokenSuspend, so both share that client's
         * configuration.
         */
        val ecogoAuthenticatedTokenSuspend: EcogoAuthenticatedTokenSuspend by lazy {
            ServiceGenerator.createWcsServiceMoshi(ServiceGenerator.ecogoAuthenticatedTokenSystClient)
                .create(EcogoAuthenticatedTokenSuspend::class.java)
        }

        val ecomerceMWUnAuth: EcustomerMWUnauth by lazy {
            ServiceGenerator.createEcomerceMw().create(EcustomerMWUnauth::class.java)
        }

        val espotDemoService: EspotService by lazy {
            ServiceGenerator.createDemoEspotService().create(EspotService::class.java)
        }

        val googleServices: GoogleServices by lazy {
            ServiceGenerator.createGoogleService().create(GoogleServices::class.java)
        }

        val testServices: TestServices by lazy {
            ServiceGenerator.createTestService().create(TestServices::class.java)
        }

        /**
         * Lazily returns the WCSAuthenticatedService object itself rather than building an
         * interface through ServiceGenerator.
         */
        val wcsAuthenticatedService: WCSAuthenticatedService by lazy { WCSAuthenticatedService }

        val wcsAuthenticatedServiceDemo: WCSAuthenticatedServiceDemo by lazy {
            ServiceGenerator.createDemoWcsServiceMoshi(ServiceGenerator.wcsAuthenticatedClient)
                .create(WCSAuthenticatedServiceDemo::class.java)
        }

        /**
         * Shares wcsUnauthenticatedClient with wcsServiceSuspend and the demo variants that use
         * it.
         */
        val wcsHostService: WCSHostService by lazy {
            ServiceGenerator.createWcsServiceMoshi(ServiceGenerator.wcsUnauthenticatedClient)
                .create(WCSHostService::class.java)
        }

        val wcsServiceSuspend: WCSServiceSuspend by lazy {
            ServiceGenerator.createWcsServiceMoshi(ServiceGenerator.wcsUnauthenticatedClient)
                .create(WCSServiceSuspend::class.java)
        }

        /**
         * Demo variants are built with createDemoWcsServiceMoshi instead of createWcsServiceMoshi,
         * so they differ from the regular services in which factory builds them.
         */
        val wcsServiceSuspendDemo: WCSServiceSuspendDemo by lazy {
            ServiceGenerator.createDemoWcsServiceMoshi(ServiceGenerator.wcsUnauthenticatedClient)
                .create(WCSServiceSuspendDemo::class.java)
        }

        val wcsServiceTokenSuspend: WCSServiceTokenSuspend by lazy {
            ServiceGenerator.createWcsServiceMoshi(ServiceGenerator.ecogoAuthenticatedTokenSystClient)
                .create(WCSServiceTokenSuspend::class.java)
        }

        val wcsServiceTokenSuspendDemo: WCSServiceTokenSuspendDemo by lazy {
            ServiceGenerator.createDemoWcsServiceMoshi(ServiceGenerator.wcsAuthenticatedClient)
                .create(WCSServiceTokenSuspendDemo::class.java)
        }

        /**
         * The only service built with the WithPort demo factory; otherwise it matches
         * wcsUnauthenticatedServiceDemo, including its interface and client.
         */
        val wcsUnauthenticatedPortServiceDemo: WCSUnauthenticatedServiceDemo by lazy {
            ServiceGenerator.createDemoWcsServiceWithPortMoshi(ServiceGenerator.wcsUnauthenticatedClient)
                .create(WCSUnauthenticatedServiceDemo::class.java)
        }

        /**
         * Like wcsAuthenticatedService, this returns the object singleton directly.
         */
        val wcsUnauthenticatedService: WCSUnauthenticatedService by lazy { WCSUnauthenticatedService }

        val wcsUnauthenticatedServiceDemo: WCSUnauthenticatedServiceDemo by lazy {
            ServiceGenerator.createDemoWcsServiceMoshi(ServiceGenerator.wcsUnauthenticatedClient)
                .create(WCSUnauthenticatedServiceDemo::class.java)
        }


    }

}
