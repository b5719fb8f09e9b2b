/*
 * Extends a nononsenseapps file picker list so each file row shows a type icon or thumbnail and a
 * formatted last-modified date. onCreateViewHolder makes a FileDateViewHolder with a date TextView
 * for view type 2 and passes other types to the library. onBindViewHolder lets the library bind
 * first, then loadThumbnail and showModifiedDate fill in the extra views. On Android 13 and later
 * every file is reported visible.
 */
package app.ui.fragments;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnenix.jalnonix.alpha.R;

import com.nononsenseapps.filepicker.AbstractFilePickerFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.lookup.ApiClientProvider;

import app.presenter.AttachmentIconUtils;

public class FilePickerFragment extends com.nononsenseapps.filepicker.FilePickerFragment {

    private String formatDate(long dateMilliseconds) {
        final Date date = new Date(dateMilliseconds);
        // A new formatter each call, using the default locale and time zone, in the pattern
        // day/month/year and 24-hour time.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        return dateFormat.format(date);
    }

    private void loadThumbnail(AbstractFilePickerFragment<File>.DirViewHolder holder, File item) {
        // Directories, and holders whose icon is not an ImageView, keep the library's own icon.
        if (!(holder.icon instanceof ImageView) || isDir(item)) {
            return;
        }
        ImageView iv = (ImageView) holder.icon;
        if (iv != null) {
            int iconResource = AttachmentIconUtils.getFileIconResource(item.toString());
            // -1 means no icon matches this file name; the file is then loaded as an image,
            // resized to 180x240 and center-cropped, with R.drawable.image as placeholder and on
            // error.
            if (iconResource != -1) {
                iv.setImageResource(iconResource);
            } else {
                ApiClientProvider.getClient().load(item).resize(180, 240).centerCrop().placeholder(R.drawable.image).error(R.drawable.image).into(iv);
            }
            iv.setVisibility(View.VISIBLE);
        }

    }

    private void showModifiedDate(AbstractFilePickerFragment<File>.DirViewHolder holder, File item) {
        // Only rows built for view type 2 have the date field.
        if (holder instanceof FileDateViewHolder) {
            String ar = getContext().getResources().getText(R.string.fecha_modificacion_file_picker).toString();
            String dateString = formatDate(item.lastModified());
            // The string resource is a format template, and the formatted date fills its
            // placeholder.
            String text = String.format(ar, dateString);
            FileDateViewHolder viewHolder = (FileDateViewHolder) holder;
            if (viewHolder.dateTextView != null) {
                viewHolder.dateTextView.setText(text);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // View type 2 gets the custom checkable layout with a date field.
            case 2:
                View view = LayoutInflater.from(getActivity())
                        .inflate(R.layout.custom_filepicker_listitem_checkable, parent, false);
                return new FileDateViewHolder(view);

            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    protected boolean isItemVisible(File file) {
        // From API 33 (TIRAMISU) on, the library's visibility filter is bypassed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return true;
        } else {
            return super.isItemVisible(file);
        }
    }

    @Override
    public void onBindViewHolder(AbstractFilePickerFragment<File>.DirViewHolder holder, int position, File item) {
        // The library binds first so the thumbnail and date set afterwards are not overwritten.
        super.onBindViewHolder(holder, position, item);
        loadThumbnail(holder, item);
        showModifiedDate(holder, item);
    }

    public class FileDateViewHolder extends AbstractFilePickerFragment<File>.CheckableViewHolder {

        private TextView dateTextView;

        public FileDateViewHolder(View view) {
            super(view);
            dateTextView = view.findViewById(R.id.fechaModificacionTextView);
        }
    }

}
