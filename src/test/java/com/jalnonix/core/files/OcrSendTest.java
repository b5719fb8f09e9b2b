/*
 * Drives sending a receipt photo from the OCR list all the way to a stored request. A speed dial
 * option leads through the tutorial to CameraOcrActivity, and the test stands in for its capture
 * by answering main's registry with an ImageFile. From there the flow goes to
 * ImagePreviewOcrActivity, then to OCRMandatoryFieldsActivity, then back to the preview, which
 * hands the photos to the upload service run by DiskTest.runUploads. Robolectric records started
 * activities without creating them, so each step takes the next activity with next() and hands
 * results back with receiveResult. Flags set on the Store before a test starts add the economic
 * activity or expense class to the form.
 */
package com.jalnonix.core.files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalnonix.core.ui.activities.CameraOcrActivity;
import com.jalnonix.core.ui.activities.EconomicalActivitiesActivity;
import com.jalnonix.core.ui.activities.ImagePreviewOcrActivity;
import com.jalnonix.core.ui.activities.ocr.OCRMandatoryFieldsActivity;
import com.jalnonix.core.ui.fragments.ocr.OCRFragment;
import com.jalnonix.core.ui.fragments.ocr.OCRTutorialFragment;
import com.leinardi.android.speeddial.FabWithLabelView;
import com.leinardi.android.speeddial.SpeedDialView;
import com.squareup.picasso.Picasso;
import com.telnenix.jalnonix.alpha.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import localserver.Store;
import model.ImageFile;

/** A receipt photographed and sent to be read, as an expense or as a received invoice. */
public class OcrSendTest extends OcrScreenTest {

    /**
     * Any bytes will do: they are only compared with the uploaded contents.
     */
    private final byte[] photo = "JPEG of a receipt".getBytes();

    @Before
    public void device() {
        // Stands in for the manifest's PicassoProvider, which Robolectric does not create.
        try {
            // setSingletonInstance throws IllegalStateException once an instance is set, so the
            // exception is ignored and the first test's instance is kept.
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).build());
        } catch (IllegalStateException alreadySet) {
        }
    }

    /** Opens the OCR list and starts a capture from its speed dial, through the tutorial the first time. */
    private void startCapture(int action) {
        // Every test starts with a fresh "hints:ocr_tutorial_shown" flag, so the tutorial is
        // expected every time and must be passed with its start button.
        OCRFragment ocr = openOcr();
        SpeedDialView dial = ocr.getView().findViewById(R.id.speed_dial_view);
        dial.open();
        ((FabWithLabelView) dial.findViewById(action)).getFab().performClick();
        waitFor(() -> shown() instanceof OCRTutorialFragment && shown().isResumed());
        shown().getView().findViewById(R.id.buttonEmpezarOcr).performClick();
    }

    /** The camera is a device: the test writes the picture and answers as the OCR camera does. */
    private ImagePreviewOcrActivity takePicture() throws IOException {
        Intent camera = waitForStart(main);
        assertEquals(CameraOcrActivity.class.getName(), camera.getComponent().getClassName());
        // The camera screen opens (the user has allowed the camera); its capture is what the test stands in for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // setup creates, starts and resumes the screen only to check that its capture button
        // shows; the screen is then torn down.
        ActivityController<CameraOcrActivity> screen = Robolectric.buildActivity(CameraOcrActivity.class, camera).setup();
        assertTrue(screen.get().findViewById(R.id.take_picture_button).isShown());
        screen.pause().stop().destroy();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "receipt.jpg");
        Files.write(picture.toPath(), photo);
        // The result carries the file's path and a 1600 x 1200 size under "extra:imagepath".
        Intent result = new Intent().putExtra("extra:imagepath", new ImageFile(picture.getPath(), 1600, 1200));
        // The result goes to the code of main's pending start for a result, which is the camera's.
        main.getActivityResultRegistry().dispatchResult(shadowOf(main).getNextStartedActivityForResult().requestCode, Activity.RESULT_OK, result);
        return next(main, ImagePreviewOcrActivity.class);
    }

    private OCRMandatoryFieldsActivity continueTo(ImagePreviewOcrActivity preview) {
        preview.findViewById(R.id.continue_button).performClick();
        return next(preview, OCRMandatoryFieldsActivity.class);
    }

    private static void pickPaymentMethod(OCRMandatoryFieldsActivity fields, int position) {
        fields.findViewById(R.id.tv_payment_method).performClick();
        AlertDialog dialog = latestDialog();
        // A list dialog item is picked by position; a null view is enough for its listener.
        dialog.getListView().performItemClick(null, position, position);
        // Idling runs the work the pick posted, so the field's text is updated before it is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the filled fields back to the preview, which sends the photos, and runs the upload. */
    private void save(ImagePreviewOcrActivity preview, OCRMandatoryFieldsActivity fields) {
        fields.findViewById(R.id.btn_save).performClick();
        // A successful save finishes the form with a result, which is then handed to the preview
        // by hand.
        assertTrue(fields.isFinishing());
        shadowOf(preview).receiveResult(shadowOf(preview).getNextStartedActivityForResult().intent,
                shadowOf(fields).getResultCode(), shadowOf(fields).getResultIntent());
        DiskTest.runUploads();
        // The preview finishes only after it has received the fields and started the upload.
        assertTrue(preview.isFinishing());
    }

    private List<ObjectNode> requests() {
        return server.store().all(Store.DEMO_COMPANY_ID, "ocr");
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    @Test
    public void sendReceiptAsExpense() throws IOException {
        startCapture(R.id.ocr_new_ticket);
        ImagePreviewOcrActivity preview = takePicture();
        OCRMandatoryFieldsActivity fields = continueTo(preview);
        ((EditText) fields.findViewById(R.id.et_comments)).setText("Comida con cliente");
        pickPaymentMethod(fields, 0);
        // The label shown is later matched by name against the stored payment methods.
        String method = ((TextView) fields.findViewById(R.id.tv_payment_method)).getText().toString();
        save(preview, fields);

        waitFor(() -> requests().size() == 1);
        ObjectNode sent = requests().get(0);
        assertEquals("Expense", sent.get("type").asText());
        assertEquals("Comida con cliente", sent.get("comments").asText());
        assertEquals(Store.periodOf(new java.util.Date()), sent.get("period").asText());
        // Ids are compared as text, so a numeric id and a string id still match.
        assertTrue(method, server.store().all(Store.DEMO_COMPANY_ID, "paymentMethods").stream()
                .anyMatch(m -> m.get("id").asText().equals(sent.get("paymentMethodId").asText()) && m.get("name").asText().equals(method)));
        // The first attachment's stored contents must be exactly the bytes written for the
        // picture.
        assertArrayEquals(photo, server.store().fileContents.get(sent.get("documentAttachList").get(0).get("id").asLong()));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("hints:ocr_tutorial_shown", false));

        // Back on the list, the request shows as pending.
        main.getActivityResultRegistry().dispatchResult(shadowOf(main).getNextStartedActivityForResult().requestCode, Activity.RESULT_OK, null);
        OCRFragment ocr = waitForOcr(main);
        // The pending row is looked for only after the fragment has been paused and resumed, as
        // when the user comes back to the screen.
        leaveAndReturn(ocr);
        row(ocr, main.getString(R.string.promp_pendiente_ocr_row));
    }

    @Test
    public void sendReceivedInvoiceWithChosenEconomicActivity() throws IOException {
        server.store().ocrAsksEconomicalActivity = true;
        startCapture(R.id.ocr_new_factura);
        ImagePreviewOcrActivity preview = takePicture();
        OCRMandatoryFieldsActivity fields = continueTo(preview);
        TextView activity = fields.findViewById(R.id.tv_economical_activity);
        // The company's first activity is offered.
        waitFor(() -> activity.getText().length() > 0);
        // Kept to prove at the end that the sent activity is the chosen one and not the one first
        // offered.
        String offered = fields.getOcrItem().getEconomicalActivity();

        activity.performClick();
        EconomicalActivitiesActivity choose = next(fields, EconomicalActivitiesActivity.class);
        RecyclerView list = choose.findViewById(R.id.recyclerViewEconomicalActivities);
        // At least two items are needed, because the test picks position 1 so it can differ from
        // the one offered.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        // measure(0, 0) uses UNSPECIFIED specs; the layout that follows binds the holders, and
        // findViewHolderForAdapterPosition needs bound views.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        String chosen = String.join(" ", texts(list.findViewHolderForAdapterPosition(1).itemView));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(choose.isFinishing());
        shadowOf(fields).receiveResult(shadowOf(fields).getNextStartedActivityForResult().intent,
                shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        // The label and the item's text can differ in length, so containment is checked in both
        // directions.
        assertTrue(activity.getText() + " / " + chosen, chosen.contains(activity.getText()) || activity.getText().toString().contains(chosen));

        pickPaymentMethod(fields, 0);
        save(preview, fields);

        waitFor(() -> requests().size() == 1);
        ObjectNode sent = requests().get(0);
        assertEquals("ReceivedInvoice", sent.get("type").asText());
        assertEquals(fields.getOcrItem().getEconomicalActivity(), sent.get("economicalActivity").asText());
        assertTrue(!offered.equals(sent.get("economicalActivity").asText()));
    }

    @Test
    public void expenseClassAskedByTheDomainIsRequiredAndChecked() throws IOException {
        server.store().ocrAsksInvoiceClass = true;
        startCapture(R.id.ocr_new_ticket);
        ImagePreviewOcrActivity preview = takePicture();
        OCRMandatoryFieldsActivity fields = continueTo(preview);
        TextView expenseClass = fields.findViewById(R.id.tv_expense_class);
        pickPaymentMethod(fields, 0);

        fields.findViewById(R.id.btn_save).performClick();
        // With the flag set, saving without an expense class is refused, and the dialog names the
        // missing field.
        assertTrue(message(latestDialog()).contains(main.getString(R.string.ocr_fields_required, main.getString(R.string.ocr_fields_expense_class))));
        latestDialog().dismiss();

        // 626 (bank services) is refused by the domain's rules for expenses; 628 is taken.
        expenseClass.performClick();
        latestDialog().getListView().performItemClick(null, 4, 4);
        // Picking position 4 opens a refusal that mentions the "62x" group.
        assertTrue(message(latestDialog()).contains("62x"));
        latestDialog().dismiss();
        expenseClass.performClick();
        // Position 5 is the accepted class, which the field then shows starting with "628".
        latestDialog().getListView().performItemClick(null, 5, 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(expenseClass.getText().toString().startsWith("628"));
        save(preview, fields);

        waitFor(() -> requests().size() == 1);
        // The request is stored with the bare class code "628".
        assertEquals("628", requests().get(0).get("expenseClass").asText());
    }

    @Test
    public void missingPaymentMethodIsRefused() throws IOException {
        startCapture(R.id.ocr_new_ticket);
        ImagePreviewOcrActivity preview = takePicture();
        OCRMandatoryFieldsActivity fields = continueTo(preview);

        // No payment method was picked, so the save is refused.
        fields.findViewById(R.id.btn_save).performClick();

        assertTrue(message(latestDialog()).contains(main.getString(R.string.error_metodo_pago_ocr_empty)));
        // After the refusal the form stays open and no request reaches the store.
        assertTrue(!fields.isFinishing());
        assertTrue(requests().isEmpty());
    }
}
