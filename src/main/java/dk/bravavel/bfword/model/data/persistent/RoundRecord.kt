/*
 * Serializable saved score of one round; score is mutable yet part of equality.
 */
package dk.bravavel.bfword.model.data.persistent

import java.io.Serializable

data class RoundRecord(
    val nr: Int,
    var score: Int
) : Serializable
