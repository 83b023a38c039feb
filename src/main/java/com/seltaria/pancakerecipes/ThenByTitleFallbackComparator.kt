/*
 * Wraps another comparator and breaks its ties by the TITLE string, ascending and case-sensitive,
 * so "Apple" precedes "Banana", which precedes "apple".
 */
package com.seltaria.pancakerecipes

import java.util.Comparator

class ThenByTitleFallbackComparator(private val comparator: Comparator<Any>) : Comparator<Any> {
    override fun compare(left: Any, right: Any): Int {
        val diff = comparator.compare(left, right)
        return if (diff == 0)
            (compareValues(
                (left as HashMap<*, *>).get("TITLE").toString(),
                (right as HashMap<*, *>).get("TITLE").toString()
            ))
        else diff
    }
}
