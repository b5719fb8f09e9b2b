/*
 * Handles the result of one page request started by UserFilesRecyclerViewAdapter.loadFiles and
 * writes it into that adapter's files list, refresh indicator and load-more button. A successful
 * page is appended and the scroll position is restored. A LoadMoreClickListener for the following
 * page is installed, and the page's tags are fetched on another thread through TagsLoadCallback,
 * which edits these same file objects. A failure appends an empty VirtualDiskFile and shows the
 * error, except for the bad-path error inside a system folder, where only the load-more button is
 * hidden.
 */
package com.jalnonix.core.adapters;

import android.os.Build;

import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.BaseItem;
import com.jalnonix.core.api.models.virtualdisk.VirtualDiskFile;
import com.telnenix.jalnonix.alpha.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import app.api2.ApiCallbacks;
import app.api2.TagApi;

import ui.DialogUtils;

class FilesLoadCallback implements ApiCallbacks.Callback<List<VirtualDiskFile>> {

        /**
         * Offset this page was requested with. LoadMoreClickListener adds the page size to it to
         * get the next offset.
         */
        final int offset;
        final UserFilesRecyclerViewAdapter adapter;

        FilesLoadCallback(UserFilesRecyclerViewAdapter adapter, int offset) {
            this.adapter = adapter;
            this.offset = offset;
        }

        private List<Long> toIdList(List<VirtualDiskFile> files) {
            List<Long> ids = new ArrayList<>();

            // Only the first element's type is checked. An empty list yields an empty id list.
            if (!files.isEmpty() && files.get(0) instanceof BaseItem) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    ids = files.stream().map(file -> file.getId()).collect(Collectors.toList());
                } else {
                    for (VirtualDiskFile file : files) {
                        ids.add(file.getId());
                    }
                }
            }
            return ids;
        }

        private void loadTagsFor(List files) {
            // A new single-thread executor runs each page's tag request off the calling thread.
            // Calling shutdown right after execute still lets the queued task run.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> requestTags(files));
            executor.shutdown();
        }

        private void requestTags(List<VirtualDiskFile> files) {

            if (files.isEmpty()) return;

            List<Long> ids = toIdList(files);

            TagApi.fetchGroupedTags(TagApi.TagElementType.VirtualDiskFileOrFolder, ids,
                    new TagsLoadCallback(FilesLoadCallback.this, files));
        }

        @Override
        public void onFailure(Throwable t, ApiError apiError) {
            adapter.files.add(new VirtualDiskFile());

            adapter.setRefreshing(false);

            String message = t.getMessage();

            if (t instanceof IOException) {
                message = adapter.getContext().getString(R.string.error_no_internet);
            }

            boolean isRootFolder = adapter.folder!=null?adapter.folder.isSystemFolder():false;
            boolean isBadPathException = message != null && message.contains("VirtualDiskError_ComputedFolderPath_BadFormat");


            // The dialog is skipped only when both hold: the folder is a system folder (false for
            // a null, root listing) and the message carries the bad-path marker.
            if (!(isRootFolder&&isBadPathException)) {
                DialogUtils.showMessage(adapter.getContext().getString(R.string.Atencion), message, adapter.fragment.getHostActivity());
            } else {
                adapter.setLoadMoreVisible(false);
            }
        }

        @Override
        public void onSuccess(List<VirtualDiskFile> result) {
            if (result.size() == 0) {
                adapter.files.add(new VirtualDiskFile());
                adapter.setLoadMoreVisible(false);
            }
            else {
                int size = result.size();

                adapter.files.addAll(result);

                if (result.size() > 0 && result.get(0) instanceof BaseItem) {
                    loadTagsFor(result);
                }

                int firstVisible = adapter.findFirstVisiblePosition();
                adapter.notifyDataSetChanged();

                // Detaching first matters because setLoadMoreVisible(true) calls addView, which
                // throws if the button is still a child from the previous page.
                adapter.setLoadMoreVisible(false);
                adapter.setLoadMoreListener(new LoadMoreClickListener(FilesLoadCallback.this, size));
                // Only a page of exactly 50 or 51 items shows the button. With offset 0 and 50
                // results, the listener gets position 50, so a click loads offset 50.
                adapter.setLoadMoreVisible(size == 50 || size == 51);

                // findFirstVisiblePosition gives -1 without a LinearLayoutManager. That case also
                // lands on 0, as 0 does, while 10 scrolls to 11.
                if (firstVisible == 0) {
                    adapter.scrollToPosition(0);
                } else {
                    adapter.scrollToPosition(firstVisible + 1);
                }
            }

            adapter.setRefreshing(false);
        }
    }
