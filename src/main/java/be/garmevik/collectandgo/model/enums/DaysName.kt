/*
 * Maps weekday names to enum constants and back to display text. Each constant's nameDay getter
 * reads its R.string resource on every access and uppercases the first letter, so the text follows
 * the current resources. NODAY stands for any unrecognised input. getDayName is the parser that
 * turns incoming text into these constants.
 */
package be.garmevik.collectandgo.model.enums

import be.garmevik.collectandgo.R

import com.dalreza.framework.extensions.getString

enum class DaysName {
    MONDAY {
        override val nameDay: String
            get() = R.string.general_monday.getString().capitalize()
    },
    TUESDAY {
        override val nameDay: String
            get() = R.string.general_tuesday.getString().capitalize()
    },
    WEDNESDAY {
        override val nameDay: String
            get() = R.string.general_wednesday.getString().capitalize()
    },
    THURSDAY {
        override val nameDay: String
            get() = R.string.general_thursday.getString().capitalize()
    },
    FRIDAY {
        override val nameDay: String
            get() = R.string.general_friday.getString().capitalize()
    },
    SATERDAY {
        override val nameDay: String
            get() = R.string.general_saturday.getString().capitalize()
    },
    SUNDAY {
        override val nameDay: String
            get() = R.string.general_sunday.getString().capitalize()
    },
    /**
     * Fallback for unmatched strings; its empty nameDay gives callers nothing to display.
     */
    NODAY{
        override val nameDay: String
            get() = ""
    };

    abstract val nameDay: String
}

fun String.getDayName() : DaysName {
    // Lowercases before matching, so Dutch or English names in any case work: "Zaterdag" becomes
    // "zaterdag" and maps to SATERDAY, while anything else, such as a French name or an
    // abbreviation, gives NODAY.
    return when(this.toLowerCase()) {
        "maandag" -> DaysName.MONDAY
        "monday" -> DaysName.MONDAY
        "dinsdag" -> DaysName.TUESDAY
        "tuesday" -> DaysName.TUESDAY
        "woensdag" -> DaysName.WEDNESDAY
        "wednesday" -> DaysName.WEDNESDAY
        "donderdag" -> DaysName.THURSDAY
        "thursday" -> DaysName.THURSDAY
        "vrijdag" -> DaysName.FRIDAY
        "friday" -> DaysName.FRIDAY
        "zaterdag" -> DaysName.SATERDAY
        "saturday" -> DaysName.SATERDAY
        "zondag" -> DaysName.SUNDAY
        "sunday" -> DaysName.SUNDAY
        else -> DaysName.NODAY
    }
}
