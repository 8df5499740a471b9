package dk.bravavel.gamelib.ui.components

/**
 * One page of a SwipeGuideView: drawable, header string and paragraph string resources.
 */
data class ViewPageData(val imageId: Int, val headerId: Int, val paragraphId: Int)
