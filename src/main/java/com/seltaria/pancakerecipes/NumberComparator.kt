/*
 * Orders map entries by NUMBER parsed as an integer, largest first, because right is compared
 * against left.
 */
package com.seltaria.pancakerecipes

import java.util.Comparator

class NumberComparator :  Comparator<Any> {
    override fun compare(left: Any, right: Any): Int {
        return compareValues(
            (right as HashMap<*, *>).get("NUMBER").toString().toInt(),
            (left as HashMap<*, *>).get("NUMBER").toString().toInt()
        )
    }
}
