/*
 * Fills ChatSupportViewHolder's message and time TextViews and clears them on unbind. Both bubble
 * layouts the adapter inflates for this holder must have views with these ids, or the constructor
 * throws.
 */
package com.jalnonix.core.ui.fragments.chat.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.Utils;

public class ChatSupportViewHolder_ViewBinding implements Unbinder {
  private ChatSupportViewHolder target;

  public ChatSupportViewHolder_ViewBinding(ChatSupportViewHolder target, View source) {
    this.target = target;

    target.textViewMessage = Utils.findRequiredViewAsType(source, R.id.textViewMessage, "field 'textViewMessage'", TextView.class);
    target.textViewTime = Utils.findRequiredViewAsType(source, R.id.textViewTime, "field 'textViewTime'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatSupportViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first turns a repeated unbind into the IllegalStateException above.
    this.target = null;

    target.textViewMessage = null;
    target.textViewTime = null;
  }
}
