@file:JvmName("QuantityUnitKt")

package be.garmevik.collectandgo.model.cart

/** Map this string to a [QuantityUnit] based on its unit code. */
val String.toQuantityUnit
  get(): QuantityUnit =
    when (this) {
      // An unknown or empty code throws instead of falling back to a default.
      QuantityUnit.Piece.unitCode -> QuantityUnit.Piece
      QuantityUnit.Pack.unitCode -> QuantityUnit.Pack
      QuantityUnit.Person.unitCode -> QuantityUnit.Person
      QuantityUnit.Weight.unitCode -> QuantityUnit.Weight
      else -> throw IllegalArgumentException("$this is not a valid quantityUnit type")
    }

/** Map this string to a [QuantityUnit] based on the short name of unit. */
val String.fromUnitToQuantityUnit
  get(): QuantityUnit =
    when (this) {
      // Only Piece and Weight are recognised here; the short names of Pack and Person throw.
      QuantityUnit.Piece.shortName -> QuantityUnit.Piece
      QuantityUnit.Weight.shortName -> QuantityUnit.Weight
      else -> throw IllegalArgumentException("$this is not a valid quantityUnit type")
    }

/** Map this string to a [QuantityUnit] based on the short name of unit, defaulting to a piece. */
val String.fromShortNameToUnit
  get(): QuantityUnit =
    when (this) {
      // Any unmatched text falls back to Piece. Matching uses translated names, so it depends on
      // the current locale.
      QuantityUnit.Piece.shortName -> QuantityUnit.Piece
      QuantityUnit.Weight.shortName -> QuantityUnit.Weight
      QuantityUnit.Person.shortName -> QuantityUnit.Person
      QuantityUnit.Pack.shortName -> QuantityUnit.Pack
      else -> QuantityUnit.Piece
    }
