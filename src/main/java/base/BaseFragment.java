package base;

/**
 * Base of the fragments hosted inside another screen's panels: the right-hand filter fragments
 * and the tabbed containers. It adds to the app's base fragment the hook called when the filter
 * drawer that holds the fragment is opened.
 */
public class BaseFragment extends app.ui.fragments.BaseFragment {

    /**
     * Called by the list that hosts this fragment in its right drawer each time the drawer opens.
     * Filter fragments load their options here; other fragments ignore it.
     */
    public void onFilterOpened() {
    }
}
