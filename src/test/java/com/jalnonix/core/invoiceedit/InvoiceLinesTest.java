/*
 * Tests that drive the invoice editor as a user does, built on the helpers of LinesTestBase and
 * InvoiceEditTestBase. Each test stores what it needs on the local server, opens the editor, adds
 * lines through the line activity that the editor starts for a result, and saves. It then reads
 * back the invoice the server stored. The first test fills a line from a catalogue product through
 * a second, nested activity, changes its taxes and service period, and reopens and closes the line
 * before saving. The second test moves the last line to the top with the list's ItemTouchHelper
 * callback and checks the saved order.
 */
package com.jalnonix.core.invoiceedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalnonix.core.ui.activities.ContabilidadEditDocumentLineActivity;
import com.jalnonix.core.ui.activities.SelectProductActivity;
import com.jalnonix.core.ui.fragments.contabilidad.EditInvoiceFragment;
import com.telnenix.jalnonix.alpha.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The line editor with a product, VAT, RE and service period; lines reordered by drag. */
public class InvoiceLinesTest extends LinesTestBase {

    @Test
    public void productLineWithTaxesAndServicePeriod() {
        ObjectNode product = product("Teclado", "TEC-1", 50, 10);
        entity("Customer", "Cliente Uno", "B11111111");
        EditInvoiceFragment editor = openEditor(0);
        pickEntity(editor);
        tap(editor.getView().findViewById(R.id.button_add_concept));
        ContabilidadEditDocumentLineActivity line = started(ContabilidadEditDocumentLineActivity.class);

        // The product comes from the catalogue list with its price and VAT.
        tap(line.findViewById(R.id.iv_product));
        // A one-element array serves as an out-parameter: startedBy returns the activity and
        // writes the request intent here. That intent is needed later to route the picker's result
        // back to the line activity.
        Intent[] request = new Intent[1];
        // The product picker is started by the line activity, not by main, so started() would not
        // see it; startedBy reads the queue of the line's shadow instead.
        SelectProductActivity select = startedBy(line, SelectProductActivity.class, request);
        RecyclerView products = select.findViewById(R.id.recyclerview);
        // Each check advances the main looper's clock by 200 ms, so tasks posted with a delay get
        // a chance to run before the item count is read again.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return products.getAdapter().getItemCount() > 0;
        });
        clickItem(products, 0);
        waitFor(select::isFinishing);
        // The result goes to the line activity, the activity that asked for it, together with the
        // same request intent. Without this the product fields would stay empty.
        shadowOf(line).receiveResult(request[0], Activity.RESULT_OK, shadowOf(select).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The line now carries the product's name as concept and its 10% VAT, and the stock layout
        // shows its internal code.
        assertEquals("Teclado", ((EditText) line.findViewById(R.id.et_concept)).getText().toString());
        assertEquals("IVA 10%", ((EditText) line.findViewById(R.id.et_vat)).getText().toString());
        assertTrue(texts(line.findViewById(R.id.stockLayout)).contains("TEC-1"));

        ((EditText) line.findViewById(R.id.et_cantidad)).setText("2");
        // This replaces the product's 10% VAT with 21%, so the saved line proves that the user's
        // choice wins over the catalogue value.
        pickOption(line, R.id.et_vat, "IVA 21%");
        pickOption(line, R.id.et_recargo_equivalencia, "RE 5.2%");
        // The two today buttons set both ends of the service period to the same day, which is
        // checked on the saved line further down.
        tap(line.findViewById(R.id.imageViewFechaDesdeToday));
        tap(line.findViewById(R.id.imageViewFechaHastaToday));
        // 2 x 50 = 100, VAT 21, RE 5.20
        assertEquals("€126.20", ((TextView) line.findViewById(R.id.tv_total)).getText().toString());
        // Saving closes the line activity; returnResult then hands its result to the editor
        // through main.
        tap(line.findViewById(R.id.btn_save));
        returnResult(line);
        // The list of lines is shown once the editor holds at least one line.
        assertTrue(editor.getView().findViewById(R.id.recyclerview_invoice_lines).isShown());

        // The line opened again and left before its product comes back.
        clickItem(editor.getView().findViewById(R.id.recyclerview_invoice_lines), 0);
        // The reopen request is taken from main, where the editor started it, and is built as its
        // own activity instead of going through started(), so nothing is recorded for a result.
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent reopen = shadowOf(main).getNextStartedActivityForResult().intent;
        // While the activity goes from setup to destroy, this thread holds the store's monitor.
        // Any other thread that synchronizes on the same store object waits until the activity is
        // already gone.
        synchronized (server.store()) {
            Robolectric.buildActivity(ContabilidadEditDocumentLineActivity.class, reopen).setup().pause().stop().destroy();
        }
        // Once the activity is destroyed, the calls it left pending are allowed to finish before
        // the save.
        waitForCalls();

        // The invoice is built from the line as first saved; the reopened and destroyed activity
        // must not have changed it.
        ObjectNode inv = save(editor);
        JsonNode saved = inv.get("lines").get(0);
        // The line stays linked to the catalogue product and keeps the product's price of 50 as
        // its unit amount.
        assertEquals(product.get("id").asLong(), saved.get("productId").asLong());
        assertEquals(50, saved.get("unitAmount").asDouble(), 0.001);
        assertEquals(21, saved.get("vatPercentage").asDouble(), 0.001);
        assertEquals(5.2, saved.get("rePercentage").asDouble(), 0.001);
        // Both period fields are set and equal, since both buttons picked today.
        assertFalse(saved.path("ifrsFromDate").asText().isEmpty());
        assertEquals(saved.get("ifrsFromDate").asText(), saved.get("ifrsToDate").asText());
        // The invoice total is 100 + 21 + 5.2 = 126.2, and its RE total is 5.2% of the 100 base,
        // which is 5.2.
        assertEquals(126.2, inv.get("totalAmount").asDouble(), 0.001);
        assertEquals(5.2, inv.get("totalReAmount").asDouble(), 0.001);
    }

    @Test
    public void dragReordersTheSavedLines() {
        entity("Customer", "Cliente Uno", "B11111111");
        EditInvoiceFragment editor = openEditor(0);
        pickEntity(editor);
        addLine(editor, "Uno", "10", "1");
        addLine(editor, "Dos", "20", "1");
        addLine(editor, "Tres", "30", "1");

        // The drag as ItemTouchHelper runs it: the row is picked up, moved over the first one and dropped.
        RecyclerView list = editor.getView().findViewById(R.id.recyclerview_invoice_lines);
        // Without a measure and layout pass the list has no view holders, and
        // findViewHolderForAdapterPosition would return null. A 1000 by 4000 frame gives room for
        // all three rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        ItemTouchHelper.Callback callback = touchCallback(list);
        RecyclerView.ViewHolder dragged = list.findViewHolderForAdapterPosition(2);
        // Tells the callback that a drag has started on the third row, as the helper does when a
        // row is long-pressed.
        callback.onSelectedChanged(dragged, ItemTouchHelper.ACTION_STATE_DRAG);
        // onMove returns true only when the move from position 2 to position 0 is accepted.
        assertTrue(callback.onMove(list, dragged, list.findViewHolderForAdapterPosition(0)));
        // clearView ends the drag as a drop does, so anything the callback does at the end of a
        // drag also runs here.
        callback.clearView(list, dragged);

        ObjectNode inv = save(editor);
        // Moving position 2 to 0 shifts the other rows down by one, so Uno, Dos, Tres becomes
        // Tres, Uno, Dos.
        assertEquals("Tres", inv.get("lines").get(0).get("concept").asText());
        assertEquals("Uno", inv.get("lines").get(1).get("concept").asText());
        assertEquals("Dos", inv.get("lines").get(2).get("concept").asText());
    }

    /** Taps a field that opens a list of options and picks the one with the text. */
    private static void pickOption(Activity activity, int field, String option) {
        // Uses tap() rather than performClick so the field is not tapped while a loading dialog
        // shows.
        tap(activity.findViewById(field));
        // Waits until the latest dialog is an AlertDialog that is showing, so the list read next
        // belongs to this field.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            // Items are matched by their toString(), which must equal the option label exactly,
            // such as "IVA 21%".
            if (option.equals(options.getAdapter().getItem(i).toString())) {
                // The list is clicked without a view, at position i with id i. The looper then
                // idles so the listener can fill the field before the next step.
                options.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // When no item matches, the test fails here instead of going on with the old value.
        throw new AssertionError("no option " + option);
    }

    /** The callback of the ItemTouchHelper the editor attached to its list of lines. */
    private static ItemTouchHelper.Callback touchCallback(RecyclerView list) {
        // An ItemTouchHelper attaches itself to its list as an item decoration, so the helper is
        // looked for among the decorations.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                try {
                    // The callback sits in the helper's private field mCallback and is read by
                    // reflection. The first helper found is the one used.
                    java.lang.reflect.Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
                    field.setAccessible(true);
                    return (ItemTouchHelper.Callback) field.get(list.getItemDecorationAt(i));
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        // The test fails when the editor attached no ItemTouchHelper to the list.
        throw new AssertionError("no ItemTouchHelper on the list");
    }
}
