/*
 * A singleton function that hands an adapter to CogoListAdapter::articleSkeleton. loadViewContent
 * adds fifty of these to the adapter.
 */
package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.articleSkeleton

object MultiProductPromotionArticleSkeleton: (CogoListAdapter) -> Unit by(CogoListAdapter::articleSkeleton)
