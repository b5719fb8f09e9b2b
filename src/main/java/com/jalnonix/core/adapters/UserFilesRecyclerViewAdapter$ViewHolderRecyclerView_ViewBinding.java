/*
 * Fills the view fields of UserFilesRecyclerViewAdapter.ViewHolderRecyclerView by looking up each
 * id in the inflated row and casting it to the field's widget type, and empties those fields again
 * in unbind. The holder's constructor triggers this through ButterKnife.bind, so the fields are
 * usable as soon as the holder exists. Required lookups throw when the row lacks the id, so both
 * row layouts chosen in onCreateViewHolder must contain those seven views.
 */
package com.jalnonix.core.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.Utils;

public class UserFilesRecyclerViewAdapter$ViewHolderRecyclerView_ViewBinding implements Unbinder {
  private UserFilesRecyclerViewAdapter.ViewHolderRecyclerView target;

  public UserFilesRecyclerViewAdapter$ViewHolderRecyclerView_ViewBinding(
      UserFilesRecyclerViewAdapter.ViewHolderRecyclerView target, View source) {
    this.target = target;

    // The quoted string only names the field in the exception raised when a lookup fails.
    target.nombre = Utils.findRequiredViewAsType(source, R.id.nombre, "field 'nombre'", TextView.class);
    target.fecha = Utils.findRequiredViewAsType(source, R.id.fecha, "field 'fecha'", TextView.class);
    target.size = Utils.findRequiredViewAsType(source, R.id.size, "field 'size'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.document_type, "field 'type'", ImageView.class);
    target.aeat_certified = Utils.findRequiredViewAsType(source, R.id.aeat_certified, "field 'aeat_certified'", ImageView.class);
    // These two views go through findOptionalViewAsType while the others use findRequiredViewAsType. bindDependencyLink checks
    // textViewDocuAsociado for null before using it.
    target.textViewDocuAsociado = Utils.findOptionalViewAsType(source, R.id.textViewDocuAsociado, "field 'textViewDocuAsociado'", TextView.class);
    target.imageViewDocum = Utils.findOptionalViewAsType(source, R.id.imageViewDocum, "field 'imageViewDocum'", ImageView.class);
    target.textViewOptions = Utils.findRequiredViewAsType(source, R.id.textViewOptions, "field 'textViewOptions'", TextView.class);
    target.recyclerTags = Utils.findRequiredViewAsType(source, R.id.recyclerTags, "field 'recyclerTags'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UserFilesRecyclerViewAdapter.ViewHolderRecyclerView target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind sees null and throws
    // rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nombre = null;
    target.fecha = null;
    target.size = null;
    target.type = null;
    target.aeat_certified = null;
    target.textViewDocuAsociado = null;
    target.imageViewDocum = null;
    target.textViewOptions = null;
    target.recyclerTags = null;
  }
}
