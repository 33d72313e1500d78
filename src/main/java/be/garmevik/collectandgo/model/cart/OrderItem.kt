/*
 * Holds one line of an order as parsed from JSON and exposes it through the OrderedArticle and
 * CategoryAttributesArticle views. The raw string fields stay as received, and getters derive
 * typed values from them on demand. The most involved one is xitemField2, a pipe-separated string:
 * its first segment gives the unit, its second the multiplier, and its third a lowercase unit
 * label. The quantity getter combines these three segments with the parsed ordered quantity. Only
 * constructor fields are parcelled and compared, so every derived value is rebuilt from them.
 */
package be.garmevik.collectandgo.model.cart

import android.os.Parcelable
import be.garmevik.collectandgo.extensions.formatPrice
import be.garmevik.collectandgo.extensions.cogoApiBoolean
import be.garmevik.collectandgo.model.RemoteConfigSession
import be.garmevik.collectandgo.model.assortment.ArticleMissedPromotion
import be.garmevik.collectandgo.model.assortment.CategoryAttribute
import be.garmevik.collectandgo.model.assortment.CategoryAttributesArticle
import be.garmevik.collectandgo.model.assortment.OrderedArticle
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.model.orders.ArticleAppliedPromotion
import be.garmevik.collectandgo.session
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize
import kotlin.math.round

/**
 * A model for an item that is part of an order.
 */
@Parcelize
data class OrderItem(
    @Json(name = "offerID") val offerID: String?,
    @Json(name = "currency") val currency: String?,
    @Json(name = "lastUpdateDate") val lastUpdateDate: String,
    @Json(name = "orderItemId") override val orderItemId: String,
    @Json(name = "orderItemPrice") override val orderItemPrice: String,
    @Json(name = "orderItemStatus") val orderItemStatus: String,
    @Json(name = "partNumber") val partNumber: String?,
    @Json(name = "xitem_parentProductId") override val productId: String,
    @Json(name = "productId") override val itemId: String,
    @Json(name = "quantity") val _quantity: String,
    @Json(name = "unitPrice") val unitPrice: String,
    @Json(name = "unitQuantity") val unitQuantity: String,
    @Json(name = "xitem_field1") val xitemField1: String,
    @Json(name = "xitem_field2") val xitemField2: String,
    @Json(name = "xitem_promoStrapLine") override val promoStrapLine: String?,
    @Json(name = "xitem_LongNameDescription") val longNameDescription: String = "",
    @Json(name = "xitem_LongNameContent") val longNameContent: String = "",
    @Json(name = "xitem_BrandName") override val brandName: String = "",
    @Json(name = "xitem_isCommentSaved") val _isCommentSaved: String?,
    @Json(name = "comments") val _comment: String?,
    @Json(name = "xitem_productName") override val name: String,
    @Json(name = "xitem_shopName") val shop: Shop,
    @Json(name = "xitem_buyable") val buyable: String?,
    @Json(name = "xitem_topCategoryName") val topCategoryName: String,
    @Json(name = "addressId") val addressId: String?,
    @Json(name = "xitem_inRange") val inRange: String,
    @Json(name = "xitem_fullImage") val _fullImage: String?,
    @Json(name = "xitem_thumbnail") val _thumbnail: String?,
    @Json(name = "xitem_missedpromotions") override val missedPromotions: List<ArticleMissedPromotion>?,
    @Json(name = "xitem_appliedpromotions") override val appliedPromotions: List<ArticleAppliedPromotion>?,
    @Json(name = "x_catgroupattr") override val categoryAttributes: List<String> = emptyList()
) : OrderedArticle, CategoryAttributesArticle, Parcelable {

    // Parsed once on first access and then cached; a _quantity that is not a valid number throws
    // NumberFormatException at that first read, not at construction.
    override val orderedQuantity: Float by lazy { _quantity.toFloat() }

    // Cached from the first pipe segment of xitemField2; if xitemField2 has no pipe, the whole
    // string is converted.
    override val unit: QuantityUnit by lazy {
        xitemField2.split("|")[0].toQuantityUnit
    }

    // Computed eagerly in the class body, so it is not a constructor property; after unparcelling,
    // the initializer runs again from orderItemPrice.
    override val price: String = orderItemPrice.formatPrice()

    // Re-evaluated on every read, so a change to session.testVisibility takes effect at once; when
    // that flag is false, the inherited category-attribute check decides.
    override val allowedAsFavourite : Boolean get() {
        return session.testVisibility || !containsCategoryAttribute(CategoryAttribute.IsItemNotOnFavourites)
    }

    // The URL is rebuilt on every read, so a base URL that changes in RemoteConfigSession is
    // picked up without recreating the item.
    override val fullImage: String get() = RemoteConfigSession.baseImageUrl + _fullImage

    override val thumbnail: String get() = RemoteConfigSession.baseImageUrl + _thumbnail

    override val available: Boolean get() = inRange.cogoApiBoolean

    // A null flag counts as not saved.
    val isCommentSaved: Boolean get() = _isCommentSaved?.cogoApiBoolean == true

    /**
     * Returns buyable. False if xitem_buyable property is null.
     */
    val isBuyable: Boolean get() = buyable?.cogoApiBoolean == true

    // Null when there is no comment text; otherwise it pairs the text with its saved flag, for
    // example "no onions" to true.
    override val comment: Pair<String, Boolean>? get() = _comment?.let { it to isCommentSaved }

    override val quantityUnit: QuantityUnit
        get() = this.unit

    // Needs at least two pipe segments or the split index throws; a second segment that is not a
    // number falls back to 1, so "Piece|x|kg" gives 1.
    override val multiplier: Float
        get() = this.xitemField2.split("|")[1].toFloatOrNull() ?: 1f

    // Needs a third pipe segment; lowercasing lets "KG" and "kg" match the check in quantity.
    val lastItemOfField2: String get() = xitemField2.split("|")[2].toLowerCase()

    // Same conversion as unit but recomputed on every read instead of cached.
    val firstItemOfField2: QuantityUnit get() = xitemField2.split("|")[0].toQuantityUnit

    // Turns the ordered amount into a count in the item's own unit, using the first, second and
    // third segments of xitemField2.
    override val quantity: Float?
        get() =
            when(firstItemOfField2){
                // For a weighed piece, the ordered amount is divided by the multiplier and
                // rounded: 1.5 ordered with a multiplier of 0.25 gives 6 pieces. Only this branch
                // reads the third segment.
                QuantityUnit.Piece -> if(lastItemOfField2 == "kg") round(orderedQuantity / multiplier) else orderedQuantity
                // No rounding here: 6 ordered with a multiplier of 3 gives 2 packs, but 5 with 2
                // gives 2.5.
                QuantityUnit.Pack -> orderedQuantity / multiplier
                QuantityUnit.Person -> orderedQuantity / multiplier
                else -> orderedQuantity
            }

    // Unlike quantity, this returns the raw ordered amount without dividing by the multiplier.
    override val orderQuantity: Float?
        get() = orderedQuantity

    // With both parts left at their empty defaults, this yields a single space.
    override val shortDesc: String
        get() = "$longNameDescription $longNameContent"

    // Prefixes the brand to shortDesc with a space, so it also starts with a space when brandName
    // is empty.
    override val longDesc: String
        get() = "$brandName ${shortDesc}"

    // True only when the strap line matches the Dutch or French phrase; the match ignores case
    // because the line is lowercased first, and a null strap line gives false.
    fun hasFreeServiceCostAction(): Boolean {
        return when (promoStrapLine?.toLowerCase()) {
            "geen servicekost", "pas de frais de service" -> true
            else -> false
        }
    }

    // Analytics identifies the product by partNumber, which may be null.
    override val analyticsIdProduct: String?
        get() = this.partNumber

    // These overrides return fixed values: an empty long name, no nutri-score, and always
    // available.
    override val longName: String
        get() = ""

    override val nutriScore: String?
        get() = null

    override val isAvailable: Boolean
        get() = true

    // Compares exactly the constructor fields, so derived properties such as price, unit and
    // quantity follow from them and need no check of their own.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OrderItem) return false

        // A difference in any single raw field, even lastUpdateDate, makes two items unequal.
        return offerID == other.offerID &&
                currency == other.currency &&
                lastUpdateDate == other.lastUpdateDate &&
                orderItemId == other.orderItemId &&
                orderItemPrice == other.orderItemPrice &&
                orderItemStatus == other.orderItemStatus &&
                partNumber == other.partNumber &&
                productId == other.productId &&
                itemId == other.itemId &&
                _quantity == other._quantity &&
                unitPrice == other.unitPrice &&
                unitQuantity == other.unitQuantity &&
                xitemField1 == other.xitemField1 &&
                xitemField2 == other.xitemField2 &&
                promoStrapLine == other.promoStrapLine &&
                longNameDescription == other.longNameDescription &&
                longNameContent == other.longNameContent &&
                brandName == other.brandName &&
                _isCommentSaved == other._isCommentSaved &&
                _comment == other._comment &&
                name == other.name &&
                shop == other.shop &&
                buyable == other.buyable &&
                topCategoryName == other.topCategoryName &&
                addressId == other.addressId &&
                inRange == other.inRange &&
                _fullImage == other._fullImage &&
                _thumbnail == other._thumbnail &&
                missedPromotions == other.missedPromotions &&
                appliedPromotions == other.appliedPromotions &&
                categoryAttributes == other.categoryAttributes
    }

    // Combines the same fields in the same order as equals, so equal items always get equal
    // hashes; each step multiplies the running result by 31 and adds the next field's hash.
    override fun hashCode(): Int {
        // Nullable fields use Kotlin's Any?.hashCode, which returns 0 for null instead of
        // throwing.
        var result = offerID.hashCode()
        result = 31 * result + currency.hashCode()
        result = 31 * result + lastUpdateDate.hashCode()
        result = 31 * result + orderItemId.hashCode()
        result = 31 * result + orderItemPrice.hashCode()
        result = 31 * result + orderItemStatus.hashCode()
        result = 31 * result + partNumber.hashCode()
        result = 31 * result + productId.hashCode()
        result = 31 * result + itemId.hashCode()
        result = 31 * result + _quantity.hashCode()
        result = 31 * result + unitPrice.hashCode()
        result = 31 * result + unitQuantity.hashCode()
        result = 31 * result + xitemField1.hashCode()
        result = 31 * result + xitemField2.hashCode()
        result = 31 * result + promoStrapLine.hashCode()
        result = 31 * result + longNameDescription.hashCode()
        result = 31 * result + longNameContent.hashCode()
        result = 31 * result + brandName.hashCode()
        result = 31 * result + _isCommentSaved.hashCode()
        result = 31 * result + _comment.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + shop.hashCode()
        result = 31 * result + buyable.hashCode()
        result = 31 * result + topCategoryName.hashCode()
        result = 31 * result + addressId.hashCode()
        result = 31 * result + inRange.hashCode()
        result = 31 * result + _fullImage.hashCode()
        result = 31 * result + _thumbnail.hashCode()
        result = 31 * result + missedPromotions.hashCode()
        result = 31 * result + appliedPromotions.hashCode()
        result = 31 * result + categoryAttributes.hashCode()
        // The Int arithmetic may overflow and wrap, which is harmless for a hash.
        return result
    }
}
