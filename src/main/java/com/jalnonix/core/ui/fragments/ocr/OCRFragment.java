/*
 * Lists OCR items and lets the user start a new expense-ticket or received-invoice capture from a
 * speed dial, open the accounting document an item created, fetch its attached photos, or see OCR
 * usage counts. The base list machinery (presenter, adapter, recyclerView) loads the rows. A
 * separate OcrItemPresenter is told to start the expense or received-invoice flow, gets camera
 * results forwarded from onActivityResult, and has its state saved and restored with the fragment.
 * A capture starts from the speed dial once the tutorial hint is stored, or at view creation when
 * the fragment was built with applyPending. Row actions call back through the OCRActionListener
 * methods.
 */
package com.jalnonix.core.ui.fragments.ocr;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.adapters.BaseListAdapter;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.expense.Expense;
import com.jalnonix.core.api.models.invoices.Invoice;
import com.jalnonix.core.api.models.ocr.OCRDocumentAttach;
import com.jalnonix.core.api.models.ocr.OCRItem;
import com.jalnonix.core.api.models.ocr.OCRStats;
import com.jalnonix.core.api.models.ocr.TypeOCR;
import com.jalnonix.core.objets.NotFoundException;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.fragments.BaseListFragment;
import com.jalnonix.core.ui.fragments.contabilidad.ContabilidadViewExpenseFragment;
import com.jalnonix.core.ui.fragments.contabilidad.ContabilidadViewFacturaFragment;
import com.jalnonix.core.ui.fragments.ocr.adapter.OCRAdapter;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialOverlayLayout;
import com.leinardi.android.speeddial.SpeedDialView;
import com.telnenix.jalnonix.alpha.R;

import java.util.ArrayList;
import java.util.List;

import app.api2.ApiCallbacks;
import app.api2.ExpenseApi;
import app.api2.InvoiceApi;
import app.api2.OcrApi;

import app.presenter.ListPresenter;
import app.presenter.OcrItemPresenter;
import app.presenter.OcrItemListPresenter;

import listeners.OCRActionListener;

import app.support.PermissionHelper;

import ui.DialogUtils;

import app.download.DownloadWrapper;

public class OCRFragment extends BaseListFragment<OCRItem> implements OCRActionListener  {


    /**
     * Filled by ButterKnife.bind in onCreateView and null before that, so setupSpeedDial and the
     * scroll listener must run after binding.
     */
    @BindView(R.id.speed_dial_view) SpeedDialView speedDialView;
    @BindView(R.id.speedDialOverlayLayout) SpeedDialOverlayLayout speedDialOverlayLayout;


    /**
     * ticket picks the expense flow (true) or the received-invoice flow (false) when applyPending
     * starts a capture at view creation.
     */
    private boolean ticket;
    /**
     * Used once: onCreateView clears it after starting the capture, so a later view rebuild does
     * not start another capture.
     */
    private boolean applyPending;

    private OcrItemPresenter ocrItemPresenter;
    /**
     * The item whose attachments were last requested, kept so that a granted permission can retry
     * onViewAttachments for the same item.
     */
    private OCRItem pendingItem;

    /**
     * Adds one speed-dial entry with the shared add icon. The colors are resource ids resolved
     * through getContext, so the fragment must be attached.
     */
    private void addSpeedDialAction(int id, int actionTextRes, int bgRes, int colorRes) {
        speedDialView.addActionItem(new SpeedDialActionItem.Builder(id, R.drawable.ic_add)
                .setLabel(getString(actionTextRes))
                .setFabBackgroundColor(ContextCompat.getColor(getContext(), bgRes))
                .setFabImageTintColor(ContextCompat.getColor(getContext(), colorRes))
                .create());
    }

    /**
     * Creates ocrItemPresenter once and reuses it after that. onActivityResult calls
     * ocrItemPresenter with no null check, so this must have run first.
     */
    private void ensurePresenter() {
        if (ocrItemPresenter == null) {
            ocrItemPresenter = new OcrItemPresenter();
            ocrItemPresenter.setView(this);
        }
    }

    /**
     * A plain list that starts no capture when it opens.
     */
    public static OCRFragment newInstance() {
        return newInstanceWithFlags(false,false);
    }

    /**
     * Flags are set on fields before the fragment is attached. The tutorial passes (ticket, true)
     * to open the list and start the capture at once.
     */
    public static OCRFragment newInstanceWithFlags(boolean tickes, boolean applyPending) {
        OCRFragment fragment = new OCRFragment();
        fragment.ticket = tickes;
        fragment.applyPending = applyPending;
        return fragment;
    }

    @Override
    public void onViewAttachments(OCRItem item) {
        pendingItem = item;
        // An item with no attachments only gets a dialog naming its created document number, and
        // nothing is fetched.
        if (item.getDocumentAttachList().size() ==0){
            DialogUtils.showMessageDialog(
                    getString(R.string.Atencion),
                    getString(R.string.error_not_have_photo_ocr_row,
                    item.getCreatedDocumentNumber()),getContext());
        } else {
            uploadAttachments(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Camera results go to ocrItemPresenter after the base class has handled them.
        ocrItemPresenter.onCameraResult(requestCode,resultCode,data);
    }

    @Override
    protected boolean isFabVisible() {
        return false;
    }

    @Override
    protected boolean isExtendedFabEnabled() {
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflates through the activity's inflater, and only while attached, because getActivity
        // is null otherwise.
        if (getActivity() != null && isAdded()) {
            getActivity().getMenuInflater().inflate(R.menu.ocr, menu);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ensurePresenter();
        // Runs before ButterKnife.bind and the speed-dial setup, so it may use only
        // ocrItemPresenter, which ensurePresenter has just created.
        if(applyPending){
            if(ticket){
                ocrItemPresenter.startExpense();
            } else {
                ocrItemPresenter.startReceivedInvoice();
            }
            applyPending=false;
        }

        // Binding must come before setupSpeedDial and setupScrollListener, which both use the
        // bound speedDialView.
        ButterKnife.bind(this,view);

        setHasOptionsMenu(true);

        setupSpeedDial();
        setupSpeedDialListener();
        setupScrollListener();

        // This is the list presenter from the base class, separate from ocrItemPresenter.
        presenter.setView(this);



        return  view;
    }


    @Override
    protected String getSearchQuery(){
        // Always empty, matching the query that onResume sends to the list presenter.
        return "";
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The info item shows the stats but still falls through to the base handler, whose result
        // is returned.
        if (item.getItemId() == R.id.info_ocr) {
            showOcrStats();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a granted request with code 1 and a remembered item retries the attachment fetch. A
        // denied request does nothing further.
        if (PermissionHelper.checkPermissionResult(getActivity(), requestCode, permissions, grantResults)) {
            if (requestCode == 1 && pendingItem != null) {
                onViewAttachments(pendingItem);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {

            // Each resume asks the list presenter again with the empty query, so the list is
            // requested anew after returning from another screen.
            presenter.onQueryChanged("");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // ocrItemPresenter is null if no view was ever created, so its state is skipped.
        if (ocrItemPresenter!=null)
            ocrItemPresenter.saveState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // In the fragment lifecycle onViewStateRestored follows onCreateView, so once a view
        // exists the presenter is present and restores what onSaveInstanceState saved.
        if (ocrItemPresenter != null){

            ocrItemPresenter.restoreState(savedInstanceState);
        }
    }

    /**
     * hideProgress and showProgress map the presenter's view calls onto the base class's progress
     * dialog.
     */
    @Override
    public void hideProgress() {
        super.dismissProgressDialog();
    }

    @Override
    public void onViewDocument(final OCRItem item) {
        showProgressDialog();

        // An empty id means no document was created, which the else branch reports. A non-empty id
        // must parse as a long, or Long.valueOf throws NumberFormatException.
        String id = item.getCreatedDocumentId();
        if (!TextUtils.isEmpty(id)) {
            Long idL = Long.valueOf(id);
            // An expense is fetched by current period and id, then shown read-only.
            if (item.getTypeOCR().equals(TypeOCR.Expense)) {

                ExpenseApi.getExpenseById(JalnonixApplication.getInstance().getCurrentPeriod(), idL, new ApiCallbacks.Callback<Expense>() {
                    @Override
                    public void onFailure(Throwable throwable, ApiError error) {
                        stopRefreshing();
                        showItemError(throwable, error, item);
                    }

                    @Override
                    public void onSuccess(Expense expense) {
                        stopRefreshing();
                        final Fragment fragment = ContabilidadViewExpenseFragment.newReadOnlyInstance(expense);
                        showFragment(fragment);
                    }
                });
            } else if (item.getTypeOCR().equals(TypeOCR.ReceivedInvoice)) {

                // A received invoice is fetched from a stub carrying the id, the current period
                // and the Received type. The result opens under the tag FRAGMENT_VIEW_INVOICE.
                Invoice invoice = new Invoice();
                invoice.setId(idL);
                invoice.setPeriod(JalnonixApplication.getInstance().getCurrentPeriod());
                invoice.setType(Invoice.TYPES.Received);

                InvoiceApi.fetchDetail(invoice, new ApiCallbacks.Callback<Invoice>() {
                    @Override
                    public void onFailure(Throwable throwable, ApiError error) {
                        stopRefreshing();
                        showItemError(throwable, error, item);
                    }

                    @Override
                    public void onSuccess(Invoice invoice) {
                        stopRefreshing();
                        final Fragment fragment = ContabilidadViewFacturaFragment.newInstance(invoice);
                        showFragmentWithTag(fragment, "FRAGMENT_VIEW_INVOICE");
                    }
                });
            }
        } else {

            stopRefreshing();
            DialogUtils.showMessageDialog(getString(R.string.Atencion),
                    getString(R.string.error_not_found_id_document_ocr_row),getContext());
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.title_fragment_ocr;
    }

    @Override
    protected BaseListAdapter<OCRItem, ?> createAdapter() {
        // Reuses an existing adapter so that a rebuilt view keeps its rows. The fragment itself is
        // the adapter's action listener.
        return adapter == null ? new OCRAdapter(this) : adapter;
    }

    @Override
    public void showProgress() {
        super.showProgressDialog();
    }

    @Override
    protected ListPresenter<OCRItem> createPresenter() {
        return new OcrItemListPresenter(getContext());
    }

    @Override
    protected int getEmptyImageResId() {
        return 0;
    }

    @Override
    protected int getEmptyTextResId() {
        return R.string.No_elements;
    }

    @Override
    public void onItemUpdated(OCRItem item, int position) {
        //Save object values into the List an notify changes
        ArrayList<OCRItem> list = new ArrayList<>(adapter.getItems());
        // Copies the adapter's items, replaces one and hands the new list back. position must lie
        // inside the list, or ArrayList.set throws IndexOutOfBoundsException. Example: updating
        // position 2 of 5 rows redraws only row 2.
        list.set(position, item);
        adapter.setItems(list);
        adapter.notifyItemChanged(position);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_ocr;
    }

    private void showOcrStats() {
        showProgressDialog();
        OcrApi.getOcrStats(new ApiCallbacks.Callback<OCRStats>() {
            @Override
            public void onFailure(Throwable throwable, ApiError error) {
                stopRefreshing();
                // Uses the server's error message when it has text. Otherwise it joins the
                // throwable's message and cause on two lines, for example "timeout" and then
                // "null" when there is no cause.
                String message = error!=null && !TextUtils.isEmpty(error.getErrorMessage()) ? error.getErrorMessage() :  throwable.getMessage() + "\n" + throwable.getCause();
                DialogUtils.showMessageDialog(getString(R.string.title_dialog_info_ocr), message,getContext());
            }

            @Override
            public void onSuccess(OCRStats result) {
                stopRefreshing();
                // The message is filled with the total count and the current month's count.
                DialogUtils.showMessageDialog(getString(R.string.title_dialog_info_ocr),
                        getString(R.string.message_dialog_info_ocr, result.getCount(), result.getCountCurrentMonth()),getContext());
            }
        });
    }

    private void uploadAttachments(final OCRItem item) {
        // Without permission the request is made and nothing is fetched yet.
        // onRequestPermissionsResult then retries through onViewAttachments with pendingItem.
        if (!PermissionHelper.hasPermissions(getContext())) {
            PermissionHelper.requestPermissions(this);
        } else {
            showProgressDialog();
            DownloadWrapper.downloadOcrAttachments(getContext(), item, item.getDocumentAttachList(), new ApiCallbacks.Callback<List<OCRDocumentAttach>>() {
                @Override
                public void onFailure(Throwable throwable, ApiError error) {
                    stopRefreshing();
                    final String message = error!=null && !TextUtils.isEmpty(error.getErrorMessage()) ? error.getErrorMessage() :  throwable.getMessage() + "\n" + throwable.getCause();

                    // Mostramos el error al usuario.
                    Activity activity = getActivity();
                    // The dialog is posted to the UI thread of the attached activity. When the
                    // fragment is detached, the message is dropped.
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.showMessageDialog(getString(R.string.Atencion),message,getContext());
                            }
                        });
                    }
                }

                @Override
                public void onSuccess(List<OCRDocumentAttach> result) {
                    // On success this only stops the refresh indicator, and nothing else is shown
                    // here.
                    stopRefreshing();
                }
            });
        }
    }

    private void setupSpeedDial(){
        speedDialView.setOverlayLayout(speedDialOverlayLayout);
        // The ticket entry's id leads to the expense flow and the factura entry's id to the
        // received-invoice flow in setupSpeedDialListener.
        addSpeedDialAction(R.id.ocr_new_ticket,
                R.string.propmpt_sub_button_ocr_ticket,
                R.color.nuevo_gasto_background, R.color.light_gray);

                addSpeedDialAction(R.id.ocr_new_factura,
                        R.string.propmpt_sub_button_ocr_factura,
                        R.color.fr_background, R.color.light_gray);
    }

    private void setupSpeedDialListener(){
        speedDialView.setOnActionSelectedListener(new SpeedDialView.OnActionSelectedListener(){
            @Override
            public boolean onActionSelected(SpeedDialActionItem  actionItem) {

                Fragment fragment = null;
                // An unknown action id leaves fragment null, and popAndShowFragment ignores null.
                switch (actionItem.getId()) {
                    case R.id.ocr_new_ticket:
                         fragment = chooseFragment(true);
                        break;
                    case R.id.ocr_new_factura:
                         fragment = chooseFragment(false);
                        break;
                }
                popAndShowFragment(fragment);
                return false;

            }
        });
    }

    private Fragment chooseFragment(boolean ticket) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Once the tutorial hint is stored as true, capture starts directly and null is returned,
        // so popAndShowFragment does nothing. Otherwise the tutorial for that kind is returned to
        // be shown.
        if (prefs.getBoolean("hints:ocr_tutorial_shown", false)) {
            if (ticket) {
                ocrItemPresenter.startExpense();
            } else {
                ocrItemPresenter.startReceivedInvoice();
            }
            return null;
        } else {
            return OCRTutorialFragment.newInstance(ticket);
        }
    }

    private void showItemError(Throwable throwable, ApiError error, OCRItem item) {
        String message = error!=null && !TextUtils.isEmpty(error.getErrorMessage()) ? error.getErrorMessage() :  throwable.getMessage() + "\n" + throwable.getCause();

        // A NotFoundException replaces the generic text with a message naming the missing expense
        // or invoice by its created document number.
        if (throwable instanceof NotFoundException) {
            if (item.getTypeOCR().equals(TypeOCR.Expense)) {
                message = getString(R.string.error_not_found_gasto_related_ocr, item.getCreatedDocumentNumber());
            } else {
                message = getString(R.string.error_not_found_factura_related_ocr, item.getCreatedDocumentNumber());
            }
        }
        DialogUtils.showMessageDialog(getString(R.string.Atencion),message,getContext());
    }


    private void popAndShowFragment(Fragment fragment) {
        // Navigates only with a non-null fragment, while active and hosted by MainActivity. The
        // current back-stack top is popped before the new fragment is shown.
        if (null != fragment && isActive()) {
            androidx.fragment.app.FragmentActivity bc = getActivity();
            if (bc instanceof MainActivity) {
                final MainActivity activity = (MainActivity) bc;
                activity.getSupportFragmentManager().popBackStack();
                activity.navigateTo(fragment);
            }
        }
    }

    private void setupScrollListener() {
        // Only needed for API >= 23 as OnScrollChangeListener added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX,
                                                     int oldScrollY) {
                    // Check if we are scrolling up or down
                    if (scrollY > oldScrollY) {
                        speedDialView.hide();
                    } else {
                        speedDialView.show();
                    }
                }
            });
        }
    }


}
