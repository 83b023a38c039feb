// Stand-in for Firebase Auth (a sign-in service), not served here: see README, "Stand-ins".
// What a provider hands over to sign in: an email and password, or a Google or Facebook token.
package com.google.firebase.auth;

public class AuthCredential {
    private final String provider;
    final String id;
    final String secret;

    AuthCredential(String provider, String id, String secret) {
        this.provider = provider;
        this.id = id;
        this.secret = secret;
    }

    public String getProvider() {
        return provider;
    }
}
