/*
 * Binds and releases the single text view of a license row holder: the constructor looks up the
 * platform text1 view inside the row and stores it on the holder, and unbind clears that field
 * again.
 */
package com.jalnonix.core.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LicenciasOpenSourceAdapter$LicenciasOpenSourceVH_ViewBinding implements Unbinder {
   private LicenciasOpenSourceAdapter.LicenciasOpenSourceVH target;

   public LicenciasOpenSourceAdapter$LicenciasOpenSourceVH_ViewBinding(LicenciasOpenSourceAdapter.LicenciasOpenSourceVH target, View view) {
      this.target = target;
      target.text1 = Utils.findRequiredViewAsType(view, android.R.id.text1, "field 'text1'", TextView.class);
   }

   public void unbind() {
      LicenciasOpenSourceAdapter.LicenciasOpenSourceVH target = this.target;
      // A second unbind finds target already null and throws, so each binding can be cleared only
      // once.
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.text1 = null;
      }
   }
}
