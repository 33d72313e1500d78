/*
 * Converts RecipeMenuListResponse to and from a JSON object whose CLP and BIO keys each hold a
 * RecipeMenuList, both handled by one delegate adapter obtained from Moshi. Reading is strict:
 * both keys must be present and non-null, or an exception naming the property and its JSON key is
 * thrown. Unknown keys are skipped, and writing emits CLP then BIO.
 */
package be.garmevik.collectandgo.model.recipe

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RecipeMenuListResponseJsonAdapter(moshi: Moshi) : JsonAdapter<RecipeMenuListResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("CLP", "BIO")

    private val recipeMenuListAdapter: JsonAdapter<RecipeMenuList> =
        moshi.adapter(RecipeMenuList::class.java, emptySet(), "clpRecipeNavigationList")

    override fun fromJson(reader: JsonReader): RecipeMenuListResponse {
        var clpRecipeNavigationList: RecipeMenuList? = null
        var bioRecipeNavigationList: RecipeMenuList? = null

        // A key that appears twice keeps its last value.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null value fails here at once, so the error points at the key where it
                // occurred rather than at the end.
                0 -> {
                    // CLP = clpRecipeNavigationList
                    clpRecipeNavigationList =
                            recipeMenuListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clpRecipeNavigationList",
                                    "CLP", reader)
                }
                1 -> {
                    // BIO = bioRecipeNavigationList
                    bioRecipeNavigationList =
                            recipeMenuListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bioRecipeNavigationList",
                                    "BIO", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole nested value, so an unknown object or array
                    // cannot throw the loop off the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each fallback throw catches a key that never appeared; a present but null key has
        // already failed inside the loop.
        return RecipeMenuListResponse(
                clpRecipeNavigationList = clpRecipeNavigationList ?: throw
                Util.missingProperty("clpRecipeNavigationList", "CLP", reader),
                bioRecipeNavigationList = bioRecipeNavigationList ?: throw
                Util.missingProperty("bioRecipeNavigationList", "BIO", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: RecipeMenuListResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("CLP")
        recipeMenuListAdapter.toJson(writer, value.clpRecipeNavigationList)

        writer.name("BIO")
        recipeMenuListAdapter.toJson(writer, value.bioRecipeNavigationList)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" + "RecipeMenuListResponse" + ")"
}
