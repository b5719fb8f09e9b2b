/*
 * Connects `LoginFragment` to its layout. The constructor finds each required view by id, assigns
 * the five view fields and attaches click listeners for the three `@OnClick` handlers. The
 * registration layout is both a field and a click target, while the "already have account" and
 * close-web-view views are click targets only. All three clicked views are kept in fields so
 * `unbind` can detach their listeners afterwards. `unbind` nulls the fragment's view fields,
 * removes the listeners and clears the target, and calling it twice throws.
 */
package com.jalnonix.core.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnenix.jalnonix.alpha.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  /**
   * Kept only so `unbind` can remove the click listeners from these views.
   */
  private View registerWithEmailView;
  private View alreadyHaveAccountView;
  private View closeWebViewView;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // Looked up once as a plain `View` because it serves both as the `registerWithMailLayout`
    // field and as the click target. It is then cast to `ViewGroup` for the field.
    view =
        Utils.findRequiredView(source, R.id.layout_register_with_email, "field 'registerWithMailLayout' and method 'onRegisterWithEmailClick'");
    target.registerWithMailLayout = Utils.castView(view, R.id.layout_register_with_email, "field 'registerWithMailLayout'", ViewGroup.class);
    registerWithEmailView = view;
    // `DebouncingOnClickListener` suppresses rapid repeated clicks, so a double tap runs the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRegisterWithEmailClick();
      }
    });
    target.webviewLayout = Utils.findRequiredViewAsType(source, R.id.layout_webview, "field 'webviewLayout'", ViewGroup.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.registerMessage = Utils.findRequiredViewAsType(source, R.id.tv_register_message, "field 'registerMessage'", TextView.class);
    target.lblAppVersion = Utils.findRequiredViewAsType(source, R.id.lbl_app_version, "field 'lblAppVersion'", TextView.class);
    // No field uses this view; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.tv_already_have_account, "method 'onAlreadyHaveAccountClick'");
    alreadyHaveAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAlreadyHaveAccountClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.closeWebView, "method 'CloseWebView'");
    closeWebViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.CloseWebView();
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // A second call throws, because the target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registerWithMailLayout = null;
    target.webviewLayout = null;
    target.webview = null;
    target.registerMessage = null;
    target.lblAppVersion = null;

    // Removing the listeners drops their references to the fragment held by the views.
    registerWithEmailView.setOnClickListener(null);
    registerWithEmailView = null;
    alreadyHaveAccountView.setOnClickListener(null);
    alreadyHaveAccountView = null;
    closeWebViewView.setOnClickListener(null);
    closeWebViewView = null;
  }
}
