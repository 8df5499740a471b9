/*
 * Checks under Robolectric how the game-services layer queues achievement ids while signed out and
 * moves them to the loaded set once signed in, how FailureHandler turns an exception into a toast
 * or a one-off alert, and which achievement and leaderboard ids the app picks. Each test gets a
 * fresh activity and a Config in its own temporary folder, and calling Config.initialize again on
 * that folder stands in for a restart.
 */
package dk.bravavel.bfword

import android.support.v7.app.AppCompatActivity
import android.widget.TextView
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import dk.bravavel.gamelib.services.config.Config
import dk.bravavel.gamelib.services.game.AchievementServices
import dk.bravavel.gamelib.services.game.FailureHandler
import dk.bravavel.gamelib.services.game.GamesServices.ToastLevel
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ServicesRulesTest {
    /**
     * Each test gets a new empty folder, so no ids carry over between tests.
     */
    @get:Rule val tmp = TemporaryFolder()
    private lateinit var activity: AppCompatActivity
    private val err get() = activity.getString(dk.bravavel.gamelib.R.string.gamelib_gameservice_connection_error)

    @Before fun setUp() {
        Config.initialize(tmp.root)
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    private fun achievements() = AchievementServices(activity, FailureHandler(activity, ToastLevel.NONE), MyAchievementIdProvider(activity))
    private fun signIn() { GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).silentSignIn(); idle() }

    /**
     * While signed out the unlock is only queued; level 0 is achievement_newbie, and a new
     * instance must still see it after the restart.
     */
    @Test fun queuedAchievementSurvivesRestart() {
        achievements().unlockAchievment("0")
        idle()
        Config.initialize(tmp.root)
        assertEquals(setOf("achievement_newbie"), achievements().achievementToLoadList)
    }

    @Test fun signedInUnlockMovesQueuedIdsToLoaded() {
        val a = achievements()
        a.unlockAchievment("0")
        // Id 0 is queued before sign-in, so the signed-in unlock of 1 must send both, empty the
        // queue and keep the loaded set across a restart.
        signIn()
        a.unlockAchievment("1")
        idle()
        assertEquals(setOf<String>(), a.achievementToLoadList)
        assertEquals(setOf("achievement_newbie", "achievement_rookie"), a.achievementLoadedList)
        Config.initialize(tmp.root)
        assertEquals(setOf("achievement_newbie", "achievement_rookie"), achievements().achievementLoadedList)
    }

    @Test fun alreadyLoadedAchievementIsNotQueuedAgain() {
        // Seeds the loaded list with one name, so unlocking level 0 finds it already loaded.
        Config.instance.setValue("ACHIEVMENTS_LOADED", "achievement_newbie")
        val a = achievements()
        a.unlockAchievment("0")
        assertEquals(setOf<String>(), a.achievementToLoadList)
    }

    /**
     * Returns the newest toast text, or null if none was shown.
     */
    private fun fail(message: String?, level: ToastLevel = ToastLevel.ERROR): String? {
        FailureHandler(activity, level).handleFailure("m", Exception(message)); idle()
        return ShadowToast.getTextOfLatestToast()
    }

    @Test fun nullMessageShowsConnectionErrorAlone() = assertEquals(err, fail(null))

    /**
     * Four characters is under the threshold of five, so err is appended; "abcde" is shown alone.
     */
    @Test fun messageUnderFiveCharsGetsConnectionErrorAppended() = assertEquals("abcd$err", fail("abcd"))

    @Test fun messageOfFiveCharsOrMoreShownAsIs() = assertEquals("abcde", fail("abcde"))

    @Test fun noneToastLevelShowsNothing() {
        assertNull(fail("abcde", ToastLevel.NONE))
        assertNull(ShadowDialog.getLatestDialog())
    }

    /**
     * The flag covers one failure only: the first goes to a dialog, the second to a toast, and
     * just one dialog is shown.
     */
    @Test fun alertShownOnceInsteadOfToast() {
        val h = FailureHandler(activity, ToastLevel.INFO).apply { showAlertInsteadOfToastNext = true }
        h.handleFailure("m", Exception("first failure")); idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("first failure", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertNull(ShadowToast.getTextOfLatestToast())
        h.handleFailure("m", Exception("second failure")); idle()
        assertEquals("second failure", ShadowToast.getTextOfLatestToast())
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    @Test fun achievementIdsMapLevelsZeroToEightElseExpert() {
        val p = MyAchievementIdProvider(activity)
        val names = listOf("newbie", "rookie", "talented", "skilled", "intermediate", "proficient", "experienced", "advanced", "senior")
        assertEquals(names.map { "achievement_$it" }, (0..8).map { p.getAchiementId("$it") })
        // Numbers out of range in either direction, and non-numbers, fall back to expert.
        listOf("9", "-1", "x").forEach { assertEquals("achievement_expert", p.getAchiementId(it)) }
    }

    @Test fun danishLeaderboardOnlyForDa() {
        val p = GameServiceIDProvider(activity)
        assertEquals("leaderboard_english_highscore", p.getLeaderBoardId("x"))
        // With no language set or with de the English board is used; only da gives the Danish one.
        Config.instance.setValue("language", "da")
        assertEquals("leaderboard_danish_highscore", p.getLeaderBoardId("x"))
        Config.instance.setValue("language", "de")
        assertEquals("leaderboard_english_highscore", p.getLeaderBoardId("x"))
    }
}
