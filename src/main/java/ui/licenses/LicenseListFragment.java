/*
 * Shows the open-source license list by filling in BaseListFragment's hooks. LicensesPresenter
 * supplies the data, LicenciasOpenSourceAdapter the rows, and a string resource the title. The
 * search query is empty, both floating action buttons are off, and both empty-state resources
 * return 0. Selecting an item opens its detail fragment through MainActivity.navigateTo.
 */
package ui.licenses;

import com.jalnonix.core.adapters.BaseListAdapter;
import com.jalnonix.core.adapters.LicenciasOpenSourceAdapter;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.fragments.BaseListFragment;
import com.jalnonix.core.ui.fragments.configuration.licencias.LicenciaOpenSourceDetailFragment;
import com.telnenix.jalnonix.alpha.R;

import presenter.LicensesPresenter;
import app.presenter.ListPresenter;

import licenses.OpenSourceLicense;

import androidx.fragment.app.FragmentActivity;

/**
 * Listado de licencias de código abierto.
 */

public class LicenseListFragment<T extends OpenSourceLicense> extends BaseListFragment<T> {

    public static LicenseListFragment newInstance() {
        return new LicenseListFragment<>();
    }

    @Override
    protected String getSearchQuery() {
        return "";
    }

    @Override
    protected boolean isExtendedFabEnabled() {
        return false;
    }

    @Override
    protected boolean isFabVisible() {
        return false;
    }

    @Override
    protected int getEmptyImageResId() {
        return 0;
    }

    @Override
    protected int getEmptyTextResId() {
        return 0;
    }

    @Override
    protected int getTitleResId() {
        return R.string.settings_licenses_open_code;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        LicenciasOpenSourceAdapter licenciasOpenSourceAdapter = new LicenciasOpenSourceAdapter();
        return licenciasOpenSourceAdapter;
    }

    @Override
    protected ListPresenter createPresenter() {
        return new LicensesPresenter();
    }


    @Override
    public void onItemSelected(T item) {
        // The tap is acted on only while the fragment is active and hosted by MainActivity;
        // otherwise nothing happens.
        if (isActive()) {
            FragmentActivity activity = getActivity();

            if (activity instanceof MainActivity) {
                ((MainActivity) activity).navigateTo(LicenciaOpenSourceDetailFragment.newInstance(item));
            }
        }
    }
}
