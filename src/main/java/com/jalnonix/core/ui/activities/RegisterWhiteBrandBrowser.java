/*
 * Registration screen that holds a WebView and a close button which asks for confirmation before
 * leaving. Closing, by button or by back, shows a dialog whose message is formatted with the app
 * name, and only the dialog's accept action finishes the activity.
 */
package com.jalnonix.core.ui.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnenix.jalnonix.alpha.R;

import ui.DialogUtils;

/**
 * Pantalla con un WebView que se usa durante el registro en una app white brand.
 */
public class RegisterWhiteBrandBrowser extends base.BaseSimpleActivity {

    @BindView(R.id.cerrar)
    Button cerrar;

    @BindView(R.id.web_view)
    WebView web_view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_white_brand_browser);

        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        web_view.loadUrl("");
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.Registro));
        }
    }

    /**
     * Ignores its view argument, which is why onBackPressed can pass null; the dialog's listener
     * finishes the activity.
     */
    @OnClick(R.id.cerrar)
    public void cerrar_click(View view) {
        // The message resource is a format string, and String.format fills its placeholder with
        // the app name.
        DialogUtils.showConfirmDialog(
                getString(R.string.Atencion),
                String.format(getString(R.string.Registro_white_brand_activate_account_on_website), getString(R.string.app_name)),
                getString(R.string.Aceptar),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                },
                this);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation instead of closing immediately.
        cerrar_click(null);
    }
}
