/*
 * Extends the parent fragment's binding: once the superclass has bound its own views, this links
 * the change-language view to ConfigurationFragmentTest.onCambiarIdiomaClick.
 */
package com.jalnonix.core.ui.test.views;

import android.view.View;

import com.jalnonix.core.ui.fragments.ConfigurationFragment_ViewBinding;
import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ConfigurationFragmentTest_ViewBinding  extends ConfigurationFragment_ViewBinding {

    private ConfigurationFragmentTest target6;

    private View cambiarIdiomaView2;

    public ConfigurationFragmentTest_ViewBinding(final ConfigurationFragmentTest target, View source) {
        super(target, source);
        this.target6 = target;


        cambiarIdiomaView2 = Utils.findRequiredView(source, R.id.CambiarIdioma, "method 'onCambiarIdiomaClick'");
        // DebouncingOnClickListener ignores further clicks until its reset runs on the main
        // thread, so a fast double tap does not open the language screen twice.
        cambiarIdiomaView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCambiarIdiomaClick();
            }
        });
    }
}
