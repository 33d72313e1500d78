/*
 * Holds one maintenance notice: whether the app may run, a switch and an optional time window that
 * decide whether the notice shows, keyed messages, allowed version strings, an order value and a
 * severity. isValid is the display check. writeToParcel and the parcel constructor must read and
 * write the fields in the same order. Nullable timestamps and the map are each preceded by an int
 * flag.
 */
package com.talvino.maintenancemodule

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.Timestamp
import com.dalreza.framework.extensions.getCurrentTimeEpoch
import java.util.HashMap

data class MaintenanceMessage(
    var allowedToRun: Boolean,
    var messageEnabled: Boolean,
    var validFrom: Timestamp?,
    var validTill: Timestamp?,
    val messages: HashMap<String, Message>?,
    val allowedVersions: List<String>?,
    var order: Long,
    var severity: Severity
) : Parcelable {

    /**
     * Mirrors writeToParcel step by step. A flag of 0 means null and nothing else follows for that
     * field. A mismatch shifts every later read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt().let {
            if (it != 0) Timestamp.CREATOR.createFromParcel(parcel) else null
        },
        parcel.readInt().let {
            if (it != 0) Timestamp.CREATOR.createFromParcel(parcel) else null
        },
        if (parcel.readInt() != 0) HashMap<String, Message>().apply {
            // Reads back exactly the entry count written before the pairs. A null key or a missing
            // severity name makes the !! throw.
            for (i in 0 until parcel.readInt()) {
                put(parcel.readString()!!, Message.CREATOR.createFromParcel(parcel))
            }
        } else null,
        parcel.createStringArrayList(),
        parcel.readLong(),
        Severity.valueOf(parcel.readString()!!)
    )

    /**
     * Both bounds are inclusive. With validFrom at 100 and validTill at 200, a now of 100 or 200
     * passes and a now of 99 or 201 fails. A null bound leaves that side open.
     */
    fun isValid(): Boolean {
        if (!messageEnabled) {
            return false
        }

        // Compared with Timestamp.seconds, so now must also be in epoch seconds.
        val now = getCurrentTimeEpoch()
        validFrom?.apply {
            if (now < seconds) {
                return false
            }
        }

        validTill?.apply {
            if (seconds < now) {
                return false
            }
        }

        return true
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (allowedToRun) 1 else 0)
        parcel.writeInt(if (messageEnabled) 1 else 0)
        validFrom?.apply {
            parcel.writeInt(1)
            writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
        validTill?.apply {
            parcel.writeInt(1)
            writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
        // The layout is flag, size, then each key followed by its Message, which is what the
        // constructor loop expects.
        messages?.apply {
            parcel.writeInt(1)
            parcel.writeInt(size)
            for ((key, value) in this) {
                parcel.writeString(key)
                value.writeToParcel(parcel, 0)
            }
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeStringList(allowedVersions)
        parcel.writeLong(order)
        // Severity is stored by name, so renaming a constant breaks valueOf when reading.
        parcel.writeString(severity.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MaintenanceMessage> {
        override fun createFromParcel(parcel: Parcel): MaintenanceMessage {
            return MaintenanceMessage(parcel)
        }

        override fun newArray(size: Int): Array<MaintenanceMessage?> {
            return arrayOfNulls(size)
        }
    }

}
