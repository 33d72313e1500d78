package be.garmevik.collectandgo.model.cart

import be.garmevik.collectandgo.R
import com.dalreza.framework.extensions.getString
import com.squareup.moshi.Json

/**
 * The quantity unit.
 *
 * Each product comes with a quantity unit type, identified in JSON by its unit code.
 */
enum class QuantityUnit(val unitCode: String, val eventName: String) {
  /** A single piece. */
  @Json(name = "P")
  Piece("P", "units"),

  /** A pack of pieces. */
  @Json(name = "PA")
  Pack("PA", "volume"),

  /** Per person. */
  @Json(name = "PR")
  Person("PR", "length"),

  /** Based on weight. */
  @Json(name = "W")
  Weight("W", "weight"),
  ;

  /**
   * Get the translated short description of the quantity unit.
   */
  val shortName: String
    get() =
    when (this) {
      // Resolved on every access, so the result follows the current locale.
      Piece -> R.string.general_unit_piece.getString()
      Pack -> R.string.general_unit_package.getString()
      Person -> R.string.general_unit_person.getString()
      Weight -> R.string.general_unit_kilogram.getString()
    }

  /**
   * Get the translated selection text of the quantity unit.
   *
   * For packs with a known number of pieces, that number is shown instead of the unit name.
   */
  fun selectionName(piecesPerPack: Int?): String =
    "${R.string.general_by.getString()} ${when (this) {
      Piece -> R.string.general_unit_piece_single.getString()
      Pack -> piecesPerPack ?: R.string.general_unit_package_single.getString()
      Person -> R.string.general_unit_person_single.getString()
      Weight -> R.string.general_unit_kilogram.getString()
    }}"

  /**
   * Get the translated long description of the quantity unit, singular or plural by amount.
   */
  fun unitTranslation(amount: Float): String =
    when (this) {
      // Amounts of 1 or less, including 0 and fractions, use the singular form.
      Piece ->
        (
          if (amount <= 1) R.string.general_unit_piece_single else R.string.general_unit_piece_multiple
        ).getString()
      Pack ->
        (
          if (amount <= 1) R.string.general_unit_package_single
          else R.string.general_unit_package_multiple
        ).getString()
      Person ->
        (
          if (amount <= 1) R.string.general_unit_person_single
          else R.string.general_unit_person_multiple
        ).getString()
      // Weight always reads as kilogram, whatever the amount.
      Weight -> R.string.general_unit_kilogram.getString()
    }

  /** The maximum value this unit chooser should have based on a quantity unit. */
  fun getMax(): Float =
    when (this) {
      // Caps per unit: up to 999 pieces, 99 persons or packs, and 99.99 kg.
      Piece -> 999f
      Person, Pack -> 99f
      Weight -> 99.99f
    }
}
