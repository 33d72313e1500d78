/*
 * Converts between JSON objects and BasketContextDTO with Moshi. fromJson reads the object's keys,
 * matches each against the options table and hands its value to one of the type-specific delegate
 * adapters held in the fields. It then builds the DTO through Kotlin's synthetic default-arguments
 * constructor, which it finds by reflection and caches in constructorRef. toJson writes every
 * property back under the same 28 keys in a fixed order. The position of each key in options must
 * match the branch numbers in fromJson, and the bit cleared in mask must match the parameter
 * position of isAmendOrder in that constructor.
 */
package be.garmevik.collectandgo.model.basketContext

import be.garmevik.collectandgo.model.enums.LangId
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.model.handoverwindows.HandoverDate
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ## Summary
 * Moshi JSON Adapter voor [BasketContextDTO].
 */
class BasketContextDTOJsonAdapter(moshi: Moshi) : JsonAdapter<BasketContextDTO>() {

    /**
     * selectName returns a key's zero-based position in this list, and fromJson branches on that
     * number, so inserting or reordering keys shifts every branch. Keys that are not listed give
     * -1. The JSON key "shopName" fills the shop property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "shopName",
        "catalogId",
        "bioCatalogId",
        "clpCatalogId",
        "basket",
        "storeId",
        "orderId",
        "shopIsNotAvailable",
        "userId",
        "isAmendOrder",
        "langId",
        "reservedShops",
        "availableShops",
        "region",
        "userLists",
        "top250",
        "portTime",
        "portDate",
        "aortTime",
        "aortDate",
        "collectionPointId",
        "handoverPointTitle",
        "handoverDate",
        "handoverTimeFrom",
        "handoverTimeTo",
        "addressId",
        "handoverServiceId",
        "amendableOrders"
    )

    /**
     * Delegates are looked up once per adapter instance and shared by every key of the same type.
     * The third argument is the property name Moshi uses in its error messages.
     */
    private val shopAdapter: JsonAdapter<Shop> = moshi.adapter(Shop::class.java, emptySet(), "shop")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "catalogId")
    /**
     * This requests the same String type as stringAdapter. The two differ only in their Kotlin
     * nullability, and fromJson rejects null from stringAdapter itself.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "bioCatalogId")
    private val basketItemsAdapter: JsonAdapter<BasketItems> = moshi.adapter(BasketItems::class.java, emptySet(), "basket")
    /**
     * The boxed Boolean type allows shopIsNotAvailable to stay null. The primitive adapter below
     * is used for the non-null isAmendOrder.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "shopIsNotAvailable")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isAmendOrder")
    private val nullableLangIdAdapter: JsonAdapter<LangId?> = moshi.adapter(LangId::class.java, emptySet(), "langId")
    /**
     * This is shared by reservedShops, availableShops, top250 and amendableOrders, which are all
     * read as List<String>.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "reservedShops"
    )
    private val nullableListOfBasketUserListAdapter: JsonAdapter<List<BasketUserList>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, BasketUserList::class.java),
        emptySet(),
        "userLists"
    )
    /**
     * This is shared by portDate, aortDate and handoverDate.
     */
    private val nullableHandoverDateAdapter: JsonAdapter<HandoverDate?> = moshi.adapter(HandoverDate::class.java, emptySet(), "portDate")

    @Volatile
    private var constructorRef: Constructor<BasketContextDTO>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"BasketContextDTO"})"

    /**
     * Reads one JSON object into locals, then constructs the DTO. shopName, catalogId, basket and
     * region are required: an explicit null throws unexpectedNull at once, and an absent key
     * throws missingProperty only after the whole object has been read. A repeated key overwrites
     * the earlier value.
     */
    override fun fromJson(reader: JsonReader): BasketContextDTO {
        var shop: Shop? = null
        var catalogId: String? = null
        var bioCatalogId: String? = null
        var clpCatalogId: String? = null
        var basket: BasketItems? = null
        var storeId: String? = null
        var orderId: String? = null
        var shopIsNotAvailable: Boolean? = null
        var userId: String? = null
        var isAmendOrder = false
        var langId: LangId? = null
        var reservedShops: List<String>? = null
        var availableShops: List<String>? = null
        var region: String? = null
        var userLists: List<BasketUserList>? = null
        var top250: List<String>? = null
        var portTime: String? = null
        var portDate: HandoverDate? = null
        var aortTime: String? = null
        var aortDate: HandoverDate? = null
        var collectionPointId: String? = null
        var handoverPointTitle: String? = null
        var handoverDate: HandoverDate? = null
        var handoverTimeFrom: String? = null
        var handoverTimeTo: String? = null
        var addressId: String? = null
        var handoverServiceId: String? = null
        var amendableOrders: List<String>? = null
        // Each set bit tells the synthetic constructor to use a parameter's default instead of the
        // passed argument. -1 sets all bits, so every parameter that has a default starts out
        // defaulted.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> { shop = shopAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shop", "shopName", reader) }
                1 -> { catalogId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("catalogId", "catalogId", reader) }
                2 -> bioCatalogId = nullableStringAdapter.fromJson(reader)
                3 -> clpCatalogId = nullableStringAdapter.fromJson(reader)
                4 -> { basket = basketItemsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("basket", "basket", reader) }
                5 -> storeId = nullableStringAdapter.fromJson(reader)
                6 -> orderId = nullableStringAdapter.fromJson(reader)
                7 -> shopIsNotAvailable = nullableBooleanAdapter.fromJson(reader)
                8 -> userId = nullableStringAdapter.fromJson(reader)
                // isAmendOrder is constructor parameter 9. -1 AND 0xFFFFFDFF clears bit 9 (value
                // 512), so the decoded value is used instead of the default. If the key is absent,
                // the bit stays set and the local false is ignored.
                9 -> { isAmendOrder = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isAmendOrder", "isAmendOrder", reader); mask = mask and 0xfffffdff.toInt() }
                10 -> langId = nullableLangIdAdapter.fromJson(reader)
                11 -> reservedShops = nullableListOfStringAdapter.fromJson(reader)
                12 -> availableShops = nullableListOfStringAdapter.fromJson(reader)
                // region is required even though it sits among optional keys. A null value here
                // throws rather than being stored.
                13 -> { region = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("region", "region", reader) }
                14 -> userLists = nullableListOfBasketUserListAdapter.fromJson(reader)
                15 -> top250 = nullableListOfStringAdapter.fromJson(reader)
                16 -> portTime = nullableStringAdapter.fromJson(reader)
                17 -> portDate = nullableHandoverDateAdapter.fromJson(reader)
                18 -> aortTime = nullableStringAdapter.fromJson(reader)
                19 -> aortDate = nullableHandoverDateAdapter.fromJson(reader)
                20 -> collectionPointId = nullableStringAdapter.fromJson(reader)
                21 -> handoverPointTitle = nullableStringAdapter.fromJson(reader)
                22 -> handoverDate = nullableHandoverDateAdapter.fromJson(reader)
                23 -> handoverTimeFrom = nullableStringAdapter.fromJson(reader)
                24 -> handoverTimeTo = nullableStringAdapter.fromJson(reader)
                25 -> addressId = nullableStringAdapter.fromJson(reader)
                26 -> handoverServiceId = nullableStringAdapter.fromJson(reader)
                27 -> amendableOrders = nullableListOfStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // The constructor is resolved only once; later calls reuse the cached reference.
        var constructor = constructorRef
        if (constructor == null) {
            // The argument types must match, in order, the DTO's 28 properties, followed by the
            // Int bit mask and the DefaultConstructorMarker that Kotlin adds to constructors with
            // default arguments. A mismatch makes getDeclaredConstructor throw
            // NoSuchMethodException.
            constructor = BasketContextDTO::class.java.getDeclaredConstructor(
                Shop::class.java, String::class.java, String::class.java, String::class.java,
                BasketItems::class.java, String::class.java, String::class.java, Boolean::class.javaObjectType,
                String::class.java, Boolean::class.javaPrimitiveType, LangId::class.java,
                List::class.java, List::class.java, String::class.java, List::class.java, List::class.java,
                String::class.java, HandoverDate::class.java, String::class.java, HandoverDate::class.java,
                String::class.java, String::class.java, HandoverDate::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, List::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = constructor
        }
        // The required checks run here, in argument order, so the first missing property among
        // shop, catalogId, basket and region is the one reported. The final null fills the marker
        // parameter.
        return constructor!!.newInstance(
            shop ?: throw Util.missingProperty("shop", "shopName", reader),
            catalogId ?: throw Util.missingProperty("catalogId", "catalogId", reader),
            bioCatalogId,
            clpCatalogId,
            basket ?: throw Util.missingProperty("basket", "basket", reader),
            storeId,
            orderId,
            shopIsNotAvailable,
            userId,
            isAmendOrder,
            langId,
            reservedShops,
            availableShops,
            region ?: throw Util.missingProperty("region", "region", reader),
            userLists,
            top250,
            portTime,
            portDate,
            aortTime,
            aortDate,
            collectionPointId,
            handoverPointTitle,
            handoverDate,
            handoverTimeFrom,
            handoverTimeTo,
            addressId,
            handoverServiceId,
            amendableOrders,
            mask,
            null
        )
    }

    /**
     * Writes all 28 keys in the same order as options, passing nullable properties to their
     * nullable delegates unchanged. The non-null delegates are used for shop, catalogId, basket,
     * isAmendOrder and region.
     */
    override fun toJson(writer: JsonWriter, value: BasketContextDTO?) {
        // Only a non-null DTO is accepted; callers that need to write null must wrap this adapter
        // with nullSafe().
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("shopName")
        shopAdapter.toJson(writer, value.shop)
        writer.name("catalogId")
        stringAdapter.toJson(writer, value.catalogId)
        writer.name("bioCatalogId")
        nullableStringAdapter.toJson(writer, value.bioCatalogId)
        writer.name("clpCatalogId")
        nullableStringAdapter.toJson(writer, value.clpCatalogId)
        writer.name("basket")
        basketItemsAdapter.toJson(writer, value.basket)
        writer.name("storeId")
        nullableStringAdapter.toJson(writer, value.storeId)
        writer.name("orderId")
        nullableStringAdapter.toJson(writer, value.orderId)
        writer.name("shopIsNotAvailable")
        nullableBooleanAdapter.toJson(writer, value.shopIsNotAvailable)
        writer.name("userId")
        nullableStringAdapter.toJson(writer, value.userId)
        writer.name("isAmendOrder")
        booleanAdapter.toJson(writer, value.isAmendOrder)
        writer.name("langId")
        nullableLangIdAdapter.toJson(writer, value.langId)
        writer.name("reservedShops")
        nullableListOfStringAdapter.toJson(writer, value.reservedShops)
        writer.name("availableShops")
        nullableListOfStringAdapter.toJson(writer, value.availableShops)
        writer.name("region")
        stringAdapter.toJson(writer, value.region)
        writer.name("userLists")
        nullableListOfBasketUserListAdapter.toJson(writer, value.userLists)
        writer.name("top250")
        nullableListOfStringAdapter.toJson(writer, value.top250)
        writer.name("portTime")
        nullableStringAdapter.toJson(writer, value.portTime)
        writer.name("portDate")
        nullableHandoverDateAdapter.toJson(writer, value.portDate)
        writer.name("aortTime")
        nullableStringAdapter.toJson(writer, value.aortTime)
        writer.name("aortDate")
        nullableHandoverDateAdapter.toJson(writer, value.aortDate)
        writer.name("collectionPointId")
        nullableStringAdapter.toJson(writer, value.collectionPointId)
        writer.name("handoverPointTitle")
        nullableStringAdapter.toJson(writer, value.handoverPointTitle)
        writer.name("handoverDate")
        nullableHandoverDateAdapter.toJson(writer, value.handoverDate)
        writer.name("handoverTimeFrom")
        nullableStringAdapter.toJson(writer, value.handoverTimeFrom)
        writer.name("handoverTimeTo")
        nullableStringAdapter.toJson(writer, value.handoverTimeTo)
        writer.name("addressId")
        nullableStringAdapter.toJson(writer, value.addressId)
        writer.name("handoverServiceId")
        nullableStringAdapter.toJson(writer, value.handoverServiceId)
        writer.name("amendableOrders")
        // The property amendableOrderList is written under the key amendableOrders, the same key
        // fromJson reads back into the constructor's amendableOrders argument.
        nullableListOfStringAdapter.toJson(writer, value.amendableOrderList)
        writer.endObject()
    }
}
