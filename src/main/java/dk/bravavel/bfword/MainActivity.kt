/*
 * Runs the whole app in one activity that shows one page at a time through a ViewFlipper. onCreate
 * sets up config, the games services, advertising and a shared model, then stacks the front page
 * and the game view. Both pages get this activity as their RequestViewListener, so they switch
 * screens by calling requestView. Back presses are routed by which page is showing, and activity
 * results with request code 999 go back to the games services.
 */
package dk.bravavel.bfword

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.widget.ViewFlipper
import com.google.firebase.analytics.FirebaseAnalytics
import dk.bravavel.bfword.model.Model
import dk.bravavel.bfword.ui.game.GameView
import dk.bravavel.bfword.ui.menu.FrontPage
import dk.bravavel.gamelib.services.advertising.Advertising
import dk.bravavel.gamelib.services.config.Config
import dk.bravavel.gamelib.services.game.GamesServices
import dk.bravavel.gamelib.ui.UI
import kotlin.system.exitProcess

class MainActivity : AppCompatActivity(), RequestViewListener {
    private var viewFlipper: ViewFlipper? = null
    private var gameView: GameView? = null
    private var gamesServices: GamesServices? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FirebaseAnalytics.getInstance(this)
        UI.setScreenOrientation(Configuration.ORIENTATION_PORTRAIT)
        // Config has to be initialized before the Model below reads Config.instance for the
        // language.
        Config.initialize(this.application.filesDir)
        gamesServices = GamesServices(this, GameServiceIDProvider(baseContext), MyAchievementIdProvider(baseContext), GamesServices.ToastLevel.ERROR)
        gamesServices?.signInSilently()
        val advertising = Advertising(this, R.string.ad_id, R.string.ad_test_devices, R.string.ad_banner_id, R.string.ad_rewarded_id, R.string.ad_interstital_id)
        supportActionBar?.hide()
        val model = Model(filesDir, resources, Config.instance.getValue("language", "en"))
        val frontPage = FrontPage(this, this, model, gamesServices!!, advertising)
        viewFlipper = ViewFlipper(this)
        gameView = GameView(this, model, this, gamesServices!!, advertising)
        // The order in which pages are added sets the child indices: the front page is 0 and the
        // game view is 1, which matches ViewEnum.nr.
        viewFlipper?.addView(frontPage)
        viewFlipper?.addView(gameView)
        viewFlipper?.displayedChild = RequestViewListener.ViewEnum.FRONT.nr
        setContentView(viewFlipper)
    }

    override fun requestView(view: RequestViewListener.ViewEnum) {
        when (view) {
            RequestViewListener.ViewEnum.FRONT -> viewFlipper?.displayedChild = view.nr
            RequestViewListener.ViewEnum.GAME -> {
                viewFlipper?.displayedChild = view.nr
                // startGame runs on every switch to the game page, not just the first one.
                gameView?.startGame()
            }
        }
    }

    override fun onBackPressed() {
        val view = viewFlipper?.currentView
        when (view) {
            is GameView -> view.backPressed()
            is FrontPage -> {
                // On the front page, back asks for confirmation first: OK ends the whole process
                // with exitProcess(0), and Cancel only closes the dialog.
                val builder = AlertDialog.Builder(this)
                builder.setMessage(baseContext.getString(R.string.message_exit_app))
                        .setPositiveButton(baseContext.getString(R.string.gamelib_generel_ok)) { _, _ -> exitProcess(0) }
                        .setNegativeButton(baseContext.getString(R.string.gamelib_generel_cancel)) { _, _ -> /*Cancel press */ }
                val alert = builder.create()
                alert.show()
            }
            else -> viewFlipper?.displayedChild = RequestViewListener.ViewEnum.FRONT.nr
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The superclass only sees results that carry an Intent, but the request-code dispatch
        // below still runs, so callBackFromActivity can receive null.
        if (data != null)
            super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            999 -> gamesServices?.callBackFromActivity(data)
        }
    }
}
