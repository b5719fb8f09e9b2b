/*
 * Shows a list of economical activities and reports the one the user taps.
 * EconomicalActivityPresenter is bound in onCreateView, receives attachView on each resume and
 * handles the save and restore bundles; it supplies the title and the list through setDescription
 * and setActivities. A tap goes to the presenter's selectActivity, and notifyActivitySelected is
 * the callback that passes an activity on to OnEconomicalActivitySelectedListener.
 */
package com.jalnonix.core.ui.fragments.contabilidad

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.presenter.EconomicalActivityPresenter
import app.ui.contract.EconomicalActivityView
import app.ui.fragments.BaseFragment
import butterknife.BindView
import butterknife.ButterKnife
import com.jalnonix.core.adapters.BaseListAdapter
import com.jalnonix.core.adapters.EconomicalActivitiesAdapter
import com.jalnonix.core.api.models.economicalactivity.EconomicalActivity
import com.telnenix.jalnonix.alpha.R
import listener.OnEconomicalActivitySelectedListener

class EconomicalActivitiesFragment : BaseFragment(), EconomicalActivityView,
    BaseListAdapter.ItemClickListener<EconomicalActivity> {

    private var listener: OnEconomicalActivitySelectedListener? = null
    private var presenter: EconomicalActivityPresenter? = EconomicalActivityPresenter()
    @BindView(R.id.recyclerViewEconomicalActivities) lateinit var recyclerViewEconomicalActivities: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_economical_activities, container, false)
        ButterKnife.bind(this, root)
        initPresenter()
        return root
    }

    private fun initPresenter() {
        if (presenter == null) presenter = EconomicalActivityPresenter()
        presenter!!.setView(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, after initPresenter has filled the field, so the !! holds.
        presenter!!.attachView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The fragment saves no state of its own; only the presenter writes to the bundle.
        presenter?.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Comes after onCreateView, so the presenter already has this view when it restores; on a
        // first creation the bundle is null.
        presenter?.onRestoreInstanceState(savedInstanceState)
    }

    override fun notifyActivitySelected(item: EconomicalActivity) {
        // With no listener set, the selection is dropped.
        if (listener != null) listener!!.onEconomicalActivitySelected(item)
    }

    override fun setDescription(title: String) {
        actionBar?.setTitle(title)
    }

    override fun setActivities(listActivities: List<EconomicalActivity>) {
        // The list is fixed when the adapter is created; once an adapter exists, any later call,
        // even with new data, changes nothing.
        if (recyclerViewEconomicalActivities.adapter == null) {
            // The return value of setItemClickListener becomes the adapter, which routes taps to
            // onItemClick below.
            recyclerViewEconomicalActivities.adapter = EconomicalActivitiesAdapter(listActivities).setItemClickListener(this)
            val linearLayoutManager = LinearLayoutManager(requireContext())
            recyclerViewEconomicalActivities.layoutManager = linearLayoutManager
            val dividerItemDecoration = DividerItemDecoration(requireContext(), linearLayoutManager.orientation)
            // The !! throws if the divider drawable cannot be loaded.
            dividerItemDecoration.setDrawable(ResourcesCompat.getDrawable(resources, R.drawable.drawable_recyclerview_divider, null)!!)
            recyclerViewEconomicalActivities.addItemDecoration(dividerItemDecoration)
        }
    }

    override fun onItemClick(item: EconomicalActivity, view: View?) {
        presenter?.selectActivity(item)
    }

    fun setListener(listener: OnEconomicalActivitySelectedListener?) {
        this.listener = listener
    }

    companion object factory {
        fun newInstance(listener: OnEconomicalActivitySelectedListener): EconomicalActivitiesFragment {
            return EconomicalActivitiesFragment().apply {
                setListener(listener)
            }
        }
    }
}
