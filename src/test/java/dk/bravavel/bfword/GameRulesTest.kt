/*
 * Checks Game's sliding-tile rules on 3×3 rounds. Tapping a tile in the gap's row or column slides
 * every tile between it and the gap. Words are matched along rows and columns, regardless of case.
 * Completion fires only once all words stand. The tests also check how moves and hints lower the
 * score and how maxScore is built. A Recorder listener keeps the last reported move list and
 * counts completions.
 */
package dk.bravavel.bfword

import android.graphics.Point
import dk.bravavel.bfword.model.Game
import dk.bravavel.bfword.model.data.readonly.Round
import dk.bravavel.bfword.model.data.readonly.Word
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GameRulesTest {
    /**
     * Each given text becomes one Word; all other Round arguments are the same in every test.
     */
    private fun round(letters: String, vararg words: String) =
        Round(3, 3, "T", words.map { Word(it, "", 0) }, letters, listOf())

    private class Recorder(val game: Game) : Game.GameListener {
        var moves = listOf<String>(); var completed = 0
        init { game.gameListeners.add(this) }
        // A move is written as from-row from-column > to-row to-column. For example, "21>22" takes
        // the tile at row 2, column 1 to column 2.
        override fun tilesMoved(playerMove: Int, moves: List<Game.Move>) { this.moves = moves.map { "${it.fRow}${it.fCol}>${it.tRow}${it.tCol}" } }
        override fun gameCompleted() { completed++ }
        fun tap(row: Int, col: Int): List<String> { game.move(row, col); return moves }
        // Rows are joined by bars with the gap as a space, so the grid reads in the same form as
        // the letters the round was built from.
        val grid get() = game.positions.chunked(3).joinToString("|") { r -> r.joinToString("") { it.letter } }
    }

    private fun game(letters: String, vararg words: String) = Recorder(Game(round(letters, *words)))

    /**
     * The gap starts at row 2, column 2. Tapping column 0 shifts both tiles right, nearest the gap
     * first, which leaves the gap at column 0. Tapping column 2 then shifts them back.
     */
    @Test fun rowSlidesTowardGapOnBothSides() {
        val g = game("ABC|DEF|GH ", "XYZ")
        assertEquals(listOf("21>22", "20>21"), g.tap(2, 0))
        assertEquals("ABC|DEF| GH", g.grid)
        assertEquals(listOf("21>20", "22>21"), g.tap(2, 2))
        assertEquals("ABC|DEF|GH ", g.grid)
    }

    /**
     * Same as the row case but vertical. Tapping row 0 pulls C then F down, and tapping row 2
     * pushes them back up.
     */
    @Test fun columnSlidesTowardGapAboveAndBelow() {
        val g = game("ABC|DEF|GH ", "XYZ")
        assertEquals(listOf("12>22", "02>12"), g.tap(0, 2))
        assertEquals("AB |DEC|GHF", g.grid)
        assertEquals(listOf("12>02", "22>12"), g.tap(2, 2))
        assertEquals("ABC|DEF|GH ", g.grid)
    }

    /**
     * Row 0, column 0 shares neither a row nor a column with the gap, so it yields an empty move
     * list and leaves the grid unchanged.
     */
    @Test fun tileOutsideGapRowAndColumnStays() {
        val g = game("ABC|DEF|GH ", "XYZ")
        assertEquals(listOf<String>(), g.tap(0, 0))
        assertEquals("ABC|DEF|GH ", g.grid)
    }

    /**
     * Tapping row 1, column 2 slides t up into the gap, so the lower-case top row matches CAT.
     * Points are column x, row y. Tapping row 0, column 2 pulls t back down, which clears the
     * guess and the highlighted points.
     */
    @Test fun rowWordFoundIgnoringCaseAndClearedWhenBroken() {
        val g = game("ca |xyt|qew", "CAT", "AXE")
        g.tap(1, 2)
        assertEquals("CAT", g.game.round.words[0].guess)
        assertEquals(listOf(Point(0, 0), Point(1, 0), Point(2, 0)), g.game.coordsWithWord)
        g.tap(0, 2)
        assertEquals("", g.game.round.words[0].guess)
        assertEquals(listOf<Point>(), g.game.coordsWithWord)
    }

    /**
     * After t rises, the row-1 tap shifts x and y right. Column 1 then reads a, x, e, so the
     * points run down x = 1.
     */
    @Test fun columnWordFoundAsColumnXRowY() {
        val g = game("ca |xyt|qew", "AXE")
        g.tap(1, 2); g.tap(1, 0)
        assertEquals("AXE", g.game.round.words[0].guess)
        assertEquals(listOf(Point(1, 0), Point(1, 1), Point(1, 2)), g.game.coordsWithWord)
    }

    /**
     * The first tap forms CAT only, so there is no completion yet. The second tap also forms AXE
     * down column 1 while CAT still stands, and completion fires exactly once.
     */
    @Test fun gameCompletedOnlyWhenAllWordsFormed() {
        val g = game("CA |XYT|QEW", "CAT", "AXE")
        g.tap(1, 2)
        assertEquals(0, g.completed)
        g.tap(1, 0)
        assertEquals(1, g.completed)
    }

    /**
     * The three taps move O back and forth, so no word forms. TAN gives a maximum of 300. Each
     * move multiplies the score by 0.99 and each hint by 0.9, so 300 × 0.970299 × 0.81 is about
     * 235.78.
     */
    @Test fun scoreLosesOnePercentPerMoveAndTenPerHint() {
        val g = game("CAT|O N|GAP", "TAN")
        g.tap(1, 0); g.tap(1, 1); g.tap(1, 0)
        g.game.hintUsed(); g.game.hintUsed()
        assertEquals(300 * Math.pow(.99, 3.0) * .81, g.game.currentScore.toDouble(), .01)
    }

    /**
     * Word lengths times 100 are 300 + 200 = 500, times 2 words, giving 1000.
     */
    @Test fun maxScoreIsLengthSumTimesWordCount() {
        assertEquals((300 + 200) * 2, round("CAT|O N|GAP", "CAT", "ON").maxScore)
    }

    /**
     * The grid holds A once but AAPZ needs it twice, and there is no Z at all. That is two
     * shortfalls, so 400 doubles twice to 1600.
     */
    @Test fun maxScoreDoublesForEachLetterHeldTooFewTimes() {
        assertEquals(400 * 4, round("CAT|O N|GXP", "AAPZ").maxScore)
    }
}
