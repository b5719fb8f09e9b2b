/*
 * Renders BienInversionLineaAmortizacion items as table rows in a RecyclerView, one per item of
 * the list held by BaseListAdapter. onCreateViewHolder inflates a row and gives the holder the
 * context and the application. bindItem works out the row number and passes it with the item to
 * the holder's bind. The holder shades the row by that number, darkens the row whose period equals
 * the application's current period, and fills six cells with the number, the period and four
 * currency amounts. The diff callback treats lines with the same period as the same item.
 */
package com.jalnonix.core.adapters

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import butterknife.BindView
import butterknife.ButterKnife
import com.jalnonix.core.JalnonixApplication
import com.jalnonix.core.api.models.invoices.typegood.BienInversionLineaAmortizacion
import com.telnenix.jalnonix.alpha.R

/**
 * The application is shared with every holder; it supplies the current period used for
 * highlighting and the currency formatting.
 */
class BienInversionLineaAmortizacionAdapter constructor(
    private val application: JalnonixApplication
) : BaseListAdapter<BienInversionLineaAmortizacion, BienInversionLineaAmortizacionAdapter.BienInversionLineaAmortizacionViewHolder>(BienInversionLineaAmortizacionDiffCallback) {


    /**
     * The number comes from a linear search of currentList for the first item equal to this one,
     * not from the holder's adapter position. For example, the third item gives indexOf 2 and is
     * numbered 3.
     */
    override fun bindItem(
        holder: BienInversionLineaAmortizacionViewHolder,
        item: BienInversionLineaAmortizacion,
        itemClickListener: ItemClickListener<BienInversionLineaAmortizacion>?
    ) {
        // Rows are numbered from 1
        holder.bind(item, currentList.indexOf(item) + 1)
    }

    /**
     * attachToRoot is false because RecyclerView adds the row itself; the parent is passed only so
     * the row's layout params are resolved.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BienInversionLineaAmortizacionViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.bien_inversion_amortizacion_row, parent, false)
        return BienInversionLineaAmortizacionViewHolder(itemView, parent.context, application)
    }

    /**
     * Each holder keeps its row view for repainting backgrounds and the context for reading color
     * resources.
     */
    class BienInversionLineaAmortizacionViewHolder(
        private val view: View,
        private val context: Context,
        private val application: JalnonixApplication
    ) : BaseViewHolder<BienInversionLineaAmortizacion>(view) {

        /**
         * These fields are set when ButterKnife.bind runs in init; reading one before that throws
         * UninitializedPropertyAccessException.
         */
        @BindView(R.id.textViewNumber)
        lateinit var textViewNumber: TextView

        @BindView(R.id.textViewPeriodo)
        lateinit var textViewPeriodo: TextView

        @BindView(R.id.textViewCuotaTeorica)
        lateinit var textViewCuotaTeorica: TextView

        @BindView(R.id.textViewAmortizacionAcumulada)
        lateinit var textViewAmortizacionAcumulada: TextView

        @BindView(R.id.textViewCantidadAmortizar)
        lateinit var textViewCantidadAmortizar: TextView

        @BindView(R.id.textViewAmortizacionPendiente)
        lateinit var textViewAmortizacionPendiente: TextView

        /**
         * Binding must happen in the constructor, since bind reads every field and would fail on
         * an unset lateinit.
         */
        init {
            ButterKnife.bind(this, view)
        }

        /**
         * Each cell is painted as well as the row, because a recycled holder's cells would
         * otherwise keep the shade of the item shown before.
         */
        private fun applyDarkGrayBackground() {
            // From API 23 the two-argument getColor is used with no theme; older versions only
            // have the deprecated one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.setBackgroundColor(context.resources.getColor(R.color.dark_gray, null))
                textViewNumber.setBackgroundColor(context.resources.getColor(R.color.dark_gray, null))
                textViewPeriodo.setBackgroundColor(context.resources.getColor(R.color.dark_gray, null))
                textViewCuotaTeorica.setBackgroundColor(context.resources.getColor(R.color.dark_gray, null))
                textViewAmortizacionAcumulada.setBackgroundColor(context.resources.getColor(R.color.dark_gray, null))
                textViewCantidadAmortizar.setBackgroundColor(context.resources.getColor(R.color.dark_gray, null))
                textViewAmortizacionPendiente.setBackgroundColor(context.resources.getColor(R.color.dark_gray, null))
            }
            else {
                @Suppress("DEPRECATION")
                view.setBackgroundColor(context.resources.getColor(R.color.dark_gray))
                @Suppress("DEPRECATION")
                textViewNumber.setBackgroundColor(context.resources.getColor(R.color.dark_gray))
                @Suppress("DEPRECATION")
                textViewPeriodo.setBackgroundColor(context.resources.getColor(R.color.dark_gray))
                @Suppress("DEPRECATION")
                textViewCuotaTeorica.setBackgroundColor(context.resources.getColor(R.color.dark_gray))
                @Suppress("DEPRECATION")
                textViewAmortizacionAcumulada.setBackgroundColor(context.resources.getColor(R.color.dark_gray))
                @Suppress("DEPRECATION")
                textViewCantidadAmortizar.setBackgroundColor(context.resources.getColor(R.color.dark_gray))
                @Suppress("DEPRECATION")
                textViewAmortizacionPendiente.setBackgroundColor(context.resources.getColor(R.color.dark_gray))
            }
        }

        /**
         * Same pattern as the dark shade, with light_gray, used for the alternating rows.
         */
        private fun applyLightGrayBackground() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.setBackgroundColor(context.resources.getColor(R.color.light_gray, null))
                textViewNumber.setBackgroundColor(context.resources.getColor(R.color.light_gray, null))
                textViewPeriodo.setBackgroundColor(context.resources.getColor(R.color.light_gray, null))
                textViewCuotaTeorica.setBackgroundColor(context.resources.getColor(R.color.light_gray, null))
                textViewAmortizacionAcumulada.setBackgroundColor(context.resources.getColor(R.color.light_gray, null))
                textViewCantidadAmortizar.setBackgroundColor(context.resources.getColor(R.color.light_gray, null))
                textViewAmortizacionPendiente.setBackgroundColor(context.resources.getColor(R.color.light_gray, null))
            }
            else {
                @Suppress("DEPRECATION")
                view.setBackgroundColor(context.resources.getColor(R.color.light_gray))
                @Suppress("DEPRECATION")
                textViewNumber.setBackgroundColor(context.resources.getColor(R.color.light_gray))
                @Suppress("DEPRECATION")
                textViewPeriodo.setBackgroundColor(context.resources.getColor(R.color.light_gray))
                @Suppress("DEPRECATION")
                textViewCuotaTeorica.setBackgroundColor(context.resources.getColor(R.color.light_gray))
                @Suppress("DEPRECATION")
                textViewAmortizacionAcumulada.setBackgroundColor(context.resources.getColor(R.color.light_gray))
                @Suppress("DEPRECATION")
                textViewCantidadAmortizar.setBackgroundColor(context.resources.getColor(R.color.light_gray))
                @Suppress("DEPRECATION")
                textViewAmortizacionPendiente.setBackgroundColor(context.resources.getColor(R.color.light_gray))
            }
        }

        /**
         * Odd rows must reset every cell to transparent, otherwise a recycled holder keeps a gray
         * shade from an earlier even or current-period row.
         */
        private fun clearBackground() {
            view.setBackgroundColor(Color.TRANSPARENT)
            textViewNumber.setBackgroundColor(Color.TRANSPARENT)
            textViewPeriodo.setBackgroundColor(Color.TRANSPARENT)
            textViewCuotaTeorica.setBackgroundColor(Color.TRANSPARENT)
            textViewAmortizacionAcumulada.setBackgroundColor(Color.TRANSPARENT)
            textViewCantidadAmortizar.setBackgroundColor(Color.TRANSPARENT)
            textViewAmortizacionPendiente.setBackgroundColor(Color.TRANSPARENT)
        }

        /**
         * The order of steps matters: alternation picks light or clear first, and the
         * current-period check runs after it so its dark shade wins. For example, row 4 in the
         * current period is painted light, then dark.
         */
        fun bind(
            bienInversionLineaAmortizacion: BienInversionLineaAmortizacion,
            position: Int
        ) {
            // Alternate row shading
            if (position % 2 == 0) {
                // Position is 1-based, so rows 2, 4, 6… get the light shade. Odd rows are
                // cleared.
                applyLightGrayBackground()
            } else {
                clearBackground()
            }

            if (application.currentPeriod == bienInversionLineaAmortizacion.period) {
                applyDarkGrayBackground()
            }

            // The displayed number is the position passed in, so it matches the value used for
            // shading.
            textViewNumber.text = position.toString()
            textViewPeriodo.text = bienInversionLineaAmortizacion.period
            // A null amount is shown as the formatted value of 0.0 rather than left blank, and the
            // same rule holds for the three amounts below.
            textViewCuotaTeorica.text =
                application.formatCurrency(bienInversionLineaAmortizacion.amount?.toDouble() ?: 0.0)
            textViewAmortizacionAcumulada.text =
                application.formatCurrency(bienInversionLineaAmortizacion.accumulatedAmortization?.toDouble() ?: 0.0)
            textViewCantidadAmortizar.text =
                application.formatCurrency(bienInversionLineaAmortizacion.computableAmount?.toDouble() ?: 0.0)
            textViewAmortizacionPendiente.text =
                application.formatCurrency(bienInversionLineaAmortizacion.pendingAmortization?.toDouble() ?: 0.0)
        }
    }

    object BienInversionLineaAmortizacionDiffCallback : DiffUtil.ItemCallback<BienInversionLineaAmortizacion>() {
        override fun areContentsTheSame(
            oldItem: BienInversionLineaAmortizacion,
            newItem: BienInversionLineaAmortizacion
        ): Boolean {
            // A row is rebound when the model's equals reports a difference.
            return oldItem == newItem
        }

        override fun areItemsTheSame(
            oldItem: BienInversionLineaAmortizacion,
            newItem: BienInversionLineaAmortizacion
        ): Boolean {
            // Identity is the period alone, so two lines with the same period count as one item,
            // and a changed period is seen as a removal plus an insertion.
            return oldItem.period == newItem.period
        }
    }
}
