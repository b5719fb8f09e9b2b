/*
 * Extends ConfigurationFragment with a click handler on the change-language view that opens a
 * ChangeLanguageFragment tagged "CHANGE_LANGUAGE". It uses the host's showFragment when the host
 * is a ConfigurationActivity and addFragmentInActivity otherwise.
 */
package com.jalnonix.core.ui.test.views;

import butterknife.OnClick;

import com.jalnonix.core.ui.activities.ConfigurationActivity;
import com.jalnonix.core.ui.fragments.ConfigurationFragment;
import com.telnenix.jalnonix.alpha.R;

import com.jalnonix.core.ui.fragments.ChangeLanguageFragment;

public class ConfigurationFragmentTest extends ConfigurationFragment {



    @OnClick(R.id.CambiarIdioma)
    void onCambiarIdiomaClick() {

        // A detached fragment has no activity, so it also takes the else branch.
        if (getActivity() != null && getActivity() instanceof ConfigurationActivity) {

            ChangeLanguageFragment fragment = new ChangeLanguageFragment();

            ((ConfigurationActivity) getActivity()).showFragment(fragment,"CHANGE_LANGUAGE");

        }else{
            addFragmentInActivity(new ChangeLanguageFragment(),"CHANGE_LANGUAGE");
        }
    }

}
