/*
 * Shows economical activities in a RecyclerView. onCreateViewHolder inflates a row into a holder,
 * and bindItem passes each item and the optional click listener to that holder, which runs the
 * base bind before setting the row text from displayText. EconomicalActivityDiffCallback tells the
 * base adapter which rows match across list updates.
 */
package com.jalnonix.core.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil

import butterknife.BindView
import butterknife.ButterKnife

import com.jalnonix.core.api.models.economicalactivity.EconomicalActivity
import com.telnenix.jalnonix.alpha.R

/**
 * Displays economical activities
 */
class EconomicalActivitiesAdapter(
    private val items: List<EconomicalActivity>
) : BaseListAdapter<EconomicalActivity, EconomicalActivitiesAdapter.EconomicalActivityViewHolder>(EconomicalActivityDiffCallback, items) {

    override fun bindItem(holder: EconomicalActivityViewHolder, item: EconomicalActivity, listener: BaseListAdapter.ItemClickListener<EconomicalActivity>?) {
        holder.bind(item, listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EconomicalActivityViewHolder {
        // Inflating with attachToRoot false lets the RecyclerView add the row itself, while the
        // parent still supplies its layout params.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.economical_activity_row, parent, false)
        return EconomicalActivityViewHolder(view)
    }

    /**
     * The holder binds its description view in init, so textViewDescription is set before any
     * bind call.
     */
    class EconomicalActivityViewHolder(private val view: View) : BaseListAdapter.BaseViewHolder<EconomicalActivity>(view){
        @BindView(R.id.textViewDescription) lateinit var textViewDescription: TextView

        init {
            ButterKnife.bind(this, view)
        }

        override fun bind(item: EconomicalActivity, listener: BaseListAdapter.ItemClickListener<EconomicalActivity>?) {
            super.bind(item, listener)
            textViewDescription.text = item.displayText()
        }
    }

    object EconomicalActivityDiffCallback : DiffUtil.ItemCallback<EconomicalActivity>() {
        override fun areItemsTheSame(oldItem: EconomicalActivity, newItem: EconomicalActivity): Boolean {
            // Rows are matched by id alone, so an activity whose other fields change keeps its row
            // and is only rebound.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: EconomicalActivity, newItem: EconomicalActivity): Boolean {
            // Uses equals; when it returns false for a matching id, the row is redrawn in place.
            return oldItem == newItem
        }
    }
}
