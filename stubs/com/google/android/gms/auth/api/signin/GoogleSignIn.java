// Stand-in for Google sign-in's GoogleSignIn: one local player whose signed-in flag lives in the app's SharedPreferences.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    static final String SIGN_IN_ACTION = "com.google.android.gms.standin.SIGN_IN";
    static final String PLAYER = "Player";
    /** Application context of the latest caller; the intent-only entry point needs it to store the flag. */
    private static Context appContext;

    private GoogleSignIn() {
    }

    static SharedPreferences prefs(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return appContext.getSharedPreferences("gms-standin", Context.MODE_PRIVATE);
    }

    static GoogleSignInAccount signInLocally(Context context) {
        if (context != null) prefs(context).edit().putBoolean("signedIn", true).apply();
        return new GoogleSignInAccount(PLAYER);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        prefs(activity);
        return new GoogleSignInClient(activity);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return prefs(context).getBoolean("signedIn", false) ? new GoogleSignInAccount(PLAYER) : null;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // Any intent carrying this class's own action signs the local player in, while the real
        // method reads the account that the sign-in screen put in the intent.
        if (data == null || !SIGN_IN_ACTION.equals(data.getAction())) {
            return Task.forFailure(new ApiException(12501, "sign-in cancelled"));
        }
        return Task.forResult(signInLocally(appContext));
    }
}
