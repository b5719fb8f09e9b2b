/*
 * Builds two Retrofit instances on first use. They share the base URL from ApiConfig and one
 * Jackson ObjectMapper, and differ only in their OkHttpClient. getService wraps
 * HttpClientProvider.getClient, and getRetryService wraps getRetryClient, which adds
 * AuthInterceptor. The ApiProvider classes call create on one of them to get their API proxies.
 */
package app.lookup;

import app.json.ObjectMapperFactory;
import okhttp3.OkHttpClient;
import com.jalnonix.core.ApiConfig;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Package-private, so only classes in app.lookup reach these instances.
 */
class RestServices {
    private static ObjectMapper mapper;

    private static Retrofit service;
    private static Retrofit retryService;

    private static Retrofit buildService() {
        // The base URL is read only while this Retrofit is being built; the cached instance does
        // not see later changes in ApiConfig.
        String url = ApiConfig.getApiBaseUrl();
        OkHttpClient httpClient = HttpClientProvider.getClient();
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(httpClient)
                .addConverterFactory(JacksonConverterFactory.create(getMapper()))
                .build();
    }

    private static Retrofit buildRetryService() {
        String url = ApiConfig.getApiBaseUrl();
        OkHttpClient httpClient = HttpClientProvider.getRetryClient();
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(httpClient)
                .addConverterFactory(JacksonConverterFactory.create(getMapper()))
                .build();
    }

    private static ObjectMapper getMapper() {
        if (mapper == null) {
            // Created once and shared by both Retrofit instances' converters.
            mapper = ObjectMapperFactory.createMapper();
            // Turning this off lets responses carry fields the model classes lack without failing
            // deserialization.
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        }
        return mapper;
    }

    public static Retrofit getService() {
        if (service == null) {
            service = buildService();
        }
        return service;
    }

    public static Retrofit getRetryService() {
        if (retryService == null) {
            retryService = buildRetryService();
        }
        return retryService;
    }
}
