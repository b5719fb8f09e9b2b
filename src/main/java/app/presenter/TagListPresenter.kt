package app.presenter

import app.ui.contract.BaseView
import com.jalnonix.core.JalnonixApplication
import com.jalnonix.core.api.models.tags.Tag
import com.telnenix.jalnonix.alpha.R
import java.util.ArrayList

abstract class TagListPresenter<T : BaseView> : BaseController<T>() {

  /**
   * tags
   * lista de etiquetas con las que se trabaja durante el uso de la app, añadiendo al principio de
   * la lista una tag sin identificador para el filtrado sin valor en etiqueta
   */
  protected var tags: List<Tag> = buildTagList()

  /**
   * buildTagList
   * @return lista de etiquetas para el uso del filtrado
   */
  protected fun buildTagList(): List<Tag> {
    // Copies the app's tags, so inserting the id-less placeholder at index 0 leaves the shared
    // list unchanged.
    val list = ArrayList(JalnonixApplication.getInstance().getTags())
    val emptyTag = Tag()
    emptyTag.setText(getString(R.string.right_filter_tag_empty_field))
    list.add(0, emptyTag)
    return list
  }
}
