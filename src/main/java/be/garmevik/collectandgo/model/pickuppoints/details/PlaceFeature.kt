/*
 * Models the features of a pickup place as a small class tree that can be passed through Android
 * Parcels. Payment methods and collect availabilities are singleton objects, while Other carries
 * an id and an optional description. Every type except Other writes one int, 1, as a presence
 * marker. Its CREATOR reads that int back and returns the matching instance when it is non-zero
 * and null when it is zero. The marker is the same for every subtype, so the parcel never records
 * which subtype was written: the CREATOR the reader picks decides what comes back. PaymentMethod
 * also maps each of its objects to a label string resource.
 */
package be.garmevik.collectandgo.model.pickuppoints.details

import android.os.Parcel
import android.os.Parcelable
import be.garmevik.collectandgo.R

/**
 * A plain instance holds no data, so its whole parcel is the single marker int.
 */
open class PlaceFeature : Parcelable {

    /**
     * Returns 0 because the writes shown here put only ints and strings into the parcel, never
     * file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The value 1 carries no data of its own; it only has to be non-zero so that CREATOR
        // rebuilds an instance instead of returning null.
        parcel.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlaceFeature> {
            // Reads exactly one int, so a parcel holding 1 yields a new PlaceFeature and one
            // holding 0 yields null.
            override fun createFromParcel(parcel: Parcel): PlaceFeature? =
                if (parcel.readInt() != 0) PlaceFeature() else null

            // Returns an array of the requested size filled with nulls, as Parcelable.Creator
            // expects.
            override fun newArray(size: Int) = arrayOfNulls<PlaceFeature>(size)
        }
    }

    open class PaymentMethod : PlaceFeature() {

        /**
         * Compares the receiver against each singleton in turn. Objects keep default equality, so
         * each match is by identity. Any other PaymentMethod instance, such as one built by the
         * companion CREATOR, falls through to the else branch and gets the same label as
         * CarteBleue.
         */
        fun getStringRes(): Int {
            return when (this) {
                VpayMaestro -> R.string.label_payment_vpay_maestro
                MobilePayment -> R.string.label_payment_mobile
                Cash -> R.string.label_payment_cash
                Bancontact -> R.string.label_payment_bancontact
                Visa -> R.string.label_payment_visa
                Mastercard -> R.string.label_payment_mastercard
                Maestro -> R.string.label_payment_maestro
                Sodexo -> R.string.label_payment_cheque_sodexo
                Edenred -> R.string.label_payment_cheque_edenred
                Monizze -> R.string.label_payment_cheque_monizze
                Eve -> R.string.label_payment_cheque_eve
                EcoCheques -> R.string.label_payment_cheque_eco
                SurpriseCheques -> R.string.label_payment_cheque_surprise
                SEQR -> R.string.label_payment_seqr
                CarteBleue -> R.string.label_payment_carte_bleue
                else -> R.string.label_payment_carte_bleue
            }
        }

        /**
         * Every payment object inherits this write unchanged, so two different methods produce
         * identical parcel contents.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        object VpayMaestro : PaymentMethod() {
            @JvmField
            val CREATOR = object : Parcelable.Creator<VpayMaestro> {
                // Returns the existing singleton rather than constructing a new object. Each
                // payment object's CREATOR does the same, so the identity checks in getStringRes
                // still match after a parcel round trip.
                override fun createFromParcel(parcel: Parcel): VpayMaestro? =
                    if (parcel.readInt() != 0) VpayMaestro else null

                override fun newArray(size: Int) = arrayOfNulls<VpayMaestro>(size)
            }
        }

        object MobilePayment : PaymentMethod() {
            @JvmField
            val CREATOR = object : Parcelable.Creator<MobilePayment> {
                override fun createFromParcel(parcel: Parcel): MobilePayment? =
                    if (parcel.readInt() != 0) MobilePayment else null

                override fun newArray(size: Int) = arrayOfNulls<MobilePayment>(size)
            }
        }

        object Cash : PaymentMethod() {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Cash> {
                override fun createFromParcel(parcel: Parcel): Cash? =
                    if (parcel.readInt() != 0) Cash else null

                override fun newArray(size: Int) = arrayOfNulls<Cash>(size)
            }
        }

        object Bancontact : PaymentMethod() {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Bancontact> {
                override fun createFromParcel(parcel: Parcel): Bancontact? =
                    if (parcel.readInt() != 0) Bancontact else null

                override fun newArray(size: Int) = arrayOfNulls<Bancontact>(size)
            }
        }

        object Visa : PaymentMethod() {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Visa> {
                override fun createFromParcel(parcel: Parcel): Visa? =
                    if (parcel.readInt() != 0) Visa else null

                override fun newArray(size: Int) = arrayOfNulls<Visa>(size)
            }
        }

        object Mastercard : PaymentMethod() {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Mastercard> {
                override fun createFromParcel(parcel: Parcel): Mastercard? =
                    if (parcel.readInt() != 0) Mastercard else null

                override fun newArray(size: Int) = arrayOfNulls<Mastercard>(size)
            }
        }

        object Maestro : PaymentMethod() {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Maestro> {
                override fun createFromParcel(parcel: Parcel): Maestro? =
                    if (parcel.readInt() != 0) Maestro else null

                override fun newArray(size: Int) = arrayOfNulls<Maestro>(size)
            }
        }

        object Sodexo : PaymentMethod() {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Sodexo> {
                override fun createFromParcel(parcel: Parcel): Sodexo? =
                    if (parcel.readInt() != 0) Sodexo else null

                override fun newArray(size: Int) = arrayOfNulls<Sodexo>(size)
            }
        }

        object Edenred : PaymentMethod() {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Edenred> {
                override fun createFromParcel(parcel: Parcel): Edenred? =
                    if (parcel.readInt() != 0) Edenred else null

                override fun newArray(size: Int) = arrayOfNulls<Edenred>(size)
            }
        }

        object Monizze : PaymentMethod() {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Monizze> {
                override fun createFromParcel(parcel: Parcel): Monizze? =
                    if (parcel.readInt() != 0) Monizze else null

                override fun newArray(size: Int) = arrayOfNulls<Monizze>(size)
            }
        }

        object Eve : PaymentMethod() {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Eve> {
                override fun createFromParcel(parcel: Parcel): Eve? =
                    if (parcel.readInt() != 0) Eve else null

                override fun newArray(size: Int) = arrayOfNulls<Eve>(size)
            }
        }

        object EcoCheques : PaymentMethod() {
            @JvmField
            val CREATOR = object : Parcelable.Creator<EcoCheques> {
                override fun createFromParcel(parcel: Parcel): EcoCheques? =
                    if (parcel.readInt() != 0) EcoCheques else null

                override fun newArray(size: Int) = arrayOfNulls<EcoCheques>(size)
            }
        }

        object SurpriseCheques : PaymentMethod() {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SurpriseCheques> {
                override fun createFromParcel(parcel: Parcel): SurpriseCheques? =
                    if (parcel.readInt() != 0) SurpriseCheques else null

                override fun newArray(size: Int) = arrayOfNulls<SurpriseCheques>(size)
            }
        }

        /**
         * Same pattern as the other payment objects: an inherited marker write and a CREATOR that
         * hands back this singleton.
         */
        object SEQR : PaymentMethod() {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SEQR> {
                override fun createFromParcel(parcel: Parcel): SEQR? =
                    if (parcel.readInt() != 0) SEQR else null

                override fun newArray(size: Int) = arrayOfNulls<SEQR>(size)
            }
        }

        object CarteBleue : PaymentMethod() {
            @JvmField
            val CREATOR = object : Parcelable.Creator<CarteBleue> {
                override fun createFromParcel(parcel: Parcel): CarteBleue? =
                    if (parcel.readInt() != 0) CarteBleue else null

                override fun newArray(size: Int) = arrayOfNulls<CarteBleue>(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<PaymentMethod> {
                // Builds a fresh plain PaymentMethod rather than one of the named objects, since
                // the parcel carries nothing that identifies a subtype.
                override fun createFromParcel(parcel: Parcel): PaymentMethod? =
                    if (parcel.readInt() != 0) PaymentMethod() else null

                override fun newArray(size: Int) = arrayOfNulls<PaymentMethod>(size)
            }
        }
    }

    open class CollectAvailable : PlaceFeature() {

        /**
         * This writes only the presence marker, so Garmevik and BioPlanet produce identical parcel
         * contents.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        /**
         * Singleton whose CREATOR returns this same object when the marker is non-zero, so
         * reference comparisons against Garmevik survive unparceling.
         */
        object Garmevik : CollectAvailable() {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Garmevik> {
                override fun createFromParcel(parcel: Parcel): Garmevik? =
                    if (parcel.readInt() != 0) Garmevik else null

                override fun newArray(size: Int) = arrayOfNulls<Garmevik>(size)
            }
        }

        object BioPlanet : CollectAvailable() {
            @JvmField
            val CREATOR = object : Parcelable.Creator<BioPlanet> {
                override fun createFromParcel(parcel: Parcel): BioPlanet? =
                    if (parcel.readInt() != 0) BioPlanet else null

                override fun newArray(size: Int) = arrayOfNulls<BioPlanet>(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<CollectAvailable> {
                // Like the PaymentMethod companion, this returns a new CollectAvailable that is
                // neither Garmevik nor BioPlanet by identity.
                override fun createFromParcel(parcel: Parcel): CollectAvailable? =
                    if (parcel.readInt() != 0) CollectAvailable() else null

                override fun newArray(size: Int) = arrayOfNulls<CollectAvailable>(size)
            }
        }
    }

    /**
     * Unlike its siblings, it carries real data, a numeric id and a nullable description, and
     * writes no presence marker.
     */
    class Other(val id: Int, val description: String?) : PlaceFeature() {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The id is the first and only int written, so a reader expecting a marker would see
            // the id in its place.
            parcel.writeInt(id)
            parcel.writeString(description)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Other> {
                // Reads the id and then the description, the same order writeToParcel used, so
                // both methods must change together. It never returns null. For example, Other(7,
                // "Parking") is written as 7 then "Parking" and read back as a new Other with id 7
                // and description "Parking"; a null description written this way reads back as
                // null.
                override fun createFromParcel(parcel: Parcel): Other =
                    Other(parcel.readInt(), parcel.readString())

                // Returns a null-filled array of the requested size, matching the other creators.
                override fun newArray(size: Int) = arrayOfNulls<Other>(size)
            }
        }
    }
}
