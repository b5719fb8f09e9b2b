/*
 * Camera screen for OCR capture: it relaxes the parent camera's minimum-size checks, asks for the
 * largest picture size the camera offers, and saves each capture as JPEG, rotated when needed.
 * When the image is ready, it does not open a preview screen; it returns the image description to
 * the caller as this activity's result.
 */
package com.jalnonix.core.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Size;
import android.view.Menu;

import java.io.OutputStream;

import model.ImageFile;

public class CameraOcrActivity extends CameraAeatActivity {

	/** Return true: para el OCR no se exige que la imagen tenga un tamaño mínimo
	 */
	@Override
	protected boolean checkMinimumSize(int width, int height) {
		return true;
	}

	@Override
	protected void compressBitmap(Bitmap bitmap, OutputStream fos, int rotation) {
		if (rotation != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(rotation);
			// A rotated copy is made with bitmap filtering on; a rotation of 90 or 270 swaps the
			// output's width and height.
			Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			// JPEG quality 80 is used on both branches, so only the orientation differs.
			rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
		} else {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
		}
	}

	// Picks the largest available size; null when there is none
	@Override
	protected Size findLargeEnoughSize(Size[] supportedPictureSizes) {
		if (supportedPictureSizes != null && supportedPictureSizes.length > 0) {
			Size realSize = null;
			for (Size size : supportedPictureSizes) {
					// Compares pixel areas, so 4000x3000 (12,000,000) beats 1920x1080 (2,073,600).
					// On equal areas the earlier entry is kept, because the comparison is strict.
					if ((realSize == null) || (size.getWidth() * size.getHeight() > realSize.getWidth() * realSize.getHeight())) {
						realSize = size;
					}
			}
			return realSize;
		}
		return null;
	}

	@Override
	protected boolean isBitmapTooSmall(Bitmap bitmap) {
		// No capture is rejected for being small.
		return false;
	}

	@Override
	protected void openImagePreview() {
		Intent intent = new Intent(getApplicationContext(), ImagePreviewOcrActivity.class);
        // The result carries the saved file's path together with the dimensions reported by
        // getPictureSize.
        intent.putExtra("extra:imagepath", new ImageFile(imageFile.getPath(), getPictureSize().getHeight(), getPictureSize().getWidth()));
		// The intent is only delivered back to the launching screen as the result; it is not
		// started here.
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No options menu items in the OCR camera
		return true;
	}
}
