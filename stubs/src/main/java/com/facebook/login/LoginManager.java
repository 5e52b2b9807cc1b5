// Stand-in for com.facebook.login.LoginManager (Facebook SDK). There is no Facebook app or web login here:
// logInWithReadPermissions starts, for result, an Intent with action "com.facebook.stub.LOGIN" (extra
// "permissions": the asked permissions) and request code 7301. Whatever answers it returns through the
// host's onActivityResult -> CallbackManager -> the registered callback:
//   RESULT_OK with extras "access_token", "name", "photo" -> onSuccess (the token becomes the current
//   AccessToken, carrying name and photo); RESULT_OK with extra "error" -> onError; RESULT_CANCELED -> onCancel.
package com.facebook.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {

    private static final String ACTION_LOGIN = "com.facebook.stub.LOGIN";
    private static final int REQUEST_CODE = 7301;

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        try {
            activity.startActivityForResult(peticion(permissions), REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            // Only a warning: no callback runs, whereas the SDK reports a login it cannot start as
            // an error.
            Log.w("LoginManager", "Nothing answers " + ACTION_LOGIN);
        }
    }

    @SuppressWarnings("deprecation")
    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        try {
            fragment.startActivityForResult(peticion(permissions), REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            Log.w("LoginManager", "Nothing answers " + ACTION_LOGIN);
        }
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE,
                (resultCode, data) -> resultado(resultCode, data, callback));
    }

    private static Intent peticion(Collection<String> permissions) {
        return new Intent(ACTION_LOGIN).putStringArrayListExtra("permissions", new ArrayList<>(permissions));
    }

    private static boolean resultado(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        String token = data == null ? null : data.getStringExtra("access_token");
        String error = data == null ? null : data.getStringExtra("error");
        if (resultCode == Activity.RESULT_CANCELED && error == null) {
            callback.onCancel();
        } else if (error != null || token == null || resultCode != Activity.RESULT_OK) {
            callback.onError(new FacebookException(error != null ? error : "Login returned no access_token"));
        } else {
            AccessToken accessToken = new AccessToken(token, data.getStringExtra("name"), data.getStringExtra("photo"));
            AccessToken.setCurrentAccessToken(accessToken);
            callback.onSuccess(new LoginResult(accessToken));
        }
        return true;
    }
}
