/*
 * Shows the given pages in a ViewPager that fills this layout. The adapter builds each page view
 * on demand from its ViewPageData and removes it when the pager lets it go. A page is a centred
 * vertical stack of the image, a header at 24 sp and a paragraph at 16 sp, both in white. The
 * pager is public, so callers can move it to a page.
 */
package dk.bravavel.gamelib.ui.components

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import dk.bravavel.gamelib.ui.RL

/**
 * A guide of pages that the user swipes through, each with its image, header and paragraph.
 */
@SuppressLint("ViewConstructor")
class SwipeGuideView(context: Context, val pages: List<ViewPageData>) : RelativeLayout(context) {
    val viewPager = ViewPager(context)

    init {
        viewPager.id = generateViewId()
        viewPager.layoutParams = RL().grap().get()
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount() = pages.size

            // instantiateItem returns the page view as its key, so a view matches a key only when
            // they are the same object.
            override fun isViewFromObject(view: View, page: Any) = view == page

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val page = createPage(pages[position])
                container.addView(page)
                return page
            }

            // The key is the view itself, so it is cast back and removed from the container that
            // got it.
            override fun destroyItem(container: ViewGroup, position: Int, page: Any) {
                container.removeView(page as View)
            }
        }
        addView(viewPager)
    }

    private fun createPage(data: ViewPageData): View {
        val page = LinearLayout(context)
        page.orientation = LinearLayout.VERTICAL
        page.gravity = Gravity.CENTER
        // The padding is 40 raw pixels on each side and does not scale with screen density.
        page.setPadding(40, 40, 40, 40)
        val image = ImageView(context)
        image.setImageResource(data.imageId)
        page.addView(image)
        page.addView(createText(data.headerId, 24f))
        page.addView(createText(data.paragraphId, 16f))
        return page
    }

    private fun createText(textId: Int, size: Float): TextView {
        val text = TextView(context)
        text.setText(textId)
        text.textSize = size
        text.setTextColor(Color.WHITE)
        text.gravity = Gravity.CENTER
        return text
    }
}
