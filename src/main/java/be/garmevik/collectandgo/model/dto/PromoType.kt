package be.garmevik.collectandgo.model.dto

import com.squareup.moshi.Json

/**
 * Maps JSON promo codes to constants that carry an analytics name and a hierarchy value; TYPE_4,
 * TYPE_3 and TYPE_0 all have the value 3.
 */
enum class PromoType(open val analyticsName: String, open val hierarchyValue: Int) {
  @Json(name = "71")
  TYPE_71("71", 1),

  @Json(name = "72")
  TYPE_72("72", 2),

  @Json(name = "4")
  TYPE_4("4", 3),

  @Json(name = "3")
  TYPE_3("3", 3),

  @Json(name = "0")
  TYPE_0("0", 3),
}
