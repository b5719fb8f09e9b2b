/*
 * Rebinds the attach and continue buttons for ImagePreviewOcrActivity after the parent binding has
 * bound every view. Because setOnClickListener replaces the listener the parent set on the same
 * views, these two clicks reach the OCR overrides, while the repeat button keeps the parent's
 * listener. unbind clears the parent's bindings first and then detaches these two.
 */
package com.jalnonix.core.ui.activities;

import android.view.View;

import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ImagePreviewOcrActivity_ViewBinding extends ImagePreviewAeatActivity_ViewBinding {
  private ImagePreviewOcrActivity target;

  private View attachButtonView;

  private View continueButtonView;

  public ImagePreviewOcrActivity_ViewBinding(final ImagePreviewOcrActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.attach_button, "method 'onAttachAnotherPictureClicked'");
    attachButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAttachAnotherPictureClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.continue_button, "method 'onContinueClicked'");
    continueButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // super.unbind throws on a second call, so this class keeps the only-once rule.
    super.unbind();
    this.target = null;

    attachButtonView.setOnClickListener(null);
    attachButtonView = null;
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
  }
}
