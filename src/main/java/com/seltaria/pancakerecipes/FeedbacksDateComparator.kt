package com.seltaria.pancakerecipes

import java.util.Comparator
import java.util.HashMap

// Orders entries by their "DATE" value, descending
class FeedbacksDateComparator : Comparator<HashMap<String, Any?>?> {
	override fun compare(t: HashMap<String, Any?>?, t1: HashMap<String, Any?>?): Int {
		return compareValues(t1!!.get("DATE") as Comparable<*>?, t!!.get("DATE") as Comparable<*>?)
	}
}
