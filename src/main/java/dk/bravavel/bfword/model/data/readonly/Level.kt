/*
 * Read-only level content holding its rounds in order.
 */
package dk.bravavel.bfword.model.data.readonly

data class Level(
    val rounds : List<Round>
) {
}
