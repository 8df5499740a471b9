/*
 * An x and y pair of floats that data class equality compares by value.
 */
package dk.bravavel.gamelib

data class FloatPoint(val x: Float, val y: Float)
