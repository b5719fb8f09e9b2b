/*
 * Replaces any User-Agent header on every outgoing request with one fixed value before passing it
 * down the chain.
 */
package network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class UserAgentInterceptor implements Interceptor {
	@Override
	public Response intercept(Interceptor.Chain chain) throws IOException {
		return chain.proceed(chain.request().newBuilder().removeHeader("User-Agent")
				.header("User-Agent", "Ledgerapp/3220002 4.10.0").build());
	}
}
