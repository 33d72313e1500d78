/*
 * Supplies the fixed list of third-party libraries for the licences screen. Every PartyObject here
 * leaves html at its default null, so each entry is opened through its URL. partyList is created
 * once per ViewModel and exposed as read-only LiveData, so observers always get this same list.
 */
package be.garmevik.collectandgo.controllers.fragments.profile.thirdparty

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** A third-party library the app uses: its name and its licence, as a page or as html. */
data class PartyObject(val name: String, val url: String?, val html: String? = null)

/**
 * Holds the third parties listed on the licences screen.
 */
class ThirdPartyViewModel : ViewModel() {

    /**
     * Typed as LiveData so callers can read the list but not post a new one.
     */
    val partyList: LiveData<List<PartyObject>> = MutableLiveData(
        listOf(
            PartyObject("Balloon", "https://github.com/skydoves/Balloon/blob/main/LICENSE"),
            PartyObject("Dagger", "https://github.com/google/dagger/blob/master/LICENSE.txt"),
            PartyObject("Glide", "https://github.com/bumptech/glide/blob/master/LICENSE"),
            PartyObject("Gson", "https://github.com/google/gson/blob/main/LICENSE"),
            PartyObject("Kotlin", "https://github.com/JetBrains/kotlin/blob/master/license/LICENSE.txt"),
            PartyObject("Moshi", "https://github.com/square/moshi/blob/master/LICENSE.txt"),
            PartyObject("OkHttp", "https://github.com/square/okhttp/blob/master/LICENSE.txt"),
            PartyObject("Retrofit", "https://github.com/square/retrofit/blob/master/LICENSE.txt"),
            PartyObject("RxJava", "https://github.com/ReactiveX/RxJava/blob/3.x/LICENSE")
        )
    )
}
