/*
 * Displays one expense and drives the actions on it: edit, copy, delete, attach files and capture
 * an AEAT-certified photo. The Expense comes from a factory method or from the saved state, and
 * bindExpense writes it into the views on every onResume. bindExpense also starts the tag and
 * attachment loads, and their API callbacks fill those two sections later. Permission requests and
 * camera, tutorial or picker results come back through onRequestPermissionsResult and
 * onActivityResult, which use pendingPermissionAction and the request codes to resume the flow
 * that was interrupted. Two broadcast receivers, registered in onCreateView and unregistered in
 * onDestroyView, reload the attachment section when a pending upload completes or is deleted.
 */
package com.jalnonix.core.ui.fragments.contabilidad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.adapters.TagsAdapter;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.api.models.expense.Expense;
import com.jalnonix.core.api.models.tags.Tag;
import com.jalnonix.core.api.models.user.Company;
import com.jalnonix.core.api.models.virtualdisk.VirtualDiskFile;
import com.jalnonix.core.ui.activities.AeatTutorialActivity;
import com.jalnonix.core.ui.activities.CameraAeatActivity;
import com.jalnonix.core.ui.activities.DrawerBaseActivity;
import com.jalnonix.core.ui.fragments.BaseFragment;
import com.jalnonix.core.ui.fragments.virtualdisk.UploadedListFragment;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialOverlayLayout;
import com.leinardi.android.speeddial.SpeedDialView;
import com.telnenix.jalnonix.alpha.R;

import java.util.Date;
import java.util.List;

import config.FeatureFlags;

import network.ApiErrors;

import app.api2.ApiCallbacks;
import app.api2.ExpenseApi;
import app.api2.TagApi;
import app.api2.VirtualDiskRepository;

import app.support.AlwaysEnabled;
import app.support.FileUploadController;
import app.support.IntentFactory;
import app.support.PermissionHelper;
import app.support.SpanishRegion;

import ui.DialogUtils;

import logging.Logger2;

/**
 * Shows the details of an expense.
 */
public class ContabilidadViewExpenseFragment extends BaseFragment implements PopupMenu.OnMenuItemClickListener, ContabilidadEditExpenseFragment.ExpenseChangeListener {
    /**
     * These views are injected by ButterKnife.bind in onCreateView, so no method may touch any of
     * these fields before that call has run for the current view.
     */
    @BindView(R.id.cardViewFicherosAdjuntos)
    CardView cardViewFicherosAdjuntos;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.header)
    ViewGroup headerContainer;
    @BindView(R.id.expense_number_text_view)
    TextView numero;
    @BindView(R.id.expense_date_text_view)
    TextView expenseDateTextView;
    @BindView(R.id.expense_company_text_view)
    TextView entityNameTextView;
    @BindView(R.id.expense_amount_text_view)
    TextView expenseAmountTextView;
    @BindView(R.id.expense_aeat_certificate_texview)
    ImageView aeatBadgeImage;
    @BindView(R.id.cardViewAeatCertified)
    CardView aeatCertifiedView;
    @BindView(R.id.aeatDeclarationProgressBar)
    ProgressBar aeatProgressBar;
    @BindView(R.id.concept_textview)
    TextView conceptTextView;
    @BindView(R.id.computable_title_textview)
    TextView computablePercentageTitleTextView;
    @BindView(R.id.computable_percentage_textview)
    TextView computablePercentageTextView;
    @BindView(R.id.notes_title_textview)
    TextView notesTitleTextView;
    @BindView(R.id.notes_textview)
    TextView notesTextView;
    @BindView(R.id.textviewCadastralReference)
    TextView textviewCadastralReference;
    @BindView(R.id.textViewTitleCadastralReference)
    TextView textViewTitleCadastralReference;
    @BindView(R.id.textviewCadastralLocation)
    TextView textviewCadastralLocation;
    @BindView(R.id.textViewTitleCadastralLocation)
    TextView textViewTitleCadastralLocation;
    @BindView(R.id.textviewNombreRazon)
    TextView textNombreRazon;
    @BindView(R.id.textviewNIF)
    TextView textViewNIF;
    @BindView(R.id.textviewDireccion)
    TextView textViewDireccion;
    @BindView(R.id.textviewCodigoPostal)
    TextView textViewCodigoPostal;
    @BindView(R.id.textviewProvincia)
    TextView textViewProvincia;
    @BindView(R.id.textviewPoblacion)
    TextView textViewPoblacion;
    @BindView(R.id.textviewPais)
    TextView textViewPais;
    @BindView(R.id.textViewTipoGasto)
    TextView textViewTipoGasto;
    @BindView(R.id.textViewPaymentMethod)
    TextView textViewPaymentMethod;
    @BindView(R.id.progressBarFicherosAdjuntos)
    ProgressBar ficherosAdjuntosProgressBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerViewTags;
    @BindView(R.id.textViewTitleTags)
    TextView textViewTitleTags;
    @BindView(R.id.fam_view_entity)
    SpeedDialView speedDialView;
    @BindView(R.id.fam_overlay)
    SpeedDialOverlayLayout speedDialOverlayLayout;

    /**
     * Created once in onCreate for the current expense, attached to this fragment and activity in
     * each onCreateView, and released in onDestroyView. onActivityResult forwards photo and picker
     * results to it.
     */
    private FileUploadController attachmentManager;
    /**
     * Path returned by takePicture. It is written to the saved state so it survives recreation,
     * and it is handed back as the TEMP_PICTURE_FILE extra when request code 1998 returns.
     */
    private String pictureTempFile;
    /**
     * Set by a factory method, restored from the saved state, or replaced by onExpenseChanged or
     * by the reload after the AEAT preview. It must be non-null by onResume, because bindExpense
     * reads it without a check.
     */
    private Expense expense;
    /**
     * Set only by newReadOnlyInstance. When true, setupSpeedDial hides the button, no scroll
     * listener is installed and onCreateOptionsMenu adds no delete entry.
     */
    private boolean readOnly;
    /**
     * Both receivers are built lazily by their init methods, so later onCreateView calls reuse the
     * same instances rather than creating new ones.
     */
    private BroadcastReceiver uploadCompleteReceiver;
    private BroadcastReceiver deleteCompleteReceiver;

    /**
     * Filled by the AEAT card's loadFile callback and read by openAeatFile, including when that
     * call is replayed after storage permission is granted.
     */
    private VirtualDiskFile aeatApprovedFile;
    /**
     * Action to replay when a permission request is granted: 0 reopens the attach dialog, 1 opens
     * the AEAT file and 2 takes a photo. The initial -1 matches no case in
     * onRequestPermissionsResult, so a grant then does nothing.
     */
    private int pendingPermissionAction = -1;

    /**
     * A null or zero amount is shown orange, a positive one green and a negative one red. For
     * example, -12.5 fails both the null/zero test and amount > 0, so it gets number_red. A null
     * amount also shows empty text instead of a formatted currency.
     */
    private void setExpenseAmount(Double amount, JalnonixApplication app) {
        String amountText = amount != null ? app.formatCurrency(amount) : "";
        int resId = amount == null || amount == 0 ? R.color.number_orange :
                (amount > 0 ? R.color.number_green : R.color.number_red);

        this.expenseAmountTextView.setText(amountText);
        this.expenseAmountTextView.setTextColor(getResources().getColor(resId));
    }

    /**
     * The title and the value are hidden together when the text is null or empty, so an optional
     * row takes no space. setText runs only when there is data, so a hidden row keeps whatever
     * text it had before.
     */
    private void setOptionalText(String text, TextView titleTextView, TextView textView) {
        boolean hasData = (text != null && !text.isEmpty());

        titleTextView.setVisibility(hasData ? View.VISIBLE : View.GONE);
        textView.setVisibility(hasData ? View.VISIBLE : View.GONE);
        if (hasData) {
            textView.setText(text);
        }
    }

    /**
     * The card and its progress bar are toggled opposite to each other, so false shows the spinner
     * in place of the card. hideAttachments differs: it hides both.
     */
    private void setAttachmentsVisible(boolean visible) {
        this.cardViewFicherosAdjuntos.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.ficherosAdjuntosProgressBar.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Tags are fetched by the expense id, and the section appears only when at least one tag comes
     * back. On failure the alert uses the API error's message when there is one, otherwise the
     * throwable's message.
     */
    private void loadTags() {
        if (expense != null) {
            showLoading(true);
            TagApi.fetchTagsByType(TagApi.TagElementType.Expense, expense.getId(), new ApiCallbacks.Callback<List<Tag>>() {
                @Override
                public void onSuccess(List<Tag> result) {
                    showLoading(false);
                    if (result == null || result.isEmpty()) {
                        setTagsVisible(false);
                    } else {
                        setTagsVisible(true);
                        showTags(result);
                    }
                }


                @Override
                public void onFailure(Throwable t, ApiError apiError) {
                    showLoading(false);
                    String errorMessage = (apiError != null) ? apiError.getErrorMessage() : t.getMessage();
                    showAlert(getString(R.string.Atencion), errorMessage);
                }

            });
        } else {
            // Without an expense there is no id to query, so the tag section is simply hidden.
            setTagsVisible(false);
        }
    }

    /**
     * A read-only screen hides the speed dial entirely. Otherwise it gets edit, copy and attach
     * entries, plus the AEAT camera entry under the conditions checked below.
     */
    private void setupSpeedDial() {
        if (readOnly) {
            speedDialView.hide();
        } else {
            addSpeedDialItem(R.id.edit_button, R.drawable.edit_white_24, R.string.Accion_editar_gasto);
            addSpeedDialItem(R.id.create_by_copy_button, R.drawable.ic_content_copy, R.string.action_create_copy_expense);
            addSpeedDialItem(R.id.attach_document_button, R.drawable.ic_attach, R.string.Accion_adjuntar_documento);
            JalnonixApplication app = JalnonixApplication.getInstance();
            // The camera entry needs the domain setting, the AEAT feature flag, a logged-in user
            // with a company, and a Spanish fiscal region. The null checks run before
            // getFiscalRegion, so a missing user or company just drops the entry.
            if (app.getDomainConfiguration().isAeatCertificationEnabled() && FeatureFlags.AEAT_ENABLED && app.getMeUser() != null && app.getMeUser().getCompany() != null
                    && SpanishRegion.isSpanish(app.getMeUser().getCompany().getFiscalRegion())) {
                addSpeedDialItem(R.id.aeat_camera_button, R.drawable.ic_camera, R.string.Fotografiar_gasto_homologado);
            }

            speedDialView.setOverlayLayout(speedDialOverlayLayout);
            // Every selection goes to onSpeedDialAction, which dispatches on the item id that
            // addSpeedDialItem registered.
            speedDialView.setOnActionSelectedListener(speedDialActionItem -> onSpeedDialAction(speedDialActionItem));

            // The scroll listener is installed only on this editable path, so a read-only speed
            // dial is never shown again by scrolling.
            setupScrollListener();
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both become "-" instead of a blank line.
     */
    private String valueOrDash(String value) {
        return TextUtils.isEmpty(value) ? "-" : value;
    }

    /**
     * With no issuer, the header name row is hidden, while every detail row of the issuer card
     * shows "-".
     */
    private void bindIssuer() {
        Entity issuer = expense.getIssuer();
        if (issuer != null) {
            entityNameTextView.setVisibility(View.VISIBLE);
            entityNameTextView.setText(valueOrDash(issuer.getOrganization()));
            textNombreRazon.setText(valueOrDash(issuer.getOrganization()));
            textViewNIF.setText(valueOrDash(issuer.getNif()));
            textViewDireccion.setText(valueOrDash(issuer.getAddress()));
            textViewCodigoPostal.setText(valueOrDash(issuer.getPostalCode()));
            textViewProvincia.setText(valueOrDash(issuer.getProvince()));
            textViewPoblacion.setText(valueOrDash(issuer.getCounty()));
            textViewPais.setText(valueOrDash(issuer.getCountry()));
        } else {
            entityNameTextView.setVisibility(View.GONE);
            textNombreRazon.setText("-");
            textViewNIF.setText("-");
            textViewDireccion.setText("-");
            textViewCodigoPostal.setText("-");
            textViewProvincia.setText("-");
            textViewPoblacion.setText("-");
            textViewPais.setText("-");
        }
    }

    /**
     * Hides both the card and the spinner. isAttachmentsHidden checks only the card, so the next
     * showAttachedFiles call after this builds a new list fragment instead of reloading the old
     * one.
     */
    private void hideAttachments() {
        ficherosAdjuntosProgressBar.setVisibility(View.GONE);
        cardViewFicherosAdjuntos.setVisibility(View.GONE);
    }

    /**
     * The title and the list are always shown or hidden together.
     */
    private void setTagsVisible(boolean visible) {
        if (visible) {
            textViewTitleTags.setVisibility(View.VISIBLE);
            recyclerViewTags.setVisibility(View.VISIBLE);
        } else {
            textViewTitleTags.setVisibility(View.GONE);
            recyclerViewTags.setVisibility(View.GONE);
        }
    }

    /**
     * The layout manager and adapter are set only while the RecyclerView has no adapter, so they
     * are installed once per view. Later calls leave the existing adapter in place.
     */
    private void showTags(List<Tag> tags) {
        if (recyclerViewTags.getAdapter() == null) {
            setupTagsLayout();
            TagsAdapter adapter1 = new TagsAdapter(tags, TagsAdapter.TagViewType.VISUALIZE, context, null);
            recyclerViewTags.setAdapter(adapter1);
        }
    }

    /**
     * Builds one speed dial action with a white icon tint. The id passed here is the value
     * onSpeedDialAction switches on.
     */
    private void addSpeedDialItem(int id, int icon, int label) {
        speedDialView.addActionItem(
                new SpeedDialActionItem.Builder(id, icon)
                        .setLabel(getString(label))
                        .setFabImageTintColor(ContextCompat.getColor(getContext(), R.color.white))
                        .create()
        );
    }

    /**
     * The receivers are created first if needed, then registered for the two pending-upload
     * broadcasts. Each registration here is paired with an unregister in onDestroyView, so the two
     * must stay in step across view recreation.
     */
    private void registerReceivers() {
        initUploadReceiver();
        initDeleteReceiver();
        getContext().registerReceiver(uploadCompleteReceiver, new IntentFilter("com.jalnonix.PENDING_FILE_UPLOAD_COMPLETED"));
        getContext().registerReceiver(deleteCompleteReceiver, new IntentFilter("com.jalnonix.INTENT_FILTER_PENDING_FILE_UPLOAD_DELETED"));
    }

    /**
     * An expense with an approved AEAT file gets a three-button dialog: delete both, cancel, or
     * keep the ticket (only its certification is removed). Other expenses get a plain confirm.
     * Every success path shows the confirmation toast and finishes only after deleteExpense
     * succeeds.
     */
    private void confirmDeleteExpense() {
        if (expense.getHasAeatAprovedFile()) {
            DialogUtils.showThreeButtonDialog(getString(R.string.Atencion), getString(R.string.Estas_seguro_eliminar_ticket_aeat), getActivity(),
                    getString(R.string.Dialog_answer_yes_delete), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showLoading(true);

                            // Certified attachments are removed first. If that call fails, the
                            // chain stops with an alert and deleteExpense is never called, so the
                            // expense stays in place.
                            ExpenseApi.deleteCertifiedAttachments(app.getCurrentPeriod(), expense.getId(), new ApiCallbacks.Callback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean result) {
                                    ExpenseApi.deleteExpense(app.getCurrentPeriod(), expense, new ApiCallbacks.Callback<Long>() {
                                        @Override
                                        public void onSuccess(Long result) {
                                            showLoading(false);
                                            showToast(getString(R.string.Ticket_eliminado_correctamente));
                                            finish();
                                        }

                                        @Override
                                        public void onFailure(Throwable e, ApiError error) {
                                            showLoading(false);
                                            Logger2.error(e,
                                                    "Error deleting expense with id [%d] and period [%s]",
                                                    expense.getId(), app.getCurrentPeriod());
                                            showAlert(getString(R.string.Atencion), e.getMessage());
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(Throwable e, ApiError error) {
                                    showLoading(false);
                                    showAlert(getString(R.string.Atencion), e.getMessage());
                                }
                            });
                        }
                    }, getString(R.string.Cancelar), null, getString(R.string.Dialog_answer_no_delete_but_ticket_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The keep-ticket answer only strips the certification and then reuses
                            // the same deleteExpense chain; a failure in removeCertification
                            // likewise stops before any delete.
                            ExpenseApi.removeCertification(app.getCurrentPeriod(), expense.getId(), new ApiCallbacks.Callback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean result) {
                                    ExpenseApi.deleteExpense(app.getCurrentPeriod(), expense, new ApiCallbacks.Callback<Long>() {
                                        @Override
                                        public void onSuccess(Long result) {
                                            showLoading(false);
                                            showToast(getString(R.string.Ticket_eliminado_correctamente));
                                            finish();
                                        }

                                        @Override
                                        public void onFailure(Throwable e, ApiError error) {
                                            showLoading(false);
                                            Logger2.error(e,
                                                    "Error deleting expense with id [%d] and period [%s]",
                                                    expense.getId(), app.getCurrentPeriod());
                                            showAlert(getString(R.string.Atencion), e.getMessage());
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(Throwable e, ApiError error) {
                                    showLoading(false);
                                    showAlert(getString(R.string.Atencion), e.getMessage());
                                }
                            });
                        }
                    });
        } else {
            // Without an approved AEAT file there is nothing certified to clean up, so
            // deleteExpense is the only call.
            DialogUtils.showConfirmDialog(getString(R.string.Atencion), getString(R.string.Estas_seguro_eliminar_ticket), getActivity(),
                    getString(R.string.Aceptar), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showLoading(true);
                            ExpenseApi.deleteExpense(app.getCurrentPeriod(), expense, new ApiCallbacks.Callback<Long>() {
                                @Override
                                public void onSuccess(Long result) {
                                    showLoading(false);
                                    showToast(getString(R.string.Ticket_eliminado_correctamente));
                                    finish();
                                }

                                @Override
                                public void onFailure(Throwable e, ApiError error) {
                                    showLoading(false);
                                    Logger2.error(e,
                                            "Error deleting expense with id [%d] and period [%s]",
                                            expense.getId(), app.getCurrentPeriod());
                                    showAlert(getString(R.string.Atencion), e.getMessage());
                                }
                            });
                        }
                    }, getString(R.string.Cancelar), null);
        }
    }

    /**
     * aeatApprovedFile must already be set by the AEAT card callback. Without storage permission,
     * action 1 is recorded and the request is made, and onRequestPermissionsResult calls this
     * method again once it is granted. After a download starts, the spinner shown by the card
     * click is hidden.
     */
    private void openAeatFile() {
        if (PermissionHelper.hasStoragePermission(getContext())) {
            VirtualDiskRepository.downloadFile(aeatApprovedFile, getContext());
            aeatProgressBar.setVisibility(View.GONE);
        } else {
            pendingPermissionAction = 1;
            PermissionHelper.requestStoragePermission(this);
        }
    }

    /**
     * The receiver does no filtering of its own: any delete broadcast it receives triggers a full
     * refreshAttachments for the current expense.
     */
    private void initDeleteReceiver() {
        if (deleteCompleteReceiver == null) {
            deleteCompleteReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    Logger2.d("onReceive - ContabilidadViewExpenseFragment: Deleted Complete event");
                    refreshAttachments();
                }
            };
        }
    }

    /**
     * As with the delete receiver, every upload-completed broadcast leads to refreshAttachments,
     * which picks between showing and hiding the section from the reloaded file list.
     */
    private void initUploadReceiver() {
        if (this.uploadCompleteReceiver == null) {
            this.uploadCompleteReceiver = new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    Logger2.d("onReceive - ContabilidadViewExpenseFragment: Received UploadComplete event");
                    refreshAttachments();
                }
            };
        }

    }

    /**
     * The card's visibility doubles as the flag for whether the attachment list fragment is on
     * screen: GONE tells showAttachedFiles to create and add it.
     */
    private boolean isAttachmentsHidden() {
        return this.cardViewFicherosAdjuntos.getVisibility() == View.GONE;
    }


    /**
     * With NOWRAP, all tags stay on a single flex row laid out left to right.
     */
    private void setupTagsLayout() {
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(recyclerViewTags.getContext());
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.NOWRAP);
        recyclerViewTags.setLayoutManager(flexboxLayoutManager);
    }


    /**
     * Dispatches on the ids registered in setupSpeedDial, and an unknown id does nothing.
     * Returning false lets the speed dial close after any action.
     */
    private boolean onSpeedDialAction(SpeedDialActionItem speedDialActionItem) {
        switch (speedDialActionItem.getId()) {
            case R.id.create_by_copy_button:
                createCopyExpense();
                break;

            case R.id.edit_button:
                editExpense();
                break;

            case R.id.aeat_camera_button:
                openAeatCamera();
                break;

            case R.id.attach_document_button:
                showAttachDialog();
                break;

        }
        return false;
    }

    /**
     * Only a non-empty bundle is read. Each key is applied only when present, so a field whose key
     * is missing keeps its current value.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null && !savedInstanceState.isEmpty()) {
            if (savedInstanceState.containsKey("bundleKey:expense")) {
                expense = (Expense) savedInstanceState.getSerializable("bundleKey:expense");
            }
            if (savedInstanceState.containsKey("bundleKey:picturetempfile")) {
                pictureTempFile = savedInstanceState.getString("bundleKey:picturetempfile");
            }
        }
    }

    /**
     * Asks the virtual disk for the files shared with this expense id. At least one file shows or
     * refreshes the list, while an empty result, a null result or an error hides the whole
     * section.
     */
    private void refreshAttachments() {
        VirtualDiskRepository.loadSharedFiles(new ApiCallbacks.Callback<List<VirtualDiskFile>>() {
            @Override
            public void onSuccess(List<VirtualDiskFile> result) {
                if (result != null && result.size() > 0) {
                    showAttachedFiles();
                } else {
                    hideAttachments();
                }
            }

            @Override
            public void onFailure(Throwable t, ApiError error) {
                hideAttachments();
            }
        }, expense.getId());
    }

    /**
     * The expense is stored in a field, not in the arguments bundle. After recreation it comes
     * back only through onSaveInstanceState and restoreState.
     */
    @SuppressWarnings("unused")
    public static ContabilidadViewExpenseFragment newInstance(Expense expense) {
        ContabilidadViewExpenseFragment contabilidadViewExpenseFragment = new ContabilidadViewExpenseFragment();
        contabilidadViewExpenseFragment.expense = expense;
        return contabilidadViewExpenseFragment;
    }

    /**
     * Same as newInstance but also sets readOnly, which suppresses the speed dial, the scroll
     * listener and the delete menu.
     */
    public static ContabilidadViewExpenseFragment newReadOnlyInstance(Expense expense) {
        ContabilidadViewExpenseFragment contabilidadViewExpenseFragment = new ContabilidadViewExpenseFragment();
        contabilidadViewExpenseFragment.expense = expense;
        contabilidadViewExpenseFragment.readOnly = true;
        return contabilidadViewExpenseFragment;
    }

    /**
     * Looks up the list fragment that showAttachedFiles added under its tag and tells it to
     * reload. Nothing happens if it was never added or the tag maps to another fragment type.
     */
    private void refreshAttachedList() {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag("FRAGMENT_TAG_VIRTUAL_DISK_ATTACH");
            if (fragment != null && fragment instanceof UploadedListFragment) {
                UploadedListFragment uploadedListFragment = (UploadedListFragment) fragment;
                uploadedListFragment.loadFiles();
            }
        }
    }

    /**
     * An existing approved file first triggers an overwrite confirmation, and Cancel does nothing.
     * Then the tutorial preference picks the entry point: if it is already set, the camera opens
     * with 1995; otherwise the tutorial opens with 1994, and onActivityResult turns its OK result
     * into the camera launch. This method never writes that preference itself.
     */
    private void openAeatCamera() {
        if (expense.getHasAeatAprovedFile()) {
            DialogUtils.showConfirmDialog(getString(R.string.este_gasto_ya_tiene),
                    getString(R.string.deseas_sobreescribir_el_documento), getContext(),
                    getString(R.string.Aceptar), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                            // The key defaults to false, so on a fresh install the tutorial is
                            // always shown first.
                            boolean isAeatTutorialShown = preferences.getBoolean("hints:aeat_tutorial_shown", false);
                            if (isAeatTutorialShown) {
                                Intent intent1 = new Intent(getActivity(), CameraAeatActivity.class);
                                startActivityForResult(intent1, 1995);
                            } else {
                                Intent intent = new Intent(getActivity(), AeatTutorialActivity.class);
                                startActivityForResult(intent, 1994);
                            }

                        }
                    }, getString(R.string.Cancelar), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
        } else {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            boolean isAeatTutorialShown = preferences.getBoolean("hints:aeat_tutorial_shown", false);
            if (isAeatTutorialShown) {
                Intent intent1 = new Intent(getActivity(), CameraAeatActivity.class);
                startActivityForResult(intent1, 1995);
            } else {
                Intent intent = new Intent(getActivity(), AeatTutorialActivity.class);
                startActivityForResult(intent, 1994);
            }
        }
    }

    /**
     * Storage permission is checked first. If it is missing, action 0 is recorded and the request
     * is made, and a grant reopens this dialog.
     */
    private void showAttachDialog() {
        boolean isPermissionGranted = PermissionHelper.hasStoragePermission(getContext());
        if (!isPermissionGranted) {
            pendingPermissionAction = 0;
            PermissionHelper.requestStoragePermission(this);
            return;
        }

        String[] photoOrFileString = new String[]{getString(R.string.Hacer_foto), getString(R.string.Seleccionar_documento)};
        ArrayAdapter<String> items = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_1,
                photoOrFileString);
        DialogUtils.showListDialog(R.string.title_attach_document, true, items, getActivity(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        takePhoto();
                        break;

                    case 1:
                        attachmentManager.pickFile();
                        break;
                }
            }
        });
    }

    /**
     * Fetches a fresh copy of the expense by period and id instead of reusing the field, then
     * opens the editor on it. When the editor reports back through its callback, onCopied closes
     * this screen.
     */
    private void createCopyExpense() {
        showLoading(true);

        ExpenseApi.getExpenseById(expense.getPeriod(), expense.getId(),
                new ApiCallbacks.Callback<Expense>() {
                    @Override
                    public void onSuccess(Expense result) {
                        showLoading(false);

                        ContabilidadEditExpenseFragment fragment = ContabilidadEditExpenseFragment.newEditInstance(result, expense1 -> onCopied(expense1));
                        FragmentActivity activity = getActivity();
                        // Navigation happens only when the host is a DrawerBaseActivity; with any
                        // other host the loaded expense is dropped.
                        if (activity != null && activity instanceof DrawerBaseActivity) {
                            ((DrawerBaseActivity) activity).replaceWithBackStack(fragment, "FRAGMENT_EDIT_EXPENSE");
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, ApiError error) {
                        showLoading(false);
                        Logger2.error(e, "Error getting expense with id [%d] and period [%s]", expense.getId(), expense.getPeriod());
                        showAlert(getString(R.string.Atencion), e.getMessage());
                    }
                });

    }

    /**
     * The expense passed in is not used; closing this fragment is the whole reaction.
     */
    private void onCopied(Expense result) {
        closeFragment();
    }

    /**
     * This fragment is passed as the ExpenseChangeListener, so edits arrive through
     * onExpenseChanged and are drawn by bindExpense on the next onResume.
     */
    private void editExpense() {
        ContabilidadEditExpenseFragment editExpenseFragment = ContabilidadEditExpenseFragment.newViewInstance(expense, this);
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof DrawerBaseActivity) {
            ((DrawerBaseActivity) activity).replaceWithBackStack(editExpenseFragment, "FRAGMENT_EDIT_EXPENSE");

        }
    }

    /**
     * Camera permission is checked apart from storage permission. Without it, action 2 is recorded
     * and a grant calls this method again.
     */
    private void takePhoto() {
        boolean isPermissionGranted = PermissionHelper.hasCameraPermission(getContext());
        if (!isPermissionGranted) {
            pendingPermissionAction = 2;
            PermissionHelper.requestCameraPermission(this);
            return;
        }

        if (attachmentManager != null) {
            // The temp path is kept so onActivityResult can attach it to the 1998 result and
            // onSaveInstanceState can preserve it.
            pictureTempFile = attachmentManager.takePicture();
        }
    }

    /**
     * Fills every section from the current expense, then starts two async loads, tags and
     * attachments. Each call, for example every onResume, therefore fetches both again.
     */
    private void bindExpense() {
        numero.setText(expense.getNumber());

        bindIssuer();

        // The API date string is parsed first, then formatted in the application's local date
        // style.
        Date date = ApiErrors.parseDate(expense.getExpenseDate());
        JalnonixApplication app = JalnonixApplication.getInstance();

        expenseDateTextView.setText(app.formatLocalDate(date));

        setExpenseAmount(expense.getAmount(), app);
        setOptionalText(expense.getNotes(), notesTitleTextView, notesTextView);
        conceptTextView.setText(valueOrDash(expense.getConcept()));

        // The appended "%" means this text is never empty, so setOptionalText always shows this
        // row.
        setOptionalText(expense.getComputablePercentage() + "%", computablePercentageTitleTextView, computablePercentageTextView);

        Company company = JalnonixApplication.getInstance().getCompany();

        // The cadastral reference and location are filled only for a company in the Spanish fiscal
        // region; otherwise these rows keep the visibility the layout gives them.
        if (company != null && company.getFiscalRegion().isFiscalRegionEspaña()) {
            setOptionalText(expense.getRealEstateCadastralReference(), textViewTitleCadastralReference, textviewCadastralReference);
            setOptionalText(expense.getRealEstateLocationDescription(), textViewTitleCadastralLocation, textviewCadastralLocation);
        }

        textViewTipoGasto.setText(expense.getExpenseClassDescription());

        // With no payment data, the text view keeps whatever it already shows.
        if (expense.getExpensePayment() != null) {
            textViewPaymentMethod.setText(expense.getExpensePayment().getPaymentMethodName());
        }

        // The certified card needs the approved-file flag plus the same domain setting and feature
        // flag that gate the AEAT camera action.
        if (expense.getHasAeatAprovedFile() && app.getDomainConfiguration().isAeatCertificationEnabled()
                && FeatureFlags.AEAT_ENABLED) {
            aeatCertifiedView.setVisibility(View.VISIBLE);

            // Clear progressbar, click event from previous render and add new click event
            aeatProgressBar.setVisibility(View.GONE);

            // Each tap loads the file record by its id, stores it in aeatApprovedFile and opens
            // it. A null record or a failed load shows a generic unexpected-error alert.
            aeatCertifiedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    aeatProgressBar.setVisibility(View.VISIBLE);

                    VirtualDiskRepository.loadFile(expense.getAeatAprovedFileId(), new ApiCallbacks.Callback<VirtualDiskFile>() {
                        @Override
                        public void onSuccess(VirtualDiskFile result) {
                            if (result != null) {
                                aeatApprovedFile = result;
                                openAeatFile();
                            } else {
                                showAlert(getString(R.string.Atencion), getString(R.string.error_inesperado));
                            }

                        }

                        @Override
                        public void onFailure(Throwable t, ApiError error) {
                            aeatProgressBar.setVisibility(View.GONE);
                            showAlert(getString(R.string.Atencion), getString(R.string.error_inesperado));
                        }
                    });
                }
            });
        } else {
            // Clearing the listener keeps a click handler from an earlier render off a card that
            // is now hidden.
            aeatCertifiedView.setVisibility(View.GONE);
            aeatCertifiedView.setOnClickListener(null);
        }

        loadTags();
        refreshAttachments();
    }

    /**
     * The first time (card hidden), the card is shown and a list fragment for this expense is
     * added under a fixed tag, with the expense id and the expense-origin flag as arguments. Later
     * calls only ask that fragment to reload.
     */
    private void showAttachedFiles() {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager != null) {
            boolean attachedListIsNull = isAttachmentsHidden();
            if (attachedListIsNull) {
                setAttachmentsVisible(true);
                Bundle arguments = new Bundle();
                arguments.putLong("ID_INVOICE_EXPENSE", expense.getId());
                arguments.putBoolean("IS_FROM_EXPENSE", true);

                Fragment uploadedlistFragment = new UploadedListFragment();
                uploadedlistFragment.setArguments(arguments);
                fragmentManager.beginTransaction()
                        .replace(R.id.frameLayoutDV, uploadedlistFragment, "FRAGMENT_TAG_VIRTUAL_DISK_ATTACH")
                        .commit();
            } else {
                refreshAttachedList();
            }
        }
    }

    /**
     * View.setOnScrollChangeListener exists only from API 23, hence the version check. On older
     * devices the speed dial simply stays visible.
     */
    private void setupScrollListener() {
        if (Build.VERSION.SDK_INT >= 23 && !readOnly) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Scrolling down hides the speed dial unless its menu is open. Any other
                    // change, including scrolling up, shows it again.
                    if (scrollY > oldScrollY && (!speedDialView.isOpen())) {
                        speedDialView.hide();
                    } else {
                        speedDialView.show();
                    }
                }
            });

        }
    }

    /**
     * When AlwaysEnabled reports true, the header views get fixed transition names, so a
     * shared-element transition can match them by name.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (AlwaysEnabled.isEnabled()) {
            ViewCompat.setTransitionName(headerContainer, "TRANSITION_PARAM_CONTAINER");
            ViewCompat.setTransitionName(numero, "TRANSITION_PARAM_NUMBER");
            ViewCompat.setTransitionName(expenseDateTextView, "TRANSITION_PARAM_DATE");
            ViewCompat.setTransitionName(entityNameTextView, "TRANSITION_PARAM_CLIENT");
            ViewCompat.setTransitionName(expenseAmountTextView, "TRANSITION_PARAM_AMOUNT");
            ViewCompat.setTransitionName(aeatBadgeImage, "TRANSITION_PARAM_AEAT");
            ViewCompat.setTransitionName(textViewPaymentMethod, "TRANSITION_PARAM_PAYMENT_METHOD");
        }
    }

    /**
     * Only RESULT_OK is handled: a cancelled result with any request code is dropped, including
     * results meant for the attachment manager. The AEAT flow runs 1994 (tutorial) into 1995
     * (camera), then 1995 into 1996 (preview of the captured image with this expense).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == android.app.Activity.RESULT_OK) {
            switch (requestCode) {
                case 1994:
                    Intent intent1 = new Intent(getActivity(), CameraAeatActivity.class);
                    startActivityForResult(intent1, 1995);
                    break;

                case 1995:
                    Intent intent = IntentFactory.createExpensePreviewIntent(getContext(), CameraAeatActivity.getImageFromIntent(data), expense);
                    startActivityForResult(intent, 1996);
                    break;

                case 1996:
                    // After the preview, the expense is fetched again. The fresh copy replaces the
                    // field and is rebound, and the posted runnable waits until the rebound views
                    // are laid out before scrolling to the bottom.
                    ExpenseApi.getExpenseById(expense.getPeriod(), expense.getId(), new ApiCallbacks.Callback<Expense>() {
                        @Override
                        public void onSuccess(Expense result) {
                            //habría que refrescar los attach
                            refreshAttachments();
                            expense = result;
                            bindExpense();

                            scrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                                }
                            });
                        }

                        @Override
                        public void onFailure(Throwable t, ApiError error) {
                            // The fragment may be detached by the time the call returns, so the UI
                            // is left alone in that case.
                            if (getActivity() == null || !isAdded()) {
                                return;
                            }
                            showLoading(false);
                            showToast(t.getMessage());
                        }
                    });
                    break;

                // A null data Intent is replaced with an empty one so the temp picture path saved
                // by takePhoto can be added as TEMP_PICTURE_FILE before forwarding.
                case 1998:
                    if (attachmentManager != null) {
                        if (data == null) {
                            data = new Intent();
                        }
                        data.putExtra("TEMP_PICTURE_FILE", pictureTempFile);

                        attachmentManager.onActivityResult(requestCode, resultCode, data);
                    }
                    break;

                // Any other request code is forwarded to the attachment manager unchanged.
                default:
                    if (attachmentManager != null) {
                        attachmentManager.onActivityResult(requestCode, resultCode, data);
                    }
                    break;
            }
        }
    }

    /**
     * restoreState must run first so that a restored expense is the one the FileUploadController
     * is built with. The null check keeps an existing controller.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreState(savedInstanceState);
        if (attachmentManager == null) {
            attachmentManager = new FileUploadController(expense);
        }
    }

    /**
     * A read-only screen gets no delete menu. Otherwise the action bar title shows the expense
     * number, and setHomeAsUpIndicator(0) reverts the up icon to the theme default.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (readOnly) {
            return;
        }
        AppCompatActivity activityCompat = (AppCompatActivity) getActivity();
        if (activityCompat != null) {
            activityCompat.getMenuInflater().inflate(R.menu.delete, menu);

            ActionBar actionBar = activityCompat.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setHomeAsUpIndicator(0);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(expense.getNumber());
            }
        }
    }

    /**
     * ButterKnife.bind must come before the speed dial setup, which uses injected views.
     * attachmentManager is already built in onCreate, and each registerReceivers call here is
     * undone in onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_view_expense, container, false);
        ButterKnife.bind(this, rootView);

        attachmentManager.attach(this, getActivity());
        setupSpeedDial();
        registerReceivers();

        return rootView;
    }

    /**
     * Each receiver is non-null once registerReceivers has run, so each onCreateView registration
     * is matched by one unregister here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (attachmentManager != null) {
            attachmentManager.release();
        }
        if (uploadCompleteReceiver != null) {
            getContext().unregisterReceiver(uploadCompleteReceiver);
        }
        if (deleteCompleteReceiver != null) {
            getContext().unregisterReceiver(deleteCompleteReceiver);
        }
    }

    /**
     * Opens the AEAT card's overflow menu. Its item clicks go to onMenuItemClick because this
     * fragment is the listener.
     */
    @OnClick(R.id.delete_card_aeat)
    public void OpenAeatCardSubmenu(View view) {
        PopupMenu popup = new PopupMenu(getContext(), view);
        popup.setOnMenuItemClickListener(this);

        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.delete_card_aeat, popup.getMenu());
        popup.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete_action:
                confirmDeleteExpense();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A grant replays the action recorded in pendingPermissionAction. A denial only hides the AEAT
     * progress bar, which stays visible when opening the certified file is waiting on storage
     * permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean permissionsGranted = PermissionHelper.arePermissionsGranted(getActivity(), requestCode, permissions, grantResults);
        if (permissionsGranted) {
            switch (pendingPermissionAction) {
                case 0:
                    showAttachDialog();
                    break;
                case 1:
                    openAeatFile();
                    break;
                case 2:
                    takePhoto();
                    break;
            }
        } else {
            aeatProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Rebinding on each resume picks up any expense stored by onExpenseChanged while the editor
     * was in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        bindExpense();
        actionBar.setElevation(getResources().getDimension(R.dimen.toolbar_elevation));
    }

    /**
     * The keys match the ones restoreState reads. Null fields are left out, so the bundle can be
     * empty, and restoreState then changes nothing.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (expense != null) {
            outState.putSerializable("bundleKey:expense", expense);
        }
        if (pictureTempFile != null) {
            outState.putString("bundleKey:picturetempfile", pictureTempFile);
        }
    }

    /**
     * Only stores the new value; the views are redrawn by bindExpense when onResume runs for this
     * fragment.
     */
    @Override
    public void onExpenseChanged(Expense expense) {
        this.expense = expense;
    }

    /**
     * After confirmation, the certified attachments of this expense and period are deleted. A true
     * result refreshes the attachments and hides the AEAT card, false shows a cannot-remove toast,
     * and a failure toasts the error. An unknown item returns false so default handling continues.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete_documents_action:
                DialogUtils.showConfirmDialog(getString(R.string.Atencion), getString(R.string.AEAT_remove_document_confirm), getContext(),
                        getString(R.string.Aceptar), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showLoading(true);
                                ExpenseApi.deleteCertifiedAttachments(expense.getPeriod(), expense.getId(), new ApiCallbacks.Callback<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean result) {
                                        showLoading(false);
                                        if (result) {
                                            refreshAttachments();
                                            aeatCertifiedView.setVisibility(View.GONE);
                                            showToast(getString(R.string.AEAT_documentos_eliminados_correctamente));
                                        } else {
                                            showToast(getString(R.string.AEAT_cant_remove_document));
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable t, ApiError error) {
                                        showLoading(false);
                                        showToast(t.getMessage());
                                    }
                                });
                            }
                        }, getString(R.string.Cancelar), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                return true;
        }
        return false;
    }
}
