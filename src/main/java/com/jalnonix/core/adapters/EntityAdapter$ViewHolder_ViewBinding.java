/*
 * Connects an EntityAdapter row holder to the views of its row. The constructor looks up eight
 * views by id in the source view and stores each one in the matching holder field, and unbind
 * later sets those same fields back to null. Between the two calls the binding keeps a reference
 * to the holder, and that reference is what marks it as still bound.
 */
package com.jalnonix.core.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnenix.jalnonix.alpha.R;

public class EntityAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EntityAdapter.ViewHolder target;

  public EntityAdapter$ViewHolder_ViewBinding(EntityAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is missing from the row or
    // the view is not of the requested type, so the layout must contain all eight ids.
    target.entityInformationLayout = Utils.findRequiredViewAsType(source, R.id.layout_entity_information, "field 'entityInformationLayout'", ViewGroup.class);
    target.entityIconTextView = Utils.findRequiredViewAsType(source, R.id.tv_entity_icon, "field 'entityIconTextView'", TextView.class);
    target.entityTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_entity_title, "field 'entityTitleTextView'", TextView.class);
    target.entitySubtitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_entity_subtitle, "field 'entitySubtitleTextView'", TextView.class);
    target.entityDiscountPercentageTextView = Utils.findRequiredViewAsType(source, R.id.tv_entity_discount_percentage, "field 'entityDiscountPercentageTextView'", TextView.class);
    target.entityEmailTextView = Utils.findRequiredViewAsType(source, R.id.tv_entity_email, "field 'entityEmailTextView'", TextView.class);
    target.arrowImageView = Utils.findRequiredViewAsType(source, R.id.iv_arrow_right, "field 'arrowImageView'", ImageView.class);
    target.recyclerTags = Utils.findRequiredViewAsType(source, R.id.recyclerTags, "field 'recyclerTags'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    EntityAdapter.ViewHolder target = this.target;
    // The first unbind clears the reference, so a second call finds it null and throws; each
    // binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.entityInformationLayout = null;
    target.entityIconTextView = null;
    target.entityTitleTextView = null;
    target.entitySubtitleTextView = null;
    target.entityDiscountPercentageTextView = null;
    target.entityEmailTextView = null;
    target.arrowImageView = null;
    target.recyclerTags = null;
  }
}
