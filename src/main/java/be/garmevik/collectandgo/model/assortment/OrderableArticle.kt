package be.garmevik.collectandgo.model.assortment

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.extensions.format
import be.garmevik.collectandgo.extensions.round
import be.garmevik.collectandgo.model.cart.CartBasketItem
import be.garmevik.collectandgo.model.cart.QuantityUnit
import be.garmevik.collectandgo.model.dto.IngredientProductQuantity
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.webservices.BasketControllerSync
import com.dalreza.framework.extensions.getString
import kotlin.math.ceil

/**
 * An orderable article that can be added to the cart.
 */
interface OrderableArticle : CatalogArticle {
    /*              Quantity section            */

    /**
     * The current quantity set by the user to be added to the basket.
     */
    var currentQuantity: Float

    /**
     * The current quantity unit set by the user to be added to the basket.
     */
    var currentUnit: QuantityUnit

    override var ingredientQuantity: IngredientProductQuantity?

    /**
     * Returns the base unit for the combination of possible units.
     */
    val baseUnit: QuantityUnit
            get() {
                // The pair is matched in either order, so the result does not depend on which unit
                // possibleUnits lists first.
                val units = possibleUnits
                return when {
                    units == Pair(
                        QuantityUnit.Weight,
                        QuantityUnit.Piece
                    ) || units == Pair(QuantityUnit.Piece, QuantityUnit.Weight)
                    -> QuantityUnit.Weight
                    units == Pair(
                        QuantityUnit.Piece,
                        QuantityUnit.Pack
                    ) || units == Pair(QuantityUnit.Pack, QuantityUnit.Piece) ->
                        QuantityUnit.Pack
                    units == Pair(
                        QuantityUnit.Person,
                        QuantityUnit.Weight
                    ) || units == Pair(QuantityUnit.Weight, QuantityUnit.Person) ->
                        QuantityUnit.Person
                    else ->
                        possibleUnits.first
                }
            }

    /**
     * Returns the unit that is not the [baseUnit] for the combination of possible units.
     */
    val notBaseUnit: QuantityUnit
            get() {
                // With a single possible unit this getter throws, so check hasToggleableUnit
                // before toggling.
                val units = possibleUnits
                return when {
                    units == Pair(
                        QuantityUnit.Weight,
                        QuantityUnit.Piece
                    ) || units == Pair(QuantityUnit.Piece, QuantityUnit.Weight)
                    -> QuantityUnit.Piece
                    units == Pair(
                        QuantityUnit.Piece,
                        QuantityUnit.Pack
                    ) || units == Pair(QuantityUnit.Pack, QuantityUnit.Piece) ->
                        QuantityUnit.Piece
                    units == Pair(
                        QuantityUnit.Person,
                        QuantityUnit.Weight
                    ) || units == Pair(QuantityUnit.Weight, QuantityUnit.Person) ->
                        QuantityUnit.Weight
                    else -> possibleUnits.second ?: error("Article has only 1 quantity unitType")
                }
            }

    /**
     * Quantity of one current unit: 1.0F, or the weight conversion factor for weight.
     */
    val baseQuantity: Float
        get() = when (currentUnit) {
            QuantityUnit.Piece, QuantityUnit.Pack, QuantityUnit.Person -> 1.0F
            QuantityUnit.Weight -> weightConversionFactor
        }

    /**
     * If there are 2 possible quantity units, chooses the unit that is not currently set and switches to it.
     * Calculates the new quantity based on the previous conversion relation.
     */
    fun toggleUnit() {
        // Toggling always moves between baseUnit and notBaseUnit. From the base unit it goes to
        // the other one; from any other unit it goes back to the base.
        var toUnit = notBaseUnit
        val fromUnit = currentUnit

        if (currentUnit != baseUnit) {
            toUnit = baseUnit
        }

        // The conversion must run before currentUnit is reassigned, because calcUnitQuantity reads
        // fromUnit to pick the formula.
        val newQuantity =
            calcUnitQuantity(
                currentQuantity,
                fromUnit,
                toUnit
            )

        // Unit and quantity are set together so the quantity is never read against the wrong unit.
        currentUnit = toUnit
        currentQuantity = newQuantity
    }

    /**
     * Recalculates the Quantity from a source unit to a destination unit.
     * @param value current quantity
     * @param previousUnit current unit
     * @param newUnit destination unit
     * @return updated quantity
     */
    fun calcUnitQuantity(value: Float, previousUnit: QuantityUnit, newUnit: QuantityUnit): Float {
        // Only the pairs returned by baseUnit/notBaseUnit are handled; any other combination
        // throws.
        return when (previousUnit) {
            QuantityUnit.Weight -> {
                when (newUnit) {
                    // Weight to pieces rounds to the nearest whole piece. With a factor of 0.25,
                    // 1.1 gives round(4.4) = 4 pieces.
                    QuantityUnit.Piece -> kotlin.math.round(
                        value / weightConversionFactor
                    )
                    QuantityUnit.Person -> value / weightToPerson
                    else -> error("This combination can't happen")
                }

            }

            QuantityUnit.Piece -> {
                when (newUnit) {
                    QuantityUnit.Weight -> value * weightConversionFactor
                    // Pieces to packs rounds up, so a partial pack counts as a whole one. Seven
                    // pieces at six per pack gives ceil(1.17) = 2 packs.
                    QuantityUnit.Pack -> ceil(value / piecesPerPack)
                    else -> error("This combination can't happen")
                }
            }

            QuantityUnit.Pack -> {
                when (newUnit) {
                    // Pack to piece has no rounding. Two packs of six give 12 pieces, so a round
                    // trip through packs can raise the quantity.
                    QuantityUnit.Piece -> value * piecesPerPack
                    else -> error("This combination can't happen")
                }
            }

            QuantityUnit.Person -> {
                when (newUnit) {
                    QuantityUnit.Weight -> value * weightToPerson
                    else -> error("This combination can't happen")
                }
            }

        }
    }

    /**
     * Builds the "unitCode|quantity|unit" field sent along with an order.
     */
    fun generateXItemField2(): String {
        // The local copy shadows the unit property, so the "kg" test and the final field use the
        // same value.
        val unit = unit
        val quantity = when (currentUnit) {
            QuantityUnit.Pack -> piecesPerPack
            // Pieces of an article sold by "kg" send the weight of one piece. A factor of 0.25
            // gives "<pieceCode>|0.25|kg".
            QuantityUnit.Piece -> if (unit == "kg") weightConversionFactor else 1
            QuantityUnit.Person -> weightToPerson
            else -> weightConversionFactor
        }
        return "${currentUnit.unitCode}|" +
                "$quantity|$unit"
    }


    /**
     * Returns if the article has 2 possible units or just 1.
     */
    val hasToggleableUnit: Boolean
        get() = possibleUnits.second != null

    /**
     * Returns the quantity for the actual order, converted from the current unit.
     */
    override val orderQuantity: Float
        get() = when (currentUnit) {
            QuantityUnit.Weight -> currentQuantity
            // Pieces of a "kg" article are ordered by weight: 3 pieces at 0.25 give 0.75.
            QuantityUnit.Piece -> if (unit == "kg") currentQuantity * weightConversionFactor else currentQuantity
            QuantityUnit.Person -> currentQuantity * weightToPerson
            // Packs are ordered as pieces: 2 packs of 6 give 12.
            QuantityUnit.Pack -> currentQuantity * piecesPerPack
        }


    /**
     * The step used when the quantity is expressed in weight.
     */
    val quantityWeightStep: Float
        get() = session.defaultWeightConversionFactor

    /**
     * Returns the step by which the quantity is incremented or decremented.
     *
     * This step is only applicable for weight types. Else it is always 1.0F
     */
    fun getStep() = if (currentUnit == QuantityUnit.Weight) quantityWeightStep else 1.0F

    /**
     * Sets the quantity to a new value expressed in the current unit, clamped and rounded to 2 decimals.
     */
    fun setQuantity(newQuantity: Float) {
        // The checks run in order, so a negative value becomes 0 before any cap applies. Weight is
        // capped at 99 and other units at 999; only values in range are rounded to 2 decimals.
        currentQuantity = when {
            newQuantity < 0 -> 0.0F
            currentUnit == QuantityUnit.Weight && newQuantity > 99 -> 99.0F
            currentUnit != QuantityUnit.Weight && newQuantity > 999 -> 999.0F
            else -> newQuantity.round(2)
        }
    }

    /**
     * Increments the current quantity of the article by the step property.
     * Cannot increment above 999.0F
     */
    fun incrementQuantity() {
        // The cap here is 999 for every unit, including weight, and the result is not rounded.
        currentQuantity += getStep()
        if (currentQuantity > 999.0F)
            currentQuantity = 999.0F
    }

    /**
     * Decrements the current quantity of the article by the step property.
     * if result of decrementing is negative -> set to 0.0F
     */
    fun decrementQuantity() {
        currentQuantity -= getStep()
        if (currentQuantity < 0.0F)
            currentQuantity = 0.0F
    }

    /**
     * Clear the current value for [currentQuantity]
     */
    fun clearQuantity() {
        currentQuantity = 0.0F
    }

    /**
     * Returns the price for the given amount in the given unit, or null if there is no base price.
     */
    fun currentPrice(amount: Float, unit: QuantityUnit): Float? {
        // Returns null when basePrice is missing or not numeric.
        val xPrice = xprice?.basePrice?.toFloatOrNull() ?: return null
        var newQuantity = amount

        //Compute price according to current calculation unit.
        if (unit != baseUnit) {
            // A price for a unit other than baseUnit is converted to baseUnit before
            // it is multiplied by the base price.
            newQuantity = calcUnitQuantity(newQuantity, unit, baseUnit)
        }

        return xPrice * newQuantity
    }


    val displayUnit: String
        get() = if (currentUnit == QuantityUnit.Pack) "X $piecesPerPack ${R.string.general_unit_package_short.getString()}" else {
            currentUnit.unitTranslation(currentQuantity)
        }

    /**
     * Weight shows 2 decimals and other units show whole numbers.
     */
    val displayQuantity: String
        get() = currentQuantity.format(if (currentUnit == QuantityUnit.Weight) 2 else 0)

    /*              Orderable section            */

    /**
     * Var that defines if the article will be ordered or not.
     */
    var addToCart: Boolean

    /**
     * The item is looked up with the article's own shopCode property, not with the shopCode
     * parameter of order.
     */
    val cartBasketItem: CartBasketItem?
        get() = getAsCartBasketModel(shopCode)

    /**
     * Order the article with its defined quantity.
     */
    fun order(performOrderCheck: Boolean = true, catalogId: String? = null, shopCode: String? = null) {
        // addOrder is cleared before the catalog id is resolved and set again just before the
        // basket call.
        session.addOrder = null

        // An explicit shopCode decides the catalog: BioPlanet uses the bio catalog and every other
        // code uses the clp catalog. Without a shopCode, catalogId falls back to the session
        // catalog.
        val orderCatalogId = if (shopCode == null) {
            catalogId ?: session.catalogId
        } else {
            when (shopCode) {
                Shop.BioPlanet.code ->
                    session.bioCatalogId
                else ->
                    session.clpCatalogId
            }
        }

        session.addOrder = this
        // An existing basket item is deleted when the quantity is 0, updated when its unit
        // matches, or converted when the unit changed. With no basket item a new order line is
        // created.
        cartBasketItem?.let { basketItem ->
            if (currentQuantity == 0.0F) {
                BasketControllerSync.deleteOrder(
                    basketItem,
                    productId, basketItem.orderItemId
                )
            } else if (basketItem.unitType == currentUnit) {
                // In amend mode the change is checked first instead of being updated directly,
                // unless performOrderCheck is false.
                if (performOrderCheck && session.isAmendOrder) {
                    BasketControllerSync.checkOrder(
                        orderQuantity, itemId,
                        basketItem.orderItemId, productId, catalogId = orderCatalogId)
                } else {
                    BasketControllerSync.updateOrder(orderQuantity, itemId,
                        productId, basketItem.orderItemId, orderCatalogId, )
                }
            } else {
                // A unit change also sends generateXItemField2, so the server receives the new
                // unit code and its conversion.
                if (performOrderCheck && session.isAmendOrder) {
                    BasketControllerSync.checkOrder(
                        orderQuantity, itemId,
                        basketItem.orderItemId, productId, generateXItemField2(), orderCatalogId
                    )
                } else
                    BasketControllerSync.updateToDifferentUnit(productId,
                        itemId, basketItem.orderItemId , orderQuantity, generateXItemField2(), catalogId = orderCatalogId
                    )
            }
        } ?: BasketControllerSync.orderItem(
            productId,
            itemId = itemId,
            quantity = orderQuantity,
            itemField2 = generateXItemField2(), article = this, catalogId = orderCatalogId
        )
    }

    /*              Comment section            */

    /**
     * Returns the comment saved for this article, taken from the cart item or else from the session.
     */
    fun getComment(): Pair<String, Boolean>? = getAsCartBasketModel(shopCode)?.comments
            ?: session.comments[productId]

}
