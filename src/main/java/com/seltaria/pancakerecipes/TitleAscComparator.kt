/*
 * Orders map entries by TITLE in ascending order; compareValues places entries with a null TITLE
 * before all others.
 */
package com.seltaria.pancakerecipes

import java.util.Comparator

class TitleAscComparator : Comparator<Any> {
    override fun compare(left: Any, right: Any): Int {
        return compareValues(
            (left as HashMap<*, *>).get("TITLE") as Comparable<Any>?,
            (right as HashMap<*, *>).get("TITLE") as Comparable<Any>?
        )
    }
}
