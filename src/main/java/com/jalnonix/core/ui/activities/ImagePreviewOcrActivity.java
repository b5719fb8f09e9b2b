/*
 * Shows the photos of an OCR receipt, built on the AEAT preview flow through overridden hooks.
 * readExtras takes the OCRItem from the launching intent. Continue opens the mandatory-fields
 * screen for a result, and on RESULT_OK the fields entered there are copied back onto the item
 * before startValidation runs. submitAttachment packs the item with the photo files into one
 * attachment for the upload service, and new photos come from the OCR camera.
 */
package com.jalnonix.core.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;

import butterknife.OnClick;

import com.jalnonix.core.api.models.aeat.AeatAttachment;
import com.jalnonix.core.api.models.aeat.AeatFile;
import com.jalnonix.core.api.models.ocr.OCRItem;
import com.jalnonix.core.api.models.ocr.TypeOCR;
import com.jalnonix.core.services.NewUploadFileService;
import com.telnenix.jalnonix.alpha.R;

import java.io.File;
import java.util.List;

import ui.DialogUtils;
import app.support.IntentFactory;

public class ImagePreviewOcrActivity extends ImagePreviewAeatActivity {

  /**
   * Tags the mandatory-fields request so onActivityResult can tell its answer apart from requests
   * the parent handles.
   */
  private final int requestCode = 2996;

  private OCRItem ocrItem;

  @Override protected boolean missingItemExtras(Bundle extras) {
    return ! extras.containsKey("extra:ocr");
  }

  /**
   * Only these five user-editable fields are copied, so the rest of ocrItem, such as its OCR type,
   * stays as received at launch. Without the extra, nothing changes.
   */
  private void restoreOcrResult(final Intent backIntent) {
    if( backIntent == null ) return;

    if(    backIntent.hasExtra("EXTRA_OCR_SAVE") ) {
      final OCRItem ocrSaved = (OCRItem) backIntent.getSerializableExtra("EXTRA_OCR_SAVE");

      this.ocrItem.setComments(ocrSaved.getComments());
      this.ocrItem.setMetodoPagoSelected(ocrSaved.getMetodoPagoSelected());
      this.ocrItem.setTipoGastoSelected(ocrSaved.getTipoGastoSelected());
      this.ocrItem.setPeriod(ocrSaved.getPeriod());
      this.ocrItem.setEconomicalActivity(ocrSaved.getEconomicalActivity());
    }
  }

  @Override
  protected void submitAttachment(final List<AeatFile> files) {
    // The item decides what the upload is for, so submitting before readExtras has found one is an
    // error.
    if( this.ocrItem == null ) {
      throw new IllegalStateException("CAN'T KNOW WHAT TYPE OF ITEM TO VALIDATE");
    }

    AeatAttachment parent = new AeatAttachment(this.ocrItem, files);

    Intent saveService = new Intent(this, NewUploadFileService.class);
    saveService.putExtra("aeat_attachment", parent);
    saveService.putExtra("mode", 4);
    startService(saveService);
  }

  @Override
  protected AeatFile convertToAeatFile(final File bitmapOnFile, final int i) {
    // For index 2 and a file named photo.jpg, this gives id file-2, name photo.jpg and type
    // image/jpeg.
    return new AeatFile("file-" + i, bitmapOnFile.getName(), "image/jpeg", bitmapOnFile, -1L);
  }

  @Override
  protected void readExtras(Bundle extras) {
    super.readExtras(extras);

    OCRItem item = (OCRItem) extras.getSerializable("extra:ocr");
    // A missing extra leaves any earlier item in place instead of clearing it.
    if( item != null ) this.ocrItem = item;
  }

  @Override
  @OnClick(R.id.attach_button)
  void onAttachAnotherPictureClicked() {
    // By thumbnail count: with 1, the user must confirm before the parent adds a photo; with 5,
    // only a message is shown and nothing is attached; any other count attaches directly.
    if (getThumbnails().size() == 1) {
      // specific case for ocr images flow
      DialogUtils.showConfirmDialog(this,
              getString(R.string.Atencion),
              getString(R.string.message_attach_more_photo_ocr),
              getString(R.string.Aceptar),
              (dialog1, which) -> super.onAttachAnotherPictureClicked(),
              getString(R.string.Cancelar),
              null);
    } else if (getThumbnails().size() == 5) {
      DialogUtils.showMessageDialog(R.string.Atencion, R.string.message_more_5_photo, this);
    } else {
      super.onAttachAnotherPictureClicked();
    }
  }

  @Override
  @OnClick(R.id.continue_button)
  void onContinueClicked() {
    startActivityForResult(IntentFactory.createOcrMandatoryFieldsIntent(this, this.ocrItem), requestCode);
    overridePendingTransition(R.anim.left_in, R.anim.left_out);
  }

  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    if( requestCode == this.requestCode ) {
      // A cancelled mandatory-fields screen does nothing, so validation starts only after the user
      // has confirmed the fields.
      if (resultCode == RESULT_OK) {
        restoreOcrResult(data);
        startValidation();
      }
    }
    else super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void updateActionBarTitle(androidx.appcompat.app.ActionBar actionBar) {
    if (actionBar == null || this.ocrItem == null) return;

    String titleExtra = getString(R.string.title_preview_photo_ocr) + " ";

    // Every type other than Expense gets the received-invoice wording. For Expense, the title is
    // the preview title, a space and the expense text.
    if (this.ocrItem.getTypeOCR().equals(TypeOCR.Expense)) {
      titleExtra += getString(R.string.gasto_ocr_preview_photo);
    } else {
      titleExtra += getString(R.string.factura_recibida_ocr_preview_photo);
    }
    actionBar.setTitle(titleExtra);
  }

  /**
   * More photos of the receipt are taken with the OCR camera, which accepts any size.
   */
  @Override
  protected Intent createCameraIntent() {
    return new Intent(this, CameraOcrActivity.class);
  }

  @Override
  protected void markTutorialShown() {
    // Records under its own key in the default shared preferences that the OCR tutorial has been
    // seen.
    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("hints:ocr_tutorial_shown", true).apply();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return true;
  }
}
