/*
 * Lets the user pick an investment good type from a list and a usage state from a spinner, then
 * returns both to a TypeChooserCallback. TypeGoodPresenter is bound in onCreateView and started on
 * each resume, and it fills the screen through setDescription, setStates and setItems. List taps
 * go to setSelectedItem, spinner changes to selectState, and the accept and cancel buttons to
 * confirmSelection and onCancel. When setItem is called, the chosen pair is passed to the listener
 * and clearItems removes the screen with popBackStack.
 */
package com.jalnonix.core.ui.fragments.contabilidad

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.StateUseAdapter
import app.presenter.TypeGoodPresenter
import app.ui.contract.ItemListView
import app.ui.fragments.BaseFragment
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.jalnonix.core.adapters.BaseListAdapter
import com.jalnonix.core.adapters.TipoBienesRecyclerAdapter
import com.jalnonix.core.api.models.invoices.TableElementsItem.StateUseHelper
import com.jalnonix.core.api.models.invoices.typegood.TableElementsItem
import com.telnenix.jalnonix.alpha.R
import dialog.TypeChooserCallback

class BienInversionNewTipoBienFragment : BaseFragment(),
    ItemListView,
    BaseListAdapter.ItemClickListener<TableElementsItem> {
    private var listener: TypeChooserCallback? = null
    private var presenter: TypeGoodPresenter? = TypeGoodPresenter()

    @BindView(R.id.recyclerViewTipoBienes) lateinit var recyclerViewTipoBienes: RecyclerView
    @BindView(R.id.spinnerTipoBien) lateinit var spinnerTipoBien: Spinner

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_new_tipo_bien, container, false)
        ButterKnife.bind(this, root)
        initPresenter()
        spinnerTipoBien.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, l: Long) {
                // Spinner also reports its initial position after setStates installs the adapter,
                // so selectState can receive position 0 without a user choice.
                if (presenter != null) presenter!!.selectState(position)
            }
            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
        return root
    }

    private fun initPresenter() {
        if (presenter == null) presenter = TypeGoodPresenter()
        presenter!!.setView(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the presenter's callbacks can arrive more than once; setStates
        // and setItems allow for repeat calls.
        presenter!!.start()
    }

    override fun setDescription(title: String) {
        actionBar?.setTitle(title)
    }

    override fun clearItems() {
        // Pops the back stack rather than emptying any list, so calling it closes this screen.
        parentFragmentManager.popBackStack()
    }

    @OnClick(R.id.button_aceptar)
    fun onClickButtonAceptar() {
        presenter?.confirmSelection()
    }

    @OnClick(R.id.button_cancelar)
    fun onClickButtonCancelar() {
        presenter?.onCancel()
    }

    override fun setItem(tipoBien: TableElementsItem, estadoUso: StateUseHelper) {
        // Requires a listener set through newInstance or setListener; with none, the !! throws
        // before the screen is popped.
        listener!!.onTypeSelected(tipoBien, estadoUso)
        clearItems()
    }

    override fun setStates(estadosDeUso: List<StateUseHelper>) {
        // Only the first list is used; once an adapter exists, later lists are ignored.
        if (spinnerTipoBien.adapter == null) spinnerTipoBien.adapter = StateUseAdapter(requireContext(), estadosDeUso)
    }

    override fun setItems(items: List<TableElementsItem>) {
        if (recyclerViewTipoBienes.adapter == null) {
            val linearLayoutManager = LinearLayoutManager(requireContext())
            recyclerViewTipoBienes.layoutManager = linearLayoutManager
            // The return value of setItemClickListener becomes the adapter, so the cast to
            // TipoBienesRecyclerAdapter further down relies on it returning the adapter itself.
            recyclerViewTipoBienes.adapter = TipoBienesRecyclerAdapter().setItemClickListener(this)
            val dividerItemDecoration = DividerItemDecoration(requireContext(), linearLayoutManager.orientation)
            // The !! throws if the divider drawable cannot be loaded.
            dividerItemDecoration.setDrawable(ResourcesCompat.getDrawable(resources, R.drawable.drawable_recyclerview_divider, null)!!)
            recyclerViewTipoBienes.addItemDecoration(dividerItemDecoration)
            (recyclerViewTipoBienes.adapter as TipoBienesRecyclerAdapter).submitList(items)
        } else if (recyclerViewTipoBienes.adapter is TipoBienesRecyclerAdapter) {
            // Example: with an empty shown list and an empty items, the list is still resubmitted
            // because of the isEmpty check; with a non-empty shown list equal to items, nothing is
            // submitted.
            val adapter = recyclerViewTipoBienes.adapter as TipoBienesRecyclerAdapter
            // Only resubmit when the shown list differs
            if (adapter.currentList.isEmpty() || adapter.currentList != items) adapter.submitList(items)
        }
    }

    override fun onItemClick(item: TableElementsItem, view: View?) {
        // Only records the choice in the presenter; nothing reaches the listener until setItem
        // runs.
        if (presenter != null) presenter!!.setSelectedItem(item)
    }

    fun setListener(listener: TypeChooserCallback?) {
        this.listener = listener
    }

    companion object {
        @JvmStatic
        fun newInstance(listener: TypeChooserCallback): BienInversionNewTipoBienFragment {
            // The listener is kept only in this field, set here before the fragment is shown.
            return BienInversionNewTipoBienFragment().apply {
                setListener(listener)
            }
        }
    }
}
