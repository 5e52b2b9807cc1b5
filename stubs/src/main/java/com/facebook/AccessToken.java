// Stand-in for com.facebook.AccessToken (Facebook SDK): the token a login returned, with the profile name and
// photo URL that came with it (the Firebase Auth stand-in reads them for the signed-in user).
package com.facebook;

public class AccessToken {

    private static AccessToken current;

    private final String token;
    public final String userName;
    public final String photoUrl;

    public AccessToken(String token, String userName, String photoUrl) {
        this.token = token;
        this.userName = userName;
        this.photoUrl = photoUrl;
    }

    public String getToken() {
        return token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * Kept only in memory; the SDK keeps the current token across restarts.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }
}
