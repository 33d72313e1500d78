/*
 * Persists app settings and cached server data in the default SharedPreferences of the given
 * context, one entry per key. Flags and the delivery minimum are read and written straight through
 * typed properties. Cached models are stored as Gson JSON under fixed keys. Recipe quantities,
 * string lists and recipe history use Moshi adapters built afresh on each call. Every write goes
 * through an editor with apply(), so later reads in this process see it at once while the disk
 * write happens in the background. clearAllCache removes only the Gson caches; flags, recipe data
 * and widget recipes stay.
 */
package be.garmevik.collectandgo.utilities

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import be.garmevik.collectandgo.extensions.toDate
import be.garmevik.collectandgo.model.caching.CachedDefaultModel
import be.garmevik.collectandgo.model.caching.CachedEspotsModel
import be.garmevik.collectandgo.model.caching.CachedHomeDeliveryRegions
import be.garmevik.collectandgo.model.caching.CachedListsModel
import be.garmevik.collectandgo.model.caching.CachedRecipeHistory
import be.garmevik.collectandgo.model.caching.CachedXComRegModel
import be.garmevik.collectandgo.model.enums.ListType
import be.garmevik.collectandgo.model.pickuppoints.PickupPointDetails
import be.garmevik.collectandgo.widgets.week_menu.WidgetRecipeInformation

import com.google.gson.Gson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import java.util.Calendar
import java.util.Date

class PreferenceHelper(context: Context) {
    /**
     * Every instance built from a context of the same app uses this one preferences file, so
     * separate PreferenceHelper objects see each other's writes.
     */
    private val shared: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Each constant names one stored entry; changing a value leaves data already saved under the
     * old string unreachable.
     */
    companion object {
        const val KEY_RECIPE_LIST = "recipeList"
        const val KEY_VERSION = "version"

        const val KEY_PORTFIRST = "portFirst"
        const val KEY_PORTSECOND = "portSecond"
        const val KEY_AORTFIRST = "portFirst"
        const val KEY_POSSIBLETORATE = "possibleToRate"
        const val KEY_NEVERRATE = "neverRate"
        const val KEY_ALREADYRATE = "alreadyRate"
        const val KEY_MIN_AMOUNT = "minAmount"
        const val KEY_DEBUG = "debugMod"
        const val KEY_ONBOARDING = "onboarding"

        const val KEY_LIST_CUSTOMER = "customer"
        const val KEY_LIST_MERCHANDISE = "merchandise"
        const val KEY_LIST_TOP250 = "top250"
        const val KEY_LIST_LAST_ORDER = "lastOrder"
        const val KEY_DEFAULTS = "defaults"
        const val KEY_XCOMREG = "xcomreg"
        const val KEY_ESPOTS = "espots"
        const val KEY_HOPDETAIL = "hopdetail"
        const val HOME_DELIVERY_REGIONS = "homeDeliveryRegions"

        const val KEY_INITIAL_JSESSION_REQUEST = "initialJSessionRequest"

        const val RECIPE_HISTORY = "recipeHistory"

        const val WIDGET_RECIPE_LIST_LARGE = "widgetRecipeList"
    }


    /**
     * Like the other Boolean flags below, an unset key reads as false, and each assignment is
     * written at once with apply().
     */
    var portFirstAlert: Boolean
        get() {
            return shared.getBoolean(KEY_PORTFIRST, false)
        }
        set(value) {
            shared.edit().putBoolean(KEY_PORTFIRST, value).apply()
        }


    var portSecondAlert: Boolean
        get() {
            return shared.getBoolean(KEY_PORTSECOND, false)
        }
        set(value) {
            shared.edit().putBoolean(KEY_PORTSECOND, value).apply()
        }


    var aortFirstAlert: Boolean
        get() {
            return shared.getBoolean(KEY_PORTFIRST, false)
        }
        set(value) {
            shared.edit().putBoolean(KEY_PORTFIRST, value).apply()
        }


    var possibleToRate: Boolean
        get() {
            return shared.getBoolean(KEY_POSSIBLETORATE, false)
        }
        set(value) {
            shared.edit().putBoolean(KEY_POSSIBLETORATE, value).apply()
        }


    var neverRate: Boolean
        get() {
            return shared.getBoolean(KEY_NEVERRATE, false)
        }
        set(value) {
            shared.edit().putBoolean(KEY_NEVERRATE, value).apply()
        }


    var alreadyRate: Boolean
        get() {
            return shared.getBoolean(KEY_ALREADYRATE, false)
        }
        set(value) {
            shared.edit().putBoolean(KEY_ALREADYRATE, value).apply()
        }

    /**
     * True only when rating is allowed and neither opt-out flag is set; for example possibleToRate
     * true, neverRate false, alreadyRate true gives false.
     */
    val rateMyApp: Boolean
        get() {
            return possibleToRate && !neverRate && !alreadyRate
        }


    /**
     * Reads 0f until a value has been stored.
     */
    var minAmountDelivery: Float
        get() {
            return shared.getFloat(KEY_MIN_AMOUNT, 0f)
        }
        set(value) {
            shared.edit().putFloat(KEY_MIN_AMOUNT, value).apply()
        }


    var debugMode: Boolean
        get() {
            return shared.getBoolean(KEY_DEBUG, false)
        }
        set(value) {
            shared.edit().putBoolean(KEY_DEBUG, value).apply()
        }


    var onboardingshowed: Boolean
        get() {
            return shared.getBoolean(KEY_ONBOARDING, false)
        }
        set(value) {
            shared.edit().putBoolean(KEY_ONBOARDING, value).apply()
        }


    /**
     * Unlike the other flags this one reads true while the key has never been written, and stays
     * true until something assigns false.
     */
    var initialJSessionIDRequest: Boolean
        get() {
            return shared.getBoolean(KEY_INITIAL_JSESSION_REQUEST, true)
        }
        set(value) {
            shared.edit().putBoolean(KEY_INITIAL_JSESSION_REQUEST, value).apply()
        }

    /**
     * Serialises the whole map of recipe id to quantity into one JSON string and replaces the map
     * stored before. The value type is given as the boxed Integer class, matching the objects a
     * Map holds. An empty map is still stored and reads back as an empty map, not null.
     */
    fun saveRecipeQuantity(list: Map<String, Int>) {
        val editor = shared.edit()

        val moshi = Moshi.Builder().build()
        val type = Types.newParameterizedType(Map::class.java, String::class.java, Int::class.javaObjectType)
        val adapterMapStringInt: JsonAdapter<Map<String, Int>> = moshi.adapter(type)
        val json = adapterMapStringInt.toJson(list)

        editor.remove(KEY_RECIPE_LIST)
        editor.putString(KEY_RECIPE_LIST, json)
        editor.apply()

        editor.apply()
    }

    /**
     * Copies the stored map, drops the id and saves the copy back. Nothing happens when no map is
     * stored; an id that is not present just rewrites the same map.
     */
    fun removeRecipeId(id: String) {
        val currentMap = recipeMap?.toMutableMap()

        currentMap?.remove(id)
        currentMap?.let { saveRecipeQuantity(it) }
    }

    /**
     * Decodes the stored map on every call and looks up one id. Returns null both when no map was
     * saved and when the id is missing from it, so callers cannot tell the two apart.
     */
    fun getRecipeQuantity(recipeId: String): Int? {
        val moshi = Moshi.Builder().build()
        val type = Types.newParameterizedType(Map::class.java, String::class.java, Int::class.javaObjectType)
        val adapterMapStringInt: JsonAdapter<Map<String, Int>> = moshi.adapter(type)
        val json = shared.getString(KEY_RECIPE_LIST, "")

        return if (json.isNullOrEmpty()) {
            null
        } else {
            val currentmap = adapterMapStringInt.fromJson(json)
            currentmap?.get(recipeId)
        }
    }

    /**
     * Rebuilt from JSON on each access, so every read returns a new map. Editing a copy of it
     * changes nothing stored until the copy is passed to saveRecipeQuantity.
     */
    val recipeMap: Map<String, Int>? get() {
        val moshi = Moshi.Builder().build()
        val type = Types.newParameterizedType(Map::class.java, String::class.java, Int::class.javaObjectType)
        val adapterMapStringInt: JsonAdapter<Map<String, Int>> = moshi.adapter(type)
        val json = shared.getString(KEY_RECIPE_LIST, "")

        return if (json.isNullOrEmpty()) {
            null
        } else {
            val list = adapterMapStringInt.fromJson(json)
            list
        }
    }

    /**
     * Stores a string list under a key the caller chooses. The key must differ from the fixed keys
     * in the companion, or the list overwrites that entry. Read it back with getListStrings and
     * the same key.
     */
    fun saveListStrings(key: String, searchWords: List<String>) {
        val editor = shared.edit()

        val moshi = Moshi.Builder().build()
        val type = Types.newParameterizedType(List::class.java, String::class.java)
        val adapterListStrings: JsonAdapter<List<String>> = moshi.adapter(type)
        val json = adapterListStrings.toJson(searchWords)

        editor.putString(key, json)
        editor.apply()

        editor.apply()
    }

    /**
     * Returns null when nothing is stored under the key or the stored string is empty. A stored
     * empty list comes back as an empty list.
     */
    fun getListStrings(key: String): List<String>? {
        val moshi = Moshi.Builder().build()
        val type = Types.newParameterizedType(List::class.java, String::class.java)
        val adapterListStrings: JsonAdapter<List<String>> = moshi.adapter(type)
        val json = shared.getString(key, "")

        return if (json.isNullOrEmpty()) {
            null
        } else {
            adapterListStrings.fromJson(json)
        }
    }

    /**
     * Removes the four cached lists, defaults, xcomreg, espots, pickup point detail and home
     * delivery regions. Flags, recipe quantities, recipe history, widget recipes and string lists
     * saved with saveListStrings are kept.
     */
    fun clearAllCache() {
        clearAllLists()
        clearDefaults()
        clearXComReg()
        clearEspots()
        clearHopDetail()
        clearHomeDeliveryRegion()
    }

    /**
     * The remove and the put share one editor, so after apply() the entry holds only the new JSON.
     * The other save methods for cached models follow the same pattern.
     */
    fun saveDefaults(defaults: CachedDefaultModel) {
        val editor = shared.edit()

        val cachedjson = Gson().toJson(defaults)
        editor.remove(KEY_DEFAULTS)
        editor.putString(KEY_DEFAULTS, cachedjson)
        editor.apply()

        editor.apply()
    }

    /**
     * When the key is missing, the getter hands Gson an empty string, and Gson returns null for
     * it, so null means nothing is cached. The other Gson-backed getters behave the same way.
     */
    val defaults: CachedDefaultModel?
        get() {
            val cachedJson = shared.getString(KEY_DEFAULTS, "")
            return Gson().fromJson(cachedJson, CachedDefaultModel::class.java)
        }

    /**
     * Private, and called only from clearAllCache.
     */
    private fun clearDefaults() {
        val editor = shared.edit()

        editor.remove(KEY_DEFAULTS)

        editor.apply()

        editor.apply()
    }

    /**
     * Replaces the cached xcomreg model with the JSON of the one given.
     */
    fun saveXComReg(xComRegModel: CachedXComRegModel) {
        val editor = shared.edit()

        val cachedjson = Gson().toJson(xComRegModel)
        editor.remove(KEY_XCOMREG)
        editor.putString(KEY_XCOMREG, cachedjson)
        editor.apply()

        editor.apply()
    }

    /**
     * Null when nothing has been cached under KEY_XCOMREG.
     */
    val xComReg: CachedXComRegModel?
        get() {
            val cachedXComReg = shared.getString(KEY_XCOMREG, "")
            return Gson().fromJson(cachedXComReg, CachedXComRegModel::class.java)
        }

    private fun clearXComReg() {
        val editor = shared.edit()

        editor.remove(KEY_XCOMREG)

        editor.apply()

        editor.apply()
    }

    /**
     * Replaces the cached espots model with the JSON of the one given.
     */
    fun saveEspots(espotModel: CachedEspotsModel) {
        val editor = shared.edit()

        val cachedjson = Gson().toJson(espotModel)
        editor.remove(KEY_ESPOTS)
        editor.putString(KEY_ESPOTS, cachedjson)
        editor.apply()

        editor.apply()
    }

    /**
     * Null when nothing has been cached under KEY_ESPOTS.
     */
    val espots: CachedEspotsModel?
        get() {
            val cachedEspots = shared.getString(KEY_ESPOTS, "")
            return Gson().fromJson(cachedEspots, CachedEspotsModel::class.java)
        }

    private fun clearEspots() {
        val editor = shared.edit()

        editor.remove(KEY_ESPOTS)

        editor.apply()

        editor.apply()
    }

    /**
     * The when has no else branch, so if ListType gains another value this stops compiling until
     * that value gets its own key.
     */
    fun ListType.key(): String =
        when (this) {
            ListType.CUSTOMER -> KEY_LIST_CUSTOMER
            ListType.MERCHANDISER -> KEY_LIST_MERCHANDISE
            ListType.TOP250 -> KEY_LIST_TOP250
            ListType.LASTORDER -> KEY_LIST_LAST_ORDER
        }

    /**
     * The key comes from the model's own type field, and each list type has its own entry. Saving
     * a CUSTOMER list therefore leaves a cached TOP250 list in place.
     */
    fun saveCacheList(cacheList: CachedListsModel) {
        val editor = shared.edit()

        val key = cacheList.type.key()
        val cachedjson = Gson().toJson(cacheList)
        editor.remove(key)
        editor.putString(key, cachedjson)
        editor.apply()

        editor.apply()
    }

    /**
     * Reads only the entry for the given type and returns null when that type was never saved.
     */
    fun getListCache(type: ListType): CachedListsModel? {
        val key = type.key()
        val cachedList = shared.getString(key, "")
        return Gson().fromJson(cachedList, CachedListsModel::class.java)
    }

    /**
     * Walks every ListType value through key() and queues all removals in one editor, so one
     * apply() clears all the lists together.
     */
    private fun clearAllLists() {
        val editor = shared.edit()
        for (type in ListType.values()) {
            val key = type.key()
            editor.remove(key)
        }

        editor.apply()
        editor.apply()
    }

    /**
     * Replaces the cached home delivery regions with the JSON of the object given.
     */
    fun saveHomeDeliveryRegionCache(homeDeliveryRegions: CachedHomeDeliveryRegions) {
        val editor = shared.edit()

        val cachedjson = Gson().toJson(homeDeliveryRegions)
        editor.remove(HOME_DELIVERY_REGIONS)
        editor.putString(HOME_DELIVERY_REGIONS, cachedjson)
        editor.apply()

        editor.apply()
    }

    val homeDeliveryRegionCache: CachedHomeDeliveryRegions?
        get() {
            val json = shared.getString(HOME_DELIVERY_REGIONS, "")
            return Gson().fromJson(json, CachedHomeDeliveryRegions::class.java)
        }

    private fun clearHomeDeliveryRegion() {
        val editor = shared.edit()

        editor.remove(HOME_DELIVERY_REGIONS)

        editor.apply()

        editor.apply()
    }

    /**
     * Replaces the cached pickup point detail with the JSON of the object given.
     */
    fun saveHopDetail(hopDetail: PickupPointDetails) {
        val editor = shared.edit()

        val json = Gson().toJson(hopDetail)
        editor.remove(KEY_HOPDETAIL)
        editor.putString(KEY_HOPDETAIL, json)
        editor.apply()

        editor.apply()
    }

    val hopDetail: PickupPointDetails?
        get() {
            val json = shared.getString(KEY_HOPDETAIL, "")
            return Gson().fromJson(json, PickupPointDetails::class.java)
        }

    private fun clearHopDetail() {
        val editor = shared.edit()

        editor.remove(KEY_HOPDETAIL)

        editor.apply()
        editor.apply()
    }

    /**
     * Stores the widget recipe data. clearAllCache does not remove this entry, so it survives a
     * cache clear.
     */
    fun saveRecipes(widgetRecipeInformation: WidgetRecipeInformation) {
        val editor = shared.edit()

        val json = Gson().toJson(widgetRecipeInformation)
        editor.remove(WIDGET_RECIPE_LIST_LARGE)
        editor.putString(WIDGET_RECIPE_LIST_LARGE, json)
        editor.apply()
        editor.apply()
    }

    /**
     * Null when no widget recipe data has been saved.
     */
    val recipes: WidgetRecipeInformation?
        get() {
            val json = shared.getString(WIDGET_RECIPE_LIST_LARGE, "")
            return Gson().fromJson(json, WidgetRecipeInformation::class.java)
        }

    /**
     * Loads the history through getRecipeHistory, which may prune and rewrite it first. An
     * existing entry for the id only gets its cachedDate refreshed to now, so the id never appears
     * twice; otherwise a new entry is appended. Order does not matter here because reads sort by
     * date.
     */
    fun saveRecipeHistory(recipeId: String) {
        val editor = shared.edit()
        val list = getRecipeHistory()?.toMutableList() ?: mutableListOf()
        val item = list.find { it.recipeId == recipeId }
        val recipe = CachedRecipeHistory(Date().toString(), recipeId)
        if (item != null) {
            list.find { it.recipeId == recipeId }?.cachedDate = Date().toString()
        } else {
            list.add(recipe)
        }
        val moshi = Moshi.Builder().build()
        val type = Types.newParameterizedType(List::class.java, CachedRecipeHistory::class.java)
        val adapter: JsonAdapter<List<CachedRecipeHistory>> = moshi.adapter(type)
        val json = adapter.toJson(list)
        editor.putString(RECIPE_HISTORY, json)
        editor.apply()
        editor.apply()
    }

    /**
     * Private overload used by getRecipeHistory to write back the pruned or shortened list,
     * replacing the stored history as a whole.
     */
    private fun saveRecipeHistory(recipeHistoryList: List<CachedRecipeHistory>) {
        val editor = shared.edit()
        val moshi = Moshi.Builder().build()
        val type = Types.newParameterizedType(List::class.java, CachedRecipeHistory::class.java)
        val adapter: JsonAdapter<List<CachedRecipeHistory>> = moshi.adapter(type)
        val json = adapter.toJson(recipeHistoryList)
        editor.remove(RECIPE_HISTORY)
        editor.putString(RECIPE_HISTORY, json)
        editor.apply()
        editor.apply()
    }

    /**
     * Returns the history newest first, without entries older than a year, and capped at 100. As a
     * side effect it rewrites the stored list whenever pruning or capping changed it. Returns null
     * when nothing is stored or the JSON decodes to null.
     */
    fun getRecipeHistory(itemCount: Int? = null): List<CachedRecipeHistory>? {
        val moshi = Moshi.Builder().build()
        val type = Types.newParameterizedType(List::class.java, CachedRecipeHistory::class.java)
        val adapter: JsonAdapter<List<CachedRecipeHistory>> = moshi.adapter(type)
        val json = shared.getString(RECIPE_HISTORY, "")
        if (json.isNullOrEmpty()) return null
        val allRecipes = adapter.fromJson(json) ?: return null

        // Drop entries cached more than a year ago
        val filteredList = allRecipes.filter {
            // Each entry's cached date plus one year is its expiry. For example, an entry cached
            // on 10 March is kept until the current time reaches 10 March of the next year.
            val deprecatedDate = Calendar.getInstance()
            deprecatedDate.time = it.cachedDate.toDate()
            deprecatedDate.add(Calendar.YEAR, 1)
            val currentDate = Date()
            currentDate < deprecatedDate.time
        }.sortedByDescending { it.cachedDate.toDate() }

        // For example, with 120 stored entries of which 5 are expired, 115 remain and are saved
        // back. Since 115 exceeds 100, the first 100, which are the newest, are saved again and
        // kept.
        var truncatedRecipes = filteredList
        if (filteredList.size != allRecipes.size) {
            saveRecipeHistory(filteredList)
        }
        if (truncatedRecipes.size > 100) {
            truncatedRecipes = truncatedRecipes.subList(0, 100)
            saveRecipeHistory(truncatedRecipes)
        }

        // itemCount only limits what is returned, never what is stored. With 100 entries and
        // itemCount 10, the newest 10 come back; a null itemCount returns everything.
        return if (itemCount != null && truncatedRecipes.size > itemCount) {
            truncatedRecipes.take(itemCount)
        } else {
            truncatedRecipes
        }
    }
}
