/*
 * Connects an ExpensesAdapter row holder to its row. The constructor looks up eight views by id,
 * two of them as plain Views for the dividers, and stores them in the holder; unbind sets all
 * eight to null and drops the holder reference.
 */
package com.jalnonix.core.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnenix.jalnonix.alpha.R;

public class ExpensesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ExpensesAdapter.ViewHolder target;

  public ExpensesAdapter$ViewHolder_ViewBinding(ExpensesAdapter.ViewHolder target, View source) {
    this.target = target;

    target.expenseTitle = Utils.findRequiredViewAsType(source, R.id.expense_title, "field 'expenseTitle'", TextView.class);
    target.expenseAmount = Utils.findRequiredViewAsType(source, R.id.expense_amount, "field 'expenseAmount'", TextView.class);
    target.expenseDateTextView = Utils.findRequiredViewAsType(source, R.id.expense_date, "field 'expenseDateTextView'", TextView.class);
    target.expenseClient = Utils.findRequiredViewAsType(source, R.id.expense_client, "field 'expenseClient'", TextView.class);
    // findRequiredView checks only that the id exists, and the dividers are used only for
    // visibility. The typed lookups also check the view's class.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.dividerAeat = Utils.findRequiredView(source, R.id.divider_aeat, "field 'dividerAeat'");
    target.aeatBadge = Utils.findRequiredViewAsType(source, R.id.aeat_badge, "field 'aeatBadge'", ImageView.class);
    target.recyclerTags = Utils.findRequiredViewAsType(source, R.id.recyclerTags, "field 'recyclerTags'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ExpensesAdapter.ViewHolder target = this.target;
    // After the first unbind the reference is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expenseTitle = null;
    target.expenseAmount = null;
    target.expenseDateTextView = null;
    target.expenseClient = null;
    target.divider = null;
    target.dividerAeat = null;
    target.aeatBadge = null;
    target.recyclerTags = null;
  }
}
