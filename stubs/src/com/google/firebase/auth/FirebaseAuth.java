// Stand-in for Firebase Auth (a sign-in service), not served here: see README, "Stand-ins".
// Accounts are kept in memory for the run. Email accounts are checked by their password; Google and Facebook
// credentials are accepted as given: the first sign-in with a token makes a user of that provider, later ones find it,
// with the name and email that the token's claims give, as the provider would tell Firebase.
// Results are completed play-services Tasks; auth-state listeners hear each sign-in and sign-out on the main thread.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public class FirebaseAuth {
    static final int MIN_PASSWORD_LENGTH = 6;
    static final String WEAK_PASSWORD = "The given password is invalid. [ Password should be at least 6 characters ]";
    private static final String EMAIL_IN_USE = "The email address is already in use by another account.";
    private static final String NO_USER =
            "There is no user record corresponding to this identifier. The user may have been deleted.";
    private static final String WRONG_PASSWORD = "The password is invalid or the user does not have a password.";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<FirebaseUser> accounts = new ArrayList<>();
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return FirebaseApp.getInstance().getComponent("auth", FirebaseAuth::new);
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (find(EmailAuthProvider.PROVIDER_ID, email) != null) {
            return Tasks.forException(new Exception(EMAIL_IN_USE));
        }
        if (password.length() < MIN_PASSWORD_LENGTH) {
            return Tasks.forException(new Exception(WEAK_PASSWORD));
        }
        FirebaseUser user = new FirebaseUser(this, EmailAuthProvider.PROVIDER_ID, email, password);
        accounts.add(user);
        return signIn(user);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        return signInWithCredential(EmailAuthProvider.getCredential(email, password));
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        try {
            FirebaseUser user = verify(credential);
            if (user == null) {
                user = new FirebaseUser(this, credential.getProvider(), credential.id, null);
                JSONObject claims = claims(credential.id);
                user.displayName = claims.optString("name", null);
                user.email = claims.optString("email", null);
                accounts.add(user);
            }
            return signIn(user);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public void signOut() {
        setCurrentUser(null);
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        main.post(() -> listener.onAuthStateChanged(this));
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    // The account the credential names: an email account whose password matches, or the Google or Facebook
    // user of that token (null when there is none yet).
    FirebaseUser verify(AuthCredential credential) throws Exception {
        FirebaseUser user = find(credential.getProvider(), credential.id);
        if (credential.getProvider().equals(EmailAuthProvider.PROVIDER_ID)) {
            if (user == null) {
                throw new Exception(NO_USER);
            }
            if (!user.password.equals(credential.secret)) {
                throw new Exception(WRONG_PASSWORD);
            }
        }
        return user;
    }

    void delete(FirebaseUser user) {
        accounts.remove(user);
        if (user == currentUser) {
            signOut();
        }
    }

    // The claims of a token that is a JWT (the device's Google and Facebook accounts hand out such tokens); none else
    private static JSONObject claims(String token) {
        String[] parts = token.split("\\.");
        try {
            return new JSONObject(new String(Base64.getUrlDecoder().decode(parts.length > 1 ? parts[1] : ""), StandardCharsets.UTF_8));
        } catch (JSONException | IllegalArgumentException e) {
            return new JSONObject();
        }
    }

    private FirebaseUser find(String provider, String id) {
        for (FirebaseUser user : accounts) {
            if (user.providerId.equals(provider) && user.id.equals(id)) {
                return user;
            }
        }
        return null;
    }

    private Task<AuthResult> signIn(FirebaseUser user) {
        setCurrentUser(user);
        return Tasks.forResult(() -> user);
    }

    private void setCurrentUser(FirebaseUser user) {
        currentUser = user;
        for (AuthStateListener listener : new ArrayList<>(listeners)) {
            main.post(() -> listener.onAuthStateChanged(this));
        }
    }
}
