package app.ui.contract;

import app.briefing.Briefing;

/**
 * Contract of the dashboard (HomeFragment) driven by AccountSummaryPresenter.
 */
public interface SimpleActionView extends BaseView {

    void showPeriodPanel();

    void showLoading();

    void hideLoading();

    void onBriefingLoaded(Briefing briefing);

    void navigateToWelcome();

    void showPeriodHint();

    void refreshContent();

}
