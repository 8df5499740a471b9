/*
 * Wraps Google Play Games leaderboard calls for the last signed-in account: submitting a score,
 * opening the leaderboard screen and loading the current player's entry. Each call first looks up
 * that account and does nothing with the service when there is none, and failures go to
 * failureHandler tagged with the operation name. A successful submit chains into
 * loadCurrentRanking for the weekly variant. That result fans out to every function in
 * playerLoadedListeners, so listeners receive the player's refreshed entry after each submit.
 */
package dk.bravavel.gamelib.services.game

import android.app.Activity
import android.content.Intent

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.games.Games
import com.google.android.gms.games.leaderboard.LeaderboardScore
import com.google.android.gms.games.leaderboard.LeaderboardVariant
import com.google.android.gms.tasks.OnSuccessListener

import dk.bravavel.gamelib.services.logging.LogServices

class LeaderBoardServices(val activity: Activity,
                          val failureHandler: FailureHandler,
                          val leaderBoardIdProvider: GamesServices.LeaderBoardIdProvider) {
    /**
     * Callbacks run with the player's entry each time loadCurrentRanking succeeds with a non-null
     * score; nothing in this class removes them.
     */
    val playerLoadedListeners: MutableList<(LeaderboardScore) -> Unit> = mutableListOf()




    fun submitScore(leaderBoard: String, score: Int, level: String) {
        // Logged to analytics before the account check, so it happens even when nothing is sent;
        // the level only shapes this key, e.g. ("classic", 120, "3") logs 120 under "classic-3".
        LogServices.fireBaseSubmitScore(activity, score.toLong(), "$leaderBoard-$level")
        val account = GoogleSignIn.getLastSignedInAccount(activity)
        if (account != null) {
            // Popups from the games client are attached to the focused view; when nothing has
            // focus the client's popup view is left as it was.
            val focusedView = activity.currentFocus
            if (focusedView != null) {
                    Games.getGamesClient(activity, account).setViewForPopups(focusedView)
            }
            // The logical board name is mapped to the service id by leaderBoardIdProvider before
            // submitting.
            Games.getLeaderboardsClient(activity, account)
                    .submitScoreImmediate(leaderBoardIdProvider.getLeaderBoardId(leaderBoard), score.toLong())
                    .addOnSuccessListener {
                        // Reloads the weekly ranking so listeners see the rank that includes the
                        // new score.
                        loadCurrentRanking(leaderBoard, GamesServices.Variant.WEEK)
                    }
                    .addOnFailureListener{ e: Exception ->
                        failureHandler.handleFailure("submitScore", e)
                    }
        }
    }


    /**
     * Returns false only when no account is signed in; true means the request was started, and a
     * later failure still reaches failureHandler.
     */
    fun showHighScore(leaderBoard: String): Boolean {
        val account = GoogleSignIn.getLastSignedInAccount(activity)
        if (account == null) return false

        val leaderBoardId = leaderBoardIdProvider.getLeaderBoardId(leaderBoard)
        Games.getLeaderboardsClient(activity, account)
                .getLeaderboardIntent(leaderBoardId, GamesServices.Variant.WEEK.variant)
                .addOnSuccessListener(
                        object : OnSuccessListener<Intent> {
                            override fun onSuccess(intent: Intent) {
                                LogServices.firebaseViewHighScore(activity, leaderBoardId)
                                // Request code 9004 is what the activity receives in
                                // onActivityResult when the leaderboard screen closes.
                                activity.startActivityForResult(intent, 9004, null)
                            }

                        }).addOnFailureListener{ exception: Exception ->
                            failureHandler.handleFailure("showHighScore", exception)
                }
        return true
    }

    /**
     * Queries the player's entry in the public collection for the given time span; without a
     * signed-in account nothing is requested and no listener runs.
     */
    fun loadCurrentRanking(leaderBoard: String, variant: GamesServices.Variant) {
        val account = GoogleSignIn.getLastSignedInAccount(activity)
        if (account != null) {

            Games.getLeaderboardsClient(activity, account)
                    .loadCurrentPlayerLeaderboardScore(leaderBoardIdProvider.getLeaderBoardId(leaderBoard), variant.variant, LeaderboardVariant.COLLECTION_PUBLIC)
                    .addOnFailureListener { failureHandler.handleFailure("loadCurrentRanking", it) }
                    .addOnSuccessListener { leaderboardScoreAnnotatedData ->
                        //get the score
                        println("LEADERBOARDSCORE: " + leaderboardScoreAnnotatedData.get())
                            // The loaded data can hold null, for example when the player has no
                            // score in that time span; listeners are then skipped.
                            val leaderboardScore : LeaderboardScore? = leaderboardScoreAnnotatedData.get()
                            if (leaderboardScore != null) {
                                playerLoadedListeners.forEach { it(leaderboardScore) }
                            }
                    }

        }
    }
}
