/*
 * Drives a screen that registers either the start or the end of a working-hours record. A null
 * registry means entry mode: the screen shows the entry time, and saving creates a new entry. A
 * set registry means exit mode: the screen shows the exit time, and saving updates that record.
 * Shown times come from the server clock through fetchServerDate and fall back to the device clock
 * on failure. Users with neither company-user permission get time pickers and their chosen times
 * are sent; everyone else gets no picker and a null start or end time. setRegistry has to be
 * called before onSessionReady for exit mode to be shown.
 */
package app.presenter;

import android.content.Context;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.workinghoursregistry.WorkingHoursRegistry;
import com.jalnonix.core.api.models.workinghoursregistry.WorkingHoursRegistryRequestEntry;
import com.jalnonix.core.ui.activities.CoreBaseActivity;
import com.telnenix.jalnonix.alpha.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.api2.ApiCallbacks.Callback;
import app.api2.UserService;
import app.api2.WorkingHoursService;
import contract.WorkingHoursView;

public class WorkingHoursPresenter extends AuthenticatedController<WorkingHoursView> {

    /**
     * The record being closed in exit mode; null while registering a new entry.
     */
    WorkingHoursRegistry registry;
    CoreBaseActivity activity;
    /**
     * Set only by a successful fetchServerDate and never cleared, so it holds the latest server
     * time or null.
     */
    Date date = null;
    JalnonixApplication application;
    Context context;

    public WorkingHoursPresenter(Context context, CoreBaseActivity activity,
                                 JalnonixApplication application) {
        this.activity = activity;
        this.application = application;
        this.context = context;
    }

    /**
     * Buttons stay disabled and loading stays visible for the whole request. Both outcomes
     * re-enable them before forwarding to the callback, which may be null.
     */
    private void fetchServerDate(final Callback<Date> callback) {
        if (view != null) {
            ((WorkingHoursView) view).setButtonsEnabled(false);
            view.showLoading();
        }
        UserService.fetchServerDate(new Callback<Date>() {
            @Override
            public void onFailure(Throwable t, ApiError apiError) {
                if (view != null) {
                    ((WorkingHoursView) view).setButtonsEnabled(true);
                    view.hideLoading();
                }
                if (callback != null)
                    callback.onFailure(t, apiError);
            }

            @Override
            public void onSuccess(Date result) {
                // A null date is handled as a failure with a null throwable and error. That runs
                // the caller's device-clock fallback and leaves date unchanged.
                if (result == null) {
                    onFailure(null, null);
                    return;
                }
                date = result;
                if (view != null) {
                    ((WorkingHoursView) view).setButtonsEnabled(true);
                    view.hideLoading();
                }
                if (callback != null)
                    callback.onSuccess(result);
            }
        });
    }

    private WorkingHoursRegistryRequestEntry buildRegistryRequestEntry() {
        // Returns null when the view or the signed-in user is missing, in which case createEntry
        // receives null.
        if (view == null || application == null ||
                application.getMeUser() == null || application.getMeUser().getUser() == null)
            return null;
        WorkingHoursRegistryRequestEntry entry = new WorkingHoursRegistryRequestEntry();
        entry.setUserId(application.getMeUser().getUser().getId());
        entry.setDescription(view.getDescription());
        // Only users with neither isCompanyUserWorkHoursRegister nor isCompanyUser send a chosen
        // start time. It is built from today's device date, formatted by formatIsoDate, followed
        // by the picked hour and ":00", so "08:30" becomes that date plus " 08:30:00". Everyone
        // else sends null.
        if (application != null && application.getMeUser() != null && application.getMeUser().getPermissions() != null &&
                !application.getMeUser().getPermissions().isCompanyUserWorkHoursRegister() &&
                !application.getMeUser().getPermissions().isCompanyUser()) {
            entry.setStartTime(app.support.LocaleUtils.parseDateTime(application.formatIsoDate(new Date()) + " " + view.getHourIn() + ":00"));
        } else {
            entry.setStartTime(null);
        }
        return entry;
    }

    private void showEntryTime() {
        fetchServerDate(new Callback<Date>() {
            @Override
            public void onFailure(Throwable t, ApiError apiError) {
                // Falls back to the device clock, zero-padded, so 9:05 shows as "09:05".
                if (view != null) {
                    Calendar cal = Calendar.getInstance();
                    int hours = cal.get(Calendar.HOUR_OF_DAY);
                    int mins = cal.get(Calendar.MINUTE);
                    view.setHourIn(String.format("%02d:%02d", hours, mins));
                }
            }

            @Override
            public void onSuccess(Date result) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(result);
                int hours = cal.get(Calendar.HOUR_OF_DAY);
                int mins = cal.get(Calendar.MINUTE);
                if (view != null)
                    ((WorkingHoursView) view).setHourIn(String.format("%02d:%02d", hours, mins));
            }
        });
    }

    private void showExitTime() {
        fetchServerDate(new Callback<Date>() {
            @Override
            public void onFailure(Throwable t, ApiError apiError) {
                if (view != null) {
                    Calendar cal = Calendar.getInstance();
                    int hours = cal.get(Calendar.HOUR_OF_DAY);
                    int mins = cal.get(Calendar.MINUTE);
                    view.setHourOut(String.format("%02d:%02d", hours, mins));
                    // Both outcomes hide the entry date after setting the exit time, matching the
                    // exit-mode layout.
                    view.hideEntryDate();
                }
            }

            @Override
            public void onSuccess(Date result) {
                if (view != null) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(result);
                    int hours = cal.get(Calendar.HOUR_OF_DAY);
                    int mins = cal.get(Calendar.MINUTE);
                    view.setHourOut(String.format("%02d:%02d", hours, mins));
                    view.hideEntryDate();
                }
            }
        });
    }

    /**
     * Needs a non-null activity, since nothing is configured without one. The registry decides the
     * title, the button text, which time is fetched, and which picker is bound or hidden.
     */
    @Override
    protected void onSessionReady() {
        if (activity != null) {
            if (registry != null) {
                activity.getSupportActionBar().setTitle(R.string.Working_registry_Registrar_salida);
                view.setRegisterButtonText(R.string.Working_registry_Registrar_salida);
                view.hideEntryDate();
                showExitTime();
                // The same permission test as buildRegistryRequestEntry and saveRegistry: only
                // these users can pick the exit hour, and everyone else has the exit field hidden.
                if (application != null && application.getMeUser()
                        != null && application.getMeUser().getPermissions()
                        != null && !application.getMeUser().getPermissions().isCompanyUserWorkHoursRegister() &&
                        !application.getMeUser().getPermissions().isCompanyUser()) {
                    view.bindHoursOutPicker();
                } else {
                    view.hideExitDate();
                }
                view.setDescription(registry.getDescription());

                // The recorded start time is shown via the application's formatter, or with a
                // local "HH:mm" pattern when the application is null.
                if (application != null) {
                    view.setHourIn(application.formatTime(registry.getStartTime()));
                } else {
                    DateFormat df = new SimpleDateFormat("HH:mm");
                    view.setHourIn(df.format(registry.getStartTime()));
                }
            } else {
                activity.getSupportActionBar().setTitle(R.string.Working_registry_Registrar_entrada);
                view.setRegisterButtonText(R.string.Working_registry_Registrar_entrada);
                view.hideHoursOut();
                showEntryTime();
                if (application != null && application.getMeUser() != null &&
                        application.getMeUser().getPermissions() != null &&
                        !application.getMeUser().getPermissions().isCompanyUserWorkHoursRegister() &&
                        !application.getMeUser().getPermissions().isCompanyUser()) {
                    view.bindHoursInPicker();
                } else {
                    view.hideEntryDate();
                }
            }
        }
    }

    /**
     * Returns the server date from the latest successful fetch, or null if none has succeeded.
     */
    public Date getDate() {
        return date;
    }

    public void saveRegistry() {
        // With a registry the exit of that record is updated; otherwise a new entry is created. On
        // success both paths show a toast and finish the view, and on failure both show an alert
        // with the throwable's message.
        if (registry != null) {
            registry.setDescription(view.getDescription());
            if (application != null && application.getMeUser() != null &&
                    application.getMeUser().getPermissions() != null &&
                    !application.getMeUser().getPermissions().isCompanyUserWorkHoursRegister() &&
                    !application.getMeUser().getPermissions().isCompanyUser()) {
                // The end time is set only for picker users. The end log time is set for everyone
                // from the shown hour-out and today's device date.
                registry.setEndTime(app.support.LocaleUtils.parseDateTime(application.formatIsoDate(new Date()) + " " + view.getHourOut() + ":00"));
            } else {
                registry.setEndTime(null);
            }
            if (application != null) {
                registry.setEndTimeLogTime(app.support.LocaleUtils.parseDateTime(application.formatIsoDate(new Date()) + " " + view.getHourOut() + ":00"));
            } else {
                // Without the application, today's device date is formatted as "yyyy-MM-dd" before
                // the hour and ":00" are appended.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                registry.setEndTimeLogTime(app.support.LocaleUtils.parseDateTime(df.format(new Date()) + " " + view.getHourOut() + ":00"));
            }


            WorkingHoursService.updateExit(registry.getId(), registry.toWorkingHoursRegistryRequestExit(),
                    new Callback<WorkingHoursRegistry>() {
                        @Override
                        public void onFailure(Throwable t, ApiError apiError) {
                            if (view != null)
                                ((WorkingHoursView)view).showAlert(getString(R.string.Atencion), t.getLocalizedMessage());
                        }

                        @Override
                        public void onSuccess(WorkingHoursRegistry result) {
                            if (view != null) {
                                ((WorkingHoursView)view).showToast(getString(R.string.Working_registry_Registro_guardado_ok));
                                view.finish();
                            }
                        }
                    });
        } else {
            WorkingHoursService.createEntry(buildRegistryRequestEntry(), new Callback<WorkingHoursRegistry>() {
                @Override
                public void onFailure(Throwable t, ApiError apiError) {
                        if (view != null)
                            ((WorkingHoursView)view).showAlert(getString(R.string.Atencion), t.getLocalizedMessage());
                }

                @Override
                public void onSuccess(WorkingHoursRegistry result) {

                    if (view != null) {
                        ((WorkingHoursView)view).showToast(getString(R.string.Working_registry_Registro_guardado_ok));
                        view.finish();
                    }
                }
            });
        }
    }

    /**
     * Chooses the mode used by the next onSessionReady and saveRegistry; null selects entry mode.
     */
    public void setRegistry(WorkingHoursRegistry registry) {
        this.registry = registry;
    }
}
