// Stand-in for Play Core in-app updates (an app-store service): see README, "Stand-ins".
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {
    private static final int UPDATE_NOT_AVAILABLE = 1;

    AppUpdateInfo() {
    }

    public int updateAvailability() {
        return UPDATE_NOT_AVAILABLE;
    }

    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return false;
    }

    public Integer clientVersionStalenessDays() {
        return null;
    }
}
