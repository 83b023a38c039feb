package startup

import android.app.Application

// First step of the app's start; the app has nothing of its own to set up before its other parts yet
object StartupInitializer {
    fun initialize(application: Application) {
    }
}
