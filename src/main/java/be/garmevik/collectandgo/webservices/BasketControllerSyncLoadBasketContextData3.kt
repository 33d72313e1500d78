package be.garmevik.collectandgo.webservices

// Empty default callback used by loadBasketContextData
internal val secondDefaultBasketContextCallback: () -> Unit = {}
