package com.jalnonix.core.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.user.Company;
import com.jalnonix.core.ui.fragments.configuration.ConfigInvoicingFragment;
import com.jalnonix.core.ui.fragments.configuration.ConfigIvaIRPFFragment;
import com.jalnonix.core.ui.fragments.configuration.ConfigRegionFiscalFragment;
import com.telnenix.jalnonix.alpha.R;
import com.viewpagerindicator.CirclePageIndicator;

import app.api2.ApiCallbacks;
import app.api2.CompanyService;
import app.support.IntentFactory;
import ui.DialogUtils;

/**
 * Company set-up in three pages: country, fiscal region and company type; VAT and IRPF modes;
 * billing data with the save button. The pages edit a copy of the selected company, which is sent
 * to the server on save. The default flow (a company that still needs configuration) then opens
 * the main screen; the alternate flow (from the settings) only closes.
 */
public class CompanyConfigurationActivity extends CoreBaseActivity
        implements ConfigInvoicingFragment.SaveListener, ConfigInvoicingFragment.ScrollActionsListener {

    private static final String EXTRA_ALTERNATE = "extra:alternate";
    private static final String KEY_COMPANY = "bundleKey:company";
    private static final int PAGE_COUNT = 3;

    /**
     * Told by the region page's presenter after each change of country, fiscal region or company
     * type, so the pages that depend on them are rebuilt.
     */
    public interface OnAdapterReadyListener {
        void onAdapterReady();
    }

    private Toolbar toolbar;
    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    private View navigationLayout;
    private Button previousButton;
    private Button nextButton;

    private Company company;
    private boolean alternate;
    private ConfigPagerAdapter adapter;

    public static Intent buildDefaultIntent(Context context) {
        return new Intent(context, CompanyConfigurationActivity.class);
    }

    public static Intent buildAlternateIntent(Context context) {
        Intent intent = new Intent(context, CompanyConfigurationActivity.class);
        intent.putExtra(EXTRA_ALTERNATE, true);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_configuration);

        toolbar = findViewById(R.id.toolbar);
        viewPager = findViewById(R.id.viewpager);
        pageIndicator = findViewById(R.id.circlepageindicator);
        navigationLayout = findViewById(R.id.layout_navigation);
        previousButton = findViewById(R.id.button_previous);
        nextButton = findViewById(R.id.button_next);

        alternate = getIntent().getBooleanExtra(EXTRA_ALTERNATE, false);

        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_COMPANY)) {
            company = (Company) savedInstanceState.getSerializable(KEY_COMPANY);
        } else {
            Company current = JalnonixApplication.getInstance().getCompany();
            company = current != null ? current.clone() : null;
        }
        if (company == null) {
            // Without a signed-in company there is nothing to configure.
            goToWelcome();
            return;
        }

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.company_configuration_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(alternate);
        }

        adapter = new ConfigPagerAdapter();
        viewPager.setAdapter(adapter);
        pageIndicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                DialogUtils.hideKeyboard(viewPager);
                updateNavigation();
            }
        });

        previousButton.setOnClickListener(v -> viewPager.setCurrentItem(viewPager.getCurrentItem() - 1));
        nextButton.setOnClickListener(v -> viewPager.setCurrentItem(viewPager.getCurrentItem() + 1));
        updateNavigation();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (company != null) {
            outState.putSerializable(KEY_COMPANY, company);
        }
    }

    /**
     * The last page has its own save button, so "next" is hidden there; "previous" is hidden on
     * the first page.
     */
    private void updateNavigation() {
        int position = viewPager.getCurrentItem();
        previousButton.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
        nextButton.setVisibility(position < PAGE_COUNT - 1 ? View.VISIBLE : View.INVISIBLE);
        navigationLayout.setVisibility(View.VISIBLE);
    }

    private void onAdapterReady() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSaveClicked() {
        Object page = adapter.instantiateItem(viewPager, PAGE_COUNT - 1);
        // The billing page validates its fields and copies them into the company; false means an
        // error is already shown on the form.
        if (!(page instanceof ConfigInvoicingFragment) || !((ConfigInvoicingFragment) page).saveCompany()) {
            return;
        }

        setLoading(true);
        CompanyService.configureCompany(company, new ApiCallbacks.Callback<Company>() {
            @Override
            public void onFailure(Throwable throwable, ApiError error) {
                setLoading(false);
                String message = error != null && error.getErrorMessage() != null
                        ? error.getErrorMessage()
                        : throwable != null && throwable.getMessage() != null
                        ? throwable.getMessage()
                        : getString(R.string.error_inesperado);
                showAlert(getString(R.string.Atencion), message);
            }

            @Override
            public void onSuccess(Company result) {
                setLoading(false);
                JalnonixApplication.getInstance().setCompany(result != null ? result : company);
                onCompanyConfigured();
            }
        });
    }

    private void onCompanyConfigured() {
        if (alternate) {
            setResult(RESULT_OK);
            finish();
        } else {
            Intent intent = MainActivity.createIntent(this);
            IntentFactory.applyClearTaskFlags(intent);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onScrollUp() {
        navigationLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScrollDown() {
        navigationLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back goes to the previous page first; on the first page the screen closes.
     */
    @Override
    public void onBackPressed() {
        if (viewPager != null && viewPager.getCurrentItem() > 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            return;
        }
        super.onBackPressed();
    }

    private class ConfigPagerAdapter extends FragmentStatePagerAdapter {

        ConfigPagerAdapter() {
            super(getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return ConfigRegionFiscalFragment.newInstance(company, CompanyConfigurationActivity.this::onAdapterReady);
                case 1:
                    return ConfigIvaIRPFFragment.newInstance(company);
                default:
                    return ConfigInvoicingFragment.newInstance(company,
                            CompanyConfigurationActivity.this, CompanyConfigurationActivity.this);
            }
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        /**
         * The region page stays; the pages that depend on it are built again.
         */
        @Override
        public int getItemPosition(Object object) {
            return object instanceof ConfigRegionFiscalFragment ? PagerAdapter.POSITION_UNCHANGED : PagerAdapter.POSITION_NONE;
        }
    }
}
