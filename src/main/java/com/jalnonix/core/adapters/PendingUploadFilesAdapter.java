/*
 * Lists files waiting to upload; each row shows the name, size, a type icon, upload progress and a
 * cancel icon, and the name turns red when the upload fails. The list is taken from the upload
 * manager at construction, and updateUpload and removeUpload edit it in place and then refresh the
 * view, dropping completed uploads. getView inflates or reuses a row and its holder, then bindView
 * fills it from the PendingFile and hooks the cancel icon to the listener set through
 * setCancelListener.
 */
package com.jalnonix.core.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api2.UploadManager;
import app.presenter.AttachmentIconUtils;

import androidx.core.content.ContextCompat;

import com.telnenix.jalnonix.alpha.R;

import java.util.List;

import upload.PendingFile;

import logging.Logger2;

public class PendingUploadFilesAdapter extends BaseAdapter {

    private List<PendingFile> uploads;

    private LayoutInflater inflater;

    /**
     * Callback told which file's cancel icon was tapped.
     */
    public interface OnCancelListener {
        public void onCancel(PendingFile file);
    }

    /**
     * Optional; while it is null, a cancel tap is only logged.
     */
    private PendingUploadFilesAdapter.OnCancelListener cancelListener;

    static class ViewHolder {

        /**
         * Text color the name view had when the row was first inflated, captured in getView before
         * any error color is applied.
         */
        int defaultTextColor;

        @BindView(R.id.nombre)
        TextView fileNameTextView;

        @BindView(R.id.size)
        TextView fileSizeTextView;

        @BindView(R.id.document_type)
        ImageView documentTypeImageView;

        @BindView(R.id.upload_progress_bar)
        ProgressBar progressBar;

        @BindView(R.id.cancel_item)
        ImageView cancelImageView;
    }


    private void bindView(final ViewHolder holder, final PendingFile file, final int i) {
        String fileName = file.getFile().getName();
        holder.fileNameTextView.setText(fileName);
        holder.fileSizeTextView.setText(file.getSizeLabel());
        int icon = AttachmentIconUtils.getFileIconResource(fileName, String.valueOf(file.getSize()), holder.documentTypeImageView);
        // -1 means no icon resource was returned, so setImageResource is skipped and the image
        // view is left as it is.
        if (icon != -1) {
            holder.documentTypeImageView.setImageResource(icon);
        }
        // Update the progress bar
        holder.progressBar.setProgress(file.getProgress());

        // The cancel icon is raised above overlapping siblings so it can take taps. Its click
        // listener is set again on every bind, so a tap always cancels the file this row currently
        // shows.
        holder.cancelImageView.bringToFront();
        holder.cancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read at tap time, not at bind time, so setCancelListener
                // may be called after rows already exist.
                if (cancelListener != null)
                    cancelListener.onCancel(file);
                else
                    Logger2.log("onClick: CANCELLISTENER WAS NULL");
            }
		});

        PendingFile.PendingFileStatus status = file.getStatus();
        // Waiting and failed uploads show a disabled progress bar; any other status enables it.
        if (status == PendingFile.PendingFileStatus.WAITING || status == PendingFile.PendingFileStatus.ERROR) {
            holder.progressBar.setEnabled(false);
        } else {
            holder.progressBar.setEnabled(true);
        }
        // Both branches set a color, so a recycled row that showed an error goes back to
        // defaultTextColor.
        if (status == PendingFile.PendingFileStatus.ERROR) {
            int colorId = ContextCompat.getColor(holder.fileNameTextView.getContext(), R.color.number_red);
            holder.fileNameTextView.setTextColor(colorId);
        } else {
            holder.fileNameTextView.setTextColor(holder.defaultTextColor);
        }
        holder.progressBar.setProgress(file.getProgress());
    }

    public PendingUploadFilesAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        // The adapter keeps the list object it gets here and edits it in place in removeUpload and
        // updateUpload.
        this.uploads = UploadManager.getInstance().getPendingFiles();
    }

    public void setCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void removeUpload(PendingFile currentUpload) {
        // List.remove(Object) removes the first element equal to the argument; if none matches,
        // the list is unchanged but the view is still refreshed.
        this.uploads.remove(currentUpload);
        this.notifyDataSetChanged();
    }

    public void updateUpload(PendingFile currentUpload) {

        // A completed upload is removed rather than replaced, and removeUpload matches it by
        // equals, not by file name.
        if (currentUpload.getStatus() == PendingFile.PendingFileStatus.COMPLETED) {
            this.removeUpload(currentUpload);
        } else {
            String fileName = currentUpload.getFile().getName();
            for (int i = 0; i < uploads.size(); ++i) {
                // Matches by file name, ignoring case, and replaces only the first match at the
                // same index, so row order is kept. If no name matches, the list and the view stay
                // unchanged.
                if (uploads.get(i).getFile().getName().equalsIgnoreCase(fileName)) {
                    uploads.remove(i);
                    uploads.add(i, currentUpload);
                    this.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public int getCount() {
        return uploads.size();
    }

    @Override
    public PendingFile getItem(final int i) {
        return uploads.get(i);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows can be told apart only by position.
        return 0;
    }

    @Override
    public View getView(final int i, View convertView, final ViewGroup viewGroup) {

        PendingUploadFilesAdapter.ViewHolder holder;
        // A new row is inflated, bound by ButterKnife and tagged with its holder; a recycled row
        // gets its holder back from the tag.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.user_pending_file_row, viewGroup, false);
            holder = new PendingUploadFilesAdapter.ViewHolder();
            ButterKnife.bind(holder, convertView);
            // This must be read before bindView first runs, or an error row's red would be saved
            // as the default color.
            holder.defaultTextColor = holder.fileNameTextView.getCurrentTextColor();
            convertView.setTag(holder);
        }
        else {
            holder = (PendingUploadFilesAdapter.ViewHolder)convertView.getTag();
        }

        PendingFile user = getItem(i);
        bindView(holder, user ,i);

        return convertView;
    }
}
