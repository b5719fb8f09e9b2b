package com.jalnonix.core.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jalnonix.core.ui.fragments.ConfigurationFragment;
import com.telnenix.jalnonix.alpha.R;

/**
 * The settings screen on its own, outside the drawer (for a user without companies). Screens the
 * settings open (language, licences) are stacked over it with showFragment.
 */
public class ConfigurationActivity extends CoreBaseActivity {

    private static final String TAG_CONFIGURATION = "FRAGMENT_CONFIGURATION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuration);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.Configuracion);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // After recreation the fragment manager restores the fragments itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.main_content, new ConfigurationFragment(), TAG_CONFIGURATION)
                    .commit();
        }
    }

    /**
     * Shows the fragment over the current one; back returns to the previous one.
     */
    public void showFragment(Fragment fragment, String tag) {
        if (isFinishing()) {
            return;
        }
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_content, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            FragmentManager fm = getSupportFragmentManager();
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack();
            } else {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
