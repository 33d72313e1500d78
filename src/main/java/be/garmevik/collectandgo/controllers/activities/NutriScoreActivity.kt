/*
 * Sets up the Nutri-Score web view screen by overriding the base activity's title, analytics
 * screen, empty headers, slide animations and Dutch and French URLs.
 */
package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.model.RemoteConfigSession
import be.garmevik.collectandgo.model.analytics.Screen

class NutriScoreActivity : WebviewActivity() {
    override val titleResId: Int = R.string.label_product_detail_nutriscore
    /**
     * The custom getter reads the remote config value on each access rather than storing it once
     * at construction.
     */
    override val urlNL: String
        get() = RemoteConfigSession.nutriNL
    override val urlFR: String
        get() = RemoteConfigSession.nutriFR
    override val screen: Screen = Screen.NUTRISCORE

    override val headers: Map<String, String> = mapOf()
    override val startEnterAnim: Int get() = R.anim.slide_in_right
    override val startExitAnim: Int get() = R.anim.slide_out_left
    override val finishEnterAnim: Int get() = R.anim.slide_in_left
    override val finishExitAnim: Int get() = R.anim.slide_out_right
}
