/*
 * Lists delivery notes with a right-side filter panel, fetches a tapped note in full and opens its
 * detail screen, and offers a selection mode in which the extended button turns the chosen notes
 * into an invoice. The selectionActive flag is the shared state. toggleMultipleSelection flips it
 * and marks every loaded item. While it is set, onItemSelected toggles items instead of opening
 * them, and onResume and detachPresenter skip their usual work. When the invoice editor returns OK
 * for request 3995, onActivityResult marks each selected note as invoiced, locally and on the
 * server, and then leaves selection mode.
 */
package app.deliverynote;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

import com.jalnonix.core.adapters.BaseListAdapter;
import com.jalnonix.core.adapters.DeliveryNotesAdapter;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.deliverynote.DeliveryNote;
import com.jalnonix.core.ui.activities.CreateEditDeliveryNoteActivity;
import com.jalnonix.core.ui.activities.EditInvoiceActivity;
import com.jalnonix.core.ui.activities.ViewDeliveryNoteActivity;
import com.jalnonix.core.ui.fragments.BaseRightFilterListFragment;
import com.jalnonix.core.ui.fragments.RightFilterInvoiceEstimatesDeliveryNotesListFragment;
import com.jalnonix.core.ui.views.DeliveryNoteStatusView;
import com.telnenix.jalnonix.alpha.R;

import java.util.ArrayList;
import java.util.List;

import app.api2.ApiCallbacks;
import app.api2.DeliveryNoteService;
import app.presenter.DeliveryNotePresenter;
import app.presenter.ListPresenter;
import app.support.AlwaysEnabled;
import app.support.HintPreferences;
import app.ui.HintDialogs;
import models.DetailFilter;
import models.ExpenseActionListener;
import models.FilterExpenseModel;
import models.FilterInvoiceModel;
import models.InvoiceKind;

import listeners.FilterListener;
import model.StockFilter;
import base.BaseFragment;
import logging.Logger2;

public class DeliveryNoteListFragment extends BaseRightFilterListFragment<DeliveryNote> implements FilterListener {
    /**
     * True while the list is in multiple-selection mode. It is changed by toggleMultipleSelection,
     * onFilterExpense and onActivityResult, and read by item taps, resume, presenter detaching and
     * the styling of the extended button.
     */
    private boolean selectionActive = false;

    /**
     * The extended button, not the plain floating button, is this screen's action control.
     * setFabVisible reads this flag and isFabVisible to choose which of the two to show or hide.
     */
    @Override
    protected boolean isExtendedFabEnabled() {
        return true;
    }

    @Override
    protected boolean isFabVisible() {
        return false;
    }

    @Override
    protected String getSearchQuery() {
        // Always empty, matching the empty string that onResume sends to the presenter.
        return "";
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the menu holding the multiple-selection action, which onOptionsItemSelected
        // handles, before the base class adds its own items.
        inflater.inflate(R.menu.multiple_selection_delivery_note, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public BaseFragment createFilterFragment() {
        // The filter panel is built for the delivery-note kind and reports back to this fragment
        // as its FilterListener.
        return RightFilterInvoiceEstimatesDeliveryNotesListFragment.newInstance(this, InvoiceKind.DeliveryNote);
    }

    @Override
    public FilterListener createFilterData() {
        return this;
    }

    @Override
    public void setFabVisible(boolean visible) {
        // isFabVisible is always false and isExtendedFabEnabled always true, so only the second
        // branch runs and calls here switch the extended button between VISIBLE and GONE.
        if (isFabVisible()) {
            if (visible) {
                floatingActionButton.show();
            } else {
                floatingActionButton.hide();
            }
        } else if (isExtendedFabEnabled()) {
            if (visible) {
                extendedFAB.setVisibility(View.VISIBLE);
            } else {
                extendedFAB.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public String getFilterFragmentTag() {
        return "TAG_RIGHT_FILTER_DELIVERY_NOTE";
    }

    /**
     * The deprecated filter callbacks are left empty. The only filter callback in this class that
     * acts is onFilterExpense.
     */
    @Deprecated
    @Override
    public void onFilterApplied(StockFilter filter) {
    }

    @Deprecated
    @Override
    public void onFilterApplied(FilterExpenseModel event) {
    }

    @Deprecated
    @Override
    public void onFilterChanged(FilterInvoiceModel event) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The multiple-selection action toggles the mode but still falls through to the base
        // class, whose result is returned.
        if (item.getItemId() == R.id.multiple_selection_action) {
            toggleMultipleSelection();
        }
        return super.onOptionsItemSelected(item);
    }

    @Deprecated
    @Override
    public void onFilterDetail(DetailFilter event) {
    }

    @Override
    protected DeliveryNotePresenter getFilterPresenter() {
        // Creates the presenter on first use and reuses it afterwards. createPresenter returns
        // this same object, so the cast succeeds for the presenter made here.
        if (presenter == null) {
            presenter = new DeliveryNotePresenter();
        }
        return (DeliveryNotePresenter) presenter;
    }

    @Override
    protected ListPresenter createPresenter() {
        return getFilterPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The creation hint is anchored on the extended button and appears only while the
            // preference says it has not been shown. The flag is set right after, so later resumes
            // skip the hint.
            if (!HintPreferences.hasNewDeliveryNoteBeenShown(activity)) {
                HintDialogs.showHint(activity, extendedFAB, R.string.Hint_Sabias_que_title, R.string.Hint_Delivery_Notes_create);
                HintPreferences.markNewDeliveryNoteBeenShown(activity);
            }
        }
        // Skipped in selection mode, so the presenter is not asked to query again while items
        // carry the user's selected flags.
        if (!selectionActive) {
            presenter.onQueryChanged("");
        }
    }

    @Override
    public void onItemSelected(DeliveryNote item) {
        if (selectionActive) {
            // In selection mode the current view in viewRef decides the action: an
            // AppCompatImageView opens the note's details, and any other view toggles the item's
            // selection.
            if (viewRef.get() instanceof AppCompatImageView) {
                showProgressDialog();
                // The note is fetched again by id, and the detail screen receives the returned
                // full note rather than the list item.
                DeliveryNoteService.getDeliveryNote(item.getId(), new ApiCallbacks.Callback<DeliveryNote>() {
                    @Override
                    public void onSuccess(DeliveryNote expandedDeliveryNote) {
                        dismissProgressDialog();

                        Intent intent = ViewDeliveryNoteActivity.buildIntent(getContext(), expandedDeliveryNote);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(Throwable t, ApiError apiError) {
                        dismissProgressDialog();

                        String title = getString(R.string.Atencion);
                        showAlert(title, t.getMessage());
                    }
                });
            } else {
                // Flips the flag, then finds the item's position by equals in the presenter's list
                // so that only that row is redrawn. For example, if the item is the third in the
                // list, cont reaches 2 and notifyItemChanged(2) runs. If nothing matches, no row
                // is redrawn.
                item.setSelected(!item.isSelected());
                int cont = 0;
                for (DeliveryNote note : presenter.getItems()) {
                    if (item.equals(note)) {
                        adapter.notifyItemChanged(cont);
                        break;
                    }
                    cont++;
                }
            }
        } else {
            // Outside selection mode the base handling runs first. The full note is then loaded
            // behind a progress dialog, which both callbacks dismiss.
            super.onItemSelected(item);

            showProgressDialog();
            DeliveryNoteService.getDeliveryNote(item.getId(), new ApiCallbacks.Callback<DeliveryNote>() {
                @Override
                public void onSuccess(DeliveryNote expandedDeliveryNote) {
                    dismissProgressDialog();

                    View itemView = null;
                    if (viewRef != null) {
                        itemView = viewRef.get();
                    }

                    Intent intent = ViewDeliveryNoteActivity.buildIntent(getContext(), expandedDeliveryNote);
                    final FragmentActivity activity = getActivity();
                    // A shared-element transition is used only when the flag is on, the row view
                    // and activity are both present, and all four child views are found. If any of
                    // these is missing, the activity starts without a transition.
                    if (AlwaysEnabled.isEnabled() && itemView != null && activity != null) {
                        TextView title = (TextView) itemView.findViewById(R.id.delivery_note_title);
                        TextView subtitle = (TextView) itemView.findViewById(R.id.delivery_note_client);
                        TextView expandableContent = (TextView) itemView.findViewById(R.id.delivery_note_date);
                        DeliveryNoteStatusView statusView = (DeliveryNoteStatusView) itemView.findViewById(R.id.delivery_note_status);

                        if (title != null && subtitle != null && expandableContent != null && statusView != null) {
                            // The same names are set on the row's views and paired in the options,
                            // so views carrying matching names in the started activity can animate
                            // from these.
                            ViewCompat.setTransitionName(itemView, "TRANSITION_PARAM_CONTAINER");
                            ViewCompat.setTransitionName(title, "TRANSITION_PARAM_TITLE");
                            ViewCompat.setTransitionName(subtitle, "TRANSITION_PARAM_CLIENT");
                            ViewCompat.setTransitionName(expandableContent, "TRANSITION_PARAM_DATE");
                            ViewCompat.setTransitionName(statusView, "TRANSITION_PARAM_STATUS");

                            ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                                    pairFor(itemView, "TRANSITION_PARAM_CONTAINER"),
                                    pairFor(title, "TRANSITION_PARAM_TITLE"),
                                    pairFor(subtitle, "TRANSITION_PARAM_CLIENT"),
                                    pairFor(expandableContent, "TRANSITION_PARAM_DATE"),
                                    pairFor(statusView, "TRANSITION_PARAM_STATUS"));
                            startActivity(intent, activityOptionsCompat.toBundle());
                        } else {
                            startActivity(intent);
                        }
                    } else {
                        startActivity(intent);
                    }
                }

                @Override
                public void onFailure(Throwable t, ApiError apiError) {
                    dismissProgressDialog();

                    String title = getString(R.string.Atencion);
                    showAlert(title, t.getMessage());
                }
            });
        }
    }

    private Pair<View, String> pairFor(View view, String name) {
        return new Pair<>(view, name);
    }

    @Override
    public void onExtendedFabClicked() {
        super.onExtendedFabClicked();
        // In selection mode the button invoices the selected notes. Clones of them are collected
        // and passed to the invoice editor with request code 3995, which onActivityResult checks.
        // With nothing selected, the tap does nothing. Outside selection mode the button opens the
        // create screen.
        if (selectionActive) {
            List<DeliveryNote> deliveryNoteList = new ArrayList<>();
            for (DeliveryNote note : presenter.getItems()) {
                if (note.isSelected()) {
                    // The originals stay in the presenter's list with their selected flag set, and
                    // onActivityResult reads that flag later.
                    deliveryNoteList.add(note.clone());
                }
            }
            if (deliveryNoteList.size() > 0) {
                Intent intent = EditInvoiceActivity.newDeliveryNotesIntent(getContext(), deliveryNoteList);
                startActivityForResult(intent, 3995);
            }
        } else {
            startActivity(CreateEditDeliveryNoteActivity.createIntent(getContext(), true));
        }
    }

    @Override
    protected BaseListAdapter<DeliveryNote, ?> createAdapter() {
        return new DeliveryNotesAdapter(getContext());
    }

    @Override
    public void onFilterExpense(ExpenseActionListener listener) {
        // Applying a filter always ends selection mode, turns pull-to-refresh back on and restores
        // the add icon before any filtering happens.
        selectionActive = false;
        swipeRefreshLayout.setEnabled(true);
        onExtendedFabShown();
        // The filter is passed on only when a presenter already exists, because getFilterPresenter
        // would otherwise create a new one.
        if (presenter != null) {
            getFilterPresenter().applyFilter(listener);
        }

    }

    @Override
    protected void detachPresenter() {
        // Detaching is skipped while selection mode is on, which keeps the presenter whose items
        // hold the selection.
        if (!selectionActive) {
            super.detachPresenter();
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.Albaranes_title;
    }

    @Override
    protected int getEmptyImageResId() {
        return R.drawable.ic_no_deliverynote;
    }

    @Override
    protected int getEmptyTextResId() {
        return R.string.Albaranes_no_items;
    }

    private void toggleMultipleSelection() {
        // applySelectionMode reads the old value of selectionActive, so it must run before the
        // flip. Entering the mode gives every item multipleSelection true, and leaving it sets
        // false.
        applySelectionMode();
        selectionActive = !selectionActive;
        // Pull-to-refresh is off while selecting. The extended button is then restyled for the new
        // mode.
        swipeRefreshLayout.setEnabled(!selectionActive);
        onExtendedFabShown();
    }

    private void applySelectionMode() {
        // Both branches clear every item's selected flag and redraw the whole list. They differ
        // only in the multipleSelection value they set.
        if (selectionActive) {
            for (DeliveryNote note : presenter.getItems()) {
                note.setSelected(false);
                note.setMultipleSelection(false);
            }
            adapter.notifyDataSetChanged();
        } else {
            for (DeliveryNote note : presenter.getItems()) {
                note.setSelected(false);
                note.setMultipleSelection(true);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for request 3995, from the invoice editor started in
        // onExtendedFabClicked, is handled here.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3995) {
                // Each selected note is set to Facturado locally before the server update is sent,
                // and it is deselected at once without waiting for the reply. A failed update only
                // logs and shows an alert, so the local status stays as set. Every item, selected
                // or not, then leaves multiple-selection display.
                for (DeliveryNote note : presenter.getItems()) {
                    if (note.isSelected()) {
                        note.setStatus(DeliveryNote.DeliveryNoteStatus.Facturado);
                        DeliveryNoteService.updateStatus(note, DeliveryNote.DeliveryNoteStatus.Facturado, new ApiCallbacks.Callback<DeliveryNote>() {
                            @Override
                            public void onSuccess(DeliveryNote result) {

                            }

                            @Override
                            public void onFailure(Throwable t, ApiError apiError) {
                                Logger2.error(t);
                                String title = getString(R.string.Atencion);
                                String message = getString(R.string.error_Se_ha_producido_un_error_inesperado);
                                showAlert(title, message);

                            }
                        });
                        note.setSelected(false);
                    }
                    note.setMultipleSelection(false);
                }
                // Selection mode is closed here directly rather than through
                // toggleMultipleSelection. The flag, list redraw, button style and pull-to-refresh
                // are therefore reset by hand.
                selectionActive = false;
                adapter.notifyDataSetChanged();
                onExtendedFabShown();
                swipeRefreshLayout.setEnabled(true);
            }
        }
    }

    //region Extended Fab
    @Override
    public void onFabClicked() {
        super.onFabClicked();
    }

    @Override
    public void onExtendedFabShown() {
        super.onExtendedFabShown();

        // The label is always the invoice text, but it is visible only in selection mode.
        // Otherwise the button shows just the add icon.
        extendedFAB.setFabText(getText(R.string.Accion_facturar).toString());
        if (selectionActive) {
            extendedFAB.setFabIcon(R.drawable.ic_shortcut_issue_invoice);
            extendedFAB.setFabTextVisibility(View.VISIBLE);
        } else {
            extendedFAB.setFabTextVisibility(View.GONE);
            extendedFAB.setFabIcon(R.drawable.ic_add);
        }
    }
    //endregion
}
