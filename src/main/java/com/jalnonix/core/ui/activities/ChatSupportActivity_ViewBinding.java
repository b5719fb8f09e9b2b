/*
 * Binds the toolbar field of ChatSupportActivity from the source view and clears it on unbind. A
 * second unbind throws IllegalStateException.
 */
package com.jalnonix.core.ui.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnenix.jalnonix.alpha.R;

public class ChatSupportActivity_ViewBinding implements Unbinder {
  private ChatSupportActivity target;

  public ChatSupportActivity_ViewBinding(ChatSupportActivity target, View source) {
    this.target = target;

    // Throws if the layout has no toolbar view of that type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ChatSupportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
