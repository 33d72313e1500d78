/*
 * Fetches marketing content from the unauthenticated web service: service-cost eSpots, weekly
 * recipes, banners, and recipe navigation and theme data. Every public call catches its own errors
 * and returns an empty list or null instead of throwing. Several calls wrap a GlobalScope IO job
 * in suspendCoroutine, so the caller stays suspended until that job resumes the continuation with
 * a result or a fallback. XML payloads go through XmlToJson and then Moshi. The service-cost
 * eSpots are saved to prefs with a timestamp, and validateServiceCostAction refetches them when
 * that cache is missing or no longer valid.
 */
package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.model.caching.CachedEspotsModel
import be.garmevik.collectandgo.model.espots.BannerKey
import be.garmevik.collectandgo.model.espots.BaseMarketingSpotRecipe
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.model.recipe.RecipeItem
import be.garmevik.collectandgo.model.recipe.RecipeMenuList
import be.garmevik.collectandgo.model.recipe.RecipeMenuListResponse
import be.garmevik.collectandgo.model.recipe.RecipeWeekResponse
import be.garmevik.collectandgo.model.recipe.ThemeRecipeHeader
import be.garmevik.collectandgo.prefs
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.wcsUnauthenticatedService

import com.squareup.moshi.Moshi

import fr.arnaudguyon.xmltojsonlib.XmlToJson

import java.util.Date

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object EspotsController {

    /**
     * The chain takes the first element at every level, so a missing level yields an empty list. A
     * failed request also saves an empty list, stamped with the current Date, so both cases still
     * overwrite the cached eSpots.
     */
    suspend fun getServiceCostActionsSuspend() {
        withContext(Dispatchers.IO) {
            val eSpots = try {
                val result = wcsUnauthenticatedService.getNoServiceCostActions().MarketingSpotData?.firstOrNull()?.baseMarketingSpotActivityData?.firstOrNull()?.marketingContentDescription?.firstOrNull()?.eSpots

                result?.filterNotNull() ?: emptyList()
            } catch (e: Exception) {
                e.logException()
                emptyList()
            }

            prefs.saveEspots(
                CachedEspotsModel(Date(), eSpots)
            )
        }
    }

    /**
     * A refetch happens only when no cached model exists or hasValidCache returns false. The catch
     * covers reading prefs.espots, because getServiceCostActionsSuspend already catches its own
     * errors.
     */
    suspend fun validateServiceCostAction() {
        withContext(Dispatchers.IO) {
            try {
                val espots = prefs.espots
                if (espots == null || !espots.hasValidCache())
                    getServiceCostActionsSuspend()
            } catch (e: Exception) {
                e.logException()
            }
        }
    }

    /**
     * Each path resumes the continuation exactly once. The inner catch handles Moshi parse errors,
     * and the outer catch handles request and XML conversion errors. A null marketingXmlText
     * becomes an empty string before it reaches XmlToJson.
     */
    suspend fun getRecipesSuspend(): List<RecipeItem> {
        return suspendCoroutine {
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    val response = wcsUnauthenticatedService.getRecipe()
                    val json = XmlToJson.Builder(response.marketingXmlText
                        ?: "").build().toString()

                    val moshi = Moshi.Builder().build()
                    val adapter = moshi.adapter(RecipeWeekResponse::class.java)
                    val fromJson = try {
                        adapter.fromJson(json)
                    } catch (e: Exception) {
                        e.logException()
                        null
                    }

                    // A parse failure, a missing weeklyPlanner or missing recipeItems all produce
                    // an empty list.
                    it.resume(fromJson?.weeklyPlanner?.recipeItems ?: emptyList())
                } catch (e: Exception) {
                    e.logException()
                    it.resume(emptyList())
                }
            }
        }
    }

    /**
     * Returns the raw marketingXmlText, so a failed request and a response with no text both give
     * null.
     */
    suspend fun getStaticImageHomeDelivery(): String? {
        return suspendCoroutine {
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    val response = wcsUnauthenticatedService.getBanner(BannerKey.HomeDeliveryStaticMap.getKey())
                    it.resume(response.marketingXmlText)
                } catch (e: Exception) {
                    e.logException()
                    it.resume(null)
                }
            }
        }
    }

    /**
     * The version string is passed directly as the banner key, with no position substitution.
     */
    suspend fun getBannerUrls(version: String): String? {
        return suspendCoroutine {
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    val response = wcsUnauthenticatedService.getBanner(version)
                    it.resume(response.marketingXmlText)
                } catch (e: Exception) {
                    e.logException()
                    it.resume(null)
                }
            }
        }
    }

    /**
     * The top and emergency flags pick the key: top with emergency gives the emergency key, top
     * alone gives the home-top key, and otherwise the bottom key. For example, top=false with
     * emergency=true selects the bottom key but still takes the single-request emergency path
     * below.
     */
    suspend fun getBannerSuspend(top: Boolean = false, emergency: Boolean = false): List<BaseMarketingSpotRecipe>? {
        return suspendCoroutine {
            // Build type check against "tst": banners are not loaded for that build type
            if ("str" != "tst") {
                GlobalScope.launch(Dispatchers.IO) {
                    try {
                        val bannerKey = if (top) {
                            if (emergency) {
                                if (session.shop == Shop.BioPlanet) BannerKey.BannerEmergencyBIO else BannerKey.BannerEmergencyCLP
                            } else {
                                if (session.shop == Shop.BioPlanet) BannerKey.BannerHomeTopBio else BannerKey.BannerHomeTopClp
                            }
                        } else {
                            if (session.shop == Shop.BioPlanet) BannerKey.BannerHomeBottomBio else BannerKey.BannerHomeBottomClp
                        }
                        val max = bannerKey.getMax()
                        val bannerVersion = bannerKey.getKey()

                        val bannersList = arrayListOf<BaseMarketingSpotRecipe>()

                        if (emergency) {
                            val response = wcsUnauthenticatedService.getBanner(bannerVersion)
                            response.bannerObject?.let { banner -> bannersList.add(banner) }
                        } else {
                            // Sends one request per position, replacing the placeholder each time.
                            // For example, a max of 3 sends requests for positions 1, 2 and 3. A
                            // max below 1 sends none, and any failing request skips to the catch,
                            // so the result is null rather than a partial list.
                            for (position in 1..max) {
                                val url = bannerVersion.replace("||POSITION||", "$position")
                                val response = wcsUnauthenticatedService.getBanner(url)
                                response.bannerObject?.let { banner -> bannersList.add(banner) }
                            }
                        }

                        // Keeps only banners whose first content description has marketingText. A
                        // null result therefore signals an error, while an empty list means no
                        // usable banners.
                        it.resume(bannersList.filter { banner -> banner.marketingContentDescription?.firstOrNull()?.marketingText != null })
                    } catch (e: Exception) {
                        e.logException()
                        it.resume(null)
                    }
                }
            } else {
                it.resume(null)
            }
        }
    }

    /**
     * Unlike the recipe call, this runs on the caller's dispatcher. The text goes to the Moshi
     * adapter as is, with no XmlToJson step.
     */
    suspend fun getRecipeNavigationList(): RecipeMenuList? {
        return try {
            val response = wcsUnauthenticatedService.getRecipeNavigationList()
            val xml = response.marketingXmlText ?: ""

            val moshi = Moshi.Builder().build()
            val adapter = moshi.adapter(RecipeMenuListResponse::class.java)

            val fromJson = try {
                adapter.fromJson(xml)
            } catch (e: Exception) {
                e.logException()
                null
            }

            // A parse failure yields null in either shop branch.
            when (session.shop) {
                Shop.BioPlanet -> fromJson?.bioRecipeNavigationList
                else -> fromJson?.clpRecipeNavigationList
            }
        } catch (e: Exception) {
            e.logException()
            null
        }
    }

    /**
     * Both a failed request and a failed parse return null, each after logging.
     */
    suspend fun getThemeRecipeHeader(path: String): ThemeRecipeHeader? {
        return try {
            val response = wcsUnauthenticatedService.getRecipeHeader(path)
            val xml = response.marketingXmlText ?: ""
            val moshi = Moshi.Builder().build()
            val adapter = moshi.adapter(ThemeRecipeHeader::class.java)

            try {
                adapter.fromJson(xml)
            } catch (e: Exception) {
                e.logException()
                null
            }
        } catch (e: Exception) {
            e.logException()
            null
        }
    }

    /**
     * Converts the XML to JSON and then extracts the ids as text rather than through a model. Any
     * failure yields an empty list.
     */
    suspend fun getThemeRecipeDetail(path: String): List<String> {
        return try {
            val response = wcsUnauthenticatedService.getRecipeDetail(path)
            val xml = response.marketingXmlText ?: ""

            val json = XmlToJson.Builder(xml).build().toString()
            getDataIds(json)
        } catch (e: Exception) {
            e.logException()
            ArrayList<String>()
        }
    }

    private fun getDataIds(json: String): List<String> {
        // Matches "data-id" and the lazy run of non-brace characters up to the next closing brace
        // or comma. For example, "data-id":"123", matches up to "123", and addingRegex then takes
        // the first digit run, 123.
        val regex = """\s*"data-id"[^{]*?(?=[},])""".toRegex()
        val addingRegex = """\d+""".toRegex()
        val dataIds = arrayListOf<String>()
        // Ids keep their order in the JSON text, and duplicates are kept. A match without digits
        // adds nothing.
        regex.findAll(json).map { it.value }.toList().forEach {
            try {
                val value = addingRegex.find(it)?.value
                value?.let { id ->
                    dataIds.add(id)
                }
            } catch (e: Exception) {
                e.logException()
            }
        }

        return dataIds
    }

    /**
     * The reified type lets the adapter be built for T at the call site. A parse error is logged
     * and returns null.
     */
    private inline fun <reified T> parseRecipeTheme(json: String): T? {
        val moshi = Moshi.Builder().build()
        val adapter = moshi.adapter(T::class.java)

        return try {
            adapter.fromJson(json)
        } catch (e: Exception) {
            e.logException()
            null
        }
    }
}
