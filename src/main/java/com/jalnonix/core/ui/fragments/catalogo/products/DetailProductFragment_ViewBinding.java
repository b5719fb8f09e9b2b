/*
 * Wires a DetailProductFragment to the views of its inflated layout and routes their events back
 * to it. The constructor looks up each view by resource id under source, stores it in the
 * fragment's fields, and attaches click, focus, checked-change, item-selected and text-change
 * listeners that call fragment methods. Views that carry a listener, and their TextWatcher
 * instances, are also kept in this object's own fields so that unbind can later detach exactly
 * what was attached and clear every fragment field it set. The constructor must run before the
 * fragment reads any of those fields, and unbind may run only once per instance. Required lookups
 * throw when an id is missing or has the wrong type, so a layout lacking one of them makes
 * construction fail; only the two speed dial views may be absent.
 */
package com.jalnonix.core.ui.fragments.catalogo.products;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.leinardi.android.speeddial.SpeedDialOverlayLayout;
import com.leinardi.android.speeddial.SpeedDialView;
import com.telnenix.jalnonix.alpha.R;

/**
 * Implements Unbinder, whose unbind method undoes everything the constructor set up on the target
 * fragment and its views.
 */
public class DetailProductFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields were filled. It is set to null at the start of unbind, and that null
   * is how a second unbind call is detected and rejected.
   */
  private DetailProductFragment target;

  /**
   * References to each view that received a listener, kept so unbind can remove that listener
   * without another lookup. Views bound only to fragment fields are not stored here; unbind
   * reaches them through target instead.
   */
  private View viewAddFamily;
  private View viewTipoUnidad;
  private View viewProductoVisible;
  private View viewAddTag;
  private View viewRegularizarStock;
  private View viewControlStockActivo;
  private View viewVenderSinStockCreate;
  private View viewAlarmaStockCreate;
  private View viewNotifyDashboard;
  private View viewSendNotifications;
  private View viewSendEmail;
  private View viewSave;
  private View viewFamilia;
  private View viewPorcentaje;
  /**
   * removeTextChangedListener only removes the same instance that was added, so each TextWatcher
   * is stored beside its view until unbind removes it.
   */
  private TextWatcher viewPorcentajeTextWatcher;
  private View viewPorcentajeVATCoste;
  private View viewPorcentajeRECoste;
  private View viewPorcentajeRE;
  private View viewPrecioUnitario;
  private TextWatcher viewPrecioUnitarioTextWatcher;
  private View viewCosteUnitario;
  private TextWatcher viewCosteUnitarioTextWatcher;
  private View viewPorcentajeDescuento;
  private TextWatcher viewPorcentajeDescuentoTextWatcher;
  private View viewName;
  private TextWatcher viewNameTextWatcher;
  private View viewDescripcion;
  private TextWatcher viewDescripcionTextWatcher;
  private View viewNotasPrivadas;
  private TextWatcher viewNotasPrivadasTextWatcher;
  private View viewCodigoProducto;
  private TextWatcher viewCodigoProductoTextWatcher;
  private View viewReferenciaProveedor;
  private TextWatcher viewReferenciaProveedorTextWatcher;
  private View viewCampoPersonalizado1;
  private TextWatcher viewCampoPersonalizado1TextWatcher;
  private View viewCampoPersonalizado2;
  private TextWatcher viewCampoPersonalizado2TextWatcher;
  private View viewCampoPersonalizado3;
  private TextWatcher viewCampoPersonalizado3TextWatcher;
  private View viewCampoPersonalizado4;
  private TextWatcher viewCampoPersonalizado4TextWatcher;
  private View viewStockInicial;
  private TextWatcher viewStockInicialTextWatcher;
  private View viewAdviceBefore;
  private TextWatcher viewAdviceBeforeTextWatcher;

  /**
   * fragment is final because every anonymous listener below captures it. For each view with a
   * handler, the steps are the same: look it up once, cast it into the fragment field if there is
   * one, remember it here, then attach the listener.
   */
  public DetailProductFragment_ViewBinding(final DetailProductFragment fragment, View source) {
    this.target = fragment;

    // Scratch variable reused for every lookup that also needs a listener, so the same found view
    // is both cast into the field and given its handler.
    View view;
    // findRequiredViewAsType finds and casts in one step; the quoted text only names the field in
    // the exception raised when the id is missing or the view has another type.
    fragment.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // The description names both the field and the handler method, so a failed lookup reports
    // which binding needed this id.
    view = Utils.findRequiredView(source, R.id.imageViewAddFamily, "field 'imageViewFamily' and method 'onAddFamilyClick'");
    fragment.imageViewFamily = Utils.castView(view, R.id.imageViewAddFamily, "field 'imageViewFamily'", ImageView.class);
    viewAddFamily = view;
    // The debouncing listener filters out rapid repeat clicks before calling doClick, so one tap
    // on the add-family icon normally reaches onAddFamilyClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onAddFamilyClick();
      }
    });
    // These text input layouts are bound only as fields; the text and focus listeners further down
    // attach to separate editText ids, not to these layouts.
    fragment.textInputLayoutFamilia = Utils.findRequiredViewAsType(source, R.id.textInputLayoutFamilia, "field 'textInputLayoutFamilia'", TextInputLayout.class);
    fragment.textInputLayoutName = Utils.findRequiredViewAsType(source, R.id.textInputLayoutName, "field 'textInputLayoutName'", TextInputLayout.class);
    fragment.textInputLayoutDescripcion = Utils.findRequiredViewAsType(source, R.id.textInputLayoutDescripcion, "field 'textInputLayoutDescripcion'", TextInputLayout.class);
    fragment.textInputLayoutNotasPrivadas = Utils.findRequiredViewAsType(source, R.id.textInputLayoutNotasPrivadas, "field 'textInputLayoutNotasPrivadas'", TextInputLayout.class);
    fragment.layoutTipoUnidad = Utils.findRequiredViewAsType(source, R.id.layoutTipoUnidad, "field 'layoutTipoUnidad'", LinearLayout.class);
    // The spinner is stored in spinnerTipoUnidad and keeps its reference in viewTipoUnidad so
    // unbind can clear its selection listener.
    view = Utils.findRequiredView(source, R.id.spinnerTipoUnidad, "field 'spinnerTipoUnidad' and method 'onSelectedItemUnitType'");
    fragment.spinnerTipoUnidad = Utils.castView(view, R.id.spinnerTipoUnidad, "field 'spinnerTipoUnidad'", Spinner.class);
    viewTipoUnidad = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      // Position and id are dropped, so onSelectedItemUnitType has to read the current choice from
      // spinnerTipoUnidad itself. A selection changed from code also reaches this callback.
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        fragment.onSelectedItemUnitType();
      }

      // Left empty because no fragment method is bound to the nothing-selected case.
      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // Divider views are stored as plain View, with no type check beyond existing in the layout.
    fragment.dividerTipoUnidad = Utils.findRequiredView(source, R.id.dividerTipoUnidad, "field 'dividerTipoUnidad'");
    fragment.layoutProductoVisible = Utils.findRequiredViewAsType(source, R.id.layoutProductoVisible, "field 'layoutProductoVisible'", LinearLayout.class);
    // One checkbox drives two fragment methods, which is why the description names the field and
    // both methods.
    view = Utils.findRequiredView(source, R.id.checkBoxProductoVisible, "field 'checkBoxProductoVisible', method 'onProductoVisibleCheckedChanged', and method 'onCheckedChangeProductoVisible'");
    fragment.checkBoxProductoVisible = Utils.castView(view, R.id.checkBoxProductoVisible, "field 'checkBoxProductoVisible'", CheckBox.class);
    viewProductoVisible = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Order matters to the fragment: the method taking the new checked state runs first, then
        // the no-argument method.
        fragment.onProductoVisibleCheckedChanged(p1);
        fragment.onCheckedChangeProductoVisible();
      }
    });
    fragment.dividerTags = Utils.findRequiredView(source, R.id.dividerTags, "field 'dividerTags'");
    fragment.linearLayoutTags = Utils.findRequiredViewAsType(source, R.id.linearLayoutTags, "field 'linearLayoutTags'", LinearLayout.class);
    fragment.recyclerViewTags = Utils.findRequiredViewAsType(source, R.id.recyclerViewTags, "field 'recyclerViewTags'", RecyclerView.class);
    fragment.linearLayoutTagsAdd = Utils.findRequiredViewAsType(source, R.id.linearLayoutTagsAdd, "field 'linearLayoutTagsAdd'", LinearLayout.class);
    fragment.autoCompleteTextViewTag = Utils.findRequiredViewAsType(source, R.id.autoCompleteTextViewTag, "field 'autoCompleteTextViewTag'", AutoCompleteTextView.class);
    // Same pattern as the add-family icon: a debounced click forwarded to onClickAddTag, with the
    // view remembered for unbind.
    view = Utils.findRequiredView(source, R.id.imageViewAddTag, "field 'imageViewAddTag' and method 'onClickAddTag'");
    fragment.imageViewAddTag = Utils.castView(view, R.id.imageViewAddTag, "field 'imageViewAddTag'", AppCompatImageView.class);
    viewAddTag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClickAddTag();
      }
    });
    // Price, tax, cost and custom-field layouts are bound as fields only; none of them receives a
    // listener here.
    fragment.textInputLayoutCodigoProducto = Utils.findRequiredViewAsType(source, R.id.textInputLayoutCodigoProducto, "field 'textInputLayoutCodigoProducto'", TextInputLayout.class);
    fragment.textInputLayoutReferenciaProveedor = Utils.findRequiredViewAsType(source, R.id.textInputLayoutReferenciaProveedor, "field 'textInputLayoutReferenciaProveedor'", TextInputLayout.class);
    fragment.textInputLayoutPrecioUnitario = Utils.findRequiredViewAsType(source, R.id.textInputLayoutPrecioUnitario, "field 'textInputLayoutPrecioUnitario'", TextInputLayout.class);
    fragment.textInputLayoutPorcentajeDescuento = Utils.findRequiredViewAsType(source, R.id.textInputLayoutPorcentajeDescuento, "field 'textInputLayoutPorcentajeDescuento'", TextInputLayout.class);
    fragment.textInputLayoutPrecioDescontado = Utils.findRequiredViewAsType(source, R.id.textInputLayoutPrecioDescontado, "field 'textInputLayoutPrecioDescontado'", TextInputLayout.class);
    fragment.textInputLayoutPorcentajeVAT = Utils.findRequiredViewAsType(source, R.id.textInputLayoutPorcentajeVAT, "field 'textInputLayoutPorcentajeVAT'", TextInputLayout.class);
    fragment.textInputLayoutPorcentajeRE = Utils.findRequiredViewAsType(source, R.id.textInputLayoutPorcentajeRE, "field 'textInputLayoutPorcentajeRE'", TextInputLayout.class);
    fragment.textInputLayoutPVP = Utils.findRequiredViewAsType(source, R.id.textInputLayoutPVP, "field 'textInputLayoutPVP'", TextInputLayout.class);
    fragment.textInputLayoutCosteAdquisicion = Utils.findRequiredViewAsType(source, R.id.textInputLayoutCosteAdquisicion, "field 'textInputLayoutCosteAdquisicion'", TextInputLayout.class);
    fragment.textInputLayoutPorcentajeVATCoste = Utils.findRequiredViewAsType(source, R.id.textInputLayoutPorcentajeVATCoste, "field 'textInputLayoutPorcentajeVATCoste'", TextInputLayout.class);
    fragment.textInputLayoutPorcentajeRECoste = Utils.findRequiredViewAsType(source, R.id.textInputLayoutPorcentajeRECoste, "field 'textInputLayoutPorcentajeRECoste'", TextInputLayout.class);
    fragment.textInputLayoutPVPCoste = Utils.findRequiredViewAsType(source, R.id.textInputLayoutPVPCoste, "field 'textInputLayoutPVPCoste'", TextInputLayout.class);
    fragment.textInputLayoutCampoPersonalizado1 = Utils.findRequiredViewAsType(source, R.id.textInputLayoutCampoPersonalizado1, "field 'textInputLayoutCampoPersonalizado1'", TextInputLayout.class);
    fragment.textInputLayoutCampoPersonalizado2 = Utils.findRequiredViewAsType(source, R.id.textInputLayoutCampoPersonalizado2, "field 'textInputLayoutCampoPersonalizado2'", TextInputLayout.class);
    fragment.textInputLayoutCampoPersonalizado3 = Utils.findRequiredViewAsType(source, R.id.textInputLayoutCampoPersonalizado3, "field 'textInputLayoutCampoPersonalizado3'", TextInputLayout.class);
    fragment.textInputLayoutCampoPersonalizado4 = Utils.findRequiredViewAsType(source, R.id.textInputLayoutCampoPersonalizado4, "field 'textInputLayoutCampoPersonalizado4'", TextInputLayout.class);
    fragment.linearLayoutStock = Utils.findRequiredViewAsType(source, R.id.linearLayoutStock, "field 'linearLayoutStock'", LinearLayout.class);
    // The stock-regularize icon gets a debounced click that calls onClickRegularizarStock with no
    // arguments.
    view = Utils.findRequiredView(source, R.id.imageViewRegularizarStock, "field 'imageViewRegularizarStock' and method 'onClickRegularizarStock'");
    fragment.imageViewRegularizarStock = Utils.castView(view, R.id.imageViewRegularizarStock, "field 'imageViewRegularizarStock'", ImageView.class);
    viewRegularizarStock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClickRegularizarStock();
      }
    });
    fragment.layoutHabilitarControlStock = Utils.findRequiredViewAsType(source, R.id.layoutHabilitarControlStock, "field 'layoutHabilitarControlStock'", LinearLayout.class);
    // switchHabilitarControlStock is bound without any listener, unlike switchControlStockActivo
    // below, so changes to it reach the fragment only if the fragment reads or listens to it
    // itself.
    fragment.switchHabilitarControlStock = Utils.findRequiredViewAsType(source, R.id.switchHabilitarControlStock, "field 'switchHabilitarControlStock'", SwitchCompat.class);
    fragment.layoutControlStockActivo = Utils.findRequiredViewAsType(source, R.id.layoutControlStockActivo, "field 'layoutControlStockActivo'", LinearLayout.class);
    // switchControlStockActivo forwards its new checked state to
    // onControlStockActivoCheckedChanged; programmatic setChecked calls reach it too.
    view = Utils.findRequiredView(source, R.id.switchControlStockActivo, "field 'switchControlStockActivo' and method 'onControlStockActivoCheckedChanged'");
    fragment.switchControlStockActivo = Utils.castView(view, R.id.switchControlStockActivo, "field 'switchControlStockActivo'", SwitchCompat.class);
    viewControlStockActivo = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        fragment.onControlStockActivoCheckedChanged(p1);
      }
    });
    // The plain label, divider and layout views of the active stock-control row are fields only.
    fragment.textViewControlStockActivo = Utils.findRequiredViewAsType(source, R.id.textViewControlStockActivo, "field 'textViewControlStockActivo'", TextView.class);
    fragment.dividerControlStockActivo = Utils.findRequiredView(source, R.id.dividerControlStockActivo, "field 'dividerControlStockActivo'");
    fragment.layoutVenderSinStock = Utils.findRequiredViewAsType(source, R.id.layoutVenderSinStock, "field 'layoutVenderSinStock'", LinearLayout.class);
    fragment.textViewVenderSinStock = Utils.findRequiredViewAsType(source, R.id.textViewVenderSinStock, "field 'textViewVenderSinStock'", TextView.class);
    // switchVenderSinStock is a field with no listener; its Create variant below is the one that
    // reports changes.
    fragment.switchVenderSinStock = Utils.findRequiredViewAsType(source, R.id.switchVenderSinStock, "field 'switchVenderSinStock'", SwitchCompat.class);
    fragment.dividerVenderSinStock = Utils.findRequiredView(source, R.id.dividerVenderSinStock, "field 'dividerVenderSinStock'");
    fragment.layoutAlarmaStock = Utils.findRequiredViewAsType(source, R.id.layoutAlarmaStock, "field 'layoutAlarmaStock'", LinearLayout.class);
    fragment.textViewAlarmaStock = Utils.findRequiredViewAsType(source, R.id.textViewAlarmaStock, "field 'textViewAlarmaStock'", TextView.class);
    // switchAlarmaStock is likewise a field with no listener, in contrast to
    // switchAlarmaStockCreate.
    fragment.switchAlarmaStock = Utils.findRequiredViewAsType(source, R.id.switchAlarmaStock, "field 'switchAlarmaStock'", SwitchCompat.class);
    fragment.dividerAlarmaStock = Utils.findRequiredView(source, R.id.dividerAlarmaStock, "field 'dividerAlarmaStock'");
    fragment.layoutStockActual = Utils.findRequiredViewAsType(source, R.id.layoutStockActual, "field 'layoutStockActual'", LinearLayout.class);
    fragment.textInputLayoutStockActual = Utils.findRequiredViewAsType(source, R.id.textInputLayoutStockActual, "field 'textInputLayoutStockActual'", TextInputLayout.class);
    fragment.layoutStockInicial = Utils.findRequiredViewAsType(source, R.id.layoutStockInicial, "field 'layoutStockInicial'", LinearLayout.class);
    fragment.textInputLayoutStockInicial = Utils.findRequiredViewAsType(source, R.id.textInputLayoutStockInicial, "field 'textInputLayoutStockInicial'", TextInputLayout.class);
    fragment.layoutVenderSinStockCreate = Utils.findRequiredViewAsType(source, R.id.layoutVenderSinStockCreate, "field 'layoutVenderSinStockCreate'", LinearLayout.class);
    // The Create switch sends its new checked state straight to
    // onVenderSinStockCreateCheckedChanged.
    view = Utils.findRequiredView(source, R.id.switchVenderSinStockCreate, "field 'switchVenderSinStockCreate' and method 'onVenderSinStockCreateCheckedChanged'");
    fragment.switchVenderSinStockCreate = Utils.castView(view, R.id.switchVenderSinStockCreate, "field 'switchVenderSinStockCreate'", SwitchCompat.class);
    viewVenderSinStockCreate = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        fragment.onVenderSinStockCreateCheckedChanged(p1);
      }
    });
    fragment.layoutAlarmaStockCreate = Utils.findRequiredViewAsType(source, R.id.layoutAlarmaStockCreate, "field 'layoutAlarmaStockCreate'", LinearLayout.class);
    // Forwards the new checked state of the stock-alarm switch to
    // onAlarmaStockCreateCheckedChanged.
    view = Utils.findRequiredView(source, R.id.switchAlarmaStockCreate, "field 'switchAlarmaStockCreate' and method 'onAlarmaStockCreateCheckedChanged'");
    fragment.switchAlarmaStockCreate = Utils.castView(view, R.id.switchAlarmaStockCreate, "field 'switchAlarmaStockCreate'", SwitchCompat.class);
    viewAlarmaStockCreate = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        fragment.onAlarmaStockCreateCheckedChanged(p1);
      }
    });
    // The alarm card, advice-before input layout and its container are fields only; the
    // advice-before text listener is attached to editTextAdviceBefore near the end.
    fragment.cardViewAlarmStock = Utils.findRequiredViewAsType(source, R.id.cardViewAlarmStock, "field 'cardViewAlarmStock'", CardView.class);
    fragment.textInputLayoutAdviceBefore = Utils.findRequiredViewAsType(source, R.id.textInputLayoutAdviceBefore, "field 'textInputLayoutAdviceBefore'", TextInputLayout.class);
    fragment.layoutStockAdviceBefore = Utils.findRequiredViewAsType(source, R.id.layoutStockAdviceBefore, "field 'layoutStockAdviceBefore'", LinearLayout.class);
    fragment.layoutNotifyDashboard = Utils.findRequiredViewAsType(source, R.id.layoutNotifyDashboard, "field 'layoutNotifyDashboard'", LinearLayout.class);
    // Each of the three notification switches below follows the same shape: field, remembered
    // view, and a listener passing only the new checked state.
    view = Utils.findRequiredView(source, R.id.switchNotifyDashboard, "field 'switchNotifyDashboard' and method 'onNotifyDashboardCheckedChanged'");
    fragment.switchNotifyDashboard = Utils.castView(view, R.id.switchNotifyDashboard, "field 'switchNotifyDashboard'", SwitchCompat.class);
    viewNotifyDashboard = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        fragment.onNotifyDashboardCheckedChanged(p1);
      }
    });
    fragment.layoutSendNotifications = Utils.findRequiredViewAsType(source, R.id.layoutSendNotifications, "field 'layoutSendNotifications'", LinearLayout.class);
    // Forwards the checked state to onSendNotificationsCheckedChanged; the CompoundButton argument
    // is ignored.
    view = Utils.findRequiredView(source, R.id.switchSendNotifications, "field 'switchSendNotifications' and method 'onSendNotificationsCheckedChanged'");
    fragment.switchSendNotifications = Utils.castView(view, R.id.switchSendNotifications, "field 'switchSendNotifications'", SwitchCompat.class);
    viewSendNotifications = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        fragment.onSendNotificationsCheckedChanged(p1);
      }
    });
    fragment.layoutSendEmail = Utils.findRequiredViewAsType(source, R.id.layoutSendEmail, "field 'layoutSendEmail'", LinearLayout.class);
    // Forwards the checked state to onSendEmailCheckedChanged; the CompoundButton argument is
    // ignored.
    view = Utils.findRequiredView(source, R.id.switchSendEmail, "field 'switchSendEmail' and method 'onSendEmailCheckedChanged'");
    fragment.switchSendEmail = Utils.castView(view, R.id.switchSendEmail, "field 'switchSendEmail'", SwitchCompat.class);
    viewSendEmail = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        fragment.onSendEmailCheckedChanged(p1);
      }
    });
    // The save button uses a debounced click so a quick double tap normally calls onSaveClick
    // once.
    view = Utils.findRequiredView(source, R.id.buttonSave, "field 'buttonSave' and method 'onSaveClick'");
    fragment.buttonSave = Utils.castView(view, R.id.buttonSave, "field 'buttonSave'", Button.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onSaveClick();
      }
    });
    // Optional lookups return null when the id is absent from this layout instead of throwing, so
    // the fragment has to handle speedDialView and speedDialOverlayLayout being null.
    fragment.speedDialView = Utils.findOptionalViewAsType(source, R.id.speedDialView, "field 'speedDialView'", SpeedDialView.class);
    fragment.speedDialOverlayLayout = Utils.findOptionalViewAsType(source, R.id.speedDialOverlayLayout, "field 'speedDialOverlayLayout'", SpeedDialOverlayLayout.class);
    // editTextFamilia has no fragment field; it is looked up only to attach a debounced click, and
    // onSelectedItemFamily receives the clicked view.
    view = Utils.findRequiredView(source, R.id.editTextFamilia, "method 'onSelectedItemFamily'");
    viewFamilia = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onSelectedItemFamily(p0);
      }
    });
    // This field gets both a debounced click, handled by onPorcentajeVATClick, and a text watcher
    // handled by onTextPorcentajeChanged.
    view = Utils.findRequiredView(source, R.id.editTextPorcentaje, "method 'onPorcentajeVATClick' and method 'onTextPorcentajeChanged'");
    viewPorcentaje = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onPorcentajeVATClick(p0);
      }
    });
    // Only onTextChanged forwards anything. Its first argument is the whole current text, not just
    // the changed part, and start and count values are dropped. A TextWatcher also fires on
    // setText from code, so these handlers run when the fragment fills fields itself.
    viewPorcentajeTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        fragment.onTextPorcentajeChanged(p0);
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewPorcentajeTextWatcher);
    // The sale-side and cost-side VAT fields share onPorcentajeVATClick; the view passed in is the
    // only way the fragment can tell which one was tapped.
    view = Utils.findRequiredView(source, R.id.editTextPorcentajeVATCoste, "method 'onPorcentajeVATClick'");
    viewPorcentajeVATCoste = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onPorcentajeVATClick(p0);
      }
    });
    // Same sharing for the two equivalence-surcharge fields: both this one and
    // editTextPorcentajeRE below call onPorcentajeRECosteClick with the tapped view.
    view = Utils.findRequiredView(source, R.id.editTextPorcentajeRECoste, "method 'onPorcentajeRECosteClick'");
    viewPorcentajeRECoste = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onPorcentajeRECosteClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editTextPorcentajeRE, "method 'onPorcentajeRECosteClick'");
    viewPorcentajeRE = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onPorcentajeRECosteClick(p0);
      }
    });
    // The name onTextChangePrecioUnitario appears twice in the description because there are two
    // overloads: one taking a boolean for focus changes and one with no arguments for text
    // changes.
    view = Utils.findRequiredView(source, R.id.editTextPrecioUnitario, "method 'onTextChangePrecioUnitario', method 'onTextPrecioUnitarioChanged', and method 'onTextChangePrecioUnitario'");
    viewPrecioUnitario = view;
    // The focus listener passes hasFocus, so the boolean overload runs both when the field gains
    // focus (true) and when it loses it (false).
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        fragment.onTextChangePrecioUnitario(p1);
      }
    });
    // The watcher calls two fragment methods for every edit of the unit price.
    viewPrecioUnitarioTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // The text goes to onTextPrecioUnitarioChanged first; the no-argument overload runs after
        // it and sees whatever that first call left behind.
        fragment.onTextPrecioUnitarioChanged(p0);
        fragment.onTextChangePrecioUnitario();
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewPrecioUnitarioTextWatcher);
    // The acquisition-cost field uses the same focus-plus-text pairing as the unit price, but with
    // two differently named methods.
    view = Utils.findRequiredView(source, R.id.editTextCosteUnitario, "method 'onTextChangeCosteAdquisicion' and method 'onTextCosteAdquisicionChanged'");
    viewCosteUnitario = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        // hasFocus is passed through, so onTextChangeCosteAdquisicion sees both focus gain and
        // focus loss.
        fragment.onTextChangeCosteAdquisicion(p1);
      }
    });
    viewCosteUnitarioTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Receives the full current text of the cost field after each change.
        fragment.onTextCosteAdquisicionChanged(p0);
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewCosteUnitarioTextWatcher);
    // The discount percentage also pairs a focus handler with a text handler.
    view = Utils.findRequiredView(source, R.id.editTextPorcentajeDescuento, "method 'onTextChangePorcentajeDescuento' and method 'onTextPorcentajeDescuentoChanged'");
    viewPorcentajeDescuento = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        // hasFocus is passed through to onTextChangePorcentajeDescuento, true on gain and false on
        // loss.
        fragment.onTextChangePorcentajeDescuento(p1);
      }
    });
    viewPorcentajeDescuentoTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Receives the full current discount text after each change, including edits made from
        // code.
        fragment.onTextPorcentajeDescuentoChanged(p0);
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewPorcentajeDescuentoTextWatcher);
    // The name field has no focus handler; its watcher alone calls two fragment methods.
    view = Utils.findRequiredView(source, R.id.editTextName, "method 'onTextNameChanged' and method 'onTextChangeName'");
    viewName = view;
    viewNameTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // The method taking the text runs before the no-argument onTextChangeName, matching the
        // order used for the unit price.
        fragment.onTextNameChanged(p0);
        fragment.onTextChangeName();
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewNameTextWatcher);
    // The remaining text fields each forward the full current text to a single fragment method and
    // have no click or focus handler.
    view = Utils.findRequiredView(source, R.id.editTextDescripcion, "method 'onTextDescripcionChanged'");
    viewDescripcion = view;
    viewDescripcionTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Receives the full current description text after each change.
        fragment.onTextDescripcionChanged(p0);
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewDescripcionTextWatcher);
    view = Utils.findRequiredView(source, R.id.editTextNotasPrivadas, "method 'onTextNotasPrivadasChanged'");
    viewNotasPrivadas = view;
    viewNotasPrivadasTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Receives the full current private-notes text after each change.
        fragment.onTextNotasPrivadasChanged(p0);
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewNotasPrivadasTextWatcher);
    // The product code, like the name, drives two methods per change: the text-taking one first,
    // then the no-argument one.
    view = Utils.findRequiredView(source, R.id.editTextCodigoProducto, "method 'onTextCodigoProductoChanged' and method 'onTextChangeCodigoProducto'");
    viewCodigoProducto = view;
    viewCodigoProductoTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        fragment.onTextCodigoProductoChanged(p0);
        fragment.onTextChangeCodigoProducto();
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewCodigoProductoTextWatcher);
    view = Utils.findRequiredView(source, R.id.editTextReferenciaProveedor, "method 'onTextReferenciaProveedorChanged'");
    viewReferenciaProveedor = view;
    viewReferenciaProveedorTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Receives the full current supplier-reference text after each change.
        fragment.onTextReferenciaProveedorChanged(p0);
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewReferenciaProveedorTextWatcher);
    // The four custom fields are wired identically, each to its own numbered fragment method.
    view = Utils.findRequiredView(source, R.id.editTextCampoPersonalizado1, "method 'onTextCampoPersonalizado1Changed'");
    viewCampoPersonalizado1 = view;
    viewCampoPersonalizado1TextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Receives the full current text of custom field 1.
        fragment.onTextCampoPersonalizado1Changed(p0);
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewCampoPersonalizado1TextWatcher);
    view = Utils.findRequiredView(source, R.id.editTextCampoPersonalizado2, "method 'onTextCampoPersonalizado2Changed'");
    viewCampoPersonalizado2 = view;
    viewCampoPersonalizado2TextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Receives the full current text of custom field 2.
        fragment.onTextCampoPersonalizado2Changed(p0);
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewCampoPersonalizado2TextWatcher);
    view = Utils.findRequiredView(source, R.id.editTextCampoPersonalizado3, "method 'onTextCampoPersonalizado3Changed'");
    viewCampoPersonalizado3 = view;
    viewCampoPersonalizado3TextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Receives the full current text of custom field 3.
        fragment.onTextCampoPersonalizado3Changed(p0);
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewCampoPersonalizado3TextWatcher);
    view = Utils.findRequiredView(source, R.id.editTextCampoPersonalizado4, "method 'onTextCampoPersonalizado4Changed'");
    viewCampoPersonalizado4 = view;
    viewCampoPersonalizado4TextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Receives the full current text of custom field 4.
        fragment.onTextCampoPersonalizado4Changed(p0);
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewCampoPersonalizado4TextWatcher);
    view = Utils.findRequiredView(source, R.id.editTextStockInicial, "method 'onTextStockInicialChanged'");
    viewStockInicial = view;
    viewStockInicialTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Receives the full current initial-stock text as typed; any parsing happens in the
        // fragment.
        fragment.onTextStockInicialChanged(p0);
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewStockInicialTextWatcher);
    // Unlike the other watchers, this one passes no text, so onTextAdviceBeforeChanged must read
    // the field's value through the fragment's own views.
    view = Utils.findRequiredView(source, R.id.editTextAdviceBefore, "method 'onTextAdviceBeforeChanged'");
    viewAdviceBefore = view;
    viewAdviceBeforeTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        fragment.onTextAdviceBeforeChanged();
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewAdviceBeforeTextWatcher);
  }

  /**
   * Clears every fragment field set in the constructor, then removes every listener it attached,
   * so no further events reach the fragment through these views.
   */
  @Override
  public void unbind() {
    DetailProductFragment target = this.target;
    // Guards against a second call: target is null only after a previous unbind, and the exception
    // stops the listener removal below from running on already cleared references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so that even if a later step threw, a repeat call would still
    // be rejected.
    this.target = null;

    // Nulling the fragment's view fields stops the fragment from keeping the view hierarchy
    // reachable after it is released; fragment code that reads these fields after unbind will find
    // null.
    target.scrollView = null;
    target.imageViewFamily = null;
    target.textInputLayoutFamilia = null;
    target.textInputLayoutName = null;
    target.textInputLayoutDescripcion = null;
    target.textInputLayoutNotasPrivadas = null;
    target.layoutTipoUnidad = null;
    target.spinnerTipoUnidad = null;
    target.dividerTipoUnidad = null;
    target.layoutProductoVisible = null;
    target.checkBoxProductoVisible = null;
    target.dividerTags = null;
    target.linearLayoutTags = null;
    target.recyclerViewTags = null;
    target.linearLayoutTagsAdd = null;
    target.autoCompleteTextViewTag = null;
    target.imageViewAddTag = null;
    target.textInputLayoutCodigoProducto = null;
    target.textInputLayoutReferenciaProveedor = null;
    target.textInputLayoutPrecioUnitario = null;
    target.textInputLayoutPorcentajeDescuento = null;
    target.textInputLayoutPrecioDescontado = null;
    target.textInputLayoutPorcentajeVAT = null;
    target.textInputLayoutPorcentajeRE = null;
    target.textInputLayoutPVP = null;
    target.textInputLayoutCosteAdquisicion = null;
    target.textInputLayoutPorcentajeVATCoste = null;
    target.textInputLayoutPorcentajeRECoste = null;
    target.textInputLayoutPVPCoste = null;
    target.textInputLayoutCampoPersonalizado1 = null;
    target.textInputLayoutCampoPersonalizado2 = null;
    target.textInputLayoutCampoPersonalizado3 = null;
    target.textInputLayoutCampoPersonalizado4 = null;
    target.linearLayoutStock = null;
    target.imageViewRegularizarStock = null;
    target.layoutHabilitarControlStock = null;
    target.switchHabilitarControlStock = null;
    target.layoutControlStockActivo = null;
    target.switchControlStockActivo = null;
    target.textViewControlStockActivo = null;
    target.dividerControlStockActivo = null;
    target.layoutVenderSinStock = null;
    target.textViewVenderSinStock = null;
    target.switchVenderSinStock = null;
    target.dividerVenderSinStock = null;
    target.layoutAlarmaStock = null;
    target.textViewAlarmaStock = null;
    target.switchAlarmaStock = null;
    target.dividerAlarmaStock = null;
    target.layoutStockActual = null;
    target.textInputLayoutStockActual = null;
    target.layoutStockInicial = null;
    target.textInputLayoutStockInicial = null;
    target.layoutVenderSinStockCreate = null;
    target.switchVenderSinStockCreate = null;
    target.layoutAlarmaStockCreate = null;
    target.switchAlarmaStockCreate = null;
    target.cardViewAlarmStock = null;
    target.textInputLayoutAdviceBefore = null;
    target.layoutStockAdviceBefore = null;
    target.layoutNotifyDashboard = null;
    target.switchNotifyDashboard = null;
    target.layoutSendNotifications = null;
    target.switchSendNotifications = null;
    target.layoutSendEmail = null;
    target.switchSendEmail = null;
    target.buttonSave = null;
    // The optional speed dial fields are nulled too, whether or not they were found.
    target.speedDialView = null;
    target.speedDialOverlayLayout = null;

    ((AdapterView<?>) viewTipoUnidad).setOnItemSelectedListener(null);
    viewTipoUnidad = null;
    ((CompoundButton) viewProductoVisible).setOnCheckedChangeListener(null);
    viewProductoVisible = null;
    ((CompoundButton) viewControlStockActivo).setOnCheckedChangeListener(null);
    viewControlStockActivo = null;
    ((CompoundButton) viewVenderSinStockCreate).setOnCheckedChangeListener(null);
    viewVenderSinStockCreate = null;
    ((CompoundButton) viewAlarmaStockCreate).setOnCheckedChangeListener(null);
    viewAlarmaStockCreate = null;
    ((CompoundButton) viewNotifyDashboard).setOnCheckedChangeListener(null);
    viewNotifyDashboard = null;
    ((CompoundButton) viewSendNotifications).setOnCheckedChangeListener(null);
    viewSendNotifications = null;
    ((CompoundButton) viewSendEmail).setOnCheckedChangeListener(null);
    viewSendEmail = null;

    // Click listeners are removed the same way for each debounced view, then the stored reference
    // is dropped.
    viewAddFamily.setOnClickListener(null);
    viewAddFamily = null;
    viewAddTag.setOnClickListener(null);
    viewAddTag = null;
    viewRegularizarStock.setOnClickListener(null);
    viewRegularizarStock = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewFamilia.setOnClickListener(null);
    viewFamilia = null;
    // This field had both a click listener and a text watcher, so both are removed before its
    // reference is dropped.
    viewPorcentaje.setOnClickListener(null);
    ((TextView) viewPorcentaje).removeTextChangedListener(viewPorcentajeTextWatcher);
    // The watcher reference is released only after removeTextChangedListener has used it, since
    // that call needs the same instance that was added.
    viewPorcentajeTextWatcher = null;
    viewPorcentaje = null;
    viewPorcentajeVATCoste.setOnClickListener(null);
    viewPorcentajeVATCoste = null;
    viewPorcentajeRECoste.setOnClickListener(null);
    viewPorcentajeRECoste = null;
    viewPorcentajeRE.setOnClickListener(null);
    viewPorcentajeRE = null;
    // Focus-plus-text fields clear the focus listener and remove their watcher; all three such
    // fields follow this order.
    viewPrecioUnitario.setOnFocusChangeListener(null);
    ((TextView) viewPrecioUnitario).removeTextChangedListener(viewPrecioUnitarioTextWatcher);
    viewPrecioUnitarioTextWatcher = null;
    viewPrecioUnitario = null;
    viewCosteUnitario.setOnFocusChangeListener(null);
    ((TextView) viewCosteUnitario).removeTextChangedListener(viewCosteUnitarioTextWatcher);
    viewCosteUnitarioTextWatcher = null;
    viewCosteUnitario = null;
    viewPorcentajeDescuento.setOnFocusChangeListener(null);
    ((TextView) viewPorcentajeDescuento).removeTextChangedListener(viewPorcentajeDescuentoTextWatcher);
    viewPorcentajeDescuentoTextWatcher = null;
    viewPorcentajeDescuento = null;
    ((TextView) viewName).removeTextChangedListener(viewNameTextWatcher);
    viewNameTextWatcher = null;
    viewName = null;
    ((TextView) viewDescripcion).removeTextChangedListener(viewDescripcionTextWatcher);
    viewDescripcionTextWatcher = null;
    viewDescripcion = null;
    ((TextView) viewNotasPrivadas).removeTextChangedListener(viewNotasPrivadasTextWatcher);
    viewNotasPrivadasTextWatcher = null;
    viewNotasPrivadas = null;
    ((TextView) viewCodigoProducto).removeTextChangedListener(viewCodigoProductoTextWatcher);
    viewCodigoProductoTextWatcher = null;
    viewCodigoProducto = null;
    ((TextView) viewReferenciaProveedor).removeTextChangedListener(viewReferenciaProveedorTextWatcher);
    viewReferenciaProveedorTextWatcher = null;
    viewReferenciaProveedor = null;
    ((TextView) viewCampoPersonalizado1).removeTextChangedListener(viewCampoPersonalizado1TextWatcher);
    viewCampoPersonalizado1TextWatcher = null;
    viewCampoPersonalizado1 = null;
    ((TextView) viewCampoPersonalizado2).removeTextChangedListener(viewCampoPersonalizado2TextWatcher);
    viewCampoPersonalizado2TextWatcher = null;
    viewCampoPersonalizado2 = null;
    ((TextView) viewCampoPersonalizado3).removeTextChangedListener(viewCampoPersonalizado3TextWatcher);
    viewCampoPersonalizado3TextWatcher = null;
    viewCampoPersonalizado3 = null;
    ((TextView) viewCampoPersonalizado4).removeTextChangedListener(viewCampoPersonalizado4TextWatcher);
    viewCampoPersonalizado4TextWatcher = null;
    viewCampoPersonalizado4 = null;
    ((TextView) viewStockInicial).removeTextChangedListener(viewStockInicialTextWatcher);
    viewStockInicialTextWatcher = null;
    viewStockInicial = null;
    ((TextView) viewAdviceBefore).removeTextChangedListener(viewAdviceBeforeTextWatcher);
    viewAdviceBeforeTextWatcher = null;
    viewAdviceBefore = null;
  }
}
