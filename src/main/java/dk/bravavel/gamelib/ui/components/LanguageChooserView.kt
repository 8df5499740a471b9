/*
 * Extends IconButton so its icon is the flag of the chosen language; tapping it opens a dialog
 * with one flag button per supplied language. The starting language is the "language" config
 * value, defaulting to the device locale's language code, with the first listed language used when
 * no entry matches. Picking a flag stores its id under "language", swaps the icon, closes the
 * dialog and passes the id to every function in listeners.
 */
package dk.bravavel.gamelib.ui.components

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Window
import android.widget.LinearLayout

import dk.bravavel.gamelib.R
import dk.bravavel.gamelib.services.config.Config
import dk.bravavel.gamelib.services.logging.LogServices
import dk.bravavel.gamelib.ui.LL

@SuppressLint("ViewConstructor")
class LanguageChooserView(context: Context, textColor: Int, val size: Float,  vararg val languageList : Language) :
        IconButton(context, context.getString(R.string.gamelib_languagechooser_language),  languageList.first().resourceId, textColor) {
    /**
     * Each receives the chosen language id, e.g. "da".
     */
    val listeners: MutableList<(String) -> Unit> = mutableListOf()
    /**
     * Set only during construction; picking a flag in the dialog changes the icon and the config
     * value but not this field.
     */
    val currentLanguage: Language

    init {
        // Example: with no stored value and a Spanish device locale this yields "es", so SPANISH
        // is chosen.
        var locLang : String = Config.getInstance().getValue("language", locLang())
        LogServices.i("LanguageChooserView", "init", locLang)
        val selected = languageList.filter { it.id == locLang }
        if (selected.isNotEmpty()) {
                            imageId = selected.first().resourceId
                    currentLanguage = selected.first()
        } else  {
                imageId = languageList.first().resourceId
            currentLanguage = languageList.first()
        }
        setOnClickListener {
            //Show language choice
            createDialog()

        }
    }


    private fun createDialog() {

        val d = Dialog(context)
        val layout = LinearLayout(context)
        d.requestWindowFeature(Window.FEATURE_NO_TITLE)
        layout.setBackgroundColor(Color.BLACK)
        d.setContentView(layout)

        //Add a button for each language
        languageList.forEach {

            val button = LanguageSelectIconButton(context, it)
            println("LANGUAGE" + button.language.id + "-------" + button.language.resourceId)

            // Each flag button is 1.5 times size wide and size tall.
            button.layoutParams = LL().width(size * 1.5f).height(size).get()
            layout.addView(button)
            button.setOnClickListener { v ->
                val langButton = v as LanguageSelectIconButton
                Config.getInstance().setValue("language", langButton.language.id)

                imageId = langButton.language.resourceId
                d.dismiss()
                // Listeners run after the dialog closes, even when the chosen language equals the
                // current one.
                listeners.forEach { fn-> fn(langButton.language.id)}
            }

        }
        d.show()
    }


    private fun locLang(): String {
        // The language code of the configuration's locale, such as "en".
        return resources.configuration.locale.language
    }

    /**
     * Empty caption, so the button shows only the flag.
     */
    class LanguageSelectIconButton(context: Context, val language: Language) : IconButton(context, "", language.resourceId, Color.WHITE) {

    }

    enum class Language(val id: String, val resourceId: Int) {
        DANISH("da", R.drawable.gamelib_flag_da),
        ENGLISH("en", R.drawable.gamelib_flag_en),
        SPANISH("es", R.drawable.gamelib_flag_es);

    }
}
