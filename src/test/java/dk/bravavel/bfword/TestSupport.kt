package dk.bravavel.bfword

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper
import dk.bravavel.bfword.ui.game.GameView
import dk.bravavel.bfword.ui.game.TileView
import dk.bravavel.bfword.ui.menu.FrontPage
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * Starts MainActivity as the launcher does. The choreographer is paused so that the play button's
 * endless attention animation only runs as far as the clock is moved.
 */
fun startApp(): MainActivity {
    ShadowChoreographer.setPaused(true)
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    idle()
    return activity
}

/** Posts queued behind a layout pass wait for the next frame (15 ms), so give idle at least that. */
fun idle(millis: Long = 0) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
}

val MainActivity.flipper get() = findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewFlipper
val MainActivity.frontPage get() = flipper.getChildAt(0) as FrontPage
val MainActivity.gameView get() = flipper.getChildAt(1) as GameView

fun MainActivity.play(): GameView {
    frontPage.playButton.performClick()
    idle(500)
    return gameView
}

fun GameView.tiles(): List<TileView> = (0 until childCount).map { getChildAt(it) }.filterIsInstance<TileView>()

/** Touches the tile at (row, col) as a finger does. */
fun GameView.tap(row: Int, col: Int) {
    val tile = tiles().first { it.position.row == row && it.position.col == col }
    tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
    idle(400)
}

fun View.texts(): List<String> = when (this) {
    is android.widget.TextView -> listOf(text.toString())
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> listOf()
}

fun str(id: Int): String = org.robolectric.RuntimeEnvironment.getApplication().getString(id)

/** The text the round header shows (between its two arrow buttons). */
val GameView.header get() = themeLabel.texts()[1]

fun latestAlert() = org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.support.v7.app.AlertDialog

val android.support.v7.app.AlertDialog.message get() = findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString()
