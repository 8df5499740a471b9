/*
 * Checks ProgressManager and ProgressPersist against files in a fresh temporary folder, which also
 * holds Config's file. The tests cover advancing rounds and levels, keeping the best score,
 * spending and adding hints, saving and reloading a record, recovering from a damaged file and
 * refusing bad level data. A listener records each progress event as a short string, so a test can
 * compare the exact sequence.
 */
package dk.bravavel.bfword

import android.content.res.Resources
import dk.bravavel.bfword.model.ProgressManager
import dk.bravavel.bfword.model.ProgressPersist
import dk.bravavel.bfword.model.data.persistent.GameRecord
import dk.bravavel.bfword.model.data.persistent.LevelRecord
import dk.bravavel.bfword.model.data.persistent.RoundRecord
import dk.bravavel.gamelib.services.config.Config
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.io.InputStream

@RunWith(RobolectricTestRunner::class)
class ProgressRulesTest {
    /**
     * TemporaryFolder gives each test an empty folder, so every test starts with no saved
     * progress.
     */
    @get:Rule val tmp = TemporaryFolder()
    private lateinit var dir: File
    private val res get() = RuntimeEnvironment.getApplication().resources
    private val events = mutableListOf<String>()
    private val listener = object : ProgressManager.ProgressListener {
        override fun levelCompleted(level: Int) { events += "level$level" }
        override fun roundCompleted(level: Int, round: Int) { events += "round$level.$round" }
        override fun hintsLeftChanged(oldValue: Int, newValue: Int) { events += "hints$oldValue>$newValue" }
        override fun newHintsReady(hintReady: Boolean) {}
    }

    /**
     * Config is pointed at the same folder before any manager is built.
     */
    @Before fun setUp() { dir = tmp.root; Config.initialize(dir) }

    /**
     * Every manager gets the recording listener. A second pm() on the same folder reads what an
     * earlier one saved.
     */
    private fun pm(r: Resources = res) = ProgressManager(dir, r).also { it.progressListener += listener }

    /**
     * The first level has three rounds. Two nextRound calls stay inside it, while the third
     * reports level0 and moves to PETS. A new manager resumes at PETS once a score has been
     * submitted.
     */
    @Test fun nextRoundWrapsToNextLevelAndCreatesItsRecord() {
        val pm = pm()
        pm.nextRound(); pm.nextRound()
        assertEquals(listOf<String>(), events)
        pm.nextRound()
        assertEquals(listOf("level0"), events)
        assertEquals("PETS", pm.readRound().theme)
        assertTrue(pm.submitScore(7))
        assertEquals("PETS", pm().readRound().theme)
    }

    /**
     * Only a strictly higher score replaces the stored one and returns true. Each call still
     * reports round 0.0 completed, even when refused. The total sums the best score of each round:
     * 100 + 30 = 130.
     */
    @Test fun submitScoreKeepsOnlyBetterScoreAndTotalSumsRounds() {
        val pm = pm()
        assertTrue(pm.submitScore(100))
        assertFalse(pm.submitScore(50))
        assertFalse(pm.submitScore(100))
        assertEquals(100, pm.totalScore)
        pm.nextRound()
        pm.submitScore(30)
        assertEquals(130, pm.totalScore)
        assertEquals(listOf("round0.0", "round0.0", "round0.0", "round0.1"), events)
    }

    /**
     * A fresh record holds three hints. The fourth call fails and fires no event.
     */
    @Test fun useHintSpendsHintsUntilNoneLeft() {
        val pm = pm()
        repeat(3) { assertTrue(pm.useHint()) }
        assertFalse(pm.useHint())
        assertEquals(0, pm.hintsLeft)
        assertEquals(listOf("hints3>2", "hints2>1", "hints1>0"), events)
    }

    /**
     * Three hints are added in a single step, so only one change from 3 to 6 is reported.
     */
    @Test fun addHintsAddsThree() {
        val pm = pm()
        pm.addHints()
        assertEquals(6, pm.hintsLeft)
        assertEquals(listOf("hints3>6"), events)
    }

    /**
     * FINISH is reached after 42 nextRound calls, with each of the ten levels reported once in
     * order. The cap of 100 only stops a loop that never ends.
     */
    @Test fun afterLastLevelReadRoundIsFinish() {
        val pm = pm()
        var rounds = 0
        while (pm.readRound().theme != "FINISH" && rounds < 100) { pm.nextRound(); rounds++ }
        assertEquals(42, rounds)
        assertEquals((0..9).map { "level$it" }, events)
    }

    /**
     * Every field set here, including a nested round score, must survive a save and a fresh load.
     */
    @Test fun savedRecordLoadsBack() {
        val rec = GameRecord("en").apply {
            tipLevel = 2; tipRound = 1; hintsLeft = 5; hintsReady = true
            levelMap[2] = LevelRecord(2).apply { roundMap[1] = RoundRecord(1, 250) }
        }
        ProgressPersist(dir).saveGame(rec)
        val back = ProgressPersist(dir).loadGame()
        assertEquals(listOf(2, 1, 5, true, 250), listOf(back.tipLevel, back.tipRound, back.hintsLeft, back.hintsReady, back.levelMap[2]!!.roundMap[1]!!.score))
    }

    /**
     * The save file for language en holds text that is not a record. Loading deletes it and
     * returns a fresh record at level 0, round 0, with three hints and one empty round.
     */
    @Test fun damagedFileIsDeletedAndFreshRecordReturned() {
        val file = File(dir, "butterflyWordsen.dat").apply { writeText("not a record") }
        val rec = ProgressPersist(dir).loadGame()
        assertFalse(file.exists())
        assertEquals(listOf(0, 0, 3), listOf(rec.tipLevel, rec.tipRound, rec.hintsLeft))
        assertEquals(mapOf(0 to RoundRecord(0, 0)), rec.levelMap[0]!!.roundMap)
    }

    /**
     * Serves the same one-round JSON level for every raw resource id, so each test controls the
     * level that the manager reads.
     */
    private fun levelFile(cols: Int, rows: Int, word: String, letters: String): Resources =
        object : Resources(res.assets, res.displayMetrics, res.configuration) {
            override fun openRawResource(id: Int): InputStream =
                """{"rounds":[{"columns":$cols,"rows":$rows,"theme":"T","words":[{"text":"$word"}],"letters":"$letters","hints":[]}]}""".byteInputStream()
        }

    /**
     * Null when the manager builds; otherwise the exception's message.
     */
    private fun refusal(r: Resources) = try { pm(r); null } catch (e: Exception) { e.message }

    /**
     * The first grid fills all nine cells of 3×3. Dropping the last P leaves eight characters
     * besides the bars, which is too few.
     */
    @Test fun levelWithTooFewLettersIsRefused() {
        assertNull(refusal(levelFile(3, 3, "CAT", "CAT|O N|GAP")))
        assertTrue(refusal(levelFile(3, 3, "CAT", "CAT|O N|GA"))!!.startsWith("NOT ENOUGH LETTERS"))
    }

    /**
     * A grid of three columns and two rows fits words of at most three letters, so CATS is
     * refused.
     */
    @Test fun levelWithWordLongerThanGridIsRefused() {
        assertNull(refusal(levelFile(3, 2, "CAT", "CAT|S X")))
        assertTrue(refusal(levelFile(3, 2, "CATS", "CAT|S X"))!!.startsWith("TO FEW COLUMNS OR ROWS"))
    }
}
