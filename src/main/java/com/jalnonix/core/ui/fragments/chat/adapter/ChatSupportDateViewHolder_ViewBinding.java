/*
 * Sets and clears ChatSupportDateViewHolder's date TextView. The constructor throws when that view
 * is missing or is not a TextView.
 */
package com.jalnonix.core.ui.fragments.chat.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.Utils;

public class ChatSupportDateViewHolder_ViewBinding implements Unbinder {
  private ChatSupportDateViewHolder target;

  public ChatSupportDateViewHolder_ViewBinding(ChatSupportDateViewHolder target, View source) {
    this.target = target;

    target.textViewDate = Utils.findRequiredViewAsType(source, R.id.textViewDate, "field 'textViewDate'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatSupportDateViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the field makes a second unbind hit the exception above.
    this.target = null;

    target.textViewDate = null;
  }
}
