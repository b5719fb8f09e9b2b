/*
 * Adds the floating button's click handler on top of the base selection binding. The superclass
 * binds the inherited fields, and unbind detaches this class's listener before calling
 * super.unbind. A second unbind throws IllegalStateException.
 */
package com.jalnonix.core.ui.activities;

import android.view.View;

import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShowProductsActivity_ViewBinding extends BaseSelectItemActivity_ViewBinding {
  /**
   * Kept apart from the superclass's reference, so the double-unbind check here works on its own.
   */
  private ShowProductsActivity target;

  private View floatingButtonView;

  public ShowProductsActivity_ViewBinding(ShowProductsActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.floatingButton, "method 'onClickFloatingButton'");
    floatingButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFloatingButton();
      }
    });
  }

  @Override
  public void unbind() {
    ShowProductsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;



    floatingButtonView.setOnClickListener(null);
    floatingButtonView = null;

    super.unbind();
  }
}
