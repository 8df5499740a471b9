/*
 * Read-only definition of one round: grid size, theme, target words, offered letters, hints and a
 * derived maximum score.
 */
package dk.bravavel.bfword.model.data.readonly

data class Round(
    val columns: Int,
    val rows: Int,
    val theme: String,
    val words: List<Word>,
    val letters: String,
    val hints: List<String>
) {
    /**
     * Adds 100 per word letter, then multiplies by word count; words of lengths 3 and 4 give 700 ×
     * 2 = 1400.
     */
    val maxScore: Int get() {
        val letterMap = mutableMapOf<String, Int>()
        var rv = 0
        words.forEach {
            rv += it.text.length * 100
            it.text.toCharArray().forEach {
                letterMap[it.toString()] = (letterMap[it.toString()] ?: 0) + 1
            }
        }
        rv *= words.size
        // Double the score for every letter the words need more often than the letters offer
        letterMap.forEach {
            if (countSubstring(it.key, letters) < it.value) rv *= 2
        }
        return rv
    }

    /**
     * Counts overlapping matches by testing every start index of str; an empty str yields 0.
     */
    fun countSubstring(subStr: String, str: String): Int {
        var rv = 0
        for (i in 0 until str.length)
            if (str.substring(i).startsWith(subStr)) rv++
        if (rv == 0) println("LETTER NOT FOUND!!!!" + subStr)
        return rv
    }
}
