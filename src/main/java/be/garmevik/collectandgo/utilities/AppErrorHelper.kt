/*
 * Declares the numbered error codes the app reports. Each constant overrides errorName to return a
 * two-digit code, a dash and the constant's name, because an enum's default toString is its name.
 * For example, notAuthenticated gives "01 - notAuthenticated".
 */
package be.garmevik.collectandgo.utilities

/**
 * The codes are typed by hand and do not come from ordinal. They currently equal ordinal + 1, so
 * adding or reordering constants means renumbering by hand to keep that match.
 */
enum class AppErrorHelper {
    /**
     * Each constant has a body, so it is an anonymous subclass. Its toString still returns the
     * name, since no constant overrides it.
     */
    notAuthenticated {
        override val errorName: String get() {
            return "01 - $this"
        }
    },
    invalidDefaultCatalog {
        override val errorName: String get() {
            return "02 - $this"
        }
    },
    invalidXComReg {
        override val errorName: String get() {
            return "03 - $this"
        }
    },
    invalidShop {
        override val errorName: String get() {
            return "04 - $this"
        }
    },
    invalidHandoverWindows {
        override val errorName: String get() {
            return "05 - $this"
        }
    },
    invalidHandoverWindowEntry {
        override val errorName: String get() {
            return "06 - $this"
        }
    },
    invalidHandoverWindowStartDate {
        override val errorName: String get() {
            return "07 - $this"
        }
    },
    invalidHandoverWindowEndDate {
        override val errorName: String get() {
            return "08 - $this"
        }
    },
    invalidHandoverPointDetail {
        override val errorName: String get() {
            return "09 - $this"
        }
    },
    invalidHandoverPointHistoryItem {
        override val errorName: String get() {
            return "10 - $this"
        }
    },
    invalidProductDetail {
        override val errorName: String get() {
            return "11 - $this"
        }
    },
    invalidBasketContextData {
        override val errorName: String get() {
            return "12 - $this"
        }
    },
    invalidBasket {
        override val errorName: String get() {
            return "13 - $this"
        }
    },
    invalidCheckoutOrderId {
        override val errorName: String get() {
            return "14 - $this"
        }
    },
    checkoutFailed {
        override val errorName: String get() {
            return "15 - $this"
        }
    },
    productMismatch {
        override val errorName: String get() {
            return "16 - $this"
        }
    },
    invalidParentAssortmentId {
        override val errorName: String get() {
            return "17 - $this"
        }
    },
    invalidList {
        override val errorName: String get() {
            return "18 - $this"
        }
    },
    liveStockCheck {
        override val errorName: String get() {
            return "19 - $this"
        }
    },
    noInternetConnection {
        override val errorName: String get() {
            return "20 - $this"
        }
    },
    /**
     * The last constant ends with a semicolon, which Kotlin needs before the abstract member that
     * follows.
     */
    missingJSessionID {
        override val errorName: String get() {
            return "21 - $this"
        }
    };

    /**
     * Abstract, so every new constant must supply its own errorName body or the enum will not
     * compile.
     */
    abstract val errorName: String
}
