/*
 * Connects a MenuFragment to the views of its inflated layout through ButterKnife, and later
 * undoes that connection. The constructor looks up every view by resource id under the given root,
 * stores most of them in the fragment's fields, and attaches debounced click listeners that call
 * back into the fragment. It keeps its own reference to each view that got a listener, so that
 * unbind can detach those listeners after nulling the fragment's fields. The constructor has to
 * run before the fragment reads any bound field, and unbind may run only once after it.
 */
package com.jalnonix.core.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implements Unbinder so the fragment can hold this object and release every binding with a single
 * unbind call; a null target is how this object records that unbind has already run.
 */
public class MenuFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared as the first real step of unbind; the listeners do not
     * read this field but the constructor's final parameter, so nulling it does not stop a click
     * that is already being handled.
     */
    private MenuFragment target;

    /**
     * Each view that gets a listener is kept here as well as, where one exists, in a fragment
     * field, because unbind nulls the fragment's fields first and still needs these references to
     * remove the listeners.
     */
    private View viewLogo;
    private View viewInicio;
    private View viewFacturacion;
    private View viewPresupuestos;
    private View viewAlbaranes;
    private View viewContactos;
    private View viewConfiguracion;
    private View viewInformacion;
    private View viewDiscoVirtual;
    private View viewJornadaLaboral;
    private View viewChatSoporte;
    private View viewOcr;
    private View viewProductos;
    private View viewAccountSwitch;
    private View viewInfoLayout;

    /**
     * The source is the root of the fragment's layout, and every lookup below is a required one:
     * if any id is absent, ButterKnife throws IllegalStateException with the quoted description,
     * so a layout that drops even one of these views fails here, not later on a null field.
     */
    public MenuFragment_ViewBinding(final MenuFragment target, View source) {
        this.target = target;

        // A single local is reused for each view that needs both a field and a listener, so every
        // reference has to be copied into its own binding field before the next lookup overwrites
        // it.
        View view;
        // findRequiredViewAsType also casts, so if the view with this id is not a TextView the
        // binding fails with an exception instead of leaving a wrongly typed field.
        target.nif = Utils.findRequiredViewAsType(source, R.id.nif, "field 'nif'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatarImageView'", ImageView.class);
        // The description string is used only in the error message when the id is missing; it
        // names the field and both handlers so that message points at everything the logo takes
        // part in.
        view = Utils.findRequiredView(source, R.id.logo, "field 'logo', method 'onMenuItemClick', and method 'onLogoClick'");
        target.logo = Utils.castView(view, R.id.logo, "field 'logo'", ImageView.class);
        viewLogo = view;
        // Every menu entry's listener calls the shared onMenuItemClick with the clicked view
        // first, then that entry's own handler, so anything the shared method changes is already
        // in place when the specific handler runs. The debouncing base class drops a click that
        // arrives while a previous click has not yet been re-enabled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuItemClick(v);
                target.onLogoClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.inicio, "field 'inicio', method 'onMenuItemClick', and method 'onInicioClick'");
        target.inicio = Utils.castView(view, R.id.inicio, "field 'inicio'", Button.class);
        viewInicio = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuItemClick(v);
                target.onInicioClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.facturacion, "field 'facturacion', method 'onMenuItemClick', and method 'onFacturacionClick'");
        target.facturacion = Utils.castView(view, R.id.facturacion, "field 'facturacion'", Button.class);
        viewFacturacion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuItemClick(v);
                target.onFacturacionClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.presupuestos, "field 'presupuestos', method 'onMenuItemClick', and method 'onPresupuestosClick'");
        target.presupuestos = Utils.castView(view, R.id.presupuestos, "field 'presupuestos'", Button.class);
        viewPresupuestos = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuItemClick(v);
                target.onPresupuestosClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.albaranes, "field 'albaranes', method 'onMenuItemClick', and method 'onAlbaranesClick'");
        target.albaranes = Utils.castView(view, R.id.albaranes, "field 'albaranes'", Button.class);
        viewAlbaranes = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuItemClick(v);
                target.onAlbaranesClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.contactos, "field 'contactos', method 'onMenuItemClick', and method 'onContactosClick'");
        target.contactos = Utils.castView(view, R.id.contactos, "field 'contactos'", Button.class);
        viewContactos = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuItemClick(v);
                target.onContactosClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.configuracion, "field 'configuracion', method 'onMenuItemClick', and method 'onConfiguracionClick'");
        target.configuracion = Utils.castView(view, R.id.configuracion, "field 'configuracion'", Button.class);
        viewConfiguracion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuItemClick(v);
                target.onConfiguracionClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.informacion, "field 'informacion', method 'onMenuItemClick', and method 'onInformacionClick'");
        target.informacion = Utils.castView(view, R.id.informacion, "field 'informacion'", Button.class);
        viewInformacion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuItemClick(v);
                target.onInformacionClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.disco_virtual, "field 'disco_virtual', method 'onMenuItemClick', and method 'onDiscoDuroVirtualClick'");
        target.disco_virtual = Utils.castView(view, R.id.disco_virtual, "field 'disco_virtual'", Button.class);
        viewDiscoVirtual = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuItemClick(v);
                target.onDiscoDuroVirtualClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.jornada_laboral, "field 'jornada_laboral', method 'onMenuItemClick', and method 'onWorkingRegistryClick'");
        target.jornada_laboral = Utils.castView(view, R.id.jornada_laboral, "field 'jornada_laboral'", Button.class);
        viewJornadaLaboral = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuItemClick(v);
                target.onWorkingRegistryClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.chat_soporte, "field 'chat_soporte', method 'onMenuItemClick', and method 'onSupportChatClick'");
        target.chat_soporte = Utils.castView(view, R.id.chat_soporte, "field 'chat_soporte'", Button.class);
        viewChatSoporte = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuItemClick(v);
                target.onSupportChatClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonIconTintedOCR, "field 'buttonIconTintedOCR', method 'onMenuItemClick', and method 'onOCRClick'");
        target.buttonIconTintedOCR = Utils.castView(view, R.id.buttonIconTintedOCR, "field 'buttonIconTintedOCR'", Button.class);
        viewOcr = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuItemClick(v);
                target.onOCRClick();
            }
        });
        // The layout id here is buttonIconTintedCatalogo, but the fragment field and the error
        // text use buttonIconTintedProductos; renaming either side means updating this lookup and
        // the matching cast on the next line.
        view = Utils.findRequiredView(source, R.id.buttonIconTintedCatalogo, "field 'buttonIconTintedProductos', method 'onMenuItemClick', and method 'onProductsClick'");
        target.buttonIconTintedProductos = Utils.castView(view, R.id.buttonIconTintedCatalogo, "field 'buttonIconTintedProductos'", Button.class);
        viewProductos = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuItemClick(v);
                target.onProductsClick();
            }
        });
        // The marker views are bound as plain View with no cast and no listener, so the layout can
        // use any view type for them; each of them must still exist.
        target.marker_inicio = Utils.findRequiredView(source, R.id.marker_inicio, "field 'marker_inicio'");
        target.marker_facturacion = Utils.findRequiredView(source, R.id.marker_facturacion, "field 'marker_facturacion'");
        target.marker_presupuestos = Utils.findRequiredView(source, R.id.marker_presupuestos, "field 'marker_presupuestos'");
        target.marker_albaranes = Utils.findRequiredView(source, R.id.marker_albaranes, "field 'marker_albaranes'");
        target.marker_contactos = Utils.findRequiredView(source, R.id.marker_contactos, "field 'marker_contactos'");
        target.marker_disco_virtual = Utils.findRequiredView(source, R.id.marker_disco_virtual, "field 'marker_disco_virtual'");
        target.marker_jornada_laboral = Utils.findRequiredView(source, R.id.marker_jornada_laboral, "field 'marker_jornada_laboral'");
        target.marker_chat_soporte = Utils.findRequiredView(source, R.id.marker_chat_soporte, "field 'marker_chat_soporte'");
        target.marker_configuracion = Utils.findRequiredView(source, R.id.marker_configuracion, "field 'marker_configuracion'");
        target.marker_informacion = Utils.findRequiredView(source, R.id.marker_informacion, "field 'marker_informacion'");
        target.marker_ocr = Utils.findRequiredView(source, R.id.marker_ocr, "field 'marker_ocr'");
        target.marker_productos = Utils.findRequiredView(source, R.id.marker_productos, "field 'marker_productos'");
        // These containers must be RelativeLayout instances in the layout, since the typed lookup
        // throws for any other class.
        target.layout_dashboard = Utils.findRequiredViewAsType(source, R.id.layout_dashboard, "field 'layout_dashboard'", RelativeLayout.class);
        target.layout_invoicing = Utils.findRequiredViewAsType(source, R.id.layout_invoicing, "field 'layout_invoicing'", RelativeLayout.class);
        target.layout_presupuestos = Utils.findRequiredViewAsType(source, R.id.layout_presupuestos, "field 'layout_presupuestos'", RelativeLayout.class);
        target.layout_albaranes = Utils.findRequiredViewAsType(source, R.id.layout_albaranes, "field 'layout_albaranes'", RelativeLayout.class);
        target.layout_entities = Utils.findRequiredViewAsType(source, R.id.layout_entities, "field 'layout_entities'", RelativeLayout.class);
        target.layout_disco_duro_virtual = Utils.findRequiredViewAsType(source, R.id.layout_disco_duro_virtual, "field 'layout_disco_duro_virtual'", RelativeLayout.class);
        target.layout_chat_soporte = Utils.findRequiredViewAsType(source, R.id.layout_chat_soporte, "field 'layout_chat_soporte'", RelativeLayout.class);
        target.layout_jornada_laboral = Utils.findRequiredViewAsType(source, R.id.layout_jornada_laboral, "field 'layout_jornada_laboral'", RelativeLayout.class);
        target.layout_configuration = Utils.findRequiredViewAsType(source, R.id.layout_configuration, "field 'layout_configuration'", RelativeLayout.class);
        target.layout_informacion = Utils.findRequiredViewAsType(source, R.id.layout_informacion, "field 'layout_informacion'", RelativeLayout.class);
        target.layout_OCR = Utils.findRequiredViewAsType(source, R.id.layout_OCR, "field 'layout_OCR'", RelativeLayout.class);
        target.layout_productos = Utils.findRequiredViewAsType(source, R.id.layout_productos, "field 'layout_productos'", RelativeLayout.class);
        target.companiesRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_companies, "field 'companiesRecyclerView'", RecyclerView.class);
        // Unlike the menu entries, the account-switch arrow skips onMenuItemClick; its handler
        // receives the clicked view directly.
        view = Utils.findRequiredView(source, R.id.arrow_account_switch, "field 'arrowAcountSwitchImageView' and method 'onAccountSwitchArrowClicked'");
        target.arrowAcountSwitchImageView = Utils.castView(view, R.id.arrow_account_switch, "field 'arrowAcountSwitchImageView'", ImageView.class);
        viewAccountSwitch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAccountSwitchArrowClicked(v);
            }
        });
        // The divider is bound as a plain View, so its class in the layout is not checked.
        target.companiesRecyclerViewDivider = Utils.findRequiredView(source, R.id.divider_companies, "field 'companiesRecyclerViewDivider'");
        target.textViewNumberChats = Utils.findRequiredViewAsType(source, R.id.textViewNumberChats, "field 'textViewNumberChats'", TextView.class);
        // This view is bound only for its click listener and is stored in no fragment field, so
        // the fragment has no reference to it through this binding; viewInfoLayout is its only
        // holder.
        view = Utils.findRequiredView(source, R.id.current_account_info_layout, "method 'onInfoLayoutClicked'");
        viewInfoLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The handler takes no argument, so the clicked view is not passed on.
                target.onInfoLayoutClicked();
            }
        });
    }

    @Override
    public void unbind() {
        MenuFragment target = this.target;
        // A second unbind finds target already null and throws, which makes an accidental double
        // release visible instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other step, so that if a later step throws, the next call still
        // reports the bindings as cleared.
        this.target = null;

        // Every field the constructor assigned on the fragment is reset here, so a field added to
        // the constructor must also be nulled in this list or the fragment will keep that view
        // alive.
        target.nif = null;
        target.name = null;
        target.avatarImageView = null;
        target.logo = null;
        target.inicio = null;
        target.facturacion = null;
        target.presupuestos = null;
        target.albaranes = null;
        target.contactos = null;
        target.configuracion = null;
        target.informacion = null;
        target.disco_virtual = null;
        target.jornada_laboral = null;
        target.chat_soporte = null;
        target.buttonIconTintedOCR = null;
        target.buttonIconTintedProductos = null;
        target.marker_inicio = null;
        target.marker_facturacion = null;
        target.marker_presupuestos = null;
        target.marker_albaranes = null;
        target.marker_contactos = null;
        target.marker_disco_virtual = null;
        target.marker_jornada_laboral = null;
        target.marker_chat_soporte = null;
        target.marker_configuracion = null;
        target.marker_informacion = null;
        target.marker_ocr = null;
        target.marker_productos = null;
        target.layout_dashboard = null;
        target.layout_invoicing = null;
        target.layout_presupuestos = null;
        target.layout_albaranes = null;
        target.layout_entities = null;
        target.layout_disco_duro_virtual = null;
        target.layout_chat_soporte = null;
        target.layout_jornada_laboral = null;
        target.layout_configuration = null;
        target.layout_informacion = null;
        target.layout_OCR = null;
        target.layout_productos = null;
        target.companiesRecyclerView = null;
        target.arrowAcountSwitchImageView = null;
        target.companiesRecyclerViewDivider = null;
        target.textViewNumberChats = null;

        // The anonymous listeners capture the fragment and this binding, so removing them from the
        // views breaks the link from the old view tree back to the fragment; the views themselves
        // are then dropped from this object.
        viewLogo.setOnClickListener(null);
        viewLogo = null;
        viewInicio.setOnClickListener(null);
        viewInicio = null;
        viewFacturacion.setOnClickListener(null);
        viewFacturacion = null;
        viewPresupuestos.setOnClickListener(null);
        viewPresupuestos = null;
        viewAlbaranes.setOnClickListener(null);
        viewAlbaranes = null;
        viewContactos.setOnClickListener(null);
        viewContactos = null;
        viewConfiguracion.setOnClickListener(null);
        viewConfiguracion = null;
        viewInformacion.setOnClickListener(null);
        viewInformacion = null;
        viewDiscoVirtual.setOnClickListener(null);
        viewDiscoVirtual = null;
        viewJornadaLaboral.setOnClickListener(null);
        viewJornadaLaboral = null;
        viewChatSoporte.setOnClickListener(null);
        viewChatSoporte = null;
        viewOcr.setOnClickListener(null);
        viewOcr = null;
        viewProductos.setOnClickListener(null);
        viewProductos = null;
        viewAccountSwitch.setOnClickListener(null);
        viewAccountSwitch = null;
        viewInfoLayout.setOnClickListener(null);
        viewInfoLayout = null;
    }
}
