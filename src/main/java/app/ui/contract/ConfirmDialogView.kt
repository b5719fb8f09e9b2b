/*
 * View side of a confirmation dialog that a presenter drives. The presenter sets its title,
 * message, description, count and progress, fills the list of reasons and reads the chosen reason
 * back with getReason. It can also open a date picker or a separate dialog.
 */
package app.ui.contract

import android.content.DialogInterface
import com.jalnonix.core.api.models.invoices.typegood.BienInversionMotivoBaja
import dialogs.DatePickerDialogFragment

interface ConfirmDialogView : BaseView {
    fun setDescription(description: String)
    fun dismissDialog()
    fun getReason(): String
    /**
     * Only the positive button gets a listener, and that listener may be null.
     */
    fun showDialog(
        title: String,
        message: String,
        positiveLabel: String,
        positiveListener: DialogInterface.OnClickListener?,
        negativeLabel: String
    )

    fun showEmpty()
    fun setMessage(message: String)
    fun setConfirmEnabled(enabled: Boolean)
    fun showProgress()
    fun hideProgress()
    fun setTitle(title: String)
    /**
     * Opens a date picker on the given date; the listener receives the chosen one.
     */
    fun showDatePicker(selectedDate: String, listener: DatePickerDialogFragment.DatePickerListener)
    fun setCount(inverso: Int)
    fun setSubtitle(summary: String)
    fun close()
    /**
     * Gives the view the reasons it offers; getReason later returns the user's choice as text.
     */
    fun setReasons(data: List<BienInversionMotivoBaja>)
}
