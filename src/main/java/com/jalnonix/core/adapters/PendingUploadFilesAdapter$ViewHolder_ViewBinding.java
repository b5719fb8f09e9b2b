/*
 * Wires a pending-upload row holder to its layout. The constructor looks up five views by id (the
 * file name and size text, the document type icon, the progress bar and the cancel icon) and
 * stores each one on the holder, and unbind sets all five back to null.
 */
package com.jalnonix.core.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnenix.jalnonix.alpha.R;

public class PendingUploadFilesAdapter$ViewHolder_ViewBinding implements Unbinder {
   private PendingUploadFilesAdapter.ViewHolder target;

   public PendingUploadFilesAdapter$ViewHolder_ViewBinding(PendingUploadFilesAdapter.ViewHolder target, View view) {
      this.target = target;
      // Each lookup requires a view of the given type to exist under that id; the quoted field
      // name labels the failure if the layout lacks it.
      target.fileNameTextView = Utils.findRequiredViewAsType(view, R.id.nombre, "field 'fileNameTextView'", TextView.class);
      target.fileSizeTextView = Utils.findRequiredViewAsType(view, R.id.size, "field 'fileSizeTextView'", TextView.class);
      target.documentTypeImageView = Utils.findRequiredViewAsType(view, R.id.document_type, "field 'documentTypeImageView'", ImageView.class);
      target.progressBar = Utils.findRequiredViewAsType(view, R.id.upload_progress_bar, "field 'progressBar'", ProgressBar.class);
      target.cancelImageView = Utils.findRequiredViewAsType(view, R.id.cancel_item, "field 'cancelImageView'", ImageView.class);
   }

   public void unbind() {
      PendingUploadFilesAdapter.ViewHolder target = this.target;
      // Unbinding twice throws, since target is already null after the first call; the holder's
      // defaultTextColor is left untouched here.
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.fileNameTextView = null;
         target.fileSizeTextView = null;
         target.documentTypeImageView = null;
         target.progressBar = null;
         target.cancelImageView = null;
      }
   }
}
