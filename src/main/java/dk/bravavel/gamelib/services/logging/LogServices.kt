/*
 * Writes tagged lines to the Android log and sends score, leaderboard-view and login events to
 * Firebase Analytics. Each event carries its details in a Bundle, under parameter names that
 * analytics reports will group by.
 */
package dk.bravavel.gamelib.services.logging

import android.app.Activity
import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics

object LogServices {
    /**
     * The info and error helpers put the method name in front of the message, so one tag can cover
     * a whole class.
     */
    fun i(tag: String, method: String, message: String) {
        Log.i(tag, "$method: $message")
    }

    fun e(tag: String, method: String, message: String) {
        Log.e(tag, "$method: $message")
    }

    /**
     * The key is sent as the level parameter, so scores can be split by level.
     */
    fun fireBaseSubmitScore(activity: Activity, score: Long, key: String) {
        val bundle = Bundle()
        bundle.putLong("score", score)
        bundle.putString("level", key)
        FirebaseAnalytics.getInstance(activity).logEvent("post_score", bundle)
    }

    fun firebaseViewHighScore(activity: Activity, leaderboardId: String) {
        val bundle = Bundle()
        bundle.putString("leaderboard_id", leaderboardId)
        FirebaseAnalytics.getInstance(activity).logEvent("view_highscore", bundle)
    }

    fun fireBaseLogin(activity: Activity, success: Boolean, message: String) {
        val bundle = Bundle()
        bundle.putBoolean("success", success)
        bundle.putString("message", message)
        FirebaseAnalytics.getInstance(activity).logEvent("login", bundle)
    }
}
