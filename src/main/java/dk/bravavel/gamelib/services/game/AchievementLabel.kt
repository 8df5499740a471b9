/*
 * Shows an achievement's name and unlocked image in a PlayerLabel, or hides the label when there
 * is no achievement.
 */
package dk.bravavel.gamelib.services.game

import android.annotation.SuppressLint
import android.content.Context
import android.view.View

import com.google.android.gms.common.images.ImageManager
import com.google.android.gms.games.achievement.Achievement

/**
 * A PlayerLabel that shows an achievement: its name and its image.
 */
@SuppressLint("ViewConstructor")
class AchievementLabel(context: Context) : PlayerLabel(context, 0) {

    fun setAchievement(achievement: Achievement?) {
        if (achievement == null) {
            // INVISIBLE rather than GONE keeps the label's space in the layout, so nearby views do
            // not shift.
            this.visibility = View.INVISIBLE
        } else {
            this.textView.text = achievement.name
            ImageManager.create(context).loadImage(image, achievement.unlockedImageUri)
            // Visibility is restored last, so a label hidden by an earlier null shows again.
            this.visibility = View.VISIBLE
        }
    }
}
