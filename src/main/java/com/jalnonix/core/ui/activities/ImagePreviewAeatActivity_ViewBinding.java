/*
 * Connects an ImagePreviewAeatActivity to its inflated views: the constructor looks up each view
 * by resource id, stores it in the activity's fields, and wires the attach, repeat and continue
 * buttons to the activity's matching methods. unbind reverses this by clearing those fields,
 * removing the three click listeners and dropping this object's references. unbind may be called
 * only once.
 */
package com.jalnonix.core.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.github.chrisbanes.photoview.PhotoView;
import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ImagePreviewAeatActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, where a null value marks a second call.
   */
  private ImagePreviewAeatActivity target;

  /**
   * The three button fields are kept only so unbind can detach their listeners.
   */
  private View attachButtonView;

  private View repeatButtonView;

  private View continueButtonView;

  public ImagePreviewAeatActivity_ViewBinding(final ImagePreviewAeatActivity target, View source) {
    this.target = target;

    View view;
    // Optional lookups leave the field null when the id is absent from the layout, so the activity
    // must null-check these views; the quoted description only shows up in the error for a view of
    // the wrong type.
    target.mainImageView = Utils.findOptionalViewAsType(source, R.id.imageView, "field 'mainImageView'", PhotoView.class);
    target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.carouselCardView = Utils.findOptionalViewAsType(source, R.id.carouselCardView, "field 'carouselCardView'", CardView.class);
    target.carouselRecyclerView = Utils.findOptionalViewAsType(source, R.id.recyclerview, "field 'carouselRecyclerView'", RecyclerView.class);
    target.deleteView = Utils.findOptionalViewAsType(source, R.id.delete_btn, "field 'deleteView'", ImageView.class);
    target.zoomView = Utils.findOptionalViewAsType(source, R.id.zoom_btn, "field 'zoomView'", ImageView.class);
    target.deleteViewLayout = Utils.findOptionalViewAsType(source, R.id.delete_btn_layout, "field 'deleteViewLayout'", RelativeLayout.class);
    target.zoomViewLayout = Utils.findOptionalViewAsType(source, R.id.zoom_btn_layout, "field 'zoomViewLayout'", RelativeLayout.class);
    // Unlike the others, the background view is required, so a layout without background_view
    // fails here with an exception naming backgroundView.
    target.backgroundView = Utils.findRequiredView(source, R.id.background_view, "field 'backgroundView'");
    target.backgroundCarousel = Utils.findOptionalViewAsType(source, R.id.carousel_background, "field 'backgroundCarousel'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.attach_button, "method 'onAttachAnotherPictureClicked'");
    attachButtonView = view;
    // The debouncing listener drops a click that arrives before the previous one is released, so a
    // quick double tap runs onAttachAnotherPictureClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAttachAnotherPictureClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.repeat_button, "method 'onRepeatPictureClicked'");
    repeatButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRepeatPictureClicked();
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
    ImagePreviewAeatActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainImageView = null;
    target.toolbar = null;
    target.carouselCardView = null;
    target.carouselRecyclerView = null;
    target.deleteView = null;
    target.zoomView = null;
    target.deleteViewLayout = null;
    target.zoomViewLayout = null;
    target.backgroundView = null;
    target.backgroundCarousel = null;

    // Each anonymous listener holds the activity, so it stays reachable from the views until the
    // listeners are removed here.
    attachButtonView.setOnClickListener(null);
    attachButtonView = null;
    repeatButtonView.setOnClickListener(null);
    repeatButtonView = null;
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
  }
}
