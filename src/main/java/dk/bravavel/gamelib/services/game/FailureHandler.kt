/*
 * Turns a Play Games failure into a message that is logged, reported through
 * LogServices.fireBaseLogin, and shown as a long toast or, once when flagged, as an alert dialog.
 * With ToastLevel NONE nothing happens at all.
 */
package dk.bravavel.gamelib.services.game

import android.app.Activity
import android.support.v7.app.AlertDialog
import android.widget.Toast
import dk.bravavel.gamelib.R
import dk.bravavel.gamelib.services.logging.LogServices

class FailureHandler(val activity: Activity, val toastLevel: GamesServices.ToastLevel) {

    /**
     * One-shot flag: it is reset before the dialog is shown, so later failures go back to toasts.
     */
    var showAlertInsteadOfToastNext = false

    fun handleFailure(method : String ,e: Exception) {
        if (toastLevel == GamesServices.ToastLevel.ERROR || toastLevel == GamesServices.ToastLevel.INFO) {
            // A message shorter than five characters gets the connection error text appended, so a
            // message of "abc" shows as "abc" followed by that text.
            val msg = if (e.message == null) {
                activity.resources.getString(R.string.gamelib_gameservice_connection_error)
            } else if (e.message!!.length < 5) {
                "" + e.message + activity.resources.getString(R.string.gamelib_gameservice_connection_error)
            } else {
                "" + e.message
            }
            LogServices.e(this::class.java.simpleName, method, msg)
            LogServices.fireBaseLogin(activity, false, msg)
            if(showAlertInsteadOfToastNext) {
                showAlertInsteadOfToastNext = false
                val builder = AlertDialog.Builder(activity)
                builder.setMessage(msg)
                        .setPositiveButton(activity.resources.getString(R.string.gamelib_generel_ok)) { dialog, which -> }
                val dialog = builder.create()
                dialog.show()
            } else {
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show()
            }
        }
    }
}
