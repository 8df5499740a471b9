/*
 * Drives the whole app through Robolectric from the front page. Each test starts the app, plays
 * and taps, then checks screens, labels, toasts, dialogs and started intents. Progress saved by
 * one startApp is seen by the next startApp in the same test. Delayed steps such as round changes,
 * hint grants and sign-in results are checked only after an idle wait. The expected headers, tiles
 * and scores are those of the first English and Danish levels.
 */
package dk.bravavel.bfword

import android.app.Activity
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import dk.bravavel.gamelib.services.config.Config
import dk.bravavel.gamelib.ui.components.LanguageChooserView.Language
import dk.bravavel.gamelib.ui.components.LanguageChooserView.LanguageSelectIconButton
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class JobsTest {
    private val toast get() = ShadowToast.getTextOfLatestToast()

    /**
     * Back on the game screen asks before leaving. Clicking the positive button returns to the
     * front page, as job09 shows.
     */
    private fun MainActivity.home() {
        onBackPressed(); latestAlert().getButton(BUTTON_POSITIVE).performClick(); idle(100)
    }

    /**
     * The language dialog must hold exactly two flag buttons. The one for the wanted language is
     * clicked, then time passes so the switch can apply.
     */
    private fun MainActivity.chooseLanguage(lang: Language) {
        frontPage.langChooserButton.performClick()
        val flags = (ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup)
        assertEquals(2, flags.childCount)
        (0 until flags.childCount).map { flags.getChildAt(it) as LanguageSelectIconButton }
            .first { it.language == lang }.performClick()
        idle(100)
    }

    /**
     * The first round shows eight tiles around one gap, one blank three-letter word, no moves, a
     * progress bar of 0 out of 3 and three hints.
     */
    @Test fun job02_playShowsCurrentRound() {
        val a = startApp()
        val g = a.play()
        assertEquals(1, a.flipper.displayedChild)
        assertEquals("ANIMALS", g.header)
        assertEquals(listOf("C", "N", "R", "A", "T", "I", "E", "P"), g.tiles().map { it.text.toString() })
        assertEquals(listOf("_ _ _"), g.wordPanel1.texts())
        assertEquals("Moves: 0", g.movesLabel.text.toString())
        assertEquals(3 to 0, g.progressBar.max to g.progressBar.progress)
        assertEquals("HINTS: 3", g.hintButton.label)
    }

    /**
     * The gap starts at row 1, column 0, so tapping (2,2) moves nothing and leaves the score at
     * 300. Two row slides then send A and T left and back. The column tap drops C in, and row 1
     * reads C A T after three counted moves.
     */
    @Test fun job03_tapSlidesTilesAndFormsWord() {
        val g = startApp().play()
        val (c, a, t) = listOf(g.getTile(0, 0)!!, g.getTile(1, 1)!!, g.getTile(1, 2)!!)
        g.tap(2, 2)
        assertEquals("Moves: 0" to 300f, g.movesLabel.text.toString() to g.model.game.currentScore)
        g.tap(1, 2)
        assertEquals(listOf(1 to 0, 1 to 1), listOf(a, t).map { it.position.row to it.position.col })
        assertEquals(listOf("_ _ _"), g.wordPanel1.texts())
        g.tap(1, 0)
        assertEquals(listOf(1 to 1, 1 to 2), listOf(a, t).map { it.position.row to it.position.col })
        g.tap(0, 0)
        assertEquals(1 to 0, c.position.row to c.position.col)
        assertEquals(listOf(c, a, t), g.tiles().filter { it.highLight })
        assertEquals(listOf("C A T"), g.wordPanel1.texts())
        assertEquals("Moves: 3", g.movesLabel.text.toString())
    }

    /**
     * tap(0,0) alone drops C beside A and T. That is one move, so 300 × 0.99 = 297, and the later
     * tap adds nothing. The header switches to the next round between 2100 and 2300 ms. Solving
     * WEATHER and FRUIT then finishes the level and loads the newbie achievement.
     */
    @Test fun job04_finishRoundAndLevel() {
        val a = startApp()
        val g = a.play()
        g.tap(0, 0); g.tap(0, 1)
        assertEquals(297, g.model.progressManager.totalScore)
        assertEquals("Points: 297", g.pointsLabel.text.toString())
        assertEquals(View.VISIBLE, a.frontPage.rankingLabel.visibility)
        assertTrue(a.frontPage.rankingLabel.textView.text.startsWith("Player\n297 points"))
        idle(2100); assertEquals("ANIMALS", g.header)
        idle(200); assertEquals("WEATHER", g.header)
        g.tap(2, 0); g.tap(2, 2); idle(3100)
        assertEquals("FRUIT", g.header)
        g.tap(0, 0); g.tap(2, 0); idle(3100)
        assertTrue("achievement_newbie" in a.frontPage.gamesServices.achievementServices.achievementLoadedList)
    }

    /**
     * The second startApp reads what the first saved: the next round, one round done and a total
     * of 297.
     */
    @Test fun job05_progressRestoredOnNextStart() {
        startApp().play().tap(0, 0)
        val g = startApp().play()
        assertEquals("WEATHER", g.header)
        assertEquals(1, g.progressBar.progress)
        assertEquals(297, g.model.progressManager.totalScore)
    }

    /**
     * One hint takes 300 to 270 and shows the first hint text. The theme label's arrows then
     * switch between the theme and that hint. The first round offers two hint texts, so a third
     * click there is refused while one hint is still held. That hint is spent in the next round,
     * after which a click reports that none are left.
     */
    @Test fun job06_hints() {
        val g = startApp().play()
        val (left, right) = g.themeLabel.getChildAt(0) to g.themeLabel.getChildAt(2)
        g.hintButton.textView.performClick(); g.hintButton.imageView.performClick()
        assertEquals("It purrs", g.header)
        assertEquals("HINTS: 2", g.hintButton.label)
        assertEquals(270f, g.model.game.currentScore, 0.01f)
        left.performClick(); assertEquals("ANIMALS", g.header)
        right.performClick(); assertEquals("It purrs", g.header)
        g.hintButton.performClick(); assertEquals("It chases mice", g.header)
        g.hintButton.performClick()
        assertEquals("No more hints in the round", toast)
        assertEquals("HINTS: 1", g.hintButton.label)
        g.tap(0, 0); idle(3100)
        g.hintButton.performClick()
        assertEquals("It shines by day", g.header)
        assertEquals("HINTS: 0", g.hintButton.label)
        g.hintButton.performClick()
        assertEquals("No more hints left", toast)
    }

    /**
     * Without hintsReady the click only toasts. With it set, three more hints arrive after a short
     * wait, taking the label from 3 to 6, and the flag is cleared.
     */
    @Test fun job07_getHints() {
        val g = startApp().play()
        g.getHintsButton.performClick()
        assertEquals(str(R.string.message_no_hints_left), toast)
        g.model.progressManager.hintsReady = true
        g.getHintsButton.performClick()
        assertEquals("HINTS: 3", g.hintButton.label)
        idle(100)
        assertEquals("HINTS: 6", g.hintButton.label)
        assertFalse(g.model.progressManager.hintsReady)
    }

    /**
     * The guide has three pages. Moving to the third page shows its header. Back closes the guide
     * without opening a dialog and stays on the game screen.
     */
    @Test fun job08_helpGuide() {
        val a = startApp()
        val guide = a.play().swipeGuideView
        a.gameView.helpButton.performClick()
        assertEquals(View.VISIBLE, guide.visibility)
        assertEquals(3, guide.viewPager.adapter!!.count)
        guide.viewPager.currentItem = 2; idle(500)
        assertTrue(str(R.string.guide3_header) in guide.texts())
        a.onBackPressed()
        assertNotEquals(View.VISIBLE, guide.visibility)
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(1, a.flipper.displayedChild)
    }

    /**
     * The game screen and the front page each ask with their own dialog. Confirming the first one
     * goes to the front page, and Back there opens a new dialog that is still showing.
     */
    @Test fun job09_backAsksThenLeaves() {
        val a = startApp()
        a.play()
        a.onBackPressed()
        val leave = latestAlert()
        assertEquals(str(R.string.message_exit_game), leave.message)
        leave.getButton(BUTTON_POSITIVE).performClick(); idle(100)
        assertEquals(0, a.flipper.displayedChild)
        a.onBackPressed()
        val exit = latestAlert()
        assertNotSame(leave, exit)
        assertTrue(exit.isShowing)
        assertEquals(str(R.string.message_exit_app), exit.message)
    }

    /**
     * Progress and ranking are kept per language. In English, one hint and one move give 300 × 0.9
     * × 0.99 ≈ 267. In Danish, one move gives 297. Switching back restores 267 and resumes at
     * WEATHER.
     */
    @Test fun job10_languageSwitchesLevelsProgressAndRanking() {
        val a = startApp()
        val ranking = a.frontPage.rankingLabel.textView
        a.play().run { hintButton.performClick(); tap(0, 0) }
        assertTrue(ranking.text.startsWith("Player\n267 points"))
        a.home()
        a.chooseLanguage(Language.DANISH)
        assertEquals("da", Config.instance.getValue("language", "en"))
        a.play().run { assertEquals("DYR", header); tap(0, 2) }
        assertTrue(ranking.text.startsWith("Player\n297 points"))
        a.home()
        a.chooseLanguage(Language.ENGLISH)
        assertTrue(ranking.text.startsWith("Player\n267 points"))
        assertEquals("WEATHER", a.play().header)
    }

    /**
     * The app starts signed in. Signing out hides the ranking and clears the last account. The
     * next click signs in silently and shows the weekly rank.
     */
    @Test fun job11_signOutAndIn() {
        val a = startApp()
        val b = a.frontPage.signInOutButton
        val ranking = a.frontPage.rankingLabel
        assertEquals("SIGN OUT", b.label)
        a.play().tap(0, 0)
        b.performClick(); idle(100)
        assertEquals(View.INVISIBLE, ranking.visibility)
        assertEquals("SIGN IN", b.label)
        assertNull(GoogleSignIn.getLastSignedInAccount(a))
        b.performClick(); idle(100)
        assertEquals("SIGN OUT", b.label)
        assertEquals(View.VISIBLE, ranking.visibility)
        assertTrue(ranking.textView.text.endsWith("Weekly rank: 1"))
        // This click signs out again. The successful result delivered afterwards signs the player
        // back in and stores an account.
        b.performClick(); idle(100)
        val result = Intent(GoogleSignIn.getClient(a, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signInIntent)
        shadowOf(a).callOnActivityResult(999, Activity.RESULT_OK, result); idle(100)
        assertEquals("SIGN OUT", b.label)
        assertNotNull(GoogleSignIn.getLastSignedInAccount(a))
    }

    /**
     * The leaderboard intent carries the English high-score id, and the achievement button starts
     * its own screen. After the two unlocks and 15 s, the game screen's label shows the rookie
     * achievement. Once the player is signed out, the high-score button starts nothing.
     */
    @Test fun job12_servicesScreensAndAchievementLabel() {
        val a = startApp()
        val shadow = shadowOf(a)
        a.frontPage.highScoreButton.performClick(); idle(100)
        val board = shadow.nextStartedActivityForResult.intent
        assertEquals("com.google.android.gms.games.standin.SHOW_LEADERBOARD", board.action)
        assertEquals(str(R.string.leaderboard_english_highscore), board.getStringExtra("leaderboardId"))
        a.frontPage.achievementButton.performClick(); idle(100)
        assertEquals("com.google.android.gms.games.standin.SHOW_ACHIEVEMENTS", shadow.nextStartedActivityForResult.intent.action)
        a.frontPage.gamesServices.achievementServices.run { unlockAchievment("3"); unlockAchievment("1") }
        val label = a.play().achievementView
        idle(15000)
        assertEquals(View.VISIBLE, label.visibility)
        assertEquals(str(R.string.achievement_rookie), label.textView.text.toString())
        a.frontPage.signInOutButton.performClick(); idle(100)
        a.frontPage.highScoreButton.performClick(); idle(100)
        assertNull(shadow.nextStartedActivityForResult)
    }

    /**
     * Sharing opens a chooser wrapping a plain-text send intent with the game's subject and
     * message strings.
     */
    @Test fun job13_share() {
        val a = startApp()
        a.frontPage.shareButton.performClick()
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to "text/plain", send.action to send.type)
        assertEquals(str(R.string.message_try_game_subject), send.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals(str(R.string.message_try_game_message), send.getStringExtra(Intent.EXTRA_TEXT))
    }

    /**
     * The click signs out the player the app starts with. The cancelled result then leaves the
     * player signed out and shows the status code and text in a toast.
     */
    @Test fun job14_failedSignInShowsMessage() {
        val a = startApp()
        a.frontPage.signInOutButton.performClick(); idle(100)
        shadowOf(a).callOnActivityResult(999, Activity.RESULT_CANCELED, null); idle(100)
        assertEquals("12501: sign-in cancelled", toast)
        assertEquals("SIGN IN", a.frontPage.signInOutButton.label)
    }
}
