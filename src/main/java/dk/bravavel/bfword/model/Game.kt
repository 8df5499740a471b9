/*
 * Runs a sliding-letter puzzle for one round, keeping the letters in a grid whose gap cell holds a
 * space. move slides tiles toward the gap, then checkWords scans every column and row for each
 * word, ignoring case, setting its guess and collecting its cells in coordsWithWord. Listeners
 * then get tilesMoved, and get gameCompleted once every word's guess equals its text. The score
 * starts at round.maxScore and shrinks with each move and hint. positions turns the grid into
 * screen points using tileSize and getTileFactor.
 */
package dk.bravavel.bfword.model

import android.graphics.Color
import android.graphics.Point
import dk.bravavel.bfword.model.data.readonly.Round
import dk.bravavel.bfword.model.data.readonly.Word
import dk.bravavel.gamelib.FloatPoint
import dk.bravavel.gamelib.ui.UI

class Game(val round: Round) {
    /**
     * Read position in the pipe-free letter string; createMatrix takes one character per cell, so
     * the string needs at least rows times columns characters.
     */
    private var index = 0
    var playMoves = 0
    private var matrix = arrayOf<Array<String>>()
    /**
     * Cells of the found words as Point(x = column, y = row), rebuilt on every checkWords.
     */
    val coordsWithWord = mutableListOf<Point>()
    val gameListeners = mutableListOf<GameListener>()
    val tileSize = UI.screenW * .1f
    private val tileCenterX = (UI.screenW * .5f).toInt()
    private val tileCenterY = (UI.screenH * .45f).toInt()
    /**
     * init indexes this by word position, so up to six words each get a different color.
     */
    private val colorList = mutableListOf(
        Color.rgb(0,65,170),
        Color.rgb(3,131,12),
        Color.rgb(210,19,0),
        Color.rgb(255,170,0),
        Color.rgb(150,0,150),
        Color.rgb(20,200,200)
    ).apply { shuffle() }
    /**
     * Each move multiplies this by .99 and each hint by .9; for example 1000 after two moves and
     * one hint becomes 1000 * .99 * .99 * .9 ≈ 882.09.
     */
    var currentScore = round.maxScore.toFloat()

    init {
        if (round.theme == "FINISH") {
            gameListeners.forEach { it.gameCompleted() }
        } else {
            matrix = createMatrix()
            var index = 0
            round.words.forEach {
                // Clears any guess left on the round's Word objects, so completion is judged only
                // on this grid.
                it.guess = ""
                it.color = colorList[index++]
            }
        }
    }

    /**
     * Fills the grid in row-major order with the pipes removed; letters "ABC|DE " give rows [A, B,
     * C] and [D, E, " "].
     */
    fun createMatrix(): Array<Array<String>> {
        val letterString = round.letters.replace("|", "")
        return Array(round.rows) {
            Array(round.columns) {
                "${letterString[index++]}"
            }
        }
    }

    // Slides the tiles between the empty cell and the clicked cell, in its row or column, one step toward the empty cell.
    fun move(row: Int, col: Int) {
        // A completed round takes no more moves while the next one is on its way.
        if (round.words.all { it.guess == it.text }) return
        // Records each slid tile's from and to cells so listeners can animate them.
        val moves = mutableListOf<Move>()
        when {
            " " !in matrix[row] -> {
                // Row of the gap in the clicked column, or null when that column has none, in
                // which case nothing slides.
                val gap = matrix.indices.firstOrNull { matrix[it][col] == " " }
                when {
                    gap == null -> Unit
                    // Gap below the clicked cell: tiles move down one step each; gap at row 3 and
                    // a tap on row 1 move row 2 to 3 and row 1 to 2, and the tapped cell becomes
                    // the gap.
                    gap > row -> {
                        for (i in gap downTo row + 1) {
                            matrix[i][col] = matrix[i-1][col]
                            moves.add(Move(i-1, col, i, col))
                        }
                        matrix[row][col] = " "
                    }
                    // Gap above: the same shift, upward.
                    gap < row -> {
                        for (i in gap until row) {
                            matrix[i][col] = matrix[i+1][col]
                            moves.add(Move(i+1, col, i, col))
                        }
                        matrix[row][col] = " "
                    }
                    else -> Unit
                }
            }
            // Gap to the right in the same row, so tiles shift right. A tap on the gap itself
            // matches neither row branch and leaves moves empty.
            matrix[row].indexOf(" ") > col -> {
                for (i in matrix[row].indexOf(" ") downTo col + 1) {
                    matrix[row][i] = matrix[row][i-1]
                    moves.add(Move(row, i-1, row, i))
                }
                matrix[row][col] = " "
            }
            matrix[row].indexOf(" ") < col -> {
                for (i in matrix[row].indexOf(" ") until col) {
                    matrix[row][i] = matrix[row][i+1]
                    moves.add(Move(row, i+1, row, i))
                }
                matrix[row][col] = " "
            }
        }
        // A tap that slides no tile is no move.
        if (moves.isEmpty()) return
        // Words are rechecked before listeners hear of the move, so tilesMoved can read the new
        // guesses and coordsWithWord.
        checkWords()
        playMoves++
        gameListeners.forEach { it.tilesMoved(playMoves, moves) }

        currentScore *= .99f
        checkRoundCompleted()
    }

    fun hintUsed() {
        currentScore *= .9f
    }

    private fun checkRoundCompleted() {
        if (round.words.all { it.guess == it.text }) {
            gameListeners.forEach { it.gameCompleted() }
        }
    }

    /**
     * Every word is judged again, so a word broken up by a later move loses its guess.
     */
    private fun checkWords() {
        coordsWithWord.clear()
        round.words.forEach {
            if (matrixContains(it.text)) {
                it.guess = it.text
            } else {
                it.guess = ""
            }
        }
    }

    /**
     * Columns are searched before rows, top to bottom and left to right only, and only the first
     * match adds its cells.
     */
    private fun matrixContains(word: String): Boolean {
        for (i in 0 until matrix[0].size) {
            val indexOfRow = getColumn(i).indexOf(word, 0, true)
            if (indexOfRow > -1) {
                word.forEachIndexed { index, c ->
                    println("INDEXWORD: $index $c")
                    coordsWithWord.add(Point(i, indexOfRow + index))
                }
                return true
            }
        }
        for (i in matrix.indices) {
            val indexOfRow = this.getRow(i).indexOf(word, 0, true)
            if (indexOfRow > -1) {
                word.forEachIndexed { index, c ->
                    println("INDEXWORD: $index $c")
                    coordsWithWord.add(Point( indexOfRow + index, i))
                }
                return true
            }
        }
        return false
    }

    private fun getColumn(index: Int): String {
        val colArray = Array(matrix.size) { "" }
        for (i in colArray.indices) {
            colArray[i] = matrix[i][index]
        }
        return colArray.joinToString(separator = "")
    }

    private fun getRow(index: Int): String {
        val rowArray = Array(matrix[0].size) { "" }
        for (i in rowArray.indices) {
            rowArray[i] = matrix[index][i]
        }
        return rowArray.joinToString(separator = "")
    }

    /**
     * Branches are tried in order, so shared bounds go to the earlier one: 3 columns give 1.7, 4
     * give 1.4, 5 give 1.1, 6 give 1 and 7 or more give .9.
     */
    fun getTileFactor(): Float {
        return when (matrix[0].size) {
            in 1..3 -> {
                1.7f
            }
            in 3..4 -> {
                1.4f
            }
            in 4..5 -> {
                1.1f
            }
            in 5..6 -> {
                1f
            }
            else -> {
                .9f
            }
        }
    }

    /**
     * With tileSize 100, 4 columns and factor 1.4, the spacing is 140, minXCenter = 500 - 140 * 3
     * * .5 = 290, and column 0 gets x = 290 - .5 * 140 = 220.
     */
    fun getPosition(rowIndex: Int, colIndex: Int): Position {
        val tileFactor = getTileFactor()
        val minXCenter = tileCenterX - tileSize * tileFactor * (round.columns - 1) * .5f
        val minYCenter = tileCenterY - tileSize * tileFactor * (round.rows - 1) * .5f
        val centerX = minXCenter + (colIndex - .5f) * tileSize * tileFactor
        val centerY = minYCenter + 1f * rowIndex * tileSize * tileFactor
        println("POS $rowIndex$colIndex $centerX $centerY")
        return Position(FloatPoint(centerX, centerY), matrix[rowIndex][colIndex], rowIndex, colIndex)
    }

    /**
     * Built anew on each read, row by row.
     */
    val positions: List<Position> get() {
        val positions = mutableListOf<Position>()
        for (i in matrix.indices) {
            for (j in matrix[i].indices) {
                positions.add(getPosition(i, j))
            }
        }
        return positions
    }

    fun printMatrix() {
        matrix.forEach {
            it.forEach {
                print("$it ")
            }
            println(" ")
        }
        println("")
    }

    interface GameListener {
        fun tilesMoved(playerMove: Int, moves: List<Move>)

        fun gameCompleted()
    }

    class Move(val fRow: Int, val fCol: Int, val tRow: Int, val tCol: Int)

    class Position(var point: FloatPoint, val letter: String, val row: Int, val col: Int)
}
