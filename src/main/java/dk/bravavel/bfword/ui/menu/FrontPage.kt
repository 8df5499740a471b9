/*
 * Adds behaviour to the front-page menu that FrontPageUI lays out, and keeps the model's language
 * in step with the language chooser. The init block registers game-service listeners, then button
 * handlers, and then copies the chooser's starting language into Config and the model. A sign-in
 * result of 0 loads the weekly ranking for the stored language and, later, the achievements.
 * Loaded player scores go to rankingLabel, and sign-out clears it. The play button asks the view
 * listener for the game view.
 */
package dk.bravavel.bfword.ui.menu

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.google.android.gms.games.leaderboard.LeaderboardScore
import dk.bravavel.bfword.R
import dk.bravavel.bfword.RequestViewListener
import dk.bravavel.bfword.model.Model
import dk.bravavel.gamelib.services.advertising.Advertising
import dk.bravavel.gamelib.services.config.Config
import dk.bravavel.gamelib.services.game.GamesServices

@SuppressLint("ViewConstructor")
class FrontPage(
    context: Context,
    private val viewListener: RequestViewListener,
    model: Model,
    gamesServices: GamesServices,
    commercial: Advertising
) : FrontPageUI(context, model, commercial, gamesServices) {

    /**
     * This block runs after all of FrontPageUI's initializers, so every button and label it
     * touches already exists.
     */
    init {
        initGameServiceListeners()
        initComponentListeners()
        // Pushes the chooser's initial language into the settings and the model so both agree before
        // the user picks one.
        Config.getInstance().setValue("language", langChooserButton.currentLanguage.id)
        model.changeLang(langChooserButton.currentLanguage.id)
        playButton.attention = true
    }

    private fun initComponentListeners() {
        // The ranking is reloaded with the language read from Config, not with lang, and falls
        // back to "en" when nothing is stored.
        langChooserButton.listeners.add { lang: String ->
            model.changeLang(lang)
            gamesServices.leaderBoardServices.loadCurrentRanking(
                Config.getInstance().getValue("language", "en"),
                GamesServices.Variant.WEEK)
            gamesServices.achievementServices.loadAchievements()
        }
        playButton.setOnClickListener {
            viewListener.requestView(RequestViewListener.ViewEnum.GAME)
        }
        highScoreButton.setOnClickListener {
            gamesServices.leaderBoardServices.showHighScore("")
        }
        // Builds a plain-text ACTION_SEND intent and wraps it in a chooser, so the user picks the
        // app to share through.
        shareButton.setOnClickListener {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(
                Intent.EXTRA_SUBJECT,
                context.getString(R.string.message_try_game_subject)
            )
            shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                context.getString(R.string.message_try_game_message))
            context.startActivity(
                Intent.createChooser(
                    shareIntent,
                    context.getString(R.string.message_try_game_share_via)
                )
            )
        }
        achievementButton.setOnClickListener {
            gamesServices.achievementServices.showAchievements()
        }
    }

    private fun initGameServiceListeners() {
        gamesServices.leaderBoardServices.playerLoadedListeners.add { highScore: LeaderboardScore ->
            rankingLabel.score = highScore
        }
        gamesServices.signInListeners.add { result, _, _ ->
            if(result == 0) {
                gamesServices.leaderBoardServices.loadCurrentRanking(
                    Config.getInstance().getValue("language", "en"),
                    GamesServices.Variant.WEEK)
                //load achievements after a delay of 15 sec
                Handler(Looper.getMainLooper()).postDelayed({
                    gamesServices.achievementServices.loadAchievements()
                }, 15000)
            }
        }
        gamesServices.signOutListeners.add {
            // Null removes the previous player's score, so it is not shown after sign-out.
            rankingLabel.score = null
        }
    }
}
