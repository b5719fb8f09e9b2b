/*
 * Shows one customer or provider record on a read-only screen and offers actions on it: edit,
 * delete, open in maps, dial, email, and attach photos or documents. The factory methods set the
 * entity and a mode before the fragment is added. onCreate and onCreateView restore them from
 * saved state and create and attach a FileUploadController built on that entity. Each onResume
 * runs fillViews, which binds every field, rebuilds the speed dial actions for the data present
 * and starts asynchronous loads of tags, culture names and attachments; their callbacks show or
 * hide their sections. Results from the edit screen, the upload controller and permission prompts
 * come back through onActivityResult and onRequestPermissionsResult, which either refill the views
 * or resume the pending action.
 */
package com.jalnonix.core.ui.fragments.entities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.adapters.TagsAdapter;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.cultures.CulturesCountryNames;
import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.api.models.tags.Tag;
import com.jalnonix.core.api.models.user.Company;
import com.jalnonix.core.api.models.user.ExtraInformation;
import com.jalnonix.core.api.models.virtualdisk.VirtualDiskFile;
import com.jalnonix.core.ui.activities.CreateEditEntityActivity;
import com.jalnonix.core.ui.fragments.BaseFragment;
import com.jalnonix.core.ui.fragments.virtualdisk.UploadedListFragment;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialOverlayLayout;
import com.leinardi.android.speeddial.SpeedDialView;
import com.telnenix.jalnonix.alpha.R;

import java.util.List;

import app.api2.ApiCallbacks;
import app.api2.CultureApi;
import app.api2.EntityService;
import app.api2.TagApi;
import app.api2.VirtualDiskRepository;

import ui.DialogUtils;

import app.support.FileUploadController;
import app.support.IntentFactory;
import app.support.PermissionHelper;

import logging.Logger2;

public class ViewEntidadFragment extends BaseFragment {

    /**
     * Bundle keys written by onSaveInstanceState and read by restoreState; writer and reader must
     * use the same keys, or the entity and photo path are lost when the fragment is recreated.
     */
    private static final String SAVED_BUNDLE_MODE_KEY = "SAVED_BUNDLE_MODE_KEY";
    private static final String SAVED_BUNDLE_ENTITY_KEY = "SAVED_BUNDLE_ENTITY_KEY";
    private static final String SAVED_BUNDLE_PICTURE_TEMP_FILE = "SAVED_BUNDLE_PICTURE_TEMP_FILE";
    /**
     * Tag under which the attachment list child fragment is added, so refreshAttachmentList can
     * find it again.
     */
    private static final String FRAGMENT_TAG_VIRTUAL_DISK_ATTACH = "FRAGMENT_TAG_VIRTUAL_DISK_ATTACH";
    /**
     * Argument key for the entity id handed to UploadedListFragment.
     */
    private static final String ID_CUSTOMER_PROVIDER = "ID_CUSTOMER_PROVIDER";

    /**
     * These codes serve twice: as positions in the attach dialog list and as the value stored in
     * pendingPermissionAction. The dialog's first item (position 0) matches ACTION_SELECT_PHOTO
     * and starts takePhoto, and position 1 matches ACTION_PICK_DOCUMENT.
     */
    private static final int ACTION_SELECT_PHOTO = 0;
    private static final int ACTION_PICK_DOCUMENT = 1;
    private static final int ACTION_TAKE_PHOTO = 2;

    @BindView(R.id.teDescuentoclvi)
    TextView discountPercentage;
    @BindView(R.id.layout_discountPercentage)
    LinearLayout layout_discountPercentage;
    @BindView(R.id.entity_name_textview)
    TextView entityNameTextView;
    @BindView(R.id.entity_nif_textview)
    TextView entityNifTextView;
    @BindView(R.id.entity_email_textview)
    TextView entityEmailTextView;
    @BindView(R.id.address_textview)
    TextView addressTextView;
    @BindView(R.id.address_layout)
    LinearLayout addressLayout;
    @BindView(R.id.postal_code_textview)
    TextView postalCodeTextView;
    @BindView(R.id.postal_code_layout)
    LinearLayout postalCodeLayout;
    @BindView(R.id.poblacion_textview)
    TextView poblacionTextView;
    @BindView(R.id.poblacion_layout)
    LinearLayout poblacionLayout;
    @BindView(R.id.provincia_textview)
    TextView provinciaTextView;
    @BindView(R.id.provincia_layout)
    LinearLayout provinciaLayout;
    @BindView(R.id.pais_textview)
    TextView paisTextView;
    @BindView(R.id.pais_layout)
    LinearLayout paisLayout;
    @BindView(R.id.telefono_textview)
    TextView telefonoTextView;
    @BindView(R.id.telefono_layout)
    LinearLayout telefonoLayout;
    @BindView(R.id.textViewMobile)
    TextView textViewMobile;
    @BindView(R.id.linearLayoutMobile)
    LinearLayout linearLayoutMobile;
    @BindView(R.id.fax_textview)
    TextView faxTextView;
    @BindView(R.id.fax_layout)
    LinearLayout faxLayout;
    @BindView(R.id.language_culture)
    TextView languageCulture;
    @BindView(R.id.format_numeric_culture)
    TextView formatNumericCulture;
    @BindView(R.id.llLanguageCultures)
    LinearLayout linearLayoutLanguageCultures;
    @BindView(R.id.llblFormatNumericCultures)
    LinearLayout linearLayoutFormatNumericCultures;
    @BindView(R.id.campo_personalizado1_layout)
    LinearLayout campoPersonalizado1Layout;
    @BindView(R.id.campo_personalizado1_textview)
    TextView campoPersonalizado1TextView;
    @BindView(R.id.campo_personalizado1_title_textview)
    TextView campoPersonalizado1TitleTextView;
    @BindView(R.id.campo_personalizado2_layout)
    LinearLayout campoPersonalizado2Layout;
    @BindView(R.id.campo_personalizado2_textview)
    TextView campoPersonalizado2TextView;
    @BindView(R.id.campo_personalizado2_title_textview)
    TextView campoPersonalizado2TitleTextView;
    /**
     * The card and its progress bar are driven together by setAttachmentsVisible and the
     * loadAttachments callbacks.
     */
    @BindView(R.id.card_view_ficheros_adjuntos)
    CardView cardViewFicherosAdjuntos;
    @BindView(R.id.ficheros_adjuntos_progress_bar)
    ProgressBar ficherosAdjuntosProgressBar;
    @BindView(R.id.recyclerViewTags)
    RecyclerView recyclerViewTags;
    @BindView(R.id.textViewTitleTags)
    TextView textViewTitleTags;
    @BindView(R.id.speedDial)
    SpeedDialView speedDialView;
    @BindView(R.id.speedDialOverlayLayout)
    SpeedDialOverlayLayout speedDialOverlayLayout;
    @BindView(R.id.android_nested_scroll_view)
    ScrollView scrollView;

    /**
     * Record shown by the fragment; set by a factory method or restored from the saved bundle, and
     * replaced when the edit screen returns a changed copy.
     */
    private Entity entity;
    /**
     * 0 for customer and 1 for provider, as set by the factory methods; restoreState treats -1 as
     * not yet set.
     */
    private int mode = -1;
    /**
     * Which action to resume once a permission request is granted; stays -1 until a request is
     * made.
     */
    private int pendingPermissionAction = -1;
    /**
     * Path returned by the upload controller's takePicture, saved across recreation so
     * onActivityResult can pass it back to the controller.
     */
    private String pictureTempFile;
    private FileUploadController attachmentPresenter;
    /**
     * Both receivers only reload the attachment list. They are registered in onCreateView and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver uploadCompletedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger2.d("onReceive - ViewEntidadFragment: Received UploadComplete event");
            loadAttachments();
        }
    };
    private BroadcastReceiver deleteCompletedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger2.d("onReceive - ViewEntidadFragment: Deleted Complete event");
            loadAttachments();
        }
    };

    /**
     * Builds one speed dial entry whose id is later matched in the selection listener set up in
     * setupSpeedDial; the icon is tinted white.
     */
    private void addSpeedDialAction(int id, int drawableResId, int actionLabelId) {
        SpeedDialActionItem speedDialActionItem = new SpeedDialActionItem.Builder(id, drawableResId)
                .setLabel(getString(actionLabelId))
                .setFabImageTintColor(ContextCompat.getColor(getContext(), R.color.white))
                .create();

        speedDialView.addActionItem(speedDialActionItem);
    }

    /**
     * Adds the action only when the value has non-whitespace text, so an email of "  " gives no
     * email button.
     */
    private void addSpeedDialActionIfNotEmpty(String value, int buttonId, int iconResId, int labelResId) {
        if (value != null && !value.trim().isEmpty()) {
            addSpeedDialAction(buttonId, iconResId, labelResId);
        }
    }

    /**
     * Listens for the upload finished and upload deleted broadcasts so the attachment card follows
     * changes made by the upload flow.
     */
    private void registerReceivers() {
        getContext().registerReceiver(uploadCompletedReceiver,
                new IntentFilter("com.jalnonix.PENDING_FILE_UPLOAD_COMPLETED"));
        getContext().registerReceiver(deleteCompletedReceiver,
                new IntentFilter("com.jalnonix.INTENT_FILTER_PENDING_FILE_UPLOAD_DELETED"));
    }

    /**
     * Empties the speed dial before setupSpeedDialActions adds entries again. fillViews runs on
     * every resume, and without this the buttons would stack up as duplicates.
     */
    private void clearSpeedDialActions() {
        List<SpeedDialActionItem> currentList = speedDialView.getActionItems();
        for (SpeedDialActionItem item : currentList) {
            speedDialView.removeActionItem(item);
        }
    }

    /**
     * Maps the entity type to the tag API's element type; any other type yields null, which
     * loadTags treats as having no tags.
     */
    private TagApi.TagElementType getCustomerProviderType() {
        if (entity.getEntityType() == Entity.TYPE.Customer) {
            return TagApi.TagElementType.Customer;
        } else if (entity.getEntityType() == Entity.TYPE.Provider) {
            return TagApi.TagElementType.Provider;
        } else {
            return null;
        }
    }

    /**
     * The title and the list are shown or hidden together.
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
     * The card's GONE state doubles as the marker that the attachment child fragment has not been
     * added yet; showAttachments relies on it.
     */
    private boolean isAttachmentsHidden() {
        return cardViewFicherosAdjuntos.getVisibility() == View.GONE;
    }

    /**
     * Runs from both onCreate and onCreateView. The guard makes it a no-op when the factory
     * already set the entity or mode, or when an earlier call restored them, so the second call
     * never overwrites state. Each key is read only if present; otherwise the field keeps its
     * current value.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (entity != null || mode != -1 || savedInstanceState == null || savedInstanceState.isEmpty()) {
            return;
        }

        if (savedInstanceState.containsKey(SAVED_BUNDLE_MODE_KEY)) {
            mode = savedInstanceState.getInt(SAVED_BUNDLE_MODE_KEY);
        }

        if (savedInstanceState.containsKey(SAVED_BUNDLE_ENTITY_KEY)) {
            entity = (Entity) savedInstanceState.getSerializable(SAVED_BUNDLE_ENTITY_KEY);
        }

        if (savedInstanceState.containsKey(SAVED_BUNDLE_PICTURE_TEMP_FILE)) {
            pictureTempFile = savedInstanceState.getString(SAVED_BUNDLE_PICTURE_TEMP_FILE);
        }
    }

    /**
     * Asks the repository for the files pending for this entity id. A failure or an empty or null
     * list hides both the spinner and the card, while any file leads to showAttachments. Needs
     * entity to be non-null.
     */
    private void loadAttachments() {
        VirtualDiskRepository.loadPendingFiles(new ApiCallbacks.Callback<List<VirtualDiskFile>>() {
            @Override
            public void onFailure(final Throwable t, final ApiError error) {
                ficherosAdjuntosProgressBar.setVisibility(View.GONE);
                cardViewFicherosAdjuntos.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(List<VirtualDiskFile> virtualDiskFiles) {
                if (virtualDiskFiles != null && virtualDiskFiles.size() > 0) {
                    showAttachments();
                } else {
                    ficherosAdjuntosProgressBar.setVisibility(View.GONE);
                    cardViewFicherosAdjuntos.setVisibility(View.GONE);
                }
            }

        }, this.entity.getId());
    }

    /**
     * The language and number format rows go together; fillViews hides them for providers.
     */
    private void setCulturesVisible(boolean visible) {
        if (visible) {
            linearLayoutLanguageCultures.setVisibility(View.VISIBLE);
            linearLayoutFormatNumericCultures.setVisibility(View.VISIBLE);
        } else {
            linearLayoutLanguageCultures.setVisibility(View.GONE);
            linearLayoutFormatNumericCultures.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the factory by type: Customer gives mode 0, and every other type goes to the provider
     * factory with mode 1.
     */
    public static ViewEntidadFragment newInstance(Entity entity) {
        if (entity.getEntityType() == Entity.TYPE.Customer) {
            return newCustomerInstance(entity);
        } else {
            return newProviderInstance(entity);
        }
    }

    /**
     * The first call sets up the layout manager and creates the adapter. Later calls, as on each
     * resume, reuse the adapter, swap in the new tags and scroll back to the start.
     */
    private void setTags(List<Tag> tags) {
        if (recyclerViewTags.getAdapter() == null) {
            setupTagsLayoutManager();
            recyclerViewTags.setAdapter(new TagsAdapter(tags, TagsAdapter.TagViewType.VISUALIZE, context, null));
        } else if (recyclerViewTags.getAdapter() instanceof TagsAdapter) {
            ((TagsAdapter) recyclerViewTags.getAdapter()).updateTags(tags);
            recyclerViewTags.scrollToPosition(0);
        }
    }

    /**
     * Assigns fields directly rather than through arguments, so they survive recreation only
     * through onSaveInstanceState.
     */
    public static ViewEntidadFragment newCustomerInstance(Entity customer) {
        ViewEntidadFragment frag = new ViewEntidadFragment();
        frag.entity = customer;
        frag.mode = 0;
        return frag;
    }

    public static ViewEntidadFragment newProviderInstance(Entity provider) {
        ViewEntidadFragment frag = new ViewEntidadFragment();
        frag.entity = provider;
        frag.mode = 1;
        return frag;
    }

    /**
     * Tells the existing attachment child fragment, found by its tag, to reload; does nothing if
     * it has not been added.
     */
    private void refreshAttachmentList() {
        FragmentManager fm = getChildFragmentManager();
        if (fm == null) {
            return;
        }

        Fragment fragment = fm.findFragmentByTag(FRAGMENT_TAG_VIRTUAL_DISK_ATTACH);
        if (fragment != null && fragment instanceof UploadedListFragment) {
            ((UploadedListFragment) fragment).refresh();
        }
    }

    /**
     * Storage permission is checked first. Without it, the request is made and ACTION_SELECT_PHOTO
     * is remembered so that onRequestPermissionsResult reopens this dialog once the permission is
     * granted.
     */
    private void showAttachDialog() {
        if (!PermissionHelper.hasStoragePermission(getContext())) {
            pendingPermissionAction = ACTION_SELECT_PHOTO;
            PermissionHelper.requestStoragePermission(this);
            return;
        }

        String[] items = new String[]{
                getString(R.string.Hacer_foto),
                getString(R.string.Seleccionar_documento)
        };

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                items);

        DialogUtils.showListDialog(R.string.Adjuntar_documento, true,
                adapter, getActivity(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // The clicked position is compared with the action codes: 0 calls
                        // takePhoto and 1 calls pickDocument.
                        switch (arg1) {
                            case ACTION_PICK_DOCUMENT:
                                pickDocument();
                                break;
                            case ACTION_SELECT_PHOTO:
                                takePhoto();
                                break;
                        }
                    }
                });
    }

    /**
     * The message template gets the word for the entity type. Only accepting the dialog deletes;
     * the spinner stays shown until deleteEntity's callback hides it.
     */
    private void showDeleteConfirmation() {
        int entityTipoId = (entity.getEntityType() == Entity.TYPE.Customer) ? R.string.Cliente : R.string.Proveedor;

        String messageConfirmation = String.format(getString(R.string.Estas_seguro_eliminar_entidad), getString(entityTipoId));

        DialogUtils.showConfirmDialog(getString(R.string.Atencion),
                messageConfirmation, getActivity(), getString(R.string.Aceptar)
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        showLoading(true);
                        deleteEntity();
                    }
                }, getString(R.string.Cancelar), null);
    }

    /**
     * Passes each address part to the maps intent, even when some are null or empty. The isAdded
     * check keeps startActivity from being called when the fragment is no longer attached to an
     * activity.
     */
    private void openMaps() {
        String address = entity.getAddress();
        String cp = entity.getPostalCode();
        String poblacion = entity.getCity();
        String provincia = entity.getProvince();
        String pais = entity.getCountry();

        if (isAdded()) {
            Intent intent1 = IntentFactory.createMapsIntent(address, cp, poblacion, provincia, pais);
            startActivity(intent1);
        }
    }

    /**
     * Opens the dialer with the phone number; the button exists only when the phone has text.
     */
    private void callPhone() {
        String phone = entity.getPhone();
        if (isAdded()) {
            startActivity(IntentFactory.createDialIntent(phone));
        }
    }

    /**
     * Delegates to the upload controller; skipped if the controller was never created.
     */
    private void pickDocument() {
        if (attachmentPresenter != null) {
            attachmentPresenter.pickFile();
        }
    }

    /**
     * Opens an email intent addressed to the entity; the other intent fields are left null.
     */
    private void sendEmail() {
        String destinatario = entity.getEmail();
        if (isAdded()) {
            Intent i = IntentFactory.createEmailIntent(destinatario, null, null, null, null);
            startActivity(i);
        }
    }

    /**
     * Each selected action id is routed to its handler, and ids without a case do nothing. The
     * scroll listener is added here too, since it controls the same button.
     */
    private void setupSpeedDial() {
        speedDialView.setOverlayLayout(speedDialOverlayLayout);
        speedDialView.setOnActionSelectedListener(new SpeedDialView.OnActionSelectedListener() {
            @Override
            public boolean onActionSelected(SpeedDialActionItem actionItem) {
                switch (actionItem.getId()) {
                    case R.id.edit_button:
                        editEntity();
                        break;
                    case R.id.maps_button:
                        openMaps();
                        break;
                    case R.id.phone_button:
                        callPhone();
                        break;
                    case R.id.send_email_button:
                        sendEmail();
                        break;
                    case R.id.attach_document_button:
                        showAttachDialog();
                        break;
                }

                return false;
            }
        });

        setupScrollListener();
    }

    /**
     * Both callbacks hide the spinner that showDeleteConfirmation turned on. On failure the
     * throwable's message is shown; on success a toast for the entity type appears and the
     * fragment closes.
     */
    private void deleteEntity() {
        EntityService.deleteEntity(entity, new ApiCallbacks.Callback<Long>() {
            @Override
            public void onFailure(Throwable t, ApiError errorApi) {
                showLoading(false);
                showToast(t.getMessage());
            }

            @Override
            public void onSuccess(Long entityCount) {
                showLoading(false);
                int entityDeletedMessageId = (entity.getEntityType() == Entity.TYPE.Customer) ? R.string.Cliente_eliminado_correctamente
                        : R.string.Proveedor_eliminado_correctamente;

                showToast(getString(entityDeletedMessageId));
                closeFragment();
            }
        });
    }

    /**
     * Rebinds the whole screen from entity; called from onResume and after an edit returns. Does
     * nothing when no user is logged in. Optional fields go through bindOptionalField, so null or
     * blank values hide their rows instead of showing empty text.
     */
    private void fillViews() {
        if (!JalnonixApplication.getInstance().isLoggedIn()) {
            return;
        }

        entityNameTextView.setText(entity.getOrganization());
        entityNifTextView.setText(entity.getNif());

        String userSuppliedEmail = entity.getEmail();
        if (userSuppliedEmail != null && !userSuppliedEmail.trim().isEmpty()) {
            entityEmailTextView.setVisibility(View.VISIBLE);
            entityEmailTextView.setText(userSuppliedEmail);
        } else {
            entityEmailTextView.setVisibility(View.GONE);
        }

        bindOptionalField(entity.getAddress(), addressTextView, addressLayout);
        bindOptionalField(entity.getPostalCode(), postalCodeTextView, postalCodeLayout);
        bindOptionalField(entity.getCity(), poblacionTextView, poblacionLayout);
        bindOptionalField(entity.getProvince(), provinciaTextView, provinciaLayout);
        bindOptionalField(entity.getCountry(), paisTextView, paisLayout);
        bindOptionalField(entity.getPhone(), telefonoTextView, telefonoLayout);
        bindOptionalField(entity.getMobile(), textViewMobile, linearLayoutMobile);
        bindOptionalField(entity.getFax(), faxTextView, faxLayout);
        bindOptionalField(entity.getCustomField1(), campoPersonalizado1TextView, campoPersonalizado1Layout);
        bindOptionalField(entity.getCustomField2(), campoPersonalizado2TextView, campoPersonalizado2Layout);

        //Set language Culture
        //Customers only
        if (entity.getEntityType() == Entity.TYPE.Customer) {
            showCultures();
        } else {
            setCulturesVisible(false);
        }

        // Show custom fields titles
        showCustomFieldTitles();

        setupSpeedDialActions();

        // Only a positive discount is shown, formatted with two decimals and a percent sign in the
        // default locale; for example, 12.5 becomes "12.50%". Zero or a negative value hides the
        // row.
        double descuento = entity.getDiscountPercentage();
        if (descuento > 0) {
            String descuentoFormattedValue = String.format("%1$.2f%%", descuento);
            discountPercentage.setText(descuentoFormattedValue);
            discountPercentage.setVisibility(View.VISIBLE);
            layout_discountPercentage.setVisibility(View.VISIBLE);
        } else {
            discountPercentage.setVisibility(View.GONE);
            layout_discountPercentage.setVisibility(View.GONE);
        }

        // Tags and attachments load asynchronously, so their sections update after fillViews
        // returns.
        loadTags();
        loadAttachments();
    }

    /**
     * While the card is still hidden, setAttachmentsVisible(true) shows it and hides the spinner.
     * A new UploadedListFragment then receives the entity id and replaces the content of the
     * frame. Later calls find the card visible and only refresh the existing list, so the child is
     * added only while the card is hidden.
     */
    private void showAttachments() {
        FragmentManager fm = getChildFragmentManager();

        if (fm != null && isAttachmentsHidden()) {
            // Show the attachments card and add a new UploadedListFragment.
            setAttachmentsVisible(true);
            Fragment newFragment = new UploadedListFragment();
            Bundle bundle = new Bundle();
            bundle.putLong(ID_CUSTOMER_PROVIDER, entity.getId());
            newFragment.setArguments(bundle);

            // Add the fragment
            fm.beginTransaction()
                    .replace(R.id.frameLayoutDV, newFragment, FRAGMENT_TAG_VIRTUAL_DISK_ATTACH)
                    .commit();
        } else {
            refreshAttachmentList();
        }
    }

    /**
     * Creates the flex layout manager for the tag list; setTags calls it once, when the adapter is
     * first attached.
     */
    private void setupTagsLayoutManager() {
        final FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(recyclerViewTags.getContext());
        layoutManager.setFlexDirection(0);
        layoutManager.setFlexWrap(0);

        recyclerViewTags.setLayoutManager(layoutManager);
    }

    /**
     * With no document culture, both rows show the default prompts. Otherwise the culture code is
     * sent to the culture API, and the returned language and country names fill the rows. A null
     * result leaves the rows unchanged, and a failure shows an alert with the API message or,
     * without one, the throwable's message.
     */
    private void showCultures() {
        if (entity != null) {
            if (TextUtils.isEmpty(entity.getDocumentCulture())) {
                languageCulture.setText(getResources().getString(R.string.prompt_language_culture_defect));
                formatNumericCulture.setText(getResources().getString(R.string.prompt_numeric_format_culture_defect));
            } else {
                CultureApi.fetchCountryNames(this.entity.getDocumentCulture(), new ApiCallbacks.Callback<CulturesCountryNames>() {
                    @Override
                    public void onFailure(Throwable t, ApiError errorApi) {
                        String message = (errorApi != null) ? errorApi.getErrorMessage() : t.getMessage();
                        showAlert(getString(R.string.Atencion), message);
                    }

                    @Override
                    public void onSuccess(CulturesCountryNames culturesCountryNames) {
                        if (culturesCountryNames != null) {
                            languageCulture.setText(culturesCountryNames.getLanguageName());
                            formatNumericCulture.setText(culturesCountryNames.getCountryName());
                        }
                    }
                });
            }
        }
    }

    /**
     * The spinner is the reverse of the card: a visible card hides it, and a hidden card shows it.
     */
    private void setAttachmentsVisible(boolean visible) {
        cardViewFicherosAdjuntos.setVisibility((visible) ? View.VISIBLE : View.GONE);
        ficherosAdjuntosProgressBar.setVisibility((visible) ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the spinner before the request; both callbacks and the no-type branch hide it again.
     * An empty or null tag list hides the section, and a null entity hides it without any request.
     */
    private void loadTags() {
        if (entity != null) {
            showLoading(true);

            TagApi.TagElementType type = getCustomerProviderType();
            if (type != null) {
                TagApi.fetchTagsByType(type, entity.getId(), new ApiCallbacks.Callback<List<Tag>>() {
                    @Override
                    public void onSuccess(List<Tag> tags) {
                        showLoading(false);

                        if (tags != null && !tags.isEmpty()) {
                            setTagsVisible(true);
                            setTags(tags);
                        } else {
                            setTagsVisible(false);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, ApiError errorApi) {
                        showLoading(false);

                        String message = (errorApi != null) ? errorApi.getErrorMessage() : t.getMessage();
                        showAlert(getString(R.string.Atencion), message);
                    }
                });
            } else {
                showLoading(false);
                setTagsVisible(false);
            }
        } else {
            setTagsVisible(false);
        }
    }

    /**
     * Camera permission gates the photo. When it is missing, ACTION_TAKE_PHOTO is remembered so
     * that a grant retries this method. When it is held, the controller starts the capture and
     * returns the temp file path, stored for onActivityResult.
     */
    private void takePhoto() {
        if (!PermissionHelper.hasCameraPermission(getContext())) {
            pendingPermissionAction = ACTION_TAKE_PHOTO;
            PermissionHelper.requestCameraPermission(this);
        } else if (attachmentPresenter != null) {
            pictureTempFile = attachmentPresenter.takePicture();
        }
    }

    /**
     * Edit and attach are always present; maps, email and phone appear only when the address,
     * email or phone has text. The edit label names the entity type.
     */
    private void setupSpeedDialActions() {
        clearSpeedDialActions();

        // Edit
        int editLabel = (entity.getEntityType() == Entity.TYPE.Customer) ? R.string.Editar_cliente
                : R.string.Editar_proveedor;
        addSpeedDialAction(R.id.edit_button, R.drawable.edit_white_24, editLabel);
        addSpeedDialActionIfNotEmpty(entity.getAddress(), R.id.maps_button, R.drawable.maps_white_24, R.string.Accion_ver_en_mapa);
        addSpeedDialActionIfNotEmpty(entity.getEmail(), R.id.send_email_button, R.drawable.email_white_24, R.string.Accion_enviar_email);
        addSpeedDialActionIfNotEmpty(entity.getPhone(), R.id.phone_button, R.drawable.phone_white_24, R.string.Accion_llamar);
        addSpeedDialAction(R.id.attach_document_button, R.drawable.ic_attach, R.string.Accion_adjuntar_documento);
    }

    /**
     * Takes the custom field titles from the current user's company extra information. If the
     * company or that information is missing, the titles keep the layout's text.
     */
    private void showCustomFieldTitles() {
        JalnonixApplication application = JalnonixApplication.getInstance();
        Company company = application.getMeUser().getCompany();

        if (company == null) {
            return;
        }

        ExtraInformation extraInformation = company.getExtraInformation();

        if (extraInformation == null) {
            return;
        }

        String campo1Name = extraInformation.getCustomEntityField1Name();
        campoPersonalizado1TitleTextView.setText(campo1Name);
        String campo2Name = extraInformation.getCustomEntityField2Name();
        campoPersonalizado2TitleTextView.setText(campo2Name);
    }

    /**
     * Shows the row with the value when it has non-whitespace text, and otherwise hides the whole
     * row; for example, a fax of "" hides the fax row.
     */
    private void bindOptionalField(String value, TextView textView, ViewGroup layout) {
        if (value != null && !value.trim().isEmpty()) {
            layout.setVisibility(View.VISIBLE);
            textView.setText(value);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * View.setOnScrollChangeListener exists only from API 23, so on older versions the button
     * never hides on scroll. Scrolling down hides the speed dial; scrolling up or no vertical
     * change shows it.
     */
    private void setupScrollListener() {
        if (Build.VERSION.SDK_INT >= 23) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (scrollY > oldScrollY) {
                        speedDialView.hide();
                    } else {
                        speedDialView.show();
                    }

                }
            });
        }
    }

    /**
     * Only RESULT_OK results are handled. Request 2000 is the edit screen started by editEntity.
     * Request 1998 gets the saved temp photo path added as an extra before going to the
     * controller. Any other code goes to the controller unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1998) {
                if (attachmentPresenter != null) {
                    // A new empty Intent is created when none came back, so the path extra can
                    // still be attached.
                    if (intent == null) {
                        intent = new Intent();
                    }

                    intent.putExtra("TEMP_PICTURE_FILE", this.pictureTempFile);
                    attachmentPresenter.onActivityResult(requestCode, resultCode, intent);
                }
            } else if (requestCode == 2000) {
                Entity editedEntity = CreateEditEntityActivity.getEntityFromIntent(intent);
                if (editedEntity != null) {
                    this.entity = editedEntity;
                    // Refill the view
                    fillViews();
                }
            } else {
                if (attachmentPresenter != null) {
                    attachmentPresenter.onActivityResult(requestCode, resultCode, intent);
                }
            }
        }
    }

    /**
     * Restores state before building the controller, so after recreation the controller gets the
     * restored entity. The controller is created only once per fragment instance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreState(savedInstanceState);

        if (this.attachmentPresenter == null) {
            this.attachmentPresenter = new FileUploadController(this.entity);
        }
    }

    /**
     * Inflates the delete menu and enables the up arrow. When no entity is present, the splash
     * screen is started and the fragment finishes. Otherwise the title is the type word, a space
     * and the organization name.
     */
    @Override
    public void onCreateOptionsMenu(Menu paramMenu, MenuInflater paramMenuInflater) {
        super.onCreateOptionsMenu(paramMenu, paramMenuInflater);

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity == null) {
            return;
        }

        MenuInflater inflater = activity.getMenuInflater();
        inflater.inflate(R.menu.delete, paramMenu);

        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar == null) {
            return;
        }

        actionBar.setHomeAsUpIndicator(0);
        actionBar.setDisplayHomeAsUpEnabled(true);

        if (this.entity == null) {
            startActivity(IntentFactory.createSplashIntent(activity));
            finish();
            return;
        }

        String entityTypeString = (entity.getEntityType() == Entity.TYPE.Customer) ? getString(R.string.Cliente) : getString(R.string.Proveedor);
        String titulo = entityTypeString
                + " " + this.entity.getOrganization();
        actionBar.setTitle(titulo);

    }

    /**
     * restoreState runs again here, and its guard makes it a no-op after onCreate. Butter Knife
     * must bind before setupSpeedDial, which uses the bound views. The controller from onCreate is
     * attached to this fragment and its activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        restoreState(savedInstanceState);

        View root = inflater.inflate(R.layout.fragment_view_entity, container, false);
        ButterKnife.bind(this, root);

        // Setup SpeedDialView
        setupSpeedDial();
        registerReceivers();

        // Bind the presenter and the view.
        this.attachmentPresenter.attach(this, getActivity());

        return root;
    }

    /**
     * Releases the controller and unregisters the receivers added in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (this.attachmentPresenter != null) {
            this.attachmentPresenter.release();
        }

        getContext().unregisterReceiver(uploadCompletedReceiver);
        getContext().unregisterReceiver(deleteCompletedReceiver);
    }

    /**
     * The delete item opens the confirmation; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
        if (paramMenuItem.getItemId() == R.id.delete_action) {
            showDeleteConfirmation();
            return true;
        }

        return super.onOptionsItemSelected(paramMenuItem);
    }

    /**
     * PermissionHelper decides whether the request was granted; on a grant, the remembered action
     * runs again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean isGranted = PermissionHelper.handleRequestResult(getActivity(), requestCode, permissions, grantResults);

        // Resume the action that asked for the permission
        if (isGranted) {
            switch (pendingPermissionAction) {
                case ACTION_SELECT_PHOTO:
                    showAttachDialog();
                    break;
                case ACTION_TAKE_PHOTO:
                    takePhoto();
                    break;
            }
        }
    }

    /**
     * Refilling on each resume keeps the screen in step after returning from other screens.
     */
    @Override
    public void onResume() {
        super.onResume();

        fillViews();
    }

    /**
     * Saves mode, the serializable entity and the photo path under the keys restoreState reads.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(SAVED_BUNDLE_MODE_KEY, mode);
        outState.putSerializable(SAVED_BUNDLE_ENTITY_KEY, entity);
        outState.putString(SAVED_BUNDLE_PICTURE_TEMP_FILE, pictureTempFile);
    }

    /**
     * Opens the edit screen in editable mode with request code 2000, which onActivityResult reads
     * back to replace the entity and refill the views.
     */
    public void editEntity() {
        boolean editable = true;
        Intent i = CreateEditEntityActivity.buildEditIntent(getContext(), this.entity, editable);
        startActivityForResult(i, 2000);

    }
}
