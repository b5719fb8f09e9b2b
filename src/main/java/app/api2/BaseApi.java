package app.api2;

/**
 * Base of the static service wrappers. Their callbacks are the shared
 * {@link ApiCallbacks.Callback} contract, reached through {@link net.ixleza.BaseResponseCallback}.
 */
public class BaseApi extends ApiCallbacks {
}
