package dk.bravavel.gamelib.services.game

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.gms.common.images.ImageManager
import com.google.android.gms.games.achievement.Achievement

import dk.bravavel.gamelib.ui.UI

@SuppressLint("ViewConstructor")
class AchievementLabel(context: Context) : LinearLayout(context) {
    val textView = TextView(context)
    val image = ImageView(context)

    init {
        textView.setTextColor(Color.WHITE)
        this.setPadding(10, 10, 10, 10)
        background = UI.rounding(Color.DKGRAY, UI.screenW * 0.01f, alpha = 0.8f)
        val lp = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        lp.marginEnd = 20
        this.image.layoutParams = lp
        this.addView(this.image)
        this.addView(textView)
        this.visibility = View.INVISIBLE
    }

    /**
     * Null hides the label but keeps its layout space.
     */
    fun setAchievement(achievement: Achievement?) {
        if (achievement == null) {
            this.visibility = View.INVISIBLE
        } else {
            this.textView.text = achievement.name
            ImageManager.create(context).loadImage(image, achievement.unlockedImageUri)
            this.visibility = View.VISIBLE
        }
    }
}
