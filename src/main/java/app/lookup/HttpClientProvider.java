/*
 * Lazily builds and caches two OkHttpClient instances. Both use 30-second connect, read and write
 * timeouts and a logging interceptor set to NONE. The retry client also adds AuthInterceptor ahead
 * of UserAgentInterceptor. RestServices wraps each client in its own Retrofit, and
 * ApiClientProvider uses the retry client for image downloads.
 */
package app.lookup;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import network.AuthInterceptor;
import network.UserAgentInterceptor;

import java.util.concurrent.TimeUnit;

public class HttpClientProvider {
    private static OkHttpClient client;
    private static OkHttpClient retryClient;

    public static OkHttpClient getClient() {
        if (client == null) {
            client = buildClient();
        }
        return client;
    }

    private static OkHttpClient buildClient() {
        // Logging
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.NONE;
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // At level NONE the logging interceptor passes traffic through without logging anything;
        // raise the level here to see requests.
        logging.setLevel(level);

       return new OkHttpClient.Builder()
                .addInterceptor(logging)
                .addInterceptor(new UserAgentInterceptor())
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS).build();
    }

    public static OkHttpClient getRetryClient() {
        if (retryClient == null) {
            retryClient = buildRetryClient();
        }
        return retryClient;
    }

    private static OkHttpClient buildRetryClient() {

        // Logging
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.NONE;
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(level);

        // Interceptors run in the order added, so AuthInterceptor handles the request before
        // UserAgentInterceptor does.
        return new OkHttpClient.Builder()
                .addInterceptor(logging)
                .addInterceptor(new AuthInterceptor())
                .addInterceptor(new UserAgentInterceptor())
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS).build();
    }
}
