/*
 * Drives the product catalogue through the main activity against the local server's store:
 * products are browsed, created, deleted and have their stock regularized, and the stock-control
 * switch is tried on a company without that module. Each test seeds the store before signIn so the
 * first load already holds the seeded rows. It then opens the catalogue from its home button,
 * waits for the expected fragment class, acts on views by id and checks the outcome in the store
 * as well as on screen. newProductForm is also used by CategoryTest, which opens the family picker
 * from the form it returns.
 */
package com.jalnonix.core.catalog;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.jalnonix.core.AppTest;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.fragments.catalogo.CatalogoFragment;
import com.jalnonix.core.ui.fragments.catalogo.products.DetailProductFragment;
import com.telnenix.jalnonix.alpha.R;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.widget.SwitchCompat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.leinardi.android.speeddial.FabWithLabelView;
import com.leinardi.android.speeddial.SpeedDialView;

import localserver.Store;

import android.view.View;

import org.junit.Test;

public class CatalogTest extends CatalogAppTest {

    @Test
    public void browseAndCreateProduct() {
        // Seeded before sign-in so the catalogue's first load includes it; with this one product
        // stored, the save below is done once the store holds two.
        product(500, "Tornillo", "T1", 2.5);
        MainActivity main = signIn();
        waitFor(() -> current(main) != null);
        main.findViewById(R.id.buttonIconTintedCatalogo).performClick();
        waitFor(() -> current(main) instanceof CatalogoFragment);
        Fragment f = current(main);
        // The seeded row must be on screen before the form is opened, so the list checked after
        // coming back has already been loaded once.
        waitFor(() -> texts(f.getView()).contains("Tornillo"));
        // fab_new belongs to the catalogue fragment's own view, which is why it is looked up there
        // and only after the fragment switch.
        f.getView().findViewById(R.id.fab_new).performClick();
        waitFor(() -> current(main) instanceof DetailProductFragment);
        Fragment d = current(main);
        ((TextInputLayout) d.getView().findViewById(R.id.textInputLayoutName)).getEditText().setText("Tuerca");
        ((TextInputLayout) d.getView().findViewById(R.id.textInputLayoutCodigoProducto)).getEditText().setText("TU");
        ((TextInputLayout) d.getView().findViewById(R.id.textInputLayoutPrecioUnitario)).getEditText().setText("3");
        // The price is entered as the text "3"; the save's effect is checked in the store, not on
        // the form.
        d.getView().findViewById(R.id.buttonSave).performClick();
        waitFor(() -> server.store().coll(1, "products").size() == 2);
        // Back leaves the form without asking once the app has the server's answer.
        waitForCalls();
        // The form must still show the saved name before back is pressed.
        waitForTexts(d.getView(), "Tuerca");
        main.onBackPressed();
        waitFor(() -> current(main) instanceof CatalogoFragment);
        // Both the seeded product and the new one must be listed after going back, so the list
        // reflects the save.
        waitForTexts(current(main).getView(), "Tornillo", "Tuerca");
    }

    /** Opens the catalogue and the new product form. */
    static Fragment newProductForm(MainActivity main) {
        main.findViewById(R.id.buttonIconTintedCatalogo).performClick();
        waitFor(() -> current(main) instanceof CatalogoFragment);
        // The new-product button lives in the catalogue's view, so the catalogue must be current
        // before it is looked up.
        current(main).getView().findViewById(R.id.fab_new).performClick();
        waitFor(() -> current(main) instanceof DetailProductFragment);
        return current(main);
    }

    @Test
    public void stockControlNeedsTheModule() {
        MainActivity main = signIn();
        waitFor(() -> current(main) != null);
        Fragment d = newProductForm(main);
        SwitchCompat stock = d.getView().findViewById(R.id.switchHabilitarControlStock);
        stock.setChecked(true);
        // Checking the switch raises a dialog; its positive button is pressed, after which the
        // switch must be off again.
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(stock.isChecked());
        // Started intents that are not ACTION_VIEW are skipped; the loop stops at the first view
        // intent, so the assertion below only restates the loop's exit condition.
        Intent shop;
        do {
            shop = waitForStart(main);
        } while (!Intent.ACTION_VIEW.equals(shop.getAction()));
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        // The opened link carries a token query parameter that must be a key of the store's
        // autologinTokens.
        String token = Uri.parse(shop.getDataString()).getQueryParameter("token");
        assertTrue(server.store().autologinTokens.containsKey(token));
    }

    @Test
    public void deleteProduct() {
        // The seeded product is the only one, so an empty products collection afterwards proves
        // the delete reached the server.
        product(500, "Tornillo", "T1", 2.5);
        MainActivity main = signIn();
        waitFor(() -> current(main) != null);
        main.findViewById(R.id.buttonIconTintedCatalogo).performClick();
        waitFor(() -> current(main) instanceof CatalogoFragment);
        waitForTexts(current(main).getView(), "Tornillo");
        // clickText climbs from the matching text up to the list row, or to the first clickable
        // view, and clicks it.
        clickText(current(main).getView(), "Tornillo");
        waitFor(() -> current(main) instanceof DetailProductFragment);
        SpeedDialView dial = current(main).getView().findViewById(R.id.speedDialView);
        // The dial is opened before its delete action is looked up among its children.
        dial.open();
        ((FabWithLabelView) dial.findViewById(R.id.detail_product_delete)).getFab().performClick();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> server.store().all(Store.DEMO_COMPANY_ID, "products").isEmpty());
        // After the delete the app must return to the catalogue list by itself.
        waitFor(() -> current(main) instanceof CatalogoFragment);
    }

    @Test
    public void regularizeStock() {
        // A plan with the StockControl module, so the detail screen offers regularizing stock.
        server.store().setPlan(Store.DEMO_COMPANY_ID, "Profesional", "Invoicing", "StockControl");
        // Stock control enabled and a current stock of 10, the starting value the save below
        // changes.
        product(500, "Tornillo", "T1", 2.5).put("isStockControlEnabled", true).put("currentStock", 10);
        MainActivity main = signIn();
        waitFor(() -> current(main) != null);
        main.findViewById(R.id.buttonIconTintedCatalogo).performClick();
        waitFor(() -> current(main) instanceof CatalogoFragment);
        waitForTexts(current(main).getView(), "Tornillo");
        clickText(current(main).getView(), "Tornillo");
        waitFor(() -> current(main) instanceof DetailProductFragment);
        SpeedDialView dial = current(main).getView().findViewById(R.id.speedDialView);
        dial.open();
        ((FabWithLabelView) dial.findViewById(R.id.detail_product_regularizar_stock)).getFab().performClick();
        // The regularization screen is recognised by its save button, not by its fragment class.
        waitFor(() -> current(main) != null && current(main).getView() != null
                && current(main).getView().findViewById(R.id.buttonGuardarRegularizacion) != null);
        View form = current(main).getView();
        // The header joins the product name and its internal code as "Tornillo (SKU T1)".
        assertEquals("Tornillo (SKU T1)", ((android.widget.TextView) form.findViewById(R.id.textViewProductoRegularizacion)).getText().toString());
        ((android.widget.Spinner) form.findViewById(R.id.spinnerRazonRegularizacion)).setSelection(1);
        ((android.widget.EditText) form.findViewById(R.id.editTextCantidadRegularizacion)).setText("5");
        // Reason index 1 and quantity 5 are set before saving.
        form.findViewById(R.id.buttonGuardarRegularizacion).performClick();
        // Starting from 10, the stored stock must read 5.0 once the regularization is saved.
        waitFor(() -> server.store().find(Store.DEMO_COMPANY_ID, "products", 500).get("currentStock").asDouble() == 5.0);
        // Exactly one stock operation is recorded for it.
        assertEquals(1, server.store().all(Store.DEMO_COMPANY_ID, "stockOperations").size());
    }

    @Test
    public void browseStockMovements() {
        server.store().setPlan(Store.DEMO_COMPANY_ID, "Profesional", "Invoicing", "StockControl");
        // Stock 7 matches productStockAfterOperation of the seeded movement below.
        product(500, "Tornillo", "T1", 2.5).put("isStockControlEnabled", true).put("currentStock", 7);
        // The movement is put straight into stockOperations with amount -3.0, so only the listing
        // is exercised.
        server.store().coll(Store.DEMO_COMPANY_ID, "stockOperations").put(600L, localserver.LocalServer.JSON.createObjectNode()
                .put("id", 600).put("productId", 500).put("productName", "Tornillo").put("productInternalCode", "T1")
                .put("amount", -3.0).put("createdTime", Store.now()).put("type", 1).put("subtype", 0).put("operationType", 1)
                .put("operationAction", 1).put("productStockAfterOperation", 7.0));
        MainActivity main = signIn();
        waitFor(() -> current(main) != null);
        main.findViewById(R.id.buttonIconTintedCatalogo).performClick();
        waitFor(() -> current(main) instanceof CatalogoFragment);
        ((androidx.viewpager.widget.ViewPager) current(main).getView().findViewById(R.id.viewpager)).setCurrentItem(1);
        // Page 1 of the catalogue's pager lists movements; the amount -3.0 is expected as "-3".
        waitForTexts(current(main).getView(), "Tornillo", "-3");
    }
}
