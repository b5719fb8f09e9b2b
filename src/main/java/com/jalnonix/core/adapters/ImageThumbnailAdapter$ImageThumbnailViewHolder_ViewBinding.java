/*
 * Copies the four thumbnail-row views from an inflated row into an ImageThumbnailViewHolder and
 * later clears them. The constructor looks up each id under source and throws an exception naming
 * the field when a view is absent or of the wrong type. unbind nulls the holder's fields and may
 * run only once per binding.
 */
package com.jalnonix.core.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telnenix.jalnonix.alpha.R;

import butterknife.internal.Utils;

public class ImageThumbnailAdapter$ImageThumbnailViewHolder_ViewBinding implements Unbinder {
	private ImageThumbnailAdapter.ImageThumbnailViewHolder target;

	public ImageThumbnailAdapter$ImageThumbnailViewHolder_ViewBinding(ImageThumbnailAdapter.ImageThumbnailViewHolder target, View source) {
		this.target = target;

		target.imageView = Utils.findRequiredViewAsType(source, R.id.image_preview, "field 'imageView'", ImageView.class);
		target.borderView = Utils.findRequiredView(source, R.id.border_preview, "field 'borderView'");
		target.indexTextView = Utils.findRequiredViewAsType(source, R.id.index_preview, "field 'indexTextView'", TextView.class);
		target.indexBackground = Utils.findRequiredView(source, R.id.index_background, "field 'indexBackground'");
	}

	@Override
	public void unbind() {
		ImageThumbnailAdapter.ImageThumbnailViewHolder target = this.target;
		// target doubles as the bound flag: a second unbind finds it null and throws instead of
		// clearing twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.imageView = null;
		target.borderView = null;
		target.indexTextView = null;
		target.indexBackground = null;
	}
}
