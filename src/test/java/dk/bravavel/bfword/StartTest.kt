/*
 * Starts the app and checks that the front page is the flipper's first child with its version and
 * six menu labels, and that, laid out at screen size, its high-score icon sits in the lower half.
 */
package dk.bravavel.bfword

import android.view.View
import android.view.View.MeasureSpec
import dk.bravavel.gamelib.ui.UI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun frontPageOpens() {
        val activity = startApp()
        val shown = activity.frontPage.texts()
        println("Front page: $shown")
        assertEquals(0, activity.flipper.displayedChild)
        assertEquals("v.1.0", activity.frontPage.versionLabel.text.toString())
        assertTrue(shown.containsAll(listOf("PLAY", "HIGHSCORE", "ACHIEVEMENTS", "SHARE", "LANGUAGE", "SIGN OUT")))
        // Laid out on the screen, the icon row lies in the lower half, above the banner.
        val front = activity.frontPage
        val w = UI.screenW; val h = UI.screenH
        front.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY))
        front.layout(0, 0, w, h)
        // This is the button's top in front-page coordinates, taking its parent as a direct child;
        // with h = 800 it must start below 400 and end by 800.
        val y = (front.highScoreButton.parent as View).top + front.highScoreButton.top
        assertTrue(y > h / 2 && y + front.highScoreButton.height <= h)
    }
}
