package app.lookup;

import ba.a0_2;
import com.jalnonix.core.JalnonixApplication;
import u8.m_2;
import u8.s_2;
import u8.t_2;

public class ApiClientProvider {
    private static t_2 client;

    /**
     * Uses the retry HTTP client, so its requests pass through AuthInterceptor. The result is
     * built once and reused.
     */
    private static t_2 buildClient() {
        a0_2 httpClient = HttpClientProvider.getRetryClient();
        s_2 converter = new s_2(httpClient);

        return new t_2.b_2(JalnonixApplication.getInstance())
                .b(converter)
                .c(new m_2(JalnonixApplication.getInstance())).a();
    }

    public static t_2 getClient() {
        if (client == null) {
            client = buildClient();
        }
        return client;
    }
}
