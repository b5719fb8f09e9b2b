package com.jalnonix.core.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.api2.ApiCallbacks;
import app.api2.VersionChecker;
import app.support.IntentFactory;
import app.support.LocaleUtils;
import app.support.WizardPreferences;
import app.ui.ColorUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.application.ApplicationVersion;
import com.jalnonix.core.ui.activities.login.RegisterEmailPassActivity;
import com.jalnonix.core.ui.fragments.LoginFragment;
import com.jalnonix.core.ui.fragments.WizardFragment;
import com.telnenix.jalnonix.alpha.R;
import com.telnenix.jalnonix.debug.UpdateAppActivity;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import logging.Logger2;

/**
 * First-run pager of four intro pages followed by the login form. Opening it marks the wizard as
 * done.
 */
public class WizardActivity extends AppCompatActivity implements LoginFragment.LoginRegisterListener {

    /**
     * Request code for the update screen. The result arrives in onActivityResult, which only
     * forwards it to loginFragment.
     */
    private static final int REQ_UPDATE = 1500;

    @BindView(R.id.layout_background)
    ViewGroup backgroundLayout;

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @BindView(R.id.circlepageindicator)
    CirclePageIndicator circlePageIndicator;

    @BindView(R.id.imageViewLogo)
    ImageView imageViewLogo;

    private LoginFragment loginFragment;

    private int logoDefaultWidth;

    public static Intent createIntent(final Context context) {
        return new Intent(context, WizardActivity.class);
    }

    private boolean shouldEnlargeLogo() {
        return true;
    }

    private void applyLightIndicatorStyle() {
        final int fillColor = getResources().getColor(R.color.white);
        final int strokeColor = ColorUtils.lighten(getResources().getColor(R.color.app_main_color), 65);
        circlePageIndicator.setFillColor(fillColor);
        circlePageIndicator.setStrokeWidth(0);
        circlePageIndicator.setPageColor(strokeColor);
        circlePageIndicator.setRadius(12);
    }

    private void applyMainIndicatorStyle() {
        final int fillColor = getResources().getColor(R.color.app_main_color);
        final int strokeColor = ColorUtils.withAlpha(fillColor, 130);
        circlePageIndicator.setFillColor(fillColor);
        circlePageIndicator.setStrokeWidth(0);
        circlePageIndicator.setPageColor(strokeColor);
        circlePageIndicator.setRadius(12);
    }

    /**
     * The login fragment is appended last, at index 4. The page listener below depends on that
     * position.
     */
    private void setupPages() {
        logoDefaultWidth = imageViewLogo.getLayoutParams().width;
        loginFragment = null;
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof LoginFragment) {
                loginFragment = (LoginFragment) restored;
            }
        }
        if (loginFragment == null) {
            loginFragment = LoginFragment.newInstance();
        }
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(WizardFragment.newInstance(R.string.Wizard_message_1));
        fragments.add(WizardFragment.newInstanceWithIcon(
                R.drawable.welcome_img_time,
                R.string.Wizard_message_2_a,
                R.string.Wizard_message_2_b)
        );
        fragments.add(WizardFragment.newInstanceWithIcon(
                R.drawable.welcome_img_customer,
                R.string.Wizard_message_3_a,
                R.string.Wizard_message_3_b)
        );
        fragments.add(WizardFragment.newInstanceWithIcon(
                R.drawable.welcome_img_community,
                R.string.Wizard_message_4_a,
                R.string.Wizard_message_4_b)
        );
        fragments.add(loginFragment);

        // The adapter serves the same fragment instances held in the list; the list is never
        // rebuilt.
        final FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(), 1) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };

        viewPager.setAdapter(adapter);
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Cancel the slide so pages cross-fade in place
                page.setTranslationX(page.getWidth() * -position);

                // Pages outside the range from -1 to 1 are fully hidden. In between, opacity is 1
                // - |position|, e.g. 0.25 gives 0.75.
                if (position <= -1.0F || position >= 1.0F) {
                    page.setAlpha(0.0F);
                } else if (position == 0.0F) {
                    page.setAlpha(1.0F);
                } else {
                    float interpolated = 1.0f - Math.abs(position);
                    page.setAlpha(interpolated);
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Wizard pages restore the small logo. Only index 4 enlarges it, and only while
                // the list still has five entries with LoginFragment last.
                if (position < 4) {
                    imageViewLogo.setImageResource(R.drawable.ic_launcher);
                    ViewGroup.LayoutParams logoParams = imageViewLogo.getLayoutParams();
                    logoParams.width = logoDefaultWidth;
                    imageViewLogo.setLayoutParams(logoParams);
                } else if ((position == 4) && (fragments.size() == 5) && (fragments.get(4) instanceof LoginFragment)) {
                    enlargeLogo();
                }

                // The last page uses the light indicator and every other page the main-colour one.
                // The same holds if pages are added.
                if (position == fragments.size() - 1) {
                    applyLightIndicatorStyle();
                } else {
                    applyMainIndicatorStyle();
                }
            }
        });

        circlePageIndicator.setViewPager(viewPager);
        // Sets the style for the first page, since no page-change event fires for the initial
        // position.
        applyMainIndicatorStyle();
    }

    @Override
    public void onLoginCompleted() {
        final Intent intent = MainActivity.createIntent(this);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCompanyConfigurationRequired() {
        Intent intent = CompanyConfigurationActivity.buildDefaultIntent(this);
        IntentFactory.applyClearTaskFlags(intent);
        startActivity(intent);
        finish();
    }

    @Override
    protected void attachBaseContext(final Context newBase) {
        // The language wrap must happen before super.attachBaseContext, because the base context
        // is fixed there.
        final Context context = LocaleUtils.wrapWithSavedLanguage(newBase);
        super.attachBaseContext(context);
    }

    @Override
    public void onLoginRequested() {
        final Intent intent = IntentFactory.createLoginIntent();
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(loginFragment != null) {
            loginFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wizard);
        ButterKnife.bind(this);
        setupPages();
        // Marked done as soon as the wizard opens, so WelcomeActivity skips it on later launches
        // even if the user leaves early.
        WizardPreferences.setWizardDone(this);

        VersionChecker.checkLatestVersion(this, new ApiCallbacks.Callback<ApplicationVersion>() {
            @Override
            public void onSuccess(ApplicationVersion model) {
                // A null model opens nothing. Failures are ignored so the wizard stays usable
                // offline.
                if (model != null) {
                    Intent updateIntent = UpdateAppActivity.newIntent(WizardActivity.this, model);
                    startActivityForResult(updateIntent, REQ_UPDATE );
                }
            }

            @Override
            public void onFailure(Throwable throwable, ApiError error) {
                //Nothing to do
            }
        });
    }

    @Override
    public void onRegisterWithEmailRequested() {
        Logger2.debug("goToRegisterWithEmail() called");
        startActivity(RegisterEmailPassActivity.createIntent(this));
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * Only swaps the image and widens it. Unlike WelcomeActivity, it keeps the margins.
     */
    public void enlargeLogo() {
        if (shouldEnlargeLogo()) {
            imageViewLogo.setImageResource(R.drawable.ic_launcher_large);
            ViewGroup.LayoutParams layoutParams = imageViewLogo.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            imageViewLogo.setLayoutParams(layoutParams);
        }
    }

    /**
     * Indicator and logo are always shown or hidden together.
     */
    public void setIndicatorVisible(boolean visible) {
        if (visible) {
            circlePageIndicator.setVisibility(View.VISIBLE);
            imageViewLogo.setVisibility(View.VISIBLE);
        } else {
            circlePageIndicator.setVisibility(View.GONE);
            imageViewLogo.setVisibility(View.GONE);
        }
    }
}
