/*
 * Runs the form screen that creates or edits a customer or provider record and returns the result
 * to the caller. Callers build the launch intent with the static builders; onCreate reads those
 * extras, or the saved state after recreation, and passes mode, entity type, entity and flags to
 * an EditEntityController. From then on the controller drives the screen through the
 * EntityFormView setters, and the activity reports user input back to it: text watchers, spinner
 * selections, tag picks and clicks. On save the fields are copied into a new Entity, which is
 * validated before the controller gets it, and validation errors are mapped onto the fields. The
 * result goes back through finishWithEntity and is read with getEntityFromIntent; typing a postal
 * code of five or more characters triggers a geocode lookup that fills city, province and country.
 */
package com.jalnonix.core.ui.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import app.adapter.FiscalSummaryAdapter;
import app.adapter.LanguageCultureAdapter;
import app.adapter.NumericFormatAdapter;
import app.adapter.OrganizationProfileAdapter;
import app.adapter.TagAdapter;

import app.presenter.EditEntityController;

import ui.DialogUtils;
import app.ui.GeocodeTask;
import app.ui.contract.EntityFormView;

import listeners.BienTypeListener;

import logging.Logger2;

import com.jalnonix.core.adapters.TagsAdapter;
import com.jalnonix.core.api.models.cultures.LanguageCultures;
import com.jalnonix.core.api.models.cultures.NumericFormatCultures;
import com.jalnonix.core.api.models.entity.EntitiFiscalSummary;
import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.api.models.entity.EntityOrganizationProfile;
import com.jalnonix.core.api.models.tags.Tag;
import com.jalnonix.core.api.models.user.Country;
import com.jalnonix.core.api.JalnonixException;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.textfield.TextInputLayout;
import com.telnenix.jalnonix.alpha.R;

import java.util.ArrayList;
import java.util.List;

public class CreateEditEntityActivity extends CoreBaseActivity implements EntityFormView, BienTypeListener {

    /**
     * Launch modes stored under EXTRA_MODE; readExtras throws for any other value.
     */
    public static final int MODE_CREATE = 0x1;
    public static final int MODE_EDIT = 0x2;

    /**
     * Values for EXTRA_CUSTOMER_PROVIDER; readExtras accepts only these two, and the chosen one
     * goes to the controller as the entity type.
     */
    public static final int EXTRA_CUSTOMER_PROVIDER_CUSTOMER = 1;
    public static final int EXTRA_CUSTOMER_PROVIDER_PROVIDER = 2;

    private static final String EXTRA_CUSTOMER_PROVIDER = "extra:client_provider";
    private static final String EXTRA_ENTITY = "extra:entity";
    private static final String EXTRA_MODE = "extra:mode";
    private static final String EXTRA_SHOULD_SAVE = "extra:should_save";

    private static final String EXTRA_FROM_ESTIMATE = "extra:from_estimate";

    private static final String EXTRA_FROM_DELIVERY_ESTIMATE_ACCOUNTING = "extra:from_delivery_estimate_accounting";

    @BindView(R.id.autocompletetextview_NameRS)
    AutoCompleteTextView autoCompleteTextViewNameRS;
    @BindView(R.id.autocompletetextview_nif)
    AutoCompleteTextView autoCompleteTextViewNif;
    @BindView(R.id.autocompletetextview_tag)
    AutoCompleteTextView autoCompleteTextViewTag;
    @BindView(R.id.btnClear)
    Button btnClear;
    @BindView(R.id.cardview_descuento_defecto)
    CardView cardViewDescuentoDefecto;
    @BindView(R.id.cardview_language_document)
    CardView cardViewLanguageDocument;
    @BindView(R.id.ciudad_edittext)
    EditText ciudadEditText;
    @BindView(R.id.codigo_postal_edittext)
    EditText codigoPostalEditText;
    @BindView(R.id.edittext_customfield1)
    EditText customField1EditText;
    @BindView(R.id.textinputlayout_customfield1)
    TextInputLayout customField1TextInputLayout;
    @BindView(R.id.edittext_customfield2)
    EditText customField2EditText;
    @BindView(R.id.textinputlayout_CustomField2)
    TextInputLayout customField2TextInputLayout;
    @BindView(R.id.textview_datos_del_cliente)
    TextView datosDelClienteTextView;
    @BindView(R.id.direccion_edittext)
    EditText direccionEditText;
    @BindView(R.id.divider_tags)
    View dividerTags;
    @BindView(R.id.edittext_phone)
    EditText editTextMobile;
    @BindView(R.id.email_edittext)
    EditText emailEditText;
    @BindView(R.id.radio_textinputlayout_email)
    TextInputLayout emailTextInputLayout;
    @BindView(R.id.fax_edittext)
    EditText faxEditText;
    @BindView(R.id.global_scrollview)
    ScrollView globalScrollView;
    @BindView(R.id.linearlayout_tags)
    LinearLayout linearLayoutTags;
    @BindView(R.id.radio_textinputlayout_nif_cif)
    TextInputLayout nifCifTextInputLayout;
    @BindView(R.id.notas_edittext)
    EditText notasEditText;
    @BindView(R.id.pais_edittext)
    EditText paisEditText;
    @BindView(R.id.porcentajedescuento_edittext)
    EditText porcentajeDescuentoEditText;
    @BindView(R.id.textinputlayout_porcentajedescuento)
    TextInputLayout porcentajeDescuentoTextInputLayout;
    @BindView(R.id.provincia_edittext)
    EditText provinciaEditText;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerViewTags;
    @BindView(R.id.spinner_format_numeric_cultures)
    Spinner spinnerFormatNumericCultures;
    @BindView(R.id.spinner_language_cultures)
    Spinner spinnerLanguageCultures;
    @BindView(R.id.telefono_edittext)
    EditText telefonoEditText;
    @BindView(R.id.textview_language_document)
    TextView textViewLanguageDocument;
    @BindView(R.id.textview_titulo_descuento_defecto)
    TextView textViewTitleDescuentoDefecto;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.url_edittext)
    EditText webEditText;
    /**
     * Holds EXTRA_CUSTOMER_PROVIDER_CUSTOMER or EXTRA_CUSTOMER_PROVIDER_PROVIDER once readExtras
     * has run.
     */
    private int clientProvider;
    /**
     * The entity being edited; set only in MODE_EDIT, and it stays null in create mode.
     */
    private Entity entity;
    private EditEntityController presenter;
    /**
     * Passed to the controller with setSaveToForm; builders for new records always set it to true.
     */
    private boolean shouldSave;
    // MISCELLANEOUS INSTANCE VALUES
    private int mode;
    private Geocoder geocoder;
    /**
     * Set by setPostalCode so the postal code watcher skips one change made in code and does not
     * look up the address again; the watcher clears it.
     */
    private boolean suppressGeocode = false;
    /**
     * Read with a default of false, and controls only whether the clear button is shown in
     * onStart.
     */
    private boolean fromEstimate;
    /**
     * Given to the controller through setSuppressInit; it is false unless the edit builder with
     * the delivery flag set it.
     */
    private boolean fromDeliveryEstimateAccounting;


    /**
     * Every builder starts here, so create mode and shouldSave true are the defaults; the edit
     * builder then overwrites both keys.
     */
    private static Intent buildBaseIntent(Context context) {
        Intent intent = new Intent(context, CreateEditEntityActivity.class);
        intent.putExtra(EXTRA_MODE, MODE_CREATE);
        intent.putExtra(EXTRA_SHOULD_SAVE, true);
        return intent;
    }


    public static Intent buildCustomerIntent(Context context) {
        Intent intent = buildBaseIntent(context);
        intent.putExtra(EXTRA_CUSTOMER_PROVIDER, EXTRA_CUSTOMER_PROVIDER_CUSTOMER);
        return intent;
    }

    public static Intent buildProviderIntent(Context context) {
        Intent intent = buildBaseIntent(context);
        intent.putExtra(EXTRA_CUSTOMER_PROVIDER, EXTRA_CUSTOMER_PROVIDER_PROVIDER);
        return intent;
    }

    public static Intent buildEditIntent(Context context, Entity entity, boolean shouldSave) {
        return buildEditIntentWithDeliveryFlag(context, entity, shouldSave, false);
    }

    /**
     * The customer/provider extra comes from the entity's type: any type other than Customer maps
     * to provider. Passing a null entity throws at getEntityType.
     */
    public static Intent buildEditIntentWithDeliveryFlag(Context context, Entity entity, boolean shouldSave, boolean fromDeliveryEstimateAccounting) {
        Intent intent = buildBaseIntent(context);
        intent.putExtra(EXTRA_MODE, MODE_EDIT);
        intent.putExtra(EXTRA_ENTITY, entity);
        intent.putExtra(EXTRA_SHOULD_SAVE, shouldSave);
        intent.putExtra(EXTRA_FROM_DELIVERY_ESTIMATE_ACCOUNTING, fromDeliveryEstimateAccounting);
        if (entity.getEntityType() == Entity.TYPE.Customer) {
            intent.putExtra(EXTRA_CUSTOMER_PROVIDER, EXTRA_CUSTOMER_PROVIDER_CUSTOMER);
        } else {
            intent.putExtra(EXTRA_CUSTOMER_PROVIDER, EXTRA_CUSTOMER_PROVIDER_PROVIDER);
        }
        return intent;
    }

    private String getTextFrom(EditText editText) {
        return editText.getText().toString();
    }

    @Override
    public void addTag(Tag tag) {
        if (recyclerViewTags != null) {
            if (recyclerViewTags.getAdapter() != null) {
                if (recyclerViewTags.getAdapter() instanceof TagsAdapter) {
                    ((TagsAdapter) recyclerViewTags.getAdapter()).prependTag(tag);
                    recyclerViewTags.getAdapter().notifyItemInserted(0);
                    recyclerViewTags.scrollToPosition(0);
                }
            }
        }
        clearTagInput();
    }

    @Override
    public void refreshTags(List<Tag> tags) {
        if (recyclerViewTags != null) {
            if (recyclerViewTags.getAdapter() != null) {
                if (recyclerViewTags.getAdapter() instanceof TagsAdapter) {
                    ((TagsAdapter) recyclerViewTags.getAdapter()).setTags(tags);
                    ((TagsAdapter) recyclerViewTags.getAdapter()).updateTags(tags);
                }
            }
        }
    }

    @Override
    public void onTagRemoveClicked(int position) {
        if (presenter != null) {
            presenter.onTagRemoved(position);
        }
    }

    @Override
    public String getAddress() {
        return direccionEditText.getText().toString();
    }

    @Override
    public String getCity() {
        return ciudadEditText.getText().toString();
    }

    @Override
    public String getEmail() {
        return emailEditText.getText().toString();
    }

    @Override
    public String getFax() {
        return faxEditText.getText().toString();
    }

    @Override
    public String getNif() {
        return getTextFrom(autoCompleteTextViewNif);
    }

    @Override
    public NumericFormatAdapter getNumericFormatAdapter() {
        if (spinnerFormatNumericCultures.getAdapter() != null && spinnerFormatNumericCultures.getAdapter() instanceof NumericFormatAdapter) {
            return (NumericFormatAdapter) spinnerFormatNumericCultures.getAdapter();
        }
        return null;
    }

    @Override
    public String getPhone() {
        return telefonoEditText.getText().toString();
    }

    @Override
    public String getPostalCode() {
        return codigoPostalEditText.getText().toString();
    }

    @Override
    public String getProvince() {
        return provinciaEditText.getText().toString();
    }

    @Override
    public String getWeb() {
        return webEditText.getText().toString();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void clearTagInput() {
        autoCompleteTextViewTag.setText("");
    }

    @Override
    public void configureForCustomer() {
        Logger2.debug("configureForCustomer() called");
        datosDelClienteTextView.setText(R.string.Datos_del_cliente);
        setActionBarTitle(getString(R.string.Crear_cliente));
    }

    @Override
    public void configureForProvider() {
        Logger2.debug("configureForProvider() called");
        datosDelClienteTextView.setText(R.string.Datos_del_proveedor);
        setActionBarTitle(getString(R.string.Crear_proveedor));
    }

    @Override
    public void finishWithEntity(Entity entity) {
        Intent intent = new Intent();
        if (entity != null) {
            intent.putExtra(EXTRA_ENTITY, entity);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void initTags(List<Tag> tags) {
        if (recyclerViewTags.getAdapter() == null) {
            setupTagsLayoutManager();
            recyclerViewTags.setAdapter(new TagsAdapter(tags, TagsAdapter.TagViewType.CREATE, this, this));
        }
    }

    @Override
    public void removeTagAt(int position) {
        recyclerViewTags.getAdapter().notifyItemRemoved(position);
    }

    @Override
    public void setActionBarTitle(String newName) {
        super.setTitle(newName);
        androidx.appcompat.app.ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(newName);
        }
    }

    @Override
    public void setAddress(String address) {
        direccionEditText.setText(address);
    }

    @Override
    public void setCountry(String country) {
        paisEditText.setText(country);
    }

    @Override
    public void setCity(String city) {
        ciudadEditText.setText(city);
    }

    @Override
    public void setCustomField1(String customField1) {
        customField1EditText.setText(customField1);
    }

    @Override
    public void setCustomField1Hint(String hint) {
        customField1TextInputLayout.setHint(hint);
    }

    @Override
    public void setCustomField2(String customField2) {
        customField2EditText.setText(customField2);
    }

    @Override
    public void setCustomField2Hint(String hint) {
        customField2TextInputLayout.setHint(hint);
    }

    @Override
    public void setDiscountCardVisible(boolean visible) {
        cardViewDescuentoDefecto.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDiscountPercentage(String discountPercentage) {
        porcentajeDescuentoEditText.setText(discountPercentage);
    }

    @Override
    public void setDiscountTitleVisible(boolean visible) {
        textViewTitleDescuentoDefecto.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEmail(String email) {
        emailEditText.setText(email);
    }

    @Override
    public void setFax(String fax) {
        faxEditText.setText(fax);
    }

    @Override
    public void setLanguageCardVisible(boolean visible) {
        if (visible) {
            cardViewLanguageDocument.setVisibility(View.VISIBLE);
        } else {
            cardViewLanguageDocument.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLanguageCultures(List<LanguageCultures> languageCultures) {
        if (spinnerLanguageCultures.getAdapter() == null) {
            spinnerLanguageCultures.setAdapter(new LanguageCultureAdapter(this, languageCultures));
            spinnerLanguageCultures.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (presenter != null) {
                        presenter.onLanguageSelected(position);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    @Override
    public void setLanguageTitleVisible(boolean visible) {
        if (visible) {
            textViewLanguageDocument.setVisibility(View.VISIBLE);
        } else {
            textViewLanguageDocument.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLanguageSelection(int position) {
        if (position != -1) {
            spinnerLanguageCultures.setSelection(position);
        }
    }

    @Override
    public void setMobile(String mobile) {
        editTextMobile.setText(mobile);
    }

    @Override
    public void setName(String name) {
        // Passing false as the second argument stops filtering, so filling the name in code does
        // not open the suggestion dropdown. The text watcher from onCreate still forwards the new
        // value to the controller.
        autoCompleteTextViewNameRS.setText(name, false);
    }

    @Override
    public void setNameThreshold(boolean value) {
        if (value) {
            autoCompleteTextViewNameRS.setThreshold(3);
        } else {
            autoCompleteTextViewNameRS.setThreshold(100000);
        }
    }

    @Override
    public void setNif(String nif) {
        autoCompleteTextViewNif.setText(nif);
    }

    @Override
    public void setNifThreshold(boolean value) {
        if (value) {
            // Suggestions for this field start only after 9 characters.
            autoCompleteTextViewNif.setThreshold(9);
        } else {
            autoCompleteTextViewNif.setThreshold(100000);
        }
    }

    @Override
    public void setNifHint(String hint) {
        nifCifTextInputLayout.setHint(hint);
    }

    @Override
    public void setNotes(String notes) {
        notasEditText.setText(notes);
    }

    @Override
    public void setNumericFormatCultures(List<NumericFormatCultures> listNumericFormat) {
        if (spinnerFormatNumericCultures.getAdapter() == null) {
            spinnerFormatNumericCultures.setAdapter(new NumericFormatAdapter(this, listNumericFormat));
            spinnerFormatNumericCultures.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (presenter != null) {
                        presenter.onNumericFormatSelected(position);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            if (presenter != null) {
                presenter.onNumericFormatsReady();
            }

        } else if (spinnerFormatNumericCultures.getAdapter() instanceof NumericFormatAdapter) {
            NumericFormatAdapter formatNumeric = ((NumericFormatAdapter) spinnerFormatNumericCultures.getAdapter());
            formatNumeric.setFormats(listNumericFormat);
            formatNumeric.notifyDataSetChanged();

            if (presenter != null) {
                presenter.onNumericFormatSelected(0);
            }
        }

    }

    @Override
    public void setNumericFormatSelection(int position) {
        if (position != -1) {
            spinnerFormatNumericCultures.setSelection(position);
        }
    }

    @Override
    public void setPhone(String phone) {
        telefonoEditText.setText(phone);
    }

    @Override
    public void setPostalCode(String postalCode) {
        // The flag must be raised before setText, because setText runs the postal code watcher
        // right away, which reads and clears the flag.
        suppressGeocode = true;
        codigoPostalEditText.setText(postalCode);
    }

    @Override
    public void setProvince(String province) {
        provinciaEditText.setText(province);
    }

    @Override
    public void setTagsVisible(boolean visible) {
        if (visible) {
            dividerTags.setVisibility(View.VISIBLE);
            linearLayoutTags.setVisibility(View.VISIBLE);
        } else {
            dividerTags.setVisibility(View.GONE);
            linearLayoutTags.setVisibility(View.GONE);
        }
    }

    @Override
    public void setupNameAdapter() {
        if (autoCompleteTextViewNameRS.getAdapter() == null) {
            autoCompleteTextViewNameRS.setAdapter(new FiscalSummaryAdapter(this));
        }
    }

    @Override
    public void setupNifAdapter() {
        if (autoCompleteTextViewNif.getAdapter() == null) {
            autoCompleteTextViewNif.setAdapter(new OrganizationProfileAdapter(this));
        }
    }

    @Override
    public void setupTagAdapter() {
        if (autoCompleteTextViewTag.getAdapter() == null) {
            autoCompleteTextViewTag.setAdapter(new TagAdapter(this));
        }
    }

    @Override
    public void setWeb(String web) {
        webEditText.setText(web);
    }

    @Override
    public void showCountryPicker(final List<Country> countries, final CountrySelectListener listener) {
        List<String> items = new ArrayList<>();
        for (Country country : countries) {
            items.add(country.getName());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items);
        DialogUtils.showListDialog(R.string.Selecciona_el_pais, true, adapter, this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Country country = countries.get(which);
                listener.onCountrySelected(country);
            }
        });
    }

    @Override
    public void showDialog(String title, CharSequence message, String positive, DialogInterface.OnClickListener positiveListener, String negative, DialogInterface.OnClickListener negativeListener) {
        DialogUtils.showConfirmDialog(title, message, this, positive, positiveListener, negative, negativeListener);
    }

    @Override
    public void showError(String msg) {
        if (msg != null && msg.length() > 0) {
            Spanned html;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                html = Html.fromHtml(msg, Html.FROM_HTML_MODE_LEGACY);
            } else {
                html = Html.fromHtml(msg);
            }

            DialogUtils.showHtmlMessage(getString(R.string.Atencion), html, this);
        } else {
            DialogUtils.showMessage(R.string.Atencion, R.string.error_inesperado, this);
        }
    }

    @OnClick(R.id.btn_clear)
    void onClearTargetClicked() {
        finishWithEntity(null);
    }

    @OnClick(R.id.imageViewAddTag)
    void onClickAddTag() {
        if (presenter != null) {
            presenter.onAddTagClicked(autoCompleteTextViewTag.getText().toString());
        }
    }

    @OnClick(R.id.et_pais)
    void onCountryClicked() {
        presenter.onCountryClicked();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_edit_entity);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        //extract extras from the intent
        readExtras(savedInstanceState == null ? getIntent().getExtras() : savedInstanceState);

        presenter = new EditEntityController();
        presenter.setView(this);
        presenter.setMode(mode);
        presenter.setEntityType(clientProvider);
        presenter.setEntity(entity);
        presenter.setSaveToForm(shouldSave);
        presenter.setSuppressInit(fromDeliveryEstimateAccounting);

        geocoder = new Geocoder(this);

        setResult(RESULT_CANCELED);
        // The call depends on setSupportActionBar above; without it this would be null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        autoCompleteTextViewTag.setOnItemClickListener((parent, view, position, id) -> onTagSelected(parent, view, position, id));
        autoCompleteTextViewNameRS.setOnItemClickListener((parent, view, position, id) -> onFiscalSummarySelected(parent, view, position, id));
        autoCompleteTextViewNif.setOnItemClickListener((parent, view, position, id) -> onOrganizationProfileSelected(parent, view, position, id));


        // Every change, including text set in code by setName, is passed to the controller as the
        // organization name.
        autoCompleteTextViewNameRS.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (presenter != null) {
                    presenter.setOrganizationName(s.toString());
                }
            }
        });
        // Every change, including setNif, is passed to the controller as the NIF.
        autoCompleteTextViewNif.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (presenter != null) {
                    presenter.setNif(s.toString());
                }
            }
        });
    }

    /**
     * The item at the clicked position is read back from the field's adapter and cast to the type
     * that adapter holds; each of the three handlers below works this way.
     */
    private void onTagSelected(AdapterView adapterView, View view, int i, long l) {
        if (presenter != null) {
            Tag selectedTag = (Tag) autoCompleteTextViewTag.getAdapter().getItem(i);
            presenter.onTagSelected(selectedTag);
        }
    }

    private void onFiscalSummarySelected(AdapterView adapterView, View view, int i, long l) {
        if (presenter != null) {
            EntitiFiscalSummary selected = (EntitiFiscalSummary) autoCompleteTextViewNameRS.getAdapter().getItem(i);
            presenter.onFiscalSummarySelected(selected);
        }
    }

    private void onOrganizationProfileSelected(AdapterView adapterView, View view, int i, long l) {
        if (presenter != null) {
            EntityOrganizationProfile selected = (EntityOrganizationProfile) autoCompleteTextViewNif.getAdapter().getItem(i);
            presenter.onOrganizationProfileSelected(selected);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
        codigoPostalEditText.removeTextChangedListener(codigoPostalWatcher);

        geocoder = null;
    }

    @OnTextChanged(R.id.porcentajedescuento_edittext)
    void onDiscountPercentageChanged() {
        porcentajeDescuentoTextInputLayout.setError(null);
        porcentajeDescuentoTextInputLayout.setErrorEnabled(false);

        String porcentDescuentoString = porcentajeDescuentoEditText.getText().toString();
        try {
            double percentage = Double.parseDouble(porcentDescuentoString.replace(",", "."));
            presenter.setDiscountPercentage(percentage);
        } catch (Exception e) {
            porcentajeDescuentoTextInputLayout.setError(porcentajeDescuentoTextInputLayout.getHint());
            porcentajeDescuentoTextInputLayout.requestFocus();
        }
    }

    @OnFocusChange(R.id.porcentajedescuento_edittext)
    void onDiscountPercentageFocusChanged(boolean focused) {
        if (!focused) {
            presenter.onDiscountPercentageFocusLost();
        }
    }

    @OnTextChanged(R.id.email_edittext)
    void onEmailChanged() {
        emailTextInputLayout.setError(null);
        emailTextInputLayout.setErrorEnabled(false);
    }

    @OnTextChanged(R.id.autocompletetextview_nif)
    void onNifChanged() {
        nifCifTextInputLayout.setError(null);
        nifCifTextInputLayout.setErrorEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like back, finishing with a cancelled result.
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_CANCELED);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onStart();
        DialogUtils.setupEditText(direccionEditText);
        DialogUtils.setupEditText(ciudadEditText);
        DialogUtils.setupEditText(codigoPostalEditText);
        DialogUtils.setupEditText(provinciaEditText);
        DialogUtils.setupEditText(emailEditText);
        DialogUtils.setupEditText(telefonoEditText);
        DialogUtils.setupEditText(editTextMobile);
    }


    @OnClick(R.id.btn_save)
    void onSaveClicked() {
        Entity e = new Entity();
        if (entity != null && mode == MODE_EDIT) {
            e.setId(entity.getId());
        }

        e.setNif(getTextFrom(autoCompleteTextViewNif));
        e.setOrganization(getTextFrom(autoCompleteTextViewNameRS));
        e.setAddress(getTextFrom(direccionEditText));
        e.setPostalCode(getTextFrom(codigoPostalEditText));
        e.setCity(getTextFrom(ciudadEditText));
        e.setProvince(getTextFrom(provinciaEditText));
        e.setCountry(getTextFrom(paisEditText));
        e.setEmail(getTextFrom(emailEditText));
        e.setPhone(getTextFrom(telefonoEditText));
        e.setMobile(getTextFrom(editTextMobile));
        e.setFax(getTextFrom(faxEditText));
        e.setUrl(getTextFrom(webEditText));
        e.setCustomField1(getTextFrom(customField1EditText));
        e.setCustomField2(getTextFrom(customField2EditText));
        e.setNotes(getTextFrom(notasEditText));

        // A non-empty discount is only checked here, so the save stops if it does not parse; its
        // value reaches the controller through onDiscountPercentageChanged as the user types. An
        // empty field means 0.
        String porcentDescuentoString = porcentajeDescuentoEditText.getText().toString();
        if (!porcentDescuentoString.trim().isEmpty()) {
            try {
                Double.parseDouble(porcentDescuentoString.replace(",", "."));
            } catch (Exception ex) {
                porcentajeDescuentoTextInputLayout.setError(porcentajeDescuentoTextInputLayout.getHint());
                porcentajeDescuentoTextInputLayout.requestFocus();
                return;
            }
        } else {
            presenter.setDiscountPercentage(0);
        }

        try {

            // Validation runs before the controller's save, so an invalid record never reaches it.
            // Three error codes are mapped to a field error plus a scroll to that field; other
            // codes are only logged.
            e.validateCustomerProvider(this);
            presenter.save(e);
        } catch (JalnonixException ce) {
            Logger2.error(ce, "Error saving entity");
            switch (ce.getErrorCode()) {
                case razonSocial_invalid:
                    autoCompleteTextViewNameRS.setError(ce.getMessage());
                    scrollToView(autoCompleteTextViewNameRS);
                    break;
                case NIF_invalid:
                    nifCifTextInputLayout.setError(ce.getMessage());
                    scrollToView(autoCompleteTextViewNif);
                    break;
                case email_invalid:
                    emailTextInputLayout.setError(ce.getMessage());
                    scrollToView(emailTextInputLayout);
                    break;
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_CUSTOMER_PROVIDER, clientProvider);
        outState.putSerializable(EXTRA_ENTITY, entity);
        outState.putInt(EXTRA_MODE, mode);
        outState.putBoolean(EXTRA_SHOULD_SAVE, shouldSave);
        outState.putBoolean(EXTRA_FROM_ESTIMATE, fromEstimate);
        outState.putBoolean(EXTRA_FROM_DELIVERY_ESTIMATE_ACCOUNTING, fromDeliveryEstimateAccounting);
    }

    @Override
    public void onStart() {
        super.onStart();
        codigoPostalEditText.addTextChangedListener(codigoPostalWatcher);
        btnClear.setVisibility(this.fromEstimate ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
        codigoPostalEditText.removeTextChangedListener(codigoPostalWatcher);
    }

    /**
     * Reads the result intent built by finishWithEntity. It returns null for a null intent,
     * missing or empty extras, a missing key, or a value that is not an Entity.
     */
    public static Entity getEntityFromIntent(Intent intent) {
        if (intent == null) {
            return null;
        } else {
            Bundle extras = intent.getExtras();
            if (extras == null || extras.isEmpty()) {
                return null;
            } else if (!extras.containsKey(EXTRA_ENTITY)) {
                return null;
            } else {
                Object ret = extras.getSerializable(EXTRA_ENTITY);
                if (ret instanceof Entity) {
                    return (Entity) ret;
                } else {
                    return null;
                }
            }
        }
    }

    /**
     * Each required key is checked before it is read, so a bad launch fails at once with a message
     * instead of later with wrong defaults. EXTRA_FROM_DELIVERY_ESTIMATE_ACCOUNTING and
     * EXTRA_FROM_ESTIMATE are optional and default to false.
     */
    private void readExtras(Bundle extras) {
        if (extras == null) {
            throw new IllegalStateException("Extras bundle cannot be null! Make sure you started the" +
                    "CreateEditEntityActivity using one of the buildIntent methods");
        }

        if (!extras.containsKey(EXTRA_MODE)) {
            throw new IllegalStateException("The extras bundle must contain the EXTRA_MODE key. " +
                    "Make sure you started the CreateEditEntityActivity using one of the buildIntent methods");
        }

        if (!extras.containsKey(EXTRA_CUSTOMER_PROVIDER)) {
            throw new IllegalStateException("The extras bundle must contain the EXTRA_CUSTOMER_PROVIDER key. " +
                    "Make sure you started the CreateEditEntityActivity using one of the buildIntent methods");
        }


        if (!extras.containsKey(EXTRA_SHOULD_SAVE)) {
            throw new IllegalStateException("The extras bundle must contain the EXTRA_SHOULD_SAVE key. " +
                    "Make sure you started the CreateEditEntityActivity using one of the buildIntent methods");
        }

        mode = extras.getInt(EXTRA_MODE);
        if (mode != MODE_CREATE && mode != MODE_EDIT) {
            throw new IllegalStateException("Invalid value for EXTRA_MODE");
        }

        clientProvider = extras.getInt(EXTRA_CUSTOMER_PROVIDER);
        if (clientProvider != EXTRA_CUSTOMER_PROVIDER_CUSTOMER && clientProvider != EXTRA_CUSTOMER_PROVIDER_PROVIDER) {
            throw new IllegalStateException("Invalid value for EXTRA_CUSTOMER_PROVIDER");
        }

        shouldSave = extras.getBoolean(EXTRA_SHOULD_SAVE);

        fromDeliveryEstimateAccounting = extras.getBoolean(EXTRA_FROM_DELIVERY_ESTIMATE_ACCOUNTING);

        if (mode == MODE_EDIT) {
            // In edit mode the entity must be present and not null; otherwise the controller would
            // receive a null entity to edit.
            if (!extras.containsKey(EXTRA_ENTITY) || extras.get(EXTRA_ENTITY) == null) {
                throw new IllegalStateException("If the activity is started in MODE_EDIT, it must have the EXTRA_ENTITY extra");
            }

            if (!extras.containsKey(EXTRA_SHOULD_SAVE)) {
                throw new IllegalStateException("If the activity is started in MODE_EDIT, it must have the EXTRA_SHOULD_SAVE extra");
            }
            entity = (Entity) extras.get(EXTRA_ENTITY);
        }

        fromEstimate = extras.getBoolean(EXTRA_FROM_ESTIMATE, false);
    }

    private final TextWatcher codigoPostalWatcher = new TextWatcher() {
        // Set in onTextChanged and checked in afterTextChanged, so the lookup runs only after a
        // real text change and at most once for it.
        private boolean pendingChange = false;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            pendingChange = true;
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!pendingChange) {
                return;
            }
            pendingChange = false;

            if (suppressGeocode) {
                // Este cambio fue programático (setPostalCode)
                suppressGeocode = false;
                return;
            }

            String zipCode = codigoPostalEditText.getText().toString();
            // Codes shorter than five characters are skipped: "2800" returns here, while "28001"
            // starts a lookup.
            if (zipCode.isEmpty() || zipCode.length() < 5) return;
            // The lookup runs in GeocodeTask with the activity's geocoder. A non-null address
            // fills city from the locality, province from the sub-admin area and country from the
            // country name, and replaces whatever the user typed in those fields.
            new GeocodeTask(geocoder, new GeocodeTask.GeocodeCallback() {
                @Override
                public void onAddressResult(Address address) {
                    if (address != null) {
                        String city = address.getLocality();
                        String province = address.getSubAdminArea();
                        String country = address.getCountryName();

                        ciudadEditText.setText(city);
                        provinciaEditText.setText(province);
                        paisEditText.setText(country);
                    }
                }
            }).execute(zipCode);
        }
    };

    /**
     * Both positions are taken in window coordinates, so their difference is the view's offset
     * inside the visible scroll area. Example: scrollY 300, view at y 900, scroll view at y 200,
     * giving a scroll target of 300 + 900 − 200 = 1000.
     */
    private void scrollToView(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int[] scrollLocation = new int[2];
        globalScrollView.getLocationInWindow(scrollLocation);
        globalScrollView.smoothScrollTo(0, globalScrollView.getScrollY() + location[1] - scrollLocation[1]);
    }

    private void setupTagsLayoutManager() {
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(recyclerViewTags.getContext());
        // In Flexbox's constants, 0 is row direction and start justification, so the chips wrap
        // left to right from the start edge.
        flexboxLayoutManager.setFlexDirection(0);
        flexboxLayoutManager.setJustifyContent(0);
        recyclerViewTags.setLayoutManager(flexboxLayoutManager);
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        // The button is found by id, not through a bound field; setSaveVisible below does the
        // same.
        findViewById(R.id.btn_save).setEnabled(enabled);
    }

    private EditText[] formFields() {
        // The text fields that setFieldsEnabled turns on and off together. The tag input is not in
        // the list; setTagsEditable controls it.
        return new EditText[]{autoCompleteTextViewNameRS, autoCompleteTextViewNif, emailEditText, telefonoEditText,
                editTextMobile, faxEditText, webEditText, direccionEditText, codigoPostalEditText, ciudadEditText,
                provinciaEditText, paisEditText, notasEditText, customField1EditText, customField2EditText,
                porcentajeDescuentoEditText};
    }

    @Override
    public void setCountryFieldsEnabled(boolean enabled) {
        paisEditText.setEnabled(enabled);
    }

    @Override
    public void setNifEnabled(boolean enabled) {
        autoCompleteTextViewNif.setEnabled(enabled);
    }

    @Override
    public String getMobile() {
        return editTextMobile.getText().toString();
    }

    /**
     * The name the entity trades under heads the screen.
     */
    @Override
    public void setTradeName(String name) {
        if (!TextUtils.isEmpty(name)) {
            setActionBarTitle(name);
        }
    }

    @Override
    public void showTagError() {
        showAlert(getString(R.string.Atencion), getString(R.string.tag_invalid));
    }

    @Override
    public void setFormEditable(boolean editable) {
        setFieldsEnabled(editable);
    }

    @Override
    public void setSaveVisible(boolean visible) {
        findViewById(R.id.btn_save).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTagsEditable(boolean editable) {
        autoCompleteTextViewTag.setEnabled(editable);
        btnClear.setEnabled(editable);
    }

    @Override
    public void setFieldsEnabled(boolean enabled) {
        for (EditText field : formFields()) {
            field.setEnabled(enabled);
        }
        spinnerLanguageCultures.setEnabled(enabled);
        spinnerFormatNumericCultures.setEnabled(enabled);
    }

    /**
     * A tag chip's delete tap.
     */
    @Override
    public void onDeleteTag(int position) {
        onTagRemoveClicked(position);
    }
}
