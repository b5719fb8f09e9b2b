/*
 * Shows a working-hours registry titled with the current date, with the company avatar, the user's
 * display name, a list of entries and the total hours and minutes worked. Each resume runs
 * setUpScreen, which sets up the action bar and views, loads the entries and starts a Timer that
 * reloads them every 30 seconds until onPause cancels it. loadEntries fetches a
 * TotalWorkingHoursCollection through WorkingHoursService, and updateEntries rebuilds the list,
 * the totals and the main button from it. The button edits the entry that has no end time, or
 * creates a new one when there is none. A counter shared by overlapping loads decides when the
 * progress bar hides.
 */
package com.jalnonix.core.ui.fragments.workingregistry;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.adapters.WorkingHoursRegistryAdapter;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.workinghoursregistry.TotalWorkingHoursCollection;
import com.jalnonix.core.api.models.workinghoursregistry.WorkingHoursRegistry;
import com.jalnonix.core.ui.activities.DrawerBaseActivity;
import com.jalnonix.core.ui.activities.WorkingHoursRegistryEntryActivity;
import com.jalnonix.core.ui.fragments.BaseFragment;
import com.telnenix.jalnonix.alpha.R;

import app.api2.ApiCallbacks;
import app.api2.CompanyService;
import app.api2.WorkingHoursService;

import app.lookup.ApiClientProvider;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class WorkingHoursRegistryFragment extends BaseFragment {

    /**
     * These fields stay null until onCreateView calls ButterKnife.bind, which fills them from
     * fragment_working_registry through the generated WorkingHoursRegistryFragment_ViewBinding.
     */
    @BindView(R.id.iv_avatar)
    ImageView userAvatar;
    @BindView(R.id.email)
    TextView userEmail;
    @BindView(R.id.entriesLoading)
    ProgressBar entriesLoading;
    @BindView(R.id.entriesList)
    RecyclerView entriesList;
    @BindView(R.id.hoursWorked)
    TextView hoursWorked;
    @BindView(R.id.minutesWorked)
    TextView minutesWorked;
    @BindView(R.id.btn_main)
    Button btn_main;
    @BindView(R.id.layout_workinghours)
    LinearLayout layout_workinghours;

    private RecyclerView.LayoutManager layoutManager;
    /**
     * Starts as an empty collection so the totals can be read before any response arrives;
     * onSuccess replaces it only with a non-null response, so a null reply keeps the last data.
     */
    TotalWorkingHoursCollection workingHours = new TotalWorkingHoursCollection();
    /**
     * updateEntries sets this to the entry whose end time is null; the main button edits that
     * entry when it is set and creates a new one when it is null.
     */
    WorkingHoursRegistry openEntry = null;
    /**
     * Counts the loads still showing the progress bar; the bar hides only when the count drops
     * back to zero.
     */
    int entriesLoadingCount = 0;

    Timer refreshTimer = null;

    public static WorkingHoursRegistryFragment newInstance() {
        return new WorkingHoursRegistryFragment();
    }

    public WorkingHoursRegistryFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_working_registry, container, false);
        sContext = rootView.getContext();
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpScreen();

    }

    private void setUpScreen() {

        // Without a logged-in user nothing is set up and no refresh timer is started.
        if (!app.isLoggedIn()) {
            return;
        }

        actionBar.setDisplayHomeAsUpEnabled(true);

        String titulo = String.format(getString(R.string.Working_registry_title_formatted), JalnonixApplication.getInstance().formatLocalDate(new Date()));
        actionBar.setTitle(titulo);

        actionBar.setElevation(1f);

        showEntriesLoading(true);

        // The avatar comes from the user's company. With a null or empty URL no request is made,
        // while a failed load falls back to the default avatar drawable.
        String avatarUrl = CompanyService.getCompanyAvatarUrl(app.getMeUser().getCompany());

        if (!TextUtils.isEmpty(avatarUrl)) {
            ApiClientProvider.getClient()
                    .load(avatarUrl)
                    .placeholder(R.drawable.ic_avatar_user_default)
                    .error(R.drawable.ic_avatar_user_default)
                    .into(userAvatar);
        }
        if (app.getMeUser().getUser() != null) {
            userEmail.setText(app.getMeUser().getUser().getDisplayName());
        }

        layoutManager = new LinearLayoutManager(getActivity());
        entriesList.setLayoutManager(layoutManager);


        if (app.getMeUser() != null && app.getMeUser().getUser() != null) {
            loadEntries();
        }

        btn_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if(openEntry != null){
                    //GO TO EDIT
                    Intent intent = WorkingHoursRegistryEntryActivity.createEditIntent(getContext(), openEntry);
                    startActivity(intent);
                }else {
                    //GO TO CREATE
                    Intent intent = WorkingHoursRegistryEntryActivity.createIntent(getContext());
                    startActivity(intent);
                }

            }
        });

        // With a delay of 0, the first tick fires at once in addition to the load above, then
        // repeats every 30000 ms (30 s). The task runs on the Timer's own thread and hands the load
        // to the main thread.
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (app.getMeUser() != null && app.getMeUser().getUser() != null) {
                    // loadEntries updates views, so it is posted to the main looper instead of
                    // running on the Timer thread.
                    new Handler(Looper.getMainLooper()).post(() -> loadEntries());
                }
            }
        }, 0, 30000);
    }

    private void updateEntries() {
        WorkingHoursRegistryAdapter adapter = new WorkingHoursRegistryAdapter();
        adapter.submitList(workingHours.getWorkingHoursEntries());
        entriesList.setAdapter(adapter);

        updateTotals();

        // The list and totals are already updated above; without a context or activity, the
        // getString calls below are skipped and openEntry keeps its earlier value.
        if (getContext() == null || !isAdded() || getActivity() == null) {
            return;
        }

        openEntry = null;

        // Every entry without an end time overwrites openEntry, so the last such entry in list
        // order wins; with two entries whose end times are set and null, the second is chosen and
        // the button shows the finish label.
        for (WorkingHoursRegistry entry : workingHours.getWorkingHoursEntries()) {
            if (entry.getEndTime() == null) {
                openEntry = entry;
            }
        }

        if (openEntry != null) {
            btn_main.setText(getString(R.string.Working_registry_Finalizar_CL));
        } else {
            btn_main.setText(getString(R.string.Working_registry_Registrar_CL));
        }


        btn_main.setVisibility(View.VISIBLE);
        layout_workinghours.setVisibility(View.VISIBLE);

    }

    private void updateTotals() {
        if (workingHours != null && workingHours.getWorkingHoursEntries().size() != 0) {
            hoursWorked.setText(String.valueOf(workingHours.getTotalWorkedHours()));
            minutesWorked.setText(String.valueOf(workingHours.getTotalWorkedMinutes()));
        } else {
            hoursWorked.setText("0");
            minutesWorked.setText("0");
        }
    }

    /**
     * Each call raises the loading counter before the request; the callbacks lower it again
     * through showEntriesLoading(false).
     */
    public void loadEntries() {
        showEntriesLoading(true);

        WorkingHoursService.getTotalHours(new ApiCallbacks.Callback<TotalWorkingHoursCollection>() {
            @Override
            public void onFailure(Throwable e, ApiError error) {
                showEntriesLoading(false);
                // On failure the previous entries and totals stay on screen, and only an alert
                // with the exception's localized message appears.
                showAlertMessage(R.string.Atencion, e.getLocalizedMessage());
            }

            @Override
            public void onSuccess(TotalWorkingHoursCollection response) {
                showEntriesLoading(false);
                if(response!=null) {
                    workingHours = response;
                }
                updateEntries();
                showEntriesLoading(false);
            }
        });

    }

    /**
     * A detached fragment changes nothing, not even the counter. Example: two loads overlap and
     * raise the count to 2; the first false call leaves 1 and returns with the bar visible, and
     * the second reaches 0 and hides it. A count that falls below 0 is reset to 0.
     */
    private void showEntriesLoading(boolean loading) {
        if (getContext() == null || !isAdded() || getActivity() == null) {
            return;
        }

        if (entriesLoading == null) {
            entriesLoading = new ProgressBar(getActivity().getApplicationContext());
        }

        if (loading) {
            entriesLoadingCount++;
            entriesLoading.setVisibility(View.VISIBLE);
        } else {
            entriesLoadingCount--;

            if (entriesLoadingCount > 0) {
                return;
            } else if (entriesLoadingCount < 0) {
                entriesLoadingCount = 0;
            }

            entriesLoading.setVisibility(View.GONE);
            entriesLoading = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        DrawerBaseActivity activity = getBaseActivity();

        if (activity != null) {
            activity.clearBackHandler();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancelling stops further ticks, and clearing the field prevents a second cancel;
        // onResume builds a new Timer because a cancelled Timer accepts no new tasks.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }
}
