/*
 * Fills ChatSupportFragment's view fields from the inflated layout and attaches the send button's
 * click handler, then undoes both on unbind. The constructor throws if a required view is missing
 * or has the wrong type. unbind works once, and a second call throws.
 */
package com.jalnonix.core.ui.fragments.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChatSupportFragment_ViewBinding implements Unbinder {
  private ChatSupportFragment target;

  /**
   * Kept so unbind can remove the listener from the same button view.
   */
  private View sendButtonView;

  public ChatSupportFragment_ViewBinding(ChatSupportFragment target, View source) {
    this.target = target;

    target.recyclerViewMessages = Utils.findRequiredViewAsType(source, R.id.recyclerViewMessages, "field 'recyclerViewMessages'", RecyclerView.class);
    target.editTextMessage = Utils.findRequiredViewAsType(source, R.id.editTextMessage, "field 'editTextMessage'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.imageButtonSendMessage, "field 'imageButtonSendMessage' and method 'onClickImageButtonSendMessage'");
    target.imageButtonSendMessage = Utils.castView(view, R.id.imageButtonSendMessage, "field 'imageButtonSendMessage'", ImageButton.class);
    sendButtonView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a quick double tap does not
    // call the send handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickImageButtonSendMessage();
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ChatSupportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the check above.
    this.target = null;

    target.recyclerViewMessages = null;
    target.editTextMessage = null;
    target.imageButtonSendMessage = null;
    target.swipeRefreshLayout = null;

    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
  }
}
