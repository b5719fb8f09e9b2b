/*
 * Lists types of goods and lets one be chosen at a time. bindItem wires each row's click to the
 * adapter's selection state: selectedItem holds the chosen element, and its isSelected flag is
 * flipped and its row redrawn. The holder's bind turns that flag into the row's activated state
 * and also shows the name and the coefficient and period ranges. After each click, the clicked
 * item is passed to the listener.
 */
package com.jalnonix.core.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil

import butterknife.BindView
import butterknife.ButterKnife

import com.jalnonix.core.JalnonixApplication
import com.jalnonix.core.api.models.invoices.typegood.TableElementsItem
import com.telnenix.jalnonix.alpha.R

import ui.DialogUtils

/**
 * Implementation of [BaseListAdapter] to
 * display the types of goods
 */

class TipoBienesRecyclerAdapter :
        BaseListAdapter<TableElementsItem, TipoBienesRecyclerAdapter.TipoBienViewHolder>(TipoBienDiffCallback) {

    /** Selected item element */
    private var selectedItem: TableElementsItem? = null

    // -------------------------------------------------------------
    // Override methods
    // ------------------------------------------------------------

    override fun bindItem(holder: TipoBienViewHolder, item: TableElementsItem,
                            listener: BaseListAdapter.ItemClickListener<TableElementsItem>?) {

        // The listener is set on every bind and replaces the one from the row's earlier item, so a
        // recycled holder reports its current item.
        holder.view.setOnClickListener {

            // On the first selection, the item becomes selectedItem, its flag flips and its row is
            // redrawn.
            if(selectedItem == null) {
                selectedItem = item
                selectedItem!!.isSelected = !selectedItem!!.isSelected

                notifyItemChanged(currentList.indexOf(selectedItem))
            } else{
                // Later clicks flip the previous choice off and the clicked item on, then redraw
                // both rows. Clicking the row that is already chosen flips the same flag twice, so
                // it stays selected.
                selectedItem!!.isSelected = !selectedItem!!.isSelected
                notifyItemChanged(currentList.indexOf(selectedItem))
                selectedItem = item
                item.isSelected = !item.isSelected
                notifyItemChanged(holder.adapterPosition)
            }

            // The range texts are copied from the clicked row's views as they were last bound, so
            // they match what the user saw.
            selectedItem!!.minMaxPeriodText = holder.textViewPeriodDescription.text.toString()
            selectedItem!!.minMaxPercentageText = holder.textViewCoefficientDescription.text.toString()

            // Call listener selection
            listener?.onItemClick(item,holder.view)
        }

        holder.bind(currentList.indexOf(item) + 1, item)
    }

    // -------------------------------------------------------------
    // Adapter methods
    // ------------------------------------------------------------

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TipoBienViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.tipo_bien_row, parent, false)
        return TipoBienViewHolder(view)
    }

    // -------------------------------------------------------------
    // Classes
    // -------------------------------------------------------------

    /**
     * Row holder for a type of good
     */
    class TipoBienViewHolder(val view: View) : BaseListAdapter.BaseViewHolder<TableElementsItem>(view) {
        @BindView(R.id.textViewDescription)
        lateinit var textViewDescription: TextView

        @BindView(R.id.textViewCoefficientDescription)
        lateinit var textViewCoefficientDescription: TextView

        @BindView(R.id.textViewPeriodDescription)
        lateinit var textViewPeriodDescription: TextView

        init {
            ButterKnife.bind(this, view)
        }

        // -------------------------------------------------------------
        // Public methods
        // -------------------------------------------------------------

        fun bind(position: Int, item: TableElementsItem) {
            // Activated is set from isSelected on each bind, so a recycled row never keeps the
            // previous item's state.
            view.isActivated = item.isSelected

            // Show the list description
            textViewDescription.text = item.name
            // All four min and max bounds must be non-null; a null one throws during bind.
            textViewCoefficientDescription.text =
                JalnonixApplication.getInstance().getString(R.string.prompt_value_between_coefficient,
                    DialogUtils.formatNumber(item.minCoefficientByGoodType!!.toDouble()),
                    DialogUtils.formatNumber(item.maxCoefficientByGoodType!!.toDouble()))

            textViewPeriodDescription.text =
                JalnonixApplication.getInstance().getString(R.string.prompt_value_between_period,
                    DialogUtils.formatNumber(item.minPeriodByGoodType!!.toDouble()),
                    DialogUtils.formatNumber(item.maxPeriodByGoodType!!.toDouble()))

        }

    }

    object TipoBienDiffCallback : DiffUtil.ItemCallback<TableElementsItem>() {
        override fun areItemsTheSame(oldItem: TableElementsItem, newItem: TableElementsItem): Boolean {
            // Rows match by id; equals decides whether a matched row is redrawn.
            return newItem.id == oldItem.id
        }

        override fun areContentsTheSame(oldItem: TableElementsItem, newItem: TableElementsItem): Boolean {
            return oldItem == newItem
        }
    }


}
