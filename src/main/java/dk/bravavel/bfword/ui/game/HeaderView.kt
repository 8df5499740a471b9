/*
 * Shows a title bar whose center text steps through a list of words: the header given to
 * setHeader, then each hint revealed through useHint. Left and right arrow buttons cycle wordIndex
 * through the list with wraparound, and they stay hidden until the list holds at least two
 * entries. setHeader resets the list and both counters, so it starts each round. useHint then
 * checks the round's hint count and the progress manager before appending the next hint. Every
 * text change resizes the font by text length through getFontSize.
 */
package dk.bravavel.bfword.ui.game

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import dk.bravavel.bfword.model.Model
import dk.bravavel.gamelib.ui.UI

@SuppressLint("ViewConstructor")
class HeaderView(context: Context,
                 val model: Model) : LinearLayout(context) {
    /**
     * Index 0 holds the header and index i holds hint i-1. So each word's list position equals the
     * number of hints shown once it was added.
     */
    private var wordList = ArrayList<String>()
    private var wordIndex = 0
    /**
     * Number of round hints already shown, which is also the index of the next hint to take from
     * model.game.round.hints.
     */
    private var hintCount = 0
    private val textView = createTextView()
    private val leftButton = createLeftButton()
    private val rightButton = createRightButton()


    init {
        gravity = Gravity.CENTER
        // Full width and 8 % of screen height, e.g. 153 px on a 1920 px tall screen.
        layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (UI.screenH * 0.08f).toInt())
        setBackgroundColor(Color.DKGRAY)

        // The order is arrow, text, arrow; the text view's weight of 10 lets it take the space
        // left between the two fixed-width arrows.
        addView(leftButton)
        addView(textView)
        addView(rightButton)
    }

    private fun createRightButton(): Button {
        val button = Button(context)
        button.setBackgroundColor(Color.TRANSPARENT)
        button.setPadding(0, 0, 0, 0)
        // Each arrow is a tenth of the screen width wide, e.g. 108 px on a 1080 px screen.
        val params = LinearLayout.LayoutParams((UI.screenW * 0.1f).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)
        params.setMargins(0, 0, 0, 0)
        button.layoutParams = params

        button.text = "\u25B6"
        button.setTextColor(Color.WHITE)
        button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Steps forward and wraps past the end: with three words, index 2 becomes 3, which
                // is not below 3, so it returns to 0.
                wordIndex ++
                if (wordIndex >= wordList.size) {
                    wordIndex = 0
                }
                textView.text = wordList[wordIndex]
                textView.textSize = getFontSize(textView.text.length)

            }
        })
        return button
    }


    private fun createLeftButton(): Button {
        val button = Button(context)
        button.setBackgroundColor(Color.TRANSPARENT)
        button.setPadding(0, 0, 0, 0)
        val params = LinearLayout.LayoutParams((UI.screenW * 0.1f).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)
        params.setMargins(0, 0, 0, 0)
        button.layoutParams = params
        button.text = "\u25C0"
        button.setTextColor(Color.WHITE)
        button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Steps back and wraps below zero: with three words, index 0 becomes -1 and is
                // reset to 2.
                wordIndex --
                if (wordIndex < 0) {
                    wordIndex = wordList.size - 1
                }
                textView.text = wordList[wordIndex]
                textView.textSize = getFontSize(textView.text.length)
            }
        })
        return button

    }

    private fun createTextView(): TextView {
        val textView = TextView(context)
        textView.textAlignment = TEXT_ALIGNMENT_CENTER
        textView.textSize = 50.0f
        textView.setTextColor(Color.WHITE)
        val params  = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.weight = 10.0f
        textView.layoutParams = params
        return textView
    }

    fun setHeader(h: String) {
        // Starts the round's list with only the header; addWord then sees a single entry and hides
        // both arrows.
        wordList.clear()
        hintCount = 0
        wordIndex = 0
        addWord(h)
    }

    private fun addWord(word: String) {
        wordList.add(word)
        if (wordList.size > 1) {
            leftButton.visibility = View.VISIBLE
            rightButton.visibility = View.VISIBLE
        } else {
            leftButton.visibility = View.INVISIBLE
            rightButton.visibility = View.INVISIBLE
        }
        // Always shows the newest word, whatever wordIndex held before.
        textView.text = wordList.last()
        textView.textSize = getFontSize(textView.text.length)
    }


    private fun getFontSize(textLength: Int): Float {
        // The ranges overlap at 10 and 20, and the first matching branch wins. Length 10 gets 5 %
        // of screen height, 20 gets 4 %, 30 gets 3 %, and 31 or more gets 2 %. With screenH 1920
        // and fontScale 1, an 8-letter word gets 96.
        if (0 <= textLength && textLength <= 10) {
            return UI.screenH * UI.fontScale() * 0.05f
        } else if (10 <= textLength && textLength <= 20) {
            return UI.screenH * UI.fontScale() * 0.04f
        } else if (20 <= textLength && textLength <= 30) {
            return UI.screenH * UI.fontScale() * 0.03f
        }
        return UI.screenH * UI.fontScale() * 0.02f
    }

    fun useHint() {
        // Checked before progressManager.useHint, so nothing is spent once every hint of the round
        // is shown.
        if (hintCount == model.game.round.hints.size) {
            Toast.makeText(context, "No more hints in the round", Toast.LENGTH_LONG).show()
            return
        }
        // Only when the progress manager grants a hint is the game told and the next round hint
        // appended; otherwise the toast reports that none are left.
        if (model.progressManager.useHint()) {
            model.game.hintUsed()
            addWord(model.game.round.hints[hintCount])
            // Incrementing before assigning wordIndex lands the index on the word just added: the
            // first hint goes to list index 1, hintCount becomes 1, and wordIndex becomes 1.
            hintCount ++
            wordIndex = hintCount
        } else {
            Toast.makeText(context, "No more hints left", Toast.LENGTH_LONG).show()
        }
    }
}
