/*
 * Converts Ingredient objects to and from JSON with Moshi. The constructor asks the given Moshi
 * for one delegate adapter per value type, and those delegates are shared across the fields.
 * fromJson matches each key against options and stores its value in a local nullable slot. After
 * the object closes, it checks the required slots and builds the Ingredient. toJson writes the
 * same fourteen keys in the same order as options.
 */
package be.garmevik.collectandgo.model.recipe

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class IngredientJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Ingredient>() {
  /**
   * Each name's position here is the case number in the when of fromJson: "displaySeq" is 0,
   * "quantity" is 3 and "isChecked" is 13. Reordering or inserting a name here means renumbering
   * those cases as well.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("displaySeq", "lifestyleList",
      "measuringUnitSingular", "quantity", "unitOfMeasure", "ingredientStringConcatenated",
      "measuringUnitPlural", "type", "ingredientNameSingular", "nounFormCode", "allergenList", "id",
      "ingredientNamePlural", "isChecked")

  /**
   * This one adapter serves every required string property: displaySeq,
   * ingredientStringConcatenated, type, ingredientNameSingular and id.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "displaySeq")

  private val lifestyleListAdapter: JsonAdapter<LifestyleList> =
      moshi.adapter(LifestyleList::class.java, emptySet(), "lifestyleList")

  /**
   * A JSON null passes through as null here, so the optional string properties accept both an
   * explicit null and an absent key.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "measuringUnitSingular")

  /**
   * javaObjectType gives the boxed Double, so a null quantity can be represented.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "quantity")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "unitOfMeasure")

  private val listOfAllergenAdapter: JsonAdapter<List<Allergen>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Allergen::class.java), emptySet(),
      "allergenList")

  /**
   * Built for the primitive boolean, so a JSON null for isChecked comes back null and is rejected
   * in fromJson.
   */
  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isChecked")

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("Ingredient").append(')')
  }

  override fun fromJson(reader: JsonReader): Ingredient {
    // Every slot starts at null so the code can tell a key that never appeared apart from one that
    // was read. A key repeated in the input simply overwrites the earlier value.
    var displaySeq: String? = null
    var lifestyleList: LifestyleList? = null
    var measuringUnitSingular: String? = null
    var quantity: Double? = null
    var unitOfMeasure: Int? = null
    var ingredientStringConcatenated: String? = null
    var measuringUnitPlural: String? = null
    var type: String? = null
    var ingredientNameSingular: String? = null
    var nounFormCode: String? = null
    var allergenList: List<Allergen>? = null
    var id: String? = null
    var ingredientNamePlural: String? = null
    var isChecked: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for a name that is not listed.
      when (reader.selectName(options)) {
        // A required key given an explicit JSON null fails at once through unexpectedNull. A
        // required key that is absent fails only after the whole object is read, through
        // missingProperty.
        0 -> displaySeq = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displaySeq",
            "displaySeq", reader)
        1 -> lifestyleList = lifestyleListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lifestyleList",
            "lifestyleList", reader)
        // Optional properties take whatever the nullable adapter returns, with no check.
        2 -> measuringUnitSingular = nullableStringAdapter.fromJson(reader)
        3 -> quantity = nullableDoubleAdapter.fromJson(reader)
        4 -> unitOfMeasure = nullableIntAdapter.fromJson(reader)
        5 -> ingredientStringConcatenated = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("ingredientStringConcatenated", "ingredientStringConcatenated", reader)
        6 -> measuringUnitPlural = nullableStringAdapter.fromJson(reader)
        7 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        8 -> ingredientNameSingular = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ingredientNameSingular",
            "ingredientNameSingular", reader)
        9 -> nounFormCode = nullableStringAdapter.fromJson(reader)
        10 -> allergenList = listOfAllergenAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("allergenList", "allergenList", reader)
        11 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        12 -> ingredientNamePlural = nullableStringAdapter.fromJson(reader)
        13 -> isChecked = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isChecked",
            "isChecked", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes a nested object or array whole, so the loop resumes at the next
          // key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Seven properties are required: displaySeq, lifestyleList, ingredientStringConcatenated,
    // type, ingredientNameSingular, allergenList and id. The first one found missing is reported.
    return Ingredient(
        displaySeq = displaySeq ?: throw Util.missingProperty("displaySeq", "displaySeq", reader),
        lifestyleList = lifestyleList ?: throw Util.missingProperty("lifestyleList", "lifestyleList",
            reader),
        measuringUnitSingular = measuringUnitSingular,
        quantity = quantity,
        unitOfMeasure = unitOfMeasure,
        ingredientStringConcatenated = ingredientStringConcatenated ?: throw
            Util.missingProperty("ingredientStringConcatenated", "ingredientStringConcatenated",
            reader),
        measuringUnitPlural = measuringUnitPlural,
        type = type ?: throw Util.missingProperty("type", "type", reader),
        ingredientNameSingular = ingredientNameSingular ?: throw
            Util.missingProperty("ingredientNameSingular", "ingredientNameSingular", reader),
        nounFormCode = nounFormCode,
        allergenList = allergenList ?: throw Util.missingProperty("allergenList", "allergenList", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader),
        ingredientNamePlural = ingredientNamePlural
    ).apply {
      // isChecked is not a constructor argument, so it is assigned after construction. When the
      // key is absent, the value the new Ingredient already holds is kept.
      this.isChecked = isChecked ?: this.isChecked
    }
  }

  /**
   * A null value throws instead of writing JSON null.
   */
  override fun toJson(writer: JsonWriter, value: Ingredient?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("displaySeq")
    stringAdapter.toJson(writer, value.displaySeq)
    writer.name("lifestyleList")
    lifestyleListAdapter.toJson(writer, value.lifestyleList)
    writer.name("measuringUnitSingular")
    nullableStringAdapter.toJson(writer, value.measuringUnitSingular)
    writer.name("quantity")
    nullableDoubleAdapter.toJson(writer, value.quantity)
    writer.name("unitOfMeasure")
    nullableIntAdapter.toJson(writer, value.unitOfMeasure)
    writer.name("ingredientStringConcatenated")
    stringAdapter.toJson(writer, value.ingredientStringConcatenated)
    writer.name("measuringUnitPlural")
    nullableStringAdapter.toJson(writer, value.measuringUnitPlural)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("ingredientNameSingular")
    stringAdapter.toJson(writer, value.ingredientNameSingular)
    writer.name("nounFormCode")
    nullableStringAdapter.toJson(writer, value.nounFormCode)
    writer.name("allergenList")
    listOfAllergenAdapter.toJson(writer, value.allergenList)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("ingredientNamePlural")
    nullableStringAdapter.toJson(writer, value.ingredientNamePlural)
    writer.name("isChecked")
    // isChecked is written too, so reading the output back restores it through the apply step in
    // fromJson.
    booleanAdapter.toJson(writer, value.isChecked)
    writer.endObject()
  }
}
