/*
 * Shows one leaderboard entry as an avatar followed by a white text line on a rounded dark panel.
 * It starts invisible and appears only once score is given a non-null value; setting null hides it
 * again. The text is the string resource playerLabel formatted with name, display score and rank
 * in that order.
 */
package dk.bravavel.gamelib.services.game

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.gms.common.images.ImageManager
import com.google.android.gms.games.leaderboard.LeaderboardScore

import dk.bravavel.gamelib.ui.UI

@SuppressLint("ViewConstructor")
open class PlayerLabel(context: Context, val playerLabel: Int) : LinearLayout(context) {
    val textView = TextView(context)
    val image : ImageView

    var score : LeaderboardScore? = null
        set(it) {
            field = it
            if (field == null) {
                // INVISIBLE keeps the label's space in its parent's layout, so surrounding views
                // do not shift when it hides.
                this.visibility = View.INVISIBLE
            } else {
                this.textView.text = context.getString(playerLabel).format(field?.scoreHolderDisplayName, field?.displayScore, field?.displayRank)
                // ImageManager fills the avatar in asynchronously, so the text may show before the
                // image.
                ImageManager.create(context).loadImage(image, field?.scoreHolderIconImageUri)
                this.visibility = View.VISIBLE
            }
        }

    init {
        textView.setTextColor(Color.WHITE)

        this.setPadding(10, 10, 10, 10)
        this.setBackgroundColor(Color.DKGRAY)
        // This rounded drawable, with a radius of 1% of screen width at 0.8 alpha, replaces the
        // plain colour set on the line before.
        background = UI.rounding(Color.DKGRAY, UI.screenW*0.01f, alpha = 0.8f)
        this.image = ImageView(context)
        val lp = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        lp.marginEnd = 20
        this.image.layoutParams = lp
        // Added before the text, so the avatar sits at the start of the horizontal row.
        this.addView(this.image)

        this.addView(textView)
        this.visibility = View.INVISIBLE
    }
}
