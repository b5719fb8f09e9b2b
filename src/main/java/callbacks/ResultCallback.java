package callbacks;

/**
 * Hands a result (a saved payment, a created payment method, ...) back to whoever opened the
 * screen that produced it.
 */
public interface ResultCallback<T> {

    void onResult(T result);
}
