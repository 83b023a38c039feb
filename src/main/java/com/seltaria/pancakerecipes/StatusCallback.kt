/*
 * Receives a Google Play services result, casts it to Status and passes it to handleStatus, which
 * does nothing with it.
 */
package com.seltaria.pancakerecipes

import com.google.android.gms.common.api.Result
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.common.api.Status

internal object StatusCallback : ResultCallback<Result> {

  override fun onResult(result: Result) {
    handleStatus(result as Status)
  }

  fun handleStatus(status: Status) {
    // The status is ignored
  }

}
