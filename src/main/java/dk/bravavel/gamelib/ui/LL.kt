/*
 * Chains LinearLayout settings onto one params object, because every call returns the same
 * builder. get hands out that same object, so calls made after get still change it.
 */
package dk.bravavel.gamelib.ui

import android.graphics.Point
import android.widget.LinearLayout

/**
 * Builds LinearLayout.LayoutParams, wrap content unless told. Float sizes and margins are shares
 * of the screen width.
 */
class LL {
    private val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)

    fun size(size: Point) = apply {
        params.width = size.x
        params.height = size.y
    }

    fun width(share: Float) = apply { params.width = share(share) }
    fun height(share: Float) = apply { params.height = share(share) }
    fun margin(left: Float, top: Float, right: Float, bottom: Float) = apply {
        params.setMargins(share(left), share(top), share(right), share(bottom))
    }

    fun get(): LinearLayout.LayoutParams = params

    /**
     * Reads UI.screenW at the time of each call and truncates the result. For example, 0.25 of a
     * 1080-pixel width gives 270.
     */
    private fun share(share: Float) = (UI.screenW * share).toInt()
}
