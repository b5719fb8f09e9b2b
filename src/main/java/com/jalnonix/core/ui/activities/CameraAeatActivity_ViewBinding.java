/*
 * Connects the activity's toolbar, shutter button and TextureView by view id, failing if any is
 * absent. It routes shutter clicks through a debouncing listener to onTakePictureClicked. unbind
 * clears all of these, and a second call throws because the target is already cleared.
 */
package com.jalnonix.core.ui.activities;

import android.view.TextureView;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telnenix.jalnonix.alpha.R;

public class CameraAeatActivity_ViewBinding implements Unbinder {
	private CameraAeatActivity target;

	/**
	 * Kept so unbind can detach the click listener.
	 */
	private View targetView;

	public CameraAeatActivity_ViewBinding(CameraAeatActivity target, View source) {
		this.target = target;

		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		// The lookup error text names both the field and the click method bound to this id.
		View view = Utils.findRequiredView(source, R.id.take_picture_button, "field 'takePictureButton' and method 'onTakePictureClicked'");
		target.takePictureButton = Utils.castView(view, R.id.take_picture_button, "field 'takePictureButton'", FloatingActionButton.class);
		targetView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onTakePictureClicked();
			}
		});
		target.textureView = Utils.findRequiredViewAsType(source, R.id.textureView, "field 'textureView'", TextureView.class);
	}

	@Override
	public void unbind() {
		CameraAeatActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing the target first makes any later unbind call fail.
		this.target = null;

		target.toolbar = null;
		target.takePictureButton = null;
		target.textureView = null;

		targetView.setOnClickListener(null);
		targetView = null;
	}
}
