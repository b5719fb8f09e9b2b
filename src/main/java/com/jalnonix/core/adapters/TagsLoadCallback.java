/*
 * Receives grouped tags for one page of files and copies each group's tags onto the file with the
 * matching id, then asks the adapter to redraw those rows. Failures are ignored, so rows keep the
 * tags they already had.
 */
package com.jalnonix.core.adapters;

import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.BaseItem;
import com.jalnonix.core.api.models.tags.TagGroupedElementResponse;
import com.jalnonix.core.api.models.virtualdisk.VirtualDiskFile;

import java.util.ArrayList;
import java.util.List;

import app.api2.ApiCallbacks;

class TagsLoadCallback implements ApiCallbacks.Callback<List<TagGroupedElementResponse>> {

        final FilesLoadCallback parent;
        final List files;

        TagsLoadCallback(FilesLoadCallback parent, List files) {
            this.parent = parent;
            this.files = files;
        }

        /**
         * For each group, scans the files for the first element whose id equals the group's
         * element id, sets its tags and records that index. For example, groups for ids 7 and 9
         * over files with ids 5, 7 and 9 give [1, 2]. Indices refer to the list passed in.
         */
        private List<Integer> matchTagsToFiles(List<TagGroupedElementResponse> tagGroups, List<VirtualDiskFile> files) {
            List<Integer> processedFiles = new ArrayList<>();
            if (files != null && !files.isEmpty() && files.get(0) instanceof BaseItem) {
                for (TagGroupedElementResponse response : tagGroups) {
                    for (int i = 0; i < files.size(); i++) {
                        BaseItem file = (BaseItem) files.get(i);

                        if (response.getElementId().intValue() == file.getId()) {
                            file.setTags(response.getTags());
                            processedFiles.add(i);
                            break;
                        }
                    }
                }
            }
            return processedFiles;
        }

        @Override
        public void onFailure(Throwable t, ApiError apiError) {}

        @Override
        public void onSuccess(List<TagGroupedElementResponse> tagGroups) {
            if (tagGroups.size()>0) {
                List<Integer> processedFiles = matchTagsToFiles(tagGroups, files);
                parent.adapter.applyTagResults(processedFiles);
            }
        }
    }
