/*
 * Sets the fragment's five view fields from its inflated layout by resource id, checking each
 * view's type, and clears them again on unbind.
 */
package com.jalnonix.core.ui.fragments.virtualdisk;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.jalnonix.core.ui.views.BreadcrumbView;
import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.Utils;

public class UploadedListFragment_ViewBinding implements Unbinder {
  private UploadedListFragment target;

  /**
   * A required lookup fails if the view is missing or has another type, and the error text names
   * the field.
   */
  public UploadedListFragment_ViewBinding(UploadedListFragment target, View source) {
    this.target = target;

    target.recyclerViewListado = Utils.findRequiredViewAsType(source, R.id.listado, "field 'recyclerViewListado'", RecyclerView.class);
    target.relativeLayoutDiskFiles = Utils.findRequiredViewAsType(source, R.id.relativeLayoutDiskFiles, "field 'relativeLayoutDiskFiles'", RelativeLayout.class);
    // The only optional lookup: when the layout has no swipe view, the field is left null.
    target.swipe_refresh_layout = Utils.findOptionalViewAsType(source, R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'", SwipeRefreshLayout.class);
    target.background_decorator_image = Utils.findRequiredViewAsType(source, R.id.background_decorator_image, "field 'background_decorator_image'", ImageView.class);
    target.breadcrumbView = Utils.findRequiredViewAsType(source, R.id.breadcrumbview, "field 'breadcrumbView'", BreadcrumbView.class);
  }

  @Override
  public void unbind() {
    UploadedListFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewListado = null;
    target.relativeLayoutDiskFiles = null;
    target.swipe_refresh_layout = null;
    target.background_decorator_image = null;
    target.breadcrumbView = null;
  }
}
