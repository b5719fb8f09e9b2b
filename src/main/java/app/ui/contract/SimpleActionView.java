package app.ui.contract;

import app.briefing.Briefing;

/**
 * Simple action view.
 */
public interface SimpleActionView extends BaseView {
    void showEdit();

    void showDetail();

    /**
     * The Briefing is handed over as one object.
     */
    void showBriefing(Briefing briefing);

    /**
     * Paired with hideEmpty.
     */
    void showEmpty();

    void hideEmpty();

    void showFilter();

    void showCreate();
}
