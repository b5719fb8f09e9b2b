/*
 * Shows virtual disk files in a list, in one of two modes fixed once from the fragment arguments:
 * folder browsing with a breadcrumb and pull-to-refresh, or the files attached to one invoice or
 * expense, customer or provider, estimate or delivery note. Each reload builds a fresh
 * UserFilesRecyclerViewAdapter from currentFolder and the stored ids, and that adapter calls back
 * here for folder clicks, tag editing, dependency clicks and download requests. Folder navigation
 * keeps folderStack, currentFolder and the breadcrumb sections in step: entering a folder pushes
 * and adds a section, and going up pops and removes one. Tag edits are sent to the server one
 * relate call at a time from a dialog, and the result is copied onto the file when Accept is
 * pressed. handleBackPress unwinds opened attachment screens first, then folder levels, and closes
 * the fragment at the root.
 */
package com.jalnonix.core.ui.fragments.virtualdisk;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.adapter.TagAdapter;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.adapters.TagsAdapter;
import com.jalnonix.core.adapters.UserFilesRecyclerViewAdapter;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.deliverynote.DeliveryNote;
import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.api.models.estimate.Estimate;
import com.jalnonix.core.api.models.expense.Expense;
import com.jalnonix.core.api.models.invoices.Invoice;
import com.jalnonix.core.api.models.tags.ResponseRelateTagElement;
import com.jalnonix.core.api.models.tags.Tag;
import com.jalnonix.core.api.models.virtualdisk.VirtualDiskFile;
import com.jalnonix.core.ui.activities.ViewDeliveryNoteActivity;
import com.jalnonix.core.ui.activities.ViewEstimateActivity;
import com.jalnonix.core.ui.fragments.BaseFragment;
import com.jalnonix.core.ui.fragments.contabilidad.ContabilidadViewExpenseFragment;
import com.jalnonix.core.ui.fragments.contabilidad.ContabilidadViewFacturaFragment;
import com.jalnonix.core.ui.fragments.entities.ViewEntidadFragment;
import com.jalnonix.core.ui.views.BreadcrumbView;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.telnenix.jalnonix.alpha.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import app.api2.ApiCallbacks;
import app.api2.DeliveryNoteService;
import app.api2.EntityService;
import app.api2.EstimateService;
import app.api2.ExpenseApi;
import app.api2.InvoiceApi;
import app.api2.TagApi;
import app.api2.VirtualDiskRepository;

import app.support.FileUploadController;
import app.support.PermissionHelper;

import ui.DialogUtils;

/**
 * Lists the files of the virtual disk, either browsing its folders or showing the files
 * attached to an invoice, expense, customer/provider, estimate or delivery note.
 */
public class UploadedListFragment extends BaseFragment implements UserFilesRecyclerViewAdapter.FileActionListener {

    @BindView(R.id.listado)
    RecyclerView recyclerViewListado;
    @BindView(R.id.relativeLayoutDiskFiles)
    RelativeLayout relativeLayoutDiskFiles;
    /**
     * Bound as optional, so it may be null when the layout chosen by inflateLayout lacks it;
     * setupViews checks for that before using it.
     */
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipe_refresh_layout;
    @BindView(R.id.background_decorator_image)
    ImageView background_decorator_image;
    @BindView(R.id.breadcrumbview)
    BreadcrumbView breadcrumbView;

    // Folder navigation state
    private Stack<VirtualDiskFile> folderStack;
    /**
     * Null means the drive root. The stack holds the levels above it, including a null entry for
     * the root once a folder has been entered, so popping always restores the exact previous
     * level.
     */
    private VirtualDiskFile currentFolder;
    /**
     * Replaced on every loadFiles call, so applyTags and onResume always act on the latest
     * adapter.
     */
    private UserFilesRecyclerViewAdapter filesAdapter;

    /**
     * Ids of the record whose attachments are listed. readArguments sets at most one of them, and
     * all four at zero means folder browsing. Each new adapter receives them unchanged.
     */
    private long invoiceExpenseId;
    /**
     * Read from the arguments only together with a non-zero invoice/expense id; otherwise it stays
     * false.
     */
    private boolean isFromExpense;
    private long customerProviderId;
    private long estimateId;
    private long deliveryNoteId;
    /**
     * True when any record id was passed in the arguments; it decides whether a
     * connectivityWatcher is created.
     */
    private boolean isLinkedView;
    /**
     * Created only for folder browsing. Its upload callback reloads the list, and onDestroy
     * releases it.
     */
    private FileUploadController connectivityWatcher;
    /**
     * Set when an entity, expense or invoice screen is added under the shared attachment tag, so
     * the next back press goes to the activity instead of moving up a folder.
     */
    private boolean attachmentFragmentOpen;
    /**
     * Holds the file whose download waits for a permission grant; onRequestPermissionsResult opens
     * it and clears it.
     */
    private VirtualDiskFile pendingFile;
    /**
     * Set by a download started from a list row, so onResume redraws the list once.
     */
    private boolean refreshOnResume = false;
    /**
     * Sets the suggestion adapter only when the field has none, so an existing adapter is kept.
     */
    private void initTagSuggestions(AutoCompleteTextView input) {
        if (input.getAdapter() == null) {
            input.setAdapter(new TagAdapter(getContext()));
        }
    }
    private void bindTagSelection(RecyclerView linearLayoutTags, AutoCompleteTextView input, List<Tag> currentTags, VirtualDiskFile file) {
        input.setOnItemClickListener((parent, view, position, id) ->
                onTagSuggestionClick(input, currentTags, linearLayoutTags, file, parent, view, position, id));
    }
    /**
     * The adapter is built on currentTags itself, with a callback that removes the tapped position
     * through the server. It is set only when the recycler has no adapter yet.
     */
    private void setupTagsRecycler(List<Tag> currentTags, RecyclerView linearLayoutTags, VirtualDiskFile file) {
        if (linearLayoutTags.getAdapter() == null) {
            TagsAdapter adapter = new TagsAdapter(currentTags, TagsAdapter.TagViewType.CREATE, getContext(), pos -> removeTag(currentTags, file, linearLayoutTags, pos));
            setupFlexLayout(linearLayoutTags);
            linearLayoutTags.setAdapter(adapter);
        }
    }
    /**
     * Prefers the server's ApiError message and falls back to the throwable's message. It also
     * hides the loading indicator, so failure callbacks that call it need not do so.
     */
    private void showError(Throwable t, ApiError apiError) {
        showLoading(false);
        String message = (apiError != null) ? apiError.getErrorMessage() : t.getMessage();
        showAlert(getString(R.string.Atencion), message);
    }
    /**
     * Links selectedTag to the file on the server. The tag is shown at the top of the dialog list
     * only after a non-null response, and only while the recycler still has a TagsAdapter.
     */
    private void relateTag(final RecyclerView linearLayoutTags, AutoCompleteTextView input, final Tag selectedTag, final VirtualDiskFile file) {
        TagApi.relateTag(TagApi.TagElementType.VirtualDiskFileOrFolder, selectedTag.getId(), file.getId(), new ApiCallbacks.Callback<ResponseRelateTagElement>() {
            @Override
            public void onFailure(Throwable t, ApiError error) {
                showError(t, error);
            }
            @Override
            public void onSuccess(ResponseRelateTagElement response) {
                if (response != null && linearLayoutTags != null && linearLayoutTags.getAdapter() != null && linearLayoutTags.getAdapter() instanceof TagsAdapter) {
                    ((TagsAdapter) linearLayoutTags.getAdapter()).prependTag(selectedTag);
                    linearLayoutTags.getAdapter().notifyItemInserted(0);
                    linearLayoutTags.scrollToPosition(0);
                }
            }
        });
        // Cleared as soon as the request is sent, without waiting for its result, so a failed
        // relate also leaves the field empty.
        input.setText("");
    }
    /**
     * The same fetchedTags list goes to the recycler adapter, the suggestion handler and the add
     * button, so their duplicate checks and removals work on the list the adapter was built with.
     * position is the file's row in the files list, and that row is redrawn on Accept.
     */
    private void showTagsDialog(List<Tag> fetchedTags, VirtualDiskFile file, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.title_tags));
        // Back presses and outside taps don't dismiss the dialog, so Accept is the button that
        // closes it and copies the edited tags onto the file.
        builder.setCancelable(false);
        View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_tags, null);
        builder.setView(dialogLayout);

        // Get references to views
        final RecyclerView linearLayoutTags = dialogLayout.findViewById(R.id.recyclerViewTags);
        final AppCompatImageView imageViewAddTag = dialogLayout.findViewById(R.id.imageViewAddTag);
        final AutoCompleteTextView autoCompleteTextViewTag = dialogLayout.findViewById(R.id.autoCompleteTextViewTag);

        // 1. Setup Recycler
        setupTagsRecycler(fetchedTags, linearLayoutTags, file);

        // 2. Setup Autocomplete
        initTagSuggestions(autoCompleteTextViewTag);

        // 3. Setup Autocomplete Click Listener
        bindTagSelection(linearLayoutTags, autoCompleteTextViewTag, fetchedTags, file);

        // 4. Setup Add Button Click
        setupAddTagClick(imageViewAddTag, autoCompleteTextViewTag, linearLayoutTags, fetchedTags, file);

        // 5. Setup Final Dialog Buttons
        builder.setPositiveButton(getString(R.string.Aceptar), (dialog, which) -> applyTags(linearLayoutTags, file, position, dialog, which));

        builder.create().show();
    }

    // --------------------------------------------------------------------------------
    // --- Dependency navigation
    // --------------------------------------------------------------------------------

    private void openDeliveryNote(final Long id) {
        // Fetches the full delivery note and opens it in its own activity. The loader turned on by
        // onDependencyClick is turned off on both the success and the failure path.
        DeliveryNoteService.getDeliveryNote(id, new ApiCallbacks.Callback<DeliveryNote>() {
            @Override
            public void onFailure(Throwable t, ApiError error) {
                showError(t, error);
            }

            @Override
            public void onSuccess(DeliveryNote deliveryNote) {
                showLoading(false);
                Intent intent = ViewDeliveryNoteActivity.buildIntent(getContext(), deliveryNote);
                startActivity(intent);
            }
        });
    }

    /**
     * Entities, expenses and invoices open as fragments in the main container under one shared
     * tag, unlike delivery notes and estimates, which start activities. Each of them sets
     * attachmentFragmentOpen so that handleBackPress hands the next back press to the activity.
     */
    private void openEntity(final Long id) {
        EntityService.getEntity(id, new ApiCallbacks.Callback<Entity>() {
            @Override
            public void onFailure(Throwable t, ApiError error) {
                showError(t, error);
            }

            @Override
            public void onSuccess(Entity entity) {
                showLoading(false);
                UploadedListFragment.this.addFragmentInMain(ViewEntidadFragment.newInstance(entity), "FRAGMENT_TAG_DISCO_VIRTUAL_DOC_ADJUNTO");
                attachmentFragmentOpen = true;
            }
        });
    }

    private void openEstimate(final Long id) {
        EstimateService.getEstimate(id, new ApiCallbacks.Callback<Estimate>() {
            @Override
            public void onFailure(Throwable t, ApiError error) {
                showError(t, error);
            }

            @Override
            public void onSuccess(Estimate presupuesto) {
                showLoading(false);
                Intent intent = ViewEstimateActivity.createIntent(getContext(), presupuesto);
                startActivity(intent);
            }
        });
    }

    private void openExpense(final Long id) {
        ExpenseApi.getById(id, new ApiCallbacks.Callback<Expense>() {
            @Override
            public void onFailure(Throwable t, ApiError error) {
                showError(t, error);
            }

            @Override
            public void onSuccess(Expense expense) {
                showLoading(false);
                addFragmentInMain(ContabilidadViewExpenseFragment.newInstance(expense), "FRAGMENT_TAG_DISCO_VIRTUAL_DOC_ADJUNTO");

                attachmentFragmentOpen = true;
            }
        });
    }

    private void openInvoice(final Long id) {
        InvoiceApi.getById(id, new ApiCallbacks.Callback<Invoice>() {
            @Override
            public void onFailure(Throwable t, ApiError error) {
                showError(t, error);
            }

            @Override
            public void onSuccess(Invoice invoice) {
                showLoading(false);
                addFragmentInMain(ContabilidadViewFacturaFragment.newInstance(invoice), "FRAGMENT_TAG_DISCO_VIRTUAL_DOC_ADJUNTO");
                attachmentFragmentOpen = true;
            }
        });
    }

    // --------------------------------------------------------------------------------
    // --- Helper methods
    // --------------------------------------------------------------------------------

    private boolean containsTag(String tagName, List<Tag> tags){
        // A linear scan by exact, case-sensitive text: "Urgent" does not match an existing
        // "urgent". An empty list returns false.
        for(Tag t: tags){
            if(t.getText().equals(tagName)){
                return true;
            }
        }

        return false;
    }

    /**
     * Runs after readArguments, so the ids are already set. With all four at zero it inflates the
     * swipe-to-refresh list layout; otherwise it inflates the not_swipe variant.
     */
    private android.view.View inflateLayout(LayoutInflater inflater, ViewGroup container) {
        if (customerProviderId == 0 && invoiceExpenseId == 0
                && estimateId == 0 && deliveryNoteId == 0) {
            return inflater.inflate(R.layout.fragment_backgroundimage_list, container, false);
        }
        return inflater.inflate(R.layout.fragment_backgroundimage_list_not_swipe, container, false);
    }

    /**
     * Entering a folder from the root pushes null, so one level deep currentFolder is set and the
     * stack holds [null]. Both tests are then false, and back moves up instead of closing.
     */
    private boolean isAtRoot() {
        return currentFolder == null || folderStack.empty();
    }

    /**
     * Copies the dialog adapter's final tag list onto the file model and redraws only that row.
     * The server was already updated by each relate or remove call.
     */
    private void applyTags(
            RecyclerView linearLayoutTags,
            VirtualDiskFile file,
            int position,
            DialogInterface dialog,
            int which
    ) {
        if (linearLayoutTags != null
                && linearLayoutTags.getAdapter() != null
                && linearLayoutTags.getAdapter() instanceof TagsAdapter) {
            file.setTags(((TagsAdapter) linearLayoutTags.getAdapter()).getTags());
            if (filesAdapter != null) filesAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Upload callback for the watcher. It reloads the current level, so newly uploaded files
     * appear.
     */
    private void reloadFromWatcher() {
        loadFiles();
    }

    /**
     * Pops one level per loop, and each pop reloads files and drops a breadcrumb section until the
     * stack is no deeper than position. Example: three folders deep (stack size 3), tapping
     * position 1 calls navigateUp twice and leaves size 1. Position 0 empties the stack and
     * returns to the root.
     */
    private void navigateToCrumb(int position, String label) {
        while (folderStack.size() > position) {
            navigateUp();
        }
    }

    /**
     * Empty text, or text already in the list, only clears the field. Otherwise the tag is looked
     * up by name. A found tag is added to the application-wide tag list if missing and then
     * related to the file; a null result only hides the loader.
     */
    private void addTagFromInput(
            AutoCompleteTextView input,
            List currentTags,
            RecyclerView linearLayoutTags,
            VirtualDiskFile file,
            View view
    ) {
        if (!TextUtils.isEmpty(input.getText().toString())
                && !containsTag(input.getText().toString(), currentTags)) {

            showLoading(true);
            TagApi.fetchTagByName(input.getText().toString(), new ApiCallbacks.Callback<Tag>() {
                @Override
                public void onFailure(Throwable t, ApiError error) {
                    showLoading(false);
                    showError(t, error);
                }

                @Override
                public void onSuccess(Tag tag) {
                    if (tag != null) {
                        // Checks first so that adding the same tag twice does not duplicate it in
                        // the application-wide list.
                        if (!JalnonixApplication.getInstance().getTags().contains(tag)) {
                            JalnonixApplication.getInstance().addTag(tag);
                        }
                        relateTag(linearLayoutTags, input, tag, file);
                    }
                    showLoading(false);
                }
            });
        } else {
            input.setText("");
        }
    }

    /**
     * A suggestion already in the file's list, compared by Tag equality, only clears the field.
     * Any other suggestion is related to the file the same way a typed tag is.
     */
    private void onTagSuggestionClick(AutoCompleteTextView input, List currentTags, RecyclerView linearLayoutTags, VirtualDiskFile file, AdapterView<?> parent, View view, int position, long id) {
        final Tag selectedTag = (Tag) input.getAdapter().getItem(position);
        if (currentTags.contains(selectedTag)) {
            input.setText("");
        } else {
            relateTag(linearLayoutTags, input, selectedTag, file);
        }
    }

    /**
     * Relating the tag again takes it off the file on the server; it is removed locally only after
     * that call succeeds. On failure the list is unchanged.
     */
    private void removeTag(List currentTags, VirtualDiskFile file, RecyclerView linearLayoutTags, int position) {
        showLoading(true);
        TagApi.relateTag(TagApi.TagElementType.VirtualDiskFileOrFolder,
                ((Tag) currentTags.get(position)).getId(),
                file.getId(),
                new ApiCallbacks.Callback<ResponseRelateTagElement>() {
                    @Override
                    public void onFailure(Throwable t, ApiError error) {
                        showLoading(false);
                        showError(t, error);
                    }

                    @Override
                    public void onSuccess(ResponseRelateTagElement response) {
                        showLoading(false);
                        // Checked again because the list may have shrunk while the request was
                        // running. For example, with two tags and position 1, the removal happens
                        // only if both are still there.
                        if (currentTags.size() > position) {
                            currentTags.remove(position);
                            linearLayoutTags.getAdapter().notifyItemRemoved(position);
                        }
                    }
                });
    }
    /**
     * Loads arguments from the fragment's Bundle.
     */
    private void readArguments() {
        // Only the first non-zero id is stored, in the order invoice/expense, customer/provider,
        // estimate, delivery note. For example, ID_ESTIMATE 7 with ID_DELIVERY_NOTE 9 stores
        // estimateId 7 and leaves deliveryNoteId 0. Missing keys read as 0.
        if (getArguments() != null) {
            long id_expense = getArguments().getLong("ID_INVOICE_EXPENSE");
            long id_provider = getArguments().getLong("ID_CUSTOMER_PROVIDER");
            long id_estimate = getArguments().getLong("ID_ESTIMATE");
            long id_Presupuesto = getArguments().getLong("ID_DELIVERY_NOTE");
            if (id_expense != 0) {
                invoiceExpenseId = id_expense;
                isFromExpense = getArguments().getBoolean("IS_FROM_EXPENSE");
            } else if (id_provider != 0) {
                customerProviderId = id_provider;
            } else if (id_estimate != 0) {
                estimateId = id_estimate;
            } else if (id_Presupuesto != 0) {
                deliveryNoteId = id_Presupuesto;
            }
            // Tests the raw argument values, so it is also true when an id was skipped by the
            // chain above.
            isLinkedView = invoiceExpenseId != 0 || id_provider != 0
                    || id_estimate != 0 || id_Presupuesto != 0;
        }
    }

    /**
     * Restores the previous level, which is null for the root, reloads it and removes the last
     * breadcrumb section. On an empty stack it does nothing.
     */
    private void navigateUp() {
        if (!folderStack.empty()) {
            currentFolder = folderStack.pop();
            loadFiles();
            breadcrumbView.removeLastSection();
        }
    }
    /**
     * Configures the views of the fragment.
     */
    private void setupViews() {
        // When logged out, none of the views are configured, yet onActivityCreated still calls
        // loadFiles afterwards.
        if (!app.isLoggedIn()) {
            return;
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (swipe_refresh_layout != null) {
            // The spinner shows at once, because onActivityCreated runs loadFiles right after this.
            swipe_refresh_layout.setRefreshing(true);
            swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadFiles();
                }
            });
            swipe_refresh_layout.setColorSchemeColors(android.graphics.Color.RED, android.graphics.Color.BLACK,
                    android.graphics.Color.GREEN, android.graphics.Color.CYAN, android.graphics.Color.BLUE);
        }
        background_decorator_image.setBackgroundResource(R.drawable.files_gray_256);
        recyclerViewListado.setBackgroundColor(0);
        // An attachment list disables nested scrolling and hides the breadcrumb and the background
        // image. Folder browsing gets a clickable breadcrumb instead.
        if (invoiceExpenseId != 0 || customerProviderId != 0 || estimateId != 0 || deliveryNoteId != 0) {
            ViewCompat.setNestedScrollingEnabled(recyclerViewListado, false);
            breadcrumbView.setVisibility(View.GONE);
            background_decorator_image.setVisibility(View.GONE);
        } else {
            if (breadcrumbView != null) {
                breadcrumbView.setOnSectionClickListener((position, label) -> {
                    navigateToCrumb(position, label);
                });
                // Unlabelled root section, added before any folder sections. Each later push adds
                // one section and each pop removes one, so there is always one section more than
                // the stack depth.
                breadcrumbView.addSection(null);
            }
        }
    }

    /**
     * position -1 marks a replay after a permission grant and leaves refreshOnResume false. A tap
     * from a list row sets it, so onResume redraws the list. Without permissions the file waits in
     * pendingFile until onRequestPermissionsResult.
     */
    private void openFile(VirtualDiskFile file, int position) {
        refreshOnResume = (position != -1);
        if (PermissionHelper.hasPermissions(getContext())) {
            VirtualDiskRepository.downloadFile(file, getContext());
        } else {
            pendingFile = file;
            PermissionHelper.requestPermissions(this);
        }
    }

    /**
     * Non-folder files are ignored. The current level, null at the root, is pushed before
     * switching so navigateUp can restore it. A breadcrumb section is then added to match the new
     * depth.
     */
    private void enterFolder(VirtualDiskFile folder) {
        if (folder.getFileType() == VirtualDiskFile.TYPE.Folder) {
            logging.Logger2.d("processItemClick: Entering folder " + folder.getFilename());
            folderStack.push(currentFolder);
            currentFolder = folder;
            loadFiles();
            breadcrumbView.addSection(folder.getFilename());
        }
    }

    /**
     * Lays the tag chips out with a flexbox manager instead of a linear list.
     */
    private void setupFlexLayout(RecyclerView linearLayoutTags) {
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(linearLayoutTags.getContext());
        layoutManager.setFlexDirection(0);
        layoutManager.setFlexWrap(0);
        linearLayoutTags.setLayoutManager(layoutManager);
    }

    private void setupAddTagClick(
            AppCompatImageView imageViewAddTag,
            final AutoCompleteTextView input,
            final RecyclerView linearLayoutTags,
            final List currentTags,
            final VirtualDiskFile file
    ) {
        imageViewAddTag.setOnClickListener(view ->
                addTagFromInput(input, currentTags, linearLayoutTags, file, view));
    }

    // --------------------------------------------------------------------------------
    // --- View lifecycle
    // --------------------------------------------------------------------------------

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // setupViews runs first so the breadcrumb root section and refresh listener exist before
        // the first adapter loads.
        super.onActivityCreated(savedInstanceState);
        setupViews();
        loadFiles();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When rootView is already set, the existing view is returned as is. Arguments, bindings,
        // the folder stack, the divider and the watcher are set up only when it is null.
        if (rootView == null) {
            readArguments();
            rootView = inflateLayout(inflater, container);
            context = rootView.getContext();
            folderStack = new Stack<VirtualDiskFile>();
            ButterKnife.bind(this, rootView);
            // Compares the view's adapter position with the item count minus one. With 5 items,
            // the row at position 4 gets zero offsets, so no divider space is reserved below it.
            recyclerViewListado.addItemDecoration(new DividerItemDecoration(context, 1) {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // No divider after the last item
                    if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                        outRect.setEmpty();
                    } else {
                        super.getItemOffsets(outRect, view, parent, state);
                    }
                }
            });
            // Attachment lists get no watcher, so they are not reloaded after uploads.
            if (!isLinkedView) {
                connectivityWatcher = new FileUploadController();
                connectivityWatcher.attach(context, getActivity());
                connectivityWatcher.setUploadCallback(this::reloadFromWatcher);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null for attachment lists, which never create one.
        if (connectivityWatcher != null) {
            connectivityWatcher.release();
        }
    }

    /**
     * Builds a new adapter on each call, so the list reflects the current folder and record ids.
     * The old adapter's download listener is cleared first so it no longer calls openFile.
     */
    public void loadFiles() {
        if (filesAdapter != null) {
            filesAdapter.clearDownloadListener();
        }
        recyclerViewListado.setLayoutManager(new LinearLayoutManager(getContext()));
        filesAdapter = new UserFilesRecyclerViewAdapter(app, this, recyclerViewListado, relativeLayoutDiskFiles, swipe_refresh_layout, currentFolder, invoiceExpenseId, isFromExpense, customerProviderId, estimateId, deliveryNoteId, this);
        recyclerViewListado.setAdapter(filesAdapter);
        filesAdapter.refresh();

        filesAdapter.setDownloadListener(new UserFilesRecyclerViewAdapter.FileDownloadListener() {
            @Override
            public void onDownloadRequested(VirtualDiskFile file, int position) {
                openFile(file, position);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean allGranted = PermissionHelper.arePermissionsGranted(getActivity(), requestCode, permissions, grantResults);

        // The waiting file is opened only when every requested permission is granted, and with -1
        // so refreshOnResume stays false. A denial keeps pendingFile for the next attempt.
        if (allGranted) {
            openFile(pendingFile, -1);
            pendingFile = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only openFile sets the flag, and only when called from the adapter listener that
        // loadFiles installs, so filesAdapter has been created by then.
        if (refreshOnResume) {
            filesAdapter.notifyDataSetChanged();
            refreshOnResume = false;
        }
    }

    // --------------------------------------------------------------------------------
    // --- FileActionListener
    // --------------------------------------------------------------------------------

    @Override
    public void onFileClick(VirtualDiskFile file, int position) {
        if (file instanceof VirtualDiskFile) {
            enterFolder(file);
        }
    }

    /**
     * Returns the folder being browsed, or null at the drive root.
     */
    public VirtualDiskFile getCurrentFolder() {
        return currentFolder;
    }

    /**
     * Returns the folder being browsed, or null when there is none or it is a system folder.
     */
    public VirtualDiskFile getUserFolder() {
        if (currentFolder == null) return null;
        if (currentFolder.isSystemFolder()) return null;
        return currentFolder;
    }

    @Override
    public void onDependencyClick(Long dependencyId, VirtualDiskFile.DEPENDENCY_TYPE dependencyType) {
        // The loader is turned on here and turned off by whichever open method's callback runs.
        // For an unknown type it is turned off right away and a message is shown.
        showLoading(true);
        if (dependencyType == VirtualDiskFile.DEPENDENCY_TYPE.Invoice) {
            openInvoice(dependencyId);
        } else if (dependencyType == VirtualDiskFile.DEPENDENCY_TYPE.Expense) {
            openExpense(dependencyId);
        } else if (dependencyType == VirtualDiskFile.DEPENDENCY_TYPE.Presupuesto) {
            openEstimate(dependencyId);
        } else if (dependencyType == VirtualDiskFile.DEPENDENCY_TYPE.DeliveryNote) {
            openDeliveryNote(dependencyId);
        } else if (dependencyType == VirtualDiskFile.DEPENDENCY_TYPE.Entity) {
            openEntity(dependencyId);
        } else {
            showLoading(false);
            DialogUtils.showMessageDialog(getString(R.string.Atencion), getString(R.string.message_cant_detect_type_document_virtual_disk), getContext());
        }
    }

    /**
     * Handles the Android hardware back press within the fragment.
     *
     * @return {@code false} if the back press was consumed here, {@code true} to let the activity
     * go on with it (MainActivity.onBackPressed).
     */
    boolean handleBackPress() {
        // Checks in order: an opened attachment screen first, then the root, then a folder level.
        final boolean atRoot = isAtRoot();
        if (attachmentFragmentOpen) {
            notifyActivity();
            // After the activity is notified, the flag stays true only while a fragment with the
            // shared attachment tag is still found. Back presses keep going to the activity until
            // none remains.
            attachmentFragmentOpen = getBaseActivity() != null && getBaseActivity().getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_DISCO_VIRTUAL_DOC_ADJUNTO") != null;
            return true;
        } else if (atRoot) {
            // At root — close this fragment
            closeFragment();
            return true;
        } else {
            // Inside a folder — navigate up one level
            navigateUp();
            return false;
        }
    }

    @Override
    public void onTagsClick(final VirtualDiskFile file, final int position) {
        // Loads the file's current tags from the server before opening the dialog. A null response
        // opens the dialog with an empty, editable list.
        showLoading(true);
        TagApi.fetchTagsByType(
                TagApi.TagElementType.VirtualDiskFileOrFolder,
                file.getId(),
                new ApiCallbacks.Callback<List<Tag>>() {
                    @Override
                    public void onFailure(Throwable t, ApiError error) {
                        showLoading(false);
                        showError(t, error);
                    }

                    @Override
                    public void onSuccess(List<Tag> tagsResponse) {
                        showLoading(false);
                        if (tagsResponse != null) {
                            showTagsDialog(tagsResponse, file, position);
                        } else {
                            showTagsDialog(new ArrayList<>(), file, position);
                        }
                    }
                });

    }

    /**
     * Public entry point for reloading the current level, with the same effect as loadFiles.
     */
    public void refresh() {
        loadFiles();
    }

}
