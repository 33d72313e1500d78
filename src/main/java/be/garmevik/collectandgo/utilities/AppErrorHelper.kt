package be.garmevik.collectandgo.utilities

/**
 * Each constant returns its two-digit code followed by its own name, e.g. invalidShop yields "04 -
 * invalidShop". The code is written by hand, so reordering constants does not change it, and a new
 * constant needs the next unused number.
 */
enum class AppErrorHelper {
    notAuthenticated {
        override fun getErrorName(): String {
            // "$this" uses the enum's toString, which is the constant name, so renaming a constant
            // changes the reported text.
            return "01 - $this"
        }
    },
    invalidDefaultCatalog {
        override fun getErrorName(): String {
            return "02 - $this"
        }
    },
    invalidXComReg {
        override fun getErrorName(): String {
            return "03 - $this"
        }
    },
    invalidShop {
        override fun getErrorName(): String {
            return "04 - $this"
        }
    },
    invalidHandoverWindows {
        override fun getErrorName(): String {
            return "05 - $this"
        }
    },
    invalidHandoverWindowEntry {
        override fun getErrorName(): String {
            return "06 - $this"
        }
    },
    invalidHandoverWindowStartDate {
        override fun getErrorName(): String {
            return "07 - $this"
        }
    },
    invalidHandoverWindowEndDate {
        override fun getErrorName(): String {
            return "08 - $this"
        }
    },
    invalidHandoverPointDetail {
        override fun getErrorName(): String {
            return "09 - $this"
        }
    },
    invalidHandoverPointHistoryItem {
        override fun getErrorName(): String {
            return "10 - $this"
        }
    },
    invalidProductDetail {
        override fun getErrorName(): String {
            return "11 - $this"
        }
    },
    invalidBasketContextData {
        override fun getErrorName(): String {
            return "12 - $this"
        }
    },
    invalidBasket {
        override fun getErrorName(): String {
            return "13 - $this"
        }
    },
    invalidCheckoutOrderId {
        override fun getErrorName(): String {
            return "14 - $this"
        }
    },
    checkoutFailed {
        override fun getErrorName(): String {
            return "15 - $this"
        }
    },
    productMismatch {
        override fun getErrorName(): String {
            return "16 - $this"
        }
    },
    invalidParentAssortmentId {
        override fun getErrorName(): String {
            return "17 - $this"
        }
    },
    invalidList {
        override fun getErrorName(): String {
            return "18 - $this"
        }
    },
    liveStockCheck {
        override fun getErrorName(): String {
            return "19 - $this"
        }
    },
    noInternetConnection {
        override fun getErrorName(): String {
            return "20 - $this"
        }
    },
    /**
     * Last constant, ended with a semicolon because the abstract member follows; add new entries
     * before it.
     */
    missingJSessionID {
        override fun getErrorName(): String {
            return "21 - $this"
        }
    };

    /**
     * Abstract, so every new constant is forced to provide its own numbered name.
     */
    abstract fun getErrorName(): String
}
