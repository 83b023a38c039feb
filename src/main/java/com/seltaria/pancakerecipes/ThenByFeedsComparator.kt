/*
 * Wraps another comparator and, only on a tie, orders HashMap entries by FEEDS parsed as Int,
 * descending, so 10 sorts before 3.
 */
package com.seltaria.pancakerecipes

import java.util.Comparator

class ThenByFeedsComparator(private val comparator: Comparator<Any>) : Comparator<Any> {
    override fun compare(left: Any, right: Any): Int {
        val diff = comparator.compare(left, right)
        return if (diff == 0)
            (compareValues(
                (right as HashMap<*, *>).get("FEEDS").toString().toInt(),
                (left as HashMap<*, *>).get("FEEDS").toString().toInt()
            ))
        else diff
    }
}
