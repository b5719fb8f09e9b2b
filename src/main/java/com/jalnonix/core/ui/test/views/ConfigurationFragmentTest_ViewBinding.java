package com.jalnonix.core.ui.test.views;

import android.view.View;

import com.jalnonix.core.ui.fragments.ConfigurationFragment_ViewBinding;
import com.telnenix.jalnonix.alpha.R;

import y0.b_2;
import y0.c_2;

public class ConfigurationFragmentTest_ViewBinding  extends ConfigurationFragment_ViewBinding {

    private ConfigurationFragmentTest target6;

    private View cambiarIdiomaView2;

    /**
     * super() binds the parent's views first; this adds the click on CambiarIdioma. The listener
     * calls the fragment passed to this constructor, not the stored field.
     */
    public ConfigurationFragmentTest_ViewBinding(final ConfigurationFragmentTest target, View source) {
        super(target, source);
        this.target6 = target;


        cambiarIdiomaView2 = c_2.c(source, R.id.CambiarIdioma, "method 'onCambiarIdiomaClick'");
        cambiarIdiomaView2.setOnClickListener(new b_2() {
            @Override
            public void b(View p0) {
                target.onCambiarIdiomaClick();
            }
        });
    }
}
