/*
 * Fills the @BindView fields of a UserCompaniesAdapter.CompanyViewHolder from its row view and
 * clears them again. ButterKnife.bind in the holder's constructor creates it. Each lookup throws,
 * naming the field, when the id is missing from the layout or the view has another type, so the
 * row layout must contain all six views.
 */
package com.jalnonix.core.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnenix.jalnonix.alpha.R;

public class UserCompaniesAdapter$CompanyViewHolder_ViewBinding implements Unbinder {

   private UserCompaniesAdapter.CompanyViewHolder target;

   public UserCompaniesAdapter$CompanyViewHolder_ViewBinding(UserCompaniesAdapter.CompanyViewHolder target, View source) {
      this.target = target;
      target.fullRowLayout = Utils.findRequiredViewAsType(source, R.id.fullRowLayout, "field 'fullRowLayout'", RelativeLayout.class);
      // The indicator is a plain View, so no type check is made for it.
      target.currentCompanyIndicator = Utils.findRequiredView(source, R.id.view_current_company_indicator, "field 'currentCompanyIndicator'");
      target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.iv_company_avatar, "field 'avatarImageView'", ImageView.class);
      target.accountType = Utils.findRequiredViewAsType(source, R.id.iv_account_type, "field 'accountType'", ImageView.class);
      target.companyNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'companyNameTextView'", TextView.class);
      target.companyNif = Utils.findRequiredViewAsType(source, R.id.tv_company_nif, "field 'companyNif'", TextView.class);
   }

    @Override
    public void unbind() {
        UserCompaniesAdapter.CompanyViewHolder target = this.target;
        // A second unbind throws, because the first one nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fullRowLayout = null;
        target.currentCompanyIndicator = null;
        target.avatarImageView = null;
        target.accountType = null;
        target.companyNameTextView = null;
        target.companyNif = null;
    }
}
