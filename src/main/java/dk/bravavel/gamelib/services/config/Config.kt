/*
 * Keeps string settings in a Properties file named config.properties inside the directory given to
 * initialize. The file is read once, when the instance is made. initialize must run before
 * anything reads instance, or the lateinit access throws.
 */
package dk.bravavel.gamelib.services.config

import java.io.File
import java.util.Properties

/**
 * The settings store: every value is written through to a file, so it survives a restart.
 */
class Config private constructor(private val file: File) {
    private val values = Properties()

    init {
        if (file.exists()) {
            file.inputStream().use { values.load(it) }
        }
    }

    fun getValue(key: String, default: String): String {
        return values.getProperty(key, default)
    }

    fun setValue(key: String, value: String) {
        values.setProperty(key, value)
        // Stores every key again on each call, not only the changed one.
        file.outputStream().use { values.store(it, null) }
    }

    companion object {
        lateinit var instance: Config
            private set

        /**
         * Renamed on the JVM so it does not clash with the getInstance getter that the instance
         * property already generates.
         */
        @JvmName("instanceOf")
        fun getInstance(): Config {
            return instance
        }

        /**
         * Calling this again replaces the instance and loads from the new directory's file.
         */
        fun initialize(dir: File) {
            instance = Config(File(dir, "config.properties"))
        }
    }
}
