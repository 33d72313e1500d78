package be.garmevik.collectandgo.controllers.activities

/** The promotion screen whose next page of products is being fetched. */
class MultiProductPromotionSearchMore(val activity: MultiProductPromotionActivity)
