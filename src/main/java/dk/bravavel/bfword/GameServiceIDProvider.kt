/*
 * Answers every leaderboard request with the Danish highscore board when the stored language is
 * "da" and the English board otherwise, whatever name is asked for.
 */
package dk.bravavel.bfword

import android.content.Context
import dk.bravavel.gamelib.services.config.Config
import dk.bravavel.gamelib.services.game.GamesServices

class GameServiceIDProvider(val context: Context) : GamesServices.LeaderBoardIdProvider {

    override fun getLeaderBoardId(leaderBoard: String): String {
        val lang = Config.instance.getValue("language", "en")
        return if (lang != "da")
            context.getString(R.string.leaderboard_english_highscore)
        else
            context.getString(R.string.leaderboard_danish_highscore)
    }
}
