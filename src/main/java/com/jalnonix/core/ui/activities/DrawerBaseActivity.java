package com.jalnonix.core.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.JalnonixException;
import com.jalnonix.core.ui.fragments.HomeFragment;
import com.jalnonix.core.ui.fragments.MenuFragment;
import com.jalnonix.core.ui.fragments.chat.ChatSupportFragment;
import com.jalnonix.core.ui.fragments.virtualdisk.DiskFragment;
import com.jalnonix.core.ui.fragments.workingregistry.WorkingHoursRegistryFragment;
import com.telnenix.jalnonix.alpha.R;

import java.util.List;

import app.support.AlwaysEnabled;

import app.support.LocaleUtils;

import ui.DialogUtils;

import app.ui.contract.BaseView;

import app.api2.LoginFlow;

import logging.Logger2;

/**
 * Abstract base activity class which provided the basis for activities with {@link DrawerLayout}
 * navigation.
 */
public abstract class DrawerBaseActivity extends AppCompatActivity implements BaseView {

    protected JalnonixApplication app;
    protected BackHandler backHandler;
    protected ActionBarDrawerToggle drawerToggle;
    protected MenuFragment menuFragment;

    /**
     * Added in setupDrawer and removed in onDestroy. Every back stack change refreshes the drawer
     * indicator.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener = () -> {
        onBackStackChanged();
    };
    private Fragment currentFragment;

    private void onBackStackChanged() {
        updateDrawerIndicator();
    }

    private void applyActivityLabel() {
        try {
            // If the manifest gives a label, it is re-applied, read in the saved language through
            // LocaleUtils. With label 0, or NameNotFoundException, the title is left as it is.
            ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            if (info.labelRes != 0) {
                setTitle(LocaleUtils.wrapWithSavedLanguage(this).getText(info.labelRes));
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    private void updateDrawerIndicator() {
        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        // toggle state depends on whether the back stack is empty
        drawerToggle.setDrawerIndicatorEnabled(backStackEntryCount == 0);
    }

    private void refreshMenuFragment() {
        // menuFragment stays null until openDiskHome or setupMenuFragment creates it.
        if (menuFragment != null) {
            menuFragment.loadChatCount();
        }
    }

    /**
     * Pops the back stack if it is not empty, logging any IllegalStateException.
     */
    public void popBackStackSafely() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            try {
                fm.popBackStackImmediate();
            } catch (IllegalStateException e) {
                Logger2.error(e);
            }
        }
    }

    /**
     * Convenience method to get the application instance with the correct type.
     * @return application instance
     */
    public JalnonixApplication getApp() {
        return (JalnonixApplication) getApplication();
    }

    /**
     * Defines a specific listener or class to handle the back action on this activity
     * @param handler back handler class.
     */
    public void setBackHandler(BackHandler handler) {
        this.backHandler = handler;
    }

    public void showAlertById(int titleId, String message) {
        DialogUtils.showAlert(getString(titleId), message, this);
    }

    // ABSTRACT METHODS
    /**
     * Called when a fragment is changed in the drawer
     */
    public abstract void onFragmentChanged();

    /**
     * Opens the chat support fragment.
     */
    protected void openChatSupport() {
        ChatSupportFragment chatSupport = ChatSupportFragment.newInstance();
        // replaceContent clears the back stack first, and the menu fragment is then rebuilt as a
        // new instance.
        replaceContent(chatSupport, "FRAGMENT_TAG_CHAT_SUPPORT");
        currentFragment = chatSupport;
        setupMenuFragment();
    }

    public void clearBackHandler() {
        backHandler = null;
    }

    /**
     * Opens the disk fragment as home content and sets up the menu fragment.
     * @param isTaxAdvisor flag passed on to the disk fragment
     */
    protected void openDiskHome(boolean isTaxAdvisor) {
        Fragment home = DiskFragment.newInstance(isTaxAdvisor);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_content, home, "FRAGMENT_HOME")
                .commit();

        currentFragment = home;

        // The menu is added here directly, with the same container and tag as setupMenuFragment.
        // onFragmentChanged is not called on this path.
        menuFragment = new MenuFragment();
        // menu drawer fragment
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.left_drawer, menuFragment, "FRAGMENT_SLIDING_MENU")
                .commit();
    }

    protected void openWorkingHoursIfEmpty() {
        // Whatever already sits in main_content, such as a fragment restored after recreation, is
        // kept. A new fragment is added only when the container is empty. The menu is always
        // rebuilt.
        currentFragment = getSupportFragmentManager().findFragmentById(R.id.main_content);
        if (currentFragment == null) {
            WorkingHoursRegistryFragment fragment = new WorkingHoursRegistryFragment();
            replaceContent(fragment, "FRAGMENT_JORNADA_LABORAL");
        }
        setupMenuFragment();
    }

    /**
     * Replace the content in the central area in the drawer
     * @param fragment new fragment to be displayed
     */
    public void replaceContent(Fragment fragment, String tag) {
        // The back stack is cleared first so the new fragment is the base content.
        // onFragmentChanged runs after the commit.
        popAllBackStack();
        Logger2.debug("Switching content with [%s]", fragment.getClass().getCanonicalName());
        currentFragment = fragment;

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_content, fragment, tag)
                .commit();

        onFragmentChanged();
    }

    /**
     * Navigates to a target fragment
     * @param fragment target fragment to navigate
     */
    public void navigateTo(Fragment fragment) {
        // The empty tag sends showFragment down its untagged branch.
        showFragment(fragment, "");
    }

    /**
     * Replaces a fragment with a backstack
     * @param fragment new fragment to display
     * @param tag alias to use for the fragment.
     */
    public void replaceWithBackStack(Fragment fragment, String tag) {
        if (!isFinishing()) {
            // The back stack entry is named after the fragment class. While finishing, nothing is
            // committed and currentFragment stays as it was, yet onFragmentChanged still runs.
            currentFragment = fragment;

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.main_content, fragment, tag)
                    .addToBackStack(fragment.getClass().toString())
                    .commitAllowingStateLoss();
        }
        onFragmentChanged();
    }

    /**
     * Replaces the current fragment with the given one adding a tag
     * @param fragment new fragment to be displayed
     * @param tag tag to assign to the fragment identifying it
     */
    public void showFragment(Fragment fragment, String tag) {
        currentFragment = fragment;

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .addToBackStack(fragment.getClass().toString());
        // A null or empty tag takes the second branch, so the fragment gets no tag.
        if (!TextUtils.isEmpty(tag)) {
            transaction.replace(R.id.main_content, fragment, tag);
        } else {
            transaction.replace(R.id.main_content, fragment);
        }
        transaction.commitAllowingStateLoss();

        onFragmentChanged();
    }

    public void replaceWithTransitions(Fragment fragment, List<Pair<View, String>> transitions, String tag) {
        currentFragment = fragment;

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_content, fragment, tag)
                .addToBackStack(fragment.getClass().toString());

        // An empty list adds no shared elements. Each pair maps a view to its transition name.
        for (Pair<View, String> transition : transitions) {
            transaction.addSharedElement(transition.first, transition.second);
        }

        // While finishing, the commit is skipped, but currentFragment and onFragmentChanged are
        // still updated.
        if (!isFinishing()) {
            transaction.commitAllowingStateLoss();
        }
        onFragmentChanged();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleUtils.wrapWithSavedLanguage(newBase));
    }

    @Override
    public void goToWelcome() {
        Intent i = WelcomeActivity.createIntent(this);
        if (!isFinishing()) {
            startActivity(i);
            this.finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // setupDrawer has to run before a configuration change arrives here, because drawerToggle
        // is used without a null check.
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate and before any content view is
        // set, which is why this runs first.
        if (AlwaysEnabled.isEnabled()) {
            // enable content transitions
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }

        if (!getApp().isLoggedIn()) {
            goToWelcome();
        }
        super.onCreate(savedInstanceState);
        this.app = getApp();

        applyActivityLabel();
    }

    @Override
    protected void onDestroy() {
        // Removes the listener that setupDrawer added.
        getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (drawerToggle.isDrawerIndicatorEnabled() && drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        // Home pops the back stack
        if (item.getItemId() == android.R.id.home && getSupportFragmentManager().popBackStackImmediate()) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onComplete uses menuFragment directly, so a setup method must have created it before
        // resume.
        LoginFlow.refreshUserIfExpired(new LoginFlow.LoginCallback() {
            @Override
            public void onComplete() {
                menuFragment.loadUserInfo();
            }

            @Override
            public void onFailure(Throwable throwable) {
                JalnonixException cse = throwable instanceof Exception ? new JalnonixException((Exception) throwable) : new JalnonixException(new Exception());
                Logger2.errorWithMessage(throwable, "onFailure: Response failed");
                DialogUtils.showAlertWithTitleRes(R.string.Atencion, cse.getMessageResId(), DrawerBaseActivity.this);
            }
        });
    }

    /**
     * Pops all back stack entries on the current fragment manager
     */
    public void popAllBackStack() {
        FragmentManager fm = getSupportFragmentManager();

        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            try {
                // An IllegalStateException is logged and the loop goes on to the next pass.
                fm.popBackStack();
            } catch (IllegalStateException e) {
                Logger2.error(e);
            }
        }
    }

    /**
     * Sets up the menu fragment.
     */
    protected void setupMenuFragment() {
        // menu drawer fragment
        menuFragment = new MenuFragment();
        // Each call puts a new MenuFragment under the same tag, replacing the earlier instance in
        // left_drawer. menuFragment then refers to the new one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.left_drawer, menuFragment, "FRAGMENT_SLIDING_MENU")
                .commit();
    }

    protected void setupHomeFragment() {
        // An existing main fragment, such as one restored after recreation, is reused.
        // HomeFragment is created only for an empty container, and the menu is always rebuilt.
        currentFragment = getSupportFragmentManager().findFragmentById(R.id.main_content);
        if (currentFragment == null) {
            currentFragment = new HomeFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_content, currentFragment , "FRAGMENT_HOME")
                    .commit();
        }
        setupMenuFragment();
    }

    /**
     * Sets up the drawer.
     * @param toolbar toolbar object
     * @param drawerLayout drawerlayout object
     */
    protected void setupDrawer(Toolbar toolbar, DrawerLayout drawerLayout) {
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                R.string.Abrir,
                R.string.Cerrar) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                DialogUtils.hideKeyboard(drawerView);
                drawerToggle.setDrawerIndicatorEnabled(true);
                refreshMenuFragment();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                updateDrawerIndicator();
                refreshMenuFragment();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };

        // A navigation click goes to toggleDrawer, which hides the keyboard and works the back
        // stack.
        drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleDrawer(drawerLayout);
            }
        });
        getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);

        // Set the drawer toggle as the DrawerListener
        drawerLayout.setDrawerListener(drawerToggle);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.background_action_bar)));

        // Sets the initial indicator state before any back stack change fires the listener.
        updateDrawerIndicator();
    }

    /**
     * Handles the toolbar navigation click: hides the keyboard, pops the back stack and,
     * when the back stack is empty, selects the home menu entry.
     * @param drawerLayout drawerlayout object
     */
    protected void toggleDrawer(DrawerLayout drawerLayout) {
        DialogUtils.hideKeyboard(drawerLayout);
        getSupportFragmentManager().popBackStackImmediate();

        // The home entry is selected only once the stack is empty and a menu fragment exists.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0 && menuFragment != null) {
            menuFragment.selectHomeMenu();
        }
    }

    public void popBackStackDeferred() {
        FragmentManager fm = getSupportFragmentManager();
        // Same guard and logging as popBackStackSafely.
        if (fm.getBackStackEntryCount() > 0) {
            try {
                fm.popBackStack();
            } catch (IllegalStateException e) {
                Logger2.error(e);
            }
        }
    }

    // INTERFACES
    /**
     * BackHandler interface definition.
     */
    public interface BackHandler {
        /**
         * Called to perform an action when the back button has been pressed
         * @return false if the press has been consumed, true to let the activity go on with it
         */
        boolean handleBack();
    }

}
