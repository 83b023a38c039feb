/*
 * Orders map entries by NUMBER parsed as an integer, smallest first, so 3 sorts before 10 rather
 * than after.
 */
package com.seltaria.pancakerecipes

import java.util.Comparator

class NumberAscComparator :  Comparator<Any> {
    override fun compare(left: Any, right: Any): Int {
        return compareValues(
            (left as HashMap<*, *>).get("NUMBER").toString().toInt(),
            (right as HashMap<*, *>).get("NUMBER").toString().toInt()
        )
    }
}
