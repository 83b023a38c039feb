/*
 * Orders map entries by FEEDS parsed as an integer, largest first, because right is compared
 * against left.
 */
package com.seltaria.pancakerecipes

import java.util.Comparator

class FeedsComparator :  Comparator<Any> {
    override fun compare(left: Any, right: Any): Int {
        return compareValues(
            (right as HashMap<*, *>).get("FEEDS").toString().toInt(),
            (left as HashMap<*, *>).get("FEEDS").toString().toInt()
        )
    }
}
