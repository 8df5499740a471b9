// Stand-in for Google sign-in's GoogleSignInClient: silent sign-in always succeeds for the local player.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        return Task.forResult(GoogleSignIn.signInLocally(context));
    }

    /** The sign-in screen hands back a copy of this intent, e.g. new Intent(signInIntent). */
    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.SIGN_IN_ACTION);
    }

    public Task<Void> signOut() {
        GoogleSignIn.prefs(context).edit().remove("signedIn").apply();
        return Task.forResult(null);
    }
}
