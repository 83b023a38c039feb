/*
 * Compares string-keyed maps by a stored date value.
 */
package com.seltaria.pancakerecipes

import java.util.Comparator
import java.util.HashMap

// Orders entries by their "DATE" value, descending
class FeedbacksDateComparator : Comparator<HashMap<String, out Any?>?> {
	override fun compare(t: HashMap<String, out Any?>?, t1: HashMap<String, out Any?>?): Int {
		// Swapping the arguments reverses the order; missing dates sort last; null maps throw.
		return compareValues(t1!!.get("DATE") as Comparable<*>?, t!!.get("DATE") as Comparable<*>?)
	}
}
