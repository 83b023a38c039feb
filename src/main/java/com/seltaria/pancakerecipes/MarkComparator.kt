/*
 * Orders map entries by MARK parsed as a float, highest first; a MARK that isn't numeric throws
 * NumberFormatException.
 */
package com.seltaria.pancakerecipes

import java.util.Comparator

class MarkComparator : Comparator<Any> {
    override fun compare(left: Any, right: Any): Int {
        return compareValues(
            (right as HashMap<*, *>).get("MARK").toString().toFloat(),
            (left as HashMap<*, *>).get("MARK").toString().toFloat()
        )
    }
}
