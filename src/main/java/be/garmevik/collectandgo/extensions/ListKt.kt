/*
 * String-list helpers for comma joining, taking pages of 50 items, and building a
 * newline-separated list.
 */
package be.garmevik.collectandgo.extensions

val List<String>.commaSeparated: String
    get() {
        val commaString = StringBuilder()
        forEach { i -> commaString.append("$i,") }
        // Drops the trailing comma; an empty list gives an empty string.
        if (commaString.endsWith(",")) return commaString.substring(0, commaString.length - 1)
        return commaString.toString()
    }

fun List<String>.getByPaging(page: Int): List<String> {

    val limit = 50
    // Empty when the page's first index (page - 1) * 50 is past the end, e.g. with 120 items page
    // 3 gives items 100 to 119 and page 4 is empty.
    if(this.size < page*limit - (limit - 1)) return ArrayList()
    else {
        val start = (page - 1) * limit
        val end = if(this.size < page*limit) this.size else page*limit
        // subList returns a view backed by this list.
        return subList(start, end)
    }
}

fun List<String>.commaSeparatedByPagingList(page: Int): List<String> {

    val limit = 50
    // Same paging rule as getByPaging.
    if(this.size < page*limit - (limit - 1)) return emptyList()
    else {
        val start = (page - 1) * limit
        val end = if(this.size < page*limit) this.size else page*limit
        return subList(start, end)
    }
}

val List<String>.names
    get() = StringBuilder("\n\n")
        .also { builder -> forEach { i -> builder.append("$i \n") } }
        .toString()

@JvmName("namesOf") fun List<String>.getNames() = names
