/*
 * Orders map entries by TITLE in descending order, so entries with a null TITLE come after every
 * entry that has a title.
 */
package com.seltaria.pancakerecipes

import java.util.Comparator

class TitleDescComparator : Comparator<Any> {
    override fun compare(left: Any, right: Any): Int {
        return compareValues(
            (right as HashMap<*, *>).get("TITLE") as Comparable<Any>?,
            (left as HashMap<*, *>).get("TITLE") as Comparable<Any>?
        )
    }
}
