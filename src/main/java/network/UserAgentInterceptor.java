package network;

import ba.e0_2;
import ba.x_2;

public class UserAgentInterceptor implements x_2 {
	@Override
	public e0_2 a(x_2.a_2 chain) {
		// Every request passing through gets this fixed User-Agent value.
		return chain.a(chain.h().i().j("User-Agent")
				.f("User-Agent", "Ledgerapp/3220002 4.10.0").a());
	}
}
