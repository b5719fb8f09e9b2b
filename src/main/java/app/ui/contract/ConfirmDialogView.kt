package app.ui.contract

import android.content.DialogInterface
import com.jalnonix.core.api.models.invoices.typegood.BienInversionMotivoBaja
import dialogs.DatePickerDialogFragment

interface ConfirmDialogView : BaseView {
    fun setDescription(description: String)
    fun dismissDialog()
    fun getReason(): String
    /**
     * Only the positive button gets a listener; the negative button has a label only.
     */
    fun showDialog(
        title: String,
        message: String,
        positiveLabel: String,
        positiveListener: DialogInterface.OnClickListener,
        negativeLabel: String
    )

    fun showEmpty()
    fun setMessage(message: String)
    fun setConfirmEnabled(enabled: Boolean)
    fun showProgress()
    /**
     * Hides the progress shown by showProgress.
     */
    fun hideProgress2()
    fun setTitle(title: String)
    /**
     * The error is shown together with a date picker listener.
     */
    fun showError(invalidFirstName: String, listener: DatePickerDialogFragment.DatePickerListener)
    fun setCount(inverso: Int)
    fun setSubtitle(summary: String)
    fun close()
    /**
     * Takes a mutable list of reasons.
     */
    fun setReasons(data: MutableList<BienInversionMotivoBaja>)
}
