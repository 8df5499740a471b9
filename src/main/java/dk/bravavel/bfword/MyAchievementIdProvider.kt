/*
 * Gives the games services an empty list of achievement ids and maps each level string to an
 * achievement resource id.
 */
package dk.bravavel.bfword

import android.content.Context
import dk.bravavel.gamelib.services.game.GamesServices

class MyAchievementIdProvider(val context: Context) : GamesServices.AchievementIdProvider {

    override fun getAchivementsIdList(): List<String> {
        return ArrayList()
    }

    override fun getAchiementId(level: String): String {
        // Levels "0" through "8" each have their own achievement, and any other string, such as
        // "9", "12" or "", maps to expert.
        return when (level) {
            "0" -> context.getString(R.string.achievement_newbie)
            "1" -> context.getString(R.string.achievement_rookie)
            "2" -> context.getString(R.string.achievement_talented)
            "3" -> context.getString(R.string.achievement_skilled)
            "4" -> context.getString(R.string.achievement_intermediate)
            "5" -> context.getString(R.string.achievement_proficient)
            "6" -> context.getString(R.string.achievement_experienced)
            "7" -> context.getString(R.string.achievement_advanced)
            "8" -> context.getString(R.string.achievement_senior)
            else -> context.getString(R.string.achievement_expert)
        }
    }
}
