/*
 * Binds BaseSelectItemActivity's view fields to views looked up by id in the given source view and
 * routes clicks on the "no entity" layout to onNoItemClicked. The constructor must run before the
 * activity uses any bound field. unbind nulls every field and detaches the click listener, and may
 * be called only once.
 */
package com.jalnonix.core.ui.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BaseSelectItemActivity_ViewBinding implements Unbinder {
  private BaseSelectItemActivity target;

  /**
   * Kept so unbind can remove the click listener after the target's field has been cleared.
   */
  private View noEntityClickView;

  public BaseSelectItemActivity_ViewBinding(BaseSelectItemActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // This view serves both as a field and as the click source, so it is looked up once and used
    // for both.
    View view = Utils.findRequiredView(source, R.id.layout_no_entity, "field 'noEntityLayout' and method 'onNoItemClicked'");
    target.noEntityLayout = view;
    noEntityClickView = view;
    // ButterKnife's debouncing listener drops rapid repeat taps, so onNoItemClicked does not fire
    // twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNoItemClicked();
      }
    });
    target.no_entity_icon = Utils.findRequiredViewAsType(source, R.id.no_entity_icon, "field 'no_entity_icon'", ImageView.class);
    target.noEntityLabel = Utils.findRequiredViewAsType(source, R.id.lbl_no_entity, "field 'noEntityLabel'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'contentLayout'", ViewGroup.class);
    target.noContentLayout = Utils.findRequiredViewAsType(source, R.id.layout_no_content, "field 'noContentLayout'", ViewGroup.class);
    target.noItemsTextView = Utils.findRequiredViewAsType(source, R.id.tv_no_items_text, "field 'noItemsTextView'", TextView.class);
    target.noItemsImageView = Utils.findRequiredViewAsType(source, R.id.iv_no_items, "field 'noItemsImageView'", ImageView.class);
    target.floatingActionButton = Utils.findRequiredViewAsType(source, R.id.floatingButton, "field 'floatingActionButton'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    BaseSelectItemActivity target = this.target;
    // Calling unbind a second time fails here, because the target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.noEntityLayout = null;
    target.no_entity_icon = null;
    target.noEntityLabel = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.contentLayout = null;
    target.noContentLayout = null;
    target.noItemsTextView = null;
    target.noItemsImageView = null;
    target.floatingActionButton = null;

    // Detaching the listener drops the anonymous listener's reference to the activity captured
    // when it was created.
    noEntityClickView.setOnClickListener(null);
    noEntityClickView = null;
  }
}
