/*
 * Fills and clears the title field of a VatListAdapter.ViewHolder from the row's tv_title
 * TextView. ButterKnife.bind in the holder creates it, the lookup throws when that view is
 * missing, and unbind works only once.
 */
package com.jalnonix.core.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnenix.jalnonix.alpha.R;

public class VatListAdapter$ViewHolder_ViewBinding implements Unbinder {

   private VatListAdapter.ViewHolder target;

   public VatListAdapter$ViewHolder_ViewBinding(VatListAdapter.ViewHolder target, View source) {
      this.target = target;
      target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
   }

    @Override
    public void unbind() {
        VatListAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
    }
}
