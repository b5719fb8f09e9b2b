package app.lookup;

import ba.a0_2;
import network.AuthInterceptor;
import network.UserAgentInterceptor;

import java.util.concurrent.TimeUnit;

public class HttpClientProvider {
    /**
     * Both clients are built on first use and reused afterwards.
     */
    private static a0_2 client;
    private static a0_2 retryClient;

    public static a0_2 getClient() {
        if (client == null) {
            client = buildClient();
        }
        return client;
    }

    private static a0_2 buildClient() {
        // Logging
        pa.a_2.a_3 level = pa.a_2.a_3.NONE;
        // Logging is added but set to NONE, so nothing is logged.
        pa.a_2 logging = new pa.a_2();
        logging.e(level);

       return new a0_2.a_2()
                .a(logging)
                .a(new UserAgentInterceptor())
                .d(30, TimeUnit.SECONDS)
                .I(30, TimeUnit.SECONDS)
                .N(30, TimeUnit.SECONDS).b();
    }

    public static a0_2 getRetryClient() {
        if (retryClient == null) {
            retryClient = buildRetryClient();
        }
        return retryClient;
    }

    /**
     * Same as the plain client, but adds AuthInterceptor ahead of UserAgentInterceptor.
     */
    private static a0_2 buildRetryClient() {

        // Logging
        pa.a_2.a_3 level = pa.a_2.a_3.NONE;
        pa.a_2 logging = new pa.a_2();
        logging.e(level);

        return new a0_2.a_2()
                .a(logging)
                .a(new AuthInterceptor())
                .a(new UserAgentInterceptor())
                .d(30, TimeUnit.SECONDS)
                .I(30, TimeUnit.SECONDS)
                .N(30, TimeUnit.SECONDS).b();
    }
}
