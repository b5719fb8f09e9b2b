/*
 * Runs a six-page swipe tutorial whose content comes from six AeatTutorialFragment layouts, with a
 * boolean "from preview" mode that changes how it behaves. The mode arrives as an intent extra
 * built by createIntent, is restored from saved state on recreation, and must be read before
 * setupViewPager runs, because the fragment list, the paging lock and the indicator visibility all
 * depend on it. Outside preview mode, swiping is locked on the first page until its button
 * advances the pager. The last page's button returns RESULT_OK and closes the screen.
 */
package com.jalnonix.core.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonix.core.ui.fragments.AeatTutorialFragment;
import com.jalnonix.core.ui.views.JalnonixViewpager;
import com.telnenix.jalnonix.alpha.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import app.ui.ColorUtils;

public class AeatTutorialActivity extends CoreBaseActivity {
    /**
     * Stays false when neither the intent nor the saved state carries the flag.
     */
    private boolean isFromPreview=false;

    /**
     * Stores the flag under the same key that onSaveInstanceState writes, so readPreviewExtra can
     * read it from either bundle.
     */
    public static Intent createIntent(Context context,boolean isFromPreview){
        Intent mIntent=new Intent(context, AeatTutorialActivity.class);
        mIntent.putExtra("extra:from_preview",isFromPreview);
        return mIntent;
    }

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.viewpager)
    JalnonixViewpager viewPager;
    @BindView(R.id.circlepageindicator)
    CirclePageIndicator circlePageIndicator;

    /**
     * Accepts either the intent extras or a saved-state bundle. A null bundle, such as an intent
     * with no extras, or a missing key leaves the current value untouched.
     */
    private void readPreviewExtra(Bundle savedInstanceState) {
        if (savedInstanceState==null)
            return;
        if(savedInstanceState.containsKey("extra:from_preview"))
            isFromPreview = savedInstanceState.getBoolean("extra:from_preview");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_aeat);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // On first launch the flag comes from the intent; after recreation the saved state wins,
        // so the value survives configuration changes.
        readPreviewExtra(savedInstanceState==null?getIntent().getExtras():savedInstanceState);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(R.string.sabias_que);
        }
        // Runs after readPreviewExtra because the pages and the paging lock are chosen from
        // isFromPreview.
        setupViewPager();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("extra:from_preview",isFromPreview);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the home arrow, closes the tutorial without setting a result.
        finish();
        return super.onOptionsItemSelected(item);
    }

    private void setupViewPager() {
        final List<Fragment> fragments = new ArrayList<>();

        // The first page's button moves forward one page. This is the only way off page 0 outside
        // preview mode, because paging is locked there.
        View.OnClickListener toIntroClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        };

        // The last page's button reports RESULT_OK to the caller and closes the activity.
        View.OnClickListener toMyVerifactuListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        };

        // In preview mode the first page gets no listener, since paging is already unlocked there.
        fragments.add(AeatTutorialFragment.newInstance(R.layout.fragment_tutorial_aeat_1, isFromPreview ? null : toIntroClickListener));
        fragments.add(AeatTutorialFragment.newInstance(R.layout.fragment_tutorial_aeat_2, null));
        fragments.add(AeatTutorialFragment.newInstance(R.layout.fragment_tutorial_aeat_3, null));
        fragments.add(AeatTutorialFragment.newInstance(R.layout.fragment_tutorial_aeat_4, null));
        fragments.add(AeatTutorialFragment.newInstance(R.layout.fragment_tutorial_aeat_5, null));
        // Both branches add page 6 with the closing listener; preview mode also supplies
        // R.string.Cerrar as the button text.
        if (isFromPreview)
            fragments.add(AeatTutorialFragment.newInstanceWithButtonText(R.layout.fragment_tutorial_aeat_6, toMyVerifactuListener,R.string.Cerrar));
        else
            fragments.add(AeatTutorialFragment.newInstance(R.layout.fragment_tutorial_aeat_6, toMyVerifactuListener));

        // The adapter reads from the same final list, so pages are served in insertion order at
        // indexes 0 to 5.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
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
                // Indexes 0 and 5 are the first and last of the six pages. For example, page 5
                // hides the dots, page 3 shows them, and page 0 hides them unless in preview mode.
                if (position == 0 || position == 5) {
                    if(position==0 && isFromPreview) {
                        // In preview mode the indicator stays visible on the first page too
                        circlePageIndicator.setVisibility(View.VISIBLE);
                    } else {
                        circlePageIndicator.setVisibility(View.GONE);
                    }
                } else
                    circlePageIndicator.setVisibility(View.VISIBLE);
                // Outside preview mode, returning to page 0 locks swiping again; any other page,
                // or any page in preview mode, allows it.
                viewPager.setPagingEnabled(position!=0||isFromPreview);
            }
        });
        // onPageSelected does not fire for the initial page, so the page-0 lock is applied here by
        // hand.
        viewPager.setPagingEnabled(isFromPreview);
        circlePageIndicator.setViewPager(viewPager);
        // The indicator starts visible only in preview mode
        circlePageIndicator.setVisibility(isFromPreview?View.VISIBLE:View.GONE);
        int base_color=getResources().getColor(R.color.app_main_color);
        // The base color with alpha 130 is used for the dots of the other pages, while the current
        // page's dot is filled with the full base color.
        int color_alpha=ColorUtils.withAlpha(base_color,130);
        circlePageIndicator.setFillColor(base_color);
        circlePageIndicator.setStrokeWidth(0);
        circlePageIndicator.setPageColor(color_alpha);
        circlePageIndicator.setRadius(12);

    }

    @Override
    public void onBackPressed() {
        // Back steps one page toward the start, for example from page 3 to page 2, and closes the
        // activity only from page 0. The superclass handler is never called.
        int activeItem=viewPager.getCurrentItem();
        if (activeItem == 0) {
            finish();
        } else {
            viewPager.setCurrentItem(activeItem - 1);
        }
    }
}
