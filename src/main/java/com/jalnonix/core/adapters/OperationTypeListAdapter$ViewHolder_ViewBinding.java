/*
 * Connects an operation type row holder to its layout: the constructor finds the name and
 * description text views by id and stores them on the holder as title and description, and unbind
 * sets both back to null.
 */
package com.jalnonix.core.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnenix.jalnonix.alpha.R;

public class OperationTypeListAdapter$ViewHolder_ViewBinding implements Unbinder {
   private OperationTypeListAdapter.ViewHolder target;

   public OperationTypeListAdapter$ViewHolder_ViewBinding(OperationTypeListAdapter.ViewHolder target, View view) {
      this.target = target;
      target.title = Utils.findRequiredViewAsType(view, R.id.tv_operation_type_name, "field 'title'", TextView.class);
      target.description = Utils.findRequiredViewAsType(view, R.id.tv_operation_type_description, "field 'description'", TextView.class);
   }

   public void unbind() {
      OperationTypeListAdapter.ViewHolder target = this.target;
      // Calling unbind twice throws, because the first call already cleared target.
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.title = null;
         target.description = null;
      }
   }
}
