/*
 * Links a timezone row holder to its layout: the constructor finds the title text and the
 * selected-mark image by id and stores them on the holder, and unbind sets both fields back to
 * null.
 */
package com.jalnonix.core.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnenix.jalnonix.alpha.R;

public class TimezonesAdapter$ViewHolder_ViewBinding implements Unbinder {
   private TimezonesAdapter.ViewHolder target;

   public TimezonesAdapter$ViewHolder_ViewBinding(TimezonesAdapter.ViewHolder target, View view) {
      this.target = target;
      target.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
      target.selected = Utils.findRequiredViewAsType(view, R.id.selected, "field 'selected'", ImageView.class);
   }

   public void unbind() {
      TimezonesAdapter.ViewHolder target = this.target;
      // Throws on a second unbind, because the first one already cleared target.
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.title = null;
         target.selected = null;
      }
   }
}
