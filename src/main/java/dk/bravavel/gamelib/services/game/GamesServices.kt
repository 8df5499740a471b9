/*
 * Wraps Google Sign-In for Play Games and owns the achievement and leaderboard services, which
 * share one FailureHandler. signInSilently tries a silent sign-in first and falls back to the
 * interactive sign-in activity, whose result must be passed back through callBackFromActivity.
 * Success and failure are reported to signInListeners with status 0 or 1; the connected flag makes
 * repeated silent sign-ins return early until signOut clears it.
 */
package dk.bravavel.gamelib.services.game

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.games.Games
import dk.bravavel.gamelib.services.logging.LogServices

class GamesServices(private val activity: Activity, leaderBoardIdProvider : LeaderBoardIdProvider, achievementIdProvider : AchievementIdProvider, toastLevel: ToastLevel) {


    interface LeaderBoardIdProvider {
        fun getLeaderBoardId(leaderBoard: String): String
    }

    interface AchievementIdProvider {
        fun getAchiementId(level: String): String
        fun getAchivementsIdList() : List<String>
    }

    enum class ToastLevel{
        INFO, ERROR, NONE
    }

    /**
     * Each constant carries a fixed int: TODAY is 0, WEEK is 1 and ALL_TIME is 2.
     */
    enum class Variant(val variant: Int) {
        WEEK(1), TODAY(0), ALL_TIME(2)
    }

    /**
     * Counts retries after a status code 8 sign-in error, which limits that retry to once.
     */
    private var attempts: Int = 0
    private var connected = false
    private val signInClient: GoogleSignInClient = GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)!!
    private val failureHandler = FailureHandler(activity, toastLevel)
    val signInListeners= mutableListOf<((statusInt: Int, name: String, message: String) -> (Unit))>()
    val signOutListeners = mutableListOf<(() -> Unit)>()


    val achievementServices = AchievementServices(activity, failureHandler, achievementIdProvider)
    val leaderBoardServices = LeaderBoardServices(activity, failureHandler, leaderBoardIdProvider)

    fun signInSilently() {
        LogServices.i("GamesServices", "signInSilently", "signInSilently")
        // Once connected, no further sign-in request is made.
        if(connected) {
            return
        }
        signInClient.silentSignIn().addOnSuccessListener {
            onSignedIn(it)
        }.addOnFailureListener {
            // Any silent failure falls back to the interactive flow, whose result arrives through
            // callBackFromActivity.
            signIn()
        }
    }

    private fun signIn() {
        LogServices.i("GamesServices", "signIn", "signIn")
        val signInIntent = signInClient.signInIntent
        // The hosting activity must forward the result for this request code to
        // callBackFromActivity.
        activity.startActivityForResult(signInIntent, 999)
    }

    fun callBackFromActivity(intent: Intent?) {
        val task = GoogleSignIn.getSignedInAccountFromIntent(intent)
        try {
            task.getResult(ApiException::class.java)
            if (task.result == null) {
                signInSilently()
            }
            onSignedIn(task.result!!)
        } catch (apiException: ApiException) {
            // Status code 8 on the first attempt triggers one silent retry; a second such error,
            // or any other code, is reported as a failure.
            if(apiException.statusCode == 8 && attempts == 0){
                attempts++
                signInSilently()
            } else {
                failureHandler.handleFailure("callBackFromActivity" , apiException)
                // Status 1 marks failure and passes the exception message.
                signInListeners.forEach { it.invoke(1, "N/A", apiException.message + "") }
            }
        }
    }

    private fun onSignedIn(account: GoogleSignInAccount) {
        // Resetting here allows one retry again after a later error.
        attempts = 0
        LogServices.fireBaseLogin(activity, true, "")
        val gameClient = Games.getGamesClient(activity, account)
        // Play Games popups are anchored to the activity's root view.
        gameClient.setViewForPopups(activity.window.decorView.rootView)
        connected = true
        // Status 0 marks success and passes the account display name.
        signInListeners.forEach { it.invoke(0, account.displayName + "", "") }
    }

    fun isSignedIn(): Boolean {
        return connected
    }


    fun signOut() {
        attempts = 0
        // The flag is cleared before the sign-out task completes, so isSignedIn returns false at
        // once.
        connected = false
        signInClient.signOut().addOnSuccessListener {
            Toast.makeText(activity, "You are loggged out", Toast.LENGTH_SHORT).show()
            signOutListeners.forEach {
                it.invoke()
            }
        }.addOnFailureListener {
            failureHandler.handleFailure("signOut", it)
        }
    }

}
