/*
 * Maps a file name's extension to a drawable resource for an attachment icon, or to a MIME type
 * through Android's MimeTypeMap. Both lookups take the extension from getFileExtension, which
 * returns the text after the last dot. For image extensions the icon lookup does not pick a
 * drawable. Instead it reads a stored file path from the default SharedPreferences, under a key
 * built from the fileType argument, and draws it into the given ImageView with Picasso. When no
 * path is stored, it shows a generic image drawable.
 */
package app.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.telnenix.jalnonix.alpha.R;

import com.squareup.picasso.Picasso;

public class AttachmentIconUtils {
    public static String getMimeType(String src) {
        String output;
        // Any exception, such as a null name, gives "application/octet-stream". An unmapped or
        // empty extension returns null, because MimeTypeMap has no entry for it.
        try {
            String extension = getFileExtension(src);
            // Lowercased before the lookup, so "PHOTO.JPG" is looked up as "jpg".
            output = extension.toLowerCase();
            output = MimeTypeMap.getSingleton().getMimeTypeFromExtension(output);
        } catch (Exception e) {
            output = "application/octet-stream";
        }
        return output;
    }

    /**
     * Passes no fileType and no view, so an image extension returns -1 and no preview is drawn
     * anywhere.
     */
    public static int getFileIconResource(String src) {
        return getFileIconResource(src, null, null);
    }

    /**
     * Picks a drawable id from the lowercased extension. Any extension not listed, including an
     * empty one, gets normal_file, and an exception such as a null name gets document. On the
     * image branch a preview is drawn into imgView when both fileType and imgView are non-null,
     * and the method returns -1.
     */
    public static int getFileIconResource(String src, String fileType, ImageView imgView) {
        // Only the image branch leaves this at -1; every other branch and the catch assign a
        // resource.
        int output = -1;
        try {
            // Examples: "Scan.JPEG" gives "jpeg" and takes the image branch; "backup.tar.gz" gives
            // "gz" and gets normal_file; "README" has no dot, gives "" and also gets normal_file.
            String extension = getFileExtension(src).toLowerCase();
            if (extension.equals("doc") || extension.equals("docx")) {
                output = R.drawable.doc;
            } else if (extension.equals("ppt") || extension.equals("pptx")) {
                output = R.drawable.ppt;
            } else if (extension.equals("csv")) {
                output = R.drawable.csv;
            } else if (extension.equals("ai")) {
                output = R.drawable.ai;
            } else if (extension.equals("avi")) {
                output = R.drawable.avi;
            } else if (extension.equals("dbf")) {
                output = R.drawable.dbf;
            } else if (extension.equals("dwg")) {
                output = R.drawable.dwg;
            } else if (extension.equals("eml")) {
                output = R.drawable.eml;
            } else if (extension.equals("exe")) {
                output = R.drawable.exe;
            } else if (extension.equals("iso")) {
                output = R.drawable.iso;
            } else if (extension.equals("js")) {
                output = R.drawable.js;
            } else if (extension.equals("json")) {
                output = R.drawable.json;
            } else if (extension.equals("log")) {
                output = R.drawable.log;
            } else if (extension.equals("mp3")) {
                output = R.drawable.mp3;
            } else if (extension.equals("mp4")) {
                output = R.drawable.mp4;
            } else if (extension.equals("odb")) {
                output = R.drawable.odb;
            } else if (extension.equals("odp")) {
                output = R.drawable.odp;
            } else if (extension.equals("ods")) {
                output = R.drawable.ods;
            } else if (extension.equals("odt")) {
                output = R.drawable.odt;
            } else if (extension.equals("psd")) {
                output = R.drawable.psd;
            } else if (extension.equals("svg")) {
                output = R.drawable.svg;
            } else if (extension.equals("txt")) {
                output = R.drawable.txt;
            } else if (extension.equals("xml")) {
                output = R.drawable.xml;
            } else if (extension.equals("rtf")) {
                output = R.drawable.rtf;
            } else if (extension.equals("html") || extension.equals("htm") || extension.equals("xhtml")) {
                output = R.drawable.html;
            } else if (extension.equals("xls") || extension.equals("xlsx")) {
                output = R.drawable.xlsx;
            } else if (extension.equals("pdf")) {
                output = R.drawable.pdf;
            } else if (extension.equals("jpg") || extension.equals("jpeg") || extension.equals("img")||
                    extension.equals("png")||extension.equals("tif")||extension.equals("tiff") ||
                    extension.equals("gif")) {
                // Images are shown as a preview in the view; -1 is returned
                showSavedPhoto(fileType, imgView);
            } else if (extension.equals("rar")) {
                output = R.drawable.rar;
            } else if (extension.equals("zip")) {
                output = R.drawable.zip;
            } else {
                output = R.drawable.normal_file;
            }
        } catch (Exception e) {
            output = R.drawable.document;
        }
        return output;
    }

    /**
     * Takes everything after the last dot, or "" when there is no dot: "a.b.txt" gives "txt",
     * "name." gives "" and ".env" gives "env". A null name throws a NullPointerException here,
     * which both callers catch.
     */
    public static String getFileExtension(String fileName) {
        String extension = "";
        int lastDot = fileName.lastIndexOf('.');
        if (lastDot >= 0)
            extension = fileName.substring(lastDot + 1);
        return extension;
    }

    /**
     * Reads the string stored under "PHOTO" followed by the key, so key "42" reads "PHOTO42"; the
     * result is "" when nothing is stored.
     */
    private static String getSavedPhotoPath(String photoPath, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("PHOTO" + photoPath, "");
    }

    /**
     * Does nothing when either argument is null. Otherwise it loads the stored path, or falls back
     * to the generic image drawable when no path is stored.
     */
    private static void showSavedPhoto(String photoPath, ImageView imgFacturaImage) {
        if (photoPath != null && imgFacturaImage != null) {
            String path = getSavedPhotoPath(photoPath, imgFacturaImage.getContext());
            if (!TextUtils.isEmpty(path)) {
                loadImageInto(path, imgFacturaImage);
            } else {
                imgFacturaImage.setImageResource(R.drawable.image);
            }
        }
    }

    private static void loadImageInto(String path, final ImageView attachPreview) {
        Picasso.get().load("file://" + path)
                .placeholder(R.drawable.image).error(R.drawable.image).resize(180, 240).into(attachPreview);
    }
}
