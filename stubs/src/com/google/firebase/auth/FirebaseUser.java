// Stand-in for Firebase Auth (a sign-in service), not served here: see README, "Stand-ins".
// An account of the stand-in's in-memory list: email accounts hold their password, Google and Facebook ones their token.
package com.google.firebase.auth;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * An account in FirebaseAuth's in-memory list: each call finishes at once, and failures are plain
 * Exceptions with Firebase's messages, not the FirebaseAuthException subclasses Firebase gives.
 */
public class FirebaseUser {
    private static final String OTHER_USER = "The supplied credentials do not correspond to the previously signed in user.";

    private final FirebaseAuth auth;
    private final String uid = UUID.randomUUID().toString().replace("-", "");
    final String providerId;
    final String id;
    String password;
    String displayName;
    String email;
    private Uri photoUrl;

    FirebaseUser(FirebaseAuth auth, String providerId, String id, String password) {
        this.auth = auth;
        this.providerId = providerId;
        this.id = id;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return providerId.equals(EmailAuthProvider.PROVIDER_ID) ? id : email;
    }

    @Nullable
    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public List<? extends UserInfo> getProviderData() {
        return Collections.singletonList(() -> providerId);
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        if (request.displayNameSet) {
            displayName = request.displayName;
        }
        if (request.photoUriSet) {
            photoUrl = request.photoUri;
        }
        return Tasks.forResult(null);
    }

    /**
     * No recent sign-in is asked for here or in delete, while Firebase can fail both with
     * FirebaseAuthRecentLoginRequiredException.
     */
    public Task<Void> updatePassword(String password) {
        if (password.length() < FirebaseAuth.MIN_PASSWORD_LENGTH) {
            return Tasks.forException(new Exception(FirebaseAuth.WEAK_PASSWORD));
        }
        this.password = password;
        return Tasks.forResult(null);
    }

    public Task<Void> reauthenticate(AuthCredential credential) {
        try {
            if (auth.verify(credential) != this) {
                return Tasks.forException(new Exception(OTHER_USER));
            }
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> delete() {
        auth.delete(this);
        return Tasks.forResult(null);
    }
}
