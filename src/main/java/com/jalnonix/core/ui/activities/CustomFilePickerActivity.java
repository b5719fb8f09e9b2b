package com.jalnonix.core.ui.activities;

import android.os.Environment;

import java.io.File;

import app.ui.fragments.FilePickerFragment;

public class CustomFilePickerActivity extends t8.e_2 {
	@Override
	protected t8.b_2<File> ud(String initialDirectory, int mode, boolean allowMultiple, boolean allowDirCreate, boolean allowExistingFile, boolean singleFileMode) {
		t8.b_2<File> fragment = new FilePickerFragment();
		// Falls back to the external storage root when no initial directory is given. All other
		// options are passed through unchanged.
		fragment.Eh(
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
