/*
 * Binds the company email field and the next button of the create-company layout to a
 * CreateNewCompanyActivity, and undoes both in unbind().
 */
package com.jalnonix.core.ui.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CreateNewCompanyActivity_ViewBinding implements Unbinder {
  private CreateNewCompanyActivity target;

  /**
   * Kept only so unbind() can remove the listener, because the activity has no field for the next
   * button.
   */
  private View viewNext;

  public CreateNewCompanyActivity_ViewBinding(final CreateNewCompanyActivity target,
      View source) {
    this.target = target;

    View view;
    target.companyEmailEditText = Utils.findRequiredViewAsType(source, R.id.et_company_email, "field 'companyEmailEditText'", EditText.class);
    // A missing Siguiente id throws here at bind time, with onNextButtonClicked named in the
    // message.
    view = Utils.findRequiredView(source, R.id.Siguiente, "method 'onNextButtonClicked'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CreateNewCompanyActivity target = this.target;
    // A repeat call throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.companyEmailEditText = null;

    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
