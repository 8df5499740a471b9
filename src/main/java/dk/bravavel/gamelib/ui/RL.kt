/*
 * Chains RelativeLayout rules and sizes onto one params object, because every method returns the
 * same builder. get returns that object itself. Int sizes go in unchanged.
 */
package dk.bravavel.gamelib.ui

import android.widget.RelativeLayout

/**
 * Builds RelativeLayout.LayoutParams, wrap content unless told. Int sizes and margins are pixels;
 * a Float height is a share of the screen height.
 */
class RL {
    private val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)

    /**
     * Each of these adds its rule with RelativeLayout.TRUE as the subject, so the rule holds
     * against the parent.
     */
    fun apl() = rule(RelativeLayout.ALIGN_PARENT_LEFT)
    fun apr() = rule(RelativeLayout.ALIGN_PARENT_RIGHT)
    fun apb() = rule(RelativeLayout.ALIGN_PARENT_BOTTOM)
    fun ch() = rule(RelativeLayout.CENTER_HORIZONTAL)
    fun cip() = rule(RelativeLayout.CENTER_IN_PARENT)
    /**
     * These two take another view's id as the subject, and that view must share the same
     * RelativeLayout parent.
     */
    fun below(id: Int) = rule(RelativeLayout.BELOW, id)
    fun above(id: Int) = rule(RelativeLayout.ABOVE, id)

    fun grap() = apply {
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT
    }

    fun matchH() = apply { params.width = RelativeLayout.LayoutParams.MATCH_PARENT }
    fun size(width: Int, height: Int) = width(width).height(height)
    fun width(width: Int) = apply { params.width = width }
    fun height(height: Int) = apply { params.height = height }
    /**
     * Uses UI.screenH as it is at this call, truncated. For example, 0.1 of 1920 pixels gives 192.
     */
    fun height(share: Float) = height((UI.screenH * share).toInt())
    fun margin(left: Int, top: Int, right: Int, bottom: Int) = apply { params.setMargins(left, top, right, bottom) }

    fun get(): RelativeLayout.LayoutParams = params

    /**
     * Adding the same verb again overwrites its earlier subject, since the params keep one slot
     * per verb.
     */
    private fun rule(verb: Int, subject: Int = RelativeLayout.TRUE) = apply { params.addRule(verb, subject) }
}
