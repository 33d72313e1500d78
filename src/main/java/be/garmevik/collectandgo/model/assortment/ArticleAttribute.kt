/*
 * Models article attributes as a closed set of Parcelable variants so they can be passed through
 * Android Bundles and Intents. Each variant carries one String, Float, Boolean or enum value, no
 * value at all, or a nested attribute list. In each variant, writeToParcel writes the value and
 * that variant's own Creator reads the same value back in the same order, so the two sides must
 * stay in step. Preferences nests other attributes and relies on writeParcelable recording each
 * element's class, so the right CREATOR is found on read. The extension functions at the end look
 * up attributes in a list by reified type, and the first match wins.
 */
package be.garmevik.collectandgo.model.assortment

import android.os.Parcel
import android.os.Parcelable

/**
 * Represents attributes of an article.
 */
sealed class ArticleAttribute : Parcelable {
    /**
     * Holds a string value. The parcel carries only the string, with no type tag, so the reader
     * must already know the concrete class; that is why every subclass brings its own CREATOR.
     */
    class BarcodeString(
        val value: String
    ) : ArticleAttribute() {
        /**
         * Returns 0 because no file descriptors are written into the parcel.
         */
        override fun describeContents() = 0

        /**
         * Writes exactly one string. createFromParcel below must read exactly one string back, or
         * the read position shifts for whatever follows in the same parcel.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(value)

        companion object {
            // @JvmField exposes CREATOR as a static field on the class, which is where the Android
            // framework looks for it by reflection when unparcelling. Without it the field would
            // sit behind a companion accessor and would not be found.
            @JvmField
            val CREATOR = Creator()
        }

        /**
         * A nested class rather than an object, so each subclass creates one Creator instance and
         * keeps it in its CREATOR field.
         */
        class Creator : Parcelable.Creator<BarcodeString> {
            /**
             * Reads the single string written by writeToParcel and wraps it in a new instance.
             */
            override fun createFromParcel(parcel: Parcel): BarcodeString = BarcodeString(parcel.readString())

            /**
             * Called by the framework to build typed arrays; every slot starts as null and is
             * filled afterwards.
             */
            override fun newArray(size: Int): Array<BarcodeString?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * This variant and the two after it keep dates as raw strings. No parsing or format check
     * happens in this file, so any text given to the constructor round-trips unchanged.
     */
    class LastLoggingInventoryDate(
        val value: String
    ) : ArticleAttribute() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(value)

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<LastLoggingInventoryDate> {
            override fun createFromParcel(parcel: Parcel): LastLoggingInventoryDate = LastLoggingInventoryDate(parcel.readString())

            override fun newArray(size: Int): Array<LastLoggingInventoryDate?> {
                return arrayOfNulls(size)
            }
        }
    }

    class LastLoggingReceptionDate(
        val value: String
    ) : ArticleAttribute() {
        override fun describeContents() = 0

        /**
         * None of the string variants writes a type tag. A parcel written by one of them could
         * therefore be read by another's Creator without error, but it would yield the wrong type;
         * this is why the CREATOR of each class must stay paired with its own class.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(value)

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<LastLoggingReceptionDate> {
            override fun createFromParcel(parcel: Parcel): LastLoggingReceptionDate = LastLoggingReceptionDate(parcel.readString())

            override fun newArray(size: Int): Array<LastLoggingReceptionDate?> {
                return arrayOfNulls(size)
            }
        }
    }

    class LastLoggingSalesDate(
        val value: String
    ) : ArticleAttribute() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(value)

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<LastLoggingSalesDate> {
            override fun createFromParcel(parcel: Parcel): LastLoggingSalesDate = LastLoggingSalesDate(parcel.readString())

            override fun newArray(size: Int): Array<LastLoggingSalesDate?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Despite the flag-like name, the value is a String, not a Boolean. It uses writeString and
     * not the 1/0 int encoding of the Boolean variants, and isTrue cannot read it.
     */
    class IsIVABarCode(
        val value: String
    ) : ArticleAttribute() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(value)

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<IsIVABarCode> {
            override fun createFromParcel(parcel: Parcel): IsIVABarCode = IsIVABarCode(parcel.readString())

            override fun newArray(size: Int): Array<IsIVABarCode?> {
                return arrayOfNulls(size)
            }
        }
    }

    class IsPLUBarCode(
        val value: String
    ) : ArticleAttribute() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(value)

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<IsPLUBarCode> {
            override fun createFromParcel(parcel: Parcel): IsPLUBarCode = IsPLUBarCode(parcel.readString())

            override fun newArray(size: Int): Array<IsPLUBarCode?> {
                return arrayOfNulls(size)
            }
        }
    }

    class AlcoholVolume(
        val value: String
    ) : ArticleAttribute() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(value)

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<AlcoholVolume> {
            override fun createFromParcel(parcel: Parcel): AlcoholVolume = AlcoholVolume(parcel.readString())

            override fun newArray(size: Int): Array<AlcoholVolume?> {
                return arrayOfNulls(size)
            }
        }
    }

    class CommercialArticleNumber(
        val value: String
    ) : ArticleAttribute() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(value)

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<CommercialArticleNumber> {
            override fun createFromParcel(parcel: Parcel): CommercialArticleNumber = CommercialArticleNumber(parcel.readString())

            override fun newArray(size: Int): Array<CommercialArticleNumber?> {
                return arrayOfNulls(size)
            }
        }
    }

    class IsBiffe(
        val value: String
    ) : ArticleAttribute() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(value)

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<IsBiffe> {
            override fun createFromParcel(parcel: Parcel): IsBiffe = IsBiffe(parcel.readString())

            override fun newArray(size: Int): Array<IsBiffe?> {
                return arrayOfNulls(size)
            }
        }
    }

    class BusinessDomain(
        val value: String
    ) : ArticleAttribute() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(value)

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<BusinessDomain> {
            override fun createFromParcel(parcel: Parcel): BusinessDomain = BusinessDomain(parcel.readString())

            override fun newArray(size: Int): Array<BusinessDomain?> {
                return arrayOfNulls(size)
            }
        }
    }

    class CreationDate(
        val value: String
    ) : ArticleAttribute() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(value)

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<CreationDate> {
            override fun createFromParcel(parcel: Parcel): CreationDate = CreationDate(parcel.readString())

            override fun newArray(size: Int): Array<CreationDate?> {
                return arrayOfNulls(size)
            }
        }
    }

    class FICArticleCode(
        val value: String
    ) : ArticleAttribute() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(value)

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<FICArticleCode> {
            override fun createFromParcel(parcel: Parcel): FICArticleCode = FICArticleCode(parcel.readString())

            override fun newArray(size: Int): Array<FICArticleCode?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * BrandName and BrandType are unrelated types with the same encoding; each is found on its own
     * by getAttribute.
     */
    class BrandName(
        val value: String
    ) : ArticleAttribute() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(value)

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<BrandName> {
            override fun createFromParcel(parcel: Parcel): BrandName = BrandName(parcel.readString())

            override fun newArray(size: Int): Array<BrandName?> {
                return arrayOfNulls(size)
            }
        }
    }

    class LongNameDescription(
        val value: String
    ) : ArticleAttribute() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(value)

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<LongNameDescription> {
            override fun createFromParcel(parcel: Parcel): LongNameDescription = LongNameDescription(parcel.readString())

            override fun newArray(size: Int): Array<LongNameDescription?> {
                return arrayOfNulls(size)
            }
        }
    }

    class LongNameContent(
        val value: String
    ) : ArticleAttribute() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(value)

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<LongNameContent> {
            override fun createFromParcel(parcel: Parcel): LongNameContent = LongNameContent(parcel.readString())

            override fun newArray(size: Int): Array<LongNameContent?> {
                return arrayOfNulls(size)
            }
        }
    }

    class BrandType(
        val value: String
    ) : ArticleAttribute() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(value)

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<BrandType> {
            override fun createFromParcel(parcel: Parcel): BrandType = BrandType(parcel.readString())

            override fun newArray(size: Int): Array<BrandType?> {
                return arrayOfNulls(size)
            }
        }
    }

    class NetWeightWithoutFreePart(
        val value: String
    ) : ArticleAttribute() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(value)

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<NetWeightWithoutFreePart> {
            override fun createFromParcel(parcel: Parcel): NetWeightWithoutFreePart = NetWeightWithoutFreePart(parcel.readString())

            override fun newArray(size: Int): Array<NetWeightWithoutFreePart?> {
                return arrayOfNulls(size)
            }
        }
    }

    class KnowledgeofCommodities(
        val value: String
    ) : ArticleAttribute() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(value)

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<KnowledgeofCommodities> {
            override fun createFromParcel(parcel: Parcel): KnowledgeofCommodities = KnowledgeofCommodities(parcel.readString())

            override fun newArray(size: Int): Array<KnowledgeofCommodities?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Float-valued. writeFloat and readFloat keep the 32-bit value as is, so zero, negatives, NaN
     * and infinity all round-trip unchanged.
     */
    class AmountEmptyValueBE(
        val value: Float
    ) : ArticleAttribute() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeFloat(value)

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<AmountEmptyValueBE> {
            override fun createFromParcel(parcel: Parcel): AmountEmptyValueBE = AmountEmptyValueBE(parcel.readFloat())

            override fun newArray(size: Int): Array<AmountEmptyValueBE?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Same float encoding as AmountEmptyValueBE. Because the two are distinct types, one list can
     * hold both and getAttribute can tell them apart.
     */
    class AmountEmptyValueLU(
        val value: Float
    ) : ArticleAttribute() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeFloat(value)

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<AmountEmptyValueLU> {
            override fun createFromParcel(parcel: Parcel): AmountEmptyValueLU = AmountEmptyValueLU(parcel.readFloat())

            override fun newArray(size: Int): Array<AmountEmptyValueLU?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The SEO variants from here through SEOFunctionalName share the single-string encoding. Each
     * is its own type, so a list may carry several at once and each is picked out by type.
     */
    class SEOArticleName(
        val value: String
    ) : ArticleAttribute() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(value)

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<SEOArticleName> {
            override fun createFromParcel(parcel: Parcel): SEOArticleName = SEOArticleName(parcel.readString())

            override fun newArray(size: Int): Array<SEOArticleName?> {
                return arrayOfNulls(size)
            }
        }
    }

    class SEOBrandName(
        val value: String
    ) : ArticleAttribute() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(value)

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<SEOBrandName> {
            override fun createFromParcel(parcel: Parcel): SEOBrandName = SEOBrandName(parcel.readString())

            override fun newArray(size: Int): Array<SEOBrandName?> {
                return arrayOfNulls(size)
            }
        }
    }

    class SEOBrandExtension(
        val value: String
    ) : ArticleAttribute() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(value)

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<SEOBrandExtension> {
            override fun createFromParcel(parcel: Parcel): SEOBrandExtension = SEOBrandExtension(parcel.readString())

            override fun newArray(size: Int): Array<SEOBrandExtension?> {
                return arrayOfNulls(size)
            }
        }
    }

    class SEOVariantDescription(
        val value: String
    ) : ArticleAttribute() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(value)

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<SEOVariantDescription> {
            override fun createFromParcel(parcel: Parcel): SEOVariantDescription = SEOVariantDescription(parcel.readString())

            override fun newArray(size: Int): Array<SEOVariantDescription?> {
                return arrayOfNulls(size)
            }
        }
    }

    class SEOContent(
        val value: String
    ) : ArticleAttribute() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(value)

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<SEOContent> {
            override fun createFromParcel(parcel: Parcel): SEOContent = SEOContent(parcel.readString())

            override fun newArray(size: Int): Array<SEOContent?> {
                return arrayOfNulls(size)
            }
        }
    }

    class SEOPackagingDescription(
        val value: String
    ) : ArticleAttribute() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(value)

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<SEOPackagingDescription> {
            override fun createFromParcel(parcel: Parcel): SEOPackagingDescription = SEOPackagingDescription(parcel.readString())

            override fun newArray(size: Int): Array<SEOPackagingDescription?> {
                return arrayOfNulls(size)
            }
        }
    }

    class SEOFunctionalName(
        val value: String
    ) : ArticleAttribute() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(value)

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<SEOFunctionalName> {
            override fun createFromParcel(parcel: Parcel): SEOFunctionalName = SEOFunctionalName(parcel.readString())

            override fun newArray(size: Int): Array<SEOFunctionalName?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * String-valued despite the flag-like name, so isTrue returns false for it. Callers read the
     * text through getAttribute and interpret it themselves.
     */
    class IsEndOfSeason(
        val value: String
    ) : ArticleAttribute() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(value)

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<IsEndOfSeason> {
            override fun createFromParcel(parcel: Parcel): IsEndOfSeason = IsEndOfSeason(parcel.readString())

            override fun newArray(size: Int): Array<IsEndOfSeason?> {
                return arrayOfNulls(size)
            }
        }
    }

    class WarrantyCodeDescription(
        val value: String
    ) : ArticleAttribute() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(value)

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<WarrantyCodeDescription> {
            override fun createFromParcel(parcel: Parcel): WarrantyCodeDescription = WarrantyCodeDescription(parcel.readString())

            override fun newArray(size: Int): Array<WarrantyCodeDescription?> {
                return arrayOfNulls(size)
            }
        }
    }

    class ReplacementTechnicalArticleNumber(
        val value: String
    ) : ArticleAttribute() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(value)

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<ReplacementTechnicalArticleNumber> {
            override fun createFromParcel(parcel: Parcel): ReplacementTechnicalArticleNumber =
                ReplacementTechnicalArticleNumber(parcel.readString())

            override fun newArray(size: Int): Array<ReplacementTechnicalArticleNumber?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Groups other attributes into one entry. hasGluten, hasLactose and hasNew below look inside
     * its list for GlutenFree, LactoseFree and IsNew. An element may be any variant, including
     * another Preferences.
     */
    class Preferences(
        val attributes: List<ArticleAttribute>
    ) : ArticleAttribute() {
        /**
         * Returns 0 even though nested elements are written. No variant in this hierarchy writes
         * file descriptors, so 0 stays accurate for the whole nested content.
         */
        override fun describeContents() = 0

        // Written as the element count followed by each attribute.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(attributes.size)
            // writeParcelable stores each element's class name before that element's data, which
            // lets readParcelable pick the matching CREATOR even when element types differ. The
            // incoming flags are passed through unchanged.
            attributes.forEach { dest.writeParcelable(it, flags) }
        }

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<Preferences> {
            override fun createFromParcel(parcel: Parcel): Preferences {
                // This count must be the int written first by writeToParcel; reading starts at the
                // parcel's current position.
                val size = parcel.readInt()
                // Pre-sizes the list to the expected count, so it does not regrow while being
                // filled.
                val attributes = ArrayList<ArticleAttribute>(size)
                var currentSize = size
                // Counts down to zero and reads one element per step. A count of 3 reads three
                // elements; a count of 0 skips the loop and yields an empty list.
                while (currentSize != 0) {
                    // Element class names are resolved with the Preferences class loader. All
                    // variants belong to this same sealed hierarchy, so that loader can find them.
                    attributes += parcel.readParcelable<ArticleAttribute>(Preferences::class.java.classLoader)
                    currentSize--
                }
                // The list built above is stored directly as the new instance's attributes.
                return Preferences(attributes)
            }

            override fun newArray(size: Int): Array<Preferences?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * One of three Wcs ordering flags that isTrue recognises; isTrue returns this value directly
     * when it is the first WcsIsOrderableByPiece in the list.
     */
    class WcsIsOrderableByPiece(
        val value: Boolean
    ) : ArticleAttribute() {
        override fun describeContents() = 0

        /**
         * Booleans travel as an int: 1 for true and 0 for false. The read side treats any non-zero
         * int as true, so an int of 5 would also read back as true.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(if (value) 1 else 0)

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<WcsIsOrderableByPiece> {
            /**
             * Only an int of exactly 0 gives false here.
             */
            override fun createFromParcel(parcel: Parcel): WcsIsOrderableByPiece =
                WcsIsOrderableByPiece(parcel.readInt() != 0)

            override fun newArray(size: Int): Array<WcsIsOrderableByPiece?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Also handled by isTrue, which returns the stored value of the first WcsIsOrderableByWeight
     * found.
     */
    class WcsIsOrderableByWeight(
        val value: Boolean
    ) : ArticleAttribute() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(if (value) 1 else 0)

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<WcsIsOrderableByWeight> {
            override fun createFromParcel(parcel: Parcel): WcsIsOrderableByWeight =
                WcsIsOrderableByWeight(parcel.readInt() != 0)

            override fun newArray(size: Int): Array<WcsIsOrderableByWeight?> {
                return arrayOfNulls(size)
            }
        }
    }

    class WcsIsOrderableByPack(
        val value: Boolean
    ) : ArticleAttribute() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(if (value) 1 else 0)

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<WcsIsOrderableByPack> {
            override fun createFromParcel(parcel: Parcel): WcsIsOrderableByPack =
                WcsIsOrderableByPack(parcel.readInt() != 0)

            override fun newArray(size: Int): Array<WcsIsOrderableByPack?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Singleton flag: a non-zero marker int restores the instance, zero yields null.
    object IsNew : ArticleAttribute() {
        override fun describeContents() = 0

        /**
         * Always writes 1; the object has no state, so the marker only signals presence.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

        @JvmField
        val CREATOR = Creator()

        class Creator : Parcelable.Creator<IsNew?> {
            override fun createFromParcel(parcel: Parcel): IsNew? = if (parcel.readInt() != 0) IsNew else null

            // The array element type is IsNew?, matching the nullable result of createFromParcel.
            override fun newArray(size: Int): Array<IsNew?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Stores a Boolean with the usual 1/0 int encoding, but it is not one of the types isTrue
     * handles. isTrue<AntiBoost>() therefore returns false whatever the stored value, and the
     * value has to be read through getAttribute.
     */
    class AntiBoost(
        val value: Boolean
    ) : ArticleAttribute() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(if (value) 1 else 0)

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<AntiBoost> {
            override fun createFromParcel(parcel: Parcel): AntiBoost =
                AntiBoost(parcel.readInt() != 0)

            override fun newArray(size: Int): Array<AntiBoost?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Same presence-only encoding as IsNew. Because the object is a singleton, a round trip
     * returns the identical instance, so type checks and reference equality still hold after
     * unparcelling.
     */
    object GlutenFree : ArticleAttribute() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

        @JvmField
        val CREATOR = Creator()

        class Creator : Parcelable.Creator<GlutenFree?> {
            override fun createFromParcel(parcel: Parcel): GlutenFree? = if (parcel.readInt() != 0) GlutenFree else null

            override fun newArray(size: Int): Array<GlutenFree?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * hasLactose below finds this only when it is nested inside a Preferences entry, not when it
     * sits at the top level of the list.
     */
    object LactoseFree : ArticleAttribute() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

        @JvmField
        val CREATOR = Creator()

        class Creator : Parcelable.Creator<LactoseFree?> {
            override fun createFromParcel(parcel: Parcel): LactoseFree? = if (parcel.readInt() != 0) LactoseFree else null

            override fun newArray(size: Int): Array<LactoseFree?> {
                return arrayOfNulls(size)
            }
        }
    }

    class IsWeightArticle(
        val value: Boolean
    ) : ArticleAttribute() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(if (value) 1 else 0)

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<IsWeightArticle> {
            override fun createFromParcel(parcel: Parcel): IsWeightArticle =
                IsWeightArticle(parcel.readInt() != 0)

            override fun newArray(size: Int): Array<IsWeightArticle?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * This type is also missing from isTrue's branches, so isTrue<IsItemNotOnFavourites>() is
     * always false.
     */
    class IsItemNotOnFavourites(
        val value: Boolean
    ) : ArticleAttribute() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(if (value) 1 else 0)

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<IsItemNotOnFavourites> {
            override fun createFromParcel(parcel: Parcel): IsItemNotOnFavourites =
                IsItemNotOnFavourites(parcel.readInt() != 0)

            override fun newArray(size: Int): Array<IsItemNotOnFavourites?> {
                return arrayOfNulls(size)
            }
        }
    }

    class CanBeOrderedOnlineByPiece(
        val value: Boolean
    ) : ArticleAttribute() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(if (value) 1 else 0)

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<CanBeOrderedOnlineByPiece> {
            override fun createFromParcel(parcel: Parcel): CanBeOrderedOnlineByPiece =
                CanBeOrderedOnlineByPiece(parcel.readInt() != 0)

            override fun newArray(size: Int): Array<CanBeOrderedOnlineByPiece?> {
                return arrayOfNulls(size)
            }
        }
    }

    class CanBeOrderedOnlineByWeight(
        val value: Boolean
    ) : ArticleAttribute() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(if (value) 1 else 0)

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<CanBeOrderedOnlineByWeight> {
            override fun createFromParcel(parcel: Parcel): CanBeOrderedOnlineByWeight =
                CanBeOrderedOnlineByWeight(parcel.readInt() != 0)

            override fun newArray(size: Int): Array<CanBeOrderedOnlineByWeight?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Stored as a single float with no range check, so zero and negative values are written and
     * read back unchanged.
     */
    class WeightToPerson(
        val value: Float
    ) : ArticleAttribute() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeFloat(value)

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<WeightToPerson> {
            override fun createFromParcel(parcel: Parcel): WeightToPerson =
                WeightToPerson(parcel.readFloat())

            override fun newArray(size: Int): Array<WeightToPerson?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Carries an enum rather than free text, so only the constants K and S can be restored on
     * read.
     */
    class WeightArticleSalesTreatmentShop(
        val value: Value
    ) : ArticleAttribute() {
        /**
         * Constant names are what travel in the parcel, so renaming a constant stops any parcel
         * written with the old name from being read.
         */
        enum class Value { K, S }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Writes only the constant's name, for example "K".
            dest.writeString(value.name)
        }

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<WeightArticleSalesTreatmentShop> {
            /**
             * Value.valueOf throws IllegalArgumentException when the string matches no constant,
             * for example "X"; nothing here catches it.
             */
            override fun createFromParcel(parcel: Parcel): WeightArticleSalesTreatmentShop =
                WeightArticleSalesTreatmentShop(Value.valueOf(parcel.readString()))

            override fun newArray(size: Int): Array<WeightArticleSalesTreatmentShop?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Float-valued with no range check, so a factor of 0 is stored as is and any division by it is
     * left to the caller.
     */
    class WeightconversionFactor(
        val value: Float
    ) : ArticleAttribute() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeFloat(value)

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<WeightconversionFactor> {
            override fun createFromParcel(parcel: Parcel): WeightconversionFactor =
                WeightconversionFactor(parcel.readFloat())

            override fun newArray(size: Int): Array<WeightconversionFactor?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Holds a String, not a number type, so any numeric parsing is up to the caller.
     */
    class QuantityOfStockUnits(
        val value: String
    ) : ArticleAttribute() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(value)

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<QuantityOfStockUnits> {
            override fun createFromParcel(parcel: Parcel): QuantityOfStockUnits = QuantityOfStockUnits(parcel.readString())

            override fun newArray(size: Int): Array<QuantityOfStockUnits?> {
                return arrayOfNulls(size)
            }
        }
    }

    class CountryOfOrigin(
        val value: String
    ) : ArticleAttribute() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(value)

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<CountryOfOrigin> {
            override fun createFromParcel(parcel: Parcel): CountryOfOrigin = CountryOfOrigin(parcel.readString())

            override fun newArray(size: Int): Array<CountryOfOrigin?> {
                return arrayOfNulls(size)
            }
        }
    }

    class NutriscoreLabel(
        val value: String
    ) : ArticleAttribute() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(value)

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<NutriscoreLabel> {
            override fun createFromParcel(parcel: Parcel): NutriscoreLabel = NutriscoreLabel(parcel.readString())

            override fun newArray(size: Int): Array<NutriscoreLabel?> {
                return arrayOfNulls(size)
            }
        }
    }

    class BarcodeCreateDate(
        val value: String
    ) : ArticleAttribute() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(value)

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<BarcodeCreateDate> {
            override fun createFromParcel(parcel: Parcel): BarcodeCreateDate = BarcodeCreateDate(parcel.readString())

            override fun newArray(size: Int): Array<BarcodeCreateDate?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * One of the seven Boolean types that isTrue recognises.
     */
    class IsLiveStockCheck(
        val value: Boolean
    ) : ArticleAttribute() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(if (value) 1 else 0)

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<IsLiveStockCheck> {
            override fun createFromParcel(parcel: Parcel): IsLiveStockCheck = IsLiveStockCheck(parcel.readInt() != 0)

            override fun newArray(size: Int): Array<IsLiveStockCheck?> {
                return arrayOfNulls(size)
            }
        }
    }
}

/**
 * Returns the first element whose runtime type is T, or null when none matches. If the list holds
 * several instances of T, the later ones are ignored. The list is scanned linearly on every call,
 * and the cast cannot fail once the is check has passed.
 */
inline fun <reified T : ArticleAttribute> List<ArticleAttribute>.getAttribute(): T? = find { it is T } as? T

/**
 * True when at least one top-level element is of type T. Elements nested inside Preferences are
 * not searched, so a GlutenFree held in Preferences is not found this way.
 */
inline fun <reified T : ArticleAttribute> List<ArticleAttribute>.hasAttribute(): Boolean = find { it is T } != null

/**
 * Returns null when there is no element of type T, or when the first one is not a Preferences.
 * Otherwise it returns true if that entry's list contains GlutenFree, and false if not. With T =
 * ArticleAttribute, the first element of any kind is taken, so the result depends on list order.
 * Example: [Preferences([GlutenFree])] with T = Preferences gives true.
 */
inline fun <reified T : ArticleAttribute> List<ArticleAttribute>.hasGluten() = (find { it is T } as? ArticleAttribute.Preferences)?.attributes?.any { it is ArticleAttribute.GlutenFree }

/**
 * Same lookup as hasGluten, but tests the nested list for LactoseFree. The Boolean? result has
 * three states, so a caller comparing with == true treats null the same as false.
 */
inline fun <reified T : ArticleAttribute> List<ArticleAttribute>.hasLactose() = (find { it is T } as? ArticleAttribute.Preferences)?.attributes?.any { it is ArticleAttribute.LactoseFree }

/**
 * Same lookup, testing for IsNew; an IsNew placed at the top level of the list, outside
 * Preferences, is not seen here.
 */
inline fun <reified T : ArticleAttribute> List<ArticleAttribute>.hasNew() = (find { it is T } as? ArticleAttribute.Preferences)?.attributes?.any { it is ArticleAttribute.IsNew }

/**
 * Finds the first element of type T and returns its Boolean value when it is one of the seven
 * listed variants. Any other type, and a list without T, yields false. Example:
 * [IsWeightArticle(false), IsWeightArticle(true)] with T = IsWeightArticle returns false, because
 * only the first match is checked.
 */
inline fun <reified T : ArticleAttribute> List<ArticleAttribute>.isTrue(): Boolean =
    when (val attribute = find { it is T } as? T) {
        is ArticleAttribute.WcsIsOrderableByWeight -> attribute.value
        is ArticleAttribute.WcsIsOrderableByPiece -> attribute.value
        is ArticleAttribute.WcsIsOrderableByPack -> attribute.value
        is ArticleAttribute.IsWeightArticle -> attribute.value
        is ArticleAttribute.CanBeOrderedOnlineByPiece -> attribute.value
        is ArticleAttribute.CanBeOrderedOnlineByWeight -> attribute.value
        is ArticleAttribute.IsLiveStockCheck -> attribute.value
        else -> false
    }
