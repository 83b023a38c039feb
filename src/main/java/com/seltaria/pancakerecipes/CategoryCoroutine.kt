/*
 * Suspend wrapper that only asks the given activity to set up its spinner.
 */
package com.seltaria.pancakerecipes

suspend fun categoryCoroutine(activity: CategoryActivity){
   activity. setupSpinner()
}
