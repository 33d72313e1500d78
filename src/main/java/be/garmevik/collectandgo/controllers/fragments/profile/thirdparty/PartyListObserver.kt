/*
 * Rebuilds the third-party list every time the observed list of PartyObject changes. It finds the
 * fragment's RecyclerView, builds a fresh adapter with one titled, clickable row per entry and
 * full-length dividers between rows, then attaches that adapter. Clicking a row opens a
 * LocalWebViewFragment with that entry's name, url and html, using the fragment's animated
 * navigation.
 */
package be.garmevik.collectandgo.controllers.fragments.profile.thirdparty

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.replaceAll
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.dividerFullLength
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.item
import be.garmevik.collectandgo.extensions.openItemWithAnimation

internal class PartyListObserver(private val fragment: ThirdPartyFragment) : Observer<List<PartyObject>> {

    override fun onChanged(partyList: List<PartyObject>) {
        // requireView throws when the fragment has no view, so a change must only arrive while the
        // view exists.
        val rvThirdParty: RecyclerView = fragment.requireView().findViewById(R.id.rv_third_party)

        // A new layout manager and adapter replace the old ones on every change instead of
        // updating existing rows.
        rvThirdParty.layoutManager = LinearLayoutManager(rvThirdParty.context)
        val adapter = CogoListAdapter().apply {
            replaceAll {}
        }

        partyList.forEachIndexed { index, partyObject ->
            adapter.item {
                title = partyObject.name
                onClicked {
                    // Each row's click handler captures its own partyObject, so it opens that
                    // entry's data.
                    fragment.openItemWithAnimation(
                        LocalWebViewFragment.newInstance(
                            partyName = partyObject.name,
                            url = partyObject.url,
                            htmlDocument = partyObject.html
                        )
                    )
                }
            }
            // Divider between items only, none after the last one
            if (index + 1 < partyList.size)
                // For three entries the rows are item, divider, item, divider, item.
                adapter.dividerFullLength()
        }

        rvThirdParty.adapter = adapter
    }
}
