/*
 * Connects a child row's views to ChildViewHolder with ButterKnife. The constructor fills the
 * holder's title field and attaches click listeners on the add, edit and delete icons that call
 * the holder's matching handlers; unbind reverses both. The three icon views are held here because
 * the holder has no fields for them, so unbind can only reach them through this object. unbind may
 * run once; a second call throws.
 */
package com.jalnonix.core.ui.fragments.catalogo.products.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds ChildViewHolder's text field and routes its three action clicks through
 * DebouncingOnClickListener. The clicked views are kept so unbind can detach their listeners.
 */
public class NewCategoryFamiliyExpandableAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private NewCategoryFamiliyExpandableAdapter.ChildViewHolder target;

  private View viewImageViewAdd;

  private View viewImageViewEdit;

  private View viewImageViewDelete;

  public NewCategoryFamiliyExpandableAdapter$ChildViewHolder_ViewBinding(
      NewCategoryFamiliyExpandableAdapter.ChildViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView and its typed form throw when the id is missing from the inflated row, and
    // the quoted text names the binding in the error.
    target.textViewFamilia = Utils.findRequiredViewAsType(source, R.id.textViewFamilia, "field 'textViewFamilia'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imageViewAdd, "method 'onClickAddNewFamily'");
    viewImageViewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddNewFamily(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageViewEdit, "method 'onClickEditFamily'");
    viewImageViewEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEditFamily(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageViewDelete, "method 'onClickDeleteFamily'");
    viewImageViewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeleteFamily(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewCategoryFamiliyExpandableAdapter.ChildViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before anything else makes any later unbind call fail the check above.
    this.target = null;

    target.textViewFamilia = null;

    // Detaching the listeners means later clicks on these views no longer call into the unbound
    // holder.
    viewImageViewAdd.setOnClickListener(null);
    viewImageViewAdd = null;
    viewImageViewEdit.setOnClickListener(null);
    viewImageViewEdit = null;
    viewImageViewDelete.setOnClickListener(null);
    viewImageViewDelete = null;
  }
}
