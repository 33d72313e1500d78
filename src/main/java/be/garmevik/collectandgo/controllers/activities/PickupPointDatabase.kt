/*
 * Keeps a copy of the pickup points in an SQLite table, one row per branch. PickUpPointDao writes
 * a whole list in one transaction that replaces every row. It reads rows back in name order,
 * optionally filtered by postal code, and rebuilds each one as PickupPointFallBackData. The helper
 * is shared through the lazy instance, and database runs a block against it.
 */
package be.garmevik.collectandgo.controllers.activities

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import be.garmevik.collectandgo.model.pickuppoints.PickupPoint
import be.garmevik.collectandgo.model.pickuppoints.PickupPointFallBackData
import com.dalreza.framework.RefApplication

/**
 * Local store of the pickup points, so the selection screen can list and search them without the
 * network.
 */
class PickupPointDatabase(context: Context) : SQLiteOpenHelper(context, "pickup_points.db", null, 1) {

    val pickUpPointDao = PickUpPointDao()

    override fun onCreate(db: SQLiteDatabase) {
        // Column order matters: toPickupPoint reads by position 0 to 11 in exactly this order.
        // branch_id is the primary key, so a second point with the same branchId fails to insert.
        db.execSQL("CREATE TABLE $TABLE (branch_id TEXT PRIMARY KEY, place_id TEXT NOT NULL, name TEXT NOT NULL, selling_partner_ids TEXT, street_name TEXT, house_number TEXT, city_name TEXT, post_code TEXT, country_name TEXT, latitude REAL, longitude REAL, distance REAL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Any version change drops the table with its rows and recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS $TABLE")
        onCreate(db)
    }

    inner class PickUpPointDao {
        /** Every stored pickup point. */
        fun read(): List<PickupPoint> = query(null, null)

        /** The stored pickup points whose postal code contains [postalCode]. */
        fun getPickupPoints(postalCode: String): List<PickupPoint> = query("post_code LIKE ?", arrayOf("%$postalCode%"))

        /** Replaces the stored pickup points with [pickupPoints]. */
        fun write(pickupPoints: List<PickupPoint>) = writableDatabase.run {
            // The delete and all inserts share one transaction, so readers never see a
            // half-written list.
            beginTransaction()
            try {
                // An empty list therefore leaves the table empty.
                delete(TABLE, null, null)
                // SQLiteDatabase.insert returns -1 rather than throwing when a row is rejected
                // (duplicate branch_id, null place_id or name), so that row is skipped and the
                // rest still commit.
                pickupPoints.forEach { insert(TABLE, null, it.toValues()) }
                setTransactionSuccessful()
            } finally {
                // If anything throws before setTransactionSuccessful, endTransaction rolls back
                // and the old rows stay.
                endTransaction()
            }
        }

        /**
         * Rows come sorted by name, and use closes the cursor even if mapping throws. The
         * arguments are bound, not spliced in, but for getPickupPoints a % or _ in the postal code
         * still acts as a LIKE wildcard.
         */
        private fun query(selection: String?, args: Array<String>?) =
            readableDatabase.query(TABLE, null, selection, args, null, null, "name").use { c ->
                generateSequence { if (c.moveToNext()) c.toPickupPoint() else null }.toList()
            }
    }

    private fun PickupPoint.toValues() = ContentValues().apply {
        put("branch_id", branchId)
        put("place_id", placeId)
        put("name", placeCommercialName)
        // Stored as one comma-joined string, e.g. ids 1 and 2 become "1,2"; an empty list stores
        // an empty string.
        put("selling_partner_ids", sellingPartnerIds.joinToString(","))
        put("street_name", streetName)
        put("house_number", houseNumber)
        put("city_name", cityName)
        put("post_code", postCode)
        put("country_name", countryName)
        put("latitude", latitude)
        put("longitude", longitude)
        put("distance", distance)
    }

    /**
     * Reads columns by position, relying on the CREATE TABLE order. The first three columns are
     * NOT NULL, so they use getString directly, and the rest turn SQL NULL into null.
     */
    private fun Cursor.toPickupPoint() = PickupPointFallBackData(
        getString(0), getString(1), getString(2), text(3), text(4), text(5), text(6), text(7), text(8), real(9), real(10), real(11)
    )

    private fun Cursor.text(i: Int) = if (isNull(i)) null else getString(i)
    private fun Cursor.real(i: Int) = if (isNull(i)) null else getDouble(i)

    companion object {
        private const val TABLE = "pickup_point"
        // Built on first use from the framework's application context and kept for the whole
        // process; SQLiteOpenHelper opens the file only on the first readable or writable access.
        internal val instance by lazy { PickupPointDatabase(RefApplication.getInstance()) }
    }
}

/** Runs [block] against the local pickup-point store. */
fun <T> database(block: PickupPointDatabase.() -> T): T = PickupPointDatabase.instance.block()
