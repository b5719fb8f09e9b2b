/*
 * Drives the delivery-note and estimate screens against the local server with stock-controlled
 * products, then checks what the server records. stockProduct turns on the company's StockControl
 * plan and stores a product. addProductLine walks the line editor through the product picker, and
 * the DocsTest helpers open the lists, pick the customer and save. Two tests save or refuse a
 * delivery note and then read the stored notes and stock operations. The other two seed an
 * estimate whose stock a linked document already moved, and expect a warning dialog when the
 * estimate is converted the other way.
 */
package com.jalnonix.core.docs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalnonix.core.ui.activities.ContabilidadEditDocumentLineActivity;
import com.jalnonix.core.ui.activities.CreateEditDeliveryNoteActivity;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.activities.SelectProductActivity;
import com.jalnonix.core.ui.activities.ViewDeliveryNoteActivity;
import com.jalnonix.core.ui.activities.ViewEstimateActivity;
import com.jalnonix.core.ui.activities.EditInvoiceActivity;
import com.telnenix.jalnonix.alpha.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;

/** Documents with product lines under stock control: the server's stock and checks. */
public class DocumentStockTest extends DocsTest {

    /** A stock-controlled product, on a company that has the StockControl module. */
    static ObjectNode stockProduct(long id, String name, double stock) {
        // Setting the plan here gives every test that calls stockProduct a company with the
        // StockControl module, before it signs in.
        server.store().setPlan(COMPANY, "Profesional", "Invoicing", "StockControl");
        // Selling without stock is off for this product, so a stock of 0 makes the line editor
        // block it, as productWithoutStockIsRefused expects.
        ObjectNode p = LocalServer.JSON.createObjectNode().put("id", id).put("name", name).put("internalCode", "C" + id)
                .put("price", 10).put("vat", 21).put("active", true).put("isStockControlEnabled", true)
                .put("allowProductSellWhenNoStock", false).put("currentStock", stock);
        // The node put in the store is the one returned, so a test reading currentStock on it sees
        // whatever the server wrote to that stored node.
        server.store().coll(COMPANY, "products").put(id, p);
        return p;
    }

    /** The editor's line editor: a product picked from the catalogue and a quantity. */
    static void addProductLine(Activity editor, String product, String quantity) {
        click(editor.findViewById(R.id.button_add_concept));
        Intent started = waitForStart(editor);
        ContabilidadEditDocumentLineActivity line = Robolectric.buildActivity(ContabilidadEditDocumentLineActivity.class, started).setup().get();
        // The product picker is started from the line editor, not from the document editor, so its
        // result is handed to the line below.
        click(line.findViewById(R.id.iv_product));
        Intent pick = waitForStart(line);
        SelectProductActivity picker = Robolectric.buildActivity(SelectProductActivity.class, pick).setup().get();
        RecyclerView list = picker.findViewById(R.id.recyclerview);
        // The test waits until the catalogue has rows. Measuring and laying out at a fixed 1000 by
        // 4000 then makes the recycler create child views that can be tapped.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        // Each laid-out child whose texts contain the product name is tapped. If none matches, no
        // product is picked.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(product)) click(list.getChildAt(i));
        }
        // The order matters here: the picker's result reaches the line editor first, then the
        // quantity is typed and the line saved, and finally the line's own result reaches the
        // document editor.
        answer(line, picker, pick);
        ((EditText) line.findViewById(R.id.et_cantidad)).setText(quantity);
        click(line.findViewById(R.id.btn_save));
        answer(editor, line, started);
    }

    @Test
    public void deliveryNoteLowersStock() {
        // A stock of 10 minus the 3 units put on the line gives the 7 asserted below.
        ObjectNode tornillo = stockProduct(500, "Tornillo", 10);
        customer("Acme SL");
        MainActivity main = signIn();
        click(open(main, R.id.albaranes, "FRAGMENT_DELIVERY_NOTES").getView().findViewById(R.id.extended_fab));
        CreateEditDeliveryNoteActivity editor = next(main, CreateEditDeliveryNoteActivity.class);
        pickCustomer(editor, R.id.et_client);
        addProductLine(editor, "Tornillo", "3");
        click(editor.findViewById(R.id.btn_save));
        // Reaching the view screen shows that the save went through.
        next(editor, ViewDeliveryNoteActivity.class);
        // The stored line carries 500, the id the product was created with.
        assertEquals(500, server.store().all(COMPANY, "deliveryNotes").get(0).get("lines").get(0).get("productId").asLong());
        assertEquals(7, tornillo.get("currentStock").asDouble(), 0.001);
        // One line of one product leaves exactly one stock operation.
        assertEquals(1, server.store().all(COMPANY, "stockOperations").size());
    }

    @Test
    public void productWithoutStockIsRefused() {
        // With a stock of 0, and selling without stock turned off, adding the line shows the
        // blocked toast at once.
        stockProduct(500, "Tornillo", 0);
        customer("Acme SL");
        MainActivity main = signIn();
        click(open(main, R.id.albaranes, "FRAGMENT_DELIVERY_NOTES").getView().findViewById(R.id.extended_fab));
        CreateEditDeliveryNoteActivity editor = next(main, CreateEditDeliveryNoteActivity.class);
        pickCustomer(editor, R.id.et_client);
        addProductLine(editor, "Tornillo", "1");
        assertEquals(editor.getString(R.string.Catalogo_producto_blocked_no_stock_solo_abono), ShadowToast.getTextOfLatestToast());
        // Saving anyway is refused with a dialog that names the product. Neither a note nor a
        // stock move is stored.
        click(editor.findViewById(R.id.btn_save));
        waitFor(() -> dialogTexts().contains("There is not enough stock of Tornillo"));
        assertTrue(server.store().all(COMPANY, "deliveryNotes").isEmpty());
        assertTrue(server.store().all(COMPANY, "stockOperations").isEmpty());
    }

    /** A stock move of the product recorded for a document made from the estimate. */
    static void movedBy(ObjectNode product, String field, ObjectNode document) {
        // Records an outgoing move of one unit (amount -1.0) and links it to the document through
        // the given field name, deliveryNoteId or invoiceId in the tests below.
        long id = server.store().nextId();
        server.store().coll(COMPANY, "stockOperations").put(id, LocalServer.JSON.createObjectNode().put("id", id)
                .put("productId", product.get("id").asLong()).put("productName", product.get("name").asText())
                .put("amount", -1.0).put("createdTime", localserver.Store.now()).put(field, document.get("id").asLong())
                .put("operationType", 1).put("operationAction", 0));
    }

    /** An estimate with a product line, issued by the company. */
    static ObjectNode estimateOf(ObjectNode product) {
        // The estimate's single line is tied to the product by id and name. It is accepted, for an
        // amount of 10.
        ObjectNode estimate = doc("estimates", "P2026-0001", customer("Acme SL"), "Aceptado", 10);
        ((ObjectNode) estimate.get("lines").get(0)).put("productId", product.get("id").asLong()).put("productName", product.get("name").asText());
        estimate.putObject("issuer").put("id", COMPANY).put("organization", "Demo Consulting SL").put("nif", "B12345678");
        return estimate;
    }

    @Test
    public void estimateWhoseDeliveryNoteMovedStockWarnsOnInvoicing() {
        ObjectNode tornillo = stockProduct(500, "Tornillo", 9);
        // Stock for estimates is controlled at invoicing, yet this estimate's delivery note has
        // already moved stock, so turning the estimate into an invoice must warn.
        server.store().company(COMPANY).put("estimateStockControlType", "Invoice");
        ObjectNode estimate = estimateOf(tornillo);
        // The note points back to the estimate through relatedEstimateId, and the stock move below
        // points to the note.
        ObjectNode note = doc("deliveryNotes", "A2026-0001", customer("Acme SL"), "Creado", 10).put("relatedEstimateId", estimate.get("id").asLong());
        movedBy(tornillo, "deliveryNoteId", note);
        MainActivity main = signIn();
        ViewEstimateActivity view = openRow(main, open(main, R.id.presupuestos, "FRAGMENT_ESTIMATES"), 1, 0, ViewEstimateActivity.class);
        action(view, R.id.estimate_to_invoice_button);
        // The invoice editor is built from the intent the view started, and the test then waits
        // for the already-controlled warning.
        EditInvoiceActivity invoice = Robolectric.buildActivity(EditInvoiceActivity.class, waitForStart(view)).setup().get();
        waitFor(() -> dialogTexts().contains(invoice.getString(R.string.Catalogo_stock_already_controlled_estimate_to_invoice)));
    }

    @Test
    public void estimateWhoseInvoiceMovedStockWarnsOnDelivery() {
        ObjectNode tornillo = stockProduct(500, "Tornillo", 9);
        // This is the mirror case: stock is controlled by delivery note, but an invoice related to
        // the estimate through relatedEstimatesId has already moved the stock.
        server.store().company(COMPANY).put("estimateStockControlType", "DeliveryNote");
        ObjectNode estimate = estimateOf(tornillo);
        long invoiceId = server.store().nextId();
        ObjectNode invoice = LocalServer.JSON.createObjectNode().put("id", invoiceId).put("relatedEstimatesId", estimate.get("id").asLong());
        server.store().coll(COMPANY, "invoices").put(invoiceId, invoice);
        movedBy(tornillo, "invoiceId", invoice);
        MainActivity main = signIn();
        ViewEstimateActivity view = openRow(main, open(main, R.id.presupuestos, "FRAGMENT_ESTIMATES"), 1, 0, ViewEstimateActivity.class);
        action(view, R.id.estimate_to_delivery_note_button);
        CreateEditDeliveryNoteActivity editor = next(view, CreateEditDeliveryNoteActivity.class);
        waitFor(() -> dialogTexts().contains(editor.getString(R.string.Catalogo_stock_already_controlled_estimate_to_delivery_note)));
    }
}
