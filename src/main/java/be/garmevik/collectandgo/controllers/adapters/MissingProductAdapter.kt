/*
 * RecyclerView adapter over a fixed list of catalog entries: each row inflates the missing-product
 * layout and binds brand, name and a Glide-loaded thumbnail. The list is read as given, and
 * nothing here changes it.
 */
package be.garmevik.collectandgo.controllers.adapters

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.model.dto.CatalogEntryView

import com.bumptech.glide.Glide
import com.dalreza.framework.extensions.inflate

/**
 * Lists the products that cannot be supplied at the new pickup point: picture, brand and name.
 */
class MissingProductAdapter(
    private val activity: Activity,
    private val items: List<CatalogEntryView>
) : RecyclerView.Adapter<MissingProductAdapter.Holder>() {

    /**
     * Holds no view references; binding looks the views up on itemView each time.
     */
    class Holder(v: View) : RecyclerView.ViewHolder(v)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(parent.inflate(R.layout.holder_missing_product))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        with(holder.itemView) {
            findViewById<TextView>(R.id.tv_brand).text = item.brandName
            findViewById<TextView>(R.id.tv_name).text = item.name
            // Glide is tied to the activity's lifecycle, so the load stops when the activity is
            // destroyed.
            Glide.with(activity).load(item.thumbnail).into(findViewById<ImageView>(R.id.iv_product))
        }
    }
}
