package app.lookup;

import app.json.ObjectMapperFactory;
import ba.a0_2;
import com.jalnonix.core.ApiConfig;
import k3.h_2;
import k3.s_2;
import sa.b0_2;

class RestServices {
    /**
     * Shared by both services.
     */
    private static s_2 mapper;

    private static b0_2 service;
    private static b0_2 retryService;

    /**
     * Uses the plain HTTP client, which has no AuthInterceptor.
     */
    private static b0_2 buildService() {
        // The base URL is read once, when the service is built.
        String url = ApiConfig.getApiBaseUrl();
        a0_2 httpClient = HttpClientProvider.getClient();
        return new b0_2.b_2()
                .c(url)
                .f(httpClient)
                .a(ta.a_2.f(getMapper()))
                .d();
    }

    /**
     * Same base URL and mapper, but uses the retry HTTP client.
     */
    private static b0_2 buildRetryService() {
        String url = ApiConfig.getApiBaseUrl();
        a0_2 httpClient = HttpClientProvider.getRetryClient();
        return new b0_2.b_2()
                .c(url)
                .f(httpClient)
                .a(ta.a_2.f(getMapper()))
                .d();
    }

    private static s_2 getMapper() {
        if (mapper == null) {
            mapper = ObjectMapperFactory.createMapper();
            // Unknown JSON properties are ignored rather than failing deserialization.
            mapper.m(h_2.FAIL_ON_UNKNOWN_PROPERTIES, false);
        }
        return mapper;
    }

    public static b0_2 getService() {
        if (service == null) {
            service = buildService();
        }
        return service;
    }

    public static b0_2 getRetryService() {
        if (retryService == null) {
            retryService = buildRetryService();
        }
        return retryService;
    }
}
