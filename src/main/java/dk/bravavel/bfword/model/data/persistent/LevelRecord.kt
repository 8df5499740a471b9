/*
 * Serializable saved scores of one level, keyed by round number; equality compares only nr.
 */
package dk.bravavel.bfword.model.data.persistent

import java.io.Serializable

data class LevelRecord(val nr: Int) : Serializable {
    val roundMap = mutableMapOf<Int, RoundRecord>()
}
