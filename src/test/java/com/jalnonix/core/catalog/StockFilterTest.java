/*
 * Robolectric UI tests for the stock-movement list on the catalogue's second pager page and its
 * right-drawer filter panel. Tests write movements straight into the store's stockOperations
 * collection with movement, then open the list with movements. Filter fields are set with text,
 * and the applied result is read back with rows. rows forces a layout so the RecyclerView renders
 * its rows as text. The last test recreates the activity through turn and checks that the panel's
 * restored values still filter.
 */
package com.jalnonix.core.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import java.time.Duration;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.fragments.catalogo.CatalogoFragment;
import com.jalnonix.core.ui.fragments.catalogo.products.DetailProductFragment;
import com.telnenix.jalnonix.alpha.R;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

import localserver.LocalServer;
import localserver.Store;
import ui.stock.StockListFragment;

public class StockFilterTest extends CatalogAppTest {

    /** A stored stock movement of the product; action 0 automatic, 1 manual; value as the app labels it. */
    static void movement(long id, ObjectNode product, double amount, int action, int value, String date) {
        // Every stored movement has type and subtype 0 and a fixed productStockAfterOperation of
        // 10.0, whatever its amount. The family comes from path(...).asText(null), so a product
        // without fullCategoriesPath stores null.
        server.store().coll(Store.DEMO_COMPANY_ID, "stockOperations").put(id, LocalServer.JSON.createObjectNode()
                .put("id", id).put("productId", product.get("id").asLong()).put("productName", product.get("name").asText())
                .put("productInternalCode", product.get("internalCode").asText()).put("productFamily", product.path("fullCategoriesPath").asText(null))
                .put("amount", amount).put("createdTime", date).put("type", 0).put("subtype", 0)
                .put("operationType", value).put("operationAction", action).put("productStockAfterOperation", 10.0));
    }

    static StockListFragment movements(MainActivity main) {
        // The catalogue button is clicked only if the catalogue is not already showing, so this
        // also works on a freshly turned activity.
        if (!(current(main) instanceof CatalogoFragment)) main.findViewById(R.id.buttonIconTintedCatalogo).performClick();
        waitFor(() -> current(main) instanceof CatalogoFragment);
        ((ViewPager) current(main).getView().findViewById(R.id.viewpager)).setCurrentItem(1);
        // A one-element array lets the polling lambda hand back the found fragment. Only a
        // StockListFragment whose view already exists is accepted.
        final StockListFragment[] list = new StockListFragment[1];
        waitFor(() -> {
            for (Fragment f : current(main).getChildFragmentManager().getFragments()) {
                if (f instanceof StockListFragment && f.getView() != null) list[0] = (StockListFragment) f;
            }
            return list[0] != null;
        });
        return list[0];
    }

    /** The list's rows (the list shows pages after a short delay). */
    static List<String> rows(StockListFragment list) {
        // The list shows its pages after a short delay, so the looper is advanced 200 ms before
        // reading rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        RecyclerView rv = list.getView().findViewById(R.id.recyclerview);
        // Measuring and laying out at a fixed 1000 by 4000 makes the RecyclerView create and bind
        // its row views, so texts can read them.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
        return texts(rv);
    }

    @Test
    public void filterMovementsAndOpenProduct() {
        server.store().setPlan(Store.DEMO_COMPANY_ID, "Profesional", "Invoicing", "StockControl");
        ObjectNode tornillo = product(500, "Tornillo", "T1", 2.5).put("isStockControlEnabled", true).put("currentStock", 8)
                .put("fullCategoriesPath", "Ferretería");
        ObjectNode tuerca = product(501, "Tuerca", "TU", 1).put("isStockControlEnabled", true).put("currentStock", 5);
        // Amounts are listed with a sign, as "-2" and "+10". Movement 601 carries a 2020 date,
        // while the others use the current time.
        movement(600, tornillo, -2, 1, 4, Store.now());
        movement(601, tornillo, 10, 1, 6, "2020-01-10T10:00:00");
        movement(602, tuerca, -1, 0, 1, Store.now());
        movement(603, tuerca, 5, 1, 5, Store.now());
        MainActivity main = signIn();
        waitFor(() -> current(main) != null);
        StockListFragment list = movements(main);
        waitFor(() -> rows(list).containsAll(List.of("Tornillo", "Tuerca", "-2", "+10", "-1", "+5")));

        list.onOptionsItemSelected(new RoboMenuItem(R.id.filter));
        View form = panel(list).getView();
        text(form, R.id.textInputLayoutNombre, "torn");
        text(form, R.id.textInputLayoutFamilia, "ferre");
        text(form, R.id.textInputLayoutCodigoInterno, "T1");
        text(form, R.id.textInputLayoutCantidadDesde, "-5");
        text(form, R.id.textInputLayoutCantidadHasta, "0");
        ProductEditTest.idle();
        // Clicking the date icon fills the from-date field without any picker interaction, and the
        // assertion only checks that it is no longer empty.
        form.findViewById(R.id.imageViewFechaDesde).performClick();
        assertFalse(((TextInputLayout) form.findViewById(R.id.textInputLayoutFechaDesde)).getEditText().getText().toString().isEmpty());
        ((Spinner) form.findViewById(R.id.spinnerTipoRazon)).setSelection(9);
        ProductEditTest.idle();
        form.findViewById(R.id.buttonAplicar).performClick();
        waitFor(() -> !rows(list).contains("Tuerca"));
        // The amount range -5 to 0 removes +10, and the name, family and code filters remove
        // Tuerca. The first name and first signed number left are Tornillo and -2.
        assertEquals(List.of("Tornillo", "-2"), rows(list).stream().filter(t -> t.equals("Tornillo") || t.matches("[-+]?\\d+")).limit(2).collect(java.util.stream.Collectors.toList()));

        // The movement opens its product.
        clickText(list.getView().findViewById(R.id.recyclerview), "Tornillo");
        waitFor(() -> current(main) instanceof DetailProductFragment);
        waitForTexts(current(main).getView(), "Tornillo", "T1");
    }

    @Test
    public void invalidAmountIsRefusedAndClearingShowsAll() {
        server.store().setPlan(Store.DEMO_COMPANY_ID, "Profesional", "Invoicing", "StockControl");
        movement(600, product(500, "Tornillo", "T1", 2.5), -2, 1, 4, Store.now());
        movement(601, product(501, "Tuerca", "TU", 1), 5, 1, 5, Store.now());
        MainActivity main = signIn();
        waitFor(() -> current(main) != null);
        StockListFragment list = movements(main);
        waitFor(() -> rows(list).containsAll(List.of("Tornillo", "Tuerca")));
        list.onOptionsItemSelected(new RoboMenuItem(R.id.filter));
        View form = panel(list).getView();
        text(form, R.id.textInputLayoutNombre, "torn");
        // A lone "-" must set the format error on the from-amount field. Tuerca stays listed, so
        // the name filter was not applied either.
        text(form, R.id.textInputLayoutCantidadDesde, "-");
        ProductEditTest.idle();
        form.findViewById(R.id.buttonAplicar).performClick();
        assertEquals(list.getString(R.string.error_formato_no_valido),
                ((TextInputLayout) form.findViewById(R.id.textInputLayoutCantidadDesde)).getError().toString());
        assertTrue(rows(list).contains("Tuerca"));
        // A lone "+" (which a signed field takes) is refused as "-" is.
        text(form, R.id.textInputLayoutCantidadDesde, "");
        text(form, R.id.textInputLayoutCantidadHasta, "+");
        ProductEditTest.idle();
        form.findViewById(R.id.buttonAplicar).performClick();
        assertEquals(list.getString(R.string.error_formato_no_valido),
                ((TextInputLayout) form.findViewById(R.id.textInputLayoutCantidadHasta)).getError().toString());

        // With both amount fields empty, applying uses the name filter alone, which leaves
        // Tornillo and hides Tuerca.
        text(form, R.id.textInputLayoutCantidadHasta, "");
        ProductEditTest.idle();
        form.findViewById(R.id.buttonAplicar).performClick();
        waitFor(() -> !rows(list).contains("Tuerca") && rows(list).contains("Tornillo"));

        ProductEditTest.idle();
        // The clear button restores the unfiltered list and empties the name field.
        form.findViewById(R.id.buttonBorrar).performClick();
        waitFor(() -> rows(list).containsAll(List.of("Tornillo", "Tuerca")));
        assertEquals("", ((TextInputLayout) form.findViewById(R.id.textInputLayoutNombre)).getEditText().getText().toString());
    }

    @Test
    public void decimalCommaAmountAndDateFilterAfterATurn() {
        server.store().setPlan(Store.DEMO_COMPANY_ID, "Profesional", "Invoicing", "StockControl");
        ObjectNode tornillo = product(500, "Tornillo", "T1", 2.5).put("isStockControlEnabled", true).put("currentStock", 8);
        movement(600, tornillo, 2, 1, 6, Store.now());
        movement(601, tornillo, 3, 1, 6, Store.now());
        movement(602, tornillo, 4, 1, 6, "2020-01-10T10:00:00");
        MainActivity main = signIn();
        waitFor(() -> current(main) != null);
        StockListFragment list = movements(main);
        waitFor(() -> rows(list).containsAll(List.of("+2", "+3", "+4")));
        list.onOptionsItemSelected(new RoboMenuItem(R.id.filter));
        View form = panel(list).getView();
        // From-amount "2,5" is read as 2.5, so +2 is excluded, while +4 is excluded by the
        // from-date because it is dated 2020. That leaves only +3.
        text(form, R.id.textInputLayoutCantidadDesde, "2,5");
        form.findViewById(R.id.imageViewFechaDesde).performClick();
        ProductEditTest.idle();
        form.findViewById(R.id.buttonAplicar).performClick();
        waitFor(() -> !rows(list).contains("+2") && !rows(list).contains("+4"));
        assertTrue(rows(list).contains("+3"));

        // After a turn the date the panel still shows still filters.
        MainActivity turned = turn(main);
        waitFor(() -> current(turned) != null);
        StockListFragment again = movements(turned);
        // The panel is reused with its restored values and nothing is re-entered. Applying must
        // still hide the 2020 movement +4 while showing +3.
        View restored = panel(again).getView();
        ProductEditTest.idle();
        restored.findViewById(R.id.buttonAplicar).performClick();
        waitFor(() -> !rows(again).contains("+4") && rows(again).contains("+3"));
    }

    /**
     * The panel is the child fragment in the right drawer. It counts as found only once its view
     * exists, and the assignment inside the lambda stores it in the array.
     */
    static Fragment panel(StockListFragment list) {
        Fragment[] panel = new Fragment[1];
        waitFor(() -> (panel[0] = list.getChildFragmentManager().findFragmentById(R.id.rightDrawer)) != null && panel[0].getView() != null);
        return panel[0];
    }

    static void text(View form, int id, String value) {
        ((TextInputLayout) form.findViewById(id)).getEditText().setText(value);
    }
}
