/*
 * Keeps a queue of achievement ids still to be unlocked on Google Play Games and a set of ids
 * already unlocked, and also loads and shows the player's achievements. Both sets are read from
 * Config at construction and written back as space-separated strings after each change, so a
 * queued unlock outlives a restart until a later call succeeds. Failures of loading and showing go
 * to the shared FailureHandler.
 */
package dk.bravavel.gamelib.services.game

import android.app.Activity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.games.Games
import com.google.android.gms.games.achievement.Achievement
import dk.bravavel.gamelib.services.config.Config
import dk.bravavel.gamelib.services.logging.LogServices

class AchievementServices(val activity: Activity, val failureHandler : FailureHandler, val achievementIdProvider : GamesServices.AchievementIdProvider) {

    /**
     * Each listener gets the unlocked achievements sorted by ascending xpValue, or an empty list
     * when the result holds no data.
     */
    val achievementsLoadedListeners = mutableListOf<((List<Achievement>) -> (Unit))>()

    /**
     * An id moves from this set into achievementLoadedList only when its unlock task succeeds.
     */
    internal val achievementToLoadList = mutableSetOf<String>()
    internal val achievementLoadedList = mutableSetOf<String>()

    init {
        loadLists()
    }

    private fun loadLists() {
        // Splitting an empty stored value gives one empty token, which the filter drops, so a
        // fresh install starts with empty sets.
        achievementToLoadList.addAll(Config.instance.getValue("ACHIEVMENTS_TO_LOAD", "").split(" ").filter { it.isNotEmpty() })
        achievementLoadedList.addAll(Config.instance.getValue("ACHIEVMENTS_LOADED", "").split(" ").filter { it.isNotEmpty() })
    }

    internal fun saveLists() {
        Config.instance.setValue("ACHIEVMENTS_TO_LOAD", achievementToLoadList.joinToString(" "))
        Config.instance.setValue("ACHIEVMENTS_LOADED", achievementLoadedList.joinToString(" "))
    }


    fun unlockAchievment(level: String) {
        LogServices.i("AchievementServices" , "unlockAchievement", level)
        val achievementId = achievementIdProvider.getAchiementId(level)
        // An id already unlocked returns before any network call.
        if (achievementLoadedList.contains(achievementId)) {
            LogServices.i("AchievementServices" , "unlockAchievement", "already loaded")
            return
        } else if (!achievementToLoadList.contains(achievementId)) {
            LogServices.i("AchievementServices" , "unlockAchievement", "to load")
            achievementToLoadList.add(achievementId)
            saveLists()
        }
        // Every queued id is retried, including ids left over from earlier failed calls; with no
        // signed-in account nothing is sent and they stay queued.
        for(queuedId in achievementToLoadList) {
            activity.runOnUiThread {
                val account = GoogleSignIn.getLastSignedInAccount(activity)
                if (account != null) {
                    val ac = Games.getAchievementsClient(activity, account)
                    ac.unlockImmediate(queuedId).addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            achievementToLoadList.remove(queuedId)
                            achievementLoadedList.add(queuedId)
                        }
                        LogServices.i("AchievementServices" , "unlockAchievement", "loaded " + queuedId + " " + "succes: " + task.isSuccessful)
                        saveLists()
                    }
                }

            }
        }
    }

    fun loadAchievements() {
        LogServices.i("AchievementServices" , "loadAchievements", "to load")
        val account = GoogleSignIn.getLastSignedInAccount(activity)
        if (account != null) {
            val achievementsClient = Games.getAchievementsClient(activity, account)
            achievementsClient.load(false).addOnSuccessListener {
                var achievementsTobeLoaded = mutableListOf<Achievement>()
                if (it.get() != null) {
                    achievementsTobeLoaded.addAll(it.get()!!.filter { it.state == Achievement.STATE_UNLOCKED })
                }
                // Each listener gets a freshly sorted copy.
                achievementsLoadedListeners.forEach { it.invoke(achievementsTobeLoaded.sortedBy { it.xpValue }) }
            }.addOnFailureListener {
                failureHandler.handleFailure("loadAchievements", it)
            }
        }
    }

    /**
     * Returns false only when no account is signed in; true means the intent request was started,
     * not that the screen opened.
     */
    fun showAchievements(): Boolean {
        if (GoogleSignIn.getLastSignedInAccount(activity) == null) {
            return false
        }
        val account = GoogleSignIn.getLastSignedInAccount(activity)
        if (account != null) {
            Games.getAchievementsClient(activity, account)
                    .achievementsIntent
                    .addOnSuccessListener { intent -> activity.startActivityForResult(intent, 9003) }.addOnFailureListener {failureHandler.handleFailure("showAchievements", it) }
        }
        return true
    }
}
