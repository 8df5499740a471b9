/*
 * Target word text plus the player's mutable guess and color.
 */
package dk.bravavel.bfword.model.data.readonly

data class Word(
    val text: String,
    var guess: String,
    var color: Int
) {
}
