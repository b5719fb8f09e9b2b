/*
 * Wires RegisterWhiteBrandBrowser's WebView and close button. The constructor finds both in the
 * root view, stores them in the activity's fields and makes a debounced click on the button call
 * cerrar_click with the clicked view. unbind clears those fields and the listener, and throws if
 * called a second time.
 */
package com.jalnonix.core.ui.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.Unbinder;

import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RegisterWhiteBrandBrowser_ViewBinding implements Unbinder {
  private RegisterWhiteBrandBrowser target;

  private View cerrarView;

  public RegisterWhiteBrandBrowser_ViewBinding(final RegisterWhiteBrandBrowser target, View source) {
    this.target = target;

    View view;
    target.web_view = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'web_view'", WebView.class);
    view = Utils.findRequiredView(source, R.id.cerrar, "field 'cerrar' and method 'cerrar_click'");
    target.cerrar = Utils.castView(view, R.id.cerrar, "field 'cerrar'", Button.class);
    cerrarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cerrar_click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterWhiteBrandBrowser target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.web_view = null;
    target.cerrar = null;

    // The button view is kept separately so its listener can be removed after the activity's field
    // has been set to null.
    cerrarView.setOnClickListener(null);
    cerrarView = null;
  }
}
