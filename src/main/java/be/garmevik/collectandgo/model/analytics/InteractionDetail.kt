/*
 * Groups detail labels for analytics interactions: reservation cancel steps, other options, recipe
 * week filters, ingredient check states and four recipe flow steps.
 */
package be.garmevik.collectandgo.model.analytics

/**
 * Nested objects subclass Interaction, not this class, so each label is read through their
 * interactionName property.
 */
open class InteractionDetail(val name: String) {
    object CANCEL_RESERVATION_INTENTION_CLICK : Interaction("intention click")
    object CANCEL_RESERVATION_CONFIRMATION_CLICK : Interaction("confirmation click")
    object OTHER_DREAMBABY : Interaction("dreambaby")
    object OTHER_DREAMLAND : Interaction("dreamland")
    object OTHER_SPIRIT : Interaction("spirit")
    object RECIPE_CLP_LASTWEEK : Interaction("last week")
    object RECIPE_CLP_CURRENTWEEK : Interaction("this week")
    object RECIPE_CLP_NEXTWEEK : Interaction("next week")
    object RECIPE_BIO_LASTWEEK : Interaction("last week bio")
    object RECIPE_BIO_CURRENTWEEK : Interaction("this week bio")
    object RECIPE_BIO_NEXTWEEK : Interaction("next week bio")
    object INGREDIENT_CHECKED : Interaction("check")
    object INGREDIENT_UNCHECKED : Interaction("uncheck")
    /**
     * STEP1 to STEP4 label the recipe ingredient flow in order, from original ingredients to those
     * added to the cart.
     */
    object STEP1 : Interaction("step 1: original ingredients")
    object STEP2 : Interaction("step 2: chosen ingredients")
    object STEP3 : Interaction("step 3: found ingredients")
    object STEP4 : Interaction("step 4: cart addition ingredients")
}
