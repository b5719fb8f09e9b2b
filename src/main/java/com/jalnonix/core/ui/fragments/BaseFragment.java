/*
 * A fragment base that holds shared screen behaviour. It records its host activity on attach and
 * sets up the action bar's back arrow once the activity exists. Alerts and toasts are shown only
 * while the fragment is attached, and navigation is routed to a drawer or main host. A counted
 * progress dialog lets overlapping loads share one spinner. Each resume checks the application's
 * login state and offers a way back to the welcome screen when the session has lapsed. The static
 * context and loading flag are shared by every instance, so they hold whatever the last fragment
 * to touch them stored.
 */
package com.jalnonix.core.ui.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.ui.activities.CoreBaseActivity;
import com.jalnonix.core.ui.activities.DrawerBaseActivity;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.activities.WelcomeActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.telnenix.jalnonix.alpha.R;

import ui.DialogUtils;
import app.ui.contract.BaseView;

public class BaseFragment extends DialogFragment implements BaseView {

    /**
     * Application context stored by initActionBar. The session-expiry dialog in onResume starts
     * the welcome activity through it.
     */
    public static Context sContext;
    /**
     * Mirrors only the last showLoading argument, not the counter: a false call clears it even
     * while other loads are still counted.
     */
    public static boolean loading = false;
    protected View rootView;
    protected ProgressDialog progressDialog;
    protected ActionBar actionBar;
    protected JalnonixApplication app;
    protected Context context = null;
    /**
     * Number of showLoading(true) calls not yet matched by showLoading(false). The dialog is
     * dismissed only when this falls back to zero.
     */
    private int loadingCount = 0;

    /**
     * Set in onAttach when the context is a CoreBaseActivity. It serves as the fallback host when
     * getActivity() returns null.
     */
    protected CoreBaseActivity baseActivity = null;

    ///
    // Métodos sobreescribibles ------------------------------------------
    //

    public void initActionBar() {
        // Caches the action bar on the first call. The cast assumes the host is an
        // AppCompatActivity, and getActivity() must be non-null here.
        if(actionBar == null) {
            AppCompatActivity compatActivity = (AppCompatActivity) getActivity();
            actionBar = compatActivity.getSupportActionBar();
        }
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        if(getActivity()!=null) {
            sContext = getActivity().getApplicationContext();
        }
    }

    /**
     * Drawer hosts pop their back stack, so only this screen goes away. Any other host activity is
     * finished outright, and with no activity at all nothing happens.
     */
    public void closeFragment() {
        Activity activity = getActivity();
        if (activity==null) {
            activity = baseActivity;
        }
        if (activity !=null) {
            if (activity instanceof DrawerBaseActivity) {
                ((DrawerBaseActivity)activity).popBackStackDeferred();
            } else {
                activity.finish();
            }
        }
    }

    public void notifyActivity() {
        FragmentActivity activity = getActivity();
        if(activity == null)
            activity = baseActivity;
        // Unlike closeFragment, a host that is not a drawer is left alone here.
        if(activity != null && activity instanceof DrawerBaseActivity) {
            DrawerBaseActivity baseActivity = (DrawerBaseActivity) activity;
            baseActivity.popBackStackSafely();
        }
    }

    ///
    // Ciclo vida fragmentos methods -------------------------------------
    //

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the activity exists, so the action bar lookup can succeed. The drawer host,
        // or null, is then passed to notifyMainActivity, which acts only on a MainActivity.
        initActionBar();

        Activity activity = getBaseActivity();
        notifyMainActivity(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
        if (context instanceof CoreBaseActivity) {
            baseActivity = (CoreBaseActivity) context;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Returns null for any host that is not a DrawerBaseActivity, so callers must check.
     */
    protected DrawerBaseActivity getBaseActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof DrawerBaseActivity) {
            return (DrawerBaseActivity) activity;
        } else {
            return null;
        }
    }

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    public Context getContext() {
        // Falls back to the application instance once detached, so callers still get a context
        // while that instance is set. For this reason the guards in showAlert and showToast rely
        // on isAdded() rather than on the null check alone.
        return super.getContext() != null ? super.getContext() : JalnonixApplication.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(app == null) {
            // getActivity() must be non-null here, and the cast assumes the application class is
            // JalnonixApplication.
            app = (JalnonixApplication) getActivity().getApplication();
        }
        setHasOptionsMenu(true);
        // Leaves a Crashlytics log line naming the concrete subclass, which then accompanies any
        // later crash report.
        FirebaseCrashlytics.getInstance().log("onCreate fragment " + getClass().getSimpleName());
    }

    public void showAlert(int title, int message) {
        // Resolves both string resources only while attached to a live activity; otherwise the
        // alert is silently dropped.
        if (getContext() != null && isAdded() && getActivity() != null) {
            DialogUtils.showAlert(
                    getContext().getString(title),
                    getContext().getString(message),
                    getActivity()
            );
        }
    }

    public void showAlertMessage(int title, String message) {
        if (getContext() != null && isAdded() && getActivity() != null) {
            DialogUtils.showAlert(
                    getContext().getString(title),
                    message,
                    getActivity()
            );
        }
    }

    protected void addFragmentInMain(Fragment fragment, String tag) {
        // Ignores a null fragment or a host that is not a MainActivity. Unlike
        // addFragmentInActivity, a plain drawer host is not enough.
        if (fragment == null ) { return; }
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity)activity;
            mainActivity.replaceWithBackStack(fragment, tag);
        }
    }

    private void notifyMainActivity(Activity activity) {
        if(activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            // HomeFragment keeps the editor controls; every other fragment shown in the main
            // activity hides them.
            if(! (this instanceof HomeFragment)) {
                mainActivity.hideEditorControls();
            }
        }
    }

    /**
     * Reference-counted spinner. For example, two show(true) calls followed by one show(false)
     * take the count 2 to 1 and keep the dialog up. The second show(false) brings the count to 0
     * and dismisses it. A new dialog is built only when none is showing and an activity exists.
     */
    public void showLoading (boolean show) {

        loading = show;
        if (show) {
            // Counted even when the early returns below skip creating a dialog, so every true must
            // still be paired with a false.
            loadingCount++;
            if(progressDialog != null && progressDialog.isShowing()) {
                return;
            }
            if(getActivity() == null) {
                return;
            }

            if(getActivity() != null) {
                progressDialog = new ProgressDialog(getActivity());
            } else {
                progressDialog = new ProgressDialog(sContext);
            }

            progressDialog.setMessage(getString(R.string.Cargando));
            progressDialog.setCancelable(true);
            // Posted with runOnUiThread, so callers may be off the main thread. Without an
            // activity, no dialog is shown.
            if(getActivity() != null)
                getActivity().runOnUiThread(this::showProgressDialog);
            else
                progressDialog.show();
        } else {
            loadingCount--;
            // Clamps unmatched false calls at zero, so an extra hide cannot leave the count
            // negative and swallow a later show.
            if (loadingCount <0 ) { loadingCount = 0; }
            if (loadingCount > 0) {
                return;
            }

            // Skips the dismiss once detached; onDestroy dismisses any dialog that is still
            // showing.
            if (progressDialog != null && progressDialog.isShowing() && isAdded()) {
                progressDialog.dismiss();
            }
        }
    }

    public void addFragmentInActivity(Fragment fragment, String tag) {
        if (getActivity() == null) return;
        // Only a DrawerBaseActivity host receives the fragment and tag; any other host ignores the
        // call.
        if (getActivity() instanceof DrawerBaseActivity) {
            DrawerBaseActivity baseActivity = (DrawerBaseActivity)getActivity();
            baseActivity.replaceWithBackStack(fragment, tag);
        }
    }

    /**
     * Invoked through runOnUiThread from showLoading, so the dialog is shown on the main thread.
     */
    private void showProgressDialog() {
        progressDialog.show();
    }

    @Override
    public void showToast(String message) {
        if (getContext() == null || !isAdded()) {
            return;
        }
        DialogUtils.showToast(getContext(), message);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so a session that lapsed while the screen was in the background
        // is noticed on return. app is set in onCreate, which runs before onResume.
        if(!app.isLoggedIn()){
            DialogUtils.showConfirmation(getActivity(),
                    getString(R.string.Atencion),
                    getString(R.string.error_tu_sesion_ha_caducado_vuelve_a_iniciar_sesion),
                    getString(R.string.Aceptar),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the welcome screen, then finishes the host unless it is
                            // already finishing.
                            Intent intent = WelcomeActivity.createIntent(getContext());
                            sContext.startActivity(intent);
                            Activity activity = getActivity();
                            if (activity != null && !activity.isFinishing()) {
                                activity.finish();
                            }
                        }
                    },
                    null,
                    null
            );
        }
    }

    /*
    BaseView
     */

    @Override
    public void finish() {
        // For BaseView, finishing means closing this fragment; closeFragment decides between
        // popping a drawer back stack and finishing the activity.
        closeFragment();
    }

    @Override
    public void goToWelcome() {
        // The intent is built from the application instance, not this fragment. It is started only
        // while the host exists and is not finishing.
        Intent intent = WelcomeActivity.createIntent(JalnonixApplication.getInstance());
        FragmentActivity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void showAlert(String title, String message) {
        // Same guards as the resource-id variant, but the strings are used as given.
        if (getContext() == null || (!isAdded())) {
            return;
        }
        if (getActivity() == null) {
            return;
        }

        DialogUtils.showAlert(title, message, getActivity());
    }


}
