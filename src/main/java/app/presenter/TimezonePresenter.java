/*
 * Lists timezones and applies the chosen one to either the user or the company, depending on mode,
 * through UserService. On success it writes the new timezone into the cached MeUser held by the
 * application and then notifies the view of the selection. requestPage fetches the full list, and
 * in user mode it prepends an entry for using the company timezone. Progress is shown before each
 * update and hidden in both callbacks.
 */
package app.presenter;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.timezone.Timezone;
import com.jalnonix.core.api.models.user.Company;
import com.jalnonix.core.api.models.user.MeUser;
import com.jalnonix.core.api.models.user.User;
import com.telnenix.jalnonix.alpha.R;

import java.util.List;

import app.api2.ApiCallbacks;
import app.api2.UserService;
import app.ui.contract.ListView2;

public class TimezonePresenter extends ListPresenter<Timezone> {

    /**
     * Used for alerts and toasts, separately from the list view.
     */
    private com.jalnonix.core.ui.activities.CoreBaseActivity activity;
    // 0 edits the user timezone, 1 the company timezone
    private int mode;

    public TimezonePresenter(com.jalnonix.core.ui.activities.CoreBaseActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    protected void requestSearch(String query, ApiCallbacks.Callback<List<Timezone>> callback) {

    }

    @Override
    public void openItem(final Timezone item) {
        // The two mode checks are independent; a mode other than 0 or 1 makes a tap do nothing.
        if (mode == 0) {
            showProgress();
            updateUserTimezone(item.getId(), new ApiCallbacks.Callback<User>() {

                @Override
                public void onFailure(Throwable throwable, ApiError error) {
                    hideProgress();
                    activity.showAlert(getString(R.string.Atencion), "Timezone could not be updated");
                }

                @Override
                public void onSuccess(User user) {
                    hideProgress();
                    activity.showToast("Timezone udpated!");
                    // Modifies the cached MeUser and stores it back so other screens read the new
                    // user.
                    MeUser meuser = getMeUser();
                    meuser.setUser(user);
                    JalnonixApplication.getInstance().setMeUser(meuser);
                    // The view learns of the selection only after the server accepts it.
                    view.onItemSelected(item);
                }
            });
        }
        if (mode == 1) {
            showProgress();
            updateCompanyTimezone(item.getId(), new ApiCallbacks.Callback<Company>() {
                @Override
                public void onFailure(Throwable throwable, ApiError error) {
                    hideProgress();
                    activity.showAlert(getString(R.string.Atencion), getString(R.string.ZonaHoraria_cant_be_updated));
                }

                @Override
                public void onSuccess(Company company) {
                    hideProgress();
                    activity.showToast("Timezone udpated!");
                    MeUser meuser = getMeUser();
                    // Copies only the timezone into the cached company, keeping its other cached
                    // fields.
                    Company c = meuser.getCompany();
                    c.setTimezone(company.getTimezone());
                    meuser.setCompany(c);
                    JalnonixApplication.getInstance().setMeUser(meuser);
                    view.onItemSelected(item);

                }
            });
        }
    }

    public void updateCompanyTimezone(String timezoneId, ApiCallbacks.Callback<Company> callback) {
        UserService uss = new UserService();
        uss.updateCompanyTimezone(timezoneId, callback);

    }

    public void updateUserTimezone(String timezoneId, ApiCallbacks.Callback<User> callback) {
        UserService uss = new UserService();
        uss.updateUserTimezone(timezoneId, callback);

    }

    @Override
    protected void requestPage(long offset, long limit, final ApiCallbacks.Callback<List<Timezone>> callback) {

        // In company mode the caller's callback is passed through unchanged.
        ApiCallbacks.Callback<List<Timezone>> cb = callback;
        if (mode == 0) {
            cb = new ApiCallbacks.Callback<List<Timezone>>() {


                @Override
                public void onFailure(Throwable throwable, ApiError error) {
                    callback.onFailure(throwable, error);
                }

                @Override
                public void onSuccess(List<Timezone> timezone) {
                    // Inserting at index 0 puts the company-timezone option first; the returned
                    // list itself is modified.
                    timezone.add(0, Timezone.getUseCompanyTimezone(getContext()));
                    callback.onSuccess(timezone);
                }
            };
        }

        // offset and limit are not passed on, so each page request fetches the whole list.
        UserService.fetchTimezones(cb);

    }

}
