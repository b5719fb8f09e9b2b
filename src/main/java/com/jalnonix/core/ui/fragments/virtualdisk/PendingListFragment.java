/*
 * Lists uploads that are still pending and keeps the list current from
 * "com.jalnonix.PENDING_FILE_STATUS_CHANGED" broadcasts carrying a PendingFile. The receiver is
 * registered in onCreate and unregistered in onDestroy, while the adapter is built later in
 * onActivityCreated. Each broadcast may show a toast, cancels the upload on error, updates the
 * adapter row and asks diskFragment to refresh. The row's cancel button removes the row and
 * cancels the upload in UploadManager.
 */
package com.jalnonix.core.ui.fragments.virtualdisk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonix.core.adapters.PendingUploadFilesAdapter;
import com.jalnonix.core.ui.fragments.BaseFragment;
import com.jalnonix.core.ui.views.BreadcrumbView;
import com.telnenix.jalnonix.alpha.R;

import app.api2.UploadManager;

import app.support.NotificationHelper;

import upload.PendingFile;

import logging.Logger2;

public class PendingListFragment extends BaseFragment {

	@BindView(R.id.listado)
	ListView mListado;
	@BindView(R.id.swipe_refresh_layout)
	SwipeRefreshLayout swipe_refresh_layout;
	@BindView(R.id.breadcrumbview)
	BreadcrumbView breadcrumbView;

	private PendingUploadFilesAdapter adapter;
	/**
	 * Can fire before the adapter exists or while diskFragment is unset; both targets are
	 * null-checked.
	 */
	private BroadcastReceiver fileStatusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger2.d("onReceive: Received FileChanged event");

			// A broadcast without a PendingFile under "pending_file" is ignored.
			PendingFile pendingFile = (PendingFile)intent.getSerializableExtra("pending_file");
			if (pendingFile == null) {
				return;
			}

			PendingFile.PendingFileStatus status = pendingFile.getStatus();
			String fileName = pendingFile.getFileName();
			// COMPLETED and ERROR each show a toast with the file name; any other status only
			// updates the list and the uploaded view.
			if (status == PendingFile.PendingFileStatus.COMPLETED) {
				String successMsg = String.format(getString(R.string.Archivo_Subido), fileName);
				showToast(successMsg);
			} else if (status == PendingFile.PendingFileStatus.ERROR) {
				String errorMsg = String.format(getString(R.string.Error_subiendo_archivo), fileName);
				showToast(errorMsg);
				// A failed upload is cancelled in UploadManager and reported in a notification
				// with the same message.
				UploadManager.getInstance().cancelUpload(pendingFile);
				NotificationHelper.getInstance().showUploadError(errorMsg);
			}

			// Null until setupList runs, and still null if the activity was finishing at that
			// point.
			if (adapter != null) {
				adapter.updateUpload(pendingFile);
			}

			if (diskFragment != null) {
				diskFragment.refreshUploadedList();
			}
		}
	};
	/**
	 * Package-visible and not assigned in this class; while null the uploaded list is not
	 * refreshed.
	 */
	DiskFragment diskFragment;

	private void setupList() {
		// Skipped while the activity is gone or finishing, which leaves the adapter null.
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}

		adapter = new PendingUploadFilesAdapter(getContext());
		adapter.setCancelListener(new PendingUploadFilesAdapter.OnCancelListener() {
			@Override
			public void onCancel(PendingFile pendingFile) {
				// The row is removed before UploadManager is told to cancel.
				adapter.removeUpload(pendingFile);
				UploadManager.getInstance().cancelUpload(pendingFile);
			}
		});
		mListado.setAdapter(adapter);

		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		setupList();
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The action string must match the broadcasts sent for status changes.
		IntentFilter filter = new IntentFilter("com.jalnonix.PENDING_FILE_STATUS_CHANGED");
		// From API 33 the flagged overload is used, and RECEIVER_NOT_EXPORTED limits delivery to
		// broadcasts from this app.
		if (Build.VERSION.SDK_INT >= 33) {
			getContext().registerReceiver(fileStatusReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getContext().registerReceiver(fileStatusReceiver, filter);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
		rootView = inflater.inflate(R.layout.fragment_pending_list, viewGroup, false);
		BaseFragment.sContext = rootView.getContext();
		ButterKnife.bind(this, rootView);
		// Pull-to-refresh is off and the breadcrumb is hidden; the list changes only through
		// broadcasts and cancel taps.
		swipe_refresh_layout.setRefreshing(false);
		swipe_refresh_layout.setEnabled(false);
		breadcrumbView.setVisibility(View.GONE);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; both use getContext().
		getContext().unregisterReceiver(fileStatusReceiver);
	}
}
