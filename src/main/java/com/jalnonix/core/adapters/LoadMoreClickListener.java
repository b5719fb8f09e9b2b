/*
 * Click handler for the load-more button that requests the next page at the previous callback's
 * offset plus that page's size, e.g. offset 50 with 50 items loads from 100.
 */
package com.jalnonix.core.adapters;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
        final int position;
        final FilesLoadCallback filesLoadCallback;

        LoadMoreClickListener(FilesLoadCallback filesLoadCallback, int position) {
            this.filesLoadCallback = filesLoadCallback;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            FilesLoadCallback callback = filesLoadCallback;
            callback.adapter.loadFiles(callback.offset + position);
        }
    }
