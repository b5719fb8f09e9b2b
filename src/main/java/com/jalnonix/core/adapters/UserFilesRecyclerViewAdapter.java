/*
 * Lists the virtual-disk files of one source in a RecyclerView and lets the user open, download,
 * tag or delete them. The constructor fixes the source: a nonzero invoice, expense, budget or
 * delivery-note id, otherwise a folder or the root. loadFiles requests one page at an offset, and
 * the FilesLoadCallback it creates appends results to the package-visible files list and moves the
 * load-more button in and out of container. That callback also starts tag loading, whose results
 * come back through applyTagResults. Each file row is bound by ViewHolderRecyclerView, which sets
 * the name at once and posts the rest of its binding to the name view.
 */
package com.jalnonix.core.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonix.core.ApiConfig;
import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.virtualdisk.VirtualDiskFile;
import com.jalnonix.core.ui.fragments.BaseFragment;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.telnenix.jalnonix.alpha.R;

import app.api2.ApiCallbacks;
import app.api2.VirtualDiskRepository;
import app.lookup.ApiClientProvider;
import app.presenter.AttachmentIconUtils;
import ui.DialogUtils;

import network.ApiErrors;
import network.DateParser;

import logging.Logger2;

import config.FeatureFlags;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class UserFilesRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private FileActionListener itemListener;
    /**
     * Shared with FilesLoadCallback and TagsLoadCallback, which append pages and set tags
     * directly. Adapter positions are indices into this list.
     */
    List<VirtualDiskFile> files = new ArrayList<>();
    private Button loadMoreButton;
    /**
     * Two view types exist: a single empty placeholder row or file rows, chosen in
     * getItemViewType.
     */
    private final int VIEW_TYPE_EMPTY = 0;
    private final int VIEW_TYPE_FILE = 1;
    private JalnonixApplication application;
    /**
     * Supplies the host activity for dialogs, shows toasts and, when swipeRefresh is null, shows
     * the loading indicator.
     */
    BaseFragment fragment;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;

    /**
     * Null means the root listing. FilesLoadCallback also reads it to decide whether to suppress
     * the bad-path error.
     */
    VirtualDiskFile folder;
    private FileDownloadListener downloadListener;
    private ViewGroup container;
    /**
     * Zero means unset. fetchFiles and onCreateViewHolder check these ids in the order invoice,
     * expense, budget, delivery note, and isIssued matters only when invoiceId is nonzero.
     */
    private long invoiceId;
    private long expenseId;
    private long budgetId;
    private long deliveryNoteId;
    private boolean isIssued;

    /**
     * Nothing is fetched here; loading starts with refresh or loadFiles. The load-more button is
     * built now but attached to container only by setLoadMoreVisible(true).
     */
    public UserFilesRecyclerViewAdapter(JalnonixApplication application, BaseFragment fragment,
                                        RecyclerView recyclerView,
                                        ViewGroup container, SwipeRefreshLayout swipeRefresh,
                                        VirtualDiskFile folder, long invoiceId, boolean isIssued,
                                        long expenseId,long budgetId, long deliveryNoteId, FileActionListener itemListener) {

        this.fragment = fragment;
        this.application = application;
        this.swipeRefresh = swipeRefresh;
        this.recyclerView = recyclerView;
        this.container = container;
        this.folder = folder;
        this.invoiceId = invoiceId;
        this.isIssued = isIssued;
        this.expenseId = expenseId;
        this.budgetId = budgetId;
        this.deliveryNoteId = deliveryNoteId;
        this.itemListener = itemListener;
        createLoadMoreButton();
    }

    /**
     * A fresh FilesLoadCallback per call carries the offset, and refresh passes 0. The catch
     * covers only exceptions thrown while starting the request: it clears the spinner and shows
     * the generic error followed by the exception message. Failures delivered through the callback
     * go to FilesLoadCallback.onFailure instead.
     */
    final void loadFiles(int offset) {
        try {
            setRefreshing(true);
            ApiCallbacks.Callback<List<VirtualDiskFile>> callback = new FilesLoadCallback(this, offset);
            fetchFiles(callback, offset);
        } catch (Exception e) {
            setRefreshing(false);
            DialogUtils.showMessage(getContext().getString(R.string.Atencion), getContext().getString(R.string.error_inesperado) + " " + e.getMessage(), fragment.getHostActivity());
        }

    }

    /**
     * Deletion is offered when neither aeat flag is set, or when the dependency type is
     * DocumentCertificationRemovedRelatedDocument even if a flag is set. Any other approved file
     * only gets the cannot-delete message.
     */
    private void confirmDelete(VirtualDiskFile file) {

        if (!file.getAeatApproved() && !file.getAeatApprovedOriginal() ||
                file.getDependencyType() == VirtualDiskFile.DEPENDENCY_TYPE.DocumentCertificationRemovedRelatedDocument) {

            String msg = getContext().getString(R.string.Estas_seguro_eliminar_user_file_forever);
            // Reached only by an approved file let through by the removed-related-document type.
            // It gets a specific warning instead of the default permanent-delete text.
            if ((file.getAeatApproved() || file.getAeatApprovedOriginal() )&& file.getDependencyType() == VirtualDiskFile.DEPENDENCY_TYPE.DocumentCertificationRemovedRelatedDocument) {
                msg = getContext().getString(R.string.Disk_aeat_warning_delete_file);
            }

            DialogUtils.showConfirmation(getContext().getString(R.string.Atencion),
                    msg, fragment.getHostActivity(),
                    getContext().getString(R.string.Aceptar), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setRefreshing(true);
                            VirtualDiskRepository.deleteFile(file, new ApiCallbacks.Callback<Long>() {

                                private void removePhotoPreference(Long fileId, Context context) {
                                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                                    // Removes the default-preferences entry keyed by "PHOTO"
                                    // followed by the deleted file's id.
                                    preferences.edit().remove("PHOTO"+fileId).apply();
                                }

                                @Override
                                public void onSuccess(Long deletedFileId) {
                                    setRefreshing(false);
                                    fragment.showToast(getContext().getString(R.string.Fichero_eliminado_correctamente));
                                    removePhotoPreference(file.getId(), getContext());
                                    // Removes the first list element equal to file and redraws the
                                    // whole list. The id the server returned is not used.
                                    files.remove(file);
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onFailure(Throwable t, ApiError apiError) {
                                    setRefreshing(false);
                                    // Only the throwable's message is shown; apiError is ignored.
                                    fragment.showToast(t.getMessage());
                                }
                            });


                        }
                    }, getContext().getString(R.string.Cancelar), null);
        } else {
            DialogUtils.showMessage(getContext().getString(R.string.Atencion),
                    getContext().getString(R.string.Disk_aeat_file_cant_be_deleted), fragment.getHostActivity());
        }
    }

    /**
     * Without a listener the request is dropped. The request code passed is always 0.
     */
    private void requestDownload(final VirtualDiskFile file) {
        if (downloadListener != null) {
            this.downloadListener.onDownloadRequested(file, 0);
        }
    }

    /**
     * Returns the application context, not an activity, so dialogs are given
     * fragment.getHostActivity() as their host instead.
     */
    final Context getContext() {
        return JalnonixApplication.getInstance().getApplicationContext();
    }

    /**
     * Exactly one repository call is made, chosen by the first nonzero id. For example, invoiceId
     * 12 with expenseId 5 lists only that invoice's files, issued or received per isIssued. With
     * all ids zero, a null folder lists the root; otherwise that folder is listed.
     */
    private void fetchFiles(ApiCallbacks.Callback<List<VirtualDiskFile>> callback, long offset) {
        if (invoiceId != 0) {
            if (isIssued) {
                VirtualDiskRepository.getIssuedInvoiceFiles(callback, invoiceId, offset);
            } else {
                VirtualDiskRepository.getReceivedInvoiceFiles(callback, invoiceId, offset);
            }
        } else if (expenseId != 0) {
            VirtualDiskRepository.getExpenseFiles(callback, expenseId, offset);
        }
        else if (budgetId != 0) {
            VirtualDiskRepository.getBudgetFiles(callback, budgetId, offset);
        }
        else if (deliveryNoteId != 0) {
            VirtualDiskRepository.getDeliveryNoteFiles(callback, deliveryNoteId, offset);
        }
        else {
            if (folder == null) {
                VirtualDiskRepository.getRootFiles(callback, offset);
            } else {
                VirtualDiskRepository.getFolderFiles(folder, offset, callback);
            }
        }
    }

    /**
     * One button serves the adapter's whole lifetime. setLoadMoreVisible attaches or detaches it,
     * and setLoadMoreListener swaps its click handler for each page. Its params span the full
     * width and pin it to the parent's bottom.
     */
    private void createLoadMoreButton() {
        this.loadMoreButton = new Button(getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.loadMoreButton.setLayoutParams(lp);
        this.loadMoreButton.setText(getContext().getText(R.string.Cargar_mas_resultados));
    }

    /**
     * Positions come from TagsLoadCallback as indices into the page it matched, and each one gets
     * a single-row redraw. A null or empty list does nothing.
     */
    final void applyTagResults(List<Integer> processedFiles) {
        if (processedFiles != null && !processedFiles.isEmpty()) {
            for (Integer position : processedFiles) {
                notifyItemChanged(position);
            }
        }
    }

    protected void setLoadMoreListener(View.OnClickListener listener) {
        this.loadMoreButton.setOnClickListener(listener);
    }

    /**
     * removeView on a button that is not a child does nothing, but addView on one that already has
     * a parent throws. Callers therefore hide the button before showing it.
     */
    protected void setLoadMoreVisible(boolean visible) {
        if (!visible) {
            this.container.removeView(this.loadMoreButton);
        } else {
            this.container.addView(this.loadMoreButton);
        }
    }

    public void clearDownloadListener() {
        this.downloadListener = null;
    }

    /**
     * Returns -1 either when the layout manager is not a LinearLayoutManager or when
     * findFirstVisibleItemPosition finds no visible item.
     */
    protected int findFirstVisiblePosition() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager llayoutManager = (LinearLayoutManager) layoutManager;
            return llayoutManager.findFirstVisibleItemPosition();
        } else
            return  -1;
    }

    public void refresh() {
        loadFiles(0);
    }

    /**
     * Requires a layout manager to be set on recyclerView.
     */
    protected void scrollToPosition(int position) {
        recyclerView.getLayoutManager().scrollToPosition(position);
    }

    public void setDownloadListener(FileDownloadListener listener) {
        this.downloadListener = listener;
    }

    /**
     * Falls back to the fragment's own loading indicator when the screen has no
     * SwipeRefreshLayout.
     */
    protected void setRefreshing(boolean refreshing) {
        if (this.swipeRefresh != null) {
            this.swipeRefresh.setRefreshing(refreshing);
        } else {
            fragment.showLoading(refreshing);
        }
    }

    /**
     * Holder for layout_row_empty. onBindViewHolder puts no data into it.
     */
    protected class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView)
        {
            super(itemView);
        }
    }

    /**
     * Row holder for a real file. ButterKnife.bind in the constructor fills its fields, so they
     * are ready before bind is called.
     */
    protected class ViewHolderRecyclerView extends RecyclerView.ViewHolder {

        @BindView(R.id.nombre) TextView nombre;
        @BindView(R.id.fecha) TextView fecha;
        @BindView(R.id.size) TextView size;
        @BindView(R.id.document_type) ImageView type;
        @BindView(R.id.aeat_certified) ImageView aeat_certified;
        @BindView(R.id.textViewDocuAsociado) TextView textViewDocuAsociado;
        @BindView(R.id.imageViewDocum) ImageView imageViewDocum;
        @BindView(R.id.textViewOptions) TextView textViewOptions;
        @BindView(R.id.recyclerTags) RecyclerView recyclerTags;
        public ViewHolderRecyclerView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The position is read when the click happens, so it reflects later inserts and
            // removals rather than the position at bind time.
            itemView.setOnClickListener((View v) -> onItemClick(v));
        }

        /**
         * Divides by 1024 while the value is strictly above 1024, counting each step as the unit
         * index. So 1536 becomes 1.50 with units[1], 3145728 becomes 3.00 with units[2], and
         * exactly 1024 stays 1024.00 with units[0]. String.format uses the default locale, so the
         * decimal separator can vary.
         */
        private String formatFileSize(double size) {
            List<String> units = Arrays.asList(ApiConfig.BYTE_UNITS.clone());
            int unitIndex = 0;
            while (size > 1024.0) {
                size = size / 1024.0;
                unitIndex++;
            }
            return String.format("%4.2f %s", size, units.get(unitIndex));
        }

        private void onItemClick(View view) {
            if (itemListener != null) {
                itemListener.onFileClick(files.get(getAdapterPosition()), getAdapterPosition());
            }
        }

        /**
         * Dispatches by menu item id, and ids not listed do nothing. The method returns false in
         * every case.
         */
        private boolean onMenuItemClick(VirtualDiskFile file,MenuItem menuItem)
        {
            switch (menuItem.getItemId())
            {
                case R.id.menu_option_download:
                    requestDownload(file);
                    break;
                case R.id.menu_option_tags:
                    if (itemListener != null) {
                        itemListener.onTagsClick(file, getAdapterPosition());
                    }
                    break;
                case R.id.menu_option_delete:
                    confirmDelete(file);
                    break;
            }
            return false;
        }

        private void showPopupMenu(ViewHolderRecyclerView holder,
                                   VirtualDiskFile file,
                                   View view)
        {
            // A new menu is inflated for each tap, so configureMenu always starts from the
            // visibility set in the menu resource.
            final PopupMenu popupMenu = new PopupMenu(getContext(), holder.textViewOptions);
            popupMenu.inflate(R.menu.options_virtualdisk_menu);

            configureMenu(file, holder, popupMenu);
            // setForceShowIcon exists only from API 29, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                popupMenu.setForceShowIcon(true);
            }
            popupMenu.setOnMenuItemClickListener((MenuItem item) -> onMenuItemClick(file,item));
            popupMenu.show();
        }

        private void bindFile(VirtualDiskFile file,ViewHolderRecyclerView holder)
        {
            // The listener is set again on every bind so the popup acts on the file now in this
            // row, not the one a recycled holder showed before.
            holder.textViewOptions.setOnClickListener((View v) -> showPopupMenu(holder, file, v));

            holder.nombre.setText(file.getDisplayFullFilename());

            bindDetails(holder, file);
        }

        /**
         * Indexes 0 and 1 depend on the item order in options_virtualdisk_menu. Folders always
         * hide item 1 and hide item 0 only for system folders. Files always show item 1 and hide
         * item 0 when either aeat flag is set or getCanBeModified is false.
         */
        private void configureMenu(VirtualDiskFile file, ViewHolderRecyclerView holder,
                                   PopupMenu popup) {
            if (file.getFileType() == VirtualDiskFile.TYPE.Folder) {
                popup.getMenu().getItem(1).setVisible(false);
                if (file.isSystemFolder()) {
                    popup.getMenu().getItem(0).setVisible(false);
                } else {
                    popup.getMenu().getItem(0).setVisible(true);
                }
            } else {
                if (file.getAeatApprovedOriginal() || file.getAeatApproved()) {
                    popup.getMenu().getItem(0).setVisible(false);
                } else {
                    if (file.getCanBeModified()) {
                        popup.getMenu().getItem(0).setVisible(true);
                    } else {
                        popup.getMenu().getItem(0).setVisible(false);
                    }
                }
                popup.getMenu().getItem(1).setVisible(true);
            }
        }

        /**
         * All binding except the name happens in a Runnable posted to the name view, so it runs
         * later on the UI thread with the holder and file captured at post time. getLineCount is
         * read at that later point.
         */
        private void bindDetails(ViewHolderRecyclerView holder, VirtualDiskFile file) {
            holder.nombre.post(new Runnable() {

                // Only these five types get the association label. Null and every other type hide
                // it.
                private boolean isLinkable(VirtualDiskFile.DEPENDENCY_TYPE dependencyType) {
                    if (dependencyType == null) return false;
                    return (VirtualDiskFile.DEPENDENCY_TYPE.Invoice == dependencyType ||
                            VirtualDiskFile.DEPENDENCY_TYPE.Expense == dependencyType ||
                            VirtualDiskFile.DEPENDENCY_TYPE.Presupuesto == dependencyType ||
                            VirtualDiskFile.DEPENDENCY_TYPE.DeliveryNote == dependencyType ||
                            VirtualDiskFile.DEPENDENCY_TYPE.Entity == dependencyType);
                }

                // Prefers the dependency number, then the dependency date reformatted for display,
                // then the empty-association text. A date DateParser cannot parse also yields the
                // empty text.
                private String getDependencyText(VirtualDiskFile file) {
                    try {
                        if (!TextUtils.isEmpty(file.getDependencyNumber())) {
                            return getContext().getResources().getString(R.string.gasto_asociado_disk, file.getDependencyNumber());
                        } else if (!TextUtils.isEmpty(file.getDependencyDate())) {
                            return getContext().getResources().getString(R.string.gasto_asociado_date_disk, DateParser.format(DateParser.parse(file.getDependencyDate())));
                        } else {
                            return getContext().getResources().getString(R.string.gasto_asociado_empty_disk);
                        }
                    } catch (DateParser.DateParseException e) {
                        return getContext().getResources().getString(R.string.gasto_asociado_empty_disk);
                    }
                }

                // The view argument is unused; only the dependency id and type reach the listener.
                private void openDependency(VirtualDiskFile file, View view) {
                    itemListener.onDependencyClick(file.getDependencyId(), file.getDependencyType());
                }

                // Picks the label text and circle icon by dependency type and subtype. Invoice
                // subtypes "Issued", "Received" and "Amortized" and entity subtypes "Target" and
                // "Issuer" have their own strings, and other invoice subtypes use text built from
                // the filename. For example, an Entity with subtype "Issuer" shows the provider
                // text with the dependency number and the contacts circle. Only the final fallback
                // leaves drawable null, which hides the icon.
                private void bindDependencyLabel(VirtualDiskFile file) {
                    String texto = null;
                    Drawable drawable = null;
                    if (file.getDependencyType() == VirtualDiskFile.DEPENDENCY_TYPE.Invoice) {
                        if (file.getDependencySubType().contentEquals("Issued")) {
                            texto = getContext().getResources().getString(R.string.factura_emitida_asociada_disk, file.getDependencyNumber());
                        } else {
                            if (file.getDependencySubType().contentEquals("Received")) {
                                texto = getContext().getResources().getString(R.string.factura_recibida_asociada_disk, file.getDependencyNumber());
                            } else {
                                if (file.getDependencySubType().contentEquals("Amortized")) {
                                    texto = getContext().getResources().getString(R.string.bien_inversion_asociada_disk, file.getDependencyNumber());
                                } else {
                                    texto = getContext().getResources().getString(R.string.factura_asociada_disk, file.getFilename());
                                }

                            }
                        }

                        drawable = getContext().getDrawable(R.drawable.circle_invoicing_file);
                    } else if (file.getDependencyType() == VirtualDiskFile.DEPENDENCY_TYPE.Expense) {
                        texto = getDependencyText(file);

                        drawable = getContext().getDrawable(R.drawable.circle_invoicing_file);
                    } else if (file.getDependencyType() == VirtualDiskFile.DEPENDENCY_TYPE.Presupuesto) {
                        texto = getContext().getResources().getString(R.string.presupuesto_asociado_disk, file.getDependencyNumber());
                        drawable = getContext().getDrawable(R.drawable.circle_estimate_file);
                    } else if (file.getDependencyType() == VirtualDiskFile.DEPENDENCY_TYPE.DeliveryNote) {
                        texto = getContext().getResources().getString(R.string.albaran_asociado_disk, file.getDependencyNumber());
                        drawable = getContext().getDrawable(R.drawable.circle_delivery_note_file);
                    } else if (file.getDependencyType() == VirtualDiskFile.DEPENDENCY_TYPE.Entity) {
                        if (file.getDependencySubType().contentEquals("Target")) {
                            texto = getContext().getResources().getString(R.string.cliente_asociado_disk, file.getDependencyNumber());
                        } else {
                            if (file.getDependencySubType().contentEquals("Issuer")) {
                                texto = getContext().getResources().getString(R.string.provider_asociado_disk, file.getDependencyNumber());
                            } else {
                                texto = getContext().getResources().getString(R.string.entidad_asociado_disk, file.getDependencyNumber());
                            }
                        }
                        drawable = getContext().getDrawable(R.drawable.circle_contacts_file);
                    } else {
                        texto = getContext().getResources().getString(R.string.documento_asociado_disk, file.getFilename());
                    }
                    SpannableString spanString = new SpannableString(texto);
                    spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.textViewDocuAsociado.setText(spanString);

                    if (drawable != null) {
                        holder.imageViewDocum.setImageDrawable(drawable);
                        holder.imageViewDocum.setVisibility(View.VISIBLE);
                    } else {
                        holder.imageViewDocum.setVisibility(View.GONE);
                    }

                }

                private void showFileIcon()
                {
                    ApiClientProvider.getClient().cancelRequest(holder.type);
                    holder.type.setVisibility(View.VISIBLE);
                }

                private void bindTags(VirtualDiskFile file)
                {
                    // A new FlexboxLayoutManager and TagsAdapter are installed on every bind,
                    // replacing whatever the recycled holder had.
                    setupTagsLayout();

                    holder.recyclerTags.setAdapter(
                            new TagsAdapter(
                                    file.getTags(),
                                    TagsAdapter.TagViewType.VISUALIZE_ROW,
                                    holder.recyclerTags.getContext(),null));
                }

                private void setupTagsLayout()
                {
                    FlexboxLayoutManager layout = new FlexboxLayoutManager(holder.recyclerTags.getContext());
                    layout.setFlexDirection(0);
                    layout.setFlexWrap(0);
                    holder.recyclerTags.setLayoutManager(layout);
                }

                // Tags go below the association label when it is shown, otherwise below the type
                // icon (document_type). The rule is added to the existing params. The label shows
                // only for a non-zero dependency id and a type other than
                // removed-related-document.
                private void bindDependencyLink()
                {
                    if (holder.textViewDocuAsociado != null) {
                        boolean removedDueCertification = VirtualDiskFile.DEPENDENCY_TYPE.DocumentCertificationRemovedRelatedDocument == file.getDependencyType();
                        if (!removedDueCertification &&
                                file.getDependencyId() != null && file.getDependencyId() != 0) {
                            holder.textViewDocuAsociado.setVisibility(View.VISIBLE);

                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.recyclerTags.getLayoutParams();
                            // addRule replaces any earlier BELOW anchor on these params, so a
                            // recycled row that switches between the two branches moves the tags
                            // rather than keeping two anchors.
                            lp.addRule(RelativeLayout.BELOW, R.id.textViewDocuAsociado);
                            holder.recyclerTags.setLayoutParams(lp);

                            if (getContext() == null) return;

                            bindDependencyLabel(file);

                            holder.textViewDocuAsociado.setOnClickListener((View v) -> openDependency(file, v));

                        } else {
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.recyclerTags.getLayoutParams();
                            lp.addRule(RelativeLayout.BELOW, R.id.document_type);
                            holder.recyclerTags.setLayoutParams(lp);
                            holder.textViewDocuAsociado.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void run() {
                    // The raw date string is parsed with ApiErrors.parseDate and then formatted by
                    // the application as a local date.
                    Date date = ApiErrors.parseDate(file.getDate());
                    String fecha = application.formatLocalDate(date);

                    VirtualDiskFile.TYPE type = file.getFileType();
                    // The line count is used only by the debug log below, which fires for names
                    // containing "JPEG".
                    int lines = holder.nombre.getLineCount();
                    if (file.getDisplayFullFilename().contains("JPEG")) {
                        Logger2.debug("Lines: " +lines);
                    }

                    if (type == VirtualDiskFile.TYPE.Folder) {
                        holder.fecha.setText(fecha);
                    } else {
                        // For files the date view shows the formatted size, " - " and the date,
                        // e.g. 1536 bytes gives 1.50 with units[1] before the date. The separate
                        // size view is hidden in both branches.
                        String dateSize = formatFileSize(file.getSize()) + " - " + fecha;
                        holder.fecha.setText(dateSize);
                        holder.size.setVisibility(View.GONE);
                    }

                    if (file.getFileType() == VirtualDiskFile.TYPE.Folder) {
                        holder.size.setVisibility(View.GONE);
                        int iconId;
                        if (file.isSystemFolder()) {
                            iconId = R.drawable.folder_vector;
                            holder.textViewOptions.setVisibility(View.GONE);
                        } else {
                            iconId = R.drawable.normal_folder_vector;
                            holder.textViewOptions.setVisibility(View.VISIBLE);
                        }
                        holder.aeat_certified.setVisibility(View.GONE);
                        VectorDrawableCompat drawable = VectorDrawableCompat.create(getContext().getResources(), iconId, null);
                        holder.type.setImageDrawable(drawable);
                        showFileIcon();
                    } else {
                        holder.size.setVisibility(View.GONE);
                        holder.textViewOptions.setVisibility(View.VISIBLE);

                        JalnonixApplication app = JalnonixApplication.getInstance();

                        // The certified badge needs all three conditions: an aeat flag on the
                        // file, certification enabled in the domain configuration, and
                        // FeatureFlags.aeatEnabled.
                        if ((file.getAeatApproved() || file.getAeatApprovedOriginal()) &&
                                app.getDomainConfiguration().isAeatCertificationEnabled() && FeatureFlags.aeatEnabled) {
                            holder.aeat_certified.setVisibility(View.VISIBLE);
                        } else {
                            holder.aeat_certified.setVisibility(View.GONE);
                        }

                        int icon = AttachmentIconUtils.getFileIconResource(file.getDisplayFullFilename(), String.valueOf(file.getId()), holder.type);

                        // A value of -1 means no local resource. The type view is then left
                        // untouched here, though it was passed to getFileIconResource along with
                        // the file id.
                        if (icon != -1) {
                            holder.type.setImageResource(icon);
                            showFileIcon();
                        }
                    }

                    // System folders hide the date and the association label whatever their
                    // dependency.
                    if (file.isSystemFolder()) {
                        holder.fecha.setVisibility(View.GONE);
                        if (holder.textViewDocuAsociado != null) {
                            holder.textViewDocuAsociado.setVisibility(View.GONE);
                        }
                    } else {
                        holder.fecha.setVisibility(View.VISIBLE);

                        if (isLinkable(file.getDependencyType())) {
                            bindDependencyLink();
                        } else if (holder.textViewDocuAsociado != null) {
                            holder.textViewDocuAsociado.setVisibility(View.GONE);
                        }
                    }

                    // A non-null but empty tag list still shows the tag row, with an empty
                    // adapter.
                    if (file.getTags() != null) {

                        holder.recyclerTags.setVisibility(View.VISIBLE);
                        bindTags(file);
                    } else {
                        holder.recyclerTags.setVisibility(View.GONE);
                    }
                }
            });
        }

        protected void bind(VirtualDiskFile file) {
            bindFile(file, this);
        }
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The type depends on the whole list, not on position. Exactly one item with id -1 and a
        // null code makes that row an empty placeholder. Any other list, including one holding
        // such an item among others, uses file rows.
        if (files.size() == 1 && files.get(0).getId() == -1 &&
                files.get(0).getCode() == null) {
            return VIEW_TYPE_EMPTY;
        } else {
            return VIEW_TYPE_FILE;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Empty placeholder holders need no data, so only file rows are bound.
        if (holder instanceof ViewHolderRecyclerView) {
            VirtualDiskFile file = files.get(position);

            ViewHolderRecyclerView viewHolderRecyclerView = (ViewHolderRecyclerView) holder;
            viewHolderRecyclerView.bind(file);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        Context context = parent.getContext();

        if (viewType == VIEW_TYPE_EMPTY) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_row_empty, parent, false);
            return new EmptyViewHolder(view);
        } else {

            // Any nonzero source id selects the attach-documents row layout, while root and folder
            // listings use user_file_row. Both layouts must contain every view the binding treats
            // as required.
            int layoutId = expenseId == 0 && invoiceId == 0 && budgetId==0 && deliveryNoteId==0 ?
                    R.layout.user_file_row :
                            R.layout.user_file_row_attach_documents;

            view = LayoutInflater.from(context).inflate(layoutId, parent, false);
            return new ViewHolderRecyclerView(view);
        }
    }

    /**
     * Callbacks to the host screen for row taps, association-label taps and the tags menu item.
     * The positions passed are adapter positions read at click time.
     */
    public interface FileActionListener {
        void onFileClick(VirtualDiskFile file, int position);
        void onDependencyClick(Long dependencyId, VirtualDiskFile.DEPENDENCY_TYPE type);
        void onTagsClick(VirtualDiskFile file, int position);
    }

    public interface FileDownloadListener {
        /**
         * requestDownload always passes request code 0.
         */
        void onDownloadRequested(final VirtualDiskFile file, int requestCode);
    }


}
