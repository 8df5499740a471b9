package dk.bravavel.gamelib.ui

import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

object UI {
    /**
     * ORIENTATION_PORTRAIT: the shorter side of the display is the width. Any other value is landscape.
     */
    private var orientation = Configuration.ORIENTATION_PORTRAIT

    private val metrics get() = Resources.getSystem().displayMetrics

    val screenW: Int
        get() = if (orientation == Configuration.ORIENTATION_PORTRAIT) minOf(metrics.widthPixels, metrics.heightPixels) else maxOf(metrics.widthPixels, metrics.heightPixels)

    val screenH: Int
        get() = if (orientation == Configuration.ORIENTATION_PORTRAIT) maxOf(metrics.widthPixels, metrics.heightPixels) else minOf(metrics.widthPixels, metrics.heightPixels)

    fun setScreenOrientation(orientation: Int) {
        this.orientation = orientation
    }

    /**
     * A pixel size times this factor is the size that TextView.setTextSize takes (sp).
     */
    fun fontScale(): Float {
        return 1f / metrics.scaledDensity
    }

    fun fontDIPtoP(dip: Float): Float {
        return dip * metrics.density
    }

    fun rounding(color: Int, radius: Float, alpha: Float = 1f): Drawable {
        val drawable = GradientDrawable()
        drawable.setColor(color)
        drawable.cornerRadius = radius
        drawable.alpha = (alpha * 255).toInt()
        return drawable
    }

    /**
     * The drawable resource's bitmap scaled to size; a side below one pixel is drawn as one pixel.
     */
    fun getBitmap(resId: Int, size: Point, resources: Resources): Drawable {
        val bitmap = BitmapFactory.decodeResource(resources, resId)
        val scaled = Bitmap.createScaledBitmap(bitmap, maxOf(size.x, 1), maxOf(size.y, 1), true)
        return BitmapDrawable(resources, scaled)
    }
}
