/*
 * Lets pages ask the host to show a screen by its index.
 */
package dk.bravavel.bfword

interface RequestViewListener {
    enum class ViewEnum(val nr: Int) {
        FRONT(0),
        GAME(1)
    }

    fun requestView(view: ViewEnum)
}
