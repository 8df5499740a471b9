/*
 * Displays one word of the puzzle as spaced letters, or as blanks while it has no guess. At
 * construction it registers a listener on the game that rebuilds the text after every tile move
 * and ignores game completion.
 */
package dk.bravavel.bfword.ui.game

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.AppCompatTextView

import dk.bravavel.bfword.model.Game
import dk.bravavel.bfword.model.data.readonly.Word
import dk.bravavel.gamelib.ui.LL
import dk.bravavel.gamelib.ui.UI

@SuppressLint("ViewConstructor")
class WordView(context: Context?,
               private val word: Word,
               val game: Game) : AppCompatTextView(context) {

    init {
        layoutParams = LL().margin(0.02f,0.0f,0.02f,0.0f).get()
        text = formatString()
        // Text is 0.6 of the scaled tile size, a little larger than the 0.5 used for tile letters.
        textSize = game.tileSize * 0.6f * game.getTileFactor() * UI.fontScale()
        textAlignment = TEXT_ALIGNMENT_CENTER
        setTextColor(word.color)
        game.gameListeners.add(object : Game.GameListener {
            override fun gameCompleted() {}

            override fun tilesMoved(playerMove: Int, moves: List<Game.Move>) {
                text = formatString()
            }
        })
    }

    fun formatString(): String {
        // With no guess it shows one underscore per letter, so four letters give _ _ _ _.
        // Otherwise the pattern matches every character but the last and appends a space to each,
        // so the guess cat becomes C A T.
        return if (word.guess.isEmpty()) {
             List(word.text.length) { "_" }.joinToString(" ")
        } else {
            ".(?!$)".toRegex().replace(word.guess, "$0 ").toUpperCase()
        }
    }
}
