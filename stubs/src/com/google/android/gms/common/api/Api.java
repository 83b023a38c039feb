// Stand-in for Google Play services (play-services-base), a sign-in service's client: see README, "Stand-ins".
// An API that a GoogleApiClient can be built with, named by the options it takes.
package com.google.android.gms.common.api;

public final class Api<O> {
}
