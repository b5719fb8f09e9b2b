/*
 * Assigns the eleven @BindView fields of a WorkingHoursRegistryAdapter.ViewHolder from its row
 * view, and clears them on unbind. It is reached through ButterKnife.bind in the holder's
 * constructor. Each lookup throws when its id is absent or the view has another type, so the row
 * layout must contain all eleven views. The target is nulled before the fields are cleared, so a
 * second unbind throws.
 */
package com.jalnonix.core.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnenix.jalnonix.alpha.R;

public class WorkingHoursRegistryAdapter$ViewHolder_ViewBinding implements Unbinder {

   private WorkingHoursRegistryAdapter.ViewHolder target;

   public WorkingHoursRegistryAdapter$ViewHolder_ViewBinding(WorkingHoursRegistryAdapter.ViewHolder target, View source) {
      this.target = target;
      target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
      target.secondaryBlock = Utils.findRequiredViewAsType(source, R.id.secondaryBlock, "field 'secondaryBlock'", TableLayout.class);
      target.entrydate = Utils.findRequiredViewAsType(source, R.id.entrydate, "field 'entrydate'", TextView.class);
      // Field name and view id differ here: totaltime is read from the view with id time.
      target.totaltime = Utils.findRequiredViewAsType(source, R.id.time, "field 'totaltime'", TextView.class);
      target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
      target.hourIn = Utils.findRequiredViewAsType(source, R.id.hourIn, "field 'hourIn'", TextView.class);
      target.hourOut = Utils.findRequiredViewAsType(source, R.id.hourOut, "field 'hourOut'", TextView.class);
      target.hourOutImage = Utils.findRequiredViewAsType(source, R.id.hourOutImage, "field 'hourOutImage'", ImageView.class);
      target.arrowRightImage = Utils.findRequiredViewAsType(source, R.id.iv_arrow_right, "field 'arrowRightImage'", ImageView.class);
      // Both dividers are plain Views, so no type check is made for them.
      target.dividerSecondLine1 = Utils.findRequiredView(source, R.id.dividerSecondLine1, "field 'dividerSecondLine1'");
      target.dividerSecondLine2 = Utils.findRequiredView(source, R.id.dividerSecondLine2, "field 'dividerSecondLine2'");
   }

    @Override
    public void unbind() {
        WorkingHoursRegistryAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first marks the binding as used, even if the nulling below were
        // cut short.
        this.target = null;

        target.description = null;
        target.secondaryBlock = null;
        target.entrydate = null;
        target.totaltime = null;
        target.status = null;
        target.hourIn = null;
        target.hourOut = null;
        target.hourOutImage = null;
        target.arrowRightImage = null;
        target.dividerSecondLine1 = null;
        target.dividerSecondLine2 = null;
    }
}
