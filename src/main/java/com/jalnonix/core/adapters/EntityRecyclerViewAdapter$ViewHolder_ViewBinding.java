package com.jalnonix.core.adapters;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnenix.jalnonix.alpha.R;

public class EntityRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {

  public EntityRecyclerViewAdapter$ViewHolder_ViewBinding(EntityRecyclerViewAdapter$ViewHolder target, View source) {
    // Looks up the required layout_entity_information view, typed as ViewGroup, in the row's
    // source view. The lookup throws if that id is missing or the view is of another type.
    ViewGroup entityInformationLayout = Utils.findRequiredViewAsType(source, R.id.layout_entity_information, "field 'entityInformationLayout'", ViewGroup.class);
    throw null;
  }

  /**
   * The holder keeps no view fields, so there is nothing to clear.
   */
  @Override
  public void unbind() {
  }
}
