/*
 * Streams a file as an OkHttp request body in reads of up to 2048 bytes. After each read it calls
 * a listener whenever the bytes written cross into a new tenth of the file size. The size used for
 * progress is captured when the body is created, while contentLength reads the file again each
 * time it is asked.
 */
package com.jalnonix.core.services;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class ProgressFileRequestBody extends RequestBody {

    private final File file;
    private final ProgressListener listener;
    private final String contentType;

    private final long totalBytes;

    public ProgressFileRequestBody(File file, String contentType, ProgressListener listener) {
        this.file = file;
        this.contentType = contentType;
        this.listener = listener;
        this.totalBytes = file.length();
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(contentType);
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        try {
            source = Okio.source(file);

            long total = 0;
            long read;
            double progressPercent = 0;
            // Each read moves up to 2048 bytes into the sink's buffer and flushes them, so
            // reported totals count bytes already handed to the sink.
            while ((read = source.read(sink.buffer(), 2048)) != -1) {
                total += read;
                sink.flush();

                // Progress is reported in steps of a tenth of the file size
                double newPercent = Math.floor(10 * total / (double) totalBytes);

                // For example, a 5,000-byte file reaches tenths 4, 8 and 10 after 2,048, 4,096 and
                // 5,000 bytes, so the listener is called three times.
                if (newPercent > progressPercent) {
                    progressPercent = newPercent;


                    this.listener.onProgress(total);
                }
            }
        } finally {
            if (source != null) {
                // Runs in the finally block, so the file source is closed even when a write fails,
                // such as when the call is cancelled.
                okhttp3.internal.Util.closeQuietly(source);
            }
        }
    }

    public interface ProgressListener {
        void onProgress(long progressBytes);
    }
}
