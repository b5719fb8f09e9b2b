package listener;

import com.jalnonix.core.api.models.economicalactivity.EconomicalActivity;

/**
 * Told which economical activity the user picked in EconomicalActivitiesFragment.
 */
public interface OnEconomicalActivitySelectedListener {

    void onEconomicalActivitySelected(EconomicalActivity item);
}
