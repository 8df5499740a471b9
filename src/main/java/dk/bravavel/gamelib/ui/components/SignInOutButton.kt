/*
 * A button that signs the player out of the games service when signed in, and starts a silent
 * sign-in otherwise. Its label starts from the state at construction. Listeners added to the
 * service then rewrite the label whenever a sign-in or sign-out is reported.
 */
package dk.bravavel.gamelib.ui.components

import android.annotation.SuppressLint
import android.content.Context

import dk.bravavel.gamelib.R
import dk.bravavel.gamelib.services.game.GamesServices

/**
 * Signs out when signed in and in otherwise; the label says which and follows the sign-in and
 * sign-out listeners.
 */
@SuppressLint("ViewConstructor")
class SignInOutButton(context: Context, val gamesServices: GamesServices, imageId: Int, textColor: Int) :
        IconButton(context, context.getString(labelId(gamesServices.isSignedIn())), imageId, textColor) {

    init {
        // Only status 0 counts as signed in; any other status shows the sign-in label.
        gamesServices.signInListeners.add { status, _, _ -> label = context.getString(labelId(status == 0)) }
        gamesServices.signOutListeners.add { label = context.getString(labelId(false)) }
        setOnClickListener {
            if (gamesServices.isSignedIn()) {
                gamesServices.signOut()
            } else {
                gamesServices.signInSilently()
            }
        }
    }

    /**
     * labelId sits in the companion so the superclass constructor argument can call it before the
     * instance exists.
     */
    private companion object {
        fun labelId(signedIn: Boolean) = if (signedIn) R.string.gamelib_button_sign_out else R.string.gamelib_button_sign_in
    }
}
