package be.garmevik.collectandgo.controllers.fragments

// nothing to do after the shop is set
internal val HomeFragment.setShopAction: () -> Unit
    get() = {
    }
