/*
 * Converts RecipeMenuList objects to and from JSON objects with the keys WeeklyMenus and
 * ThematicRecipes, both handled by one shared adapter for a list of RecipeMenu. Reading records in
 * a bitmask which keys appeared. It then builds the object through the constructor that takes that
 * mask, so absent keys fall back to the class's defaults. That constructor is found by reflection
 * on the first read and cached for later reads.
 */
package be.garmevik.collectandgo.model.recipe

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RecipeMenuListJsonAdapter(moshi: Moshi) : JsonAdapter<RecipeMenuList>() {
    private val options: JsonReader.Options = JsonReader.Options.of("WeeklyMenus", "ThematicRecipes")

    private val nullableListOfRecipeMenuAdapter: JsonAdapter<List<RecipeMenu>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, RecipeMenu::class.java),
        emptySet(), "weeklyMenus")

    /**
     * Set on the first read and reused after; volatile so other threads see it, and a race only
     * repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<RecipeMenuList>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "RecipeMenuList" + ")"

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): RecipeMenuList {
        var weeklyMenus: List<RecipeMenu>? = null
        var thematicRecipes: List<RecipeMenu>? = null
        // All bits set means every parameter takes its default; each key read clears its bit, e.g.
        // only WeeklyMenus present gives -1 and ~1 = -2, so only thematicRecipes keeps its
        // default.
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            val value =  reader.selectName(options)
            when (value) {
                0 -> {
                    // WeeklyMenus = weeklyMenus
                    weeklyMenus = nullableListOfRecipeMenuAdapter.fromJson(reader)
                    // An explicit JSON null still clears the bit, so null, not the default, is
                    // passed.
                    mask = mask and 1.inv()
                }
                1 -> {
                    // ThematicRecipes = thematicRecipes
                    thematicRecipes = nullableListOfRecipeMenuAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // A key seen twice keeps its last value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result: RecipeMenuList
        val localConstructor: Constructor<RecipeMenuList>? = this.constructorRef
        val localLConstructor: Constructor<RecipeMenuList>
        if (localConstructor == null) {
            // This is Kotlin's default-argument constructor: both lists, the mask, then a marker
            // that is passed as null.
            localLConstructor = RecipeMenuList::class.java.getDeclaredConstructor(List::class.java,
                    List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = localLConstructor
        } else {
            localLConstructor = localConstructor
        }

        result = localLConstructor.newInstance(weeklyMenus,
                thematicRecipes, mask, null)
        return result
    }

    override fun toJson(writer: JsonWriter, value: RecipeMenuList?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Both keys are written every time, in fixed order, even when a list is null.
        writer.beginObject()
        writer.name("WeeklyMenus")
        nullableListOfRecipeMenuAdapter.toJson(writer, value.weeklyMenus  )

        writer.name("ThematicRecipes")
        nullableListOfRecipeMenuAdapter.toJson(writer, value.thematicRecipes  )

        writer.endObject()
    }
}
