/*
 * Runs one game screen: it builds tile and word views from the model's current game, moves and
 * highlights tiles as the game reports moves, and keeps the score, moves, hint and progress
 * widgets up to date. The init block registers listeners for progress events, achievement loads
 * and button clicks. The single game listener is attached to each new game created in startGame.
 * When a round completes, the progress manager advances and startGame runs again after three
 * seconds, first discarding the previous round's tiles and words.
 */
package dk.bravavel.bfword.ui.game

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Toast
import com.google.android.gms.games.achievement.Achievement
import dk.bravavel.bfword.R
import dk.bravavel.bfword.RequestViewListener
import dk.bravavel.bfword.model.Game
import dk.bravavel.bfword.model.Model
import dk.bravavel.bfword.model.ProgressManager
import dk.bravavel.gamelib.services.advertising.Advertising
import dk.bravavel.gamelib.services.config.Config
import dk.bravavel.gamelib.services.game.GamesServices

@SuppressLint("ViewConstructor")
class GameView(context: Context,
               model: Model,
               viewListener: RequestViewListener,
               gameServices: GamesServices,
               commercial: Advertising) : GameViewUI(context, model, viewListener, gameServices, commercial) {

    /**
     * Holds tiles only for non-blank positions. getTile searches it by each tile's current row and
     * column, so a tile's position must be updated whenever the tile moves.
     */
    private val tileList = ArrayList<TileView>()
    private val wordList = ArrayList<WordView>()
    /**
     * Created once and added to every game that startGame creates, so the same object serves each
     * round.
     */
    private val gameListener = createGameListener()

    init {
        initProgressListener()
        initGameServiceListener()
        initComponentListeners()
    }

    private fun initComponentListeners() {
        helpButton.setOnClickListener {
            swipeGuideView.visibility = VISIBLE
        }

        getHintsButton.setOnClickListener {
            // Hints can be collected only while the progress manager reports them ready. The
            // interstitial's callback adds the hints and clears the flag.
            if (model.progressManager.hintsReady) {
                commercial.interstitial.showInterstial(100) {
                    model.progressManager.addHints()
                    model.progressManager.hintsReady = false
                }
                // Set as soon as the ad call returns, so it shows hintsLeft at that moment, not
                // necessarily after the callback has added hints.
                hintButton.label = context.getString(R.string.button_hints, model.progressManager.hintsLeft)
            } else {
                val toast = Toast.makeText(context, context.getString(R.string.message_no_hints_left), Toast.LENGTH_LONG)
                toast.show()
            }
        }

        hintButton.setOnClickListener {
            themeLabel.useHint()

            hintButton.label = context.getString(R.string.button_hints, model.progressManager.hintsLeft)
        }

        homeButton.setOnClickListener { backPressed() }
    }

    private fun initGameServiceListener() {
        // Keeps the achievement with the highest xpValue, and the strict comparison keeps the
        // earliest one on a tie. On an empty list, null is passed to setAchievement.
        gameServices.achievementServices.achievementsLoadedListeners.add { achievements ->
            var maxXp: Achievement? = null

            for (achievement in achievements) {
                println(achievement.name)
                if (maxXp == null || achievement.xpValue > maxXp.xpValue) {
                    maxXp = achievement
                }
            }

            achievementView.setAchievement(maxXp)

        }
    }

    private fun initProgressListener() {
        model.progressManager.progressListener.add(object : ProgressManager.ProgressListener {
            override fun newHintsReady(hintReady: Boolean) {
                getHintsButton.attention = hintReady
            }

            override fun hintsLeftChanged(old: Int, current: Int) {
                hintButton.label = context.getString(R.string.button_hints, current)
            }

            override fun levelCompleted(level: Int) {
                // The achievement id is the level number as text, so completing level 3 unlocks
                // "3".
                gameServices.achievementServices.unlockAchievment(level.toString())
            }

            override fun roundCompleted(level: Int, round: Int) {
                // Advances to the next round, then rebuilds the board after 3000 ms, so the
                // finished board stays visible in the meantime.
                model.progressManager.nextRound()
                handler.postDelayed({ startGame() }, 3000)
            }
        })
    }

    fun backPressed() {
        // Back first closes the swipe guide if it is shown. Otherwise it asks for confirmation: OK
        // returns to the front view and Cancel does nothing.
        if (swipeGuideView.visibility == VISIBLE) {
            swipeGuideView.visibility = INVISIBLE
        } else {
            val builder = android.support.v7.app.AlertDialog.Builder(context)
            builder.setMessage(context.getString(R.string.message_exit_game))
                    .setPositiveButton(context.getString(R.string.gamelib_generel_ok), { dialog, id -> viewListener.requestView(RequestViewListener.ViewEnum.FRONT) })
                    .setNegativeButton(context.getString(R.string.gamelib_generel_cancel), { dialog, id -> })
            val dialog = builder.create()
            dialog.show()
        }

    }


    private fun createGameListener(): Game.GameListener {
        return object : Game.GameListener {
            override fun tilesMoved(playerMove: Int, moves: List<Game.Move>) {
                for (move in moves) {

                    // Looks the tile up by the move's from-coordinates, which match only because
                    // each earlier move has already replaced its tile's position.
                    val tv: TileView? = getTile(move.fRow, move.fCol)

                    if (tv != null) {
                        tv.position = model.game.getPosition(move.tRow, move.tCol)
                    }
                    tv?.animate()?.x(tv.position.point.x)?.y(tv.position.point.y)?.setDuration(300)?.startDelay = 0
                }

                // Clears every highlight, then relights each tile whose column equals a point's x
                // and whose row equals its y in coordsWithWord.
                for (tile in tileList) {
                    tile.highLight = false
                    val points = model.game.coordsWithWord
                    for (point in points) {
                        if (tile.position.col == point.x && tile.position.row == point.y) {
                            tile.highLight = true
                        }
                    }
                }
                movesLabel.text = context.getString(R.string.label_moves, playerMove)
            }

            override fun gameCompleted() {
                // The leaderboard is chosen by the configured language, defaulting to "en", and
                // tagged "level:round" with the numbers of this round, read before submitScore
                // moves on to the next.
                val tag = "${model.progressManager.currentLevelNr}:${model.progressManager.currentRoundNr}"
                // totalScore is read after this call, so the leaderboard and the points label both
                // get the updated total.
                model.progressManager.submitScore(model.game.currentScore.toInt())
                gameServices.leaderBoardServices.submitScore(Config.getInstance().getValue("language", "en"),
                        model.progressManager.totalScore,
                        tag
                )
                pointsLabel.text = context.getString(R.string.label_points, model.progressManager.totalScore)
            }
        }
    }

    fun startGame() {
        // Word views are removed from both panels because either panel may hold a given view.
        for (tile in tileList) {
            removeView(tile)
        }
        tileList.clear()
        for (word in wordList) {
            wordPanel1.removeView(word)
            wordPanel2.removeView(word)
        }
        wordList.clear()

        model.createGame()
        // The listener is added to the newly created game, since model.game now refers to a new
        // object.
        model.game.gameListeners.add(gameListener)

        themeLabel.setHeader(model.game.round.theme)
        movesLabel.text = context.getString(R.string.label_moves, 0)
        hintButton.label = context.getString(R.string.button_hints, model.progressManager.hintsLeft)
        progressBar.max = model.progressManager.readLevel().rounds.size
        // With a level of 5 rounds and currentRoundNr 2, the bar shows 2 of 5.
        progressBar.progress = model.progressManager.currentRoundNr

        for (i in 0..model.game.positions.size - 1) {
            // Positions whose letter is a single space get no tile. Each tile starts invisible,
            // slides to its point over 100 ms after a 100 ms delay, and becomes visible when the
            // animation ends.
            if (model.game.positions[i].letter != " ") {
                val tileView = TileView(this, model.game, model.game.positions[i])
                tileView.visibility = INVISIBLE
                addView(tileView)

                tileView.animate().x(model.game.positions[i].point.x).y(model.game.positions[i].point.y).setDuration(100).setStartDelay(100)
                                        .withEndAction { tileView.visibility = VISIBLE }

                tileList.add(tileView)
            }
        }

        for (i in 0..model.game.round.words.size - 1) {
            val wordView = WordView(context, model.game.round.words[i], model.game)
            // The first three words go to wordPanel1 and the rest to wordPanel2, so five words
            // split into three and two.
            if (i < 3) {
                wordPanel1.addView(wordView)

            } else {
                wordPanel2.addView(wordView)
            }
            wordList.add(wordView)
        }
    }

    /**
     * Linear search that returns the first tile at the given row and column, or null if no tile is
     * there.
     */
    fun getTile(row: Int, col: Int): TileView? {
        for (tile in tileList) {
            if (tile.position.row == row && tile.position.col == col) {
                return tile
            }
        }
        return null
    }

}
