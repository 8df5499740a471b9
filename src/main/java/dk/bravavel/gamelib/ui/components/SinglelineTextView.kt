/*
 * A TextView held to one line that cuts overflowing text with an ellipsis at its end.
 */
package dk.bravavel.gamelib.ui.components

import android.content.Context
import android.text.TextUtils
import android.widget.TextView

class SinglelineTextView(context: Context) : TextView(context) {
    init {
        setSingleLine(true)
        ellipsize = TextUtils.TruncateAt.END
    }
}
