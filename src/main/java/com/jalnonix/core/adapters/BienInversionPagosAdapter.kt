/*
 * Lists payments as rows showing date, amount with a currency symbol, and payment method name. The
 * adapter hands its payments list to BaseListAdapter as the initial data, and each holder it
 * creates gets the same currency symbol. The diff callback identifies a payment by its date,
 * amount and method number together.
 */
package com.jalnonix.core.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import butterknife.BindView
import butterknife.ButterKnife
import com.jalnonix.core.JalnonixApplication
import com.jalnonix.core.api.models.payment.Payment
import com.telnenix.jalnonix.alpha.R
import network.DateParser
import ui.DialogUtils

class BienInversionPagosAdapter(
    private val payments: List<Payment>,
    private val currencySymbol: String
) : BaseListAdapter<Payment, BienInversionPagosAdapter.PaymentViewHolder>(
    PaymentDiffCallback, payments
) {

    override fun bindItem(
        holder: PaymentViewHolder,
        item: Payment,
        itemClickListener: ItemClickListener<Payment>?
    ) {
        holder.bind(item,itemClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.bien_inversion_pago_row, parent, false)
        return PaymentViewHolder(itemView, parent.context, currencySymbol)
    }

    class PaymentViewHolder(
        private val view: View,
        private val context: Context,
        private val currencySymbol: String
    ) : BaseViewHolder<Payment>(view) {
        /**
         * Field and id names differ: the date goes in textViewDescription, the amount in
         * textViewCoefficientDescription and the method name in textViewPeriodDescription.
         */
        @BindView(R.id.textViewDescription)
        lateinit var textViewFecha: TextView

        @BindView(R.id.textViewCoefficientDescription)
        lateinit var textViewCantidad: TextView

        @BindView(R.id.textViewPeriodDescription)
        lateinit var textViewMetodoPago: TextView

        init {
            ButterKnife.bind(this, view)
        }

        override fun bind(
            payment: Payment,
            itemClickListener: ItemClickListener<Payment>?
        ) {
            val date = payment.date
            // A payment with a null date shows an empty date, so a recycled row keeps no old one.
            textViewFecha.text = date?.let {
                // The date string is parsed by DateParser and formatted through the application
                // singleton, not through the holder's context.
                JalnonixApplication.getInstance().formatLocalDate(DateParser.parse(it))
            } ?: ""

            // The symbol is appended directly after the formatted amount, with no separator.
            textViewCantidad.text = DialogUtils.formatAmount(payment.amount) + currencySymbol
            textViewMetodoPago.text = payment.paymentMethodName
        }
    }

    object PaymentDiffCallback : DiffUtil.ItemCallback<Payment>() {
        override fun areContentsTheSame(oldItem: Payment, newItem: Payment): Boolean {
            return oldItem == newItem
        }

        /**
         * All three fields must match for two payments to count as one item; two payments with
         * equal date, amount and method number are treated as the same row.
         */
        override fun areItemsTheSame(oldItem: Payment, newItem: Payment): Boolean {
            return oldItem.date == newItem.date &&
                    oldItem.amount == newItem.amount &&
                    oldItem.paymentMethodNumber == newItem.paymentMethodNumber
        }
    }
}
