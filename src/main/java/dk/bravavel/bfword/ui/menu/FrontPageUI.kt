/*
 * Builds the front-page menu in code as a grey RelativeLayout whose sizes are worked out from
 * UI.screenW and UI.screenH. Kotlin runs the property initializers from top to bottom, and each
 * create function returns a configured view. Views that others are placed against (topPanel,
 * adView, iconButtonPanel) must therefore be created before the views that read their ids. The
 * last init block attaches panels to the root and buttons to the center and icon panels, and a
 * subclass adds the click and service behaviour. The top panel spells the title with slightly
 * tilted letter tiles.
 */
package dk.bravavel.bfword.ui.menu

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import dk.bravavel.bfword.R
import dk.bravavel.bfword.model.Model
import dk.bravavel.gamelib.FloatPoint
import dk.bravavel.gamelib.services.advertising.Advertising
import dk.bravavel.gamelib.services.game.GamesServices
import dk.bravavel.gamelib.services.game.PlayerLabel
import dk.bravavel.gamelib.ui.LL
import dk.bravavel.gamelib.ui.RL
import dk.bravavel.gamelib.ui.UI
import dk.bravavel.gamelib.ui.components.IconButton
import dk.bravavel.gamelib.ui.components.LanguageChooserView
import dk.bravavel.gamelib.ui.components.SignInOutButton
import java.util.Random

@SuppressLint("ViewConstructor")
open class FrontPageUI(
    context: Context,
    val model: Model,
    private val commercial: Advertising,
    val gamesServices: GamesServices
) : RelativeLayout(context) {

    /**
     * Initializers and init blocks run in declaration order, so this runs before any of the
     * properties below are created.
     */
    init {
        this.setBackgroundColor(Color.GRAY)
    }

    /**
     * The tile edge is 7% of screen width; on a 1080-pixel-wide screen 75.6 truncates to 75.
     */
    private val tileSize = (UI.screenW * 0.07f).toInt()
    /**
     * Square icon size at 24% of screen width, for example 259 on a 1080-wide screen (259.2
     * truncated).
     */
    val iconSize = Point((UI.screenW * 0.24f).toInt(), (UI.screenW * 0.24f).toInt())
    private val topPanel = createTopPanel()
    private var adView = createBannerAd()
    val highScoreButton = createHighscoreButton()
    val langChooserButton = createLangChooserButton()
    val shareButton = createShareButton()
    val achievementButton = createAchievementButton()
    val playButton = createPlayButton()
    /**
     * Must stay after adView, because createIconButtonPanel reads adView.id to place itself above
     * the ad.
     */
    private val iconButtonPanel = createIconButtonPanel()
    private val centerPanel = createCenterPanel()
    /**
     * Must stay after topPanel, because createRankingLabel places itself below topPanel.id.
     */
    val rankingLabel = createRankingLabel()
    /**
     * Must stay after iconButtonPanel, because createVersionLabel places itself above
     * iconButtonPanel.id.
     */
    val versionLabel = createVersionLabel()
    val  signInOutButton = createSignInOutButton()

    /**
     * The order of addView calls inside each horizontal LinearLayout sets the order in which its
     * buttons appear.
     */
    init {
        addView(topPanel)
        addView(adView)
        addView(iconButtonPanel)
        addView(centerPanel)
        addView(rankingLabel)
        addView(versionLabel)
        centerPanel.addView(langChooserButton)
        centerPanel.addView(playButton)
        iconButtonPanel.addView(highScoreButton)
        iconButtonPanel.addView(achievementButton)
        iconButtonPanel.addView(shareButton)
        iconButtonPanel.addView(signInOutButton)
    }

    private fun createVersionLabel(): TextView {
        val textView = TextView(context)
        textView.id = View.generateViewId()
        textView.layoutParams = RL().apl().above(iconButtonPanel.id).get()
        // Reads versionName from the package info of this app's own package and shows it after
        // "v.".
        val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        val version = pInfo.versionName
        textView.text = "v." + version
        return textView
    }

    private fun createSignInOutButton(): SignInOutButton {
        val button = SignInOutButton(context, gamesServices, R.drawable.gamelib_icon_login_green, Color.WHITE)
        button.id = View.generateViewId()
        button.layoutParams = LL().size(iconSize).get()
        return button
    }

    private fun createRankingLabel(): PlayerLabel {
        val component = PlayerLabel(context, R.string.label_player)
        component.layoutParams = RL().apr().margin(0, 10, 10, 20)
            .below(topPanel.id).get()
        return component
    }

    private fun createLangChooserButton(): LanguageChooserView {
        // Only English and Danish are offered, in this order.
        val langs = arrayOf(LanguageChooserView.Language.ENGLISH, LanguageChooserView.Language.DANISH)
        val component = LanguageChooserView(context, Color.WHITE, 0.15F, *langs)
        component.layoutParams = LL().size(iconSize)
            .get()
        component.id = View.generateViewId()
        return component
    }

    private fun createPlayButton(): IconButton {
        val component = IconButton(context,
            context.getString(R.string.button_play),
            R.drawable.play_512,
            Color.WHITE
        )
        component.layoutParams = LL().size(iconSize)
            .get()
        component.id = View.generateViewId()
        return component
    }

    private fun createCenterPanel(): LinearLayout {
        val component = LinearLayout(context)
        component.layoutParams = RL().cip().get()
        component.id = View.generateViewId()
        component.gravity = Gravity.CENTER
        return component
    }

    private fun createIconButtonPanel(): LinearLayout {
        val component = LinearLayout(context)
        component.layoutParams = RL()
            .ch().matchH().above(adView.id)
            .get()
        component.setBackgroundColor(Color.DKGRAY)
        component.gravity = Gravity.CENTER
        component.id = View.generateViewId()
        // setPadding takes raw pixels, so the 50 above and below does not scale with screen
        // density.
        component.setPadding(0, 50, 0, 50)
        return component
    }

    private fun createHighscoreButton(): IconButton {
        val component = IconButton(context,
            context.getString(R.string.button_highscore),
            R.drawable.highscore_512,
            Color.WHITE
        )
        component.layoutParams = LL()
            .size(iconSize)
            .get()
        component.id = View.generateViewId()
        return component
    }

    private fun createShareButton(): IconButton {
        val component = IconButton(context,
            context.getString(R.string.button_share),
            R.drawable.share_512,
            Color.WHITE
        )
        component.id = View.generateViewId()
        component.layoutParams = LL()
            .size(iconSize)
            .get()
        return component
    }

    private fun createAchievementButton(): IconButton {
        val component = IconButton(context,
            context.getString(R.string.button_achievments),
            R.drawable.achievements_512,
            Color.WHITE
        )
        component.id = View.generateViewId()
        component.layoutParams = LL().size(iconSize)
            .get()
        return component
    }

    private fun createBannerAd(): AdView {
        // The ad view comes from the Advertising service at smart-banner size; this method only
        // positions it and colours its background.
        val component : AdView = commercial.createBannerAd(AdSize.SMART_BANNER)
        component.layoutParams = RL()
            .ch()
            .apb()
            .get()
        component.setBackgroundColor(Color.DKGRAY)
        return component
    }

    private fun createTopPanel(): RelativeLayout {
        val panel = RelativeLayout(context)
        panel.id = View.generateViewId()
        panel.layoutParams = RL().matchH()
            .height(0.20f)
            .get()
        // Letters sit two steps of dist apart, with dist at 4% of screen width. On a 1080-wide
        // screen dist is 43.2, so B is 43 pixels in and Y is at 734.
        val dist = UI.screenW * 0.04f
        val firstRowY = UI.screenH * 0.05f
        createTitleButton("B", FloatPoint(1 * dist, firstRowY), panel)
        createTitleButton("U", FloatPoint(3 * dist, firstRowY), panel)
        createTitleButton("T", FloatPoint(5 * dist, firstRowY), panel)
        createTitleButton("T", FloatPoint(7 * dist, firstRowY), panel)
        createTitleButton("E", FloatPoint(9 * dist, firstRowY), panel)
        createTitleButton("R", FloatPoint(11 * dist, firstRowY), panel)
        createTitleButton("F", FloatPoint(13 * dist, firstRowY), panel)
        createTitleButton("L", FloatPoint(15 * dist, firstRowY), panel)
        createTitleButton("Y", FloatPoint(17 * dist, firstRowY), panel)
        // The second row is 2.5 times as far down as the first, for example 240 instead of 96 on a
        // 1920-high screen. Because it starts at 14 steps, it overlaps the right part of the first
        // row and runs past it to 22 steps.
        val secondRowY = firstRowY * 2.5f
        createTitleButton("W", FloatPoint(14 * dist, secondRowY), panel)
        createTitleButton("O", FloatPoint(16 * dist, secondRowY), panel)
        createTitleButton("R", FloatPoint(18 * dist, secondRowY), panel)
        createTitleButton("D", FloatPoint(20 * dist, secondRowY), panel)
        createTitleButton("S", FloatPoint(22 * dist, secondRowY), panel)
        return panel
    }

    /**
     * Each tile is a square Button of tileSize edge, placed inside the top panel only by its left
     * and top margins.
     */
    private fun createTitleButton(letter: String, pos: FloatPoint, panel: RelativeLayout) {
        val rnd = Random()
        val tile = Button(context)
        tile.layoutParams = RL()
            .width(tileSize).height(tileSize)
            .margin(pos.x.toInt(), pos.y.toInt(), 0, 0)
            .get()
        tile.setPadding(0, 0, 0, 0)
        tile.text = letter
        // setTextSize with a single float uses scaled pixels (sp), so this value is in sp and not
        // in the pixel units of tileSize.
        tile.textSize = tileSize * 0.6f*UI.fontScale()
        tile.setBackgroundResource(R.drawable.paper_tile)
        panel.addView(tile)
        // nextInt(200) gives 0 to 199, so each tile rotates by between -10.0 and 9.9 degrees from
        // its current rotation.
        tile.animate().rotationBy((rnd.nextInt(200) - 100f) / 10f).start()
    }
}
