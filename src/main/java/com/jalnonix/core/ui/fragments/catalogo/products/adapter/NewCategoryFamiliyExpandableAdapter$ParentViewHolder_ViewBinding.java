/*
 * Connects a parent row's views to ParentViewHolder with ButterKnife. It fills the title, expand
 * indicator, check box and three icon fields, and makes clicks on the edit, delete and add icons
 * call the holder's onClickEditFamily, onClickDeleteFamily and onClickAddNewFamily. Unlike the
 * child binding, the icons are also stored on the holder, which needs them to hide icons and move
 * the add icon. unbind clears every holder field, detaches the listeners, and throws if called a
 * second time.
 */
package com.jalnonix.core.ui.fragments.catalogo.products.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds ParentViewHolder's fields and its three action clicks, all routed through
 * DebouncingOnClickListener. Each click view is kept so unbind can detach it.
 */
public class NewCategoryFamiliyExpandableAdapter$ParentViewHolder_ViewBinding implements Unbinder {
  private NewCategoryFamiliyExpandableAdapter.ParentViewHolder target;

  private View viewImageViewEdit;

  private View viewImageViewDelete;

  private View viewImageViewAdd;

  public NewCategoryFamiliyExpandableAdapter$ParentViewHolder_ViewBinding(
      NewCategoryFamiliyExpandableAdapter.ParentViewHolder target, View source) {
    this.target = target;

    View view;
    target.textViewFamilia = Utils.findRequiredViewAsType(source, R.id.textViewFamilia, "field 'textViewFamilia'", TextView.class);
    target.imageViewParentIndicator = Utils.findRequiredViewAsType(source, R.id.imageViewParentIndicator, "field 'imageViewParentIndicator'", ImageView.class);
    target.checkBoxParentIcon = Utils.findRequiredViewAsType(source, R.id.checkBoxParentIcon, "field 'checkBoxParentIcon'", CheckBox.class);
    // One lookup serves both the field and the click: the view is found once, cast to ImageView
    // for the holder, and kept untyped here for unbind.
    view = Utils.findRequiredView(source, R.id.imageViewEdit, "field 'imageViewEdit' and method 'onClickEditFamily'");
    // castView throws if the view under this id is not an ImageView, naming the field in the
    // message.
    target.imageViewEdit = Utils.castView(view, R.id.imageViewEdit, "field 'imageViewEdit'", ImageView.class);
    viewImageViewEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Here target is the constructor parameter captured by the listener, so clicks keep
        // reaching the holder even after unbind nulls this.target; only detaching the listener in
        // unbind stops them.
        target.onClickEditFamily(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageViewDelete, "field 'imageViewDelete' and method 'onClickDeleteFamily'");
    target.imageViewDelete = Utils.castView(view, R.id.imageViewDelete, "field 'imageViewDelete'", ImageView.class);
    viewImageViewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeleteFamily(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageViewAdd, "field 'imageViewAdd' and method 'onClickAddNewFamily'");
    target.imageViewAdd = Utils.castView(view, R.id.imageViewAdd, "field 'imageViewAdd'", ImageView.class);
    viewImageViewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddNewFamily(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewCategoryFamiliyExpandableAdapter.ParentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what makes the check above throw on a repeated unbind.
    this.target = null;

    target.textViewFamilia = null;
    target.imageViewParentIndicator = null;
    target.checkBoxParentIcon = null;
    target.imageViewEdit = null;
    target.imageViewDelete = null;
    target.imageViewAdd = null;

    viewImageViewEdit.setOnClickListener(null);
    viewImageViewEdit = null;
    viewImageViewDelete.setOnClickListener(null);
    viewImageViewDelete = null;
    viewImageViewAdd.setOnClickListener(null);
    viewImageViewAdd = null;
  }
}
