/*
 * Converts promotion labels and numeric codes into PromoType values, and picks and renders the
 * badge bitmap for a promotion type. The badge choice depends on the type, the shop and whether a
 * detail view is requested. Three of the four bitmap helpers draw a PaintCode icon onto a newly
 * created bitmap. getActionBitmap instead picks between two raster drawables according to the
 * session language.
 */
package be.garmevik.collectandgo.model.dto

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.RectF

import be.garmevik.collectandgo.PaintCode
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.extensions.FR
import be.garmevik.collectandgo.model.dto.PromoType.TYPE_0
import be.garmevik.collectandgo.model.dto.PromoType.TYPE_3
import be.garmevik.collectandgo.model.dto.PromoType.TYPE_4
import be.garmevik.collectandgo.model.dto.PromoType.TYPE_71
import be.garmevik.collectandgo.model.dto.PromoType.TYPE_72
import be.garmevik.collectandgo.model.enums.Shop

import com.dalreza.framework.currentActivity
import com.dalreza.framework.extensions.getPx

import java.util.Locale

// Maps the Dutch and French promotion labels to their type.
fun String.toPromoType(): PromoType? {
    // The label is lowercased with the default locale, and only these four compact labels match.
    // For example, "GratisProduct" gives TYPE_72, while any other text gives null.
    when (this.lowercase(Locale.getDefault())) {
        "servicekost" -> return TYPE_71
        "fraisdeservice" -> return TYPE_71
        "produitgratuit" -> return TYPE_72
        "gratisproduct" -> return TYPE_72
    }
    return null
}

/**
 * Any unlisted code falls back to TYPE_3. For example, 5 maps to TYPE_3 and 72 maps to TYPE_72.
 */
fun Int.toPromoType(): PromoType {
    return when (this) {
        0 -> TYPE_0
        3 -> TYPE_3
        4 -> TYPE_4
        71 -> TYPE_71
        72 -> TYPE_72
        else -> TYPE_3
    }
}

/**
 * The shopCode argument wins when it is given, and session.shop.code is used only when it is null.
 * TYPE_72 has no badge outside the detail view, so it returns null there.
 */
fun PromoType.image(shopCode: String?, detail: Boolean = false): Bitmap? {
	return when (this) {
		TYPE_0, TYPE_3, TYPE_4 -> if ((shopCode
			?: session.shop.code) == Shop.BioPlanet.code
		) {
			getPromoXtraBioBitmap()
		} else if (detail) {
			getPromoXtraBitmap()
		} else {
			getActionBitmap()
		}

		TYPE_71 -> getFreeSeriveCostBitmap()
		TYPE_72 -> if (detail) getPromoXtraBitmap() else null
	}
}

fun getPromoXtraBitmap(): Bitmap {
    val width = getPx(24)
    val height = getPx(24)
    // Each call creates a new ARGB_8888 bitmap, and the icon is drawn across the whole of it.
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
    PaintCode.drawIcon_promo_xtra_clp(canvas, rect)
    return bitmap
}

fun getPromoXtraBioBitmap(): Bitmap {
    val width = getPx(9)
    val height = getPx(9)
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
    PaintCode.drawIcon_promo_xtra_bio(canvas, currentActivity(), rect)
    return bitmap
}

fun getFreeSeriveCostBitmap(): Bitmap {
    val width = getPx(24)
    val height = getPx(24)
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
    PaintCode.drawIcon_promo_free_service_cost(canvas, rect)
    return bitmap
}

/**
 * Both drawables are decoded on every call. A language id equal to FR selects the French image,
 * and any other id selects the Dutch one.
 */
fun getActionBitmap(): Bitmap {
	val redPriceNl = BitmapFactory.decodeResource(
		currentActivity()?.applicationContext?.resources,
		R.drawable.icon_red_price_nl
	)
	val redPriceFr = BitmapFactory.decodeResource(
		currentActivity()?.applicationContext?.resources,
		R.drawable.icon_red_price_fr
	)
    return if (session.currentLanguageId == FR) {
		redPriceFr
	} else {
		redPriceNl
	}
}
