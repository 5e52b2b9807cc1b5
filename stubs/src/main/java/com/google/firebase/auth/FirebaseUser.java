// Stand-in for com.google.firebase.auth.FirebaseUser (Firebase Auth).
package com.google.firebase.auth;

import android.net.Uri;

/**
 * Only a name and a photo, with no uid or email.
 */
public class FirebaseUser {

    private final String displayName;
    private final Uri photoUrl;

    FirebaseUser(String displayName, Uri photoUrl) {
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
