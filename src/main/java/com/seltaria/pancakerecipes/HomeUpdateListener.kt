/*
 * Decides from Play Core update info whether to start a flexible in-app update, then launches the
 * flow on HomeActivity with the given request code. invoke only forwards, so an instance can be
 * passed where an (AppUpdateInfo) -> Unit is expected.
 */
package com.seltaria.pancakerecipes

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType

class HomeUpdateListener(
    private val updateManager: AppUpdateManager,
    private val activity: HomeActivity,
    private val requestCode: Int,
) : Function1<AppUpdateInfo, Unit> {

    fun onUpdateInfo(info: AppUpdateInfo) {
        if (info.updateAvailability() == 2 && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            val stalenessDays = info.clientVersionStalenessDays()
            // The flow needs availability code 2, the flexible type allowed and a known staleness:
            // a null staleness or 2 days waits, while 3 or more days starts it.
            if (stalenessDays != null && stalenessDays >= 3) {
                updateManager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, activity, requestCode)
            }
        }
    }

    override fun invoke(info: AppUpdateInfo) {
        this.onUpdateInfo(info)
    }

}
