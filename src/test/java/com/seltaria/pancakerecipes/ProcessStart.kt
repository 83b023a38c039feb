package com.seltaria.pancakerecipes

import org.robolectric.android.internal.AndroidTestEnvironment
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.ShadowProvider
import org.robolectric.pluginapi.Sdk
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import javax.inject.Inject
import javax.inject.Named

// The host's start of the app's process, as Android's: the content providers that the manifest declares are created
// before the application's onCreate (Robolectric leaves them out unless told); META-INF/services names this spec
class ProcessStart : AndroidSandbox.TestEnvironmentSpec(Environment::class.java) {

    /**
     * Robolectric builds this through injection, so the constructor must take these named
     * arguments.
     */
    class Environment @Inject constructor(
        @Named("runtimeSdk") runtimeSdk: Sdk, @Named("compileSdk") compileSdk: Sdk,
        shadowProviders: Array<ShadowProvider>, plugins: Array<TestEnvironmentLifecyclePlugin>
    ) : AndroidTestEnvironment(runtimeSdk, compileSdk, shadowProviders, plugins) {
        init {
            // Without this, whatever the manifest's providers set up would be missing when the
            // application's onCreate runs.
            setInstallContentProviders(true)
        }
    }
}
