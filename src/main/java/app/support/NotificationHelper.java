package app.support;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.ui.activities.MainActivity;
import com.telnenix.jalnonix.alpha.R;

import logging.Logger2;

/**
 * Lazily created singleton. Neither getInstance nor the file counters are synchronized, so all
 * calls belong on one thread.
 */
public class NotificationHelper {

    private static NotificationHelper instance;

    /**
     * Every upload and download notification shares id 1, so each one replaces the previous. Chat
     * notifications use id 2 and never replace them.
     */
    private static final int NOTIFICATION_UPLOAD_DOWNLOAD_ID = 1;
    private static final int NOTIFICATION_ID_NEW_CHAT = 2;

    private int totalFiles = 0;
    private int uploadedFiles = 0;

    /**
     * The channel is created once, when the instance is built.
     */
    private NotificationHelper() {
        createChannel();
    }

    private NotificationCompat.Builder buildNotification(String title, String content, int smallIconId, String notificationExtra) {
        Context context = getContext();
        Resources resources = context.getResources();

        // Every notification uses request code 0 and the same target activity, so they all share
        // one PendingIntent. With FLAG_UPDATE_CURRENT, the newest extra replaces older ones.
        // Tapping an earlier upload notification after a chat notification was posted delivers the
        // chat extra.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(notificationExtra, true);

        PendingIntent pendingIntent;
        // Android 12 and later require an explicit mutability flag. Without it, getActivity
        // throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }else {
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // The id is built from the localized app_name. It must equal the id the channel was
        // created with, or notifications target a channel that doesn't exist.
        final String channelId = getChannelId();

        return new NotificationCompat.Builder(context, channelId)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(smallIconId)
                .setContentIntent(pendingIntent)
                .setLargeIcon(BitmapFactory.decodeResource(resources, smallIconId));
    }

    private NotificationCompat.Builder buildChatNotification(String title, String content, int smallIconId) {
        return buildNotification(title, content, smallIconId, "extra_from_notification_chat");
    }

    private NotificationCompat.Builder buildUploadNotification(String title, String content, int smallIconId) {
        return buildNotification(title, content, smallIconId, "extra_from_notification");
    }

    private Context getContext() {
        return JalnonixApplication.getInstance();
    }

    public static NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    private String getChannelId() {
        return getContext().getString(R.string.app_name) + "_id";
    }

    private NotificationManagerCompat getNotificationManager() {
        return NotificationManagerCompat.from(getContext());
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String channelId = getChannelId();
            String appName = getContext().getString(R.string.app_name);
            NotificationChannel channel = new NotificationChannel(channelId, appName, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(appName + " notifications");
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setSound(null, null);
            NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    private void notifyAllFilesUploaded() {
        Logger2.d("showAllFilesUploaded() called");

        Context context = getContext();
        Notification notification = buildUploadNotification(context.getString(R.string.Subida_finalizada),
                        context.getString(R.string.Todos_archivos_subidos),
                        android.R.drawable.stat_sys_upload_done)
                .setOnlyAlertOnce(false)
                .build();
        // Auto-cancel removes the notification once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        postUploadNotification(notification);
    }

    @SuppressLint("MissingPermission")
    private void postUploadNotification(Notification notification) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && PermissionHelper.isNotificationPermissionGranted(getContext())) {
            getNotificationManager().notify(NOTIFICATION_UPLOAD_DOWNLOAD_ID, notification);
        }else {
            getNotificationManager().notify(NOTIFICATION_UPLOAD_DOWNLOAD_ID, notification);
        }
    }

    @SuppressLint("MissingPermission")
    private void postChatNotification(Notification notification) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && PermissionHelper.isNotificationPermissionGranted(getContext())) {
            getNotificationManager().notify(NOTIFICATION_ID_NEW_CHAT, notification);
        }else {
            getNotificationManager().notify(NOTIFICATION_ID_NEW_CHAT, notification);
        }
    }

    public void dismissChatNotification() {
        Logger2.d("dismissChatNotification() called");
        getNotificationManager().cancel(NOTIFICATION_ID_NEW_CHAT);
    }

    public void dismissUploadingNotification() {
        Logger2.d("dismissUploadingNotification() called");
        getNotificationManager().cancel(NOTIFICATION_UPLOAD_DOWNLOAD_ID);
    }

    /**
     * Does nothing unless at least one file was counted. Resetting both counters lets the next
     * batch start from zero.
     */
    public void onAllFilesUploaded() {
        Logger2.d("onAllFilesUploaded() called");
        if (this.totalFiles == 0) {
            return;
        }
        this.totalFiles = 0;
        this.uploadedFiles = 0;
        notifyAllFilesUploaded();
    }

    /**
     * Shrinks the batch total only; uploadedFiles is left unchanged.
     */
    public void onFileCancelled() {
        Logger2.d("onFileCancelled() called");
        this.totalFiles--;
    }

    public void onFileUploaded() {
        Logger2.d("onFileUploaded() called");
        this.uploadedFiles++;
    }

    public void onNewFileAdded() {
        Logger2.d("onNewFileAdded() called");
        this.totalFiles++;
    }

    public void setTotalFiles(int totalFiles) {
        Logger2.d("setNumTotalFiles() called with: numTotalFiles = [" + totalFiles + "]");
        this.totalFiles = totalFiles;
    }

    public void showDownloading(String fileName) {
        NotificationCompat.Builder builder = buildUploadNotification(getContext().getString(R.string.Descargando),
                getContext().getString(R.string.message_downloading_file, fileName),
                android.R.drawable.stat_sys_download);
        // A zero maximum with indeterminate false shows no progress bar.
        Notification notification = builder.setProgress(0, 0, false)
                .setOnlyAlertOnce(false)
                .build();

        postUploadNotification(notification);
    }

    public void showDownloadError(String message) {
        Logger2.d("showErrorWhileDownloading() called");

        Context context = getContext();
        NotificationCompat.Builder builder = buildUploadNotification(context.getString(R.string.error_en_la_descarga),
                TextUtils.isEmpty(message) ? context.getString(R.string.error_durante_la_descarga) : message,
                android.R.drawable.stat_sys_download_done);

        Notification notification = builder.setProgress(0, 0, false)
                .setOnlyAlertOnce(false)
                .build();
        postUploadNotification(notification);
    }

    public void showUploadError(String message) {
        Logger2.d("showErrorWhileUploading() called");

        Context context = getContext();
        NotificationCompat.Builder builder = buildUploadNotification(context.getString(R.string.error_en_la_subida), message == null ? context.getString(R.string.error_durante_la_subida) : message, android.R.drawable.stat_sys_upload_done);
        Notification notification = builder.setProgress(0, 0, false)
                .setOnlyAlertOnce(false)
                .build();

        postUploadNotification(notification);
    }

    public void showFileDownloaded(String fileName) {
        Logger2.d("showFileHasDownloaded() called");

        NotificationCompat.Builder builder = buildUploadNotification(getContext().getString(R.string.descarga_completed), fileName, android.R.drawable.stat_sys_download_done);
        Notification notification = builder.setProgress(0, 0, false)
                .setOnlyAlertOnce(false)
                .build();

        postUploadNotification(notification);
    }

    public void showUnreadChatsNotification(Long chatsCount) {
        Logger2.d("showHasChatsNotification: NumChats: [" + chatsCount + "]");

        Context context = getContext();
        // chatsCount must be non-null. Its int value picks the plural form.
        NotificationCompat.Builder builder = buildChatNotification(context.getString(R.string.title_notification_unread_messages, chatsCount),
                context.getResources().getQuantityString(R.plurals.message_notification_unread_messages, chatsCount.intValue(), chatsCount),
                R.drawable.ic_message_24);
        Notification notification = builder.setOnlyAlertOnce(true)
                .build();

        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        postChatNotification(notification);
    }

    /**
     * progress is the current file's percentage from 0 to 100. With 3 files, 1 already uploaded
     * and progress 40, the text reads file 2 of 3 and the bar shows 140 of 300.
     */
    public void showUploadProgress(int progress) {
        Logger2.d("showUploadingNotification: TotalFiles: [" + this.totalFiles + "] | UploadedFiles: [" + this.uploadedFiles + "] | CurrentPercent: [" + progress + "]");

        int currentFile = this.uploadedFiles + 1;

        Context context = getContext();
        String title = context.getString(R.string.Subiendo);
        String txt = context.getString(R.string.Subiendo_archivo_n, currentFile, this.totalFiles);
        int maxProgress = this.totalFiles * 100;
        int currentProgress = (this.uploadedFiles * 100) + progress;

        NotificationCompat.Builder builder = buildUploadNotification(title, txt, android.R.drawable.stat_sys_upload);
        Notification notification = builder.setProgress(maxProgress, currentProgress, false)
                .setOnlyAlertOnce(true)
                .build();

        postUploadNotification(notification);
    }
}
