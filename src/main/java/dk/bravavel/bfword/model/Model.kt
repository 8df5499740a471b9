/*
 * Holds the current Game and the ProgressManager its rounds come from. createGame must run before
 * game is read, or game throws.
 */
package dk.bravavel.bfword.model

import android.content.res.Resources
import java.io.File

class Model(private val filesDir: File, private val res: Resources, private var lang: String) {
    var progressManager = ProgressManager(filesDir, res)
    var theGame: Game? = null

    /**
     * On a real change, a fresh ProgressManager takes over and keeps the listeners registered on
     * the old one.
     */
    fun changeLang(lang: String) {
        if (this.lang != lang) {
            this.lang = lang
            val progressListener = progressManager.progressListener
            progressManager = ProgressManager(filesDir, res)
            progressManager.progressListener.addAll(progressListener)
        }
    }

    /**
     * Replaces any earlier game; the new one starts with no listeners.
     */
    fun createGame() {
        theGame = Game(progressManager.readRound())
    }

    val game: Game get() {
        theGame?.let {
            return it
        } ?: throw RuntimeException("GAME NOT STARTED")
    }
}
