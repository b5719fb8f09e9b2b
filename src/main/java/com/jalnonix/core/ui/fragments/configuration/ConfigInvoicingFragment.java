/*
 * Shows and edits a company's invoicing details (tax id, personal name or business name, postal
 * address and country) and forwards them to a CompanyConfigController, which fills the fields and
 * reports errors back through the CompanyConfigView methods. The setup order matters: onCreate
 * creates the controller and gives it the company and this view, onCreateView binds the widgets,
 * onViewCreated calls the controller's onStart to fill them, and onStart attaches the zip code
 * watcher. While attached, the watcher asks GeocodeTask to look up a typed zip code and fills only
 * the location fields that are still empty. The flag zipCodeSetByUs is shared by
 * setZipCodeFromSystem and the watcher so that a zip code filled by the controller does not start
 * a lookup. The host reads the form through saveCompany, and the save button only notifies the
 * SaveListener.
 */
package com.jalnonix.core.ui.fragments.configuration;

import android.annotation.SuppressLint;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.api.models.user.Company;
import com.jalnonix.core.api.models.user.Country;
import com.google.android.material.textfield.TextInputLayout;
import com.telnenix.jalnonix.alpha.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.contract.CompanyConfigView;
import app.ui.fragments.BaseFragment;
import app.presenter.CompanyConfigController;
import ui.DialogUtils;
import app.ui.GeocodeTask;
import app.support.LocaleUtils;

public class ConfigInvoicingFragment extends BaseFragment implements CompanyConfigView {

    /**
     * Keys for the state that onSaveInstanceState writes and onCreate reads back when the fragment
     * is recreated.
     */
    private static final String BUNDLE_EXTRA_COMPANY_KEY = "BUNDLE_EXTRA_COMPANY_KEY";
    private static final String BUNDLE_EXTRA_ZIP_CODE_SET_BY_US_KEY = "BUNDLE_EXTRA_ZIP_CODE_SET_BY_US_KEY";

    @BindView(R.id.til_nif_cif)
    TextInputLayout nifCifTextInputLayout;
    @BindView(R.id.et_nif_cif)
    EditText nifCifEditText;
    @BindView(R.id.layout_name_surnames)
    ViewGroup nameSurnamesSectionLayout;
    @BindView(R.id.layout_rs)
    ViewGroup razonSocialLayout;
    @BindView(R.id.til_nombre)
    TextInputLayout nameTextInputLayout;
    @BindView(R.id.et_nombre)
    EditText nameEditText;
    @BindView(R.id.til_primer_apellido)
    TextInputLayout firstSurnameTextInputLayout;
    @BindView(R.id.et_primer_apellido)
    EditText firstSurnameEditText;
    @BindView(R.id.et_segundo_apellido)
    EditText secondSurnameEditText;
    @BindView(R.id.til_rs)
    TextInputLayout razonSocialTextInputLayout;
    @BindView(R.id.et_rs)
    EditText razonSocialEditText;
    @BindView(R.id.et_direccion)
    EditText direccionEditText;
    @BindView(R.id.et_codigo_postal)
    EditText codigoPostalEditText;
    @BindView(R.id.et_ciudad)
    EditText ciudadEditText;
    @BindView(R.id.et_provincia)
    EditText provinciaEditText;
    @BindView(R.id.et_country)
    EditText paisEditText;
    @BindView(R.id.btn_save)
    Button saveButton;
    @BindView(R.id.scrollViewConfigurationInvoice)
    ScrollView scrollViewConfigurationInvoice;

    /**
     * Comes from newInstance, or from the saved bundle after recreation, and is handed to the
     * controller in onCreate.
     */
    private Company company;
    /**
     * Created once in onCreate and kept across view recreation; releaseReferences calls its
     * onDestroy when the view goes away.
     */
    private CompanyConfigController presenter;
    /**
     * Set when the zip code is filled in programmatically, so the watcher skips the next geocoding lookup.
     */
    private boolean zipCodeSetByUs;
    /**
     * Built again in each onCreateView with the context's locale and nulled in releaseReferences,
     * so a lookup needs a live view.
     */
    private Geocoder geocoder;
    private SaveListener saveListener;
    private ScrollActionsListener scrollListener;

    public interface SaveListener {
        void onSaveClicked();
    }

    public interface ScrollActionsListener {
        void onScrollUp();

        void onScrollDown();
    }

    /**
     * Attached in onStart and removed in onStop, so zip code edits made while the fragment is
     * stopped start no lookup.
     */
    private final TextWatcher zipCodeWatcher = new TextWatcher() {

        // Raised by onTextChanged so that afterTextChanged acts only on a real text change and
        // then lowers it again.
        private boolean textChanged = false;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            textChanged = true;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //Nothing to do here
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!textChanged)
                return;
            textChanged = false;

            // The flag is consumed by the next change the watcher sees, so one zip code set by
            // setZipCodeFromSystem skips exactly one lookup.
            if (zipCodeSetByUs) {
                zipCodeSetByUs = false;
                return;
            }
            String zipCode = codigoPostalEditText.getText().toString();
            // A lookup runs only for a non-empty zip code when city or province is still blank;
            // with city "Sevilla" and province blank, typing "41001" starts a lookup, but with
            // both filled nothing happens.
            if (!TextUtils.isEmpty(zipCode)) {
                if (TextUtils.isEmpty(ciudadEditText.getText().toString())
                        || TextUtils.isEmpty(provinciaEditText.getText().toString())) {
                    // The result is handed to fillLocationFields, which checks for a null address.
                    new GeocodeTask(geocoder, this::fillLocationFields).execute(zipCode);
                }
            }
        }

        // Copies the locality into city, the sub-admin area into province and the country name
        // into country, each only when that field is empty and the address gives a non-empty
        // value, so user input is never overwritten.
        private void fillLocationFields(Address address) {
            if (address != null) {
                if (TextUtils.isEmpty(ciudadEditText.getText().toString())
                        && !TextUtils.isEmpty(address.getLocality())) {
                    ciudadEditText.setText(address.getLocality());
                }

                if (TextUtils.isEmpty(provinciaEditText.getText().toString())
                        && !TextUtils.isEmpty(address.getSubAdminArea())) {
                    provinciaEditText.setText(address.getSubAdminArea());
                }

                // Country does not start a lookup, but it is still filled here when it is blank.
                if(TextUtils.isEmpty(paisEditText.getText().toString())
                        && !TextUtils.isEmpty(address.getCountryName())){
                    paisEditText.setText(address.getCountryName());
                }
            }
        }
    };

    /**
     * These values live only in fields, not in the fragment arguments. After the system recreates
     * the fragment the listeners are null, and the company comes back only through the saved
     * bundle.
     */
    public static ConfigInvoicingFragment newInstance(Company company, SaveListener saveListener, ScrollActionsListener scrollListener) {
        ConfigInvoicingFragment fragment = new ConfigInvoicingFragment();
        fragment.company = company;
        fragment.saveListener = saveListener;
        fragment.scrollListener = scrollListener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);

        // The bundle is read only when newInstance did not supply a company, which is the case
        // after recreation.
        if (company == null && savedInstanceState != null) {
            if (savedInstanceState.containsKey(BUNDLE_EXTRA_COMPANY_KEY)) {
                company = (Company) savedInstanceState.getSerializable(BUNDLE_EXTRA_COMPANY_KEY);
            }

            if (savedInstanceState.containsKey(BUNDLE_EXTRA_ZIP_CODE_SET_BY_US_KEY)) {
                zipCodeSetByUs = savedInstanceState.getBoolean(BUNDLE_EXTRA_ZIP_CODE_SET_BY_US_KEY);
            }

        }
        // The controller is reused if it already exists, but it always gets the current company
        // and this view again.
        if (presenter == null) {
            presenter = new CompanyConfigController();
        }
        presenter.setCompany(company);
        presenter.setView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_config_invoicing, container, false);
        ButterKnife.bind(this, root);
        // The geocoder uses the locale that LocaleUtils resolves for this context, so lookups
        // follow that language.
        geocoder = new Geocoder(getContext(), LocaleUtils.getContextLocale(getContext()));
        //The save listener is normally passed through newInstance. If it is still null,
        //fall back to the activity when it implements the listener.
        if (saveListener == null && getActivity() instanceof SaveListener) {
            saveListener = (SaveListener) getActivity();
        }
        //Resolve also scroll listener
        resolveScrollListener();
        // View.setOnScrollChangeListener needs API 23 (M); below that the scroll listener is never
        // called.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setupScrollListener();
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the references tied to this view, while the company and the controller object
        // stay for the next view.
        releaseReferences();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The zip code flag is saved with the company so that a pending skip survives recreation.
        outState.putSerializable(BUNDLE_EXTRA_COMPANY_KEY, company);
        outState.putBoolean(BUNDLE_EXTRA_ZIP_CODE_SET_BY_US_KEY, zipCodeSetByUs);
    }

    /**
     * Each of these text handlers clears the error on its own field as soon as the user edits it.
     */
    @OnTextChanged(R.id.et_nif_cif)
    void onNifCifChanged() {
        clearFieldError(nifCifTextInputLayout);
    }

    @OnTextChanged(R.id.et_nombre)
    void onNameChanged() {
        clearFieldError(nameTextInputLayout);
    }

    @OnTextChanged(R.id.et_primer_apellido)
    void onFirstSurnameChanged() {
        clearFieldError(firstSurnameTextInputLayout);
    }

    @OnTextChanged(R.id.et_rs)
    void onSocialReasonChanged() {
        clearFieldError(razonSocialTextInputLayout);
    }

    /**
     * The controller answers by calling showCountryPicker with its list of countries.
     */
    @OnClick(R.id.et_country)
    void onCountryClicked() {
        presenter.pickCountry();
    }

    @OnClick(R.id.btn_save)
    void onSaveClicked() {
        // Without a listener from newInstance or the activity, the click does nothing.
        if(saveListener!=null) {
            saveListener.onSaveClicked();
        }
    }

    @Override
    public void showNameError() {
        // Name and first surname show the same message; only the field that gets focus differs.
        nameTextInputLayout.setError(getString(R.string.error_debes_rellenar_tus_datos_de_facturacion));
        nameTextInputLayout.requestFocus();
    }

    @Override
    public void showNifCifError() {
        nifCifTextInputLayout.setError(getString(R.string.error_debe_rellenar_campo));
        nifCifTextInputLayout.requestFocus();
    }


    @Override
    public void showRazonSocialError() {
        razonSocialTextInputLayout.setError(getString(R.string.error_debes_rellenar_razon_social));
        razonSocialTextInputLayout.requestFocus();
    }

    @Override
    public void showFirstSurnameError() {
        firstSurnameTextInputLayout.setError(getString(R.string.error_debes_rellenar_tus_datos_de_facturacion));
        firstSurnameTextInputLayout.requestFocus();
    }

    @Override
    public void hideNameSurnamesSection() {
        nameSurnamesSectionLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideRazonSocialLayout() {
        razonSocialLayout.setVisibility(View.GONE);
    }

    @Override
    public void showNameSurnamesSection() {
        nameSurnamesSectionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRazonSocialLayout() {
        razonSocialLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setName(String name) {
        nameEditText.setText(name);
    }

    @Override
    public void setFirstSurname(String firstSurname) {
        firstSurnameEditText.setText(firstSurname);
    }

    @Override
    public void setNifCif(String nifCif) {
        nifCifEditText.setText(nifCif);
    }

    @Override
    public void setNifCifHint(String hint) {
        nifCifTextInputLayout.setHint(hint);
    }

    @Override
    public void setRazonSocial(String razonSocial) {
        razonSocialEditText.setText(razonSocial);
    }

    @Override
    public void setAddress(String address) {
        direccionEditText.setText(address);
    }

    @Override
    public void setZipCodeFromSystem(String zipCode) {
        // The flag must be set before setText, because the watcher reads it during the change that
        // setText causes.
        zipCodeSetByUs = true;
        codigoPostalEditText.setText(zipCode);
    }

    @Override
    public void setCity(String city) {
        ciudadEditText.setText(city);
    }

    @Override
    public void setProvincia(String province) {
        provinciaEditText.setText(province);
    }

    @Override
    public void setCountry(String country) {
        // Posting to the view's queue means the text is set after this call returns, not at once.
        paisEditText.post(new Runnable() {
            @Override
            public void run() {
                paisEditText.setText(country);
            }
        });
    }

    @Override
    public void setSecondSurname(String secondSurname) {
        secondSurnameEditText.setText(secondSurname);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The controller starts only after the widgets are bound, so the setters it calls can
        // reach them.
        presenter.onStart();
    }

    @Override
    public void onStart() {
        super.onStart();
        codigoPostalEditText.addTextChangedListener(zipCodeWatcher);
    }

    @Override
    public void onStop() {
        super.onStop();
        codigoPostalEditText.removeTextChangedListener(zipCodeWatcher);
    }

    @Override
    public void showCountryPicker(List<Country> countries, final CountryListener countryListener) {
        List<String> countryNames = new ArrayList<>();
        for (Country country : countries) {
            countryNames.add(country.getName());
        }

        DialogUtils.showListDialog(R.string.Selecciona_tu_pais, true, new ArrayAdapter<>(getContext(),
                        android.R.layout.simple_list_item_1, countryNames), getContext(), (dialog, which) -> {
                    Country country = countries.get(which);
                    countryListener.onCountrySelected(country);
                }
        );
    }

    /**
     * Clears the presenter, the zip code watcher, the geocoder and the listeners
     * when the view goes away, to avoid leaks
     */
    private void releaseReferences() {
        // Runs from onDestroyView, so the controller is told to stop each time the view is torn
        // down.
        if (presenter != null) {
            presenter.onDestroy();
        }

        // Removing the watcher again after onStop does no harm; the null check covers a widget
        // that is already unbound.
        if (codigoPostalEditText != null && zipCodeWatcher != null) {
            codigoPostalEditText.removeTextChangedListener(zipCodeWatcher);
        }

        geocoder = null;
        scrollListener = null;
        saveListener = null;
    }


    /**
     * Listens for scrolls and notifies the scroll listener of the scroll direction
     */
    @SuppressLint("NewApi")
    private void setupScrollListener() {
        scrollViewConfigurationInvoice.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            private boolean isScrollingDown(int scrollY, int oldScrollY) {
                // Down means the view moved further from the top, for example scrollY 120 after
                // 80. Any other change counts as up, including a move back to scrollY 0.
                return scrollY > 0 && scrollY > oldScrollY;
            }

            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The listener may be null after releaseReferences or when neither newInstance nor
                // the activity gave one.
                if (scrollListener != null) {
                    if (isScrollingDown(scrollY, oldScrollY))
                        scrollListener.onScrollDown();
                    else
                        scrollListener.onScrollUp();
                }
            }
        });
    }

    /**
     * Clearing the error also disables the error area, so the layout shrinks back, and then the
     * field gets focus.
     */
    private void clearFieldError(TextInputLayout til) {
        til.setError(null);
        til.setErrorEnabled(false);
        til.requestFocus();
    }

    /**
     * Surrounding spaces are stripped, so a field of only spaces becomes an empty string and not
     * null.
     */
    private String getTrimmedText(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Resolves a scroll listener. If none was passed through newInstance, falls back
     * to the activity when it implements the listener
     */
    private void resolveScrollListener(){
        // Called from onCreateView, which is where the activity fallback can be checked.
        if(scrollListener == null){
            if(getActivity() instanceof ScrollActionsListener){
                scrollListener = (ScrollActionsListener) getActivity();
            }
        }
    }

    /*
    * Builds an entity from the form fields and hands it to the presenter,
    * returning the presenter's result
    */
    public boolean saveCompany() {
        // Reads every field, including those in a hidden section, so this is valid only while the
        // view is bound. The trimmed second surname goes into the entity's last name.
        Entity entity = new Entity();
        entity.setNif(getTrimmedText(nifCifEditText));
        entity.setName(getTrimmedText(nameEditText));
        entity.setFirstname(getTrimmedText(firstSurnameEditText));
        entity.setLastname(getTrimmedText(secondSurnameEditText));
        entity.setOrganization(getTrimmedText(razonSocialEditText));
        entity.setAddress(getTrimmedText(direccionEditText));
        entity.setPostalCode(getTrimmedText(codigoPostalEditText));
        entity.setCity(getTrimmedText(ciudadEditText));
        entity.setProvince(getTrimmedText(provinciaEditText));
        entity.setCountry(getTrimmedText(paisEditText));
        // The controller decides if the entity is valid and returns its verdict; errors come back
        // through the show...Error methods.
        return presenter.saveEntity(entity);
    }
}
