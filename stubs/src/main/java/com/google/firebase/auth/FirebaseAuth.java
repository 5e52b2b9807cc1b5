// Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase Auth): no user until signInWithCredential gets
// the token of the last Facebook login (the Facebook stand-in's current AccessToken); the user then carries
// that login's name and photo. Any other token fails the task.
package com.google.firebase.auth;

import android.net.Uri;

import com.facebook.AccessToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    /**
     * Held only in memory; the real FirebaseAuth keeps the signed-in user across restarts.
     */
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        AccessToken login = AccessToken.getCurrentAccessToken();
        if (login != null && FacebookAuthProvider.PROVIDER_ID.equals(credential.provider)
                && login.getToken().equals(credential.token)) {
            currentUser = new FirebaseUser(login.userName,
                    login.photoUrl == null ? null : Uri.parse(login.photoUrl));
            source.setResult(new AuthResult());
        } else {
            source.setException(new IllegalArgumentException("This credential is not the one the login just gave"));
        }
        return source.getTask();
    }

    public void signOut() {
        currentUser = null;
    }
}
