/*
 * Keeps an ordered list of photo files and a selected index, showing the selected photo large and
 * every photo as a carousel thumbnail. onCreate checks the intent extras, fills the list from the
 * first-photo extra or from saved state, then wires the carousel and the delete and zoom controls.
 * showImages redraws after every change to the list or the index. Camera results either add a
 * photo or replace the selected one, deleting the replaced file. Continuing turns each photo into
 * an AeatFile with a CRC-32 checksum, wraps them with the expense or invoice in one AeatAttachment
 * and hands that to the upload service before closing.
 */
package com.jalnonix.core.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.github.chrisbanes.photoview.PhotoView;
import com.jalnonix.core.adapters.ImageThumbnailAdapter;
import com.jalnonix.core.api.models.aeat.AeatAttachment;
import com.jalnonix.core.api.models.aeat.AeatFile;
import com.jalnonix.core.api.models.expense.Expense;
import com.jalnonix.core.api.models.invoices.Invoice;
import com.jalnonix.core.services.NewUploadFileService;
import com.telnenix.jalnonix.alpha.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

import app.lookup.ApiClientProvider;
import logging.Logger2;
import media.ImageItem;
import model.ImageFile;

/**
 * Shows the photos taken for the AEAT attachment of an expense or an issued invoice. The user can
 * repeat the selected photo, add more, delete one or zoom, and continue: the photos are then sent
 * to NewUploadFileService as one attachment and the screen closes with RESULT_OK.
 */
public class ImagePreviewAeatActivity extends CoreBaseActivity {

    /**
     * Intent extra keys read in readExtras; the image and both document extras are read as
     * Serializable values.
     */
    private static final String EXTRA_IMAGE = "extra:imagefilepath";
    private static final String EXTRA_EXPENSE = "extra:expense";
    private static final String EXTRA_INVOICE = "extra:invoice";
    /**
     * Saved-state keys: the whole photo list and the selected index survive recreation, so photos
     * added after the first one are kept.
     */
    private static final String KEY_IMAGES = "bundleKey:images";
    private static final String KEY_SELECTED = "bundleKey:selected";

    /**
     * Request codes that let onActivityResult tell an added photo from a retaken one; both launch
     * the same camera intent.
     */
    private static final int REQUEST_ATTACH_PICTURE = 3001;
    private static final int REQUEST_REPEAT_PICTURE = 3002;

    /**
     * Scale that toggleZoom jumps to when the photo is at its minimum scale.
     */
    private static final float ZOOM_SCALE = 2.5f;

    PhotoView mainImageView;
    Toolbar toolbar;
    CardView carouselCardView;
    RecyclerView carouselRecyclerView;
    ImageView deleteView;
    ImageView zoomView;
    RelativeLayout deleteViewLayout;
    RelativeLayout zoomViewLayout;
    View backgroundView;
    ImageView backgroundCarousel;

    /**
     * Order matters: the position is the index used in each AeatFile id, and selectedIndex points
     * into this list.
     */
    private final ArrayList<ImageFile> images = new ArrayList<>();
    /**
     * Index into images of the photo shown large; showImages pulls it back into range when it
     * falls outside.
     */
    private int selectedIndex = 0;
    /**
     * submitAttachment and updateActionBarTitle check expense before invoice, so with both extras
     * present the expense decides the attachment and the title.
     */
    private Expense expense;
    private Invoice invoice;
    private ImageThumbnailAdapter thumbnailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview_aeat);
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        // With no extras, or no document to attach to, the screen ends behind a dialog; the return
        // keeps the rest of setup from running.
        if (extras == null || missingItemExtras(extras)) {
            showErrorAndFinish(getString(R.string.error_inesperado));
            return;
        }
        readExtras(extras);
        // Restore runs after readExtras: readExtras puts the first photo in the empty list, then
        // restore clears it and puts back the saved list, so a recreated screen keeps every photo
        // it had.
        restoreImages(savedInstanceState);
        if (images.isEmpty()) {
            showErrorAndFinish(getString(R.string.image_preview_missing_image));
            return;
        }

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.image_preview_title);
        }
        // Replaces the title set above only for an expense or a numbered invoice; an invoice
        // numbered 42 gets the title plus " 42".
        updateActionBarTitle(actionBar);

        thumbnailAdapter = new ImageThumbnailAdapter();
        // Clicks map back to a list position by path; an unknown path falls back to index 0 in
        // indexOfPath.
        thumbnailAdapter.setItemClickListener((item, view) -> selectImage(indexOfPath(item.getPath())));
        carouselRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        carouselRecyclerView.setAdapter(thumbnailAdapter);

        deleteViewLayout.setOnClickListener(v -> deleteSelectedImage());
        zoomViewLayout.setOnClickListener(v -> toggleZoom());

        showImages();
    }

    @SuppressWarnings("unchecked")
    private void restoreImages(Bundle savedInstanceState) {
        // Restores only when the list was saved; a fresh start leaves the photo from the extras in
        // place.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_IMAGES)) {
            images.clear();
            images.addAll((ArrayList<ImageFile>) savedInstanceState.getSerializable(KEY_IMAGES));
            selectedIndex = savedInstanceState.getInt(KEY_SELECTED, 0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_IMAGES, images);
        outState.putInt(KEY_SELECTED, selectedIndex);
    }

    private void showErrorAndFinish(String message) {
        ui.DialogUtils.showAlertDialog(getString(R.string.Atencion), message, getString(R.string.Aceptar),
                (dialog, which) -> finish(), this);
    }

    /**
     * The screen needs the expense or the invoice the photos belong to.
     */
    protected boolean missingItemExtras(Bundle extras) {
        // True only when neither document extra is present; either one is enough to go on.
        return !extras.containsKey(EXTRA_EXPENSE) && !extras.containsKey(EXTRA_INVOICE);
    }

    /**
     * Reads the first photo and the document it is for.
     */
    protected void readExtras(Bundle extras) {
        ImageFile imageFile = (ImageFile) extras.getSerializable(EXTRA_IMAGE);
        // Only fills an empty list; a null image extra leaves it empty, and onCreate then shows
        // the missing-image error.
        if (imageFile != null && images.isEmpty()) {
            images.add(imageFile);
        }
        if (extras.containsKey(EXTRA_EXPENSE)) {
            expense = (Expense) extras.getSerializable(EXTRA_EXPENSE);
        }
        if (extras.containsKey(EXTRA_INVOICE)) {
            invoice = (Invoice) extras.getSerializable(EXTRA_INVOICE);
        }
    }

    protected void updateActionBarTitle(ActionBar actionBar) {
        if (actionBar == null) return;
        if (expense != null) {
            actionBar.setTitle(getString(R.string.image_preview_title));
        } else if (invoice != null && invoice.getNumber() != null) {
            actionBar.setTitle(getString(R.string.image_preview_title) + " " + invoice.getNumber());
        }
    }

    /**
     * The photos taken so far, in order.
     */
    protected List<ImageFile> getThumbnails() {
        return images;
    }

    /**
     * The camera that takes the next photo.
     */
    protected Intent createCameraIntent() {
        return new Intent(this, CameraAeatActivity.class);
    }

    /**
     * Linear search by path; returns 0 rather than -1 when no photo matches, so a stale click
     * selects the first photo.
     */
    private int indexOfPath(String path) {
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).getPath().equals(path)) {
                return i;
            }
        }
        return 0;
    }

    private void selectImage(int index) {
        selectedIndex = index;
        showImages();
    }

    /**
     * Shows the selected photo large and, with more than one photo, the carousel of thumbnails
     * with the selected one marked.
     */
    private void showImages() {
        if (images.isEmpty()) {
            return;
        }
        // An out-of-range index is clamped to the last photo, e.g. index 3 with three photos
        // becomes 2.
        if (selectedIndex < 0 || selectedIndex >= images.size()) {
            selectedIndex = images.size() - 1;
        }
        // Resets the zoom before loading so a newly selected photo never opens at the previous
        // photo's scale.
        mainImageView.setScale(mainImageView.getMinimumScale(), false);
        ApiClientProvider.getClient().load(new File(images.get(selectedIndex).getPath())).into(mainImageView);

        // The thumbnail list is rebuilt from scratch each time, with only the selected position
        // marked.
        List<ImageItem> items = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            ImageItem item = new ImageItem(images.get(i).getPath());
            item.setSelected(i == selectedIndex);
            items.add(item);
        }
        thumbnailAdapter.setItems(items);
        // A single photo needs no carousel, so it stays hidden until a second one exists.
        carouselCardView.setVisibility(images.size() > 1 ? View.VISIBLE : View.GONE);
    }

    private void toggleZoom() {
        // Any scale above the minimum counts as zoomed, so this control also undoes a pinch-zoom.
        if (mainImageView.getScale() > mainImageView.getMinimumScale()) {
            mainImageView.setScale(mainImageView.getMinimumScale(), true);
        } else {
            mainImageView.setScale(ZOOM_SCALE, true);
        }
    }

    /**
     * Deleting the last photo leaves nothing to send, so the screen closes.
     */
    private void deleteSelectedImage() {
        // Removes the photo from the list first, then deletes its file on disk; a failed delete is
        // only logged, and the photo stays out of the list.
        ImageFile removed = images.remove(selectedIndex);
        if (removed != null && !new File(removed.getPath()).delete()) {
            Logger2.debug("Could not delete %s", removed.getPath());
        }
        if (images.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Deleting the last position moves the index back one, e.g. deleting index 2 of three
        // photos selects index 1.
        if (selectedIndex >= images.size()) {
            selectedIndex = images.size() - 1;
        }
        showImages();
    }

    void onAttachAnotherPictureClicked() {
        startActivityForResult(createCameraIntent(), REQUEST_ATTACH_PICTURE);
    }

    void onRepeatPictureClicked() {
        startActivityForResult(createCameraIntent(), REQUEST_REPEAT_PICTURE);
    }

    void onContinueClicked() {
        startValidation();
    }

    /**
     * Sends every photo as one attachment and closes.
     */
    protected void startValidation() {
        // The loop index becomes the file's position in the attachment, so the order shown in the
        // carousel is the order sent.
        List<AeatFile> files = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            files.add(convertToAeatFile(new File(images.get(i).getPath()), i));
        }
        submitAttachment(files);
        // The upload request is handed to the service before the result is set and the screen
        // finishes.
        markTutorialShown();
        setResult(RESULT_OK);
        finish();
    }

    protected void submitAttachment(List<AeatFile> files) {
        AeatAttachment attachment;
        // Reaching the else means neither document was read, which happens only when both extras
        // were absent or null.
        if (expense != null) {
            attachment = new AeatAttachment(expense, files);
        } else if (invoice != null) {
            attachment = new AeatAttachment(invoice, files);
        } else {
            throw new IllegalStateException("CAN'T KNOW WHAT TYPE OF ITEM TO VALIDATE");
        }

        Intent saveService = new Intent(this, NewUploadFileService.class);
        saveService.putExtra("aeat_attachment", attachment);
        saveService.putExtra("mode", 3);
        startService(saveService);
    }

    /**
     * The id comes from the index ("file-0", "file-1"...); the checksum is the CRC-32 of the
     * file's bytes (-1 when it can't be read).
     */
    protected AeatFile convertToAeatFile(File file, int i) {
        return new AeatFile("file-" + i, file.getName(), "image/jpeg", file, crc32Of(file));
    }

    /**
     * Reads the file in 8 KB chunks so a large photo is never held whole in memory. CRC32.getValue
     * returns 0 to 4294967295, so -1 can never be a real checksum and marks an unreadable file.
     */
    private static long crc32Of(File file) {
        CRC32 crc = new CRC32();
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                crc.update(buffer, 0, read);
            }
            return crc.getValue();
        } catch (IOException e) {
            Logger2.error(e);
            return -1L;
        }
    }

    /**
     * Reaching the preview means the AEAT tutorial has been seen.
     */
    protected void markTutorialShown() {
        // apply writes in the background, so the finish that follows in startValidation does not
        // wait on disk.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("hints:aeat_tutorial_shown", true).apply();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, or a result without an image, leaves the list unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        ImageFile imageFile = CameraAeatActivity.getImageFromIntent(data);
        if (imageFile == null) {
            return;
        }
        if (requestCode == REQUEST_ATTACH_PICTURE) {
            images.add(imageFile);
            // A newly added photo becomes the selected one.
            selectedIndex = images.size() - 1;
            showImages();
        } else if (requestCode == REQUEST_REPEAT_PICTURE) {
            // A retake keeps the position of the photo it replaces; the old file is deleted only
            // when the new photo has a different path, so a file reused at the same path is kept.
            ImageFile replaced = images.set(selectedIndex, imageFile);
            if (replaced != null && !replaced.getPath().equals(imageFile.getPath())) {
                new File(replaced.getPath()).delete();
            }
            showImages();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow cancels: nothing is sent, and the photo files are not deleted here.
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
