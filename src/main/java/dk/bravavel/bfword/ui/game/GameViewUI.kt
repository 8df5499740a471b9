/*
 * Builds the game screen as a full-screen gray RelativeLayout. It stacks header labels and word
 * panels at the top, then a button panel, a progress bar and a banner ad lower down, plus a swipe
 * guide kept hidden above everything. Each child is made by a private factory while its property
 * is initialized. Most factories read the id of a view declared earlier to place their own, so the
 * declaration order is part of the layout. Apart from the hint button's label, no content or
 * listeners are set on the views here; they are exposed as public properties.
 */
package dk.bravavel.bfword.ui.game

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

import dk.bravavel.bfword.R
import dk.bravavel.bfword.RequestViewListener
import dk.bravavel.bfword.model.Model
import dk.bravavel.gamelib.services.advertising.Advertising
import dk.bravavel.gamelib.services.game.AchievementLabel
import dk.bravavel.gamelib.services.game.GamesServices
import dk.bravavel.gamelib.ui.LL
import dk.bravavel.gamelib.ui.RL
import dk.bravavel.gamelib.ui.UI
import dk.bravavel.gamelib.ui.components.IconButton
import dk.bravavel.gamelib.ui.components.SwipeGuideView
import dk.bravavel.gamelib.ui.components.ViewPageData

@SuppressLint("ViewConstructor")
open class GameViewUI(context: Context,
                 val model: Model,
                 val viewListener: RequestViewListener,
                 val gameServices: GamesServices,
                 val commercial: Advertising):
        RelativeLayout(context) {
    /**
     * Square side for each icon button, a fifth of the screen width. It is declared before the
     * view properties because the button factories read it.
     */
    val iconSize = Point((UI.screenW * 0.20f).toInt(), (UI.screenW * 0.20f).toInt())
    /**
     * Runs before any child is built, since Kotlin runs property initializers and init blocks in
     * declaration order.
     */
    init {
        this.layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT)
        this.setBackgroundColor(Color.GRAY)
    }

    /**
     * Each property below is built by its factory in declaration order. A factory that reads
     * another view's id (movesLabel reads themeLabel, pointsLabel reads movesLabel, wordPanel1
     * reads pointsLabel, buttonPanel reads ad, progressBar reads buttonPanel) must stay below that
     * view. Otherwise it reads a property that is not yet set and fails with a
     * NullPointerException.
     */
    val themeLabel = createHeaderLabel()
    val achievementView = createAchievementView()
    val movesLabel = createMovesLabel()
    val pointsLabel = createPointsLabel()
    val wordPanel1 = createWordPanel1()
    val wordPanel2 = createWordPanel2()
    val getHintsButton = createGetHintsButton()
    val homeButton = createHomeButton()
    val hintButton = createHintButton()
    val helpButton = createHelpButton()
    /**
     * Created before buttonPanel because the panel's factory reads this view's id.
     */
    private var ad: AdView? = createBannerAd()
    val buttonPanel = createButtonPanel()
    val progressBar = createProgressBar()
    val swipeGuideView = createPlayGuide()

    init {
        // Children paint in the order added, so later ones cover earlier ones at equal z. The
        // swipe guide is added before the button panel, but its z of 1000 still keeps it on top.
        // The four buttons fill the panel left to right in the order added.
        this.addView(themeLabel)
        this.addView(achievementView)
        this.addView(wordPanel1)
        this.addView(wordPanel2)
        this.addView(movesLabel)
        this.addView(pointsLabel)
        this.addView(ad)
        this.addView(swipeGuideView)
        this.addView(buttonPanel)
        buttonPanel.addView(homeButton)
        buttonPanel.addView(helpButton)
        buttonPanel.addView(getHintsButton)
        buttonPanel.addView(hintButton)
        this.addView(progressBar)
    }

    private fun createMovesLabel(): TextView {
        val moves = TextView(context)
        moves.id = View.generateViewId()
        moves.layoutParams = RL().apl().below(themeLabel.id).get()
        return moves
    }

    private fun createPlayGuide(): SwipeGuideView {
        // Three guide pages, each pairing a drawable with a header string and a paragraph string.
        val pages = ArrayList<ViewPageData>()
        pages.add(ViewPageData(R.drawable.guide1, R.string.guide1_header, R.string.guide1_paragraph))
        pages.add(ViewPageData(R.drawable.guide2, R.string.guide2_header, R.string.guide2_paragraph))
        pages.add(ViewPageData(R.drawable.guide3, R.string.guide3_header, R.string.guide3_paragraph))
        val swipeView = SwipeGuideView(context, pages)
        swipeView.viewPager.setBackgroundColor(Color.GRAY)
        swipeView.id = View.generateViewId()
        swipeView.layoutParams = RL().grap().get()
        // A z of 1000 draws the guide above every other child once it is made visible. Because it
        // starts INVISIBLE, it still takes part in layout but shows nothing and gets no touches.
        swipeView.z = 1000.0f
        swipeView.visibility = View.INVISIBLE
        return swipeView
    }

    private fun createPointsLabel(): TextView {
        val points = TextView(context)
        points.id = View.generateViewId()
        points.layoutParams = RL().apl().below(movesLabel.id).get()
        return points
    }

    private fun createAchievementView(): AchievementLabel {
        val achievement = AchievementLabel(context)
        achievement.id = View.generateViewId()
        achievement.layoutParams = RL().apr().below(themeLabel.id).get()
        return achievement
    }

    private fun createWordPanel1(): LinearLayout {
        val wordPanel1 = LinearLayout(context)
        wordPanel1.id = View.generateViewId()
        // Padding is in raw pixels; the 20 on top keeps the panel slightly apart from the view
        // above it.
        wordPanel1.setPadding(10, 20, 10, 10)
        wordPanel1.gravity = Gravity.CENTER_HORIZONTAL
        wordPanel1.layoutParams = RL().ch().below(pointsLabel.id).get()
        return wordPanel1
    }

    private fun createWordPanel2(): LinearLayout {
        val wordPanel = LinearLayout(context)
        wordPanel.id = View.generateViewId()
        wordPanel.setPadding(10, 20, 10, 10)
        wordPanel.gravity = Gravity.CENTER_HORIZONTAL
        wordPanel.layoutParams = RL().ch().below(wordPanel1.id).get()
        return wordPanel
    }

    private fun createButtonPanel(): LinearLayout {
        val buttonPanel = LinearLayout(context)
        // Width matches the parent and height is 22 % of screen width, just above the 20 % icons.
        // On a 1080 px wide screen that is 237 px against 216 px icons, and four icons fill 864 px
        // of the row.
        buttonPanel.layoutParams = RL().ch().above(ad!!.id).matchH().height((UI.screenW * 0.22f).toInt()).get()
        buttonPanel.id = View.generateViewId()
        buttonPanel.gravity = Gravity.CENTER_HORIZONTAL
        buttonPanel.setBackgroundColor(Color.DKGRAY)
        return buttonPanel
    }

    private fun createHeaderLabel(): HeaderView {
        val themeLabel = HeaderView(context, model)
        themeLabel.id = View.generateViewId()
        return themeLabel
    }

    private fun createProgressBar(): ProgressBar {
        // The horizontal style gives a bar rather than a spinner. It reads buttonPanel's id, so it
        // must be built after the panel.
        val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
        progressBar.id = View.generateViewId()
        progressBar.layoutParams = RL().matchH().above(buttonPanel.id).get()
        return progressBar
    }

    private fun createHelpButton(): IconButton {
        val but = IconButton(context, context.getString(R.string.button_help), R.drawable.help_512, Color.WHITE)
        but.id = View.generateViewId()
        but.layoutParams = LL().size(iconSize).get()
        return but
    }

    private fun createGetHintsButton(): IconButton {
        val but = IconButton(context, context.getString(R.string.button_get_hints), R.drawable.gift_512, Color.WHITE)
        but.id = View.generateViewId()
        but.layoutParams = LL().size(iconSize).get()
        return but
    }

    private fun createHintButton(): IconButton {
        val but = IconButton(context, "", R.drawable.hint_512, Color.WHITE)
        but.id = View.generateViewId()
        but.layoutParams = LL().size(iconSize).get()
        // The label is formatted once with the hints left at creation time; nothing in this class
        // updates it when hints are spent.
        but.label = context.getString(R.string.button_hints, model.progressManager.hintsLeft)
        return but
    }

    private fun createHomeButton(): IconButton {
        val but = IconButton(context, context.getString(R.string.button_home), R.drawable.back_512, Color.WHITE)
        but.id = View.generateViewId()
        but.layoutParams = LL().size(iconSize).get()
        return but
   }

    private fun createBannerAd(): AdView {
        // The smart banner size lets the ad adapt to the screen width; the dark gray background
        // matches the button panel.
        val ver = commercial.createBannerAd(AdSize.SMART_BANNER)
        ver.setBackgroundColor(Color.DKGRAY)
        ver.layoutParams = RL().ch().apb().get()
        return ver
    }
}
