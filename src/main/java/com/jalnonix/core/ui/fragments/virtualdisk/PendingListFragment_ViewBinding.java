/*
 * Assigns PendingListFragment's list, refresh layout and breadcrumb views from the inflated root
 * by ID, as ButterKnife.bind does; unbind clears all three and the target.
 */
package com.jalnonix.core.ui.fragments.virtualdisk;

import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.jalnonix.core.ui.views.BreadcrumbView;
import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.Utils;

public class PendingListFragment_ViewBinding implements Unbinder {
  private PendingListFragment target;

  public PendingListFragment_ViewBinding(PendingListFragment target, View source) {
    this.target = target;

    // Optional lookups leave a field null instead of throwing when its ID is missing.
    target.mListado = Utils.findOptionalViewAsType(source, R.id.listado, "field 'mListado'", ListView.class);
    target.swipe_refresh_layout = Utils.findOptionalViewAsType(source, R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'", SwipeRefreshLayout.class);
    target.breadcrumbView = Utils.findOptionalViewAsType(source, R.id.breadcrumbview, "field 'breadcrumbView'", BreadcrumbView.class);
  }

  @Override
  public void unbind() {
    // A repeated unbind finds the target already cleared and returns here.
    if (target == null) {
      return;
    }
    target.mListado = null;
    target.swipe_refresh_layout = null;
    target.breadcrumbView = null;
    target = null;
  }
}
