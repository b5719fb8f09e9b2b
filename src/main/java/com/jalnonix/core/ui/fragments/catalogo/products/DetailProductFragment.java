/*
 * Shows one product's detail form, for creating a new product or viewing and editing an existing
 * one, as the passive view of a ProductDetailPresenter. Widgets are bound with ButterKnife, and
 * the listener methods pass user input to the presenter: text edits, focus loss, switch toggles,
 * clicks, dialog choices and speed dial actions. The presenter holds the product state and calls
 * back through the ProductDetailView setters to fill fields, switch fields between editable and
 * read-only, show or hide sections, open dialogs and navigate. The factory methods create the
 * presenter before any view exists, and onCreateView attaches this fragment to it again. onResume
 * registers a back handler with MainActivity and onPause removes it, while saved state goes
 * through the presenter.
 */
package com.jalnonix.core.ui.fragments.catalogo.products;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnItemSelected;
import butterknife.OnTextChanged;

import app.adapter.TagAdapter;
import app.adapter.UnitTypeAdapter;

import app.ui.common.FragmentCallbacks;
import listeners.TagsView;

import listeners.BienTypeListener;

import ui.DialogUtils;
import app.ui.fragments.BaseFragment;
import app.presenter.ProductDetailPresenter;
import app.ui.contract.ProductDetailView;

import com.jalnonix.core.adapters.RecargoEquivalenciaListAdapter;
import com.jalnonix.core.adapters.TagsAdapter;
import com.jalnonix.core.adapters.VatListAdapter;
import com.jalnonix.core.api.models.product.CategoryFamilyProduct;
import com.jalnonix.core.api.models.product.Product;
import com.jalnonix.core.api.models.product.UnitType;
import com.jalnonix.core.api.models.tags.Tag;
import com.jalnonix.core.api.models.user.ReType;
import com.jalnonix.core.api.models.user.VatType;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.fragments.catalogo.regularizacion.NewRegularizacionStockFragment;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.textfield.TextInputLayout;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialOverlayLayout;
import com.leinardi.android.speeddial.SpeedDialView;
import com.telnenix.jalnonix.alpha.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays several roles through one instance: it is the presenter's view, the change listener that
 * onCreateView installs on two switches, the TagsView that receives chip events from TagsAdapter,
 * and the callback that is passed as this to the category family and stock regularization screens.
 */
public class DetailProductFragment extends BaseFragment implements ProductDetailView, CompoundButton.OnCheckedChangeListener, TagsView, FragmentCallbacks, BienTypeListener {
    @BindView(R.id.buttonSave)
    Button buttonSave;
    @BindView(R.id.checkBoxProductoVisible)
    CheckBox checkBoxProductoVisible;
    @BindView(R.id.spinnerTipoUnidad)
    Spinner spinnerTipoUnidad;
    /**
     * Read-only companion of switchVenderSinStockCreate. It is only set, shown and enabled from
     * the presenter. No listener of its own forwards its changes.
     */
    @BindView(R.id.switchVenderSinStock)
    SwitchCompat switchVenderSinStock;
    /**
     * The sell-without-stock switch whose changes reach presenter.setAllowProductSellWhenNoStock.
     * It appears or disappears with layoutVenderSinStockCreate in showStockOptions.
     */
    @BindView(R.id.switchVenderSinStockCreate)
    SwitchCompat switchVenderSinStockCreate;
    /**
     * Toggles go to presenter.setStockControlEnabled. This is separate from
     * switchHabilitarControlStock, whose toggles go through onCheckedChanged to
     * presenter.checkStockModule.
     */
    @BindView(R.id.switchControlStockActivo)
    SwitchCompat switchControlStockActivo;
    /**
     * Has no annotation handler. onCreateView registers this fragment as its listener, and
     * setStockControlChecked, setStockControlEnabledChecked and setStockControlToggle all write to
     * it.
     */
    @BindView(R.id.switchHabilitarControlStock)
    SwitchCompat switchHabilitarControlStock;
    /**
     * Display-side alarm switch. Only the presenter sets it, and isAlarmCreateChecked reads the
     * Create variant instead.
     */
    @BindView(R.id.switchAlarmaStock)
    SwitchCompat switchAlarmaStock;
    @BindView(R.id.switchNotifyDashboard)
    SwitchCompat switchNotifyDashboard;
    @BindView(R.id.switchAlarmaStockCreate)
    SwitchCompat switchAlarmaStockCreate;
    @BindView(R.id.switchSendNotifications)
    SwitchCompat switchSendNotifications;
    @BindView(R.id.switchSendEmail)
    SwitchCompat switchSendEmail;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.textInputLayoutName)
    TextInputLayout textInputLayoutName;
    @BindView(R.id.textInputLayoutDescripcion)
    TextInputLayout textInputLayoutDescripcion;
    @BindView(R.id.textInputLayoutFamilia)
    TextInputLayout textInputLayoutFamilia;
    @BindView(R.id.textInputLayoutCodigoProducto)
    TextInputLayout textInputLayoutCodigoProducto;
    @BindView(R.id.textInputLayoutPrecioUnitario)
    TextInputLayout textInputLayoutPrecioUnitario;
    @BindView(R.id.textInputLayoutPVP)
    TextInputLayout textInputLayoutPVP;
    @BindView(R.id.textInputLayoutCosteAdquisicion)
    TextInputLayout textInputLayoutCosteAdquisicion;
    @BindView(R.id.textInputLayoutPVPCoste)
    TextInputLayout textInputLayoutPVPCoste;
    @BindView(R.id.textInputLayoutPorcentajeVAT)
    TextInputLayout textInputLayoutPorcentajeVAT;
    @BindView(R.id.textInputLayoutPorcentajeVATCoste)
    TextInputLayout textInputLayoutPorcentajeVATCoste;
    @BindView(R.id.textInputLayoutPorcentajeRE)
    TextInputLayout textInputLayoutPorcentajeRE;
    @BindView(R.id.textInputLayoutPorcentajeRECoste)
    TextInputLayout textInputLayoutPorcentajeRECoste;
    @BindView(R.id.textInputLayoutPorcentajeDescuento)
    TextInputLayout textInputLayoutPorcentajeDescuento;
    @BindView(R.id.textInputLayoutPrecioDescontado)
    TextInputLayout textInputLayoutPrecioDescontado;
    @BindView(R.id.textInputLayoutReferenciaProveedor)
    TextInputLayout textInputLayoutReferenciaProveedor;
    @BindView(R.id.textInputLayoutNotasPrivadas)
    TextInputLayout textInputLayoutNotasPrivadas;
    @BindView(R.id.textInputLayoutStockInicial)
    TextInputLayout textInputLayoutStockInicial;
    @BindView(R.id.textInputLayoutStockActual)
    TextInputLayout textInputLayoutStockActual;
    @BindView(R.id.textViewVenderSinStock)
    TextView textViewVenderSinStock;
    @BindView(R.id.textViewControlStockActivo)
    TextView textViewControlStockActivo;
    @BindView(R.id.textViewAlarmaStock)
    TextView textViewAlarmaStock;
    @BindView(R.id.textInputLayoutAdviceBefore)
    TextInputLayout textInputLayoutAdviceBefore;
    @BindView(R.id.textInputLayoutCampoPersonalizado1)
    TextInputLayout textInputLayoutCampoPersonalizado1;
    @BindView(R.id.textInputLayoutCampoPersonalizado2)
    TextInputLayout textInputLayoutCampoPersonalizado2;
    @BindView(R.id.textInputLayoutCampoPersonalizado3)
    TextInputLayout textInputLayoutCampoPersonalizado3;
    @BindView(R.id.textInputLayoutCampoPersonalizado4)
    TextInputLayout textInputLayoutCampoPersonalizado4;
    @BindView(R.id.dividerAlarmaStock)
    View dividerAlarmaStock;
    @BindView(R.id.dividerControlStockActivo)
    View dividerControlStockActivo;
    @BindView(R.id.dividerVenderSinStock)
    View dividerVenderSinStock;
    @BindView(R.id.dividerTipoUnidad)
    View dividerTipoUnidad;
    @BindView(R.id.dividerTags)
    View dividerTags;
    @BindView(R.id.layoutNotifyDashboard)
    LinearLayout layoutNotifyDashboard;
    @BindView(R.id.layoutAlarmaStock)
    LinearLayout layoutAlarmaStock;
    @BindView(R.id.layoutControlStockActivo)
    LinearLayout layoutControlStockActivo;
    @BindView(R.id.layoutVenderSinStock)
    LinearLayout layoutVenderSinStock;
    @BindView(R.id.layoutTipoUnidad)
    LinearLayout layoutTipoUnidad;
    @BindView(R.id.linearLayoutStock)
    LinearLayout linearLayoutStock;
    @BindView(R.id.layoutStockInicial)
    LinearLayout layoutStockInicial;
    @BindView(R.id.layoutStockActual)
    LinearLayout layoutStockActual;
    @BindView(R.id.layoutAlarmaStockCreate)
    LinearLayout layoutAlarmaStockCreate;
    @BindView(R.id.layoutStockAdviceBefore)
    LinearLayout layoutStockAdviceBefore;
    @BindView(R.id.layoutVenderSinStockCreate)
    LinearLayout layoutVenderSinStockCreate;
    @BindView(R.id.layoutProductoVisible)
    LinearLayout layoutProductoVisible;
    @BindView(R.id.layoutHabilitarControlStock)
    LinearLayout layoutHabilitarControlStock;
    @BindView(R.id.layoutSendNotifications)
    LinearLayout layoutSendNotifications;
    @BindView(R.id.layoutSendEmail)
    LinearLayout layoutSendEmail;
    @BindView(R.id.cardViewAlarmStock)
    CardView cardViewAlarmStock;
    @BindView(R.id.imageViewFamily)
    ImageView imageViewFamily;
    @BindView(R.id.autoCompleteTextViewTag)
    AutoCompleteTextView autoCompleteTextViewTag;
    @BindView(R.id.recyclerViewTags)
    RecyclerView recyclerViewTags;
    @BindView(R.id.imageViewAddTag)
    AppCompatImageView imageViewAddTag;
    @BindView(R.id.linearLayoutTags)
    LinearLayout linearLayoutTags;
    @BindView(R.id.linearLayoutTagsAdd)
    LinearLayout linearLayoutTagsAdd;
    @BindView(R.id.imageViewRegularizarStock)
    ImageView imageViewRegularizarStock;
    @BindView(R.id.speedDialOverlayLayout)
    SpeedDialOverlayLayout speedDialOverlayLayout;
    @BindView(R.id.speedDialView)
    SpeedDialView speedDialView;
    /**
     * Created on the first setUnitTypes call and kept, so the spinner always shows the unit list
     * from that first call.
     */
    private UnitTypeAdapter unitTypeAdapter;
    /**
     * Stays null until createPresenter runs. For a fragment built through newInstance or
     * newInstanceForProduct that happens before any view exists. For one built through the
     * no-argument constructor it happens in onCreateView, after ButterKnife.bind, so most handlers
     * check for null first.
     */
    private ProductDetailPresenter presenter;
    /**
     * Captured in onCreateView before anything can clear it, so that setUnitTypeEnabled(true) can
     * put back the original spinner look after setUnitTypeEnabled(false) has removed the
     * background.
     */
    private Drawable spinnerDefaultBackground;

    /**
     * Clears the price error as soon as the user types. The new value reaches the presenter
     * separately, through onTextPrecioUnitarioChanged, which is bound to the same field.
     */
    @OnTextChanged(R.id.textInputLayoutPrecioUnitario)
    void onTextChangePrecioUnitario() {
        textInputLayoutPrecioUnitario.setError(null);
    }

    /**
     * Only tells the presenter to dismiss the keyboard. Category choice goes through the click on
     * the family field, not through this icon.
     */
    @OnClick(R.id.imageViewFamily)
    void onAddFamilyClick() {
        if (presenter != null) {
            presenter.dismissKeyboard();
        }
    }

    /**
     * Fires on both focus gain and focus loss and passes the current cost text each time. The
     * presenter decides from hasFocus what to do, for example reformatting when focus leaves.
     */
    @OnFocusChange(R.id.textInputLayoutCosteAdquisicion)
    void onTextChangeCosteAdquisicion(boolean hasFocus) {
        if (presenter != null) {
            presenter.onAcquisitionCostChanged(hasFocus, getAcquisitionCostText());
        }
    }


    /**
     * Passes the new checked state to presenter.setActive. A programmatic setVisibleChecked also
     * lands here, but only when the state actually changes.
     */
    @OnCheckedChanged(R.id.checkBoxProductoVisible)
    void onCheckedChangeProductoVisible() {
        if (presenter != null) {
            presenter.setActive(checkBoxProductoVisible.isChecked());
        }
    }

    /**
     * The click only reaches the presenter while the clicked view reports itself clickable. This
     * lets a read-only state block the category picker without removing the listener.
     */
    @OnClick(R.id.textInputLayoutFamilia)
    void onSelectedItemFamily(View v) {
        if (v.isClickable()) {
            if (presenter != null) {
                presenter.sendCategoryId();
            }
        }
    }

    /**
     * Passes the clicked view along. The presenter later hands it back to showVatDialog, and the
     * choice returns with it through onVatTypeDialogClick to presenter.onVatTypeSelected. This
     * lets the presenter tell which field opened the dialog.
     */
    @OnClick(R.id.textInputLayoutPorcentajeVAT)
    void onPorcentajeVATClick(View v) {
        if (v.isClickable()) {
            if (presenter != null) {
                presenter.onVatTypeClick(v);
            }
        }
    }

    /**
     * Same view round trip as the VAT field: showReTypeDialog carries the view, and
     * onReTypeDialogClick returns it to presenter.onReTypeSelected together with the choice.
     */
    @OnClick(R.id.textInputLayoutPorcentajeRECoste)
    void onPorcentajeRECosteClick(View v) {
        if (v.isClickable()) {
            if (presenter != null) {
                presenter.onReTypeClick(v);
            }
        }
    }

    /**
     * Reads the selected object from the spinner instead of using the position, so the presenter
     * receives the UnitType instance held by the adapter installed in setUnitTypes. Calls to
     * setSelection, from setUnitTypes or setUnitTypeSelection, can also end up here.
     */
    @OnItemSelected(R.id.spinnerTipoUnidad)
    void onSelectedItemUnitType() {
        UnitType type = (UnitType) spinnerTipoUnidad.getSelectedItem();
        presenter.onUnitTypeSelected(type);
    }

    /**
     * Only clears the error. onTextNameChanged, bound to the same field, forwards the text to
     * presenter.setName.
     */
    @OnTextChanged(value = R.id.textInputLayoutName, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onTextChangeName() {
        textInputLayoutName.setError(null);
    }

    /**
     * Like the cost field, this fires on focus gain and loss with the current discount text, and
     * the presenter branches on hasFocus.
     */
    @OnFocusChange(R.id.textInputLayoutPorcentajeDescuento)
    void onTextChangePorcentajeDescuento(boolean hasFocus) {
        if (presenter != null) {
            presenter.onDiscountChanged(hasFocus, getDiscountText());
        }
    }

    /**
     * Overloads the text-change handler of the same name. ButterKnife tells them apart by
     * annotation, so this version runs on focus changes and passes hasFocus together with the
     * current price text.
     */
    @OnFocusChange(R.id.textInputLayoutPrecioUnitario)
    void onTextChangePrecioUnitario(boolean hasFocus) {
        if (presenter != null) {
            presenter.onPriceChanged(hasFocus, getPriceText());
        }
    }

    /**
     * Carries the same presenter call as the switchAlarmaStockCreate branch of onCheckedChanged.
     */
    @OnCheckedChanged(R.id.switchAlarmaStockCreate)
    public void onAlarmaStockCreateCheckedChanged(boolean isChecked) {
        if (presenter != null) {
            presenter.setStockNotificationEnabled(isChecked);
        }
    }

    /**
     * This switch toggles presenter.setStockControlEnabled, while switchHabilitarControlStock asks
     * presenter.checkStockModule. The two are independent inputs.
     */
    @OnCheckedChanged(R.id.switchControlStockActivo)
    public void onControlStockActivoCheckedChanged(boolean isChecked) {
        if (presenter != null) {
            presenter.setStockControlEnabled(isChecked);
        }
    }

    /**
     * Toggles whether the stock notification is also shown on the dashboard.
     */
    @OnCheckedChanged(R.id.switchNotifyDashboard)
    public void onNotifyDashboardCheckedChanged(boolean isChecked) {
        if (presenter != null) {
            presenter.setStockNotificationDisplayOnDashboard(isChecked);
        }
    }

    @OnCheckedChanged(R.id.switchProductoVisible)
    public void onProductoVisibleCheckedChanged(boolean isChecked) {
        if (presenter != null) {
            presenter.setActiveStatus(isChecked);
        }
    }

    /**
     * Email and company notification switches each map to their own presenter setter, so either
     * can be enabled alone.
     */
    @OnCheckedChanged(R.id.switchSendEmail)
    public void onSendEmailCheckedChanged(boolean isChecked) {
        if (presenter != null) {
            presenter.setStockEmailNotification(isChecked);
        }
    }

    @OnCheckedChanged(R.id.switchSendNotifications)
    public void onSendNotificationsCheckedChanged(boolean isChecked) {
        if (presenter != null) {
            presenter.setStockCompanyNotification(isChecked);
        }
    }

    /**
     * Also fires when setSellWithoutStockCreateChecked changes the state from code, not only on
     * user taps.
     */
    @OnCheckedChanged(R.id.switchVenderSinStockCreate)
    public void onVenderSinStockCreateCheckedChanged(boolean isChecked) {
        if (presenter != null) {
            presenter.setAllowProductSellWhenNoStock(isChecked);
        }
    }

    /**
     * Handles the two switches that onCreateView registers by hand. It tells them apart by
     * identity. Any other button passed here is ignored. The switch's own isChecked gives the same
     * value as the isChecked parameter.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == switchHabilitarControlStock) {
            if (presenter != null) {
                presenter.checkStockModule(switchHabilitarControlStock.isChecked());
            }
        } else if (buttonView == switchAlarmaStockCreate) {
            if (presenter != null) {
                presenter.setStockNotificationEnabled(switchAlarmaStockCreate.isChecked());
            }
        }
    }

    /**
     * Clears the code error on each edit. onTextCodigoProductoChanged, bound to the same field,
     * pushes the value to presenter.setInternalCode.
     */
    @OnTextChanged(R.id.textInputLayoutCodigoProducto)
    void onTextChangeCodigoProducto() {
        textInputLayoutCodigoProducto.setError(null);
    }

    /**
     * The text is not passed along. The presenter is only told to recompute, and
     * getAdviceBeforeText exposes the current value.
     */
    @OnTextChanged(R.id.textInputLayoutAdviceBefore)
    public void onTextAdviceBeforeChanged() {
        if (presenter != null) {
            presenter.updateMinUnitsAlarm();
        }
    }

    /**
     * Each keystroke in a custom field sends the full current text as a String. Setting the text
     * from code, with setCustomField1Text, triggers the same forwarding.
     */
    @OnTextChanged(R.id.textInputLayoutCampoPersonalizado1)
    public void onTextCampoPersonalizado1Changed(CharSequence charSequence) {
        if (presenter != null) {
            presenter.setCustomField1(charSequence.toString());
        }
    }

    @OnTextChanged((R.id.textInputLayoutCampoPersonalizado2))
    public void onTextCampoPersonalizado2Changed(CharSequence charSequence) {
        if (presenter != null) {
            presenter.setCustomField2(charSequence.toString());
        }
    }

    @OnTextChanged(R.id.textInputLayoutCampoPersonalizado3)
    public void onTextCampoPersonalizado3Changed(CharSequence charSequence) {
        if (presenter != null) {
            presenter.setCustomField3(charSequence.toString());
        }
    }

    @OnTextChanged(R.id.textInputLayoutCampoPersonalizado4)
    public void onTextCampoPersonalizado4Changed(CharSequence charSequence) {
        if (presenter != null) {
            presenter.setCustomField4(charSequence.toString());
        }
    }

    /**
     * Second handler on the code field. Together with onTextChangeCodigoProducto, every edit both
     * clears the error and updates the internal code.
     */
    @OnTextChanged(R.id.textInputLayoutCodigoProducto)
    public void onTextCodigoProductoChanged(CharSequence charSequence) {
        if (presenter != null) {
            presenter.setInternalCode(charSequence.toString());
        }
    }

    /**
     * Sends each raw edit of the cost, while onTextChangeCosteAdquisicion reports focus changes
     * with the same text.
     */
    @OnTextChanged(R.id.textInputLayoutCosteAdquisicion)
    public void onTextCosteAdquisicionChanged(CharSequence charSequence) {
        if (presenter != null) {
            presenter.setAcquisitionCost(charSequence.toString());
        }
    }

    @OnTextChanged(R.id.textInputLayoutDescripcion)
    public void onTextDescripcionChanged(CharSequence charSequence) {
        if (presenter != null) {
            presenter.setDescription(charSequence.toString());
        }
    }

    @OnTextChanged(R.id.textInputLayoutName)
    public void onTextNameChanged(CharSequence charSequence) {
        if (presenter != null) {
            presenter.setName(charSequence.toString());
        }
    }

    @OnTextChanged(R.id.textInputLayoutNotasPrivadas)
    public void onTextNotasPrivadasChanged(CharSequence charSequence) {
        if (presenter != null) {
            presenter.setNotes(charSequence.toString());
        }
    }

    /**
     * Because the VAT field is filled from the dialog through setVatText or setVatTypeText, those
     * writes also pass here and reach presenter.setVat.
     */
    @OnTextChanged(R.id.textInputLayoutPorcentajeVAT)
    public void onTextPorcentajeChanged(CharSequence charSequence) {
        if (presenter != null) {
            presenter.setVat(charSequence.toString());
        }
    }

    /**
     * Raw text, possibly empty or partial such as "1" on the way to "15", reaches
     * presenter.setDiscountPercentage on each change.
     */
    @OnTextChanged(R.id.textInputLayoutPorcentajeDescuento)
    public void onTextPorcentajeDescuentoChanged(CharSequence charSequence) {
        if (presenter != null) {
            presenter.setDiscountPercentage(charSequence.toString());
        }
    }

    /**
     * Forwards every price edit. onTextChangePrecioUnitario, bound to the same field, clears the
     * error for the same change.
     */
    @OnTextChanged(R.id.textInputLayoutPrecioUnitario)
    public void onTextPrecioUnitarioChanged(CharSequence charSequence) {
        if (presenter != null) {
            presenter.setPrice(charSequence.toString());
        }
    }

    @OnTextChanged(R.id.textInputLayoutReferenciaProveedor)
    public void onTextReferenciaProveedorChanged(CharSequence charSequence) {
        if (presenter != null) {
            presenter.setExternalReference(charSequence.toString());
        }
    }

    /**
     * The initial stock field feeds presenter.setCurrentStock.
     */
    @OnTextChanged(R.id.textInputLayoutStockInicial)
    public void onTextStockInicialChanged(CharSequence charSequence) {
        if (presenter != null) {
            presenter.setCurrentStock(charSequence.toString());
        }
    }

    /**
     * Validation and saving live in the presenter, which reports problems back through the
     * set*Error methods.
     */
    @OnClick(R.id.buttonSave)
    void onSaveClick() {
        if (presenter != null) {
            presenter.saveProduct();
        }
    }

    /**
     * Passes the raw typed text. When onTagAdded is called back it prepends the chip and clears
     * this input.
     */
    @OnClick(R.id.imageViewAddTag)
    void onClickAddTag() {
        if (presenter != null) {
            presenter.addTag(autoCompleteTextViewTag.getText().toString());
        }
    }

    /**
     * Same presenter action as the regularize entry of the speed dial.
     */
    @OnClick(R.id.imageViewRegularizarStock)
    void onClickRegularizarStock() {
        if (presenter != null) {
            presenter.onRegularizeStockClick();
        }
    }

    @Override
    public void showProgressView() {
        showProgress();
    }

    @Override
    public void hideProgressView() {
        hideProgress();
    }

    /**
     * Pops the back stack only when the host is MainActivity. Under any other activity the request
     * does nothing.
     */
    @Override
    public void onNavigationRequested() {
        final FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Used as the lambda target in registerWithActivity.
     */
    private boolean handleBackPressed() {
        return onBackPressed();
    }

    /**
     * Copies text color, background color, id, company id and text into a new Tag, so the
     * presenter receives its own object instead of the item held by the suggestion adapter.
     */
    private Tag copyTag(Tag tag) {
        Tag newTag = new Tag();
        newTag.setTextColor(tag.getTextColor());
        newTag.setBackgroundColor(tag.getBackgroundColor());
        newTag.setId(tag.getId());
        newTag.setCompanyId(tag.getCompanyId());
        newTag.setText(tag.getText());
        return newTag;
    }

    /**
     * The presenter is created and put into create mode here, before any view exists. onCreateView
     * only attaches the view afterwards.
     */
    public static DetailProductFragment newInstance() {
        DetailProductFragment fragment = new DetailProductFragment();
        fragment.initNewProduct();
        return fragment;
    }

    /**
     * Hands the product to a fresh presenter. createPresenter in onCreateView keeps this presenter
     * because it is already non-null.
     */
    public static DetailProductFragment newInstanceForProduct(Product product) {
        DetailProductFragment fragment = new DetailProductFragment();
        fragment.initEditProduct(product);
        return fragment;
    }

    /**
     * Notifies the presenter and returns false in every case, whether or not a presenter exists.
     */
    private boolean onBackPressed() {
        if (presenter != null) {
            presenter.onBackPressed();
        }
        return false;
    }

    /**
     * Installs a FlexboxLayoutManager for the tag chips. It runs only from setupTags and only when
     * no adapter is set yet, so the manager is created once per view.
     */
    private void setupTagsLayoutManager() {
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(recyclerViewTags.getContext());
        layoutManager.setFlexDirection(0);
        layoutManager.setJustifyContent(0);
        recyclerViewTags.setLayoutManager(layoutManager);
    }

    // Back presses in the activity are routed to the presenter
    private void registerWithActivity() {
        final FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof MainActivity) {
            ((MainActivity) activity).setBackHandler(() -> handleBackPressed());
        }
    }

    /**
     * Does nothing when the speed dial is absent. Otherwise each selected action goes to
     * onSpeedDialActionSelected.
     */
    private void setupSpeedDialListener() {
        if (speedDialView == null) {
            return;
        }
        speedDialView.setOnActionSelectedListener(actionItem -> onSpeedDialActionSelected(actionItem));
    }

    /**
     * Can be called repeatedly. An existing presenter is kept, including its product and mode, and
     * only setView(this) is done again. This is how onCreateView reconnects a presenter that the
     * factory created.
     */
    private void createPresenter() {
        if (presenter == null) {
            presenter = new ProductDetailPresenter();
        }
        presenter.setView(this);
    }

    /**
     * Sets create mode only on the call that creates the presenter, so a second call leaves the
     * mode alone.
     */
    private void initNewProduct() {
        if (presenter == null) {
            createPresenter();
            presenter.setCreateMode(true);
        }
    }

    /**
     * Like initNewProduct, this only takes effect when no presenter exists. Otherwise the product
     * argument is ignored.
     */
    private void initEditProduct(Product product) {
        if (presenter == null) {
            createPresenter();
            presenter.setProduct(product);
        }
    }

    /**
     * Despite its name, its only caller is onStart. It asks the presenter to refresh the view
     * before notifyPresenterStop rebinds the product.
     */
    private void presenterOnPause() {
        if (presenter != null) {
            presenter.refreshView();
        }
    }

    /**
     * Adds the four actions in the order regularize, copy, edit, delete. It only proceeds when
     * both the dial and its overlay are present, because the overlay is attached at the end.
     */
    private void setupSpeedDialActions() {
        if (speedDialView == null || speedDialOverlayLayout == null) {
            return;
        }
        addSpeedDialAction(R.id.detail_product_regularizar_stock, R.string.prompt_speed_dial_detail_regularizar, R.drawable.ic_stock);
        addSpeedDialAction(R.id.detail_product_copy, R.string.prompt_speed_dial_detail_copy, R.drawable.ic_copy);
        addSpeedDialAction(R.id.detail_product_edit, R.string.prompt_speed_dial_detail_edit, R.drawable.edit_white_24);
        addSpeedDialAction(R.id.detail_product_delete, R.string.prompt_speed_dial_detail_delete, R.drawable.delete);
        speedDialView.setOverlayLayout(speedDialOverlayLayout);
    }

    /**
     * Builds one action from an id, a string resource and a drawable, with the icon tinted light
     * gray. setSpeedDialActionVisible uses the same method to re-add an action later.
     */
    private void addSpeedDialAction(int id, int titleRes, int iconRes) {
        if (speedDialView == null) {
            return;
        }
        speedDialView.addActionItem(
                new SpeedDialActionItem.Builder(id, iconRes)
                        .setLabel(getString(titleRes))
                        .setFabImageTintColor(ContextCompat.getColor(getContext(), R.color.light_gray))
                        .create());
    }

    /**
     * Runs in onCreateView before createPresenter. A fragment that got its presenter from a
     * factory can have the layout chosen by the presenter, while one without a presenter inflates
     * fragment_detail_product.
     */
    private int getLayoutResId() {
        return presenter != null ? presenter.getLayoutResId() : R.layout.fragment_detail_product;
    }

    /**
     * View.setOnScrollChangeListener needs API 23, so on older devices no scroll positions reach
     * the presenter. The presenter receives the new and old vertical offsets, for example (120,
     * 80) after the content scrolled 40 pixels further down.
     */
    private void setupScrollListener() {
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (presenter != null) {
                    presenter.onScrolled(scrollY, oldScrollY);
                }
            }
        });
    }

    /**
     * Maps each action id to one presenter call. An unknown id runs nothing. The result is false
     * for every id and also when there is no presenter.
     */
    private boolean onSpeedDialActionSelected(SpeedDialActionItem actionItem) {
        if (presenter == null) {
            return false;
        }
        switch (actionItem.getId()) {
            case R.id.detail_product_regularizar_stock:
                presenter.onRegularizeStockClick();
                break;
            case R.id.detail_product_copy:
                presenter.duplicateProduct();
                break;
            case R.id.detail_product_edit:
                presenter.enterEditMode();
                break;
            case R.id.detail_product_delete:
                presenter.onDeleteClick();
                break;
        }
        return false;
    }

    /**
     * Tapping the end icon of the family field clears the category in the presenter.
     * setFamilyEndIconVisible controls whether the icon is shown.
     */
    private void onFamilyEndIconClick(View v) {
        if (presenter != null) {
            presenter.clearCategory();
        }
    }

    /**
     * The position indexes the auto-complete adapter's current list, so the item is taken from
     * that adapter and copied before it reaches the presenter.
     */
    private void onTagItemSelected(AdapterView parent, View view, int position, long id) {
        Tag tag = copyTag((Tag) autoCompleteTextViewTag.getAdapter().getItem(position));
        if (presenter != null) {
            presenter.onTagSelected(tag);
        }
    }

    /**
     * Accept action shared by showConfirmDialog and showDisableStockConfirmation. It turns stock
     * control off and saves in one presenter call.
     */
    private void onConfirmDialogClick(DialogInterface dialog, int which) {
        if (presenter != null) {
            presenter.disableStockControlAndSave();
        }
    }

    /**
     * Positive button of showGoToWebStockDialog.
     */
    private void onGoToWebDialogClick(DialogInterface dialog, int which) {
        if (presenter != null) {
            presenter.onSelectProductsClick();
        }
    }

    /**
     * Skips binding when the presenter has no product yet, which can be the case in create mode,
     * so fields are only overwritten from an existing product.
     */
    private void notifyPresenterStop() {
        if (presenter != null && presenter.getProduct() != null) {
            presenter.bindProductToView();
        }
    }

    /**
     * The Up arrow is routed to the same presenter back handling as the hardware back button.
     * super still runs, and its result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (presenter != null) {
                presenter.onBackPressed();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Removes the back listener added in onResume, so the activity no longer routes back presses here.
     */
    @Override
    public void onPause() {
        super.onPause();
        final FragmentActivity activity = getActivity();
        // Only MainActivity holds the back handler, so other hosts need nothing removed.
        if (activity != null && activity instanceof MainActivity) {
            ((MainActivity) activity).clearBackHandler();
        }
    }

    /**
     * Only the request and result codes go to the presenter. The data intent is not forwarded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is chosen before createPresenter, so the presenter can only choose it when it
        // already existed.
        View root = inflater.inflate(getLayoutResId(), container, false);
        ButterKnife.bind(this, root);
        // Needs the bound spinner, so it must come after ButterKnife.bind.
        spinnerDefaultBackground = spinnerTipoUnidad.getBackground();
        setHasOptionsMenu(true);
        // For a fragment made without a factory, this is where the presenter is first created.
        // From here on presenter is non-null for the rest of this method.
        createPresenter();
        setupScrollListener();
        setupSpeedDialActions();
        setupSpeedDialListener();
        // Both the sale and the cost VAT fields get the same title from the presenter. The two RE
        // fields below follow the same pattern.
        textInputLayoutPorcentajeVAT.setHint(presenter != null ? presenter.getVatPercentTitle() : " ");
        textInputLayoutPorcentajeVATCoste.setHint(presenter != null ? presenter.getVatPercentTitle() : " ");
        textInputLayoutPorcentajeRE.setHint(presenter != null ? presenter.getRecargoPercentTitle() : getString(R.string.title_porcentaje_RE));
        textInputLayoutPorcentajeRECoste.setHint(presenter != null ? presenter.getRecargoPercentTitle() : getString(R.string.title_porcentaje_RE));
        // A CompoundButton holds a single change listener, so these calls replace any listener set
        // during binding for these two switches. From now on their changes arrive in
        // onCheckedChanged.
        switchHabilitarControlStock.setOnCheckedChangeListener(this);
        switchAlarmaStockCreate.setOnCheckedChangeListener(this);
        // The end icon clears the category, while a tap on the field itself opens the category
        // selection through onSelectedItemFamily.
        textInputLayoutFamilia.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFamilyEndIconClick(v);
            }
        });
        // Selecting a suggestion goes through onTagItemSelected. Typing and tapping the add icon
        // goes through onClickAddTag instead.
        if (autoCompleteTextViewTag != null) {
            autoCompleteTextViewTag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onTagItemSelected(parent, view, position, id);
                }
            });
        }
        return root;
    }

    /**
     * Each time this runs, it registers the back listener, refreshes the title and updates the
     * current stock view. onPause removes the same listener.
     */
    @Override
    public void onResume() {
        super.onResume();
        registerWithActivity();
        updateActionBar();

        // Refreshes the current stock each time the screen returns to the foreground, for example
        // after the regularization screen has been shown.
        if (presenter != null) {
            presenter.updateCurrentStockView();
        }
    }

    /**
     * The presenter decides what goes into the bundle. onViewStateRestored hands the same bundle
     * back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.saveState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // refreshView runs first. Then, if the presenter has a product, bindProductToView writes
        // it into the fields. Each field write also fires that field's text watchers.
        presenterOnPause();
        notifyPresenterStop();
    }

    /**
     * Restores presenter state from the bundle saved in onSaveInstanceState.
     */
    @Override
    public void onViewStateRestored(Bundle state) {
        super.onViewStateRestored(state);
        if (presenter != null) {
            presenter.restoreState(state);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Shows a simple alert with the Atencion title and only the message, with no callback to the
     * presenter.
     */
    @Override
    public void showMessage(String message) {
        DialogUtils.showAlert(getString(R.string.Atencion), message, getContext());
    }

    @Override
    public void scrollToTop() {
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * Passes this fragment to the regularization screen as its callback, then shows it through
     * BaseFragment.showFragment.
     */
    @Override
    public void showRegularizacion(Product product) {
        androidx.fragment.app.Fragment futureFragment = NewRegularizacionStockFragment.newInstanceWithProduct(product, this);
        showFragment(futureFragment);
    }

    /**
     * Only the Go-to-web button has a listener. Cancel passes null and leads to no presenter call.
     */
    @Override
    public void showGoToWebStockDialog() {
        DialogUtils.showDialog(getActivity(),
                getString(R.string.Atencion), getString(R.string.message_dialog_module_stock_not_buy),
                getString(R.string.Ir_a_la_web), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onGoToWebDialogClick(dialog, which);
                    }
                },
                getString(R.string.Cancelar), null);
    }

    /**
     * Accept runs onConfirmDialogClick, which disables stock control and saves. Cancel has no
     * listener.
     */
    @Override
    public void showConfirmDialog(String message) {
        DialogUtils.showDialogWithContext(getString(R.string.Atencion), message, getContext(),
                getString(R.string.Aceptar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onConfirmDialogClick(dialog, which);
                    }
                },
                getString(R.string.Cancelar), null);
    }

    /**
     * Expands the speed dial menu. showActionButton and hideActionButton control whether the
     * button itself is shown.
     */
    @Override
    public void openSpeedDial() {
        if (speedDialView == null) {
            return;
        }
        speedDialView.open();
    }

    @Override
    public void closeSpeedDial() {
        if (speedDialView == null) {
            return;
        }
        speedDialView.close();
    }

    /**
     * Here visible means expanded or collapsed, not shown or hidden. A true value opens the menu.
     */
    @Override
    public void setSpeedDialVisible(boolean visible) {
        if (speedDialView == null) {
            return;
        }
        if (visible) {
            speedDialView.open();
        } else {
            speedDialView.close();
        }
    }

    /**
     * presenter is used without a null check; onResume only calls this after onCreateView has created
     * it.
     */
    @Override
    public void updateActionBar() {
        if (actionBar != null) {
            actionBar.setTitle(presenter.getTitle());
        }
    }

    @Override
    public void setNameText(String name) {
        // setText fires the field's text watchers, so onTextNameChanged forwards this value to
        // presenter.setName and onTextChangeName clears the error. Other set*Text methods on
        // fields that have @OnTextChanged handlers loop back the same way.
        textInputLayoutName.getEditText().setText(name);
    }

    @Override
    public String getNameText() {
        return textInputLayoutName.getEditText().getText().toString();
    }

    @Override
    public void setDescriptionText(String description) {
        textInputLayoutDescripcion.getEditText().setText(description);
    }

    @Override
    public void setNameEditable(boolean editable) {
        // setFocusable(false) also turns off focus in touch mode, and setFocusable(true) does not
        // turn it back on. That is why all three flags are set together here and in the other
        // *Editable methods of typed fields.
        textInputLayoutName.getEditText().setClickable(editable);
        textInputLayoutName.getEditText().setFocusable(editable);
        textInputLayoutName.getEditText().setFocusableInTouchMode(editable);
    }

    @Override
    public void setNameError(String error) {
        textInputLayoutName.setError(error);
    }

    @Override
    public void setDescriptionEditable(boolean editable) {
        textInputLayoutDescripcion.getEditText().setClickable(editable);
        textInputLayoutDescripcion.getEditText().setFocusable(editable);
        textInputLayoutDescripcion.getEditText().setFocusableInTouchMode(editable);
    }

    @Override
    public void setProductCodeText(String productCode) {
        textInputLayoutCodigoProducto.getEditText().setText(productCode);
    }

    @Override
    public void setFamilyText(String text) {
        // The text write reaches no presenter setter because this field has no text handler. The
        // explicit call then lets the presenter update the unit type section for each family value
        // written here.
        textInputLayoutFamilia.getEditText().setText(text);
        if (presenter != null) {
            presenter.updateUnitTypeVisibility(text);
        }
    }

    @Override
    public void setFamilyEndIconVisible(boolean visible) {
        textInputLayoutFamilia.setEndIconVisible(visible);
    }

    @Override
    public void setFamilyIconVisible(boolean visible) {
        imageViewFamily.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Only clickability changes because the family is chosen by tapping, not by typing.
     * onSelectedItemFamily checks clickability before opening the picker.
     */
    @Override
    public void setFamilyEditable(boolean editable) {
        textInputLayoutFamilia.getEditText().setClickable(editable);
    }

    @Override
    public void setProductCodeEditable(boolean editable) {
        textInputLayoutCodigoProducto.getEditText().setClickable(editable);
        textInputLayoutCodigoProducto.getEditText().setFocusable(editable);
        textInputLayoutCodigoProducto.getEditText().setFocusableInTouchMode(editable);
    }

    @Override
    public String getProductCode() {
        // Reads the live field text, which may be empty. The presenter holds its own copy through
        // setInternalCode.
        return textInputLayoutCodigoProducto.getEditText().getText().toString();
    }

    @Override
    public void setProductCodeError(String error) {
        textInputLayoutCodigoProducto.setError(error);
    }

    @Override
    public void setPvpText(String pvp) {
        textInputLayoutPVP.getEditText().setText(pvp);
    }

    @Override
    public void setPriceText(String price) {
        textInputLayoutPrecioUnitario.getEditText().setText(price);
    }

    @Override
    public void setAcquisitionCostText(String cost) {
        textInputLayoutCosteAdquisicion.getEditText().setText(cost);
    }

    @Override
    public String getPriceText() {
        return textInputLayoutPrecioUnitario.getEditText().getText().toString();
    }

    public String getAcquisitionCostText() {
        return textInputLayoutCosteAdquisicion.getEditText().getText().toString();
    }

    @Override
    public String getDiscountText() {
        return textInputLayoutPorcentajeDescuento.getEditText().getText().toString();
    }

    @Override
    public void setPriceError(String error) {
        textInputLayoutPrecioUnitario.setError(error);
    }

    @Override
    public void setPriceEditable(boolean editable) {
        textInputLayoutPrecioUnitario.getEditText().setClickable(editable);
        textInputLayoutPrecioUnitario.getEditText().setFocusable(editable);
        textInputLayoutPrecioUnitario.getEditText().setFocusableInTouchMode(editable);
    }

    @Override
    public void setAcquisitionCostError(String error) {
        textInputLayoutCosteAdquisicion.setError(error);
    }

    @Override
    public void setAcquisitionCostEditable(boolean editable) {
        textInputLayoutCosteAdquisicion.getEditText().setClickable(editable);
        textInputLayoutCosteAdquisicion.getEditText().setFocusable(editable);
        textInputLayoutCosteAdquisicion.getEditText().setFocusableInTouchMode(editable);
    }

    @Override
    public void setPvpCostText(String pvp) {
        textInputLayoutPVPCoste.getEditText().setText(pvp);
    }

    @Override
    public void setVatText(String text) {
        // Writing here also passes through onTextPorcentajeChanged to presenter.setVat.
        textInputLayoutPorcentajeVAT.getEditText().setText(text);
    }

    @Override
    public void setVatTypeText(String text) {
        // Writes to the same field as setVatText.
        textInputLayoutPorcentajeVAT.getEditText().setText(text);
    }

    @Override
    public void setVatCostText(String text) {
        textInputLayoutPorcentajeVATCoste.getEditText().setText(text);
    }

    @Override
    public void setReText(String text) {
        textInputLayoutPorcentajeRE.getEditText().setText(text);
    }

    @Override
    public void setReCostText(String text) {
        textInputLayoutPorcentajeRECoste.getEditText().setText(text);
    }


    @Override
    public void setDiscountText(String discount) {
        textInputLayoutPorcentajeDescuento.getEditText().setText(discount);
    }

    @Override
    public void setDiscountedPriceText(String discounted) {
        textInputLayoutPrecioDescontado.getEditText().setText(discounted);
    }

    @Override
    public void setVatEditable(boolean editable) {
        // The VAT field only toggles clickability, because its value comes from the dialog opened
        // by the click, not from typing.
        textInputLayoutPorcentajeVAT.getEditText().setClickable(editable);
    }

    @Override
    public void setVatCostEditable(boolean editable) {
        textInputLayoutPorcentajeVATCoste.getEditText().setClickable(editable);
    }

    @Override
    public void setReEditable(boolean editable) {
        textInputLayoutPorcentajeRE.getEditText().setClickable(editable);
    }

    @Override
    public void setReCostEditable(boolean editable) {
        textInputLayoutPorcentajeRECoste.getEditText().setClickable(editable);
    }


    @Override
    public void setDiscountEditable(boolean editable) {
        textInputLayoutPorcentajeDescuento.getEditText().setClickable(editable);
        textInputLayoutPorcentajeDescuento.getEditText().setFocusable(editable);
        textInputLayoutPorcentajeDescuento.getEditText().setFocusableInTouchMode(editable);
    }

    @Override
    public void setSupplierReferenceText(String ref) {
        textInputLayoutReferenciaProveedor.getEditText().setText(ref);
    }

    @Override
    public void setNotesText(String text) {
        textInputLayoutNotasPrivadas.getEditText().setText(text);
    }

    @Override
    public void setInitialStockText(String stock) {
        // The write fires onTextStockInicialChanged, so the value also reaches
        // presenter.setCurrentStock.
        textInputLayoutStockInicial.getEditText().setText(stock);
    }

    @Override
    public void setCurrentStockText(String stock) {
        // Shares its field with setStockText. The last call wins.
        textInputLayoutStockActual.getEditText().setText(stock);
    }

    @Override
    public void setNotesEditable(boolean editable) {
        textInputLayoutNotasPrivadas.getEditText().setClickable(editable);
        textInputLayoutNotasPrivadas.getEditText().setFocusable(editable);
        textInputLayoutNotasPrivadas.getEditText().setFocusableInTouchMode(editable);
    }

    @Override
    public void setSupplierReferenceEditable(boolean editable) {
        textInputLayoutReferenciaProveedor.getEditText().setClickable(editable);
        textInputLayoutReferenciaProveedor.getEditText().setFocusable(editable);
        textInputLayoutReferenciaProveedor.getEditText().setFocusableInTouchMode(editable);
    }

    @Override
    public void setInitialStockEditable(boolean editable) {
        textInputLayoutStockInicial.getEditText().setClickable(editable);
        textInputLayoutStockInicial.getEditText().setFocusable(editable);
        textInputLayoutStockInicial.getEditText().setFocusableInTouchMode(editable);
    }

    @Override
    public void setDiscountError(String error) {
        textInputLayoutPorcentajeDescuento.setError(error);
    }

    @Override
    public void setInitialStockError(String error) {
        textInputLayoutStockInicial.setError(error);
    }

    @Override
    public String getInitialStockText() {
        // Returns the raw field text, which can be empty. Parsing is left to the caller.
        return textInputLayoutStockInicial.getEditText().getText().toString();
    }

    @Override
    public String getAdviceBeforeText() {
        return textInputLayoutAdviceBefore.getEditText().getText().toString();
    }


    @Override
    public void setUnitTypes(List<UnitType> units) {
        {
            // Only the first call installs an adapter. For example, a first call with 3 units
            // fills the spinner, and a later call with 5 units is ignored because getAdapter() is
            // no longer null. The initial selection comes from presenter.getUnitTypeIndex.
            if (spinnerTipoUnidad.getAdapter() == null) {
                if (unitTypeAdapter == null) {
                    unitTypeAdapter = new UnitTypeAdapter(getContext(), units);
                }
                spinnerTipoUnidad.setAdapter(unitTypeAdapter);
                spinnerTipoUnidad.setSelection(presenter.getUnitTypeIndex());
            }
        }
    }

    @Override
    public void setUnitTypeSelection(int position) {
        // Selecting a position can report back through onSelectedItemUnitType to
        // presenter.onUnitTypeSelected.
        spinnerTipoUnidad.setSelection(position);
    }

    @Override
    public List<Tag> getTags() {
        // Returns a new empty list when the tag adapter has not been set up yet, so callers never
        // get null before setupTags runs.
        if (recyclerViewTags == null || recyclerViewTags.getAdapter() == null || !(recyclerViewTags.getAdapter() instanceof TagsAdapter)) {
            return new ArrayList<>();
        }
        return ((TagsAdapter) recyclerViewTags.getAdapter()).getTags();
    }

    @Override
    public void setVisibleChecked(boolean checked) {
        // setChecked only notifies when the state changes. Checking an already checked box does
        // not reach presenter.setActive again.
        checkBoxProductoVisible.setChecked(checked);
    }

    @Override
    public void setVisibleCheckEnabled(boolean enabled) {
        // Blocks user taps but not code. setVisibleChecked can still change the state.
        checkBoxProductoVisible.setClickable(enabled);
    }

    @Override
    public void clearTagInput() {
        if (autoCompleteTextViewTag != null) {
            autoCompleteTextViewTag.setText("");
        }
    }

    @Override
    public void setAlarmText(String text) {
        textViewAlarmaStock.setText(text);
    }

    @Override
    public void setSellWithoutStockText(String text) {
        textViewVenderSinStock.setText(text);
    }

    @Override
    public void setStockControlText(String text) {
        textViewControlStockActivo.setText(text);
    }

    @Override
    public void setSellWithoutStockChecked(boolean checked) {
        switchVenderSinStock.setChecked(checked);
    }

    @Override
    public void setSellWithoutStockCreateChecked(boolean checked) {
        switchVenderSinStockCreate.setChecked(checked);
    }

    @Override
    public boolean isSellWithoutStockCreateChecked() {
        return switchVenderSinStockCreate.isChecked();
    }

    @Override
    public void setStockControlActiveChecked(boolean checked) {
        switchControlStockActivo.setChecked(checked);
    }

    @Override
    public void setStockControlChecked(boolean checked) {
        // setStockControlEnabledChecked and setStockControlToggle write to the same switch. Any of
        // the three, when it changes the state, triggers onCheckedChanged and so
        // presenter.checkStockModule.
        switchHabilitarControlStock.setChecked(checked);
    }

    @Override
    public boolean isStockControlChecked() {
        return switchHabilitarControlStock.isChecked();
    }

    @Override
    public void setAlarmChecked(boolean checked) {
        switchAlarmaStock.setChecked(checked);
    }

    @Override
    public void setAlarmCreateChecked(boolean checked) {
        // A state change here reaches the presenter through onCheckedChanged, because that
        // listener replaced the bound one in onCreateView.
        switchAlarmaStockCreate.setChecked(checked);
    }

    @Override
    public boolean isAlarmCreateChecked() {
        return switchAlarmaStockCreate.isChecked();
    }

    @Override
    public void setNotifyDashboardChecked(boolean checked) {
        switchNotifyDashboard.setChecked(checked);
    }

    @Override
    public boolean isNotifyDashboardChecked() {
        return switchNotifyDashboard.isChecked();
    }

    @Override
    public void setSendNotificationsChecked(boolean checked) {
        switchSendNotifications.setChecked(checked);
    }

    @Override
    public boolean isSendNotificationsChecked() {
        return switchSendNotifications.isChecked();
    }

    @Override
    public void setSendEmailChecked(boolean checked) {
        switchSendEmail.setChecked(checked);
    }

    @Override
    public boolean isSendEmailChecked() {
        return switchSendEmail.isChecked();
    }

    @Override
    public void setTagsVisible(boolean visible) {
        // The divider is hidden together with the section so that no empty separator stays behind.
        if (visible) {
            dividerTags.setVisibility(View.VISIBLE);
            linearLayoutTags.setVisibility(View.VISIBLE);
        } else {
            dividerTags.setVisibility(View.GONE);
            linearLayoutTags.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSellWithoutStockVisible(boolean visible) {
        layoutVenderSinStock.setVisibility(visible ? View.VISIBLE : View.GONE);
        dividerVenderSinStock.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setStockControlVisible(boolean visible) {
        layoutControlStockActivo.setVisibility(visible ? View.VISIBLE : View.GONE);
        dividerControlStockActivo.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setStockControlEnableVisible(boolean visible) {
        layoutHabilitarControlStock.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAlarmVisible(boolean visible) {
        layoutAlarmaStock.setVisibility(visible ? View.VISIBLE : View.GONE);
        dividerAlarmaStock.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAdviceBeforeText(String adviceBefore) {
        textInputLayoutAdviceBefore.getEditText().setText(adviceBefore);
    }

    @Override
    public void setAlarmSwitchVisible(boolean visible) {
        // Hides only the switch. The row and its divider are handled by setAlarmVisible.
        switchAlarmaStock.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAddTagVisible(boolean visible) {
        imageViewAddTag.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAlarmCardVisible(boolean visible) {
        cardViewAlarmStock.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCustomField1Text(String text) {
        textInputLayoutCampoPersonalizado1.getEditText().setText(text);
    }

    @Override
    public void setCustomField2Text(String text) {
        textInputLayoutCampoPersonalizado2.getEditText().setText(text);
    }

    @Override
    public void setCustomField3Text(String text) {
        textInputLayoutCampoPersonalizado3.getEditText().setText(text);
    }

    @Override
    public void setCustomField4Text(String text) {
        textInputLayoutCampoPersonalizado4.getEditText().setText(text);
    }

    @Override
    public void setCustomField1Editable(boolean editable) {
        textInputLayoutCampoPersonalizado1.getEditText().setClickable(editable);
        textInputLayoutCampoPersonalizado1.getEditText().setFocusable(editable);
        textInputLayoutCampoPersonalizado1.getEditText().setFocusableInTouchMode(editable);
    }

    @Override
    public void setCustomField2Editable(boolean editable) {
        textInputLayoutCampoPersonalizado2.getEditText().setClickable(editable);
        textInputLayoutCampoPersonalizado2.getEditText().setFocusable(editable);
        textInputLayoutCampoPersonalizado2.getEditText().setFocusableInTouchMode(editable);
    }

    @Override
    public void setCustomField3Editable(boolean editable) {
        textInputLayoutCampoPersonalizado3.getEditText().setClickable(editable);
        textInputLayoutCampoPersonalizado3.getEditText().setFocusable(editable);
        textInputLayoutCampoPersonalizado3.getEditText().setFocusableInTouchMode(editable);
    }

    @Override
    public void setCustomField4Editable(boolean editable) {
        textInputLayoutCampoPersonalizado4.getEditText().setClickable(editable);
        textInputLayoutCampoPersonalizado4.getEditText().setFocusable(editable);
        textInputLayoutCampoPersonalizado4.getEditText().setFocusableInTouchMode(editable);
    }

    @Override
    public void setCustomField1Hint(String fieldName) {
        textInputLayoutCampoPersonalizado1.setHint(fieldName);
    }

    @Override
    public void setCustomField2Hint(String fieldName) {
        textInputLayoutCampoPersonalizado2.setHint(fieldName);
    }

    @Override
    public void setCustomField3Hint(String fieldName) {
        textInputLayoutCampoPersonalizado3.setHint(fieldName);
    }

    @Override
    public void setCustomField4Hint(String fieldName) {
        textInputLayoutCampoPersonalizado4.setHint(fieldName);
    }

    @Override
    public void setInitialStockHint(String fieldName) {
        textInputLayoutStockInicial.setHint(fieldName);
    }

    @Override
    public void setStockControlActiveVisible(boolean visible) {
        switchControlStockActivo.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSellWithoutStockSwitchVisible(boolean visible) {
        switchVenderSinStock.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTagInputVisible(boolean visible) {
        autoCompleteTextViewTag.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setStockSectionVisible(boolean visible) {
        // Same view as setStockContainerVisible.
        linearLayoutStock.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setStockContainerVisible(boolean visible) {
        linearLayoutStock.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRegularizeIconVisible(boolean visible) {
        imageViewRegularizarStock.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSaveButtonVisible(boolean visible) {
        buttonSave.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showErrorConfirmDialog(String message) {
        // Accept asks the presenter to close the screen through onCloseRequested. Cancel keeps the
        // user on the form.
        DialogUtils.showDialog(getActivity(), getString(R.string.Atencion), message, getString(R.string.Aceptar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (presenter != null) {
                    presenter.onCloseRequested();
                }
            }
        }, getString(R.string.Cancelar), null);
    }

    @Override
    public void reloadProductData() {
        if (presenter != null) {
            presenter.reloadProduct();
        }
    }


    @Override
    public void showCategories(List<CategoryFamilyProduct> categories) {
        // The list is handed back to the presenter, which stores it for later category handling.
        if (presenter != null) {
            presenter.setCategories(categories);
        }
    }

    @Override
    public void showNewCategoryFamily(long companyId) {
        // Passes this fragment as the callback and the company id, and shows the screen with a
        // fixed tag so it can be found in the fragment manager.
        androidx.fragment.app.Fragment futureFragment = NewCategoryFamilyFragment
                .newInstance(
                        this,
                        companyId);

        showFragmentWithTag(futureFragment, "FRAGMENT_TAG_NEW_CATEGORY_FAMILY");
    }

    @Override
    public void createNewCategory() {
        // Starts the new category screen with company id 0.
        showNewCategoryFamily(0L);
    }


    @Override
    public void showVatDialog(List<VatType> vatTypes, String text, View view) {
        // The title is formatted from the string resource with the given text. A new adapter is
        // built on each call, so the rows always reflect the list passed in.
        String title = getString(R.string.Selecciona_el_iva_param, text);
        final VatListAdapter adapter = new VatListAdapter(getContext(), vatTypes);
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onVatTypeDialogClick(adapter, view, dialog, which);

            }
        };
        new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setAdapter(adapter, clickListener)
                .create().show();
    }

    private void onVatTypeDialogClick(VatListAdapter adapter, View view, DialogInterface dialog, int which) {
        // which is the row index in the adapter built for this dialog, so the chosen VatType comes
        // from that same list.
        VatType selected = (VatType) adapter.getItem(which);
        presenter.onVatTypeSelected(selected, view);
    }


    @Override
    public void showReTypeDialog(List<ReType> reTypes, String text, View view) {
        // Uses the same title resource as the VAT dialog, formatted with the given text, and lists
        // ReType rows.
        String title = getString(R.string.Selecciona_el_iva_param, text);
        final RecargoEquivalenciaListAdapter adapter = new RecargoEquivalenciaListAdapter(getContext(), reTypes);
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onReTypeDialogClick(adapter, view, dialog, which);
            }
        };
        new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setAdapter(adapter, clickListener)
                .create().show();
    }

    private void onReTypeDialogClick(RecargoEquivalenciaListAdapter adapter, View view, DialogInterface dialog, int which) {
        // The row index maps into the adapter built for this dialog, and the same view goes back
        // to the presenter with the choice.
        ReType selected = (ReType) adapter.getItem(which);
        presenter.onReTypeSelected(selected, view);
    }

    @Override
    public void setTagsAddVisible(boolean visible) {
        linearLayoutTagsAdd.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setupTagAdapter() {
        // Installs the suggestion adapter once. Later calls keep the existing one.
        if (autoCompleteTextViewTag != null) {
            if (autoCompleteTextViewTag.getAdapter() == null) {
                autoCompleteTextViewTag.setAdapter(new TagAdapter(getContext()));
            }
        }
    }

    @Override
    public void setupTags(List<Tag> tags, boolean add) {
        // Only the first call sets the layout manager and the adapter. Later calls with another
        // list or mode are ignored, and changes must go through updateTags or setTagViewType. add
        // picks the CREATE chip type, otherwise VISUALIZE.
        if (recyclerViewTags.getAdapter() == null) {
            setupTagsLayoutManager();
            recyclerViewTags.setAdapter(
                    new TagsAdapter(tags, add ? TagsAdapter.TagViewType.CREATE : TagsAdapter.TagViewType.VISUALIZE, getContext(), this)
            );
        }
    }

    @Override
    public void updateTags(List<Tag> tags) {
        // Does nothing before setupTags has installed a TagsAdapter. Both the adapter's updateTags
        // and setTags receive the same list.
        if (recyclerViewTags != null && recyclerViewTags.getAdapter() != null && recyclerViewTags.getAdapter() instanceof TagsAdapter) {
            ((TagsAdapter) recyclerViewTags.getAdapter()).updateTags(tags);
            ((TagsAdapter) recyclerViewTags.getAdapter()).setTags(tags);
        }
    }

    @Override
    public void setTagViewType(TagsAdapter.TagViewType viewType) {
        if (recyclerViewTags != null && recyclerViewTags.getAdapter() != null && recyclerViewTags.getAdapter() instanceof TagsAdapter) {
            ((TagsAdapter) recyclerViewTags.getAdapter()).setViewType(viewType);
            // Every chip is rebound because the view type changes how each one is drawn.
            recyclerViewTags.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void removeTagItem(int position) {
        // Only notifies the RecyclerView. By its contract the adapter's data must already be
        // missing the item at this position.
        recyclerViewTags.getAdapter().notifyItemRemoved(position);
    }

    @Override
    public void onTagAdded(Tag tag) {
        // The new chip goes to the front, with a single insertion at 0 and a scroll to it so it is
        // visible. The tag input is cleared even when no adapter exists yet.
        if (recyclerViewTags != null && recyclerViewTags.getAdapter() != null && recyclerViewTags.getAdapter() instanceof TagsAdapter) {
            ((TagsAdapter) recyclerViewTags.getAdapter()).prependTag(tag);
            recyclerViewTags.getAdapter().notifyItemInserted(0);
            recyclerViewTags.scrollToPosition(0);
        }
        clearTagInput();
    }

    @Override
    public void setProductVisibleLayoutVisible(boolean visible) {
        layoutProductoVisible.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setStockActualVisible(boolean visible) {
        layoutStockActual.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUnitTypeVisible(boolean visible) {
        // The divider is kept in step with the unit row so no separator is left without its
        // section.
        if (visible) {
            layoutTipoUnidad.setVisibility(View.VISIBLE);
            dividerTipoUnidad.setVisibility(View.VISIBLE);
        } else {
            layoutTipoUnidad.setVisibility(View.GONE);
            dividerTipoUnidad.setVisibility(View.GONE);
        }
    }

    @Override
    public void setStockControlEnabledChecked(boolean checked) {
        switchHabilitarControlStock.setChecked(checked);
    }

    @Override
    public void setStockControlClickable(boolean clickable) {
        // Stops user toggles only. The setters above can still change the switch from code, which
        // still fires onCheckedChanged.
        switchHabilitarControlStock.setClickable(clickable);
    }

    @Override
    public void setUnitTypeEnabled(boolean enabler) {
        // A disabled spinner also loses its background, which makes it look like plain text.
        // Turning it back on restores the background saved in onCreateView.
        spinnerTipoUnidad.setEnabled(enabler);
        if (enabler) {
            spinnerTipoUnidad.setBackground(spinnerDefaultBackground);
        } else {
            spinnerTipoUnidad.setBackground(null);
        }
    }

    @Override
    public void showDeleteConfirmDialog() {
        // Only Accept reaches presenter.deleteProduct. Cancel has no listener.
        DialogUtils.showDialog(getActivity(),
                getString(R.string.Atencion),
                getString(R.string.message_delete_producto),
                getString(R.string.Aceptar),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (presenter != null) {
                            presenter.deleteProduct();
                        }
                    }
                },
                getString(R.string.Cancelar),
                null);
    }

    @Override
    public void onTagRemoved(int position) {
        // Passes the adapter position. The presenter decides how to update its list and the chips.
        if (presenter != null) {
            presenter.removeTag(position);
        }
    }

    /**
     * Delete tap on a tag chip of the TagsAdapter.
     */
    @Override
    public void onDeleteTag(int position) {
        onTagRemoved(position);
    }

    @Override
    public void onCategorySelected(CategoryFamilyProduct category, List<CategoryFamilyProduct> reloadListCategories) {
        // Forwards the chosen category together with the reloaded category list.
        if (presenter != null) {
            presenter.onCategorySelected(category, reloadListCategories);
        }
    }

    @Override
    public void showActionButton() {
        if (speedDialView != null) {
            // Shows or hides the whole button, unlike openSpeedDial and closeSpeedDial, which only
            // expand or collapse it.
            speedDialView.show();
        }
    }

    @Override
    public void hideActionButton() {
        if (speedDialView != null) {
            speedDialView.hide();
        }
    }

    @Override
    public void hideKeyboard() {
        // Does nothing once the fragment's view is gone.
        if (getView() != null) {
            DialogUtils.hideKeyboard(getView());
        }
    }

    /**
     * Takes the focus off the field being edited, so its focus-loss handling runs.
     */
    @Override
    public void resetFocus() {
        View focused = getView() != null ? getView().findFocus() : null;
        if (focused != null) {
            focused.clearFocus();
        }
    }

    @Override
    public void setContentVisible(boolean visible) {
        // Uses INVISIBLE rather than GONE, so the scroll view keeps its place in the layout while
        // hidden.
        scrollView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setProgressVisible(boolean visible) {
        // Routes to BaseFragment's progress indicator through showProgressView and
        // hideProgressView.
        if (visible) {
            showProgressView();
        } else {
            hideProgressView();
        }
    }

    @Override
    public void setCurrentStockEditable(boolean editable) {
        textInputLayoutStockActual.getEditText().setClickable(editable);
        textInputLayoutStockActual.getEditText().setFocusable(editable);
        textInputLayoutStockActual.getEditText().setFocusableInTouchMode(editable);
    }

    @Override
    public void setStockText(String text) {
        // Writes the same field as setCurrentStockText.
        textInputLayoutStockActual.getEditText().setText(text);
    }

    @Override
    public void setStockTitle(String title) {
        // Changes the label of the current stock field, not its value.
        textInputLayoutStockActual.setHint(title);
    }

    /**
     * The stock form is the initial stock input of create and edit modes.
     */
    @Override
    public void setStockFormVisible(boolean visible) {
        layoutStockInicial.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Options that only make sense with stock control on: selling without stock and the stock
     * alarm.
     */
    @Override
    public void showStockOptions(boolean visible) {
        // Shows or hides the create-side sell-without-stock row and the alarm card together, so
        // they always share one visibility.
        layoutVenderSinStockCreate.setVisibility(visible ? View.VISIBLE : View.GONE);
        cardViewAlarmStock.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setStockControlToggle(boolean checked) {
        // A state change here reaches presenter.checkStockModule through onCheckedChanged.
        switchHabilitarControlStock.setChecked(checked);
    }

    @Override
    public void setSellWithoutStockEditable(boolean editable) {
        // setEnabled greys out both switches, unlike the clickability-based methods, which only
        // block taps.
        switchVenderSinStock.setEnabled(editable);
        switchVenderSinStockCreate.setEnabled(editable);
    }

    @Override
    public void setStockAlarmEditable(boolean editable) {
        // Locks both alarm switches and the advice-before field in one call, so the alarm section
        // changes state as a whole.
        switchAlarmaStock.setEnabled(editable);
        switchAlarmaStockCreate.setEnabled(editable);
        textInputLayoutAdviceBefore.getEditText().setClickable(editable);
        textInputLayoutAdviceBefore.getEditText().setFocusable(editable);
        textInputLayoutAdviceBefore.getEditText().setFocusableInTouchMode(editable);
    }

    @Override
    public void setTagHintVisible(boolean visible) {
        // A null hint removes the placeholder text.
        autoCompleteTextViewTag.setHint(visible ? getString(R.string.product_etiqueta) : null);
    }

    @Override
    public void showDisableStockConfirmation(String message) {
        // Uses the same dialog as showConfirmDialog, so Accept disables stock control and saves.
        showConfirmDialog(message);
    }

    @Override
    public void setDuplicateButtonVisible(boolean visible) {
        // Adds or removes the copy action by id. Regularize has no such toggle here.
        setSpeedDialActionVisible(R.id.detail_product_copy, R.string.prompt_speed_dial_detail_copy, R.drawable.ic_copy, visible);
    }

    @Override
    public void setEditButtonVisible(boolean visible) {
        setSpeedDialActionVisible(R.id.detail_product_edit, R.string.prompt_speed_dial_detail_edit, R.drawable.edit_white_24, visible);
    }

    @Override
    public void setDeleteButtonVisible(boolean visible) {
        setSpeedDialActionVisible(R.id.detail_product_delete, R.string.prompt_speed_dial_detail_delete, R.drawable.delete, visible);
    }

    /**
     * Adds the speed dial action when it should show and is missing, and removes it when it should
     * not show.
     */
    private void setSpeedDialActionVisible(int id, int titleRes, int iconRes, boolean visible) {
        if (speedDialView == null) {
            return;
        }
        boolean present = false;
        // Scans all items for the id, so calling twice with visible true never adds a second copy.
        // For example, hiding delete removes it, and showing it again re-adds it with the same
        // label and icon.
        for (SpeedDialActionItem item : speedDialView.getActionItems()) {
            if (item.getId() == id) {
                present = true;
            }
        }
        if (visible && !present) {
            addSpeedDialAction(id, titleRes, iconRes);
        } else if (!visible && present) {
            speedDialView.removeActionItemById(id);
        }
    }
}
