package com.jalnonix.core.ui.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.telnenix.jalnonix.alpha.R;

import y0.b_2;
import y0.c_2;

/**
 * Binds the email field and routes clicks on the Siguiente view to onNextButtonClicked.
 */
public class CreateNewCompanyActivity_ViewBinding implements Unbinder {
  private CreateNewCompanyActivity target;

  private View viewNext;

  public CreateNewCompanyActivity_ViewBinding(final CreateNewCompanyActivity target,
      View source) {
    this.target = target;

    View view;
    target.companyEmailEditText = c_2.d(source, R.id.et_company_email, "field 'companyEmailEditText'", EditText.class);
    view = c_2.c(source, R.id.Siguiente, "method 'onNextButtonClicked'");
    viewNext = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onNextButtonClicked();
      }
    });
  }

  /**
   * A second call throws IllegalStateException. The click listener is cleared so it no longer
   * reaches the activity.
   */
  @Override
  public void unbind() {
    CreateNewCompanyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.companyEmailEditText = null;

    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
