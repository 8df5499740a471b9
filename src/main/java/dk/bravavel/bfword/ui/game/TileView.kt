/*
 * Renders one lettered tile as a square button sized from the game's tile size and tile factor. A
 * press is forwarded straight to game.move with the tile's row and column. The highLight property
 * swaps the background between the plain and highlighted paper drawables.
 */
package dk.bravavel.bfword.ui.game

import android.annotation.SuppressLint
import android.support.v7.widget.AppCompatButton
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout

import dk.bravavel.bfword.R
import dk.bravavel.bfword.model.Game
import dk.bravavel.gamelib.ui.UI

@SuppressLint("ViewConstructor", "ClickableViewAccessibility")
class TileView(gameView: GameViewUI, val game: Game, var position: Game.Position) : AppCompatButton(gameView.context) {

    init {
        val tileFactor = game.getTileFactor()
        // The side is tileSize × tileFactor and the text is half of that times the font scale. For
        // example, tileSize 100 with factor 0.8 gives an 80 px tile and 40 × fontScale text.
        layoutParams = RelativeLayout.LayoutParams((game.tileSize * tileFactor).toInt(), (game.tileSize * tileFactor).toInt())
        text = position.letter
        textSize = (game.tileSize * tileFactor * 0.5 * UI.fontScale()).toFloat()
        setBackgroundResource(R.drawable.paper_tile)
        setPadding(0,0,0,0)
        // Acts on the press rather than the release, and reads position at touch time, so a
        // reassigned position moves the new cell. Every other action returns false and goes on to
        // the button's own touch handling.
        setOnTouchListener { _: View, event: MotionEvent ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    game.move(position.row, position.col)
                    true
                }
                else -> false
            }
        }
    }

    var highLight = false
        set(value) {
            field = value
            if (field) {
                println("HIGHTLIGHT ${position.letter}")
                setBackgroundResource(R.drawable.paper_tile_highlight)
                invalidate()
                println("HIGHTLIGHT ${position.letter}")

            } else {
                setBackgroundResource(R.drawable.paper_tile)
            }
        }
}
