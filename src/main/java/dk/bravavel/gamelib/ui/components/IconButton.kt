/*
 * Builds a square tap target with an icon stacked above a one-line caption. The imageId, label and
 * dipFontSize setters, and setLayoutParams, all lead to updateLayout, which redraws the icon at a
 * size derived from the button's height and resizes the caption. Clicks on either child are routed
 * through callOnClick, which disables the button for 2.2 seconds after each accepted click.
 * Setting attention to true starts a repeating pulse on the icon, which stops at the end of the
 * cycle in which the flag is found false.
 */
package dk.bravavel.gamelib.ui.components

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.os.Handler
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import dk.bravavel.gamelib.ui.RL
import dk.bravavel.gamelib.ui.UI

@SuppressLint("ViewConstructor")
open class IconButton(context: Context, label: String, imageId: Int, val textColor: Int) : RelativeLayout(context) {


    val textView : SinglelineTextView
    val imageView : ImageView

    /**
     * Each pulse cycle reads this flag when it ends, so setting it false stops the pulse after the
     * current cycle.
     */
    var attention = false
        set(it) {
            field = it
            if (field) animButton()
        }

    var imageId : Int = 0
        set(id) {
            field = id
            updateLayout()
        }
    var label = "text"
        set(labelText) {
            // Stored upper-cased, so "Play" is shown as "PLAY".
            field = labelText.toUpperCase()
            updateLayout()
        }

    var dipFontSize = 14f
        set(f) {
            field = f
            updateLayout()
        }

    init {
        this.imageId = imageId
        this.label = label

        // The text view must exist first, because the image view is placed above it by its
        // generated id.
        this.textView = createTextView()
        this.imageView = createImageView()

        addView(textView)
        addView(imageView)
        // Default 100x100 size; this goes through the overridden setLayoutParams, so the icon is
        // redrawn at the right size now that both children exist.
        layoutParams = RL().size(100, 100).get()
    }

    private fun createTextView() : SinglelineTextView {
        val tv = SinglelineTextView(context)
        tv.text = label
        tv.gravity = Gravity.CENTER
        tv.id = generateViewId()
        tv.setTextColor(textColor)
        tv.setOnClickListener { this.callOnClick() }
        tv.layoutParams = RL().apb().ch().get()
        return tv
    }

    private fun createImageView() : ImageView {
        val imageView = ImageView(context)
        imageView.setImageDrawable(UI.getBitmap(imageId, iconSize(), resources))
        imageView.layoutParams = RL().ch().above(textView.id).get()
        imageView.setOnClickListener {  this.callOnClick() }
        return imageView
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
        updateLayout()
    }

    private fun updateLayout() {
        // Setters run from the constructor before the child views exist
        if (this.imageView != null && this.textView != null) {
            this.imageView.setImageDrawable(UI.getBitmap(imageId, iconSize(), resources))
            // The caption height is 1.8 times the font size converted to pixels.
            this.textView.layoutParams = RL().apb().ch().height((UI.fontDIPtoP(dipFontSize) * 1.8f).toInt()).get()
            this.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dipFontSize)
            this.textView.text = label
        }
    }

    private fun iconSize() : Point {
        return if (this.layoutParams != null) {
            // Icon side = button height minus 2.5 times the font size in pixels; e.g. a height of
            // 100 with a 20 px font gives 100 - 50 = 50, a 50x50 icon. Before layout params are
            // set, 80x80 is used.
            val i = (this.layoutParams.height - UI.fontDIPtoP(dipFontSize) * 2.5f).toInt()
            Point(i, i)
        } else Point(80, 80)
    }


    /**
     * Clicks while disabled are dropped and return false; after running the listener the button
     * stays disabled for 2200 ms, re-enabled through a Handler on the calling thread's looper.
     */
    override fun callOnClick(): Boolean {
        if (!isEnabled) return false
        val result = super.callOnClick()
        this.isEnabled = false

        Handler().postDelayed({
            this.isEnabled = true }, 2200)
        return result
    }

    /**
     * One cycle waits 2000 ms, scales the icon up 10% over 200 ms, then back over 200 ms, and
     * starts again only if attention is still true.
     */
    internal fun animButton() {
        imageView.animate()
                .scaleX(1.1f).scaleY(1.1f)
                .setDuration(200)
                .setStartDelay(2000)
                .withEndAction(object : Runnable {
                    override fun run() {
                        imageView.animate()
                                .scaleX(1.0f)
                                .scaleY(1.0f)
                                .setDuration(200)
                                .setStartDelay(0)
                                .withEndAction { if (attention) animButton() }
                    }

                })

    }

}
