/*
 * Top-level accessors that forward to the one CogoApplication, so callers can read app-wide
 * objects without holding a reference to it. Per-instance state (session, preferences, clock, the
 * front activity, the Firebase objects) is read through CogoApplication.getInstance(). The
 * web-service clients are read from CogoApplication's companion members instead. Every getter
 * looks its value up again on each access and keeps no copy, so callers always see what the
 * application holds at that moment. The JvmName lets Java code reach these members as
 * CogoApplicationKt.
 */
@file:JvmName("CogoApplicationKt")

package be.garmevik.collectandgo

import be.garmevik.collectandgo.controllers.activities.CogoActivity
import be.garmevik.collectandgo.utilities.PreferenceHelper
import be.garmevik.collectandgo.utilities.Session
import be.garmevik.collectandgo.utilities.TimerClock
import be.garmevik.collectandgo.webservices.EcustomerMWUnauth
import be.garmevik.collectandgo.webservices.GoogleServices
import be.garmevik.collectandgo.webservices.WCSAuthenticatedService
import be.garmevik.collectandgo.webservices.WCSUnauthenticatedService
import be.garmevik.collectandgo.webservices.demo.EspotService
import be.garmevik.collectandgo.webservices.syst.EcogoAuthenticatedSuspend
import be.garmevik.collectandgo.webservices.syst.EcogoAuthenticatedTokenSuspend
import be.garmevik.collectandgo.webservices.syst.WCSServiceSuspend
import be.garmevik.collectandgo.webservices.syst.WCSServiceTokenSuspend
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

// Shortcuts to what CogoApplication holds, so callers can import them as `be.garmevik.collectandgo.x`.

/** The app's [Session]. */
@get:JvmName("session")
val session: Session get() = CogoApplication.getInstance().session

/** Function form of [session]. */
fun getSession(): Session = session

/**
 * Looked up again on every access, like every getter in this file; nothing is kept at this level.
 */
val prefs: PreferenceHelper get() = CogoApplication.getInstance().prefs

val clock: TimerClock get() = CogoApplication.getInstance().clock

/** The activity in front, kept by CogoActivity. */
var currentCogoActivity: CogoActivity?
    get() = CogoApplication.getInstance().currentCogoActivity
    set(value) { CogoApplication.getInstance().currentCogoActivity = value }

/**
 * Firebase objects belong to the application instance, so they are read through getInstance() like
 * the session.
 */
val firebaseAnalytics: FirebaseAnalytics get() = CogoApplication.getInstance().firebaseAnalytics

val firebaseRemoteConfig: FirebaseRemoteConfig get() = CogoApplication.getInstance().firebaseRemoteConfig

/**
 * The service clients come from CogoApplication's companion, not from getInstance(), so reading
 * them does not go through the application instance.
 */
val wcsAuthenticatedService: WCSAuthenticatedService get() = CogoApplication.wcsAuthenticatedService

val wcsUnauthenticatedService: WCSUnauthenticatedService get() = CogoApplication.wcsUnauthenticatedService

val wcsServiceSuspend: WCSServiceSuspend get() = CogoApplication.wcsServiceSuspend

val wcsServiceTokenSuspend: WCSServiceTokenSuspend get() = CogoApplication.wcsServiceTokenSuspend

val ecogoAuthenticatedSuspend: EcogoAuthenticatedSuspend get() = CogoApplication.ecogoAuthenticatedSuspend

val ecogoAuthenticatedTokenSuspend: EcogoAuthenticatedTokenSuspend get() = CogoApplication.ecogoAuthenticatedTokenSuspend

val espotDemoService: EspotService get() = CogoApplication.espotDemoService

val googleServices: GoogleServices get() = CogoApplication.googleServices

/**
 * Exposed under a different name than the companion member it reads; callers use
 * ecustomerMWUnauth.
 */
val ecustomerMWUnauth: EcustomerMWUnauth get() = CogoApplication.ecomerceMWUnAuth
