package dk.bravavel.bfword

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
    }
}
