/*
 * Gives the file picker library's activity this app's FilePickerFragment and passes the caller's
 * options through to it.
 */
package com.jalnonix.core.ui.activities;

import android.os.Environment;

import com.nononsenseapps.filepicker.AbstractFilePickerActivity;
import com.nononsenseapps.filepicker.AbstractFilePickerFragment;

import java.io.File;

import app.ui.fragments.FilePickerFragment;

public class CustomFilePickerActivity extends AbstractFilePickerActivity<File> {
	@Override
	protected AbstractFilePickerFragment<File> getFragment(String initialDirectory, int mode, boolean allowMultiple, boolean allowDirCreate, boolean allowExistingFile, boolean singleFileMode) {
		AbstractFilePickerFragment<File> fragment = new FilePickerFragment();
		// When no initial directory is given, the picker starts at the external storage root path.
		// Every other argument is forwarded as received.
		fragment.setArgs(
				initialDirectory != null ? initialDirectory : Environment.getExternalStorageDirectory().getPath(),
				mode,
				allowMultiple,
				allowDirCreate,
				allowExistingFile,
				singleFileMode
		);
		return fragment;
	}
}
