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

    // Requested as ViewGroup to match the field that bind passes to onItemClick.
    target.entityInformationLayout = Utils.d(source, R.id.layout_entity_information, "field 'entityInformationLayout'", ViewGroup.class);
    target.entityIconTextView = Utils.d(source, R.id.tv_entity_icon, "field 'entityIconTextView'", TextView.class);
    target.entityTitleTextView = Utils.d(source, R.id.tv_entity_title, "field 'entityTitleTextView'", TextView.class);
    target.entitySubtitleTextView = Utils.d(source, R.id.tv_entity_subtitle, "field 'entitySubtitleTextView'", TextView.class);
    target.entityDiscountPercentageTextView = Utils.d(source, R.id.tv_entity_discount_percentage, "field 'entityDiscountPercentageTextView'", TextView.class);
    target.entityEmailTextView = Utils.d(source, R.id.tv_entity_email, "field 'entityEmailTextView'", TextView.class);
    target.arrowImageView = Utils.d(source, R.id.iv_arrow_right, "field 'arrowImageView'", ImageView.class);
    target.recyclerTags = Utils.d(source, R.id.recyclerTags, "field 'recyclerTags'", RecyclerView.class);
  }
}
