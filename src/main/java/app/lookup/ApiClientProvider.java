/*
 * Builds one Picasso image loader on first use and keeps it in a static field. Picasso downloads
 * through the retry OkHttpClient from HttpClientProvider, so image requests pass the same
 * interceptors as the retry API calls. Decoded images are kept in an LruCache built from the
 * application context.
 */
package app.lookup;

import okhttp3.OkHttpClient;
import com.jalnonix.core.JalnonixApplication;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

public class ApiClientProvider {
    private static Picasso client;

    private static Picasso buildClient() {
        OkHttpClient httpClient = HttpClientProvider.getRetryClient();
        OkHttp3Downloader converter = new OkHttp3Downloader(httpClient);

        return new Picasso.Builder(JalnonixApplication.getInstance())
                .downloader(converter)
                .memoryCache(new LruCache(JalnonixApplication.getInstance())).build();
    }

    public static Picasso getClient() {
        if (client == null) {
            client = buildClient();
        }
        return client;
    }
}
