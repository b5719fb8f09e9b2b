/*
 * Robolectric UI tests for editing, copying and creating catalogue products. Each test seeds
 * records into the local server's store, signs in, and drives the product detail or form through
 * its views. After saving, it polls the store until the change lands and then asserts on the
 * stored JSON fields. The static helpers detail, speedDial, field and idle are shared with the
 * other catalogue tests; StockFilterTest calls idle directly.
 */
package com.jalnonix.core.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import android.content.DialogInterface;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.fragments.catalogo.CatalogoFragment;
import com.jalnonix.core.ui.fragments.catalogo.products.DetailProductFragment;
import com.leinardi.android.speeddial.FabWithLabelView;
import com.leinardi.android.speeddial.SpeedDialView;
import com.telnenix.jalnonix.alpha.R;

import org.junit.Test;

import localserver.Store;

public class ProductEditTest extends CatalogAppTest {

    /** Opens the product's detail from the catalogue. */
    static Fragment detail(MainActivity main, String name) {
        // The catalogue screen loads asynchronously, so each step waits for its fragment before
        // the next one reads the view.
        main.findViewById(R.id.buttonIconTintedCatalogo).performClick();
        waitFor(() -> current(main) instanceof CatalogoFragment);
        // clickText searches only what is already rendered, so the product name has to appear in
        // the list before it is clicked.
        waitForTexts(current(main).getView(), name);
        clickText(current(main).getView(), name);
        // Returns whatever fragment is current once it is a DetailProductFragment, so callers can
        // cast or query its view directly.
        waitFor(() -> current(main) instanceof DetailProductFragment);
        return current(main);
    }

    /**
     * The dial is opened first so its actions can be found by id. The click goes to the inner FAB
     * of the FabWithLabelView, not to the label wrapper.
     */
    static void speedDial(Fragment d, int action) {
        SpeedDialView dial = d.getView().findViewById(R.id.speedDialView);
        dial.open();
        ((FabWithLabelView) dial.findViewById(action)).getFab().performClick();
    }

    /**
     * Callers read and write text through getEditText and read validation messages through
     * getError on the returned layout.
     */
    static TextInputLayout field(Fragment d, int id) {
        return d.getView().findViewById(id);
    }

    @Test
    public void editProductWithCategoryAndUnitType() {
        // product returns the stored node, so extra fields put on it become part of the seeded
        // record. The vat of 9.5 is checked after saving to show that fields the form never
        // touched survive the edit.
        product(500, "Tornillo", "T1", 2.5).put("vat", 9.5);
        CategoryTest.category(700, "Ferretería", null);
        MainActivity main = signIn();
        waitFor(() -> current(main) != null);
        Fragment d = detail(main, "Tornillo");
        speedDial(d, R.id.detail_product_edit);
        field(d, R.id.textInputLayoutName).getEditText().setText("Tornillo largo");
        Fragment c = CategoryTest.openPicker(main, d);
        // The parent row is clicked before the category row, so the picker is navigated down into
        // its hierarchy before Ferretería is chosen.
        CategoryTest.row(c, "Row parent dialog familias").performClick();
        CategoryTest.row(c, "Ferretería").performClick();
        c.getView().findViewById(R.id.buttonSeleccionar).performClick();
        // The unit-type spinner is used only after the picker has returned to this detail and the
        // unit layout has become visible.
        waitFor(() -> current(main) == d && d.getView().findViewById(R.id.layoutTipoUnidad).getVisibility() == View.VISIBLE);
        Spinner units = d.getView().findViewById(R.id.spinnerTipoUnidad);
        // Spinner position 4 shows "h (Hora)" but is stored as unitTypeId 2 (see below), so
        // positions and stored ids are not the same numbers.
        units.setSelection(4);
        idle();
        assertEquals("h (Hora)", ((TextView) units.getSelectedView()).getText().toString());
        d.getView().findViewById(R.id.buttonSave).performClick();
        // Saving is asynchronous, so the test polls until the new name is stored before it reads
        // the other fields of the same record.
        waitFor(() -> "Tornillo largo".equals(server.store().find(Store.DEMO_COMPANY_ID, "products", 500).path("name").asText()));
        ObjectNode stored = server.store().find(Store.DEMO_COMPANY_ID, "products", 500);
        assertEquals(700, stored.path("categoryId").asLong());
        assertEquals(2, stored.path("unitTypeId").asLong());
        assertEquals("T1", stored.path("internalCode").asText());
        assertEquals(9.5, stored.path("vat").asDouble(), 0.001);
        waitForTexts(d.getView(), "Tornillo largo", "Ferretería");
    }

    @Test
    public void duplicateProduct() {
        // The description and unit type are seeded so the test can check that the copy carries
        // them over unchanged.
        product(500, "Tornillo", "T1", 2.5).put("description", "Acero").put("unitTypeId", 1);
        MainActivity main = signIn();
        waitFor(() -> current(main) != null);
        Fragment d = detail(main, "Tornillo");
        speedDial(d, R.id.detail_product_copy);
        // The expected copy name is built from the same string resource and the original name, so
        // the check does not depend on a translation.
        String copyName = d.getString(R.string.name_copy_product, "Tornillo");
        waitForTexts(d.getView(), copyName);
        field(d, R.id.textInputLayoutCodigoProducto).getEditText().setText("T2");
        idle();
        d.getView().findViewById(R.id.buttonSave).performClick();
        // Once the copy is stored there are two products; the copy is the one whose id is not 500.
        waitFor(() -> server.store().all(Store.DEMO_COMPANY_ID, "products").size() == 2);
        ObjectNode copy = server.store().all(Store.DEMO_COMPANY_ID, "products").stream()
                .filter(p -> p.path("id").asLong() != 500).findFirst().get();
        assertEquals(copyName, copy.path("name").asText());
        assertEquals("T2", copy.path("internalCode").asText());
        assertEquals("Acero", copy.path("description").asText());
        assertEquals(2.5, copy.path("price").asDouble(), 0.001);
        assertEquals(1, copy.path("unitTypeId").asLong());
        // The original record must keep its name, which shows the copy was saved as a new product
        // rather than over id 500.
        assertEquals("Tornillo", server.store().find(Store.DEMO_COMPANY_ID, "products", 500).path("name").asText());
    }

    @Test
    public void productWithoutNameIsRefused() {
        MainActivity main = signIn();
        waitFor(() -> current(main) != null);
        Fragment d = CatalogTest.newProductForm(main);
        field(d, R.id.textInputLayoutPrecioUnitario).getEditText().setText("3");
        idle();
        d.getView().findViewById(R.id.buttonSave).performClick();
        // The name error is asserted right after the click without waiting, while the generic form
        // error dialog is polled for.
        assertEquals(d.getString(R.string.message_error_nombre_obligatory), field(d, R.id.textInputLayoutName).getError().toString());
        waitFor(() -> texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(d.getString(R.string.error_generic_form)));
        // A refused form must leave the product collection empty.
        assertTrue(server.store().all(Store.DEMO_COMPANY_ID, "products").isEmpty());
    }

    @Test
    public void turningStockControlOffAsksFirst() {
        // The plan is set with a StockControl entry before sign-in, like every stock test in these
        // files.
        server.store().setPlan(Store.DEMO_COMPANY_ID, "Profesional", "Invoicing", "StockControl");
        product(500, "Tornillo", "T1", 2.5).put("isStockControlEnabled", true).put("currentStock", 4).put("isStockCompanyNotificationEnabled", false);
        MainActivity main = signIn();
        waitFor(() -> current(main) != null);
        Fragment d = detail(main, "Tornillo");
        speedDial(d, R.id.detail_product_edit);
        idle();
        ((androidx.appcompat.widget.SwitchCompat) d.getView().findViewById(R.id.switchHabilitarControlStock)).setChecked(false);
        idle();
        d.getView().findViewById(R.id.buttonSave).performClick();
        // Saving with stock control switched off opens a confirmation dialog, and the positive
        // button accepts it. In the wait, asBoolean(true) treats a missing field as true, so the
        // loop ends only once false is actually stored.
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> !server.store().find(Store.DEMO_COMPANY_ID, "products", 500).path("isStockControlEnabled").asBoolean(true));
    }

    @Test
    public void regularizeStockByDecimalCommaAmount() {
        server.store().setPlan(Store.DEMO_COMPANY_ID, "Profesional", "Invoicing", "StockControl");
        product(500, "Tornillo", "T1", 2.5).put("isStockControlEnabled", true).put("currentStock", 10);
        MainActivity main = signIn();
        waitFor(() -> current(main) != null);
        speedDial(detail(main, "Tornillo"), R.id.detail_product_regularizar_stock);
        // The regularisation form is located by waiting for a view that holds its save button, not
        // by fragment type.
        waitFor(() -> current(main).getView() != null && current(main).getView().findViewById(R.id.buttonGuardarRegularizacion) != null);
        View form = current(main).getView();
        ((Spinner) form.findViewById(R.id.spinnerRazonRegularizacion)).setSelection(2);
        EditText amount = form.findViewById(R.id.editTextCantidadRegularizacion);
        // A lone comma is typed before the full value, so the field passes through that partial
        // state before receiving "2,5".
        amount.setText(",");
        amount.setText("2,5");
        idle();
        form.findViewById(R.id.buttonGuardarRegularizacion).performClick();
        // The seeded stock is 10, and adding the decimal-comma amount 2.5 gives 12.5. The single
        // stock operation then has to record 2.5 as its amount.
        waitFor(() -> server.store().find(Store.DEMO_COMPANY_ID, "products", 500).get("currentStock").asDouble() == 12.5);
        assertEquals(2.5, server.store().all(Store.DEMO_COMPANY_ID, "stockOperations").get(0).get("amount").asDouble(), 0.001);
    }

    @Test
    public void newProductWithDecimalCommaStockAlarm() {
        server.store().setPlan(Store.DEMO_COMPANY_ID, "Profesional", "Invoicing", "StockControl");
        MainActivity main = signIn();
        waitFor(() -> current(main) != null);
        Fragment d = CatalogTest.newProductForm(main);
        field(d, R.id.textInputLayoutName).getEditText().setText("Tuerca");
        field(d, R.id.textInputLayoutCodigoProducto).getEditText().setText("TU");
        field(d, R.id.textInputLayoutPrecioUnitario).getEditText().setText("3");
        idle();
        ((SwitchCompat) d.getView().findViewById(R.id.switchHabilitarControlStock)).setChecked(true);
        idle();
        field(d, R.id.textInputLayoutStockInicial).getEditText().setText("20");
        ((SwitchCompat) d.getView().findViewById(R.id.switchAlarmaStockCreate)).setChecked(true);
        // "3,5" typed with a decimal comma is expected in the store as minUnitsTriggerAlarm 3.5.
        field(d, R.id.textInputLayoutAdviceBefore).getEditText().setText("3,5");
        idle();
        d.getView().findViewById(R.id.buttonSave).performClick();
        waitFor(() -> server.store().all(Store.DEMO_COMPANY_ID, "products").size() == 1);
        ObjectNode stored = server.store().all(Store.DEMO_COMPANY_ID, "products").get(0);
        assertTrue(stored.path("isStockControlEnabled").asBoolean());
        assertTrue(stored.path("isStockNotificationEnabled").asBoolean());
        assertEquals(3.5, stored.path("minUnitsTriggerAlarm").asDouble(), 0.001);
    }

    /**
     * Runs every task already queued on the main looper, so listeners and posted UI work happen
     * before the next step.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
