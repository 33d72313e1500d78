/*
 * Converts RecipeDetail objects to and from JSON objects with Moshi's streaming reader and writer.
 * Reading matches each key against one fixed name table and hands the value to a delegate adapter
 * for its type. The results collect in local variables, ten required values are checked, the
 * constructor is called, and four more properties are then set on the built object. Writing goes
 * through the same properties in the same order with the same delegates. The name table and
 * delegates are built once in the constructor and are the only state, shared by both directions.
 */
package be.garmevik.collectandgo.model.recipe

import be.garmevik.collectandgo.model.enums.DaysName
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Every delegate adapter is looked up from the given Moshi instance once, at construction, so
 * lookups are not repeated for each recipe read or written.
 */
class RecipeDetailJsonAdapter(moshi: Moshi) : JsonAdapter<RecipeDetail>() {

    /**
     * The position of each name is the index that selectName returns, and the when branches in
     * fromJson depend on it: inserting or reordering a name here shifts every later branch. There
     * are 34 names, indexed 0 to 33. Some JSON keys differ from the property names, such as
     * "versie" for version, "nutrValueQuantity" for nutriValueQuant and "preparationTimeCategory"
     * for prepTimeCat.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("photoPath",
        "quantityUnit", "title", "preparation", "pageNr", "proteins", "fat", "tip", "cooking",
        "id", "energy", "carbohydrates", "lifestyleList", "preparationInfo", "isMainRecipe",
        "quantity", "absolutePhotoPath", "cookingTimeLang", "lastChangeDate", "cookingInfo",
        "versie", "nutrValueQuantity", "classifications", "nutrValueUnit", "beverageList",
        "preparationTimeCategory", "ingredientList", "allergenList", "totalCookingTimeCategory",
        "finishing", "dataCategory", "day", "price", "weekId")

    /**
     * Shared by every String property that must not be null. A JSON null read through it gives
     * null, which fromJson turns into an unexpectedNull error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "photoPath")

    /**
     * Shared by every String property that accepts null, including dataCategory, price and weekId.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "quantityUnit")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "pageNr")

    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
        emptySet(), "proteins")

    private val lifestyleListAdapter: JsonAdapter<LifestyleList> = moshi.adapter(LifestyleList::class.java,
        emptySet(), "lifestyleList")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "preparationInfo")

    /**
     * The last argument is the property name, not the JSON key "versie" that it is read from and
     * written to.
     */
    private val nullableRecipeVersionAdapter: JsonAdapter<RecipeVersion?> =
        moshi.adapter(RecipeVersion::class.java, emptySet(), "version")

    private val nullableListOfRecipeClassificationAdapter: JsonAdapter<List<RecipeClassification>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, RecipeClassification::class.java),
            emptySet(), "classifications")

    private val nullableListOfRecipeAskListAdapter: JsonAdapter<List<RecipeAskList>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, RecipeAskList::class.java),
            emptySet(), "beverageList")

    private val nullableRecipeTotalPreparationTimeCategoryAdapter: JsonAdapter<RecipeTotalPreparationTimeCategory?> =
        moshi.adapter(RecipeTotalPreparationTimeCategory::class.java, emptySet(), "prepTimeCat")

    private val listOfIngredientAdapter: JsonAdapter<List<Ingredient>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Ingredient::class.java),
            emptySet(), "ingredientList")

    private val listOfAllergenAdapter: JsonAdapter<List<Allergen>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Allergen::class.java),
            emptySet(), "allergenList")

    private val nullableRecipeTotalCookingTimeCategoryAdapter: JsonAdapter<RecipeTotalCookingTimeCategory?> =
        moshi.adapter(RecipeTotalCookingTimeCategory::class.java, emptySet(), "totalCookingTimeCategory")

    /**
     * Declared non-null, so a JSON null for "day" is rejected, yet the key itself is optional.
     */
    private val daysNameAdapter: JsonAdapter<DaysName> = moshi.adapter(DaysName::class.java,
        emptySet(), "day")

    /**
     * The capacity of 34 is exactly the length of the text built,
     * "GeneratedJsonAdapter(RecipeDetail)".
     */
    override fun toString(): String {
        return buildString(34) {
            append("GeneratedJsonAdapter(").append("RecipeDetail").append(')')
        }
    }

    /**
     * Reads one JSON object. Key order does not matter, and a duplicated key keeps its last value
     * because each branch simply overwrites its variable.
     */
    override fun fromJson(reader: JsonReader): RecipeDetail {
        // Every value starts as null so the code after the loop can tell an absent key from a
        // present one, even for properties that are non-null in RecipeDetail.
        var photoPath: String? = null
        var quantityUnit: String? = null
        var title: String? = null
        var preparation: String? = null
        var pageNr: Int? = null
        var proteins: Double? = null
        var fat: Double? = null
        var tip: String? = null
        var cooking: String? = null
        var id: String? = null
        var energy: Double? = null
        var carbohydrates: Double? = null
        var lifestyleList: LifestyleList? = null
        var preparationInfo: List<String>? = null
        var isMainRecipe: String? = null
        var quantity: Int? = null
        var absolutePhotoPath: String? = null
        var cookingTimeLang: String? = null
        var lastChangeDate: String? = null
        var cookingInfo: List<String>? = null
        var version: RecipeVersion? = null
        var nutriValueQuant: String? = null
        var classifications: List<RecipeClassification>? = null
        var nutriValueUnit: String? = null
        var beverageList: List<RecipeAskList>? = null
        var prepTimeCat: RecipeTotalPreparationTimeCategory? = null
        var ingredientList: List<Ingredient>? = null
        var allergenList: List<Allergen>? = null
        var totalCookingTimeCategory: RecipeTotalCookingTimeCategory? = null
        var finishing: String? = null
        var dataCategory: String? = null
        // These flags record that the key appeared, because a null value is valid for these three
        // properties: without a flag, an explicit JSON null could not be told apart from an absent
        // key.
        var dataCategoryChanged = false
        var day: DaysName? = null
        var price: String? = null
        var priceChanged = false
        var weekId: String? = null
        var weekIdChanged = false
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the name in options, or -1 for a key not in the
            // table. For example, "weekId" gives 33 and "unknownKey" gives -1.
            when (reader.selectName(options)) {
                // A present key with a JSON null value fails right here with unexpectedNull, while
                // an absent key fails later with missingProperty.
                0 -> photoPath = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photoPath", "photoPath", reader)
                1 -> quantityUnit = nullableStringAdapter.fromJson(reader)
                2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                3 -> preparation = nullableStringAdapter.fromJson(reader)
                4 -> pageNr = nullableIntAdapter.fromJson(reader)
                5 -> proteins = nullableDoubleAdapter.fromJson(reader)
                6 -> fat = nullableDoubleAdapter.fromJson(reader)
                7 -> tip = nullableStringAdapter.fromJson(reader)
                8 -> cooking = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cooking", "cooking", reader)
                9 -> { id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader) }
                10 -> energy = nullableDoubleAdapter.fromJson(reader)
                11 -> carbohydrates = nullableDoubleAdapter.fromJson(reader)
                // lifestyleList is required and must be a non-null object, as are ingredientList
                // and allergenList, which may still be empty arrays.
                12 -> lifestyleList = lifestyleListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lifestyleList", "lifestyleList", reader)
                13 -> preparationInfo = nullableListOfStringAdapter.fromJson(reader)
                14 -> isMainRecipe = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isMainRecipe", "isMainRecipe", reader)
                15 -> quantity = nullableIntAdapter.fromJson(reader)
                16 -> absolutePhotoPath = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("absolutePhotoPath", "absolutePhotoPath", reader)
                17 -> cookingTimeLang = nullableStringAdapter.fromJson(reader)
                18 -> lastChangeDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastChangeDate", "lastChangeDate", reader)
                19 -> cookingInfo = nullableListOfStringAdapter.fromJson(reader)
                20 -> version = nullableRecipeVersionAdapter.fromJson(reader)
                21 -> nutriValueQuant = nullableStringAdapter.fromJson(reader)
                22 -> classifications = nullableListOfRecipeClassificationAdapter.fromJson(reader)
                23 -> nutriValueUnit = nullableStringAdapter.fromJson(reader)
                24 -> beverageList = nullableListOfRecipeAskListAdapter.fromJson(reader)
                25 -> prepTimeCat = nullableRecipeTotalPreparationTimeCategoryAdapter.fromJson(reader)
                26 -> ingredientList = listOfIngredientAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ingredientList", "ingredientList", reader)
                27 -> allergenList = listOfAllergenAdapter.fromJson(reader) ?: throw Util.unexpectedNull("allergenList", "allergenList", reader)
                28 -> totalCookingTimeCategory = nullableRecipeTotalCookingTimeCategoryAdapter.fromJson(reader)
                29 -> finishing = nullableStringAdapter.fromJson(reader)
                30 -> { dataCategory = nullableStringAdapter.fromJson(reader); dataCategoryChanged = true }
                // A JSON null fails here, so day can only be non-null after the loop if the key
                // was read.
                31 -> day = daysNameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("day", "day", reader)
                32 -> { price = nullableStringAdapter.fromJson(reader); priceChanged = true }
                33 -> { weekId = nullableStringAdapter.fromJson(reader); weekIdChanged = true }
                -1 -> {
                    // On -1 selectName has not consumed the name, so both the name and its value
                    // must be skipped to keep the reader in step with the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Ending the object before the required-value checks means errors are raised only after
        // the whole object has been read.
        reader.endObject()
        // These ten checks cover only the keys that were never present. Values that were present
        // but null have already thrown in the loop.
        if (photoPath == null) throw Util.missingProperty("photoPath", "photoPath", reader)
        if (title == null) throw Util.missingProperty("title", "title", reader)
        if (cooking == null) throw Util.missingProperty("cooking", "cooking", reader)
        if (id == null) throw Util.missingProperty("id", "id", reader)
        if (lifestyleList == null) throw Util.missingProperty("lifestyleList", "lifestyleList", reader)
        if (isMainRecipe == null) throw Util.missingProperty("isMainRecipe", "isMainRecipe", reader)
        if (absolutePhotoPath == null) throw Util.missingProperty("absolutePhotoPath", "absolutePhotoPath", reader)
        if (lastChangeDate == null) throw Util.missingProperty("lastChangeDate", "lastChangeDate", reader)
        if (ingredientList == null) throw Util.missingProperty("ingredientList", "ingredientList", reader)
        if (allergenList == null) throw Util.missingProperty("allergenList", "allergenList", reader)

        // The non-null checks above let the compiler pass these variables as non-null to the
        // constructor. The optional values are passed through as null when their keys were absent.
        val result = RecipeDetail(photoPath,
            quantityUnit,
            title,
            preparation,
            pageNr,
            proteins,
            fat,
            tip,
            cooking,
            id,
            energy,
            carbohydrates,
            lifestyleList,
            preparationInfo,
            isMainRecipe,
            quantity,
            absolutePhotoPath,
            cookingTimeLang,
            lastChangeDate,
            cookingInfo,
            version,
            nutriValueQuant,
            classifications,
            nutriValueUnit,
            beverageList,
            prepTimeCat,
            ingredientList,
            allergenList,
            totalCookingTimeCategory,
            finishing)
        // Properties outside the constructor keep their defaults unless present in the JSON
        result.apply {
            // With the flag, {"dataCategory": null} sets the property to null, while an object
            // with no such key leaves the constructor's default in place.
            if (dataCategoryChanged) this.dataCategory = dataCategory
            // day needs no flag, since a null from the loop always means the key was absent.
            if (day !== null) this.day = day!!
            if (priceChanged) this.price = price
            if (weekIdChanged) this.weekId = weekId
        }
        return result
    }

    /**
     * Writes all 34 keys in the same order as options, with each property going through the same
     * delegate that reads it.
     */
    override fun toJson(writer: JsonWriter, value: RecipeDetail?) {
        // A null RecipeDetail is rejected instead of being written as JSON null; callers that need
        // null support wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Null values for nullable properties are passed to the writer as JSON null. A JsonWriter
        // that is not set to serialize nulls leaves out both the name and the value.
        writer.beginObject()
        writer.name("photoPath")
        stringAdapter.toJson(writer, value.photoPath)
        writer.name("quantityUnit")
        nullableStringAdapter.toJson(writer, value.quantityUnit)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("preparation")
        nullableStringAdapter.toJson(writer, value.preparation)
        writer.name("pageNr")
        nullableIntAdapter.toJson(writer, value.pageNr)
        writer.name("proteins")
        nullableDoubleAdapter.toJson(writer, value.proteins)
        writer.name("fat")
        nullableDoubleAdapter.toJson(writer, value.fat)
        writer.name("tip")
        nullableStringAdapter.toJson(writer, value.tip)
        writer.name("cooking")
        stringAdapter.toJson(writer, value.cooking)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("energy")
        nullableDoubleAdapter.toJson(writer, value.energy)
        writer.name("carbohydrates")
        nullableDoubleAdapter.toJson(writer, value.carbohydrates)
        writer.name("lifestyleList")
        lifestyleListAdapter.toJson(writer, value.lifestyleList)
        writer.name("preparationInfo")
        nullableListOfStringAdapter.toJson(writer, value.preparationInfo)
        writer.name("isMainRecipe")
        stringAdapter.toJson(writer, value.isMainRecipe)
        writer.name("quantity")
        nullableIntAdapter.toJson(writer, value.quantity)
        writer.name("absolutePhotoPath")
        stringAdapter.toJson(writer, value.absolutePhotoPath)
        writer.name("cookingTimeLang")
        nullableStringAdapter.toJson(writer, value.cookingTimeLang)
        writer.name("lastChangeDate")
        stringAdapter.toJson(writer, value.lastChangeDate)
        writer.name("cookingInfo")
        nullableListOfStringAdapter.toJson(writer, value.cookingInfo)
        // The key written is "versie", matching options, so a written object can be read back by
        // fromJson.
        writer.name("versie")
        nullableRecipeVersionAdapter.toJson(writer, value.version)
        writer.name("nutrValueQuantity")
        nullableStringAdapter.toJson(writer, value.nutriValueQuant)
        writer.name("classifications")
        nullableListOfRecipeClassificationAdapter.toJson(writer, value.classifications)
        writer.name("nutrValueUnit")
        nullableStringAdapter.toJson(writer, value.nutriValueUnit)
        writer.name("beverageList")
        nullableListOfRecipeAskListAdapter.toJson(writer, value.beverageList)
        writer.name("preparationTimeCategory")
        nullableRecipeTotalPreparationTimeCategoryAdapter.toJson(writer, value.prepTimeCat)
        writer.name("ingredientList")
        listOfIngredientAdapter.toJson(writer, value.ingredientList)
        writer.name("allergenList")
        listOfAllergenAdapter.toJson(writer, value.allergenList)
        writer.name("totalCookingTimeCategory")
        nullableRecipeTotalCookingTimeCategoryAdapter.toJson(writer, value.totalCookingTimeCategory)
        writer.name("finishing")
        nullableStringAdapter.toJson(writer, value.finishing)
        writer.name("dataCategory")
        nullableStringAdapter.toJson(writer, value.dataCategory)
        writer.name("day")
        // day is always written, even when the object still holds the default it got from its
        // constructor.
        daysNameAdapter.toJson(writer, value.day)
        writer.name("price")
        nullableStringAdapter.toJson(writer, value.price)
        writer.name("weekId")
        nullableStringAdapter.toJson(writer, value.weekId)
        // The four properties set after construction in fromJson are written here like the others,
        // so reading back a written object restores them.
        writer.endObject()
    }
}
