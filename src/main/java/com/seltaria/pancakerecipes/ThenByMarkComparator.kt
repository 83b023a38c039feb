/*
 * Wraps another comparator and breaks its ties by MARK parsed as Float, descending, so 4.5 sorts
 * before 3.0; entries must be HashMaps.
 */
package com.seltaria.pancakerecipes

import java.util.Comparator

class ThenByMarkComparator(private val comparator: Comparator<Any>) : Comparator<Any> {
    override fun compare(left: Any, right: Any): Int {
        val diff = comparator.compare(left, right)
        return if (diff == 0)
            (compareValues(
                (right as HashMap<*, *>).get("MARK").toString().toFloat(),
                (left as HashMap<*, *>).get("MARK").toString().toFloat()
            ))
        else diff
    }
}
