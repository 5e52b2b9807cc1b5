// Stand-in for com.google.firebase.auth.AuthResult (Firebase Auth): what a finished sign-in returns.
package com.google.firebase.auth;

public class AuthResult {

    AuthResult() {
    }
}
