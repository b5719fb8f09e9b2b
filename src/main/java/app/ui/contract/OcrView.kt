package app.ui.contract

import com.jalnonix.core.api.models.ocr.OCRItem

/**
 *
 *<p>
 * This interface provides the necessary protocols for communicating between
 * the View and the Presenter
 *</p>
 *
 *<p>This interface doesn't require access to the Android API</p>
 *
 */
interface OcrView : BaseView {
    /**
     * Shows the economic-activity field and asks for it, or hides it.
     */
    fun setAskEconomicalActivity(ask: Boolean)
    fun setAskExpenseClass(ask: Boolean)
    /**
     * Nullable, so callers must handle there being no OCR item.
     */
    fun getOcrItem(): OCRItem?
    fun setEconomicalActivityId(id: String)
    fun hideProgress()
    fun loadExpenseClasses()
    fun setEconomicalActivityText(text: String)
}
