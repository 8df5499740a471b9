/*
 * Serializable saved progress for one language: level records keyed by number, tip position and
 * hint count starting at three.
 */
package dk.bravavel.bfword.model.data.persistent

import java.io.Serializable

data class GameRecord(val language: String) : Serializable {
    var tipLevel : Int = 0
    var tipRound : Int = 0
    val levelMap = mutableMapOf<Int, LevelRecord>()
    var hintsLeft : Int = 3
    var hintsReady : Boolean = false
}
